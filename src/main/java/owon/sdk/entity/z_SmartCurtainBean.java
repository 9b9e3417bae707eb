/*
 * Serializable curtain record holding an int position plus ep, ieee and isNew values. The position
 * is stored as given, with no range check.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SmartCurtainBean implements Serializable {

	private int ep;
	private String ieee;
	private int isNew;
	private int position;

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
