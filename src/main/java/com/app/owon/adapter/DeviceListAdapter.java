/*
 * A list adapter that shows each string of the given list as a device name, reusing row views
 * through a holder kept in the view's tag.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.FIBERSERV.R;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
	private List<String> items;
	private Context context;

	public DeviceListAdapter(List<String> items, Context context) {
		this.items = items;
		this.context = context;
	}

	class DeviceListViewHolder {
		TextView nameView;

		DeviceListViewHolder() {
		}
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position, not the string, so callers that need the name must read it from their
	 * own list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		DeviceListViewHolder holder;
		if (convertView == null) {
			holder = new DeviceListViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.z_video_device_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.device_name);
			convertView.setTag(holder);
		} else {
			holder = (DeviceListViewHolder) convertView.getTag();
		}
		// The name is set on every bind, so a recycled row always shows its current item.
		holder.nameView.setText((String) items.get(position));
		return convertView;
	}
}
