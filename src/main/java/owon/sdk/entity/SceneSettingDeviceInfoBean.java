/*
 * Keeps one device's identity and scene data together with ten attribute records, each a
 * SceneDeviceAIDCIDValueInfoBean of cid, aid and value. Records arrive by two paths. The setSrc
 * methods turn a plain value into a fresh record through attribute(), converting strings to codes
 * and degrees to hundredths. saveValueToAIDCIDValue sorts an existing list of records into the
 * fields by cid and aid. Record fields stay null until one of these paths or a plain setter fills
 * them, and a later fill replaces the earlier record.
 */
package owon.sdk.entity;

import java.util.ArrayList;

/** A device in a scene; each setting is a (cluster id, attribute id, value) of the device. */
public class SceneSettingDeviceInfoBean {

	// ZigBee Cluster Library cluster and attribute ids of the settings a scene holds
	private static final int ON_OFF = 0x0006;
	private static final int LEVEL = 0x0008;
	private static final int COLOR = 0x0300;
	/**
	 * COLOR_X and COLOR_Y are aid values, matched only together with cid COLOR.
	 */
	private static final int COLOR_X = 0x0003;
	private static final int COLOR_Y = 0x0004;
	private static final int THERMOSTAT = 0x0201;
	/**
	 * These four are aid values, looked up only together with cid THERMOSTAT.
	 */
	private static final int COOL_SETPOINT = 0x0011;
	private static final int HEAT_SETPOINT = 0x0012;
	private static final int SYSTEM_MODE = 0x001C;
	private static final int SETPOINT_HOLD = 0x0023;
	private static final int FAN_CONTROL = 0x0202;
	private static final int IAS_ACE = 0x0501;

	/**
	 * Filled only by saveValueToAIDCIDValue, from a record with cid THERMOSTAT and aid
	 * SETPOINT_HOLD; no setter or setSrc method writes it.
	 */
	private SceneDeviceAIDCIDValueInfoBean awayMode;
	private int colorCapability;
	private SceneDeviceAIDCIDValueInfoBean coolSetpoint;
	private int CTorRGBMode;
	private String deviceName;
	private int deviceType;
	private int ep;
	/**
	 * Filled only by saveValueToAIDCIDValue, from any record with cid FAN_CONTROL whatever its
	 * aid.
	 */
	private SceneDeviceAIDCIDValueInfoBean fanMode;
	private int groupID;
	private SceneDeviceAIDCIDValueInfoBean heatSetpoint;
	private int iasZone;
	private String ieee;
	private SceneDeviceAIDCIDValueInfoBean levelStatus;
	private SceneDeviceAIDCIDValueInfoBean lightXAttribute;
	private SceneDeviceAIDCIDValueInfoBean lightYAttribute;
	private boolean linkStatus;
	private int profileid;
	private int sceneID;
	private String sceneName;
	private SceneDeviceAIDCIDValueInfoBean securityMode;
	private SceneDeviceAIDCIDValueInfoBean switchStatus;
	private SceneDeviceAIDCIDValueInfoBean systemMode;

	public SceneDeviceAIDCIDValueInfoBean getAwayMode() {
		return awayMode;
	}

	public int getColorCapability() {
		return colorCapability;
	}

	public void setColorCapability(int colorCapability) {
		this.colorCapability = colorCapability;
	}

	public SceneDeviceAIDCIDValueInfoBean getCoolSetpoint() {
		return coolSetpoint;
	}

	public void setCoolSetpoint(SceneDeviceAIDCIDValueInfoBean coolSetpoint) {
		this.coolSetpoint = coolSetpoint;
	}

	public int getCTorRGBMode() {
		return CTorRGBMode;
	}

	public void setCTorRGBMode(int CTorRGBMode) {
		this.CTorRGBMode = CTorRGBMode;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getEp() {
		return ep;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public SceneDeviceAIDCIDValueInfoBean getFanMode() {
		return fanMode;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public SceneDeviceAIDCIDValueInfoBean getHeatSetpoint() {
		return heatSetpoint;
	}

	public void setHeatSetpoint(SceneDeviceAIDCIDValueInfoBean heatSetpoint) {
		this.heatSetpoint = heatSetpoint;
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

	public SceneDeviceAIDCIDValueInfoBean getLevelStatus() {
		return levelStatus;
	}

	public void setLevelStatus(SceneDeviceAIDCIDValueInfoBean levelStatus) {
		this.levelStatus = levelStatus;
	}

	public SceneDeviceAIDCIDValueInfoBean getLightXAttribute() {
		return lightXAttribute;
	}

	public void setLightXAttribute(SceneDeviceAIDCIDValueInfoBean lightXAttribute) {
		this.lightXAttribute = lightXAttribute;
	}

	public SceneDeviceAIDCIDValueInfoBean getLightYAttribute() {
		return lightYAttribute;
	}

	public void setLightYAttribute(SceneDeviceAIDCIDValueInfoBean lightYAttribute) {
		this.lightYAttribute = lightYAttribute;
	}

	public boolean isLinkStatus() {
		return linkStatus;
	}

	public void setLinkStatus(boolean linkStatus) {
		this.linkStatus = linkStatus;
	}

	public void setProfileid(int profileid) {
		this.profileid = profileid;
	}

	public int getSceneID() {
		return sceneID;
	}

	public void setSceneID(int sceneID) {
		this.sceneID = sceneID;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public SceneDeviceAIDCIDValueInfoBean getSecurityMode() {
		return securityMode;
	}

	public void setSecurityMode(SceneDeviceAIDCIDValueInfoBean securityMode) {
		this.securityMode = securityMode;
	}

	public SceneDeviceAIDCIDValueInfoBean getSwitchStatus() {
		return switchStatus;
	}

	public void setSwitchStatus(SceneDeviceAIDCIDValueInfoBean switchStatus) {
		this.switchStatus = switchStatus;
	}

	public SceneDeviceAIDCIDValueInfoBean getSystemMode() {
		return systemMode;
	}

	public void setSystemMode(SceneDeviceAIDCIDValueInfoBean systemMode) {
		this.systemMode = systemMode;
	}

	public void setSrcSwitchStatus(String switchgear) {
		// Only the exact string "on" gives 1; "ON", "off", null and anything else give 0, because
		// equals is called on the literal and is case-sensitive.
		switchStatus = attribute(ON_OFF, 0x0000, "on".equals(switchgear) ? 1 : 0);
	}

	public void setSrclevel(int level) {
		// The level goes in unchanged, with no range check; 128 is stored as 128.
		levelStatus = attribute(LEVEL, 0x0000, level);
	}

	/**
	 * Like setSrcYAttirbute, this stores the value unchanged under the same cid and aid pair that
	 * saveValueToAIDCIDValue matches for this field, so either path fills it.
	 */
	public void setSrcXAttirbute(int x) {
		lightXAttribute = attribute(COLOR, COLOR_X, x);
	}

	public void setSrcYAttirbute(int y) {
		lightYAttribute = attribute(COLOR, COLOR_Y, y);
	}

	public void setSrcCoolSetpoint(double setpoint) {
		// Passes through hundredths, so 22.5 becomes 2250 while 2250 stays 2250;
		// setSrcHeatSetpoint does the same under HEAT_SETPOINT.
		coolSetpoint = attribute(THERMOSTAT, COOL_SETPOINT, hundredths(setpoint));
	}

	public void setSrcHeatSetpoint(double setpoint) {
		heatSetpoint = attribute(THERMOSTAT, HEAT_SETPOINT, hundredths(setpoint));
	}

	/** System mode as the thermostat attribute holds it: off 0, auto 1, cool 3, heat 4, fan only 7, dry 8. */
	public void setSrcSystem(String system) {
		// Starts at 0, so null, "off", or any unlisted or differently cased string such as "Cool"
		// ends as 0.
		int mode = 0;
		if ("auto".equals(system)) {
			mode = 1;
		} else if ("cool".equals(system)) {
			mode = 3;
		} else if ("heat".equals(system)) {
			mode = 4;
		} else if ("fanOnly".equals(system)) {
			mode = 7;
		} else if ("dry".equals(system)) {
			mode = 8;
		}
		systemMode = attribute(THERMOSTAT, SYSTEM_MODE, mode);
	}

	/** 0 for disarmed (SettingsStore's default arming flag "Disarmed"), 1 for armed. */
	public void setSrcSecurity(String armingFlag) {
		// null also counts as disarmed; any other string, even "disarmed" in lower case, gives 1.
		securityMode = attribute(IAS_ACE, 0x0000, armingFlag == null || "Disarmed".equals(armingFlag) ? 0 : 1);
	}

	/**
	 * Walks the list in order and tests branches top down, so the first match wins. ON_OFF, LEVEL,
	 * FAN_CONTROL and IAS_ACE records match on cid alone, while the others also need their aid. A
	 * record matching nothing, such as cid THERMOSTAT with an unlisted aid, is skipped, and a
	 * field with no match keeps its old value. When two records fill one field, the later one
	 * wins. Records are stored by reference, so later edits to them show here. A null list or null
	 * element throws NullPointerException.
	 */
	public void saveValueToAIDCIDValue(ArrayList<SceneDeviceAIDCIDValueInfoBean> list) {
		for (SceneDeviceAIDCIDValueInfoBean item : list) {
			int cid = item.getCid();
			int aid = item.getAid();
			if (cid == ON_OFF) {
				switchStatus = item;
			} else if (cid == LEVEL) {
				levelStatus = item;
			} else if (cid == COLOR && aid == COLOR_X) {
				lightXAttribute = item;
			} else if (cid == COLOR && aid == COLOR_Y) {
				lightYAttribute = item;
			} else if (cid == THERMOSTAT && aid == COOL_SETPOINT) {
				coolSetpoint = item;
			} else if (cid == THERMOSTAT && aid == HEAT_SETPOINT) {
				heatSetpoint = item;
			} else if (cid == THERMOSTAT && aid == SYSTEM_MODE) {
				systemMode = item;
			} else if (cid == THERMOSTAT && aid == SETPOINT_HOLD) {
				awayMode = item;
			} else if (cid == FAN_CONTROL) {
				fanMode = item;
			} else if (cid == IAS_ACE) {
				securityMode = item;
			}
		}
	}

	/** Setpoints are kept in hundredths of a degree; a value under 100 comes in whole degrees. */
	private static int hundredths(double setpoint) {
		// Math.round returns a long, which is cast to int. For example, 21.456 becomes 2145.6 and
		// rounds to 2146, and 99.5 becomes 9950, but exactly 100 is kept as 100. Negative input is
		// also under 100, so -3 becomes -300.
		return (int) Math.round(setpoint < 100 ? setpoint * 100 : setpoint);
	}

	/**
	 * Builds a new record on every call, so a setSrc method never alters a record that
	 * saveValueToAIDCIDValue stored earlier; it only replaces the field's reference.
	 */
	private static SceneDeviceAIDCIDValueInfoBean attribute(int cid, int aid, int value) {
		SceneDeviceAIDCIDValueInfoBean attribute = new SceneDeviceAIDCIDValueInfoBean();
		attribute.setCid(cid);
		attribute.setAid(aid);
		attribute.setValue(value);
		return attribute;
	}
}
