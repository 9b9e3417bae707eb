/*
 * Feeds a list view from the caller's list of SimpleBean, held by reference, so the count and rows
 * follow any change made to it. getView reuses a recycled row when one is passed and inflates a
 * new one otherwise.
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

import owon.sdk.entity.SimpleBean;

/**
 * Shows the content of each bean as one row of simple_item_layout.
 */
public class SimpleBeanAdapter extends BaseAdapter {
	private List<SimpleBean> items;
	private Context context;

	public SimpleBeanAdapter(Context context, List<SimpleBean> items) {
		this.items = items;
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is the position itself, so it shifts when items move.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.simple_item_layout, null);
		}
		((TextView) view.findViewById(R.id.content)).setText(items.get(position).getContent());
		return view;
	}
}
