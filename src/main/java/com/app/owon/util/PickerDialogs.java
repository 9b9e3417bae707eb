package com.app.owon.util;

import java.util.ArrayList;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.app.FIBERSERV.R;
import com.app.owon.widget.ConfirmDialog;
import com.evmevex.qysdk.QYDaysIndex;

import owon.sdk.entity.TouSpecialDayBean;

/**
 * The pickers of the security log filters, the video playback day and the tariff special days.
 */
public class PickerDialogs {

	/** Months and days 0-based; clear is true when the range was cleared. */
	public interface TimeRangeListener {
		void onTimeRangeSelected(View v, int startYear, int startMonth, int startDay, int endYear,
				int endMonth, int endDay, boolean clear);
	}

	public interface ModeSelectListener {
		void onModeSelected(View v, int mode);
	}

	public interface OnStatusSelectListener {
		void onStatusSelected(View v, int position);
	}

	/** Month and day 0-based. */
	public interface OnDateSelectListener {
		void onDateSelected(View view, int year, int month, int day);
	}

	/** Month and day 1-based. Returning false keeps the dialog open. */
	public interface SpecialDayListener {
		boolean onSpecialDay(View v, int month, int day, String name);
	}

	/**
	 * A start and an end date. With flag 1 (a range is set) the pickers start at the range given,
	 * months and days 1-based; with flag 0 they start today. OK hands the dates back with months
	 * and days 0-based, Clear hands them back with clear set.
	 */
	public static Dialog createTimeRangeDialog(Activity activity, final View anchor, int flag,
			int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay,
			final TimeRangeListener listener) {
		View layout = activity.getLayoutInflater().inflate(R.layout.picker_time_range, null);
		final DatePicker start = (DatePicker) layout.findViewById(R.id.picker_range_start);
		final DatePicker end = (DatePicker) layout.findViewById(R.id.picker_range_end);
		if (flag == 1) {
			start.updateDate(startYear, startMonth - 1, startDay);
			end.updateDate(endYear, endMonth - 1, endDay);
		}
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onTimeRangeSelected(anchor, start.getYear(), start.getMonth(),
						start.getDayOfMonth() - 1, end.getYear(), end.getMonth(),
						end.getDayOfMonth() - 1, which == DialogInterface.BUTTON_NEGATIVE);
			}
		};
		return new AlertDialog.Builder(activity).setView(layout)
				.setPositiveButton(R.string.widget_ok, onClick)
				.setNegativeButton(R.string.widget_clear, onClick).create();
	}

	/** The arm-state filter of the action log: 0 all, 1 arming, 2 disarming. */
	public static Dialog createModeDialog(Activity activity, final View anchor, int mode,
			final ModeSelectListener listener) {
		return new AlertDialog.Builder(activity).setSingleChoiceItems(R.array.widget_action_modes,
				mode, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.onModeSelected(anchor, which);
					}
				}).create();
	}

	/** The status filter of the sensor log: 0 all, 1 alarms. */
	public static Dialog createStatusPicker(Activity activity, final View anchor, int position,
			final OnStatusSelectListener listener) {
		return new AlertDialog.Builder(activity).setSingleChoiceItems(R.array.widget_log_statuses,
				position, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.onStatusSelected(anchor, which);
					}
				}).create();
	}

	/**
	 * A day, month and day 0-based both ways; the days that hold recordings are listed above the
	 * picker.
	 */
	public static Dialog createDatePickerDialog(Context context, ArrayList<QYDaysIndex.Day> recordDays,
			int year, int month, int day, final OnDateSelectListener listener) {
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				listener.onDateSelected(view, year, month, dayOfMonth - 1);
			}
		}, year, month, day + 1);
		if (recordDays != null && !recordDays.isEmpty()) {
			StringBuilder days = new StringBuilder(context.getString(R.string.widget_record_days));
			for (QYDaysIndex.Day recordDay : recordDays) {
				days.append(' ').append(recordDay.getYear()).append('-').append(recordDay.getMonth())
						.append('-').append(recordDay.getDay());
			}
			dialog.setMessage(days);
		}
		return dialog;
	}

	/**
	 * Name, month and day of a tariff special day, starting from the bean given (null: a new
	 * day). Confirm hands them to the listener and closes the dialog when it returns true.
	 */
	public static ConfirmDialog showSpecialDayDialog(Activity activity, TouSpecialDayBean bean,
			final SpecialDayListener listener) {
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		View layout = activity.getLayoutInflater().inflate(R.layout.picker_special_day, null);
		final EditText name = (EditText) layout.findViewById(R.id.special_day_name);
		final NumberPicker month = (NumberPicker) layout.findViewById(R.id.special_day_month);
		final NumberPicker day = (NumberPicker) layout.findViewById(R.id.special_day_day);
		month.setMinValue(1);
		month.setMaxValue(12);
		day.setMinValue(1);
		day.setMaxValue(31);
		if (bean != null) {
			name.setText(bean.getName());
			month.setValue(bean.getMonth());
			day.setValue(bean.getDay());
		}
		dialog.setCustomView(layout);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener.onSpecialDay(v, month.getValue(), day.getValue(), name.getText().toString())) {
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}
}
