/*
 * Tests a three-phase plug's real-time screen, which is reached from its row on the energy list. A
 * gateway fixture supplies the devices and pushed updates, and a local energy-servlet stub serves
 * the stored readings. Before each test the app's settings are pointed at that stub and at the
 * default time zone. The first test seeds readings, opens the live chart, checks a pushed power
 * update and follows on to the day history. The second stops the stub before opening the history
 * and checks that the loading dialog still goes away.
 */
package com.app.owon.energy;

import static com.app.owon.devicelist.DeviceTests.await;
import static com.app.owon.devicelist.DeviceTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.devicelist.DeviceListFragment;
import com.app.owon.devicelist.DeviceTests;
import com.app.owon.util.TimeUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import owon.gateway.EnergyServletStub;
import owon.sdk.util.SettingsStore;

/** A three-phase plug's live power and history, against the gateway and the EnergyServlet stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlugRealTimeMainActivityTest {
	/**
	 * Shared device harness. It owns the gateway, the home model and the host activity, and each
	 * test starts it before and stops it after.
	 */
	final DeviceTests t = new DeviceTests();
	/**
	 * Stub server for history readings, started fresh in setUp and stopped in tearDown.
	 */
	EnergyServletStub cloud;

	@Before
	public void setUp() throws Exception {
		t.start();
		cloud = new EnergyServletStub("alice", "secret");
		// Passes 0 as the port. The port actually used is read back through getPort when the
		// server address is written below.
		cloud.start(0);
		SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication(), "owon_info");
		store.setHttpServer("https://127.0.0.1:" + cloud.getPort() + "/");
		// The screens read the area from this store, so the default zone ID is stored to keep the
		// stub's epoch times and the app's local times consistent.
		store.setArea(TimeZone.getDefault().getID());
	}

	@After
	public void tearDown() throws Exception {
		cloud.stop();
		t.stop();
	}

	/**
	 * Builds the current epoch seconds from the UTC calendar fields. The month is passed as
	 * Calendar gives it, which is zero-based, so readings line up with whatever TimeUtil makes of
	 * these fields.
	 */
	static long now() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		return TimeUtil.fieldsToEpochSeconds(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	/**
	 * Returns 0 while the chart has no data yet, so await can poll it before the first load ends.
	 */
	static int points(LineChart chart) {
		return chart.getData() == null ? 0 : chart.getData().getDataSetByIndex(0).getEntryCount();
	}

	@Test
	public void phaseShowsLivePowerOnAChartSeededFromTheCloudAndOpensItsHistory() throws Exception {
		long now = now();
		// Forty line-1 readings one minute apart, running from now−3000 s to now−660 s, with
		// values 0.0, 0.1, … 3.9.
		for (int i = 0; i < 40; i++)
			cloud.addReading(DeviceTests.THREE, 1, 1, now - 3000 + i * 60, 0.1 * i);
		// A line-1 reading 20 hours back. It falls outside the last hour but inside the day, so it
		// counts only in the history's 41 points.
		cloud.addReading(DeviceTests.THREE, 1, 1, now - 20 * 3600, 9);
		cloud.addReading(DeviceTests.THREE, 1, 2, now - 60, 5);
		// the three-phase row's first line opens its page
		DeviceListFragment page = t.open(1, DeviceListFragment.class);
		final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
		await(() -> row(list, "three phase") != null);
		row(list, "three phase").findViewById(R.id.power_one).performClick();
		// The row opens the screen with an intent carrying the plug's ieee, and the screen is then
		// built from that intent.
		Intent intent = shadowOf(t.activity).getNextStartedActivity();
		assertEquals(DeviceTests.THREE, intent.getStringExtra("ieee"));
		final PlugRealTimeMainActivity screen = Robolectric.buildActivity(PlugRealTimeMainActivity.class, intent).setup().get();
		final LineChart chart = (LineChart) screen.findViewById(R.id.history_detail_view);
		// the last hour's 40 readings of line 1 fill the 30 points
		await(() -> points(chart) == 30);
		// Point 29 holds the newest seeded reading, 0.1 × 39 = 3.9.
		assertEquals(3.9f, chart.getData().getDataSetByIndex(0).getEntryForIndex(29).getY(), 0.001);

		t.gateway.pushUpdate("InsActivePower", new JSONObject().put("ieee", DeviceTests.THREE).put("ep", 1)
				.put("line1", 1200).put("line2", 800).put("line3", 500));
		final TextView kw = (TextView) screen.findViewById(R.id.reallytime_instantaneous);
		await(() -> kw.getText().toString().equals("1.200 kW"));
		assertEquals(1.2f, chart.getData().getDataSetByIndex(0).getEntryForIndex(29).getY(), 0.001);

		screen.findViewById(R.id.second_tab_btn).performClick();
		Intent history = shadowOf(screen).getNextStartedActivity();
		// The history tab passes flag 1, and the history screen is built from this intent.
		assertEquals(1, history.getIntExtra("flag", -1));
		PlugHistoryMainActivity past = Robolectric.buildActivity(PlugHistoryMainActivity.class, history).setup().get();
		final LineChart day = (LineChart) past.findViewById(R.id.history_chart);
		// 41 is every line-1 reading: the 40 from the last hour plus the one from 20 hours back.
		await(() -> points(day) == 41);
	}

	@Test
	public void historyClosesItsLoadingDialogWhenTheCloudCannotBeReached() throws Exception {
		DeviceListFragment page = t.open(1, DeviceListFragment.class);
		final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
		await(() -> row(list, "three phase") != null);
		row(list, "three phase").findViewById(R.id.power_one).performClick();
		PlugRealTimeMainActivity screen = Robolectric.buildActivity(PlugRealTimeMainActivity.class,
				shadowOf(t.activity).getNextStartedActivity()).setup().get();
		screen.findViewById(R.id.second_tab_btn).performClick();
		// The stub is stopped only after the real-time screen has loaded, so the failure hits just
		// the history request.
		cloud.stop();
		final PlugHistoryMainActivity past = Robolectric.buildActivity(PlugHistoryMainActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		// Passes only if the dialog is dismissed on the failed request and not left showing.
		await(() -> !past.mDialogUtil.isShowing());
	}
}
