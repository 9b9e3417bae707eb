package com.app.owon.wholeallyVideo.model;

/**
 * A camera of the camera store (wholeallyVideo.db.DeviceDatabase). Its channel on the camera
 * session is base channel + channel offset. An "LT" camera shows its name and counts when
 * enabledLt is 1, an "SWH" camera its alternative name and enabledSwh. Its clock is base time +
 * time offset while the time flag is 1.
 */
public class DeviceRecord {
	private String name;
	private String altName;
	private String model;
	private String type;
	private String ltModel;
	private String swhModel;
	private long baseChannel;
	private long channelOffset;
	private int enabledLt;
	private int enabledSwh;
	private int timeFlag;
	private long baseTime;
	private long timeOffset;

	public DeviceRecord(String name, String altName, String model, String type, String ltModel, String swhModel,
			long baseChannel, long channelOffset, int enabledLt, int enabledSwh, int timeFlag, long baseTime,
			long timeOffset) {
		this.name = name;
		this.altName = altName;
		this.model = model;
		this.type = type;
		this.ltModel = ltModel;
		this.swhModel = swhModel;
		this.baseChannel = baseChannel;
		this.channelOffset = channelOffset;
		this.enabledLt = enabledLt;
		this.enabledSwh = enabledSwh;
		this.timeFlag = timeFlag;
		this.baseTime = baseTime;
		this.timeOffset = timeOffset;
	}

	public String getName() {
		return name;
	}

	public String getAltName() {
		return altName;
	}

	public String getModel() {
		return model;
	}

	public String getType() {
		return type;
	}

	public String getLtModel() {
		return ltModel;
	}

	public String getSwhModel() {
		return swhModel;
	}

	public long getBaseChannel() {
		return baseChannel;
	}

	public long getChannelOffset() {
		return channelOffset;
	}

	public int getEnabledLt() {
		return enabledLt;
	}

	public int getEnabledSwh() {
		return enabledSwh;
	}

	public int getTimeFlag() {
		return timeFlag;
	}

	public long getBaseTime() {
		return baseTime;
	}

	public long getTimeOffset() {
		return timeOffset;
	}
}
