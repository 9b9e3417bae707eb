package com.app.owon.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closes the soft keyboard of an activity.
 */
public class KeyboardHelper {

	/** active: whether the input method is still active (InputMethodManager.isActive()). */
	public static void handleKeyboard(Activity activity, boolean active) {
		View focus = activity.getCurrentFocus();
		if (active && focus != null) {
			InputMethodManager manager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
