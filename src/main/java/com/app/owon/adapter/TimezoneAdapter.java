/*
 * Adapts a list of string-keyed maps to timezone_item rows, reading each map's "name" and "gmt"
 * entries as strings. The inflater is taken once in the constructor, and rows are inflated against
 * the parent without being attached, so the layout's own params apply.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.FIBERSERV.R;

import java.util.HashMap;
import java.util.List;

/**
 * Time zones from TimezoneActivity: each row shows the zone's "name" and its "gmt" offset text.
 */
public class TimezoneAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HashMap<String, Object>> zones;

	public TimezoneAdapter(Context context, List<HashMap<String, Object>> zones) {
		this.inflater = LayoutInflater.from(context);
		this.zones = zones;
	}

	public int getCount() {
		return zones.size();
	}

	public Object getItem(int position) {
		return zones.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.timezone_item, parent, false);
		}
		// A value under "name" or "gmt" that is not a String fails its cast with
		// ClassCastException.
		HashMap<String, Object> zone = zones.get(position);
		((TextView) convertView.findViewById(R.id.timezone_name)).setText((String) zone.get("name"));
		((TextView) convertView.findViewById(R.id.timezone_gmt)).setText((String) zone.get("gmt"));
		return convertView;
	}
}
