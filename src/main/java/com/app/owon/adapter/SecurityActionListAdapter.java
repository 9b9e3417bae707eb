/*
 * Lists arm and disarm actions, one row per ActionInfoBean, each showing a local date, a local
 * time and a status text. On each getView call the area is read from the "owon_info" settings
 * store and turned into an hour offset by getUtcOffset. That offset, in seconds, is added to the
 * action's UTC value before formatting. The context passed in must be a
 * SecurityActionListActivity, because the constructor casts it.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.security.activity.SecurityActionListActivity;
import com.app.owon.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.entity.ActionInfoBean;
import owon.sdk.util.SettingsStore;

public class SecurityActionListAdapter extends BaseAdapter {
	private SecurityActionListActivity activity;
	private List<ActionInfoBean> actions;

	public SecurityActionListAdapter(Context activity,
			List<ActionInfoBean> actions) {
		super();
		this.activity = (SecurityActionListActivity) activity;
		this.actions = actions;
	}

	@Override
	public int getCount() {
		return actions.size();
	}

	@Override
	public Object getItem(int position) {
		return actions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SecurityActionViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.z_security_action_list_item, null, false);
			holder = new SecurityActionViewHolder();
			holder.timeView = (TextView) convertView
					.findViewById(R.id.security_time);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.security_date);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.security_status);
			convertView.setTag(holder);
		} else {
			holder = (SecurityActionViewHolder) convertView.getTag();
		}
		SettingsStore settingsStore = new SettingsStore(activity,
				"owon_info");
		// Hours times 3600 gives seconds: an area at +5.5 hours adds 19800, and the int cast drops
		// any fraction of a second.
		Time stamp = TimeUtil.toTime((int) (getUtcOffset(settingsStore
				.getArea()) * 3600) + actions.get(position).getUtc());
		Date date = new Date();
		// Date counts years from 1900 and months from 0, so the Time month is lowered by one.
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
		// Status 1 and 0 set their texts. Any other value leaves the text a recycled view already
		// had.
		if (actions.get(position).getAstatus() == 1) {
			holder.statusView.setText(R.string.text_arming);
		} else if (actions.get(position).getAstatus() == 0) {
			holder.statusView.setText(R.string.text_disarming);
		}
		return convertView;
	}

	private class SecurityActionViewHolder {
		TextView timeView, dateView, statusView;
	}

	/**
	 * 获取时区的偏移值
	 */
	private float getUtcOffset(String timeZoneId) {
		// Reads the zone's offset in milliseconds at the current moment, so daylight saving
		// counts, then splits it into whole hours and leftover minutes. For -9,000,000 ms this
		// gives 2 h 30 min and returns -2.5. An unknown ID falls back to GMT and gives 0.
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
