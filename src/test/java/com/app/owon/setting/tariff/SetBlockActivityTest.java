/*
 * Drives the block-tariff screen under Robolectric against gateway "energy" state that is seeded
 * and read back as JSON. open seeds the blocks array, starts the activity and waits until the list
 * shows every block. type and saved then act on rows as a user would, and saved returns what the
 * gateway stored. Each block is a triple of start, end and rate. The assertions check that
 * changing one block's end also moves the next block's start.
 */
package com.app.owon.setting.tariff;

import static com.app.owon.setting.SettingsStandIns.await;
import static com.app.owon.setting.SettingsStandIns.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.FIBERSERV.R;
import com.app.owon.setting.SettingsStandIns;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The block tariff: loaded with 1062, rows edited, added and deleted, saved with 1063. */
@RunWith(RobolectricTestRunner.class)
public class SetBlockActivityTest {
	final SettingsStandIns standIns = new SettingsStandIns();
	SetBlockActivity activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		standIns.start();
	}

	@After
	public void tearDown() {
		standIns.stop();
	}

	/**
	 * count is the number of seeded blocks. The wait compares against count + 1, so open(..., 2)
	 * waits for 3 adapter rows.
	 */
	void open(String blocks, final int count) throws Exception {
		standIns.gateway.state("energy").put("blocks", new JSONArray(blocks));
		activity = Robolectric.buildActivity(SetBlockActivity.class).setup().get();
		list = activity.findViewById(R.id.list_view);
		await(() -> list.getAdapter().getCount() == count + 1); // and the add row
	}

	View row(int position) {
		// Asks the adapter for a new view on each call, with no convertView, so a row read after
		// an edit comes from the data at that moment.
		return list.getAdapter().getView(position, null, list);
	}

	/** Types into a field of a row as the user does: a tap, then the text. */
	void type(int position, int field, String text) {
		EditText edit = row(position).findViewById(field);
		// The touch is sent before the text, the order a user's tap and typing produce.
		edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		edit.setText(text);
	}

	JSONArray saved() throws Exception {
		activity.findViewById(R.id.save_btn).performClick();
		// Waits for the success toast, so the gateway state read next already holds the saved
		// blocks.
		awaitToast(R.string.save_success);
		return standIns.gateway.state("energy").getJSONArray("blocks");
	}

	@Test
	public void editsAddsAndSavesBlocks() throws Exception {
		// Trace: block 0's end goes from 100 to 150 and the add row makes a third block. Block 1's
		// end is then set to 300 and block 2's rate to 0.3. The saved starts follow the previous
		// ends: block 1 starts at 150 and block 2 at 300.
		open("[[0,100,0.1],[100,0,0.2]]", 2);
		type(0, R.id.end_power, "150");
		row(2).performClick(); // the add row
		type(1, R.id.end_power, "300");
		type(2, R.id.tariff_rate, "0.3");
		JSONArray blocks = saved();
		assertEquals(3, blocks.length());
		assertEquals(150, blocks.getJSONArray(0).getDouble(1), 0);
		assertEquals(150, blocks.getJSONArray(1).getDouble(0), 0);
		assertEquals(300, blocks.getJSONArray(1).getDouble(1), 0);
		assertEquals(300, blocks.getJSONArray(2).getDouble(0), 0);
		assertEquals(0.3, blocks.getJSONArray(2).getDouble(2), 0.0001);
	}

	@Test
	public void refusesAnEmptyEndAndDeletesTheLastBlock() throws Exception {
		// Three blocks chained 0-100-200. An empty end is refused with a toast. It is then put
		// back to 100 so that the later save can succeed.
		open("[[0,100,0.1],[100,200,0.2],[200,0,0.3]]", 3);
		type(0, R.id.end_power, "");
		activity.findViewById(R.id.save_btn).performClick();
		awaitToast(R.string.value_is_not_reasonable);
		type(0, R.id.end_power, "100");

		// Delete mode takes two clicks on the row, delete_left then delete_right, before row 2,
		// the last block, is removed.
		activity.findViewById(R.id.delete_btn).performClick();
		row(2).findViewById(R.id.delete_left).performClick();
		row(2).findViewById(R.id.delete_right).performClick();
		assertEquals(3, list.getAdapter().getCount()); // two blocks and the add row
		assertTrue(activity.isDelete);
		JSONArray blocks = saved();
		assertEquals(2, blocks.length());
		// The surviving second block keeps its start of 100.
		assertEquals(100, blocks.getJSONArray(1).getDouble(0), 0);
	}
}
