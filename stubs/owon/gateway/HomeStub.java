/*
 * Stand-in for the home gateway's lighting and plug part (see com.socket.api.SocketApi for the
 * commands): the schedules a light, plug or track plug keeps on the device (light 1144 to 1149,
 * plug 1124 to 1129, track plug 1134 to 1139; rows {weeks, minute, state, enable} kept per device
 * as the app sends them, in UTC) and the motion-sensor linkages that switch a light (count 1158,
 * pages 1159, add 1160, delete 1161; rules {actuator, trigger, startTime, endTime, enable, action,
 * duration}). Resetting a plug's energy (plug 1130, track plug 1140) clears its summed energy.
 */
package owon.gateway;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeStub {
	private final GatewayStub gateway;
	// family ("light", "plug", "track") + ieee + ep -> rows
	private final Map<String, List<int[]>> schedules = new ConcurrentHashMap<String, List<int[]>>();
	private final List<JSONObject> linkages = new ArrayList<JSONObject>();

	public HomeStub(GatewayStub gateway) {
		this.gateway = gateway;
		GatewayStub.Answer resetEnergy = new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				JSONObject device = HomeStub.this.gateway.find(argument.getString("ieee"), argument.getInt("ep"));
				if (device == null)
					reply.put("result", false).put("description", "no such device");
				else
					device.getJSONObject("state").put("sumPower", 0);
			}
		};
		gateway.answer("plugDo1130", resetEnergy);
		gateway.answer("trackDo1140", resetEnergy);
		for (final String family : new String[] { "light", "plug", "track" }) {
			gateway.answer(family + "ScheduleCount", new GatewayStub.Answer() {
				public void answer(JSONObject argument, JSONObject reply) throws JSONException {
					reply.put("response", device(argument).put("count", rows(family, argument).size()));
				}
			});
			gateway.answer(family + "Schedules", new GatewayStub.Answer() {
				public void answer(JSONObject argument, JSONObject reply) throws JSONException {
					List<int[]> rows = rows(family, argument);
					int start = argument.optInt("start");
					JSONArray page = new JSONArray();
					for (int i = start; i < rows.size() && i < start + argument.optInt("count"); i++)
						page.put(new JSONArray(rows.get(i)));
					reply.put("response", device(argument).put("count", page.length()).put("startNum", start).put("value", page));
				}
			});
			gateway.answer(family + "ScheduleAdd", new GatewayStub.Answer() {
				public void answer(JSONObject argument, JSONObject reply) throws JSONException {
					if (find(family, argument) >= 0)
						reply.put("result", false).put("description", "schedule existed");
					else
						rows(family, argument).add(row(argument.getInt("weeks"), argument.getInt("time"), argument.getBoolean("state"), true));
				}
			});
			gateway.answer(family + "ScheduleDelete", new GatewayStub.Answer() {
				public void answer(JSONObject argument, JSONObject reply) throws JSONException {
					int i = find(family, argument);
					if (i < 0)
						reply.put("result", false).put("description", "no such schedule");
					else
						rows(family, argument).remove(i);
				}
			});
			gateway.answer(family + "ScheduleEnable", new GatewayStub.Answer() {
				public void answer(JSONObject argument, JSONObject reply) throws JSONException {
					int i = find(family, argument);
					if (i < 0)
						reply.put("result", false).put("description", "no such schedule");
					else
						rows(family, argument).get(i)[3] = argument.getBoolean("enable") ? 1 : 0;
				}
			});
			gateway.answer(family + "ScheduleEdit", new GatewayStub.Answer() {
				public void answer(JSONObject argument, JSONObject reply) throws JSONException {
					int i = find(family, argument);
					if (i < 0)
						reply.put("result", false).put("description", "no such schedule");
					else
						rows(family, argument).set(i, row(argument.getInt("newWeeks"), argument.getInt("newTime"),
								argument.getBoolean("newState"), argument.getBoolean("newEnable")));
				}
			});
		}
		gateway.answer("linkageCount", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				reply.put("response", new JSONObject().put("count", linkages.size()));
			}
		});
		gateway.answer("linkages", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				int start = argument.optInt("start");
				JSONArray table = new JSONArray();
				for (int i = start; i < linkages.size() && i < start + argument.optInt("count"); i++)
					table.put(linkages.get(i));
				reply.put("start", start).put("cnt", table.length()).put("response", new JSONObject().put("table", table));
			}
		});
		gateway.answer("setLinkage", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				JSONArray trigger = new JSONArray();
				for (int i = 0; i < argument.getJSONArray("triggerIeee").length(); i++)
					trigger.put(new JSONObject().put("ieee", argument.getJSONArray("triggerIeee").getString(i))
							.put("ep", argument.getJSONArray("triggerEp").getInt(i)));
				linkages.add(new JSONObject().put("actuator", new JSONObject().put("ieee", argument.getString("ieee")).put("ep", argument.getInt("ep")))
						.put("trigger", trigger).put("startTime", argument.getInt("startTime")).put("endTime", argument.getInt("endTime"))
						.put("enable", argument.getBoolean("enable")).put("action", argument.getString("action"))
						.put("duration", argument.getInt("duration")));
			}
		});
		gateway.answer("setLinkageList", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				for (int i = 0; i < linkages.size(); i++) {
					JSONObject actuator = linkages.get(i).getJSONObject("actuator");
					if (actuator.getString("ieee").equalsIgnoreCase(argument.getString("ieee")) && actuator.getInt("ep") == argument.getInt("ep")
							&& linkages.get(i).getJSONArray("trigger").toString().contains(argument.getJSONArray("triggerIeee").getString(0))) {
						linkages.remove(i);
						return;
					}
				}
				reply.put("result", false).put("description", "no such linkage");
			}
		});
	}

	/** A device as the gateway holds it: {ieee, ep, name, deviceType, ..., state}; null once deleted. */
	public JSONObject device(String ieee, int ep) throws JSONException {
		return gateway.find(ieee, ep);
	}

	/** The rules held, as the 1159 table gives them. */
	public List<JSONObject> linkages() {
		return linkages;
	}

	/** The rows a device holds, {weeks, minute (UTC), state, enable}. */
	public List<int[]> schedules(String family, String ieee, int ep) {
		String key = family + ieee.toUpperCase() + "/" + ep;
		List<int[]> rows = schedules.get(key);
		if (rows == null) {
			rows = new ArrayList<int[]>();
			schedules.put(key, rows);
		}
		return rows;
	}

	private List<int[]> rows(String family, JSONObject argument) throws JSONException {
		return schedules(family, argument.getString("ieee"), argument.getInt("ep"));
	}

	private static JSONObject device(JSONObject argument) throws JSONException {
		return new JSONObject().put("ieee", argument.getString("ieee")).put("ep", argument.getInt("ep"));
	}

	private static int[] row(int weeks, int time, boolean state, boolean enable) {
		return new int[] { weeks, time, state ? 1 : 0, enable ? 1 : 0 };
	}

	private int find(String family, JSONObject argument) throws JSONException {
		List<int[]> rows = rows(family, argument);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i)[0] == argument.getInt("weeks") && rows.get(i)[1] == argument.getInt("time"))
				return i;
		}
		return -1;
	}
}
