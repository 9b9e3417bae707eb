/*
 * Checks the CAD page of the main screen against the gateway and meter that CadTests sets up and
 * logs into. Each test first feeds the meter readings or a price scheme, then opens the page
 * through the left menu and polls with CadTests.await until the page's views show the replies.
 * Times are counted as CadTests.now does, in seconds since 2000-01-01 00:00 local time, so now %
 * 86400 is the second of today. The dial tests also tap or draw the RealtimeWatchView and check
 * the chart it starts and where its newest point lands.
 */
package com.app.owon.cad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.cad.compare.CompareDetailView;
import com.app.owon.cad.history.HistoryDetailView;
import com.app.owon.cad.realtime.InstantaneousPowerActivity;
import com.app.owon.cad.realtime.RealtimePanel;
import com.app.owon.cad.realtime.RealtimeWatchView;
import com.app.owon.cad.usage.UsageDetailView;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import owon.sdk.entity.CompareBean;
import owon.sdk.entity.HistoryBean;
import owon.sdk.entity.InstantaneousPowerBean;
import owon.sdk.entity.QueryPriceTouBean;
import owon.sdk.entity.UsageBean;
import owon.sdk.util.BeanConverter;
import owon.sdk.util.SettingsStore;

/** The CAD page (left menu page 0) against the gateway stand-in holding a meter. */
@RunWith(RobolectricTestRunner.class)
public class CadFragmentTest {
	/**
	 * JUnit makes a new instance per test, so each test gets its own fixture, gateway and meter.
	 */
	final CadTests cad = new CadTests();
	Intent main;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// The intent the login started; open() shows MainActivity with it, so the screen starts as
		// it does after the login.
		main = cad.start();
	}

	@After
	public void tearDown() {
		cad.stop(); // ends the dial's polling with the page
	}

	/** Opens the main screen the login started and the CAD page from its left menu. */
	View open() throws Exception {
		activity = cad.f.show(MainActivity.class, main);
		activity.mSlidingMenu.showMenu();
		activity.findViewById(R.id.cad_btn).performClick();
		// The page and its view appear only after the looper runs, hence the await.
		CadTests.await(() -> page() != null && page().getView() != null);
		return page().getView();
	}

	/**
	 * Null while no CadFragment has been added yet.
	 */
	CadFragment page() {
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof CadFragment)
				return (CadFragment) f;
		return null;
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Readings over the last half hour of today (or as much of today as has gone by). */
	long readingsToday(double kw) {
		long now = CadTests.now();
		// At 600 s past midnight, from is midnight and 599 s are returned. Later in the day, from
		// is now - 1800 and 1799 s are returned. The closing reading of 0 ends the first, so the
		// tests expect kw × seconds / 3600 kWh.
		long from = Math.max(now - now % 86400, now - 1800);
		cad.meter.addReading(from, kw);
		cad.meter.addReading(now - 1, 0);
		return now - 1 - from;
	}

	@Test
	public void dialShowsMeterReadingsWithFlatPriceAndTapOpensTheirChart() throws Exception {
		long now = CadTests.now();
		cad.meter.addReading(now - 30, 1.5);
		cad.meter.addReading(now - 20, 2.5);
		cad.meter.addReading(now - 10, 3.25);
		// The page should show this flat price as 0.12 in the flat panel (stage_a).
		cad.meter.setFlatPrice(0.12);
		final View root = open();
		CadTests.await(() -> "0.12".equals(text(root, R.id.flat_rate)));
		assertEquals(View.VISIBLE, root.findViewById(R.id.stage_a).getVisibility());
		assertEquals(activity.getString(R.string.flat), text(root, R.id.tou_tv));

		RealtimeWatchView watch = (RealtimeWatchView) root.findViewById(R.id.watch_view);
		@SuppressWarnings("unchecked")
		final List<InstantaneousPowerBean> shown = (List<InstantaneousPowerBean>) CadTests.field(watch, "powerBeans");
		// the three past readings (1029), then the polled latest one (1026)
		CadTests.await(() -> shown.size() >= 4);
		// Oldest first: the first point is the reading at now - 30, and the last matches the
		// latest reading, 3.25.
		assertEquals(1.5, shown.get(0).getPower(), 1e-9);
		assertEquals(3.25, shown.get(shown.size() - 1).getPower(), 1e-9);

		// a tap on the curve band of the dial
		int size = Math.min(watch.getWidth(), watch.getHeight()) - 20;
		// The horizontal centre, 68% down a square 20 px smaller than the shorter side and centred
		// vertically. For example, a 400×500 view gives size 380 and y = 60 + 258.4 = 318.4.
		float x = watch.getWidth() / 2f, y = (watch.getHeight() - size) / 2 + size * 0.68f;
		watch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		watch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		Intent chart = shadowOf(activity).getNextStartedActivity();
		assertEquals(InstantaneousPowerActivity.class.getName(), chart.getComponent().getClassName());
		// The tap must start the chart with the same list of points as a serializable extra.
		assertEquals(shown, chart.getSerializableExtra("instantaneousPowers"));
		// Building the chart activity from that intent fails the test if its setup throws.
		Robolectric.buildActivity(InstantaneousPowerActivity.class, chart).setup();
	}

	@Test
	public void blockPriceShowsTheStageAndTheKwhLeftInIt() throws Exception {
		long now = CadTests.now();
		// 36 MW for 15 s: 150 kWh used this month, in the tier from 100 to 200 kWh
		cad.meter.addReading(now - 16, 36000);
		cad.meter.addReading(now - 1, 0);
		// Tier bounds are 0, 100 and 200 kWh at prices 0.1, 0.2 and 0.3, so 150 kWh falls in the
		// middle tier.
		cad.meter.setBlockPrice(new double[] {0, 100, 200}, new double[] {0.1, 0.2, 0.3});
		final View root = open();
		CadTests.await(() -> text(root, R.id.stage_countdown_time).length() > 0);
		assertEquals(View.VISIBLE, root.findViewById(R.id.stage_b).getVisibility());
		// 200 - 150 = 50 kWh are left in this tier, shown with two decimals.
		assertEquals("50.00kWh", text(root, R.id.stage_countdown_time));
		assertEquals("100.0~200.0kWh", text(root, R.id.current_stage_name));
		assertEquals("0.2", text(root, R.id.current_stage));
		assertEquals("200.0kWh and up", text(root, R.id.next_stage_name));
		assertEquals("0.3", text(root, R.id.next_stage));
	}

	@Test
	public void touPriceShowsTheCurrentAndNextPeriod() throws Exception {
		int minute = (int) (CadTests.now() % 86400 / 60);
		// a peak begun an hour ago, then an off-peak in two hours (periods in start order)
		int peak = (minute + 1380) % 1440, offPeak = (minute + 120) % 1440;
		// At minute 30, peak wraps to 1410 and offPeak is 150, so the off-peak period is added
		// first.
		if (peak < offPeak) {
			cad.meter.addTouPeriod(peak, "Peak", 0.25);
			cad.meter.addTouPeriod(offPeak, "Off-peak", 0.08);
		} else {
			cad.meter.addTouPeriod(offPeak, "Off-peak", 0.08);
			cad.meter.addTouPeriod(peak, "Peak", 0.25);
		}
		final View root = open();
		CadTests.await(() -> text(root, R.id.period_countdown_time).length() > 0);
		assertEquals(View.VISIBLE, root.findViewById(R.id.stage_c).getVisibility());
		assertEquals("Peak", text(root, R.id.current_period_name));
		assertEquals("0.25", text(root, R.id.current_period));
		assertEquals("Off-peak", text(root, R.id.next_period_name));
		assertEquals("0.08", text(root, R.id.next_period));
		// About two hours remain to the off-peak start, so the countdown reads 01.5x or 02.0x; the
		// dot in the pattern matches any separator.
		assertTrue(text(root, R.id.period_countdown_time).matches("0[12].[05][0-9]"));
	}

	@Test
	public void touCountdownKeepsItsMinuteUntilTheSecondsLeftInItRunOut() throws Exception {
		open();
		new SettingsStore(activity, "owon_info").setPriceType(2);
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("result", true);
		reply.put("countdownTime", 3725); // 1 h 2 min 5 s
		// The panel is fed a TOU reply directly, without the gateway.
		RealtimePanel panel = (RealtimePanel) CadTests.field(page(), "realtimePanel");
		panel.updatePrices(null, null, BeanConverter.mapToBean(reply, QueryPriceTouBean.class));
		// Waits, then runs the main looper's queued work so the countdown text is set before it is
		// read.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		// 3725 s gives hour 01 and minute 02; the 5 leftover seconds do not round the minute up.
		assertTrue(text(panel, R.id.period_countdown_time).matches("01.02"));
	}

	@Test
	public void aFailedPriceQueryShowsTheGatewaysDescription() throws Exception {
		open(); // the meter has no price system
		CadTests.await(() -> "no price system".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void usageShowsTodayAgainstTheDaysShareOfTheBudget() throws Exception {
		// A monthly budget of 310 kWh; for a 31-day month the day's share is 310 / 31 = 10 kWh.
		cad.gateway.state("energy").put("power", "310").put("cost", "62").put("co2", "155");
		long seconds = readingsToday(2);
		View root = open();
		root.findViewById(R.id.cad_usage_tab).performClick();
		final UsageDetailView usage = (UsageDetailView) root.findViewById(R.id.usage_view);
		assertEquals(View.VISIBLE, usage.getVisibility());
		// the dial is hidden, which stops its polling
		assertEquals(View.GONE, ((View) CadTests.field(page(), "realtimePanel")).getVisibility());
		CadTests.await(() -> ((UsageBean) CadTests.field(usage, "usageBean")).isResult());
		UsageBean shown = (UsageBean) CadTests.field(usage, "usageBean");
		assertEquals(310.0 / LocalDate.now().lengthOfMonth(), shown.getBudgetPower(), 1e-6);
		// With kw 2 and 1799 s, actual is 2 × 1799 / 3600 ≈ 0.9994 kWh, and the estimate for the
		// day is at least that.
		assertEquals(2.0 * seconds / 3600, shown.getActualPower(), 1e-6);
		assertTrue(shown.getEstimatePower() >= shown.getActualPower());
	}

	@Test
	public void historyShowsThisYearsMonths() throws Exception {
		long seconds = readingsToday(4);
		View root = open();
		root.findViewById(R.id.cad_history_tab).performClick();
		final HistoryDetailView history = (HistoryDetailView) root.findViewById(R.id.history_view);
		CadTests.await(() -> ((HistoryBean) CadTests.field(history, "historyBean")).isResult());
		HistoryBean shown = (HistoryBean) CadTests.field(history, "historyBean");
		assertEquals(12, shown.getPower().length);
		// One value per month, January at index 0, so this month sits at getMonthValue() - 1.
		assertEquals(4.0 * seconds / 3600, shown.getPower()[LocalDate.now().getMonthValue() - 1], 1e-6);
	}

	@Test
	public void compareDrawsBeforeItsReplyThenShowsTheLastFiveDays() throws Exception {
		long seconds = readingsToday(3);
		View root = open();
		root.findViewById(R.id.cad_compare_tab).performClick();
		final CompareDetailView compare = (CompareDetailView) root.findViewById(R.id.compare_view);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		compare.draw(canvas); // the view's own empty bean, before the reply
		CadTests.await(() -> ((CompareBean) CadTests.field(compare, "compareBean")).isResult());
		CompareBean shown = (CompareBean) CadTests.field(compare, "compareBean");
		// Five days ending today: index 4 holds today's usage and its day of month as two digits,
		// such as "07".
		assertEquals(5, shown.getPower().length);
		assertEquals(3.0 * seconds / 3600, shown.getPower()[4], 1e-6);
		assertEquals(String.format("%02d", LocalDate.now().getDayOfMonth()), shown.getTimes()[4]);
		// Drawing again with the reply's bean must not throw either.
		compare.draw(canvas);
	}

	@Test
	public void dialCurveStaysInsideItsPlotAfterTheTouPriceShows() throws Exception {
		long now = CadTests.now();
		cad.meter.addReading(now - 30, 1.5);
		cad.meter.addReading(now - 20, 2.5);
		cad.meter.addReading(now - 10, 3.25);
		// One period starting at minute 0, so it is the current period at any time of day.
		cad.meter.addTouPeriod(0, "Peak", 0.25);
		final View root = open();
		CadTests.await(() -> text(root, R.id.period_countdown_time).length() > 0);
		RealtimeWatchView watch = (RealtimeWatchView) root.findViewById(R.id.watch_view);
		final List<?> shown = (List<?>) CadTests.field(watch, "powerBeans");
		CadTests.await(() -> shown.size() >= 4);
		Canvas canvas = new Canvas(Bitmap.createBitmap(watch.getWidth(), watch.getHeight(), Bitmap.Config.ARGB_8888));
		watch.draw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		// The plot spans left to left + plotSize across and chartTop to chartBottom down.
		int left = (Integer) CadTests.field(watch, "plotLeft"), right = left + (Integer) CadTests.field(watch, "plotSize");
		int top = (Integer) CadTests.field(watch, "chartTop"), bottom = (Integer) CadTests.field(watch, "chartBottom");
		// older points scroll off to the left; the newest one must show
		int last = drawn.getCirclePaintHistoryCount() - 1;
		float x = drawn.getDrawnCircle(last).centerX, y = drawn.getDrawnCircle(last).centerY;
		// The newest circle's centre must lie within those bounds, edges included.
		assertTrue(x + "," + y, x >= left && x <= right && y >= top && y <= bottom);
	}
}
