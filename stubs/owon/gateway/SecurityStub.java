/*
 * Stand-in for the home gateway's security and automation part (see com.socket.api.SocketApi for
 * the commands): the arm state (armStatus 1177, arm 1178, disarm 1179, each change pushed as
 * "defence"), the sirens (siren 1176, pushed as "sirenWarning" with option 1 while sounding), the
 * arming schedules (1181 to 1186, rows {weeks, minute, arm, enable} kept as the app sends them, in
 * UTC), the general linkages (1213 to 1218, rules with a key, their triggers and actuators) and
 * the scenes (scenes 1211, sceneDevices 1206, addToGroup 1201, addToScene 1212, removeFromScene
 * 1207, recall 1210: a scene's on/off values switch its devices as a set does, pushing the
 * update, and its arm/disarm value arms or disarms). sensorEvent plays a sensor reporting a new
 * status: the gateway pushes it as "sensor".
 */
package owon.gateway;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityStub {
	// the arm/disarm member of a scene, which is no device
	static final String ARM_PANEL = "FFFFFFFFFFFFFFFF";
	static final int ON_OFF_CLUSTER = 0x0006;
	static final int ARM_CLUSTER = 0x0501;

	private final GatewayStub gateway;
	private String armState = "off";
	private final List<int[]> schedules = new ArrayList<int[]>();
	private final List<JSONObject> linkages = new ArrayList<JSONObject>();
	private int nextKey = 1;
	// group id -> name, and the scenes: {groupID, sceneID, members: [{ieee, ep, values: [[cid, aid, value]]}]}
	private final JSONObject groupNames = new JSONObject();
	private final List<JSONObject> scenes = new ArrayList<JSONObject>();

	public SecurityStub(GatewayStub gateway) {
		this.gateway = gateway;
		gateway.answer("armStatus", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				reply.put("response", new JSONObject().put("status", armState));
			}
		});
		gateway.answer("arm", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				setArmState("on");
			}
		});
		gateway.answer("disarm", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				setArmState("off");
			}
		});
		gateway.answer("siren", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				siren(argument, reply);
			}
		});
		gateway.answer("securityScheduleCount", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				reply.put("response", new JSONObject().put("count", schedules.size()));
			}
		});
		gateway.answer("securitySchedules", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				int start = argument.optInt("start");
				JSONArray rows = new JSONArray();
				for (int i = start; i < schedules.size() && i < start + argument.optInt("count"); i++)
					rows.put(new JSONArray(schedules.get(i)));
				reply.put("response", new JSONObject().put("count", schedules.size()).put("startNum", start).put("value", rows));
			}
		});
		gateway.answer("securityScheduleAdd", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				if (findSchedule(argument) >= 0)
					reply.put("result", false).put("description", "schedule existed");
				else
					schedules.add(row(argument.getInt("weeks"), argument.getInt("time"), argument.getBoolean("arm"), true));
			}
		});
		gateway.answer("securityScheduleDelete", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				int i = findSchedule(argument);
				if (i < 0)
					reply.put("result", false).put("description", "no such schedule");
				else
					schedules.remove(i);
			}
		});
		gateway.answer("securityScheduleEnable", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				int i = findSchedule(argument);
				if (i < 0)
					reply.put("result", false).put("description", "no such schedule");
				else
					schedules.get(i)[3] = argument.getBoolean("enable") ? 1 : 0;
			}
		});
		gateway.answer("securityScheduleEdit", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				int i = findSchedule(argument);
				if (i < 0)
					reply.put("result", false).put("description", "no such schedule");
				else
					schedules.set(i, row(argument.getInt("newWeeks"), argument.getInt("newTime"), argument.getBoolean("newArm"),
							argument.getBoolean("newEnable")));
			}
		});
		GatewayStub.Answer addLinkage = new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				linkages.add(linkage(argument));
			}
		};
		gateway.answer("setGeneralLinkage", addLinkage);
		gateway.answer("setGeneralLinkageTimed", addLinkage);
		gateway.answer("generalLinkageCount", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				reply.put("response", new JSONObject().put("count", linkages.size()));
			}
		});
		gateway.answer("generalLinkages", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				int start = argument.optInt("start");
				JSONArray table = new JSONArray();
				for (int i = start; i < linkages.size() && i < start + argument.optInt("count"); i++)
					table.put(linkages.get(i));
				reply.put("start", start).put("cnt", table.length()).put("response", new JSONObject().put("table", table));
			}
		});
		gateway.answer("enableGeneralLinkage", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				JSONObject rule = findLinkage(argument.getInt("key"));
				if (rule == null)
					reply.put("result", false).put("description", "no such linkage");
				else
					rule.put("enable", argument.getBoolean("enable"));
			}
		});
		gateway.answer("deleteGeneralLinkage", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				JSONObject rule = findLinkage(argument.getInt("key"));
				if (rule == null)
					reply.put("result", false).put("description", "no such linkage");
				else
					linkages.remove(rule);
			}
		});
		gateway.answer("scenes", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				JSONArray groups = new JSONArray(), ids = new JSONArray(), names = new JSONArray();
				for (JSONObject scene : scenes) {
					groups.put(scene.getInt("groupID"));
					ids.put(scene.getInt("sceneID"));
					names.put(groupNames.optString(String.valueOf(scene.getInt("groupID"))));
				}
				reply.put("response", new JSONObject().put("groupID", groups).put("sceneID", ids).put("groupName", names));
			}
		});
		gateway.answer("sceneDevices", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				sceneDevices(argument, reply);
			}
		});
		gateway.answer("addToGroup", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				groupNames.put(String.valueOf(argument.getInt("groupId")), argument.getString("name"));
			}
		});
		gateway.answer("addToScene", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				addToScene(argument);
			}
		});
		gateway.answer("removeFromScene", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				JSONObject scene = findScene(argument.getInt("groupId"), argument.getInt("sceneId"));
				int i = scene == null ? -1 : findMember(scene, argument.getString("ieee"), argument.getInt("ep"));
				if (i < 0)
					reply.put("result", false).put("description", "not in the scene");
				else
					scene.getJSONArray("members").remove(i);
			}
		});
		gateway.answer("recall", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				JSONObject scene = findScene(argument.getInt("groupId"), argument.getInt("sceneId"));
				if (scene == null)
					reply.put("result", false).put("description", "no such scene");
				else
					recall(scene);
			}
		});
	}

	/** An empty scene the gateway holds, as the user would have made it. */
	public void addScene(int groupId, int sceneId, String name) {
		try {
			groupNames.put(String.valueOf(groupId), name);
			scenes.add(new JSONObject().put("groupID", groupId).put("sceneID", sceneId).put("members", new JSONArray()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A member of a scene made earlier, with its values as rows {cid, aid, value}. */
	public void addSceneMember(int groupId, int sceneId, String ieee, int ep, int[][] values) throws JSONException {
		JSONArray rows = new JSONArray();
		for (int[] r : values)
			rows.put(new JSONArray(r));
		findScene(groupId, sceneId).getJSONArray("members").put(new JSONObject().put("ieee", ieee).put("ep", ep).put("values", rows));
	}

	/** A sensor reports a new status (bits 0-1 alarm, 2 tamper, 3 low battery). */
	public void sensorEvent(String ieee, int ep, int zoneType, int status) throws JSONException {
		JSONObject device = gateway.find(ieee, ep);
		if (device != null)
			device.getJSONObject("state").put("status", status);
		gateway.pushUpdate("sensor", new JSONObject().put("ieee", ieee).put("ep", ep).put("zoneType", zoneType).put("status", status));
	}

	public String getArmState() {
		return armState;
	}

	private void setArmState(String state) throws JSONException {
		armState = state;
		gateway.pushUpdate("defence", new JSONObject().put("status", armState));
	}

	private void siren(JSONObject argument, JSONObject reply) throws JSONException {
		JSONObject device = gateway.find(argument.getString("ieee"), argument.getInt("ep"));
		if (device == null) {
			reply.put("result", false).put("description", "no such device");
			return;
		}
		JSONObject state = device.getJSONObject("state");
		state.put("option", argument.getInt("mode") != 0 ? 1 : 0);
		gateway.pushUpdate("sirenWarning", new JSONObject().put("ieee", device.getString("ieee")).put("ep", device.getInt("ep"))
				.put("option", state.getInt("option")).put("zoneStatus", state.optInt("zoneStatus")));
	}

	private static int[] row(int weeks, int time, boolean arm, boolean enable) {
		return new int[] { weeks, time, arm ? 1 : 0, enable ? 1 : 0 };
	}

	private int findSchedule(JSONObject argument) throws JSONException {
		for (int i = 0; i < schedules.size(); i++) {
			int[] r = schedules.get(i);
			if (r[0] == argument.getInt("weeks") && r[1] == argument.getInt("time") && r[2] == (argument.getBoolean("arm") ? 1 : 0))
				return i;
		}
		return -1;
	}

	private JSONObject linkage(JSONObject a) throws JSONException {
		JSONArray actuators = new JSONArray();
		for (int i = 0; i < a.getJSONArray("actuatorIeee").length(); i++)
			actuators.put(new JSONObject().put("ieee", a.getJSONArray("actuatorIeee").getString(i)).put("ep", a.getJSONArray("actuatorEp").getInt(i))
					.put("delay", String.valueOf(a.optInt("delay"))).put("act", a.getJSONArray("act").getString(i))
					.put("actArg", a.getJSONArray("actArg").optString(i)));
		JSONArray triggers = new JSONArray();
		for (int i = 0; i < a.getJSONArray("triggerIeee").length(); i++)
			triggers.put(new JSONObject().put("ieee", a.getJSONArray("triggerIeee").getString(i)).put("ep", a.getJSONArray("triggerEp").getInt(i))
					.put("devtype", a.getJSONArray("devtype").getInt(i)).put("trig", a.getJSONArray("trig").getString(i)));
		return new JSONObject().put("key", nextKey++).put("trigOptr", a.optString("trigOptr")).put("weeks", a.getInt("weeks"))
				.put("startTime", a.getInt("startTime")).put("duration", a.getInt("duration")).put("name", a.getString("name"))
				.put("enable", a.getBoolean("enable")).put("actuators", actuators).put("triggers", triggers);
	}

	private JSONObject findLinkage(int key) throws JSONException {
		for (JSONObject rule : linkages) {
			if (rule.getInt("key") == key)
				return rule;
		}
		return null;
	}

	private JSONObject findScene(int groupId, int sceneId) throws JSONException {
		for (JSONObject scene : scenes) {
			if (scene.getInt("groupID") == groupId && scene.getInt("sceneID") == sceneId)
				return scene;
		}
		return null;
	}

	private static int findMember(JSONObject scene, String ieee, int ep) throws JSONException {
		JSONArray members = scene.getJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			if (members.getJSONObject(i).getString("ieee").equalsIgnoreCase(ieee) && members.getJSONObject(i).getInt("ep") == ep)
				return i;
		}
		return -1;
	}

	/** The scene's members as parallel arrays, one entry per stored value. */
	private void sceneDevices(JSONObject argument, JSONObject reply) throws JSONException {
		int groupId = argument.getInt("groupId"), sceneId = argument.getInt("sceneId");
		JSONObject scene = findScene(groupId, sceneId);
		if (scene == null) {
			reply.put("result", false).put("description", "no such scene");
			return;
		}
		JSONArray ieee = new JSONArray(), ep = new JSONArray(), cid = new JSONArray(), aid = new JSONArray(), value = new JSONArray();
		JSONArray members = scene.getJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			JSONObject m = members.getJSONObject(i);
			JSONArray values = m.getJSONArray("values");
			for (int j = 0; j < values.length(); j++) {
				ieee.put(m.getString("ieee"));
				ep.put(m.getInt("ep"));
				cid.put(values.getJSONArray(j).getInt(0));
				aid.put(values.getJSONArray(j).getInt(1));
				value.put(values.getJSONArray(j).getInt(2));
			}
		}
		reply.put("response", new JSONObject().put("groupID", groupId).put("sceneID", sceneId)
				.put("groupName", groupNames.optString(String.valueOf(groupId))).put("ieee", ieee).put("ep", ep).put("cid", cid)
				.put("aid", aid).put("value", value));
	}

	/** Stores a member's values (rows {cid, aid, value}; empty rows are skipped), replacing what it held. */
	private void addToScene(JSONObject argument) throws JSONException {
		int groupId = argument.getInt("groupId"), sceneId = argument.getInt("sceneId");
		groupNames.put(String.valueOf(groupId), argument.getString("name"));
		JSONObject scene = findScene(groupId, sceneId);
		if (scene == null) {
			addScene(groupId, sceneId, argument.getString("name"));
			scene = findScene(groupId, sceneId);
		}
		JSONArray values = new JSONArray();
		JSONArray rows = argument.getJSONArray("values");
		for (int i = 0; i < rows.length(); i++) {
			JSONArray r = rows.optJSONArray(i);
			if (r != null && !r.isNull(0))
				values.put(new JSONArray().put(r.getInt(0)).put(r.getInt(1)).put(r.getInt(2)));
		}
		int i = findMember(scene, argument.getString("ieee"), argument.getInt("ep"));
		if (i >= 0)
			scene.getJSONArray("members").remove(i);
		scene.getJSONArray("members").put(new JSONObject().put("ieee", argument.getString("ieee")).put("ep", argument.getInt("ep"))
				.put("values", values));
	}

	private void recall(JSONObject scene) throws JSONException {
		JSONArray members = scene.getJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			JSONObject m = members.getJSONObject(i);
			JSONArray values = m.getJSONArray("values");
			for (int j = 0; j < values.length(); j++) {
				int cid = values.getJSONArray(j).getInt(0), value = values.getJSONArray(j).getInt(2);
				if (m.getString("ieee").equals(ARM_PANEL) && cid == ARM_CLUSTER) {
					setArmState(value == 1 ? "on" : "off");
				} else if (cid == ON_OFF_CLUSTER) {
					JSONObject device = gateway.find(m.getString("ieee"), m.getInt("ep"));
					if (device != null) {
						// as a set does (a plug's and a light's push alike)
						device.getJSONObject("state").put("on", value == 1).put("switchgear", value == 1 ? "on" : "off");
						gateway.push("light", device.getJSONObject("state"), device);
					}
				}
			}
		}
	}
}
