/*
 * Binds tariff special days to TariffItemView rows and lets the user delete one in two taps. The
 * row state lives in each bean's index, not in the view, so it survives recycling and getView
 * reads it back after every notifyDataSetChanged. The two delete listeners are attached once per
 * new row and find their bean through the position tag each bind rewrites.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.setting.tariff.TariffItemView;

import java.util.ArrayList;

import owon.sdk.entity.TouSpecialDayBean;

/**
 * Special days of a tariff day profile: name and month/day. A bean's index picks the row state
 * (0 normal, 1 delete button, 2 delete confirm); the confirm removes the day from the list.
 */
public class TouSpecialDayAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TouSpecialDayBean> items;

	public TouSpecialDayAdapter(Context context, ArrayList<TouSpecialDayBean> items) {
		this.context = context;
		this.items = items;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new TariffItemView(context);
			convertView.findViewById(R.id.delete_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only one row shows the delete confirm at a time.
					for (TouSpecialDayBean bean : items) {
						if (bean.getIndex() == 2) {
							bean.setIndex(1);
						}
					}
					// Example: indexes [2, 1, 1] and a tap on row 1's left control give [1, 2, 1].
					items.get((Integer) v.getTag()).setIndex(2);
					notifyDataSetChanged();
				}
			});
			convertView.findViewById(R.id.delete_right).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The unboxing makes this remove(int), dropping by position, rather than
					// remove(Object) searching for an equal Integer.
					items.remove((int) (Integer) v.getTag());
					notifyDataSetChanged();
				}
			});
		}
		// Rewritten on every bind because a recycled row's listeners would otherwise still act on
		// its former position.
		convertView.findViewById(R.id.delete_left).setTag(position);
		convertView.findViewById(R.id.delete_right).setTag(position);
		TouSpecialDayBean bean = items.get(position);
		((TextView) convertView.findViewById(R.id.name_value_tv)).setText(bean.getName() + "  " + bean.getMonth() + "/" + bean.getDay());
		switch (bean.getIndex()) {
			case 1:
				((TariffItemView) convertView).showEditable();
				break;
			case 2:
				((TariffItemView) convertView).showDeleteConfirm();
				break;
			default:
				((TariffItemView) convertView).showNormal();
				break;
		}
		return convertView;
	}
}
