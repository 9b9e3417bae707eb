/*
 * Lists security log records, one row per LogInfoBean1. Each row shows a local date and time, a
 * device label with an icon drawn above it, and a status text. The time comes from the stored
 * area's hour offset, added in seconds to the record's UTC value, the same way as in the action
 * list. A switch on zone type picks the icon and status words from the status bits. Then bit 0 of
 * the alarm value colours the whole row red or white. The context must be a
 * SecurityRecordListActivity, as the constructor casts it.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.security.activity.SecurityRecordListActivity;
import com.app.owon.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.entity.LogInfoBean1;
import owon.sdk.util.SettingsStore;

public class SecurityRecordListAdapter extends BaseAdapter {
	private SecurityRecordListActivity activity;
	private List<LogInfoBean1> records;

	public SecurityRecordListAdapter(Context activity,
			List<LogInfoBean1> records) {
		super();
		this.activity = (SecurityRecordListActivity) activity;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SecurityRecordViewHolder holder = null;
		// A new row inflates the layout and caches its four child views in a holder, which is kept
		// as the view's tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.z_security_record_list_item, null, false);
			holder = new SecurityRecordViewHolder();
			holder.timeView = (TextView) convertView
					.findViewById(R.id.security_time);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.security_date);
			holder.equipView = (RadioButton) convertView
					.findViewById(R.id.security_equip);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.security_status);
			convertView.setTag(holder);
		} else {
			holder = (SecurityRecordViewHolder) convertView.getTag();
		}
		SettingsStore settingsStore = new SettingsStore(activity,
				"owon_info");
		// The offset is added in seconds: an area at -3 hours subtracts 10800 from the UTC value,
		// and an area at +5.75 hours adds 20700.
		Time stamp = TimeUtil.toTime((int) (getUtcOffset(settingsStore
				.getArea()) * 3600) + records.get(position).getUtc());
		Date date = new Date();
		// Date counts years from 1900 and months from 0, hence the two subtractions.
		date.setYear(stamp.year - 1900);
		date.setMonth(stamp.month - 1);
		date.setDate(stamp.monthDay);
		date.setHours(stamp.hour);
		date.setMinutes(stamp.minute);
		date.setSeconds(stamp.second);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		holder.dateView.setText(formatter.format(date));
		formatter = new SimpleDateFormat("HH:mm:ss");
		holder.timeView.setText(formatter.format(date));
		// Each listed zone type sets the name, icon and status text. Other zone types show the
		// name with no icon and no status text.
		switch (records.get(position).getZoneType()) {
		case 21:
			// The name must be non-null for equals. An empty name shows the IEEE value as the
			// label instead.
			if(records.get(position).getName().equals("")){
				holder.equipView.setText(records.get(position).getIeee());
			} else{
				holder.equipView.setText(records.get(position).getName());
			}
			
			// Declared in the first case but in scope for the whole switch, so later cases assign
			// content without declaring it again.
			String content = "";
			// Bits 0 and 1 (mask 3) choose the active text and drawable: status 1, 2 or 3 shows
			// open, while 0 or 4 shows closed.
			if ((records.get(position).getStatus() & 3) != 0) {
				content = activity.getResources().getString(R.string.text_open);
				holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.z_ha_list_door_open_mini, 0, 0);
			} else {
				content = activity.getResources().getString(
						R.string.text_closed);
				holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.z_ha_list_door_close_mini, 0, 0);
			}
			// Bit 2 (mask 4) adds a second line whatever the low bits hold. For example, status 5
			// shows open with disassembled on the line below, and status 4 shows closed then
			// disassembled.
			if ((records.get(position).getStatus() & 4) == 4) {
				content = content
						+ "\n"
						+ activity.getResources().getString(
								R.string.text_disassembled);
			}
			holder.statusView.setText(content);
			break;
		case 40:
			if(records.get(position).getName().equals("")){
				holder.equipView.setText(records.get(position).getIeee());
			} else{
				holder.equipView.setText(records.get(position).getName());
			}
			// This type keeps one icon whatever the status, as do 44, 43, 42 and 45. Only types 21
			// and 13 swap their icon on the low bits.
			holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.z_ha_list_smoke_mini, 0, 0);
			if ((records.get(position).getStatus() & 3) != 0) {
				content = activity.getResources().getString(
						R.string.text_smoking);
			} else {
				content = activity.getResources().getString(
						R.string.text_static);
			}
			if ((records.get(position).getStatus() & 4) == 4) {
				content = content
						+ "\n"
						+ activity.getResources().getString(
								R.string.text_disassembled);
			}
			holder.statusView.setText(content);
			break;
		case 44:
			if(records.get(position).getName().equals("")){
				holder.equipView.setText(records.get(position).getIeee());
			} else{
				holder.equipView.setText(records.get(position).getName());
			}
			// Active low bits show the move text here, the same text types 13 and 45 use.
			holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.sos_mini, 0, 0);
			if ((records.get(position).getStatus() & 3) != 0) {
				content = activity.getResources()
						.getString(R.string.text_move);
			} else {
				content = activity.getResources().getString(
						R.string.text_static);
			}
			if ((records.get(position).getStatus() & 4) == 4) {
				content = content
						+ "\n"
						+ activity.getResources().getString(
								R.string.text_disassembled);
			}
			holder.statusView.setText(content);
			break;
		case 43:
			if(records.get(position).getName().equals("")){
				holder.equipView.setText(records.get(position).getIeee());
			} else{
				holder.equipView.setText(records.get(position).getName());
			}
			holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.z_ha_list_gas_mini, 0, 0);
			if ((records.get(position).getStatus() & 3) != 0) {
				content = activity.getResources().getString(R.string.text_gas);
			} else {
				content = activity.getResources().getString(
						R.string.text_static);
			}
			if ((records.get(position).getStatus() & 4) == 4) {
				content = content
						+ "\n"
						+ activity.getResources().getString(
								R.string.text_disassembled);
			}
			holder.statusView.setText(content);
			break;
		case 42:
			if(records.get(position).getName().equals("")){
				holder.equipView.setText(records.get(position).getIeee());
			} else{
				holder.equipView.setText(records.get(position).getName());
			}
			holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.z_ha_list_water_mini, 0, 0);
			if ((records.get(position).getStatus() & 3) != 0) {
				content = activity.getResources().getString(R.string.text_water);
			} else {
				content = activity.getResources().getString(
						R.string.text_static);
			}
			if ((records.get(position).getStatus() & 4) == 4) {
				content = content
						+ "\n"
						+ activity.getResources().getString(
								R.string.text_disassembled);
			}
			holder.statusView.setText(content);
			break;
		case 13:
			if(records.get(position).getName().equals("")){
				holder.equipView.setText(records.get(position).getIeee());
			} else{
				holder.equipView.setText(records.get(position).getName());
			}
			// Both the text and the icon change with the low bits, as for type 21.
			if ((records.get(position).getStatus() & 3) != 0) {
				content = activity.getResources().getString(R.string.text_move);
				holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.z_ha_list_motion_move_mini, 0, 0);
			} else {
				content = activity.getResources().getString(
						R.string.text_static);
				holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.z_ha_list_motion_static_mini, 0, 0);
			}
			if ((records.get(position).getStatus() & 4) == 4) {
				content = content
						+ "\n"
						+ activity.getResources().getString(
								R.string.text_disassembled);
			}
			holder.statusView.setText(content);
			break;
		case 45:
			if(records.get(position).getName().equals("")){
				holder.equipView.setText(records.get(position).getIeee());
			} else{
				holder.equipView.setText(records.get(position).getName());
			}
			holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.vibration_mini, 0, 0);
			if ((records.get(position).getStatus() & 3) != 0) {
				content = activity.getResources().getString(R.string.text_move);
			} else {
				content = activity.getResources().getString(
						R.string.text_static);
			}
			if ((records.get(position).getStatus() & 4) == 4) {
				content = content
						+ "\n"
						+ activity.getResources().getString(
								R.string.text_disassembled);
			}
			holder.statusView.setText(content);
			break;
		default:
			if(records.get(position).getName().equals("")){
				holder.equipView.setText(records.get(position).getIeee());
			} else{
				holder.equipView.setText(records.get(position).getName());
			}
			// Clearing the drawable and the status text stops a recycled view from keeping the
			// icon or words of its previous row.
			holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.statusView.setText("");
			break;
		}
		// Every branch sets all four colours, so a recycled row never keeps an earlier row's
		// colour. Alarm value 3 has bit 0 set and shows red, while 2 shows white.
		if ((records.get(position).getAlarm() & 1) == 1) {
			holder.equipView.setTextColor(android.graphics.Color.RED);
			holder.timeView.setTextColor(android.graphics.Color.RED);
			holder.dateView.setTextColor(android.graphics.Color.RED);
			holder.statusView.setTextColor(android.graphics.Color.RED);
		} else {
			holder.equipView.setTextColor(android.graphics.Color.WHITE);
			holder.timeView.setTextColor(android.graphics.Color.WHITE);
			holder.dateView.setTextColor(android.graphics.Color.WHITE);
			holder.statusView.setTextColor(android.graphics.Color.WHITE);
		}
		return convertView;
	}

	private class SecurityRecordViewHolder {
		/**
		 * Holds the four child views of one row so a recycled row is rebound without lookups.
		 */
		TextView timeView, dateView, statusView;
		RadioButton equipView;
	}

	/**
	 * 获取时区的偏移值
	 */
	private float getUtcOffset(String timeZoneId) {
		// Works like the action list's conversion, using the zone offset at the current moment
		// with daylight saving included. +20,700,000 ms splits into 5 h and 45 min and is returned
		// as 5.75. A negative offset subtracts the minute part, so -9,000,000 ms gives -2.5.
		int offset = TimeZone.getTimeZone(timeZoneId).getOffset(
				Calendar.getInstance().getTimeInMillis());
		int abs = Math.abs(offset);
		int hour = abs / (60 * 60 * 1000);
		int min = abs / 60000 % 60;
		if (offset < 0) {
			float defOffset = Float.valueOf("-" + String.valueOf(hour) + ".0")
					.floatValue();
			return defOffset - (float) (min / 60.0);
		}
		float offset2 = Float.valueOf(String.valueOf(hour) + ".0").floatValue();
		return offset2 + (float) (min / 60.0);
	}
}
