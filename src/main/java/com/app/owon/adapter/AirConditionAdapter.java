/*
 * A list adapter with one row per AirConditionFactoryBean, labelled with its remote model. It
 * keeps the caller's list reference, so changes to that list appear after notifyDataSetChanged.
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

import owon.sdk.entity.AirConditionFactoryBean;

public class AirConditionAdapter extends BaseAdapter {
	private List<AirConditionFactoryBean> items;
	private Context context;

	public AirConditionAdapter(Context paramContext, List<AirConditionFactoryBean> paramList) {
		items = paramList;
		context = paramContext;
	}

	class AirConditionViewHolder {
		TextView nameView;

		AirConditionViewHolder() {
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The row id is just the position, so ids shift when items are added or removed ahead of a
	 * row.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		AirConditionFactoryBean bean = (AirConditionFactoryBean) items.get(position);
		AirConditionViewHolder holder;
		// A row is inflated only when no recycled view is passed in. A recycled row reuses the
		// holder stored in its tag, so findViewById runs once per row view.
		if (view == null) {
			holder = new AirConditionViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.simple_item_layout, null);
			holder.nameView = ((TextView) view.findViewById(R.id.content));
			view.setTag(holder);
		} else {
			holder = (AirConditionViewHolder) view.getTag();
		}
		holder.nameView.setText(bean.getRemoteModel());
		return view;
	}
}
