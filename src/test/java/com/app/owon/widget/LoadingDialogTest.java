/*
 * Shows a LoadingDialog with a 35-second timeout and advances Robolectric's paused main looper to
 * check three things: code 40016 reaches the dialog's handler only once the timeout has passed, it
 * arrives exactly once, and the dialog has closed itself. A second dialog, dismissed before its
 * timeout, must post nothing.
 */
package com.app.owon.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

	@Test
	public void timeoutClosesTheDialogAndSends40016ToItsHandlerOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> received = new ArrayList<Integer>();
		// The handler runs on the main looper, so idleMainLooper delivers its messages on the test
		// thread.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what);
			}
		};
		LoadingDialog dialog = new LoadingDialog(activity, "Loading", 35000, handler, true);
		dialog.show();
		// After 34 seconds the 35000 ms timeout has not yet run out, so nothing may have arrived;
		// the next 2 seconds bring the clock to 36 and past it.
		ShadowLooper.idleMainLooper(34, TimeUnit.SECONDS);
		assertEquals(0, received.size());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(1, received.size());
		assertEquals(40016, (int) received.get(0));
		assertFalse(dialog.isShowing());

		// Closed before its time, a dialog sends nothing.
		LoadingDialog closed = new LoadingDialog(activity, "Loading", 1000, handler, true);
		closed.show();
		closed.dismiss();
		// Five seconds is well past this dialog's 1000 ms timeout, so a count still at 1 shows
		// that dismiss dropped the pending message.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, received.size());
	}
}
