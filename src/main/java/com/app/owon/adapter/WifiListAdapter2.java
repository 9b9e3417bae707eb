/*
 * Feeds a list view from the caller's Vector of scan results, held by reference, so the count and
 * rows follow any change made to it; each row shows only the bean's SSID.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.FIBERSERV.R;

import java.util.Vector;

import owon.sdk.entity.WifiDeviceBean;

/**
 * Shows the SSID of each scanned Wi-Fi network as one row of simple_item_layout.
 */
public class WifiListAdapter2 extends BaseAdapter {
	private Vector<WifiDeviceBean> items;
	private Context context;

	public WifiListAdapter2(Context context, Vector<WifiDeviceBean> items) {
		this.items = items;
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row is reused as it is, and its text view is looked up again on each call because
	 * no holder is kept.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.simple_item_layout, null);
		}
		((TextView) view.findViewById(R.id.content)).setText(items.get(position).getSsid());
		return view;
	}
}
