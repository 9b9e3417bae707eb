package com.app.owon.hvac.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.ToastUtil;
import com.app.owon.util.ValueTable;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.PCT501QueryAwayScheduleBean;
import owon.sdk.entity.PCT503QueryAwayTempBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;

/**
 * The away setpoints of a thermostat, the heat and cool targets it keeps while nobody is home.
 * A PCT501 (type 769) reads them with 1081 and takes them with 1080, in degrees; a PCT502 or
 * PCT503 reads them with 1085 and takes them with 1087, in hundredths of a degree. They are shown
 * in the thermostat's display mode ("dispalyMode" 0 Celsius, otherwise the Fahrenheit codes of
 * ValueTable), and the cool setpoint must stay "deadband" degrees above the heat one (2 when the
 * caller passes none, the gap the PCT501 screen keeps).
 */
public class AwaySettingActivity extends BaseActionBarActivity {
	private DeviceInfoBean mDeviceInfoBean;
	private int displayMode;
	private double deadband;
	private EditText mHeat;
	private EditText mCool;

	@Override
	public View setMainContainer() {
		mowonsdkutil = new DeviceCommander(this);
		mDeviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra("divice_info");
		displayMode = getIntent().getIntExtra("dispalyMode", 0);
		deadband = getIntent().getDoubleExtra("deadband", 2);
		setActionBarTitle(getString(R.string.text_away_setting));
		View view = LayoutInflater.from(this).inflate(R.layout.hvac_away_setting_layout, null);
		mHeat = (EditText) view.findViewById(R.id.away_heat);
		mCool = (EditText) view.findViewById(R.id.away_cool);
		String unit = displayMode == 0 ? "℃" : "℉";
		((TextView) view.findViewById(R.id.away_heat_unit)).setText(unit);
		((TextView) view.findViewById(R.id.away_cool_unit)).setText(unit);
		view.findViewById(R.id.away_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isPct501()) {
			mowonsdkutil.queryPct501Away(mDeviceInfoBean);
		} else {
			mowonsdkutil.queryAwayTemp(mDeviceInfoBean);
		}
		showMyDialog();
	}

	private boolean isPct501() {
		return mDeviceInfoBean.getDeviceType() == 769;
	}

	private String show(double degrees) {
		return displayMode == 0 ? String.valueOf(degrees) : String.valueOf(ValueTable.toCode(degrees));
	}

	private double read(EditText input) {
		String text = input.getText().toString().trim();
		return displayMode == 0 ? Double.parseDouble(text) : ValueTable.fromCode(Integer.parseInt(text));
	}

	/**
	 * Checks both values and the deadband before sending; a wrong entry only shows a message.
	 */
	private void save() {
		double heat;
		double cool;
		try {
			heat = read(mHeat);
			cool = read(mCool);
		} catch (NumberFormatException e) {
			ToastUtil.show(this, R.string.text_invalid_value);
			return;
		}
		if (cool - heat < deadband) {
			ToastUtil.show(this, getString(R.string.text_deadband_error, displayMode == 0 ? String.valueOf(deadband) : String.valueOf(deadband * 9 / 5)));
			return;
		}
		if (isPct501()) {
			mowonsdkutil.setPct501AwayTemp(mDeviceInfoBean, heat, cool);
		} else {
			mowonsdkutil.setAwayTemp(mDeviceInfoBean, (int) Math.round(heat * 100), (int) Math.round(cool * 100));
		}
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
		case 1081:
			disMissMyDialog();
			if (bean.isResult()) {
				PCT501QueryAwayScheduleBean away = (PCT501QueryAwayScheduleBean) bean;
				mHeat.setText(show(away.getHeatTemper()));
				mCool.setText(show(away.getCoolTemper()));
			} else {
				ToastUtil.show(this, R.string.query_fail);
			}
			break;
		case 1085:
			disMissMyDialog();
			if (bean.isResult()) {
				PCT503QueryAwayTempBean away = (PCT503QueryAwayTempBean) bean;
				mHeat.setText(show(away.getAwayHeat() / 100.0));
				mCool.setText(show(away.getAwayCool() / 100.0));
			} else {
				ToastUtil.show(this, R.string.query_fail);
			}
			break;
		case 1080:
		case 1087:
			disMissMyDialog();
			if (bean.isResult()) {
				ToastUtil.show(this, R.string.edit_success);
				finish();
			} else {
				ToastUtil.show(this, R.string.edit_fail);
			}
			break;
		default:
			break;
		}
	}
}
