/*
 * Stand-in for the home gateway's thermostat and air-conditioner part (see com.socket.api.SocketApi
 * for the commands), working on the device state GatewayStub keeps and pushing every change as
 * the device's update:
 * - the PCT501's mode, system and fan (1073 to 1075) and the WA201's system, swing and power (1100
 *   to 1102) are sent as codes and reported by name; the PCT502/503 setpoints (1090, value heat
 *   and value2 cool) are reported as heatTemper and coolTemper;
 * - a WA201 pairs with the code it is given (1103, status 1) and forgets it for 65535 (status 0);
 *   a scan (1106) starts at the brand's first code and steps with previous (1105 value 2) and next
 *   (value 4);
 * - a WA201 learns a remote controller's group when it is named (1114: group<N>isStudy, status 2),
 *   tells a group's name (1113) and sends a learned group (1108);
 * - WA201 schedules (count 1115, rows 1116, add 1117, delete 1118, enable 1119; rows {weeks,
 *   minute, mode, setpoint, enabled} as the app sends them, in UTC);
 * - thermostat day schedules (PCT501 1077/1078, PCT502/503 1092/1093: the rows of a day as sent);
 * - the PCT501's away setpoints (1081 reads, 1080 sets, kept under the state's "away").
 */
package owon.gateway;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HvacStub {
	static final int NO_CODE = 65535;

	private final GatewayStub gateway;
	// ieee/ep -> WA201 schedule rows
	private final Map<String, List<int[]>> schedules = new ConcurrentHashMap<String, List<int[]>>();
	// ieee/ep/day -> the day's rows as sent
	private final Map<String, JSONArray> days = new ConcurrentHashMap<String, JSONArray>();

	/** Changes a device's state for a command; the reply is already result true. */
	interface Change {
		void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException;
	}

	public HvacStub(GatewayStub gateway) {
		this.gateway = gateway;
		named("pct501Mode", "mode", "pct501", "followSchedule", "holdForever", "away");
		named("pct501System", "system", "pct501", "heat", "cool", "off");
		named("pct501Fan", "fanMode", "pct501", "on", "auto", "circle");
		named("wa201System", "system", "wa201", "heat", "cool", "auto", "dry", "off", "fanOnly");
		named("wa201Swing", "swing", "wa201", "up", "middle", "down", "auto");
		named("wa201Power", "power", "wa201", "strong", "medium", "weak", "auto");
		change("pct503Set1090", "pct503", new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				state.put("heatTemper", argument.getInt("value")).put("coolTemper", argument.getInt("value2"));
			}
		});
		change("wa201PairCode", "wa201", new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				int code = argument.getInt("pairCode");
				state.put("pairCode", code).put("status", code == NO_CODE ? 0 : 1);
			}
		});
		change("wa201Do1106", null, new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				state.put("pairCode", argument.getInt("value"));
			}
		});
		change("wa201Do1105", null, new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				int step = argument.getInt("value") == 2 ? -1 : argument.getInt("value") == 4 ? 1 : 0;
				state.put("pairCode", state.optInt("pairCode") + step);
			}
		});
		change("wa201SetStudyName", "wa201", new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				int group = argument.getInt("group");
				state.put("group" + group + "Name", argument.getString("name")).put("group" + group + "isStudy", true).put("status", 2);
			}
		});
		change("wa201StudyName", null, new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				int group = argument.getInt("group");
				reply.put("response", new JSONObject().put("group", group).put("name", state.optString("group" + group + "Name")));
			}
		});
		change("wa201Study", null, new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				if (!state.optBoolean("group" + argument.getInt("group") + "isStudy"))
					reply.put("result", false).put("description", "group not learned");
			}
		});
		change("wa201ScheduleCount", null, new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				reply.put("response", device(argument).put("count", rows(argument).size()));
			}
		});
		change("wa201Schedules", null, new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				List<int[]> rows = rows(argument);
				int start = argument.optInt("start");
				JSONArray page = new JSONArray();
				for (int i = start; i < rows.size() && i < start + argument.optInt("count"); i++)
					page.put(new JSONArray(rows.get(i)));
				reply.put("response", device(argument).put("count", page.length()).put("startNum", start).put("value", page));
			}
		});
		change("wa201ScheduleAdd", null, new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				rows(argument).add(new int[] { argument.getInt("weeks"), argument.getInt("time"), argument.getInt("value"),
						argument.getInt("value2"), 1 });
			}
		});
		change("wa201ScheduleDelete", null, new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				if (row(argument, reply) != null)
					rows(argument).remove(argument.getInt("index"));
			}
		});
		change("wa201ScheduleEnable", null, new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				int[] row = row(argument, reply);
				if (row != null)
					row[4] = argument.getBoolean("enable") ? 1 : 0;
			}
		});
		for (final String[] pair : new String[][] { { "pct501Schedule", "pct501SetSchedule" }, { "pct503Schedule", "pct503SetSchedule" } }) {
			change(pair[0], null, new Change() {
				public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
					JSONArray values = days.get(key(argument) + "/" + argument.getInt("day"));
					reply.put("response", device(argument).put("day", argument.getInt("day")).put("values", values == null ? new JSONArray() : values));
				}
			});
			change(pair[1], null, new Change() {
				public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
					days.put(key(argument) + "/" + argument.getInt("day"), argument.getJSONArray("values"));
				}
			});
		}
		change("pct501AwaySchedule", null, new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				reply.put("response", new JSONObject(state.optJSONObject("away") == null ? "{}" : state.getJSONObject("away").toString()));
			}
		});
		change("thermostatSetpoint", null, new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				state.put("away", new JSONObject().put("heatTemper", argument.getDouble("heatTemper")).put("coolTemper", argument.getDouble("coolTemper")));
			}
		});
	}

	/** A set that sends the code n of names[n - 1], which the device then reports under key. */
	private void named(String command, final String key, String update, final String... names) {
		change(command, update, new Change() {
			public void apply(JSONObject argument, JSONObject state, JSONObject reply) throws JSONException {
				int code = argument.getInt(key);
				if (code < 1 || code > names.length)
					reply.put("result", false).put("description", "no such " + key);
				else
					state.put(key, names[code - 1]);
			}
		});
	}

	private void change(String command, final String update, final Change change) {
		gateway.answer(command, new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				JSONObject device = gateway.find(argument.getString("ieee"), argument.getInt("ep"));
				if (device == null) {
					reply.put("result", false).put("description", "no such device");
					return;
				}
				change.apply(argument, device.getJSONObject("state"), reply);
				if (update != null && reply.getBoolean("result"))
					push(update, device);
			}
		});
	}

	private void push(String update, JSONObject device) throws JSONException {
		JSONObject response = new JSONObject(device.getJSONObject("state").toString());
		response.put("ieee", device.getString("ieee")).put("ep", device.getInt("ep"));
		gateway.pushUpdate(update, response);
	}

	private static String key(JSONObject argument) throws JSONException {
		return argument.getString("ieee").toUpperCase() + "/" + argument.getInt("ep");
	}

	private static JSONObject device(JSONObject argument) throws JSONException {
		return new JSONObject().put("ieee", argument.getString("ieee")).put("ep", argument.getInt("ep"));
	}

	private List<int[]> rows(JSONObject argument) throws JSONException {
		String key = key(argument);
		if (!schedules.containsKey(key))
			schedules.put(key, new ArrayList<int[]>());
		return schedules.get(key);
	}

	/** The row at the argument's index, or null with a failed reply. */
	private int[] row(JSONObject argument, JSONObject reply) throws JSONException {
		int index = argument.getInt("index");
		if (index < 0 || index >= rows(argument).size()) {
			reply.put("result", false).put("description", "no such schedule");
			return null;
		}
		return rows(argument).get(index);
	}
}
