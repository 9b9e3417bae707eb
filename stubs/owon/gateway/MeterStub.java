/*
 * Stand-in for the electricity meter behind the home gateway (the in-home energy display): the
 * power readings it took, the price system it bills with (flat, block or time of use) and the
 * messages it holds for the user. It answers the gateway's energy commands (see
 * com.socket.api.SocketApi) from them: realtime (1026), realtimePoints (1029), price (1030),
 * usageDay (1046, against the budget setBudget stored), history (1051), compare (1052),
 * messageCount (1055, marks every message read), messageList (1056) and message (1057).
 * Times are seconds since 2000-01-01 00:00 local time, as the app sends them. A reading's power
 * (kW) holds until the next reading; the energy of that span counts on the day of the reading.
 */
package owon.gateway;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeterStub {
	static final LocalDateTime EPOCH = LocalDateTime.of(2000, 1, 1, 0, 0);
	// readings sent for the dial's curve, as many as it keeps
	static final int POINTS = 32;
	static final double CO2_PER_KWH = 0.5;
	static final String COST_UNIT = "$";

	private final GatewayStub gateway;
	private final List<Long> times = new ArrayList<Long>();
	private final List<Double> powers = new ArrayList<Double>();
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	private int priceFlag = -1;
	private double flatPrice;
	private double[] startElect;
	private double[] blockPrice;
	// time-of-use periods of a day: start minute, name and price, by start
	private final List<Object[]> periods = new ArrayList<Object[]>();

	public MeterStub(GatewayStub gateway) {
		this.gateway = gateway;
		gateway.answer("realtime", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				reply.put("response", realtime());
			}
		});
		gateway.answer("realtimePoints", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				reply.put("response", points());
			}
		});
		gateway.answer("price", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				if (priceFlag < 0)
					reply.put("result", false).put("description", "no price system");
				else
					reply.put("response", price(argument.getLong("time")));
			}
		});
		gateway.answer("usageDay", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				reply.put("response", usageDay(argument.getLong("time")));
			}
		});
		gateway.answer("history", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				reply.put("response", history(argument.optInt("index")));
			}
		});
		gateway.answer("compare", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				reply.put("response", compare(argument.optInt("index")));
			}
		});
		gateway.answer("messageCount", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				markRead();
			}
		});
		gateway.answer("messageList", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				reply.put("response", messageList());
			}
		});
		gateway.answer("message", new GatewayStub.Answer() {
			public void answer(JSONObject argument, JSONObject reply) throws JSONException {
				JSONObject m = message(argument.optInt("id"));
				if (m == null)
					reply.put("result", false).put("description", "no such message");
				else
					reply.put("response", m);
			}
		});
	}

	/** A reading taken at time (in time order). */
	public synchronized void addReading(long time, double kw) {
		times.add(time);
		powers.add(kw);
	}

	public synchronized void setFlatPrice(double price) {
		priceFlag = 0;
		flatPrice = price;
	}

	/** Tier i costs prices[i] from startElect[i] kWh used in the month. */
	public synchronized void setBlockPrice(double[] startElect, double[] prices) {
		priceFlag = 1;
		this.startElect = startElect;
		this.blockPrice = prices;
	}

	/** A time-of-use period starting at startMinute of each day (in start order). */
	public synchronized void addTouPeriod(int startMinute, String name, double price) {
		priceFlag = 2;
		periods.add(new Object[] {startMinute, name, price});
	}

	public synchronized void addMessage(int id, long time, String content) {
		try {
			messages.add(new JSONObject().put("id", id).put("time", time).put("content", content).put("unread", true));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static long now() {
		return ChronoUnit.SECONDS.between(EPOCH, LocalDateTime.now());
	}

	static LocalDateTime toDate(long time) {
		return EPOCH.plusSeconds(time);
	}

	static long toTime(LocalDateTime date) {
		return ChronoUnit.SECONDS.between(EPOCH, date);
	}

	/** kWh of reading i: its power over the span to the next reading (none for the last). */
	private double energy(int i) {
		if (i + 1 >= times.size())
			return 0;
		return powers.get(i) * (times.get(i + 1) - times.get(i)) / 3600.0;
	}

	/** kWh used in the month of time, from readings before time. */
	private double monthEnergy(long time) {
		long from = toTime(toDate(time).withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS));
		double sum = 0;
		for (int i = 0; i < times.size(); i++) {
			long t = times.get(i);
			if (t >= from && t < time)
				sum += energy(i);
		}
		return sum;
	}

	/** Price of a kWh used at time, after monthUsed kWh of the month. */
	private double unitPrice(long time, double monthUsed) {
		switch (priceFlag) {
		case 0:
			return flatPrice;
		case 1:
			double p = 0;
			for (int i = 0; i < startElect.length; i++)
				if (monthUsed >= startElect[i])
					p = blockPrice[i];
			return p;
		case 2:
			return (Double) period(time, 0)[2];
		default:
			return 0;
		}
	}

	/** The period in force at time (offset 0) or the one after it (offset 1). */
	private Object[] period(long time, int offset) {
		int minute = (int) (time % 86400 / 60);
		int current = periods.size() - 1;
		for (int i = 0; i < periods.size(); i++)
			if ((Integer) periods.get(i)[0] <= minute)
				current = i;
		return periods.get((current + offset) % periods.size());
	}

	/** kWh, cost and CO2 of the readings in [from, to). */
	private double[] totals(long from, long to) {
		double[] sum = new double[3];
		for (int i = 0; i < times.size(); i++) {
			long t = times.get(i);
			if (t >= from && t < to) {
				double e = energy(i);
				sum[0] += e;
				sum[1] += e * unitPrice(t, monthEnergy(t));
				sum[2] += e * CO2_PER_KWH;
			}
		}
		return sum;
	}

	synchronized JSONObject realtime() throws JSONException {
		int last = times.size() - 1;
		if (last < 0)
			return new JSONObject().put("power", 0).put("time", now()).put("sumPower", 0);
		long t = times.get(last);
		return new JSONObject().put("power", powers.get(last)).put("time", t).put("sumPower", monthEnergy(t));
	}

	synchronized JSONObject points() throws JSONException {
		JSONArray power = new JSONArray();
		JSONArray time = new JSONArray();
		for (int i = Math.max(0, times.size() - POINTS); i < times.size(); i++) {
			power.put(powers.get(i));
			time.put(times.get(i));
		}
		return new JSONObject().put("length", power.length()).put("power", power).put("time", time);
	}

	synchronized JSONObject price(long time) throws JSONException {
		JSONObject r = new JSONObject().put("priceFlag", priceFlag);
		switch (priceFlag) {
		case 0:
			return r.put("flatPrice", flatPrice);
		case 1:
			return r.put("startElect", new JSONArray(startElect)).put("blockPrice", new JSONArray(blockPrice));
		default:
			Object[] current = period(time, 0);
			Object[] next = period(time, 1);
			int toNext = ((Integer) next[0] * 60 - (int) (time % 86400) + 86400) % 86400;
			return r.put("currentPeriodFlag", current[1]).put("currentPeriodPrice", current[2]).put("nextPeriodFlag", next[1])
					.put("nextPeriodPrice", next[2]).put("countdownTime", toNext == 0 ? 86400 : toNext);
		}
	}

	/** The day of time so far against the day's share of the monthly budget (setBudget). */
	synchronized JSONObject usageDay(long time) throws JSONException {
		long from = time - time % 86400;
		double[] actual = totals(from, time);
		// the whole day at the rate of the part gone by
		double scale = time > from ? 86400.0 / (time - from) : 1;
		JSONObject budget = gateway.state("energy");
		int days = toDate(time).toLocalDate().lengthOfMonth();
		String[] keys = {"Power", "Cost", "Co2"};
		JSONObject r = new JSONObject().put("currentIndex", 0).put("costUnit", COST_UNIT);
		for (int i = 0; i < 3; i++) {
			double b = budget.optDouble(keys[i].toLowerCase(), 0) / days;
			r.put("budget" + keys[i], b).put("actual" + keys[i], actual[i]).put("estimate" + keys[i], actual[i] * scale);
		}
		return r.put("max", Math.max(r.getDouble("budgetPower"), Math.max(actual[0], actual[0] * scale)));
	}

	/** The twelve months of this year; index picks the measure shown (0 kWh, 1 cost, 2 CO2). */
	synchronized JSONObject history(int index) throws JSONException {
		LocalDateTime jan = toDate(now()).withDayOfYear(1).truncatedTo(ChronoUnit.DAYS);
		double[][] values = new double[3][12];
		for (int m = 0; m < 12; m++) {
			double[] sum = totals(toTime(jan.plusMonths(m)), toTime(jan.plusMonths(m + 1)));
			for (int k = 0; k < 3; k++)
				values[k][m] = sum[k];
		}
		return measures(index, values);
	}

	/** The last five days, today last; index picks the measure shown. */
	synchronized JSONObject compare(int index) throws JSONException {
		long now = now();
		long today = now - now % 86400;
		double[][] values = new double[3][5];
		JSONArray labels = new JSONArray();
		for (int d = 0; d < 5; d++) {
			long from = today - (4 - d) * 86400L;
			double[] sum = totals(from, from + 86400);
			for (int k = 0; k < 3; k++)
				values[k][d] = sum[k];
			labels.put(String.format("%02d", toDate(from).getDayOfMonth()));
		}
		return measures(index, values).put("times", labels);
	}

	private static JSONObject measures(int index, double[][] values) throws JSONException {
		String[] keys = {"power", "cost", "co2"};
		JSONObject r = new JSONObject().put("currentIndex", index).put("costUnit", COST_UNIT);
		for (int k = 0; k < 3; k++) {
			double max = 0;
			for (double v : values[k])
				max = Math.max(max, v);
			r.put(keys[k], new JSONArray(values[k])).put(keys[k] + "Max", max);
		}
		return r.put("max", r.getDouble(keys[index] + "Max"));
	}

	synchronized void markRead() throws JSONException {
		for (JSONObject m : messages)
			m.put("unread", false);
	}

	synchronized JSONObject messageList() throws JSONException {
		JSONArray id = new JSONArray(), unread = new JSONArray(), time = new JSONArray(), content = new JSONArray();
		for (JSONObject m : messages) {
			id.put(m.get("id"));
			unread.put(m.get("unread"));
			time.put(m.get("time"));
			content.put(m.get("content"));
		}
		return new JSONObject().put("id", id).put("unread", unread).put("time", time).put("content", content);
	}

	synchronized JSONObject message(int id) throws JSONException {
		for (JSONObject m : messages)
			if (m.getInt("id") == id)
				return new JSONObject(m.toString());
		return null;
	}
}
