/*
 * First wizard screen. The Wi-Fi button opens Step2Activity, and the WPS button passes the typed
 * MAC to WPSStep1Activity under "mac"; both buttons close this screen. The bar's back button and
 * the hardware back key both open AutoLoginActivity instead of returning to the previous screen.
 */
package com.app.owon.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.app.FIBERSERV.R;
import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.util.ToastUtil;

import owon.sdk.entity.ResponseBean;
import owon.sdk.util.NameValidator;

/**
 * Description : 设备配置向导第一步. The gateway is set up either from the Wi-Fi list
 * (Step2Activity) or through WPS (WPSStep1Activity, for the gateway whose MAC is typed in).
 */
public class Step1Activity extends WizardActionBarActivity implements View.OnClickListener {
	private EditText mMacEdit;

	@Override
	public View setMainContainer() {
		View view = getLayoutInflater().inflate(R.layout.config_step_1_layout, null);
		setActionBarTitle(R.string.text_wizard);
		setLeftImageButton(false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goLogin();
			}
		});
		view.findViewById(R.id.wizard_wifi_btn).setOnClickListener(this);
		view.findViewById(R.id.wizard_wps_btn).setOnClickListener(this);
		mMacEdit = (EditText) view.findViewById(R.id.wizard_mac);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wizard_wifi_btn:
			startActivity(new Intent(this, Step2Activity.class));
			finish();
			break;
		case R.id.wizard_wps_btn:
			String mac = mMacEdit.getText().toString().trim();
			// An empty MAC stops here with a message. Apart from this, the text is not checked.
			if (NameValidator.isEmpty(mac)) {
				ToastUtil.show(getContext(), R.string.wizard_enter_mac);
				return;
			}
			Intent intent = new Intent(this, WPSStep1Activity.class);
			Bundle bundle = new Bundle();
			// The MAC travels as a Serializable string in a Bundle.
			bundle.putSerializable("mac", mac);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Leaving the wizard returns to the login screen.
	 */
	private void goLogin() {
		startActivity(new Intent(this, AutoLoginActivity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goLogin();
		}
		// super.onKeyDown is not called for any key.
		return false;
	}

	@Override
	public void getMessage(ResponseBean response) {
	}
}
