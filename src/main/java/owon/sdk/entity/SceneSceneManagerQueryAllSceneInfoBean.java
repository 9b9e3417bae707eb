/*
 * Exposes groupID, groupName and sceneID as arrays; nothing here ties their lengths together.
 */
package owon.sdk.entity;

public class SceneSceneManagerQueryAllSceneInfoBean extends BaseBean {

	private int[] groupID;
	private String[] groupName;
	private int[] sceneID;

	public int[] getGroupID() {
		return groupID;
	}

	public String[] getGroupName() {
		return groupName;
	}

	public int[] getSceneID() {
		return sceneID;
	}
}
