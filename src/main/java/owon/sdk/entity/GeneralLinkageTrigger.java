/*
 * Plain holder for one entry of GeneralLinkageScheduleBean.triggers. It keeps device fields ieee,
 * ep, devtype, iasZone and name, a trig string, and two flags, chosen and linkStatus. Each setter
 * stores its value unchanged.
 */
package owon.sdk.entity;

public class GeneralLinkageTrigger {

	/**
	 * Both flags start false, so a fresh trigger reads as not chosen and not linked until their
	 * setters run.
	 */
	private boolean chosen;
	private int devtype;
	private int ep;
	private int iasZone;
	private String ieee;
	private boolean linkStatus;
	private String name;
	private String trig;

	public boolean isChosen() {
		return chosen;
	}

	public void setChosen(boolean chosen) {
		this.chosen = chosen;
	}

	public int getDevtype() {
		return devtype;
	}

	public void setDevtype(int devtype) {
		this.devtype = devtype;
	}

	public int getEp() {
		return ep;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public int getIasZone() {
		return iasZone;
	}

	public void setIasZone(int iasZone) {
		this.iasZone = iasZone;
	}

	public String getIeee() {
		return ieee;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public boolean isLinkStatus() {
		return linkStatus;
	}

	public void setLinkStatus(boolean linkStatus) {
		this.linkStatus = linkStatus;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTrig() {
		return trig;
	}

	public void setTrig(String trig) {
		this.trig = trig;
	}
}
