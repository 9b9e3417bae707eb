/*
 * Plain holder for one entry of GeneralLinkageScheduleBean.actuators, with fields act, actArg,
 * delay, ep and ieee. Values are stored as given with no checks; strings start null and ints start
 * at zero.
 */
package owon.sdk.entity;

public class GeneralLinkageActuator {

	private String act;
	private String actArg;
	private int delay;
	private int ep;
	private String ieee;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getActArg() {
		return actArg;
	}

	public void setActArg(String actArg) {
		this.actArg = actArg;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getEp() {
		return ep;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public String getIeee() {
		return ieee;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}
}
