/*
 * An adapter for a list of Wi-Fi networks. Each row shows the network name, a lock icon for
 * encrypted networks and one of three signal-strength icons.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.evmevexVideo.model.WifiInfo2;

import java.util.List;

public class WifiListAdapter extends BaseAdapter {
	private List<WifiInfo2> items;
	private Context context;

	public WifiListAdapter(Context paramContext, List<WifiInfo2> paramList) {
		items = paramList;
		context = paramContext;
	}

	class WifiListViewHolder {
		TextView nameView;
		ImageView lockView;
		ImageView levelView;

		WifiListViewHolder() {
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row gets a holder and is filled right away. A recycled row is filled again in
			// the else branch using the same rules.
			WifiListViewHolder holder = new WifiListViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.z_video_wifi_list_item, null);
			holder.nameView = ((TextView) convertView.findViewById(R.id.wifi_name));
			holder.lockView = ((ImageView) convertView.findViewById(R.id.wifi_encrypt));
			holder.levelView = ((ImageView) convertView.findViewById(R.id.wifi_level));
			
			holder.nameView.setText(((WifiInfo2) items.get(position)).getName());
			// Any non-zero encryption value shows the lock. Zero hides it with INVISIBLE, which
			// keeps the icon's space in the layout.
			if (((WifiInfo2) items.get(position)).getEncryption() != 0) {
				holder.lockView.setBackgroundResource(R.drawable.wifi_icon_lock);
			} else {
				holder.lockView.setVisibility(View.INVISIBLE);
			}
			// The signal level is bucketed: below 85 is level 1, 85 to 171 is level 2, and 172 or
			// more is level 3. A level of 100, for example, shows level 2.
			if (((WifiInfo2) items.get(position)).getSignalLevel() < 85) {
				holder.levelView.setBackgroundResource(R.drawable.wifi_icon_level_1);
			} else if (((WifiInfo2) items.get(position)).getSignalLevel() < 172) {
				holder.levelView.setBackgroundResource(R.drawable.wifi_icon_level_2);
			} else {
				holder.levelView.setBackgroundResource(R.drawable.wifi_icon_level_3);
			}
			convertView.setTag(holder);
		} else {
			WifiListViewHolder holder2 = (WifiListViewHolder) convertView.getTag();
			// The recycled branch fills the row only when the list is not empty.
			if (items.size() != 0) {
				holder2.nameView.setText(((WifiInfo2) items.get(position)).getName());
				if (((WifiInfo2) items.get(position)).getEncryption() != 0) {
					holder2.lockView.setBackgroundResource(R.drawable.wifi_icon_lock);
				} else {
					holder2.lockView.setVisibility(View.INVISIBLE);
				}
				if (((WifiInfo2) items.get(position)).getSignalLevel() < 85) {
					holder2.levelView.setBackgroundResource(R.drawable.wifi_icon_level_1);
				} else if (((WifiInfo2) items.get(position)).getSignalLevel() < 172) {
					holder2.levelView.setBackgroundResource(R.drawable.wifi_icon_level_2);
				} else {
					holder2.levelView.setBackgroundResource(R.drawable.wifi_icon_level_3);
				}
			}
		}
		return convertView;
	}
}
