/*
 * Hosts SettingFragment in a bare FragmentActivity built by Robolectric, clicks each settings
 * entry and checks which activity the host was asked to start. entries and screens are parallel
 * arrays matched by index, so a new entry needs its screen at the same position.
 */
package com.app.owon.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.app.FIBERSERV.R;
import com.app.owon.setting.activity.AboutActivity;
import com.app.owon.setting.activity.BudgetSettingActivity;
import com.app.owon.setting.activity.ModifyPassActivity;
import com.app.owon.setting.activity.TimezoneActivity;
import com.app.owon.setting.tariff.SetBlockActivity;
import com.app.owon.setting.tariff.TOUSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings page opens each settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

	@Test
	public void eachEntryOpensItsScreen() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SettingFragment page = new SettingFragment();
		// commitNow attaches the fragment at once, so page.getView() is not null in the loop
		// below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		int[] entries = {R.id.setting_budget, R.id.setting_tou, R.id.setting_block, R.id.setting_timezone, R.id.setting_password, R.id.setting_about};
		Class<?>[] screens = {BudgetSettingActivity.class, TOUSettingActivity.class, SetBlockActivity.class, TimezoneActivity.class,
				ModifyPassActivity.class, AboutActivity.class};
		for (int i = 0; i < entries.length; i++) {
			page.getView().findViewById(entries[i]).performClick();
			// getNextStartedActivity consumes the recorded intent, so each pass sees only the
			// start caused by its own click.
			assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
