/*
 * Serializable record of an int id, a name and two boolean flags, send and study, each with its
 * own getter and setter.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class StudyRemoteControllerBean implements Serializable {

	private int id;
	private String name;
	/**
	 * Both flags start false and are set separately, and nothing ties one to the other.
	 */
	private boolean send;
	private boolean study;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSend() {
		return send;
	}

	public void setSend(boolean send) {
		this.send = send;
	}

	public boolean isStudy() {
		return study;
	}

	public void setStudy(boolean study) {
		this.study = study;
	}
}
