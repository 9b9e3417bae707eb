/*
 * Shows the schedule rows of a light, plug or track-plug bean in a list, with one constructor per
 * bean type that records which of the three it holds in scheduleType. Each constructor sorts the
 * bean's rows with sortSchedules, writes them back into the bean and stores the row count, so
 * getItem and getView index the filtered, sorted array. A row is four Integers: a day bitmask,
 * minutes after midnight, an on/off state and an enabled flag. Taps on a row's switch and delete
 * views go to the owning HomeScheduleListActivity, with deletes passing through a confirmation
 * dialog first.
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
import com.app.owon.home.activity.HomeScheduleListActivity;
import com.app.owon.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import owon.sdk.entity.z_SmartLightQueryScheduleBean;
import owon.sdk.entity.z_SmartPlugQueryScheduleBean;
import owon.sdk.entity.z_TrackPlugQueryScheduleBean;

public class ScheduleListAdapter2 extends BaseAdapter {
	/**
	 * The constructor's context, cast to the schedule list activity; it supplies resources, the
	 * inflater and the onEnable and onDelete callbacks.
	 */
	private HomeScheduleListActivity activity;
	/**
	 * When false, each row shows its delete view and hides the arrow; when true, the arrow shows
	 * and the delete view is hidden.
	 */
	private boolean deleteMode;
	/**
	 * 0 for light, 1 for plug and 2 for track-plug schedules; tells getItem and getView which bean
	 * field to read.
	 */
	private int scheduleType = 0;
	private z_SmartLightQueryScheduleBean lightSchedules;
	private z_SmartPlugQueryScheduleBean plugSchedules;
	private z_TrackPlugQueryScheduleBean trackSchedules;
	/**
	 * Number of rows left after sortSchedules, fixed at construction.
	 */
	private int count;

	/**
	 * In each constructor, a null bean leaves every field at its default, so count is 0 and no row
	 * is requested.
	 */
	public ScheduleListAdapter2(Context context, z_SmartLightQueryScheduleBean lightSchedules, boolean deleteMode) {
		if (lightSchedules != null) {
			this.activity = (HomeScheduleListActivity) context;
			this.deleteMode = deleteMode;
			this.scheduleType = 0;
			// The bean itself is changed: its rows are replaced by the sorted, filtered copy.
			lightSchedules.setValue(sortSchedules(lightSchedules.getValue()));
			this.count = lightSchedules.getValue().length;
			this.lightSchedules = lightSchedules;
		}
	}

	public ScheduleListAdapter2(Context context, z_SmartPlugQueryScheduleBean plugSchedules, boolean deleteMode) {
		if (plugSchedules != null) {
			this.activity = (HomeScheduleListActivity) context;
			this.deleteMode = deleteMode;
			this.scheduleType = 1;
			plugSchedules.setValue(sortSchedules(plugSchedules.getValue()));
			this.count = plugSchedules.getValue().length;
			this.plugSchedules = plugSchedules;
		}
	}

	public ScheduleListAdapter2(Context context, z_TrackPlugQueryScheduleBean trackSchedules, boolean deleteMode) {
		if (trackSchedules != null) {
			this.activity = (HomeScheduleListActivity) context;
			this.deleteMode = deleteMode;
			this.scheduleType = 2;
			trackSchedules.setValue(sortSchedules(trackSchedules.getValue()));
			this.count = trackSchedules.getValue().length;
			this.trackSchedules = trackSchedules;
		}
	}

	/**
	 * Copies the rows into ScheduleItem objects, sorts them and writes them back as a new array in
	 * the same column order (days, minutes, state, enabled). Each input row needs at least four
	 * entries, and a row whose day column is exactly 0x80 is dropped while other values with that
	 * bit set stay. For example, rows (62, 480, 1, 1) and (65, 420, 0, 1) come out with the
	 * 420-minute row first.
	 */
	public Integer[][] sortSchedules(Integer[][] allSchedules) {
		List<ScheduleItem> rows = new ArrayList<ScheduleItem>();
		for (int i = 0; i < allSchedules.length; i++) {
			if (allSchedules[i][0] == 0x80) {
				continue;
			}
			rows.add(new ScheduleItem(allSchedules[i][0], allSchedules[i][1], allSchedules[i][2], allSchedules[i][3]));
		}

		Collections.sort(rows, new Comparator<ScheduleItem>() {
			@Override
			public int compare(ScheduleItem lhs, ScheduleItem rhs) {
				// Order by time, then days, enabled flag and state
				int result = lhs.getMinutes().compareTo(rhs.getMinutes());
				if (result == 0) {
					result = lhs.getDays().compareTo(rhs.getDays());
					if (result == 0) {
						result = lhs.getEnabled().compareTo(rhs.getEnabled());
						if (result == 0) {
							result = lhs.getState().compareTo(rhs.getState());
						}
					}
				}
				return result;
			}
		});

		// The result can be shorter than the input when rows were dropped; count is taken from
		// this length.
		Integer[][] arr = new Integer[rows.size()][4];
		for (int i = 0; i < rows.size(); i++) {
			arr[i][0] = rows.get(i).getDays();
			arr[i][1] = rows.get(i).getMinutes();
			arr[i][2] = rows.get(i).getState();
			arr[i][3] = rows.get(i).getEnabled();
		}

		return arr;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		switch (scheduleType) {
		case 0:
			object = lightSchedules.getValue()[position];
			break;
		case 1:
			object = plugSchedules.getValue()[position];
			break;
		case 2:
			object = trackSchedules.getValue()[position];
			break;
		default:
			object = lightSchedules.getValue()[position];
		}

		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		ScheduleHolder scheduleHolder = null;
		View view = null;
		if (arg1 == null) {
			LayoutInflater factory1 = LayoutInflater.from(activity);
			view = factory1.inflate(R.layout.z_home_schedule_list_item, null, false);
			scheduleHolder = new ScheduleHolder();
			// 初始化各组件
			scheduleHolder.timeView = (TextView) view.findViewById(R.id.time);
			scheduleHolder.weekView = (TextView) view.findViewById(R.id.week);
			scheduleHolder.statusView = (TextView) view.findViewById(R.id.control_schedule_switchgear);
			scheduleHolder.switchView = (LinearLayout) view.findViewById(R.id.home_schedule_switch);
			scheduleHolder.deleteView = (LinearLayout) view.findViewById(R.id.ha_delete);
			scheduleHolder.arrowView = (LinearLayout) view.findViewById(R.id.jiantou);
			view.setTag(scheduleHolder);
		} else {
			view = arg1;
			scheduleHolder = (ScheduleHolder) view.getTag();
		}

		if (!deleteMode) {
			scheduleHolder.arrowView.setVisibility(View.GONE);
			scheduleHolder.deleteView.setVisibility(View.VISIBLE);
		} else {
			scheduleHolder.arrowView.setVisibility(View.VISIBLE);
			scheduleHolder.deleteView.setVisibility(View.GONE);
		}
		final ScheduleHolder holder = scheduleHolder;
		// Listeners are set again on each bind so they capture this call's position, even when the
		// view was recycled from another row.
		holder.switchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The switch's selected state mirrors the enabled flag bound below, so a tap asks
				// the activity for the opposite: a selected switch sends false.
				if (holder.switchView.isSelected()) {
					activity.onEnable(position, false);
				} else {
					activity.onEnable(position, true);
				}

			}
		});

		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion goes through a confirmation dialog rather than calling the activity
				// directly.
				confirmDelete(position);
			}
		});

		if (scheduleType == 0) {
			if (lightSchedules != null) {
				// The time column holds minutes after midnight: 450 gives 450 / 60 = 7 and 450 %
				// 60 = 30, shown as "07:30".
				Integer[][] schedule = lightSchedules.getValue();
				// 时间
				holder.timeView.setText(String.format("%02d:%02d", schedule[position][1] / 60, schedule[position][1] % 60));

				// 星期
				holder.weekView.setText(describeDays(schedule[position][0]));

				// State 1 shows the on label; any other value shows off.
				if (schedule[position][2] == 1) {
					holder.statusView.setText(activity.getResources().getString(R.string.on));
				} else {
					holder.statusView.setText(activity.getResources().getString(R.string.off));
				}

				// Enabled rows (flag 1) get white text and a selected switch; all others get text
				// with 75 in each colour channel and an unselected switch.
				if (schedule[position][3] == 1) {
					holder.timeView.setTextColor(Color.rgb(255, 255, 255));
					holder.weekView.setTextColor(Color.rgb(255, 255, 255));
					holder.statusView.setTextColor(Color.rgb(255, 255, 255));
					holder.switchView.setSelected(true);
				} else {
					holder.timeView.setTextColor(Color.rgb(75, 75, 75));
					holder.weekView.setTextColor(Color.rgb(75, 75, 75));
					holder.statusView.setTextColor(Color.rgb(75, 75, 75));
					holder.switchView.setSelected(false);
				}
			}
		} else if (scheduleType == 1) {
			// The plug and track branches bind the same four columns exactly as the light branch
			// does, so a layout change must be made in all three.
			if (plugSchedules != null) {
				Integer[][] schedule = plugSchedules.getValue();
				// 时间
				holder.timeView.setText(String.format("%02d:%02d", schedule[position][1] / 60, schedule[position][1] % 60));

				// 星期
				holder.weekView.setText(describeDays(schedule[position][0]));

				if (schedule[position][2] == 1) {
					holder.statusView.setText(activity.getResources().getString(R.string.on));
				} else {
					holder.statusView.setText(activity.getResources().getString(R.string.off));
				}

				if (schedule[position][3] == 1) {
					holder.timeView.setTextColor(Color.rgb(255, 255, 255));
					holder.weekView.setTextColor(Color.rgb(255, 255, 255));
					holder.statusView.setTextColor(Color.rgb(255, 255, 255));
					holder.switchView.setSelected(true);
				} else {
					holder.timeView.setTextColor(Color.rgb(75, 75, 75));
					holder.weekView.setTextColor(Color.rgb(75, 75, 75));
					holder.statusView.setTextColor(Color.rgb(75, 75, 75));
					holder.switchView.setSelected(false);
				}
			}
		} else if (scheduleType == 2) {
			if (trackSchedules != null) {
				Integer[][] schedule = trackSchedules.getValue();
				// 时间
				holder.timeView.setText(String.format("%02d:%02d", schedule[position][1] / 60, schedule[position][1] % 60));

				// 星期
				holder.weekView.setText(describeDays(schedule[position][0]));

				if (schedule[position][2] == 1) {
					holder.statusView.setText(activity.getResources().getString(R.string.on));
				} else {
					holder.statusView.setText(activity.getResources().getString(R.string.off));
				}

				if (schedule[position][3] == 1) {
					holder.timeView.setTextColor(Color.rgb(255, 255, 255));
					holder.weekView.setTextColor(Color.rgb(255, 255, 255));
					holder.statusView.setTextColor(Color.rgb(255, 255, 255));
					holder.switchView.setSelected(true);
				} else {
					holder.timeView.setTextColor(Color.rgb(75, 75, 75));
					holder.weekView.setTextColor(Color.rgb(75, 75, 75));
					holder.statusView.setTextColor(Color.rgb(75, 75, 75));
					holder.switchView.setSelected(false);
				}
			}
		}
		return view;
	}

	class ScheduleHolder {
		TextView timeView;
		TextView weekView;
		TextView statusView;
		LinearLayout switchView;
		LinearLayout deleteView;
		LinearLayout arrowView;
	}

	/**
	 * Builds the day text from the bitmask. Bit 0x80 wins and gives the once label. The exact
	 * masks 62, 65 and 127 then give the weekdays, weekends and everyday labels. Any other value
	 * lists each set day from bit 0x01 (Sunday) to 0x40 (Saturday). For example, 5 has bits 0x01
	 * and 0x04 and yields the Sunday and Tuesday labels, each followed by a space, while 0 yields
	 * an empty string.
	 */
	public String describeDays(int x) {
		String sDay = "";
		if (Integer.valueOf(x & 0x80) == 0x80) {
			sDay += activity.getResources().getString(R.string.schedule_once);
		} else if (x == 62) {
			sDay = activity.getResources().getString(R.string.schedule_weekdays);
		} else if (x == 65) {
			sDay = activity.getResources().getString(R.string.schedule_weekends);
		} else if (x == 127) {
			sDay = activity.getResources().getString(R.string.schedule_everyday);
		} else {
			if (Integer.valueOf(x & 0x01) == 0x01) {
				sDay += activity.getResources().getString(R.string.schedule_sun) + " ";
			}
			if (Integer.valueOf(x & 0x02) == 0x02) {
				sDay += activity.getResources().getString(R.string.schedule_mon) + " ";
			}
			if (Integer.valueOf(x & 0x04) == 0x04) {
				sDay += activity.getResources().getString(R.string.schedule_tue) + " ";
			}
			if (Integer.valueOf(x & 0x08) == 0x08) {
				sDay += activity.getResources().getString(R.string.schedule_wed) + " ";
			}
			if (Integer.valueOf(x & 0x10) == 0x10) {
				sDay += activity.getResources().getString(R.string.schedule_thu) + " ";
			}
			if (Integer.valueOf(x & 0x20) == 0x20) {
				sDay += activity.getResources().getString(R.string.schedule_fri) + " ";
			}
			if (Integer.valueOf(x & 0x40) == 0x40) {
				sDay += activity.getResources().getString(R.string.schedule_sat) + " ";
			}
		}
		return sDay;
	}

	/**
	 * The dialog currently open, if any; kept so that a new confirmation can close the old one
	 * first.
	 */
	ConfirmDialog dialog;

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Position waiting for confirmation; -1 until the first delete tap.
	 */
	private int pendingDeletePosition = -1;

	private void confirmDelete(final int deletePosition) {
		// Closing any earlier dialog first leaves at most one confirmation on screen, and the
		// newest tap overwrites the stored position.
		dismissDialog();
		this.pendingDeletePosition = deletePosition;
		dialog = new ConfirmDialog(activity);
		dialog.setMessage(activity, activity.getString(R.string.text_del));
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();

			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the field rather than the parameter, so it reports the position stored by
				// the latest confirmDelete call.
				activity.onDelete(pendingDeletePosition);
				dismissDialog();
			}
		});
		dialog.show();
	}

	/**
	 * Holds one schedule row for sorting; its boxed fields are compared with Integer.compareTo.
	 */
	private static class ScheduleItem {
		private Integer days, minutes, state, enabled;

		public ScheduleItem(Integer days, Integer minutes, Integer state, Integer enabled) {
			this.days = days;
			this.minutes = minutes;
			this.state = state;
			this.enabled = enabled;
		}

		public Integer getDays() {
			return days;
		}

		public Integer getMinutes() {
			return minutes;
		}

		public Integer getState() {
			return state;
		}

		public Integer getEnabled() {
			return enabled;
		}

	}
}
