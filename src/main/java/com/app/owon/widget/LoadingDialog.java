package com.app.owon.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.app.FIBERSERV.R;

/**
 * A spinner with a text. With a time it closes itself after that many milliseconds and then sends
 * 40016 (timeout) to the handler it was given, if any.
 */
public class LoadingDialog extends Dialog {
	private final Handler timer = new Handler(Looper.getMainLooper());
	private Handler handler;
	private int timeout;
	private final Runnable onTimeout = new Runnable() {
		@Override
		public void run() {
			dismiss();
			if (handler != null) {
				handler.sendEmptyMessage(40016);
			}
		}
	};

	public LoadingDialog(Context context, int resId) {
		this(context, context.getString(resId));
	}

	public LoadingDialog(Context context, String text) {
		this(context, text, 0);
	}

	public LoadingDialog(Context context, int resId, int timeout) {
		this(context, context.getString(resId), timeout);
	}

	public LoadingDialog(Context context, String text, int timeout) {
		this(context, text, timeout, null, true);
	}

	public LoadingDialog(Context context, String text, int timeout, Handler handler, boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		((TextView) findViewById(R.id.loading_dialog_text)).setText(text);
		setCancelable(cancelable);
		this.timeout = timeout;
		this.handler = handler;
	}

	@Override
	public void show() {
		super.show();
		if (timeout > 0) {
			timer.postDelayed(onTimeout, timeout);
		}
	}

	/** Also stops the timeout, so a closed dialog sends nothing. */
	@Override
	public void dismiss() {
		timer.removeCallbacks(onTimeout);
		super.dismiss();
	}
}
