package com.app.owon.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * A message with a cancel button whose label counts the seconds down, e.g. "Cancel (60)".
 */
public class CountdownDialog extends AlertDialog {
	private final Handler ticker = new Handler(Looper.getMainLooper());
	private String buttonText;
	private int which;
	private int seconds;
	private boolean dismissAtEnd;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			seconds--;
			if (seconds <= 0 && dismissAtEnd) {
				close();
				return;
			}
			Button button = getButton(which);
			if (button != null) {
				button.setText(buttonText + " (" + seconds + ")");
			}
			if (seconds > 0) {
				ticker.postDelayed(this, 1000);
			}
		}
	};

	public CountdownDialog(Context context) {
		super(context);
	}

	/** The cancel button is BUTTON_POSITIVE (-1); its label shows the seconds given. */
	public void setCancelButton(String text, DialogInterface.OnClickListener listener, int seconds) {
		buttonText = text;
		setButton(BUTTON_POSITIVE, text + " (" + seconds + ")", listener);
	}

	/**
	 * Counts the label of button which (a DialogInterface.BUTTON_* value) down from seconds, once
	 * a second; at 0 the dialog closes when dismissAtEnd is set.
	 */
	public void startCountdown(int which, int seconds, boolean dismissAtEnd) {
		this.which = which;
		this.seconds = seconds;
		this.dismissAtEnd = dismissAtEnd;
		ticker.removeCallbacks(tick);
		ticker.postDelayed(tick, 1000);
	}

	/** Stops the countdown and closes the dialog. */
	public void close() {
		ticker.removeCallbacks(tick);
		dismiss();
	}
}
