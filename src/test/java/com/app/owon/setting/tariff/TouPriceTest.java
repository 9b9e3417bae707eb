/*
 * Covers the time-of-use price screens against gateway "energy" state. setUp seeds that state as
 * four parallel JSON arrays (id, name, price, currency), where entry i of each array describes the
 * same price. One test checks the colours TOUSettingActivity gives the prices it passes to
 * DayProfileListActivity. The others drive SetTouPriceActivity, whose scrollContent holds one row
 * per price followed by an add row and a help text. After each save or delete they read the arrays
 * back to see what the gateway stored.
 */
package com.app.owon.setting.tariff;

import static com.app.owon.setting.SettingsStandIns.await;
import static com.app.owon.setting.SettingsStandIns.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.FIBERSERV.R;
import com.app.owon.setting.SettingsStandIns;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import owon.sdk.entity.TouPriceBean;

/** The time-of-use prices: the list (1068) with its colours, save (1069) and delete (1070). */
@RunWith(RobolectricTestRunner.class)
public class TouPriceTest {
	final SettingsStandIns standIns = new SettingsStandIns();

	@Before
	public void setUp() throws Exception {
		standIns.start();
		// Three prices with ids 1, 2 and 3, all with currency 840.
		standIns.gateway.state("energy").put("id", new JSONArray("[1,2,3]")).put("name", new JSONArray("[\"off-peak\",\"mid\",\"peak\"]"))
				.put("price", new JSONArray("[0.1,0.2,0.3]")).put("currency", new JSONArray("[840,840,840]"));
	}

	@After
	public void tearDown() {
		standIns.stop();
	}

	/**
	 * Range check that works whichever bound is larger, since a colour channel may rise or fall
	 * from END_COLOR to START_COLOR.
	 */
	static boolean between(int value, int a, int b) {
		return value >= Math.min(a, b) && value <= Math.max(a, b);
	}

	@Test
	public void loadedPricesGetColoursStepByChannel() throws Exception {
		final TOUSettingActivity activity = Robolectric.buildActivity(TOUSettingActivity.class).setup().get();
		// The click waits until the button turns enabled.
		await(() -> activity.findViewById(R.id.set_time_period_block).isEnabled());
		activity.findViewById(R.id.set_time_period_block).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DayProfileListActivity.class.getName(), next.getComponent().getClassName());
		// The prices travel to the next screen as a serializable extra under "tou_prices".
		ArrayList<TouPriceBean> prices = (ArrayList<TouPriceBean>) next.getSerializableExtra("tou_prices");
		assertEquals(3, prices.size());
		// The first price gets END_COLOR and the last START_COLOR. The middle one lies between
		// them in each of red, green and blue.
		assertEquals(activity.END_COLOR, prices.get(0).getColor());
		assertEquals(activity.START_COLOR, prices.get(2).getColor());
		int mid = prices.get(1).getColor();
		assertTrue(between(Color.red(mid), Color.red(activity.END_COLOR), Color.red(activity.START_COLOR)));
		assertTrue(between(Color.green(mid), Color.green(activity.END_COLOR), Color.green(activity.START_COLOR)));
		assertTrue(between(Color.blue(mid), Color.blue(activity.END_COLOR), Color.blue(activity.START_COLOR)));
	}

	@Test
	public void savesAnEditedPriceAndDeletesOne() throws Exception {
		SetTouPriceActivity activity = Robolectric.buildActivity(SetTouPriceActivity.class).setup().get();
		final LinearLayout rows = activity.findViewById(R.id.scrollContent);
		await(() -> rows.getChildCount() == 5); // three prices, the add row and the help text
		((EditText) rows.getChildAt(0).findViewById(R.id.lable)).setText("night");
		activity.findViewById(R.id.save_btn).performClick();
		awaitToast(R.string.save_success);
		// Saving writes the edited label back as entry 0 of the name array.
		assertEquals("night", standIns.gateway.state("energy").getJSONArray("name").getString(0));

		activity.findViewById(R.id.delete_btn).performClick();
		// Two-click delete of child 1, the price with id 2. The gateway's ids become [1,3] and the
		// layout drops to 4 children.
		rows.getChildAt(1).findViewById(R.id.delete_left).performClick();
		rows.getChildAt(1).findViewById(R.id.delete_right).performClick();
		awaitToast(R.string.delete_success);
		assertEquals("[1,3]", standIns.gateway.state("energy").getJSONArray("id").toString());
		assertEquals(4, rows.getChildCount());
	}

	@Test
	public void deletingTheLastPriceEmptiesTheList() throws Exception {
		// Replaces the prices from setUp with a single one before the activity loads them.
		standIns.gateway.state("energy").put("id", new JSONArray("[1]")).put("name", new JSONArray("[\"flat\"]"))
				.put("price", new JSONArray("[0.1]")).put("currency", new JSONArray("[840]"));
		SetTouPriceActivity activity = Robolectric.buildActivity(SetTouPriceActivity.class).setup().get();
		final LinearLayout rows = activity.findViewById(R.id.scrollContent);
		await(() -> rows.getChildCount() == 3); // one price, the add row and the help text
		activity.findViewById(R.id.delete_btn).performClick();
		rows.getChildAt(0).findViewById(R.id.delete_left).performClick();
		rows.getChildAt(0).findViewById(R.id.delete_right).performClick();
		awaitToast(R.string.delete_success);
		// With the only price deleted, the id array is empty and only the add row and the help
		// text remain.
		assertEquals("[]", standIns.gateway.state("energy").getJSONArray("id").toString());
		assertEquals(2, rows.getChildCount());
	}

	@Test
	public void typingALoneDotIntoAPriceKeepsThePrice() throws Exception {
		SetTouPriceActivity activity = Robolectric.buildActivity(SetTouPriceActivity.class).setup().get();
		final LinearLayout rows = activity.findViewById(R.id.scrollContent);
		await(() -> rows.getChildCount() == 5);
		((EditText) rows.getChildAt(0).findViewById(R.id.price)).setText(".");
		activity.findViewById(R.id.save_btn).performClick();
		awaitToast(R.string.save_success);
		assertEquals(0.1, standIns.gateway.state("energy").getJSONArray("price").getDouble(0), 1e-9);
	}

	@Test
	public void refusesAnUnfinishedPriceAndMoreThanTen() throws Exception {
		SetTouPriceActivity activity = Robolectric.buildActivity(SetTouPriceActivity.class).setup().get();
		final LinearLayout rows = activity.findViewById(R.id.scrollContent);
		await(() -> rows.getChildCount() == 5);
		// Child 3 is the add row. Clicking it puts an empty price at 3 and moves the add row to 4.
		rows.getChildAt(3).performClick(); // a new, empty price
		activity.findViewById(R.id.save_btn).performClick();
		awaitToast(R.string.value_is_not_reasonable);
		// A second add while the empty price is unfinished is refused. Nothing reached the
		// gateway, which still holds three ids.
		rows.getChildAt(4).performClick();
		awaitToast(R.string.job_is_not_finished);
		assertEquals(3, standIns.gateway.state("energy").getJSONArray("id").length());

		// Each pass names the empty row i and clicks the add row after it. Passes i = 3..8 grow
		// the list to ten prices. The click at i = 9 would make an eleventh, so it is refused with
		// over_max, and the layout stays at 10 prices plus 2 rows.
		for (int i = 3; i < 10; i++) { // the add row follows the last price
			((EditText) rows.getChildAt(i).findViewById(R.id.lable)).setText("p" + i);
			rows.getChildAt(i + 1).performClick();
		}
		awaitToast(R.string.over_max);
		assertEquals(12, rows.getChildCount());
	}
}
