/*
 * Pins down plain helpers under Robolectric: TimeUtil's conversions between date fields and
 * gateway seconds and its zone offsets, ValueTable's temperature codes, AxisScale's tick steps,
 * and ByteLimitWatcher's byte cap on an EditText.
 */
package com.app.owon.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.text.format.Time;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void gatewaySecondsSince2000RoundTripAcrossLeapDays() {
		// 2004-02-29 12:34:56 (zero-based month 1) and 2005-03-01: the leap day of 2004 counts.
		long leapDay = TimeUtil.fieldsToEpochSeconds(2004, 1, 29, 12, 34, 56);
		// fieldsToEpochSeconds takes month 1 for February, while the Time from toTime reports it
		// as 2.
		Time t = TimeUtil.toTime(leapDay);
		assertEquals(2004, t.year);
		assertEquals(2, t.month);
		assertEquals(29, t.monthDay);
		assertEquals(12, t.hour);
		assertEquals(34, t.minute);
		assertEquals(56, t.second);
		Time next = TimeUtil.toTime(TimeUtil.fieldsToEpochSeconds(2005, 2, 1, 0, 0, 0));
		assertEquals(2005, next.year);
		assertEquals(3, next.month);
		assertEquals(1, next.monthDay);
		// Month 12 lies outside the zero-based range, and the call returns 0.
		assertEquals(0, TimeUtil.fieldsToEpochSeconds(2005, 12, 1, 0, 0, 0));
		// Offsets keep fractions of an hour, both negative (-9.5) and positive (5.5).
		assertEquals(-9.5f, TimeUtil.getTimeZoneOffsetHours("Pacific/Marquesas"), 0.001f);
		assertEquals(5.5f, TimeUtil.getTimeZoneOffsetHours("Asia/Kolkata"), 0.001f);
	}

	@Test
	public void temperatureCodesRoundToHalvesAndBack() {
		// Nearby inputs 1.2, 1.3 and 1.8 map to the neighbouring codes 34, 35 and 36, while 47.0
		// maps to 0.
		assertEquals(35, ValueTable.toCode(1.3));
		assertEquals(34, ValueTable.toCode(1.2));
		assertEquals(36, ValueTable.toCode(1.8));
		assertEquals(0, ValueTable.toCode(47.0));
		assertEquals(2.5, ValueTable.fromCode(37), 0.0);
		assertEquals(0.0, ValueTable.fromCode(1), 0.0);
	}

	@Test
	public void axisTicksMatchStepSize() {
		// Six ticks from 0 with the top at or above max: max 0.5 and 1 share step 0.2, 7 uses 2,
		// and 60 uses 15.
		assertArrayEquals(new double[] { 0, 0.2, 0.4, 0.6, 0.8, 1.0 }, AxisScale.computeAxisSteps(0.5), 1e-9);
		assertArrayEquals(new double[] { 0, 2, 4, 6, 8, 10 }, AxisScale.computeAxisSteps(7), 1e-9);
		assertArrayEquals(new double[] { 0, 15, 30, 45, 60, 75 }, AxisScale.computeAxisSteps(60), 1e-9);
		assertArrayEquals(AxisScale.computeAxisSteps(0.5), AxisScale.computeAxisSteps(1), 1e-9);
		for (double max : new double[] { 0.5, 1, 7, 60 }) {
			double[] steps = AxisScale.computeAxisSteps(max);
			// computeStepSize equals the top tick divided by 25. For max 60 that is 75 / 25 = 3.
			assertEquals(steps[5] / 25, AxisScale.computeStepSize(max), 1e-9);
		}
	}

	@Test
	public void nameFieldIsCutAtGbkBytesWithoutSplittingACharacter() throws Exception {
		EditText edit = new EditText(RuntimeEnvironment.getApplication());
		edit.addTextChangedListener(new ByteLimitWatcher(5, edit));
		edit.setText("ab\u4e2d\u6587");
		// "ab" is 2 bytes and each Chinese character 2 in GBK: the second one would end at byte 6.
		assertEquals("ab\u4e2d", edit.getText().toString());
		edit.setText("abcdefg");
		// ASCII takes one byte per character, so a 5-byte cap keeps five characters.
		assertEquals("abcde", edit.getText().toString());
	}
}
