/*
 * Exposes sceneID, groupID and groupName with the device arrays aid, cid, ep, ieee and value.
 * Nothing in the class assigns them or checks that the arrays share a length.
 */
package owon.sdk.entity;

public class SceneSceneManagerQueryAllDeviceInfoFromSceneBean extends BaseBean {

	private int[] aid;
	private int[] cid;
	private int[] ep;
	private int groupID;
	private String groupName;
	private String[] ieee;
	private int sceneID;
	private int[] value;

	public int[] getAid() {
		return aid;
	}

	public int[] getCid() {
		return cid;
	}

	public int[] getEp() {
		return ep;
	}

	public int getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public String[] getIeee() {
		return ieee;
	}

	public int getSceneID() {
		return sceneID;
	}

	public int[] getValue() {
		return value;
	}
}
