/*
 * Feeds a list or grid of icon cells, one per entry in a name array. getCount follows the array
 * length. getView turns the name at each position into a drawable through
 * IconResolver.getIconResId and shows it in the row's ImageView. A row is inflated once and then
 * recycled: its ImageView is cached in an IconViewHolder stored as the view's tag, and every bind,
 * new or reused, sets the image again for the current position.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.FIBERSERV.R;
import com.app.owon.util.IconResolver;

public class IconAdapter extends BaseAdapter {

	/**
	 * Icon names shown in order, one cell per entry; null is allowed and gives an empty adapter.
	 * Each name is looked up through IconResolver at bind time rather than being stored as a
	 * resource ID.
	 */
	private String[] iconNames;
	// 在实现BaseAdapter时我们最需要关心的是getView()方法，
	// 因为该方法是Adapter在初始化一个列表视图时，用来返回该Item的呈现
	private Context context;
	/**
	 * Drawable resource IDs for appliance icons, largely in open/close pairs; getView picks its
	 * images by name through IconResolver, not from this table.
	 */
	private int[] iconResIds = new int[] { R.drawable.z_icon_home_close, R.drawable.z_icon_home_open,
			R.drawable.z_ha_list_light_open, R.drawable.z_ha_list_light_close, R.drawable.z_ha_list_thermostat,
			R.drawable.z_ha_list_thermostat_disconection, R.drawable.z_ha_list_plug_ct,
			R.drawable.z_ha_list_plug_ct_disconnected, R.drawable.z_icon_aircondition_open,
			R.drawable.z_icon_aircondition_close, R.drawable.z_ha_list_plug_open,
			R.drawable.z_ha_list_plug_close, R.drawable.z_icon_coffee_machine_open,
			R.drawable.z_icon_coffee_machine_close, R.drawable.z_icon_ceiling_fan_close,
			R.drawable.z_icon_ceiling_fan_open, R.drawable.z_icon_computer_open,
			R.drawable.z_icon_computer_close, R.drawable.z_icon_desk_lamp_open,
			R.drawable.z_icon_desk_lamp_close, R.drawable.z_icon_electric_fan_open,
			R.drawable.z_icon_electric_fan_close, R.drawable.z_icon_electric_iron_open,
			R.drawable.z_icon_electric_iron_close, R.drawable.z_icon_electric_oven_open,
			R.drawable.z_icon_electric_oven_close, R.drawable.z_icon_fan_radiator_open,
			R.drawable.z_icon_fan_radiator_close, R.drawable.z_icon_fish_tank_open,
			R.drawable.z_icon_fish_tank_close, R.drawable.z_icon_floor_lamp_open,
			R.drawable.z_icon_floor_lamp_close, R.drawable.z_icon_game_consoles_open,
			R.drawable.z_icon_game_consoles_close, R.drawable.z_icon_hair_dryer_open,
			R.drawable.z_icon_hair_dryer_close, R.drawable.z_icon_humidifier_open,
			R.drawable.z_icon_humidifier_close, R.drawable.z_icon_kettle_open,
			R.drawable.z_icon_kettle_close, R.drawable.z_icon_microwave_oven_open,
			R.drawable.z_icon_microwave_oven_close, R.drawable.z_icon_multimedia_player_open,
			R.drawable.z_icon_multimedia_player_close, R.drawable.z_icon_overhead_light_open,
			R.drawable.z_icon_overhead_light_close, R.drawable.z_icon_phone_open,
			R.drawable.z_icon_phone_close, R.drawable.z_icon_radiator_open, R.drawable.z_icon_radiator_close,
			R.drawable.z_icon_reading_light_open, R.drawable.z_icon_reading_light_close,
			R.drawable.z_icon_refrigerator_open, R.drawable.z_icon_refrigerator_close,
			R.drawable.z_icon_rice_cooker_open, R.drawable.z_icon_rice_cooker_close,
			R.drawable.z_icon_vacuum_cleaner_open, R.drawable.z_icon_vacuum_cleaner_close,
			R.drawable.z_icon_water_heater_open, R.drawable.z_icon_water_heater_close,
			R.drawable.z_icon_washing_machine_open, R.drawable.z_icon_washing_machine_close,
			R.drawable.z_icon_radio_open, R.drawable.z_icon_radio_close };

	/**
	 * Keeps the caller's array itself, not a copy, so edits to its entries show on the next bind.
	 */
	public IconAdapter(Context context, String[] iconNames) {
		this.iconNames = iconNames;
		this.context = context;
	}

	/**
	 * 返回图标名称数组的长度，数组为空时返回0
	 */
	@Override
	public int getCount() {
		return iconNames==null ? 0 : iconNames.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the icon name; a caller wanting the name must index the
		// array it passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// A single view type lets any recycled row be reused for any position, which is why
		// getView resets the image on every bind.
		return 1;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		final IconViewHolder holder;
		if (null == convertView) {
			holder = new IconViewHolder();
			// With a null root the item layout's own root layout parameters are not applied, and
			// the list attaches the returned view itself.
			convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.z_set_icon_list_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.set_icon_image);
			holder.iconView.setImageResource(IconResolver.getIconResId(context,iconNames[position]));
			convertView.setTag(holder);
		} else {
			// Recycled row: the tag holds the holder made in the branch above, and the image is
			// replaced because the view last showed another position.
			holder = (IconViewHolder) convertView.getTag();
			holder.iconView.setImageResource(IconResolver.getIconResId(context,iconNames[position]));
		}
        return convertView;
    }
	/**
	 * Caches the row's ImageView so binds skip findViewById; one instance is tied to each inflated
	 * row through setTag.
	 */
	class IconViewHolder {
		ImageView iconView;
	}

}
