/*
 * Lists the device's schedules and lets the user add, enable or disable, and delete them. Each
 * visit starts with reload, which asks for the schedule count. A positive count leads to a request
 * for that many rows, and the 1116 reply replaces mRows and refreshes the adapter. Each change
 * request shows the waiting dialog, and its successful reply calls reload, so the list is read
 * back from the device after every change. The result is set to RESULT_OK when the screen is
 * built, so every way of leaving returns it.
 */
package com.app.owon.hvac.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_WA201QueryScheduleBean;
import owon.sdk.entity.z_WA201QueryScheduleCountBean;
import owon.sdk.util.DeviceCommander;

/**
 * The schedules an air conditioner controller (WA201) keeps: at a time on the chosen weekdays it
 * switches to a mode (1 heat, 2 cool, 3 auto, 4 dry, 5 off, 6 fan only) with a setpoint in
 * degrees. The list is the count (1115) then the rows (1116, rows {weeks, minute, mode, setpoint,
 * enabled} in local time, weeks bit 0 Sunday); add is 1117, delete 1118 and enable 1119, each
 * followed by a reload. Opened for result with the device under "divice_info".
 */
public class WA201ScheduleListActivity extends BaseActionBarActivity {
	/**
	 * Entry d names the day of weeks bit d, starting with Sunday.
	 */
	private static final int[] DAY_TEXT = { R.string.schedule_sun, R.string.schedule_mon, R.string.schedule_tue,
			R.string.schedule_wed, R.string.schedule_thu, R.string.schedule_fri, R.string.schedule_sat };
	/**
	 * Indexed by mode minus one.
	 */
	private static final int[] MODE_TEXT = { R.string.text_heat, R.string.text_cool, R.string.text_auto, R.string.text_dry,
			R.string.text_off, R.string.text_fan_only };
	private DeviceInfoBean mDeviceInfoBean;
	/**
	 * Kept from the last successful 1116 reply; delete passes it to the device commander.
	 */
	private z_WA201QueryScheduleBean mSchedules;
	/**
	 * Starts empty, so getCount is 0 before the first reply and the adapter never reads null.
	 */
	private Integer[][] mRows = new Integer[0][];
	private BaseAdapter mAdapter;
	private EditText mTime;
	private EditText mSetpoint;
	/**
	 * mWeeks[d] is the box for weeks bit d.
	 */
	private CheckBox[] mWeeks = new CheckBox[7];
	private RadioGroup mMode;

	@Override
	public View setMainContainer() {
		mowonsdkutil = new DeviceCommander(this);
		mDeviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra("divice_info");
		setActionBarTitle(getString(R.string.text_schedule));
		setResult(Activity.RESULT_OK);
		View view = LayoutInflater.from(this).inflate(R.layout.hvac_wa201_schedule_list_layout, null);
		mTime = (EditText) view.findViewById(R.id.schedule_time);
		mSetpoint = (EditText) view.findViewById(R.id.schedule_setpoint);
		int[] weeks = { R.id.schedule_week_0, R.id.schedule_week_1, R.id.schedule_week_2, R.id.schedule_week_3,
				R.id.schedule_week_4, R.id.schedule_week_5, R.id.schedule_week_6 };
		for (int i = 0; i < 7; i++) {
			mWeeks[i] = (CheckBox) view.findViewById(weeks[i]);
		}
		mMode = (RadioGroup) view.findViewById(R.id.schedule_mode);
		// A mode is checked from the start, so add always finds a checked button.
		mMode.check(R.id.schedule_mode_1);
		view.findViewById(R.id.schedule_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				add();
			}
		});
		mAdapter = new BaseAdapter() {
			public int getCount() {
				return mRows.length;
			}

			public Object getItem(int position) {
				return mRows[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(final int position, View row, ViewGroup parent) {
				if (row == null) {
					row = LayoutInflater.from(getContext()).inflate(R.layout.hvac_wa201_schedule_item, parent, false);
				}
				final Integer[] schedule = mRows[position];
				((TextView) row.findViewById(R.id.schedule_text)).setText(describe(schedule));
				CheckBox enable = (CheckBox) row.findViewById(R.id.schedule_enable);
				// Rows are reused. The old listener is removed before setChecked; otherwise
				// setting the state would send an enable request for the row shown here before.
				enable.setOnCheckedChangeListener(null);
				enable.setChecked(schedule[4] != 0);
				enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button, boolean checked) {
						// Sends the row's position, weeks and minute with the new state. The 1119
						// reply then reloads the list.
						mowonsdkutil.enableWa201Schedule(getContext(), mDeviceInfoBean, position, schedule[0], schedule[1], checked);
						showMyDialog();
					}
				});
				row.findViewById(R.id.schedule_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Delete passes the last query result with the row's position, weeks,
						// minute and enabled flag. The 1118 reply reloads the list.
						mowonsdkutil.setWa201Schedule(getContext(), mSchedules, position, schedule[0], schedule[1], schedule[4] != 0);
						showMyDialog();
					}
				});
				return row;
			}
		};
		((ListView) view.findViewById(R.id.schedule_list)).setAdapter(mAdapter);
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		reload();
	}

	private void reload() {
		mowonsdkutil.queryWa201ScheduleCount(mDeviceInfoBean);
		showMyDialog();
	}

	/** "Mon Wed 07:30 Heat 22" */
	private String describe(Integer[] schedule) {
		// Days come first, then the time, mode and setpoint. For example, weeks 10 (bits 1 and 3),
		// minute 450, mode 1 and setpoint 22 give Mon Wed 07:30 Heat 22.
		StringBuilder text = new StringBuilder();
		for (int d = 0; d < 7; d++) {
			if ((schedule[0] & (1 << d)) != 0) {
				text.append(getString(DAY_TEXT[d])).append(' ');
			}
		}
		text.append(String.format("%02d:%02d", schedule[1] / 60, schedule[1] % 60));
		// A mode outside 1 to 6 adds no text, so the setpoint follows the time directly.
		if (schedule[2] >= 1 && schedule[2] <= MODE_TEXT.length) {
			text.append(' ').append(getString(MODE_TEXT[schedule[2] - 1]));
		}
		return text.append(' ').append(schedule[3]).toString();
	}

	/**
	 * Needs a time hh:mm, at least one weekday and a whole-degree setpoint; otherwise only a
	 * message shows.
	 */
	private void add() {
		// Each checked box d sets bit d, e.g. Monday and Wednesday give 2 + 8 = 10.
		int weeks = 0;
		for (int d = 0; d < 7; d++) {
			if (mWeeks[d].isChecked()) {
				weeks |= 1 << d;
			}
		}
		int minute;
		int setpoint;
		try {
			// "7:30" gives hour 7 and minute 30. "730" gives one part, which is read as both hour
			// and minute and then rejected by the length check.
			String[] hm = mTime.getText().toString().trim().split(":");
			int hour = Integer.parseInt(hm[0]);
			int min = Integer.parseInt(hm[hm.length - 1]);
			// An empty weekday set goes to the same catch, so every invalid input shows the same
			// message.
			if (hm.length != 2 || hour > 23 || min > 59 || weeks == 0) {
				throw new NumberFormatException();
			}
			// For example, 07:30 becomes 7 * 60 + 30 = 450 minutes after midnight.
			minute = hour * 60 + min;
			setpoint = Integer.parseInt(mSetpoint.getText().toString().trim());
		} catch (NumberFormatException e) {
			ToastUtil.show(this, R.string.text_invalid_value);
			return;
		}
		// The mode is the checked button's position in the group plus one, so the button order
		// sets the mode number.
		int mode = mMode.indexOfChild(mMode.findViewById(mMode.getCheckedRadioButtonId())) + 1;
		mowonsdkutil.addWa201Schedule(this, mDeviceInfoBean, weeks, minute, mode, setpoint);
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
		case 1115:
			if (!bean.isResult()) {
				disMissMyDialog();
				ToastUtil.show(this, R.string.query_fail);
			} else if (((z_WA201QueryScheduleCountBean) bean).getCount() > 0) {
				mowonsdkutil.queryWa201Schedules(this, mDeviceInfoBean, 0, ((z_WA201QueryScheduleCountBean) bean).getCount());
			} else {
				disMissMyDialog();
				mRows = new Integer[0][];
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 1116:
			disMissMyDialog();
			if (bean.isResult()) {
				mSchedules = (z_WA201QueryScheduleBean) bean;
				// A null value is treated as no rows.
				mRows = mSchedules.getValue() == null ? new Integer[0][] : mSchedules.getValue();
				mAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(this, R.string.query_fail);
			}
			break;
		case 1117:
		case 1118:
		case 1119:
			// After a successful change the dialog stays up until the reload's replies close it.
			if (bean.isResult()) {
				reload();
			} else {
				disMissMyDialog();
				ToastUtil.show(this, R.string.setup_fail);
			}
			break;
		default:
			break;
		}
	}
}
