/*
 * Holds one linkage schedule: a triggers list, an actuators list, a trigOptr string, timing ints,
 * a key, a name and an enable flag. Every accessor stores or returns its value unchanged. Both
 * list setters keep the caller's list object, so later edits to that list show through the
 * getters.
 */
package owon.sdk.entity;

import java.util.List;

public class GeneralLinkageScheduleBean {

	/**
	 * Null until setActuators runs, unlike the empty default in EPListBean, so callers must check
	 * for null before iterating.
	 */
	private List<GeneralLinkageActuator> actuators;
	private int delay;
	private int duration;
	/**
	 * Starts false, so a new schedule reads as disabled until setEnable(true) is called.
	 */
	private boolean enable;
	private int key;
	private String name;
	private int startTime;
	/**
	 * Null until setTriggers runs; no element check is made on what the list holds.
	 */
	private List<GeneralLinkageTrigger> triggers;
	private String trigOptr;
	private int weeks;

	public List<GeneralLinkageActuator> getActuators() {
		return actuators;
	}

	public void setActuators(List<GeneralLinkageActuator> actuators) {
		this.actuators = actuators;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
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

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public List<GeneralLinkageTrigger> getTriggers() {
		return triggers;
	}

	public void setTriggers(List<GeneralLinkageTrigger> triggers) {
		this.triggers = triggers;
	}

	public String getTrigOptr() {
		return trigOptr;
	}

	public void setTrigOptr(String trigOptr) {
		this.trigOptr = trigOptr;
	}

	public int getWeeks() {
		return weeks;
	}

	public void setWeeks(int weeks) {
		this.weeks = weeks;
	}
}
