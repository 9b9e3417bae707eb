/*
 * Holds one tariff block with its index and order. Its power bounds are ints, unlike the double
 * start and end values in the rows of BlockReturnBean.
 */
package owon.sdk.entity;

public class BlockBean {

	private int endPower;
	private int index;
	private int order;
	private int startPower;
	private double tariffRate;

	public int getEndPower() {
		return endPower;
	}

	public void setEndPower(int endPower) {
		this.endPower = endPower;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getStartPower() {
		return startPower;
	}

	public void setStartPower(int startPower) {
		this.startPower = startPower;
	}

	public double getTariffRate() {
		return tariffRate;
	}

	public void setTariffRate(double tariffRate) {
		this.tariffRate = tariffRate;
	}
}
