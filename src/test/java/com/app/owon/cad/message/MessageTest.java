/*
 * Drives the meter's message screens under Robolectric against the CadTests fixture. Each test
 * seeds messages on its meter, builds MessageActivity, and waits until the list adapter holds the
 * expected count. Rows are then clicked or rendered so their beans and views can be read. The
 * first test follows a message from the list into MessageDetailActivity through the started
 * intent, then checks that its read state holds once the list closes. The others cover a detail
 * whose message the gateway no longer has, and how the time column is formatted.
 */
package com.app.owon.cad.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.cad.CadTests;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import owon.sdk.entity.MessageInfoBean;

/** The meter's messages: the list (1056), a message's detail (1057), marked read on close (1055). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	/**
	 * JUnit builds a new MessageTest for each test, so every test gets its own fixture, started in
	 * setUp and stopped in tearDown; meter contents never carry over between tests.
	 */
	final CadTests cad = new CadTests();

	@Before
	public void setUp() throws Exception {
		cad.start();
	}

	@After
	public void tearDown() {
		cad.stop();
	}

	/**
	 * setup() takes the activity through create, start and resume. The method then polls through
	 * CadTests.await until the adapter exists and reports exactly count rows. A list that loads
	 * more or fewer rows fails with a timeout instead of returning.
	 */
	ListView openList(ActivityController<MessageActivity> list, final int count) throws Exception {
		final ListView view = (ListView) list.setup().get().findViewById(R.id.list_view);
		CadTests.await(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
		return view;
	}

	@Test
	public void listShowsNewestFirstOpensDetailAndClosingMarksRead() throws Exception {
		// Timestamps are seconds relative to CadTests.now(). The message from an hour ago is newer
		// than the one from two hours ago, so it is expected at position 0.
		long now = CadTests.now();
		cad.meter.addMessage(1, now - 7200, "Tariff changes next month");
		cad.meter.addMessage(2, now - 3600, "80% of the budget used");
		ActivityController<MessageActivity> list = Robolectric.buildActivity(MessageActivity.class);
		ListView view = openList(list, 2);
		MessageInfoBean newest = (MessageInfoBean) view.getAdapter().getItem(0);
		assertEquals("80% of the budget used", newest.getContent());
		assertTrue(newest.isNew());

		// Clicking row 0 marks the list's bean read at once and starts the detail screen. The
		// shadow hands back the intent it started, and that intent builds the detail activity.
		view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
		assertFalse(newest.isNew());
		Intent next = shadowOf(list.get()).getNextStartedActivity();
		final MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
		// the detail is asked again by id: the gateway's copy, still unread there until the list
		// closes, replaces the one handed over
		CadTests.await(() -> ((MessageInfoBean) CadTests.field(detail, "mMessageInfoBean")).isNew());
		assertEquals("80% of the budget used", ((TextView) detail.findViewById(R.id.messageContent)).getText().toString());

		// Finishing the list is what marks messages read on the gateway. A second list built
		// afterwards must therefore show both messages as read.
		list.pause().stop().destroy();
		view = openList(Robolectric.buildActivity(MessageActivity.class), 2);
		assertFalse(((MessageInfoBean) view.getAdapter().getItem(0)).isNew());
		assertFalse(((MessageInfoBean) view.getAdapter().getItem(1)).isNew());
	}

	@Test
	public void detailOfAMessageTheGatewayNoLongerHoldsShowsItsDescription() throws Exception {
		MessageInfoBean gone = new MessageInfoBean();
		gone.setId(9);
		gone.setContent("old");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtra("messageDetail", gone);
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		// The toast text is compared literally. When the gateway lookup fails, the detail keeps
		// showing the content of the bean that came in the intent.
		CadTests.await(() -> "no such message".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("old", ((TextView) detail.findViewById(R.id.messageContent)).getText().toString());
	}

	@Test
	public void aMessageFromDecemberShowsItsDateInTheList() throws Exception {
		// This is the number of seconds between the two LocalDateTime values, the same measure the
		// meter stores. Neither value has a zone, so the row is expected to show the day the
		// second value names.
		long december = ChronoUnit.SECONDS.between(LocalDateTime.of(2000, 1, 1, 0, 0), LocalDateTime.of(2024, 12, 15, 12, 0));
		cad.meter.addMessage(1, december, "Winter tariff");
		ListView view = openList(Robolectric.buildActivity(MessageActivity.class), 1);
		TextView time = (TextView) view.getAdapter().getView(0, null, view).findViewById(R.id.time_tv);
		assertTrue(time.getText().toString(), time.getText().toString().startsWith("2024-12-15 "));
	}

	@Test
	public void aMessageShowsTheGatewaysTimeOnAPhoneOutsideUtc() throws Exception {
		// The default zone is swapped here and restored in finally, so later tests in the same JVM
		// keep the original zone. The expected text equals the wall time fed in, so the row must
		// format it without applying the phone's offset.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			long noon = ChronoUnit.SECONDS.between(LocalDateTime.of(2000, 1, 1, 0, 0), LocalDateTime.of(2024, 6, 15, 12, 0));
			cad.meter.addMessage(1, noon, "Summer tariff");
			ListView view = openList(Robolectric.buildActivity(MessageActivity.class), 1);
			TextView time = (TextView) view.getAdapter().getView(0, null, view).findViewById(R.id.time_tv);
			assertEquals("2024-06-15 12:00:00", time.getText().toString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
