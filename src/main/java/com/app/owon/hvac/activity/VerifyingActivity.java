/*
 * Reads the pairing code from the device each time the screen resumes and stores it in pairCode.
 * Test sends system mode 3, Yes sends the stored code back to the device, and No only closes the
 * screen. Each request shows the waiting dialog, and getMessage closes it when the matching reply
 * (1098, 1100 or 1103) arrives. A successful 1103 also closes the screen.
 */
package com.app.owon.hvac.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.util.DeviceCommander;

/**
 * Checks the code the air conditioner controller (WA201) holds after a search ("verify_type" 2)
 * or a scan (3): Test switches the air conditioner on (auto) with it, Yes pairs the device with
 * that code (1103, the device then reports status 1) and No goes back to try another code. The
 * code is read from the device (1098) when the screen shows.
 */
public class VerifyingActivity extends BaseActionBarActivity {
	private DeviceInfoBean mDeviceInfoBean;
	private TextView mCode;
	/**
	 * -1 means no code has been read yet. Yes refuses to send until a successful 1098 reply sets
	 * it.
	 */
	private int pairCode = -1;

	@Override
	public View setMainContainer() {
		mowonsdkutil = new DeviceCommander(this);
		mDeviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra("divice_info");
		// Any verify_type other than 3 shows the search title, including a missing one, which
		// defaults to 2.
		setActionBarTitle(getString(getIntent().getIntExtra("verify_type", 2) == 3 ? R.string.scan_pair_code3
				: R.string.search_pairing_code));
		View view = LayoutInflater.from(this).inflate(R.layout.hvac_verifying_layout, null);
		mCode = (TextView) view.findViewById(R.id.verify_code);
		view.findViewById(R.id.verify_test).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mowonsdkutil.setSystemMode(mDeviceInfoBean, 3);
				showMyDialog();
			}
		});
		view.findViewById(R.id.verify_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pairCode < 0) {
					ToastUtil.show(getContext(), R.string.query_fail);
				} else {
					mowonsdkutil.sendPairCode(mDeviceInfoBean, pairCode);
					showMyDialog();
				}
			}
		});
		view.findViewById(R.id.verify_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The read runs on every resume, so the code is read again after returning from another
		// screen.
		mowonsdkutil.refreshDeviceStatus(mDeviceInfoBean);
		showMyDialog();
	}

	@Override
	public void getMessage(ResponseBean bean) {
	}

	@Override
	public void getMessage(int code, BaseBean bean) {
		super.getMessage(code, bean);
		if (bean == null) {
			return;
		}
		switch (code) {
		case 1098:
			Wa201ParameterBean parameter = (Wa201ParameterBean) bean;
			// A reply is used only if both its ieee and its endpoint match this device. Any other
			// reply leaves the dialog open.
			if (mDeviceInfoBean.getIeee().equals(parameter.getIeee()) && mDeviceInfoBean.getEp() == parameter.getEp()) {
				disMissMyDialog();
				if (parameter.isResult()) {
					pairCode = parameter.getPairCode();
					mCode.setText(getString(R.string.code_found) + pairCode);
				} else {
					ToastUtil.show(this, R.string.query_fail);
				}
			}
			break;
		case 1100:
			disMissMyDialog();
			// A failed 1100 reply shows a message; a successful one only closes the dialog.
			if (!bean.isResult()) {
				ToastUtil.show(this, R.string.verify_fail);
			}
			break;
		case 1103:
			disMissMyDialog();
			if (bean.isResult()) {
				ToastUtil.show(this, R.string.pair_success);
				// Pairing succeeded, so the screen closes.
				finish();
			} else {
				ToastUtil.show(this, R.string.setup_fail);
			}
			break;
		default:
			break;
		}
	}
}
