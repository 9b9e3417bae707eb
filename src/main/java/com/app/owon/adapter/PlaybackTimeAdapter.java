/*
 * Turns time buckets into rows of z_video_playback_time_item, one per item, reading the list by
 * reference on each call. The formatter is built once and fixed in the constructor to the area
 * read from the "owon_info" store, so a later change of area needs a new adapter. After setItems
 * the caller must call notifyDataSetChanged for the rows to follow.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.wholeallyVideo.model.TimeBucketItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import owon.sdk.util.SettingsStore;

/**
 * Lists a camera's recorded time ranges as start - end in the stored area's time, the chosen one
 * highlighted.
 */
public class PlaybackTimeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TimeBucketItem> items;
	private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

	public PlaybackTimeAdapter(Context context, ArrayList<TimeBucketItem> items) {
		this.context = context;
		this.items = items;
		// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown stored
		// area shows every row in GMT.
		format.setTimeZone(TimeZone.getTimeZone(new SettingsStore(context, "owon_info").getArea()));
	}

	/**
	 * Swaps the list reference without redrawing.
	 */
	public void setItems(ArrayList<TimeBucketItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.z_video_playback_time_item, null);
			holder = new ViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.playback_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Example: start 3600 and end 5400 with a GMT area show 01:00:00 - 01:30:00; the 1000L
		// keeps the product in long, so large second counts do not overflow int.
		TimeBucketItem item = items.get(position);
		// Bucket bounds are epoch seconds.
		holder.timeView.setText(format.format(new Date(item.getBucket().getStart() * 1000L)) + " - "
				+ format.format(new Date(item.getBucket().getEnd() * 1000L)));
		// The background is set on every bind, so a recycled row never keeps the former item's
		// highlight.
		convertView.setBackgroundResource(item.isSelected() ? R.color.video_row_selected : R.color.video_row_background);
		return convertView;
	}

	public static class ViewHolder {
		TextView timeView;
	}
}
