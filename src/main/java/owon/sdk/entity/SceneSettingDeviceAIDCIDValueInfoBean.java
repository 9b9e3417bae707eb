/*
 * Holds ieee, ep, groupID, groupName and sceneID together with an ArrayList of
 * SceneDeviceAIDCIDValueInfoBean records. The list has the exact type that
 * SceneSettingDeviceInfoBean.saveValueToAIDCIDValue takes, so it can be passed straight in. It is
 * null until setList runs and is kept by reference.
 */
package owon.sdk.entity;

import java.util.ArrayList;

public class SceneSettingDeviceAIDCIDValueInfoBean {

	private int ep;
	private int groupID;
	private String groupName;
	private String ieee;
	private ArrayList<SceneDeviceAIDCIDValueInfoBean> list;
	private int sceneID;

	public int getEp() {
		return ep;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getIeee() {
		return ieee;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public ArrayList<SceneDeviceAIDCIDValueInfoBean> getList() {
		return list;
	}

	public void setList(ArrayList<SceneDeviceAIDCIDValueInfoBean> list) {
		this.list = list;
	}

	public int getSceneID() {
		return sceneID;
	}

	public void setSceneID(int sceneID) {
		this.sceneID = sceneID;
	}
}
