package com.app.owon;

import static com.app.owon.login.LoginFixture.await;
import static com.app.owon.login.LoginFixture.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.app.FIBERSERV.R;
import com.app.owon.login.AutoLoginActivity;
import com.app.owon.login.LoginFixture;

import owon.sdk.core.CommandChannel;

/** The main screen after a login: the left menu's pages, the page remembered, push and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	static final int[] BUTTONS = { R.id.cad_btn, R.id.energy_btn, R.id.temperture_btn, R.id.control_btn, R.id.security_btn,
			R.id.setting_btn, R.id.video_btn, R.id.myhome_btn };
	LoginFixture f;

	@Before
	public void setUp() throws Exception {
		f = new LoginFixture("alice", "secret");
		f.login();
		f.store.setDeviceType(1);
	}

	@After
	public void tearDown() {
		f.close();
	}

	/** The page shown in the centre frame (the others are hidden). */
	static Fragment page(MainActivity main) {
		main.getSupportFragmentManager().executePendingTransactions();
		Fragment shown = null;
		for (Fragment p : main.getSupportFragmentManager().getFragments())
			if (p.getId() == R.id.center_frame && !p.isHidden()) {
				assertTrue("one page shows", shown == null);
				shown = p;
			}
		assertNotNull(shown);
		return shown;
	}

	@Test
	public void eachMenuButtonShowsItsPageAndTheChoiceIsRemembered() throws Exception {
		f.store.setFragmentSelect(5);
		MainActivity main = f.show(MainActivity.class);
		// the pages are switched without running the main looper, so the replies to their polls wait
		List<Fragment> pages = new ArrayList<Fragment>();
		for (int n = 0; n < BUTTONS.length; n++) {
			main.mSlidingMenu.showMenu();
			main.findViewById(BUTTONS[n]).performClick();
			assertFalse(main.mSlidingMenu.isMenuShowing()); // the menu closes on a choice
			assertEquals(n, f.store.getFragmentSelect());
			assertFalse(pages.contains(page(main)));
			pages.add(page(main));
		}
		CommandChannel.tcpClient.closeByUser();

		// the next start shows the page chosen last, also when started with extras that are no push
		assertEquals(pages.get(7).getClass(), page(f.show(MainActivity.class)).getClass());
		f.store.setFragmentSelect(4);
		Intent other = new Intent(f.app, MainActivity.class).putExtra("auto", 0);
		assertEquals(pages.get(4).getClass(), page(f.show(MainActivity.class, other)).getClass());
		// a gateway of type 0 has the CAD page only
		f.store.setDeviceType(0);
		f.show(MainActivity.class);
		assertEquals(0, f.store.getFragmentSelect());
	}

	@Test
	public void pushOpensTheSecurityPage() throws Exception {
		f.store.setFragmentSelect(1);
		MainActivity main = f.show(MainActivity.class, new Intent(f.app, MainActivity.class).putExtra("content", "alarm"));
		page(main);
		assertEquals(4, f.store.getFragmentSelect());
	}

	@Test
	public void logoutReturnsToTheLoginScreenWithAutoZero() throws Exception {
		MainActivity main = f.show(MainActivity.class);
		main.doLogout();
		Intent login = started(main, AutoLoginActivity.class);
		assertEquals(0, login.getIntExtra("auto", -1));
		assertTrue(main.isFinishing());
		assertFalse(f.store.getLoginFlag());
	}

	@Test
	public void aLostGatewayConnectionIsToldOnTheMainScreen() throws Exception {
		// the settings page has no commander of its own to tell it, so the main screen does
		f.store.setFragmentSelect(5);
		f.show(MainActivity.class);
		String lost = f.app.getString(R.string.error_connect);
		// the gateway goes away: the connection's read fails with 40005
		f.gateway.stop();
		await(() -> ShadowToast.showedToast(lost));
	}

	@Test
	public void gatewayDaylightTimeAddsAnHourWhereTheAreaIsOnStandardTime() throws Exception {
		f.show(MainActivity.class);
		// an area whose rule says standard time today, while the gateway reports daylight time
		String area = TimeZone.getTimeZone("Europe/Berlin").inDaylightTime(new Date()) ? "Australia/Sydney" : "Europe/Berlin";
		float standard = TimeZone.getTimeZone(area).getRawOffset() / 3600000f;
		f.gateway.pushUpdate("timeInfo", new JSONObject().put("area", area).put("timezone", standard + 1).put("dst", true));

		await(() -> area.equals(f.store.getArea()));
		assertEquals(standard + 1, f.store.getTimezone(), 0.001f);
	}
}
