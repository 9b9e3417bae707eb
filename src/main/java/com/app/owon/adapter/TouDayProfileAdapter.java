/*
 * An adapter for time-of-use day profiles that draws each row as a TariffItemView. The row's state
 * comes from the bean's index: 0 is normal, 1 editable and 2 delete confirm. The left delete icon
 * moves its row into the confirm state. The right delete area flags the bean as deleted and sends
 * command 1065 with the bean's name.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.setting.tariff.TariffItemView;
import com.socket.api.SocketApi;

import java.util.List;

import owon.sdk.command.CommandSender;
import owon.sdk.entity.TouDayProfileBean;

/**
 * Tariff Adapter for  item view点击事件的处理
 *
 */
public class TouDayProfileAdapter extends BaseAdapter {

	private List<TouDayProfileBean> items;
	private Context context;
	private Handler handler;
	private SocketApi socketAPI;

	public TouDayProfileAdapter(Context con, List<TouDayProfileBean> list, Handler handler2, SocketApi socketAPI) {
		this.context = con;
		this.items = list;
		this.handler = handler2;
		this.socketAPI = socketAPI;
	}

	class TouDayViewHolder {
		TextView nameView;
		ImageView deleteLeftView;
		FrameLayout deleteRightView;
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

	public View getView(final int position, View convertView, final ViewGroup parent) {
		TouDayViewHolder holder = null;
		if (convertView == null) {
			holder = new TouDayViewHolder();
			convertView = new TariffItemView(context);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_value_tv);
			holder.deleteLeftView = (ImageView) convertView.findViewById(R.id.delete_left);
			holder.deleteRightView = (FrameLayout) convertView.findViewById(R.id.delete_right);
			
			// Listeners are attached once per new view and read the row position from the view
			// tags, which the recycled branch updates. Without that update, a recycled view would
			// act on the row it was first created for.
			holder.deleteLeftView.setTag(position);
			holder.deleteRightView.setTag(position);
			holder.deleteLeftView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This local shadows the captured position, so the click uses the row the view
					// currently shows.
					int position = (Integer) v.getTag();
					// Any row already in the confirm state drops back to editable, and then the
					// tapped row takes that state, so at most one row asks for confirmation. For
					// example, indexes 1, 2, 1 with a tap on row 0 end as 2, 1, 1.
					for (int i=0; i<items.size(); i++) {
						if (items.get(i).getIndex() == 2) {
							items.get(i).setIndex(1);
						}
					}
					items.get(position).setIndex(2);
					notifyDataSetChanged();
				}
			});
			
			holder.deleteRightView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// Only the bean is flagged and the command sent; the row stays in the list
					// here.
					items.get(position).setDelete(true);
					CommandSender.getInstance().sendCommand1065(items.get(position).getName());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (TouDayViewHolder) convertView.getTag();
			holder.deleteLeftView.setTag(position);
			holder.deleteRightView.setTag(position);
		}
		
		holder.nameView.setText(items.get(position).getName());
		// Any other index leaves the view in the state it showed last, which carries over on
		// recycled views.
		switch (items.get(position).getIndex()) {
		case 0:
			((TariffItemView) convertView).showNormal();
			break;
		case 1:
			((TariffItemView) convertView).showEditable();
			break;
		case 2:
			((TariffItemView) convertView).showDeleteConfirm();
			break;
		}
		
		return convertView;
	}
}
