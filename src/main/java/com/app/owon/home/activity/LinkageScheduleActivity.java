/*
 * Lets the user choose whether a linkage schedule runs all day or only between a start and an end
 * time. The stored times are shifted by the saved timezone for display, and changes are sent back
 * to the device. onCreate reads the LinkageScheduleBean from the intent, and initview must build
 * the pickers and radio buttons before initdata fills them. Saving takes two replies. The save
 * button sends the schedule and shows a dialog. A successful 1161 reply copies the picker values
 * into the bean and calls saveSchedule, and the 1160 reply that follows closes the dialog and, on
 * success, the screen.
 */
package com.app.owon.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.ToastUtil;
import com.app.owon.numberpicker.NumberPicker;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LinkageScheduleBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

public class LinkageScheduleActivity extends BaseActionBarActivity {

	private NumberPicker start_hourPicker;
	private NumberPicker start_minutePicker;
	private NumberPicker end_hourPicker;
	private NumberPicker end_minutePicker;

	/**
	 * Schedule being edited; start and end are minutes of the day, and a negative start marks a
	 * range that crosses midnight.
	 */
	private LinkageScheduleBean mschedulebean;
	/**
	 * alltime and timebucket are kept mutually exclusive by their own listeners: checking one
	 * unchecks the other.
	 */
	RadioButton alltime;
	RadioButton timebucket;
	/**
	 * Source of the timezone offset, which is multiplied by 60 to give minutes.
	 */
	SettingsStore mSharePreferenceUtil;

	View saveBtn;
	View savedBtn;

	@Override
	public View setMainContainer() {
		return this.getLayoutInflater().inflate(R.layout.light_bindpir_schedule, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBarRightView(this.getLayoutInflater().inflate(R.layout.action_bat_right_save_saved, null));

		setActionBarTitle(getResources().getString(R.string.text_schedulesetting));
		mowonsdkutil = new DeviceCommander(LinkageScheduleActivity.this);

		Intent intent = getIntent();
		mschedulebean = (LinkageScheduleBean) intent.getSerializableExtra("divice_info");
		mSharePreferenceUtil = new SettingsStore(getContext(), "owon_info");
		initview();
		initdata();
		
	}

	private void initdata() {
		// A range of 0 to 1440, or equal start and end, counts as all day; any other pair is
		// converted for the pickers.
		if ((mschedulebean.getStartTime() == 0 && mschedulebean.getEndTime() == 1440)
				|| mschedulebean.getStartTime() == mschedulebean.getEndTime()) {
			alltime.setChecked(true);
		} else {
			timebucket.setChecked(true);
			int startTime = mschedulebean.getStartTime();
			int endTime = mschedulebean.getEndTime();
			float timezone = mSharePreferenceUtil.getTimezone();

			// shift the stored times by the timezone offset (in minutes)
			if (startTime < 0 && startTime != -timezone * 60) {
				// A negative start is first lifted by a day unless it exactly cancels the offset.
				// Example with timezone 8: start -120 becomes 1320, plus 480 is 1800, then wraps
				// to 360 and shows as 06:00.
				startTime = (int) (startTime + 1440);
			}
			startTime = (int) (startTime + timezone * 60);
			// The compound assignment narrows the float sum back to int, dropping any fractional
			// minute.
			endTime += timezone * 60;

			// Each value wraps once in each direction; exactly 1440 is kept and shows as hour 24,
			// which the hour pickers allow.
			if (startTime < 0) {
				startTime = startTime + 1440;
			}
			if (startTime > 1440) {
				startTime = startTime - 1440;
			}
			if (endTime < 0) {
				endTime = endTime + 1440;
			}
			if (endTime > 1440) {
				endTime = endTime - 1440;
			}

			int start_hour = startTime / 60;
			int end_hour = endTime / 60;
			int end_min = endTime % 60;
			int start_min = startTime % 60;
			start_hourPicker.setValue(start_hour);
			start_minutePicker.setValue(start_min);
			end_hourPicker.setValue(end_hour);
			end_minutePicker.setValue(end_min);
		}

	}

	/**
	 * alltime is checked before its listener is attached, so that first check does not call
	 * enableNumber; initpicker disables the pickers instead.
	 */
	private void initview() {
		saveBtn = findViewById(R.id.actionbar_right_save);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the bean as it stands; the picker values are copied into it only when the
				// 1161 reply reports success.
				mowonsdkutil.sendSchedule(mschedulebean);
				showMyDialog();
			}
		});
		
		savedBtn = findViewById(R.id.actionbar_right_saved);
		savedBtn.setVisibility(View.GONE);

		start_hourPicker = (NumberPicker) findViewById(R.id.linkage_schedule_start_h);
		start_minutePicker = (NumberPicker) findViewById(R.id.linkage_schedule_start_m);

		end_hourPicker = (NumberPicker) findViewById(R.id.linkage_schedule_end_h);
		end_minutePicker = (NumberPicker) findViewById(R.id.linkage_schedule_end_m);

		initpicker();

		alltime = (RadioButton) findViewById(R.id.linkage_alltime);
		alltime.setChecked(true);
		timebucket = (RadioButton) findViewById(R.id.linkage_timebucket);
		timebucket.setChecked(false);
		alltime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					enableNumber(false);
					timebucket.setChecked(false);
				}
			}
		});
		timebucket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					enableNumber(true);
					alltime.setChecked(false);
				}
			}
		});
	}

	/**
	 * The hour pickers run from 0 to 24 so that an end of 24:00 (1440 minutes) can be shown.
	 * Defaults are 00:00 to 24:00, with every picker disabled until a time range is chosen.
	 */
	private void initpicker() {
		start_hourPicker.setMaxValue(24);
		start_hourPicker.setMinValue(0);

		start_hourPicker.setFocusable(true);
		start_hourPicker.setFocusableInTouchMode(true);
		start_hourPicker.setValue(0);

		start_minutePicker.setMaxValue(59);
		start_minutePicker.setMinValue(0);

		start_minutePicker.setFocusable(true);
		start_minutePicker.setFocusableInTouchMode(true);
		start_minutePicker.setValue(0);

		end_hourPicker.setMaxValue(24);
		end_hourPicker.setMinValue(0);

		end_hourPicker.setFocusable(true);
		end_hourPicker.setFocusableInTouchMode(true);
		end_hourPicker.setValue(24);

		end_minutePicker.setMaxValue(59);
		end_minutePicker.setMinValue(0);

		end_minutePicker.setFocusable(true);
		end_minutePicker.setFocusableInTouchMode(true);
		end_minutePicker.setValue(0);
		enableNumber(false);
	}

	void enableNumber(boolean enable) {
		start_hourPicker.setEnabled(enable);
		start_minutePicker.setEnabled(enable);
		end_hourPicker.setEnabled(enable);
		end_minutePicker.setEnabled(enable);
	}

	@Override
	public void getMessage(ResponseBean mresponseBean) {

	}

	/**
	 * Handles the two replies of the save sequence after the base class has seen the message.
	 */
	@Override
	public void getMessage(int order, BaseBean mbaseBean) {
		super.getMessage(order, mbaseBean);
		switch (order) {
		case 1161:
			if (mbaseBean.isResult()) {
				if (alltime.isChecked()) {
					mschedulebean.setStartTime(0);
					mschedulebean.setEndTime(1440);
				} else {
					// Picker values become minutes of the day, e.g. 22:30 is 22*60+30 = 1350.
					mschedulebean
							.setStartTime(start_hourPicker.getValue() * 60 + start_minutePicker.getValue());
					mschedulebean.setEndTime(end_hourPicker.getValue() * 60 + end_minutePicker.getValue());
				}
				Log.e("memeda", mschedulebean.getStartTime() + " memeda start");
				// a range crossing midnight is stored with a negative start time
				if (mschedulebean.getStartTime() > mschedulebean.getEndTime()) {
					// Example: 22:00 to 06:00 gives start 1320 > end 360, so start becomes
					// -(1440-1320) = -120.
					mschedulebean.setStartTime(-(1440 - mschedulebean.getStartTime()));
				}
				mowonsdkutil.saveSchedule( LinkageScheduleActivity.this,mschedulebean);
			} else {
				this.disMissMyDialog();
				ToastUtil.show(getContext(), R.string.set_schedule_failed);
			}
			break;
		// Reply to saveSchedule: the dialog closes either way, but the screen closes only on
		// success.
		case 1160:
			this.disMissMyDialog();
			if (mbaseBean.isResult()) {
				finish();
			} else {
				ToastUtil.show(getContext(), R.string.set_schedule_failed);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Back finishes the activity and still passes the key on to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
