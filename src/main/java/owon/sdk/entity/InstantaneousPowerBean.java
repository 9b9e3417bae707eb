/*
 * Holds a power reading and a long time. Both are set only by the constructor, since the class has
 * no setters.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class InstantaneousPowerBean implements Serializable {

	private double power;
	private long time;

	public InstantaneousPowerBean(double power, long time) {
		this.power = power;
		this.time = time;
	}

	public double getPower() {
		return power;
	}

	public long getTime() {
		return time;
	}
}
