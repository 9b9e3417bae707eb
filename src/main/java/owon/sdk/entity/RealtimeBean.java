/*
 * Holds power, sumPower and a long time on top of BaseBean. power and time have setters, while
 * sumPower can only be read here.
 */
package owon.sdk.entity;

public class RealtimeBean extends BaseBean {

	private double power;
	private double sumPower;
	private long time;

	public double getPower() {
		return power;
	}

	public void setPower(double power) {
		this.power = power;
	}

	public double getSumPower() {
		return sumPower;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
