package com.app.owon.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.app.FIBERSERV.R;

/**
 * A message box with an optional title, a message or a custom body, and a cancel and a confirm
 * button. A button without a listener closes the dialog.
 */
public class ConfirmDialog extends Dialog {
	private TextView titleView;
	private TextView messageView;
	private ViewGroup bodyView;
	private Button cancelButton;
	private Button confirmButton;

	public ConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_dialog);
		titleView = (TextView) findViewById(R.id.confirm_dialog_title);
		messageView = (TextView) findViewById(R.id.confirm_dialog_message);
		bodyView = (ViewGroup) findViewById(R.id.confirm_dialog_body);
		cancelButton = (Button) findViewById(R.id.confirm_dialog_cancel);
		confirmButton = (Button) findViewById(R.id.confirm_dialog_confirm);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		cancelButton.setOnClickListener(close);
		confirmButton.setOnClickListener(close);
	}

	/** Shows the title line; setTitle(int) of Dialog ends here too. */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	/** Each text is one line of the message. */
	public void setMessage(Context context, String... lines) {
		messageView.setText(TextUtils.join("\n", lines));
	}

	/** Puts the view in place of the message. */
	public void setCustomView(View view) {
		messageView.setVisibility(View.GONE);
		bodyView.removeAllViews();
		bodyView.addView(view);
	}

	public void setConfirmText(int resId) {
		confirmButton.setText(resId);
	}

	public void setCancelText(int resId) {
		cancelButton.setText(resId);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	/** Leaves only the confirm button. */
	public void setSingleButton() {
		cancelButton.setVisibility(View.GONE);
	}

	/** Shows a spinner under the message; only the cancel button stays. */
	public void showLoading() {
		findViewById(R.id.confirm_dialog_loading).setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.GONE);
	}
}
