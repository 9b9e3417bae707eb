/*
 * Exposes power and time arrays with a length count; nothing here checks that they agree.
 */
package owon.sdk.entity;

public class RealtimePointBean extends BaseBean {

	private int length;
	private double[] power;
	private long[] time;

	public int getLength() {
		return length;
	}

	public double[] getPower() {
		return power;
	}

	public long[] getTime() {
		return time;
	}
}
