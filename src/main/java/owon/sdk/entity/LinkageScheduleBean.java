/*
 * Serializable holder for one linkage schedule: a single actuator DeviceInfoBean, a trigger list
 * of DeviceInfoBean, an action string, and duration, start, end and enable values, all stored and
 * read unchanged.
 */
package owon.sdk.entity;

import java.io.Serializable;
import java.util.List;

public class LinkageScheduleBean implements Serializable {

	private String action;
	/**
	 * Java serialization of this bean also writes the actuator and the trigger list. If
	 * DeviceInfoBean or the list class is not serializable, writeObject throws
	 * NotSerializableException.
	 */
	private DeviceInfoBean actuator;
	private int duration;
	private boolean enable;
	private int endTime;
	private int startTime;
	/**
	 * Null until setTrigger runs. The setter keeps the caller's list object.
	 */
	private List<DeviceInfoBean> trigger;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public DeviceInfoBean getActuator() {
		return actuator;
	}

	public void setActuator(DeviceInfoBean actuator) {
		this.actuator = actuator;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public List<DeviceInfoBean> getTrigger() {
		return trigger;
	}

	public void setTrigger(List<DeviceInfoBean> trigger) {
		this.trigger = trigger;
	}
}
