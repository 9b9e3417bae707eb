/*
 * Stand-in for the gateway's time-of-use tariff store, a part of the gateway stand-in beside the
 * devices, written from what the app sends and reads (see com.socket.api.SocketApi). The prices
 * are kept in the "energy" state as setTouPrices (1069) sends them and touPrices (1068) reads
 * them; deleteTouPrice (1070) takes the price with that id out and answers with the ones left.
 * The day profiles are kept by name as setTouDay (1067) sends them: touList (1064) answers their
 * titles, touDay (1066) one of them, deleteTouDay (1065) removes one.
 */
package owon.gateway;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TariffStub {
	static final String[] PRICE_KEYS = {"id", "name", "price", "currency"};

	private final Map<String, JSONObject> profiles = new LinkedHashMap<String, JSONObject>();

	public TariffStub(final GatewayStub gateway) {
		gateway.answer("deleteTouPrice", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				JSONObject prices = gateway.state("energy");
				JSONArray ids = prices.optJSONArray("id");
				int at = -1;
				for (int i = 0; ids != null && i < ids.length(); i++)
					if (ids.getInt(i) == argument.getInt("id"))
						at = i;
				if (at < 0)
					reply.put("result", false).put("description", "no such price");
				JSONObject left = new JSONObject();
				for (String key : PRICE_KEYS) {
					JSONArray values = prices.optJSONArray(key);
					if (values == null)
						continue;
					if (at >= 0)
						values.remove(at);
					left.put(key, values);
				}
				reply.put("response", left);
			}
		});
		gateway.answer("touList", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				JSONArray list = new JSONArray();
				synchronized (profiles) {
					for (String name : profiles.keySet())
						list.put(new JSONObject().put("title", name));
				}
				reply.put("response", new JSONObject().put("touList", list));
			}
		});
		gateway.answer("touDay", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				JSONObject profile;
				synchronized (profiles) {
					profile = profiles.get(argument.optString("name"));
				}
				if (profile == null)
					reply.put("result", false).put("description", "no such profile");
				else
					reply.put("response", new JSONObject(profile.toString()));
			}
		});
		gateway.answer("setTouDay", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				synchronized (profiles) {
					profiles.put(argument.getString("name"), new JSONObject(argument.toString()));
				}
			}
		});
		gateway.answer("deleteTouDay", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				synchronized (profiles) {
					if (profiles.remove(argument.optString("name")) == null)
						reply.put("result", false).put("description", "no such profile");
				}
			}
		});
	}
}
