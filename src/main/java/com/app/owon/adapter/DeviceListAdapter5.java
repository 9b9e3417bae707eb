/*
 * Fills a device picker list whose first row is a synthetic "all" entry, followed by one row per
 * map in the backing list, so list index i appears at row i+1. Each device map must carry "name",
 * "status" and an Integer "zonetype". A status of 1 draws the checked box, and zonetype picks the
 * row icon. The "all" row's box comes from selectMode, which the constructor sets, setSelectMode
 * changes, and getView reads on each bind. Views are inflated once, and their child views are
 * cached in a DeviceHolder kept in the row's tag.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.FIBERSERV.R;

import java.util.List;
import java.util.Map;

public class DeviceListAdapter5 extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * Chooses the box drawable of the "all" row only: 1 draws the selected box, 2 the unselected
	 * one, and any other value, including the default 0, the all-selected one.
	 */
	private int selectMode = 0;

	/**
	 * Only stores the mode; rows already on screen keep their old box until the list binds them
	 * again.
	 */
	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}

	public DeviceListAdapter5(Context context, List<Map<String, Object>> list, int selectMode) {
		this.context = context;
		this.list = list;
		this.selectMode = selectMode;
	}

	@Override
	public int getCount() {
		// One extra row for the leading "all" entry; with an empty list the count is 1 and only
		// that row appears.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null for row 0; any other row maps to the list entry one place earlier, e.g. row 3
		// shows list.get(2).
		Map<String, Object> correlation_item = null;
		if (position != 0)
			correlation_item = list.get(position - 1);
		DeviceHolder holder;
		if (convertView == null) {
			holder = new DeviceHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated without a parent, so the inflater does not apply the parent's layout params
			// to the row root.
			convertView = inflater.inflate(R.layout.z_security_log_device_list_item, null);
			holder.selectBox = (CheckBox) convertView.findViewById(R.id.device_select);
			holder.nameView = (TextView) convertView.findViewById(R.id.device_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.deviceicon);
			// The same binding is repeated in the recycled-view branch below, so a change to
			// either must be made in both.
			if (position == 0) {
				holder.nameView.setText(context.getResources().getString(R.string.text_all));
				if (selectMode == 1) {
					holder.selectBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_select, 0, 0, 0);
				} else if (selectMode == 2) {
					holder.selectBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_no_select, 0, 0, 0);
				} else {
					holder.selectBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_all_select, 0, 0, 0);
				}
				holder.iconView.setBackgroundResource(R.drawable.z_ha_list_all_mini);
			} else {
				holder.nameView.setText(correlation_item.get("name").toString());
				// The status is read through toString and parsed, so any stored object whose text
				// is an integer works; only 1 counts as selected.
				if (Integer.valueOf(correlation_item.get("status").toString()) == 1) {
					holder.selectBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_select, 0, 0, 0);
				} else {
					holder.selectBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_no_select, 0, 0, 0);
				}

				if (correlation_item != null) {
					// The cast requires zonetype to be stored as an Integer; values not listed
					// here set no icon in this branch.
					switch ((Integer) correlation_item.get("zonetype")) {
					case 0xD:
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_static_black_mini);
						break;
					case 0x15:
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_open_black_mini);
						break;
					case 0x28:
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_smoke_black_mini);
						break;
					case 0x2A:
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_water_black_mini);
						break;
					case 0x2B:
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_gas_black_mini);
						break;
					case 0x2C:
						holder.iconView.setBackgroundResource(R.drawable.sos_mini_black);
						break;
					case 0x2D:
						holder.iconView.setBackgroundResource(R.drawable.vibration_mini_black);
						break;
					case 0xFF:
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_all_mini);
						break;

					}
				}
			}
			// Storing the holder lets later calls that receive this view skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			// Reused view: its cached children are bound again for this position, since the view
			// may have shown any other row before.
			holder = (DeviceHolder) convertView.getTag();
			if (position == 0) {
				holder.nameView.setText(context.getResources().getString(R.string.text_all));
				if (selectMode == 1) {
					holder.selectBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_select, 0, 0, 0);
				} else if (selectMode == 2) {
					holder.selectBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_no_select, 0, 0, 0);
				} else {
					holder.selectBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_all_select, 0, 0, 0);
				}
				holder.iconView.setBackgroundResource(R.drawable.z_ha_list_all_mini);
			} else {
				holder.nameView.setText(correlation_item.get("name").toString());
				if (position != 0) {
					if (Integer.valueOf(correlation_item.get("status").toString()) == 1) {
						holder.selectBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_select, 0, 0, 0);
					} else {
						holder.selectBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_no_select, 0, 0, 0);
					}

					if (correlation_item != null) {
						switch ((Integer) correlation_item.get("zonetype")) {
						case 0xD:
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_static_black_mini);
							break;
						case 0x15:
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_open_black_mini);
							break;
						case 0x28:
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_smoke_black_mini);
							break;
						case 0x2A:
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_water_black_mini);
							break;
						case 0x2B:
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_gas_black_mini);
							break;
						case 0x2C:
							holder.iconView.setBackgroundResource(R.drawable.sos_mini_black);
							break;
						case 0x2D:
							holder.iconView.setBackgroundResource(R.drawable.vibration_mini_black);
							break;
						case 0xFF:
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_all_mini);
							break;

						}
					}
				}
			}
		}
		return convertView;
	}

	class DeviceHolder {
		CheckBox selectBox;
		TextView nameView;
		ImageView iconView;
	}
}
