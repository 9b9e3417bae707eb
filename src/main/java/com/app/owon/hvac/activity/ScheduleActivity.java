package com.app.owon.hvac.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.ToastUtil;
import com.app.owon.util.ValueTable;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.PCT503ScheduleReturnBean;
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ScheduleReturnBean;
import owon.sdk.util.DeviceCommander;

/**
 * The weekly schedule a thermostat keeps: for each day (0 Sunday to 6 Saturday) up to four
 * periods, each a start time with its heat and cool setpoints. A PCT501 (type 769) reads a day
 * with 1077 and takes it with 1078, rows {minute, heat, cool} in degrees; a PCT502 or PCT503
 * reads with 1092 and takes with 1093, rows {minute, heat, cool} in hundredths of a degree.
 * Saving sends the shown day and every day ticked under "copy to". Setpoints are shown in the
 * thermostat's display mode, and cool must stay "deadband" degrees above heat (2 when the caller
 * passes none).
 */
public class ScheduleActivity extends BaseActionBarActivity {
	private static final int PERIODS = 4;
	private DeviceInfoBean mDeviceInfoBean;
	private double deadband;
	private int displayMode;
	private int day = 0;
	private int pending = 0;
	private RadioGroup mDays;
	private EditText[] mTimes = new EditText[PERIODS];
	private EditText[] mHeats = new EditText[PERIODS];
	private EditText[] mCools = new EditText[PERIODS];
	private CheckBox[] mCopies = new CheckBox[7];

	@Override
	public View setMainContainer() {
		mowonsdkutil = new DeviceCommander(this);
		mDeviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra("divice_info");
		deadband = getIntent().getDoubleExtra("deadband", 2);
		if (mDeviceInfoBean.getDeviceParameter() instanceof Pct501ParameterBean) {
			displayMode = ((Pct501ParameterBean) mDeviceInfoBean.getDeviceParameter()).getDisplayMode();
		} else if (mDeviceInfoBean.getDeviceParameter() instanceof Pct503ParameterBean) {
			displayMode = ((Pct503ParameterBean) mDeviceInfoBean.getDeviceParameter()).getDisplayMode();
		}
		setActionBarTitle(getString(R.string.text_thermostat_schedule));
		View view = LayoutInflater.from(this).inflate(R.layout.hvac_schedule_layout, null);
		int[] times = { R.id.schedule_time_0, R.id.schedule_time_1, R.id.schedule_time_2, R.id.schedule_time_3 };
		int[] heats = { R.id.schedule_heat_0, R.id.schedule_heat_1, R.id.schedule_heat_2, R.id.schedule_heat_3 };
		int[] cools = { R.id.schedule_cool_0, R.id.schedule_cool_1, R.id.schedule_cool_2, R.id.schedule_cool_3 };
		for (int i = 0; i < PERIODS; i++) {
			mTimes[i] = (EditText) view.findViewById(times[i]);
			mHeats[i] = (EditText) view.findViewById(heats[i]);
			mCools[i] = (EditText) view.findViewById(cools[i]);
		}
		int[] copies = { R.id.schedule_copy_0, R.id.schedule_copy_1, R.id.schedule_copy_2, R.id.schedule_copy_3,
				R.id.schedule_copy_4, R.id.schedule_copy_5, R.id.schedule_copy_6 };
		for (int i = 0; i < 7; i++) {
			mCopies[i] = (CheckBox) view.findViewById(copies[i]);
		}
		mDays = (RadioGroup) view.findViewById(R.id.schedule_days);
		mDays.check(R.id.schedule_day_0);
		mDays.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				day = group.indexOfChild(group.findViewById(checkedId));
				query();
			}
		});
		view.findViewById(R.id.schedule_save).setOnClickListener(new View.OnClickListener() {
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
		query();
	}

	private boolean isPct501() {
		return mDeviceInfoBean.getDeviceType() == 769;
	}

	private void query() {
		if (isPct501()) {
			mowonsdkutil.queryPct501Schedule(mDeviceInfoBean, day);
		} else {
			mowonsdkutil.queryPct503Schedule(mDeviceInfoBean, day);
		}
		showMyDialog();
	}

	private String show(double degrees) {
		return displayMode == 0 ? String.valueOf(degrees) : String.valueOf(ValueTable.toCode(degrees));
	}

	private double read(EditText input) {
		String text = input.getText().toString().trim();
		return displayMode == 0 ? Double.parseDouble(text) : ValueTable.fromCode(Integer.parseInt(text));
	}

	/**
	 * Fills the rows from the day's periods {minute, heat, cool} (degrees); rows beyond them are
	 * cleared.
	 */
	private void showDay(double[][] periods) {
		for (int i = 0; i < PERIODS; i++) {
			if (periods != null && i < periods.length) {
				int minute = (int) periods[i][0];
				mTimes[i].setText(String.format("%02d:%02d", minute / 60, minute % 60));
				mHeats[i].setText(show(periods[i][1]));
				mCools[i].setText(show(periods[i][2]));
			} else {
				mTimes[i].setText("");
				mHeats[i].setText("");
				mCools[i].setText("");
			}
		}
	}

	/**
	 * Reads the filled rows as {minute, heat, cool} in degrees. A row left empty is skipped; a row
	 * that cannot be read, or whose cool setpoint is less than the deadband above heat, shows a
	 * message and gives null.
	 */
	private double[][] readDay() {
		List<double[]> rows = new ArrayList<double[]>();
		for (int i = 0; i < PERIODS; i++) {
			String time = mTimes[i].getText().toString().trim();
			if (time.equals("") && mHeats[i].getText().toString().trim().equals("")
					&& mCools[i].getText().toString().trim().equals("")) {
				continue;
			}
			double[] row = new double[3];
			try {
				String[] hm = time.split(":");
				int hour = Integer.parseInt(hm[0]);
				int minute = Integer.parseInt(hm[hm.length - 1]);
				if (hm.length != 2 || hour > 23 || minute > 59) {
					throw new NumberFormatException(time);
				}
				row[0] = hour * 60 + minute;
				row[1] = read(mHeats[i]);
				row[2] = read(mCools[i]);
			} catch (RuntimeException e) {
				ToastUtil.show(this, R.string.text_invalid_value);
				return null;
			}
			if (row[2] - row[1] < deadband) {
				ToastUtil.show(this, getString(R.string.text_deadband_error,
						displayMode == 0 ? String.valueOf(deadband) : String.valueOf(deadband * 9 / 5)));
				return null;
			}
			rows.add(row);
		}
		return rows.toArray(new double[rows.size()][]);
	}

	private void save() {
		double[][] periods = readDay();
		if (periods == null) {
			return;
		}
		pending = 0;
		for (int d = 0; d < 7; d++) {
			if (d == day || mCopies[d].isChecked()) {
				if (isPct501()) {
					mowonsdkutil.setPct501Schedule(mDeviceInfoBean, d, periods);
				} else {
					int[][] hundredths = new int[periods.length][];
					for (int i = 0; i < periods.length; i++) {
						hundredths[i] = new int[] { (int) periods[i][0], (int) Math.round(periods[i][1] * 100),
								(int) Math.round(periods[i][2] * 100) };
					}
					mowonsdkutil.setPct503Schedule(mDeviceInfoBean, d, hundredths);
				}
				pending++;
			}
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
		case 1077:
			disMissMyDialog();
			if (bean.isResult()) {
				showDay(((ScheduleReturnBean) bean).getValues());
			} else {
				ToastUtil.show(this, R.string.query_fail);
			}
			break;
		case 1092:
			disMissMyDialog();
			if (bean.isResult()) {
				int[][] values = ((PCT503ScheduleReturnBean) bean).getValues();
				double[][] periods = null;
				if (values != null) {
					periods = new double[values.length][];
					for (int i = 0; i < values.length; i++) {
						periods[i] = new double[] { values[i][0], values[i][1] / 100.0, values[i][2] / 100.0 };
					}
				}
				showDay(periods);
			} else {
				ToastUtil.show(this, R.string.query_fail);
			}
			break;
		case 1078:
		case 1093:
			// One reply per day sent; the outcome shows once the last has come back, and a failed
			// day stops the count.
			if (!bean.isResult()) {
				pending = 0;
				disMissMyDialog();
				ToastUtil.show(this, R.string.edit_fail);
			} else if (pending > 0 && --pending == 0) {
				disMissMyDialog();
				ToastUtil.show(this, R.string.edit_success);
			}
			break;
		default:
			break;
		}
	}
}
