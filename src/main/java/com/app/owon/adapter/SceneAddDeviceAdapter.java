/*
 * Supplies the rows of a device picker list. Row 0 is a made-up "all" entry, and each later row
 * shows one device from the given list with a name, a checkbox drawable and an icon picked by
 * device type code. The "all" row's checkbox follows selectState, which callers can change through
 * setSelectState, while each device row follows the select flag in its own bean. getView binds a
 * row in two near-identical branches, one for a newly inflated view and one for a recycled view
 * reached through its tag holder, so any change to the binding must be made in both.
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

import owon.sdk.entity.SceneAddDeviceInfoBean;

public class SceneAddDeviceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Only affects the "all" row: 1 picks the select drawable, 2 the no-select drawable, and any
	 * other value the all-select drawable.
	 */
	private int selectState;
	/**
	 * Kept as passed in, not copied, so each getView call reads what the list holds at that
	 * moment.
	 */
	private List<SceneAddDeviceInfoBean> devices;

	public void setSelectState(int selectState) {
		this.selectState = selectState;
	}

	public SceneAddDeviceAdapter(Context context,
			List<SceneAddDeviceInfoBean> devices, int selectState) {
		super();
		this.context = context;
		this.devices = devices;
		this.selectState = selectState;
	}

	@Override
	public int getCount() {
		// Adds one row for the "all" entry at position 0, so an empty device list still gives a
		// count of 1.
		return devices.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Device rows are shifted by one because position 0 is the "all" row: position 3 reads
		// devices.get(2). For position 0, device stays null.
		SceneAddDeviceInfoBean device = null;
		if (position != 0) {
			device = devices.get(position - 1);
		}
		// With no view to reuse, the row layout is inflated and its three child views are cached
		// in a holder. The holder is set as the tag at the end of this branch, so later calls skip
		// findViewById.
		if (null == convertView) {
			SceneAddDeviceViewHolder holder = new SceneAddDeviceViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.z_scene_add_device_list_item, null);
			holder.selectBox = (CheckBox) convertView
					.findViewById(R.id.device_select);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.device_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.deviceicon);
			if (position == 0) {
				holder.nameView.setText(context.getResources().getString(
						R.string.text_all));
				// The drawable goes on the left side of the checkbox only; the other three sides
				// are 0.
				if (selectState == 1) {
					holder.selectBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_select,
									0, 0, 0);
				} else if (selectState == 2) {
					holder.selectBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_no_select,
									0, 0, 0);
				} else {
					holder.selectBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_all_select,
									0, 0, 0);
				}
				holder.iconView
						.setBackgroundResource(R.drawable.z_ha_list_all_mini);
			} else {
				holder.nameView
						.setText(device.getDeviceInfoBean().getName());
				// Each device row's checkbox follows its own bean's flag and ignores selectState.
				if (device.isSelect()) {
					holder.selectBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_select,
									0, 0, 0);
				} else {
					holder.selectBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_no_select,
									0, 0, 0);
				}
				if (device != null) {
					// The type goes through Integer.valueOf and is unboxed for the switch. Several
					// codes share a drawable, for example 49921 and 49922 both use the thermostat
					// icon. Codes not listed fall to default and leave the background as it is.
					switch (Integer.valueOf(device.getDeviceInfoBean().getDeviceType())) {
						case 9: // 插座
						case 65361:
							holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_add_device_plug_icon);
							break;
						case 256: // 灯
						case 257:
						case 258:
						case 544: {
							holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_add_device_light_icon);
							break;
						}
						case 512: // 窗帘
						case 50194:
						{
							holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_add_device_curtain_icon);
							break;
						}
						case 769: //温控器
							holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_add_device_thermostat_icon);
							break;
						case 1026://传感器
							holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_add_device_sensor_icon);
							break;
						case 49665: //空调
							holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_add_device_aircondition_icon);
							break;
						case 49921:
							holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_add_device_thermostat_icon);
							break;
						case 49922:
							holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_add_device_thermostat_icon);
							break;
						case 255: //全部
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_all_mini);
							break;
						default:
							break;
					}
				}
			}
			convertView.setTag(holder);
		} else {
			// A recycled view may have shown either kind of row before, so the name, checkbox and
			// icon are all set again.
			SceneAddDeviceViewHolder holder = (SceneAddDeviceViewHolder) convertView
					.getTag();
			if (position == 0) {
				holder.nameView.setText(context.getResources().getString(
						R.string.text_all));
				if (selectState == 1) {
					holder.selectBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_select,
									0, 0, 0);
				} else if (selectState == 2) {
					holder.selectBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_no_select,
									0, 0, 0);
				} else {
					holder.selectBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_all_select,
									0, 0, 0);
				}
				holder.iconView
						.setBackgroundResource(R.drawable.z_ha_list_all_mini);
			} else {
				holder.nameView
						.setText(device.getDeviceInfoBean().getName());
				if(position != 0){
					if (device.isSelect()) {
						holder.selectBox
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.log_device_list_checkbox_select,
										0, 0, 0);
					} else {
						holder.selectBox
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.log_device_list_checkbox_no_select,
										0, 0, 0);
					}
					if (device != null) {
						// Uses the same type-to-icon mapping as the new-view branch, so keep the
						// two switches in step. An unlisted code leaves the background already on
						// the recycled view.
						switch (Integer.valueOf(device.getDeviceInfoBean()
								.getDeviceType())) {
							case 9: // 插座
							case 65361:
								holder.iconView
										.setBackgroundResource(R.drawable.myhome_scenes_add_device_plug_icon);
								break;
							case 256: // 灯
							case 257:
							case 258:
							case 544:{
								holder.iconView
										.setBackgroundResource(R.drawable.myhome_scenes_add_device_light_icon);
								break;
							}
							case 512: // 窗帘
							case 50194:
							{
								holder.iconView
										.setBackgroundResource(R.drawable.myhome_scenes_add_device_curtain_icon);
								break;
							}
							case 769: //温控器
								holder.iconView
										.setBackgroundResource(R.drawable.myhome_scenes_add_device_thermostat_icon);
								break;
							case 1026://传感器
								holder.iconView
										.setBackgroundResource(R.drawable.myhome_scenes_add_device_sensor_icon);
								break;
							case 49665: //空调
								holder.iconView
										.setBackgroundResource(R.drawable.myhome_scenes_add_device_aircondition_icon);
								break;
							case 49921:
								holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_add_device_thermostat_icon);
								break;
							case 49922:
								holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_add_device_thermostat_icon);
								break;
							case 255: //全部
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_all_mini);
							break;
							default:
								break;
					}
				}
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the three child views of one row so rebinding a recycled row needs no lookups.
	 */
	class SceneAddDeviceViewHolder {
		CheckBox selectBox;
		TextView nameView;
		ImageView iconView;
	}
}
