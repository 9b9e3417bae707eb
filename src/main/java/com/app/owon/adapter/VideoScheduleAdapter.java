/*
 * Binds each VideoSchedule to a reused z_video_schedule_list_item row through a holder, showing
 * HHMM times as hh:mm and the weekdays set in its week bit mask. The adapter never removes a
 * schedule itself; the activity's onDelete does that and any redraw. setData and setDeleteMode
 * only replace fields, so notifyDataSetChanged must follow for the rows to change.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.evmevexVideo.activity.VideoScheduleListActivity;
import com.app.owon.evmevexVideo.model.VideoSchedule;
import com.app.owon.widget.ConfirmDialog;

import java.util.ArrayList;

/**
 * Lists a camera's recording periods, start - end and their days. With isDelete false each row
 * shows a delete control, which after a confirmation hands the position and the list to
 * VideoScheduleListActivity.onDelete; otherwise it shows an arrow.
 */
public class VideoScheduleAdapter extends BaseAdapter {
	/**
	 * Indexed by bit number: bit 0 of the week mask is Sunday and bit 6 is Saturday.
	 */
	private static final int[] DAY_NAMES = {
			R.string.schedule_sun, R.string.schedule_mon, R.string.schedule_tue, R.string.schedule_wed,
			R.string.schedule_thu, R.string.schedule_fri, R.string.schedule_sat
	};
	private VideoScheduleListActivity context;
	private ArrayList<VideoSchedule> list;
	private boolean isDelete;

	/**
	 * The context must be a VideoScheduleListActivity.
	 */
	public VideoScheduleAdapter(Context context, ArrayList<VideoSchedule> list, boolean isDelete) {
		// Any other context fails this cast with ClassCastException at construction, so the later
		// onDelete call needs no check.
		this.context = (VideoScheduleListActivity) context;
		this.list = list;
		this.isDelete = isDelete;
	}

	public void setDeleteMode(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setData(ArrayList<VideoSchedule> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ScheduleViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.z_video_schedule_list_item, null, false);
			holder = new ScheduleViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.weekText = (TextView) convertView.findViewById(R.id.week);
			holder.deleteView = convertView.findViewById(R.id.ha_delete);
			holder.arrowView = convertView.findViewById(R.id.jiantou);
			convertView.setTag(holder);
		} else {
			holder = (ScheduleViewHolder) convertView.getTag();
		}
		holder.deleteView.setVisibility(isDelete ? View.GONE : View.VISIBLE);
		holder.arrowView.setVisibility(isDelete ? View.VISIBLE : View.GONE);
		// A new listener on each bind captures this row's position, so a recycled delete view
		// never acts on its former row.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete(position);
			}
		});
		// Times are HHMM, so 930 shows 09:30.
		VideoSchedule schedule = list.get(position);
		holder.timeText.setText(String.format("%02d:%02d - %02d:%02d", schedule.getStartTime() / 100,
				schedule.getStartTime() % 100, schedule.getEndTime() / 100, schedule.getEndTime() % 100));
		String days = "";
		for (int i = 0; i < DAY_NAMES.length; i++) {
			// Shift binds tighter than &, so this tests bit i. Example: week 34 (binary 0100010)
			// sets bits 1 and 5 and shows the Monday and Friday names, each followed by a space.
			if ((schedule.getWeek() & 1 << i) != 0) {
				days = days + context.getString(DAY_NAMES[i]) + " ";
			}
		}
		holder.weekText.setText(days);
		return convertView;
	}

	private void confirmDelete(final int position) {
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setMessage(context, context.getString(R.string.text_del));
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first so the dialog is gone whatever onDelete does next.
				dialog.dismiss();
				context.onDelete(position, list);
			}
		});
		dialog.show();
	}

	class ScheduleViewHolder {
		TextView timeText;
		TextView weekText;
		View deleteView;
		View arrowView;
	}
}
