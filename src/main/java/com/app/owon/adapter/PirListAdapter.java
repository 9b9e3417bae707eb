package com.app.owon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.home.activity.DeviceBindCallback;

import java.util.List;

import owon.sdk.entity.DeviceInfoBean;

/**
 * Lists the motion sensors a light can be bound to. The list is kept by reference, so the caller
 * may change it in place and call notifyDataSetChanged. Tapping a row's bind button hands that
 * sensor to the callback.
 */
public class PirListAdapter extends BaseAdapter {
	private Context context;
	private List<DeviceInfoBean> motionList;
	private DeviceBindCallback callback;

	public PirListAdapter(Context context, List<DeviceInfoBean> motionList, DeviceBindCallback callback) {
		this.context = context;
		this.motionList = motionList;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return motionList.size();
	}

	@Override
	public Object getItem(int position) {
		return motionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PirHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.z_pir_list_item, null);
			holder = new PirHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.pir_name);
			holder.bindButton = (Button) convertView.findViewById(R.id.pir_bind);
			convertView.setTag(holder);
		} else {
			holder = (PirHolder) convertView.getTag();
		}
		final DeviceInfoBean motion = motionList.get(position);
		holder.nameView.setText(motion.getName());
		holder.bindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onBind(motion);
			}
		});
		return convertView;
	}

	class PirHolder {
		TextView nameView;
		Button bindButton;
	}
}
