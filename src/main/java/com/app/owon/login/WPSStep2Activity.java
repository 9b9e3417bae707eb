/*
 * Registers an account for a gateway reached through WPS. Start checks the form and hands the user
 * name and password to RegistrationController. Each of its progress codes shows the waiting dialog
 * with a step number and a 35-second limit. A successful 1191 finishes the registration and ends
 * the wizard on the login screen. An existing account is shown first and then ends the wizard the
 * same way. Errors and timeouts offer a retry that runs the form's click handler again. Both back
 * routes lead to Step1Activity.
 */
package com.app.owon.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.app.FIBERSERV.R;
import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.AppManager;
import com.app.owon.widget.ConfirmDialog;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.NetworkQueryRegisterDeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.NameValidator;
import owon.sdk.util.RegistrationController;
import owon.sdk.util.ResponseDispatcher;

/**
 * Wizard step after WPS: the gateway is on the home network and logged in, and the account typed
 * in here is registered for it. RegistrationController reports progress 301 to 305, the end of
 * the registration (1191), an account the gateway already has (399) and errors.
 */
public class WPSStep2Activity extends WizardActionBarActivity implements View.OnClickListener {
	/**
	 * Created in onCreate and removed from ResponseDispatcher in onDestroy, so it stops getting
	 * replies once the screen is gone.
	 */
	private RegistrationController mRegistration;
	private EditText mUserName;
	private EditText mPassword;
	/**
	 * Only one ConfirmDialog is shown at a time; each new one dismisses the previous one first.
	 */
	private ConfirmDialog dialog;

	/**
	 * Gets the timeout message of the waiting dialog shown in getMessage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40016: // the waiting dialog timed out
				showRetryDialog(getString(R.string.auto_config_err6),
						getString(R.string.auto_config_err6_msg1));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRegistration = new RegistrationController(this, this);
	}

	@Override
	public View setMainContainer() {
		View view = getLayoutInflater().inflate(R.layout.config_step_5_layout, null);
		setActionBarTitle(R.string.text_wizard);
		setLeftImageButton(false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goStep1();
			}
		});
		mUserName = (EditText) view.findViewById(R.id.wizard_user);
		mPassword = (EditText) view.findViewById(R.id.wizard_password);
		view.findViewById(R.id.wizard_start).setOnClickListener(this);
		return view;
	}

	@Override
	protected void onDestroy() {
		ResponseDispatcher.getInstance().removeListener(mRegistration);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String user = mUserName.getText().toString().trim();
		// The password is not trimmed, so spaces count toward the minimum of 6.
		String pass = mPassword.getText().toString();
		if (NameValidator.isEmpty(user)) {
			ToastUtil.show(getContext(), R.string.auto_login_msg7);
			return;
		}
		if (pass.length() < 6) {
			ToastUtil.show(getContext(), R.string.auto_login_msg8);
			return;
		}
		mRegistration.startRegistration(user, pass);
	}

	@Override
	public void getMessage(int code, BaseBean bean) {
		// Errors go to doError there.
		super.getMessage(code, bean);
		if (code >= 301 && code <= 305) {
			// For example, progress code 303 shows step 3. Each code shows the dialog again with a
			// 35-second limit.
			showMyDialog(getString(R.string.wizard_step_progress, code - 300), 35 * 1000,
					mHandler);
			return;
		}
		switch (code) {
		case 1191:
			// The account is registered: it is stored and the gateway gets the phone's time zone.
			if (bean.isResult()) {
				mRegistration.finishRegistration();
				finishWizard();
			} else {
				// A failed 1191 shows the same retry dialog as other errors, with code 1191.
				doError(code);
			}
			break;
		case 399:
			// The gateway has an account already; RegistrationController has stored it.
			showAccountDialog((NetworkQueryRegisterDeviceInfoBean) bean);
			break;
		}
	}

	@Override
	public void doError(int code) {
		disMissMyDialog();
		// Every error code shows the same retry dialog, with the code in its message.
		showRetryDialog(getString(R.string.wizard_error, code));
	}

	private void showAccountDialog(NetworkQueryRegisterDeviceInfoBean info) {
		disMissMyDialog();
		dialogDismiss();
		dialog = new ConfirmDialog(getContext());
		dialog.setMessage(getContext(), getString(R.string.auto_login_msg11),
				getString(R.string.auto_config_msg9_2) + info.getUsername(),
				getString(R.string.auto_config_msg9_3) + info.getPassword());
		dialog.setSingleButton();
		dialog.setConfirmText(R.string.text_ok);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirming ends the wizard with the existing account.
				finishWizard();
			}
		});
		dialog.show();
	}

	/**
	 * Retry registers the account in the form again.
	 */
	private void showRetryDialog(String... messages) {
		dialogDismiss();
		dialog = new ConfirmDialog(getContext());
		dialog.setMessage(getContext(), messages);
		dialog.setConfirmText(R.string.text_retry);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Runs the form's click handler again, so the current form values are checked and
				// sent once more. The view passed is the dialog's button, which onClick does not
				// read.
				WPSStep2Activity.this.onClick(v);
			}
		});
		dialog.setCancelText(R.string.text_cancel);
		dialog.show();
	}

	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The wizard ends on the login screen, which shows the stored account.
	 */
	private void finishWizard() {
		disMissMyDialog();
		ToastUtil.show(getContext(), R.string.wizard_done);
		// Other screens tracked by AppManager are closed, then the login screen opens and this one
		// closes.
		AppManager.getInstance().finishOtherActivities(this);
		startActivity(new Intent(this, AutoLoginActivity.class));
		finish();
	}

	private void goStep1() {
		startActivity(new Intent(this, Step1Activity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goStep1();
		}
		// super.onKeyDown is not called for any key.
		return false;
	}

	@Override
	public void getMessage(ResponseBean response) {
	}
}
