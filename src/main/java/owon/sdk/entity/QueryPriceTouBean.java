/*
 * Exposes the current and next period flags and prices plus an int countdownTime on top of
 * BaseBean. Nothing in the class assigns them, and the string flags start null.
 */
package owon.sdk.entity;

public class QueryPriceTouBean extends BaseBean {

	private int countdownTime;
	private String currentPeriodFlag;
	private double currentPeriodPrice;
	private String nextPeriodFlag;
	private double nextPeriodPrice;

	public int getCountdownTime() {
		return countdownTime;
	}

	public String getCurrentPeriodFlag() {
		return currentPeriodFlag;
	}

	public double getCurrentPeriodPrice() {
		return currentPeriodPrice;
	}

	public String getNextPeriodFlag() {
		return nextPeriodFlag;
	}

	public double getNextPeriodPrice() {
		return nextPeriodPrice;
	}
}
