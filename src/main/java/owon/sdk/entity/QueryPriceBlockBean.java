/*
 * Exposes blockPrice and startElect as double arrays, never assigned here and returned without
 * copying.
 */
package owon.sdk.entity;

public class QueryPriceBlockBean extends BaseBean {

	private double[] blockPrice;
	private double[] startElect;

	public double[] getBlockPrice() {
		return blockPrice;
	}

	public double[] getStartElect() {
		return startElect;
	}
}
