/*
 * Holds one attribute record of three ints, aid, cid and value, with no checks.
 * SceneSettingDeviceInfoBean builds these records and sorts them into fields by cid and aid.
 */
package owon.sdk.entity;

public class SceneDeviceAIDCIDValueInfoBean {

	private int aid;
	private int cid;
	private int value;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
