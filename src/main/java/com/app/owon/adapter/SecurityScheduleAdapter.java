/*
 * Lists the entries of a security schedule, each an Integer[4] row of {weekday bitmask, minutes
 * after midnight, arming flag, switch flag}. The constructor sorts the rows and writes the sorted
 * array back into the bean, so a row's list position equals its index in the bean when passed to
 * SecurityScheduleListActivity. getView shows the time as HH:MM, the days through formatDays, and
 * colours and labels from the two flags. Tapping the switch calls onEnable with the opposite of
 * its current state, and the delete button calls onDelete only after a ConfirmDialog is accepted.
 * showArrow picks whether rows show an arrow or the delete button.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.security.activity.SecurityScheduleListActivity;
import com.app.owon.widget.ConfirmDialog;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import owon.sdk.entity.z_SecurityQueryScheduleBean;

public class SecurityScheduleAdapter extends BaseAdapter {

	/**
	 * Cast from the constructor's Context; the adapter calls onEnable, onDelete and resource
	 * lookups on it, so it must be a SecurityScheduleListActivity.
	 */
	private SecurityScheduleListActivity context;
	/**
	 * Row count taken from the bean's array length; stays 0 when the bean is null, so the list
	 * never asks getView or getItem for a row.
	 */
	private int count;
	private z_SecurityQueryScheduleBean schedule;
	private boolean showArrow;
	/**
	 * 删除确认弹框
	 */
	ConfirmDialog dialog;
	/**
	 * Row whose deletion awaits confirmation; -1 until confirmDelete first runs.
	 */
	private int deletePosition = -1;

	/**
	 * Copies the rows into ScheduleItem objects, sorts them, and builds a new n×4 array with the
	 * same column layout [week, time, arming, switch]; s1 holds the time and s2 the week. An empty
	 * input gives an empty array, and a row shorter than four columns throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Integer[][] sortSchedules(Integer[][] str) {
		// 时间（分钟）
		Integer s1;
		// 星期
		Integer s2;
		// 布防撤防
		Integer s3;
		// 开关状态
		Integer s4;
		List<ScheduleItem> ls = new ArrayList<>();
		for (int i = 0; i < str.length; i++) {
			s2 = str[i][0];
			s1 = str[i][1];
			s3 = str[i][2];
			s4 = str[i][3];
			ls.add(new ScheduleItem(s2, s1, s3, s4));
		}
		// Rows are ordered by minutes ascending, then by weekday mask, then by switch state, then
		// by arming. For example, a row at 420 sorts before one at 480, and two rows at 480 with
		// masks 65 and 62 put the 62 row first.
		Collections.sort(ls, new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {
				return compareItems((ScheduleItem) obj1, (ScheduleItem) obj2);
			}

			public int compareItems(ScheduleItem a1, ScheduleItem a2) {
				int flag = a1.getTime().compareTo(a2.getTime());
				if (flag == 0) {
					// 时间相同时按星期升序
					flag = a1.getWeek().compareTo(a2.getWeek());
					if (flag == 0) {
						flag = a1.getSwitchState().compareTo(a2.getSwitchState());
						if (flag == 0) {
							flag = a1.getArming() != a2.getArming() ? (a1.getArming() > a2.getArming() ? 1 : -1) : 0;
						} else {
							flag = a1.getSwitchState() != a2.getSwitchState()
									? (a1.getSwitchState() > a2.getSwitchState() ? 1 : -1) : 0;
						}
					} else {
						flag = a1.getWeek() != a2.getWeek() ? (a1.getWeek() > a2.getWeek() ? 1 : -1) : 0;
					}
					return flag;
				} else
					return flag;
			}
		});
		// Array.newInstance builds Integer[size][4] with null cells, which are each filled below
		// from the sorted items.
		Integer[][] all = (Integer[][]) Array.newInstance(Integer.class, ls.size(), 4);
		for (int i = 0; i < ls.size(); i++) {
			all[i][0] = ls.get(i).getWeek();
			all[i][1] = ls.get(i).getTime();
			all[i][2] = ls.get(i).getArming();
			all[i][3] = ls.get(i).getSwitchState();
		}
		return all;
	}

	static private class ScheduleItem {
		private Integer week;
		private Integer time;
		private Integer arming;
		private Integer switchState;

		public ScheduleItem(Integer week, Integer time, Integer arming, Integer switchState) {
			this.week = week;
			this.time = time;
			this.arming = arming;
			this.switchState = switchState;
		}

		public Integer getWeek() {
			return week;
		}

		public Integer getTime() {
			return time;
		}

		public Integer getArming() {
			return arming;
		}

		public Integer getSwitchState() {
			return switchState;
		}
	}

	public SecurityScheduleAdapter(Context context, z_SecurityQueryScheduleBean schedule, boolean showArrow) {
		if (null != schedule) {
			this.context = (SecurityScheduleListActivity) context;
			this.showArrow = showArrow;
			// Length is read before sorting; sortSchedules returns an array of the same length, so
			// count still matches.
			this.count = schedule.getValue().length;
			Integer[][] str = schedule.getValue();
			Integer[][] all = sortSchedules(str);
			// Writing back the sorted array makes the positions used by getItem and the activity
			// callbacks follow the order in which the rows are drawn.
			schedule.setValue(all);
			this.schedule = schedule;
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return schedule.getValue()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ScheduleViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.z_security_schedule_list_item, null, false);
			holder = new ScheduleViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.weekText = (TextView) convertView.findViewById(R.id.week);
			holder.switchLayout = (LinearLayout) convertView.findViewById(R.id.security_schedule_switch);
			holder.armingText = (TextView) convertView.findViewById(R.id.security_schedule_arming);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);
			holder.arrowLayout = (LinearLayout) convertView.findViewById(R.id.jiantou);
			holder.background = convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (ScheduleViewHolder) convertView.getTag();
		}
		if (!showArrow) {
			holder.arrowLayout.setVisibility(View.GONE);
			holder.deleteLayout.setVisibility(View.VISIBLE);
		} else {
			holder.arrowLayout.setVisibility(View.VISIBLE);
			holder.deleteLayout.setVisibility(View.GONE);
		}

		final ScheduleViewHolder finalHolder = holder;
		// Listeners are replaced on each bind so that the captured position belongs to the row now
		// shown, not to the row the view was first made for.
		holder.switchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected state mirrors the switch flag set further down, so a tap asks the
				// activity for the opposite state; this handler does not change the view itself.
				if (finalHolder.switchLayout.isSelected()) {
					context.onEnable(position, false);
				} else {
					context.onEnable(position, true);
				}
			}
		});
		holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete(position);
			}
		});
		if (null != schedule) {
			// Column 1 holds minutes after midnight. For example, 485 gives 485 / 60 = 8 and 485 %
			// 60 = 5, shown as 08:05.
			Integer[][] value = schedule.getValue();
			// 把分钟转换成小时（数值上相当于是除以60）并按“00:00”格式展示给用户
			holder.timeText.setText(
					String.format("%02d:%02d", value[position][1] / 60, value[position][1] % 60));
			holder.weekText.setText(formatDays(value[position][0]));
			// A switch flag of 1 selects the switch and colours the background and texts white;
			// any other value clears it and uses gray (75, 75, 75).
			if (value[position][3] == 1) {
				holder.switchLayout.setSelected(true);
				holder.background.setBackgroundColor(Color.rgb(255, 255, 255));
				holder.timeText.setTextColor(Color.rgb(255, 255, 255));
				holder.weekText.setTextColor(Color.rgb(255, 255, 255));
				holder.armingText.setTextColor(Color.rgb(255, 255, 255));
			} else {
				holder.switchLayout.setSelected(false);
				holder.background.setBackgroundColor(Color.rgb(75, 75, 75));
				holder.timeText.setTextColor(Color.rgb(75, 75, 75));
				holder.weekText.setTextColor(Color.rgb(75, 75, 75));
				holder.armingText.setTextColor(Color.rgb(75, 75, 75));
			}
			// An arming flag of 1 shows the arming label; any other value shows the disarming
			// label.
			if (value[position][2] == 1) {
				holder.armingText.setText(R.string.text_arming);
			} else {
				holder.armingText.setText(R.string.text_disarming);
			}
		}
		return convertView;
	}

	/**
	 * Bit 0 is Sunday up to bit 6 Saturday, and bit 7 marks a one-off schedule that takes
	 * precedence over the rest. The exact masks 0b111110 (Monday to Friday), 0b1000001 (Sunday and
	 * Saturday) and 0b1111111 get the weekdays, weekends and everyday labels. Any other mask lists
	 * day names from Sunday upward, each followed by a space; for example, 21 = 0b10101 gives the
	 * Sunday, Tuesday and Thursday names, and 0 gives an empty string.
	 */
	public String formatDays(int days) {
		String text = "";
		if ((Integer.valueOf(days & 0b10000000)) == 0b10000000) {
			text = context.getResources().getString(R.string.schedule_once);
		} else if ((Integer.valueOf(days)) == 0b111110) {
			text = context.getResources().getString(R.string.schedule_weekdays);
		} else if ((Integer.valueOf(days)) == 0b1000001) {
			text = context.getResources().getString(R.string.schedule_weekends);
		} else if ((Integer.valueOf(days)) == 0b1111111) {
			text = context.getResources().getString(R.string.schedule_everyday);
		} else {
			if ((Integer.valueOf(days & 0b1)) == 0b1) {
				text = context.getResources().getString(R.string.schedule_sun) + " ";
			}
			if ((Integer.valueOf(days & 0b10)) == 0b10) {
				text = text + context.getResources().getString(R.string.schedule_mon) + " ";
			}
			if ((Integer.valueOf(days & 0b100)) == 0b100) {
				text = text + context.getResources().getString(R.string.schedule_tue) + " ";
			}
			if ((Integer.valueOf(days & 0b1000)) == 0b1000) {
				text = text + context.getResources().getString(R.string.schedule_wed) + " ";
			}
			if ((Integer.valueOf(days & 0b10000)) == 0b10000) {
				text = text + context.getResources().getString(R.string.schedule_thu) + " ";
			}
			if ((Integer.valueOf(days & 0b100000)) == 0b100000) {
				text = text + context.getResources().getString(R.string.schedule_fri) + " ";
			}
			if ((Integer.valueOf(days & 0b1000000)) == 0b1000000) {
				text = text + context.getResources().getString(R.string.schedule_sat) + " ";
			}
		}
		return text;
	}

	class ScheduleViewHolder {
		TextView timeText;
		TextView weekText;
		LinearLayout switchLayout;
		TextView armingText;
		LinearLayout deleteLayout;
		LinearLayout arrowLayout;
		View background;
	}

	/**
	 * Null-safe; the field is not cleared, so a later call dismisses the same dialog again.
	 */
	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 确认删除
	 */
	private void confirmDelete(final int position) {
		// Closing any open dialog first keeps one confirmation on screen, so the shared
		// deletePosition belongs to the dialog being shown.
		dismissDialog();
		deletePosition = position;
		dialog = new ConfirmDialog(context);
		dialog.setMessage(context, context.getString(R.string.text_del));
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reads the field rather than the parameter; both hold the same value while this
				// dialog is the latest one.
				context.onDelete(deletePosition);
				dismissDialog();
			}
		});
		dialog.show();
	}

}
