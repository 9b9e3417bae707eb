package com.app.owon.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.AppManager;
import com.app.owon.widget.ConfirmDialog;

import java.util.Vector;

import owon.sdk.command.CommandSender;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.NetworkQueryRegisterDeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WIFIQueryAPBean;
import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.util.NameValidator;
import owon.sdk.util.ResponseDispatcher;
import owon.sdk.util.SettingsStore;
import owon.sdk.util.WifiProvisioner;

/**
 * Description : 设备配置向导第三步. Hands the home Wi-Fi chosen in Step2Activity ("homewifi", with its
 * password) to the gateway through its hotspot, then registers the account typed in here. The
 * steps are run by WifiProvisioner, which reports progress 201 to 217, the gateway hotspots to
 * pick from (299), an account the gateway already has (298), the end (1023) and errors.
 */
public class Step3Activity extends WizardActionBarActivity implements View.OnClickListener {
	private WifiDeviceBean homeWifi;
	private WifiProvisioner mProvisioner;
	private EditText mUserName;
	private EditText mPassword;
	private String user;
	private String pass;
	private ConfirmDialog dialog;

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
		mProvisioner = new WifiProvisioner(this, this);
	}

	@Override
	public View setMainContainer() {
		View view = getLayoutInflater().inflate(R.layout.config_step_3_layout, null);
		setActionBarTitle(R.string.text_wizard);
		setLeftImageButton(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		homeWifi = (WifiDeviceBean) getIntent().getSerializableExtra("homewifi");
		((TextView) view.findViewById(R.id.wizard_ssid)).setText(getString(
				R.string.wizard_home_wifi, homeWifi.getSsid()));
		mUserName = (EditText) view.findViewById(R.id.wizard_user);
		mPassword = (EditText) view.findViewById(R.id.wizard_password);
		view.findViewById(R.id.wizard_start).setOnClickListener(this);
		return view;
	}

	@Override
	protected void onDestroy() {
		ResponseDispatcher.getInstance().removeListener(mProvisioner);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		user = mUserName.getText().toString().trim();
		pass = mPassword.getText().toString();
		if (NameValidator.isEmpty(user)) {
			ToastUtil.show(getContext(), R.string.auto_login_msg7);
			return;
		}
		if (pass.length() < 6) {
			ToastUtil.show(getContext(), R.string.auto_login_msg8);
			return;
		}
		mProvisioner.startRegistration(user, pass, homeWifi);
	}

	@Override
	public void getMessage(int code, BaseBean bean) {
		// Errors go to doError there.
		super.getMessage(code, bean);
		if (code >= 201 && code <= 217) {
			// Rejoining the home Wi-Fi and the gateway's restart take up to about 3 minutes.
			showMyDialog(getString(R.string.wizard_step_progress, code - 200), 200 * 1000,
					mHandler);
			if (code == 214) { // the time zone is set: its reply (1025) ends the wizard with 1023
				CommandSender.getInstance().sendCommand1025();
			}
			return;
		}
		switch (code) {
		case 299:
			disMissMyDialog();
			showHotspotDialog(((WIFIQueryAPBean) bean).getWifiDeviceBeanList());
			break;
		case 298:
			NetworkQueryRegisterDeviceInfoBean info = (NetworkQueryRegisterDeviceInfoBean) bean;
			user = info.getUsername();
			pass = info.getPassword();
			showAccountDialog();
			break;
		case 1023:
			finishWizard();
			break;
		}
	}

	@Override
	public void doError(int code) {
		// 40024 only tells that the gateway has an account already; the steps go on to read it.
		if (code == 40024) {
			return;
		}
		disMissMyDialog();
		showRetryDialog(getString(R.string.wizard_error, code));
	}

	/**
	 * Several gateway hotspots are in range: the one picked is joined.
	 */
	private void showHotspotDialog(final Vector<WifiDeviceBean> hotspots) {
		String[] names = new String[hotspots.size()];
		for (int i = 0; i < hotspots.size(); i++) {
			names[i] = hotspots.get(i).getSsid();
		}
		new AlertDialog.Builder(this).setTitle(R.string.auto_login_X3list)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						mProvisioner.connectToAp(hotspots.get(which));
					}
				}).setNegativeButton(R.string.text_cancel, null).show();
	}

	/**
	 * The gateway is registered already: its account is shown and the setup goes on with it.
	 */
	private void showAccountDialog() {
		disMissMyDialog();
		dialogDismiss();
		dialog = new ConfirmDialog(getContext());
		dialog.setMessage(getContext(), getString(R.string.auto_login_msg11),
				getString(R.string.auto_config_msg9_2) + user,
				getString(R.string.auto_config_msg9_3) + pass);
		dialog.setSingleButton();
		dialog.setConfirmText(R.string.text_ok);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mProvisioner.resume();
			}
		});
		dialog.show();
	}

	/**
	 * Retry runs the step that stopped again; cancel leaves the form, e.g. to change a user
	 * name that is taken and start again.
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
				mProvisioner.resume();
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
	 * The account is kept for the login screen, which the wizard ends on.
	 */
	private void finishWizard() {
		disMissMyDialog();
		SettingsStore store = new SettingsStore(this, "owon_info");
		store.setLoginUser(user);
		store.setLoginPass(pass);
		ToastUtil.show(getContext(), R.string.wizard_done);
		AppManager.getInstance().finishOtherActivities(this);
		startActivity(new Intent(this, AutoLoginActivity.class));
		finish();
	}

	@Override
	public void getMessage(ResponseBean response) {
	}
}
