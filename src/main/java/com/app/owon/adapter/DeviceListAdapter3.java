/*
 * Shows a list of plug devices in four row layouts, chosen by the class of each device's parameter
 * bean: smart plug, track plug, smart plug with CT, and three-phase plug. When no recycled view is
 * passed in, getView inflates a row, fills it and stores its child views in a per-type holder set
 * as the view tag. It then binds every row again from that holder and attaches click listeners.
 * What a row shows depends on the device's link status, the shared editMode flag and icon names
 * read from DeviceDatabase. Clicks go to the owning DeviceListFragment, either directly or after a
 * confirmation dialog kept in the single dialog field.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.devicelist.DeviceListFragment;
import com.app.owon.util.ByteLimitWatcher;
import com.app.owon.util.IconResolver;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.ConfirmDialog;

import java.util.List;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.z_SmartPlugBean;
import owon.sdk.entity.z_SmartPlugBean_CT;
import owon.sdk.entity.z_ThreePhaseSmartPlugBean;
import owon.sdk.entity.z_TrackPlugBean;
import owon.sdk.util.NameValidator;

/**
 * Adapter whose rows are built from a list of DeviceInfoBean. The layout is chosen per row by
 * getItemViewType, and user actions are forwarded to the fragment held in listener.
 */
public class DeviceListAdapter3 extends BaseAdapter {
	/**
	 * Activity of the fragment, taken once in the constructor. It is used for inflating, resource
	 * lookups, database access and building dialogs.
	 */
	private Context context;
	/**
	 * Backing list that each position indexes straight into. It is read for the size, the view
	 * type and the bean on every getView call.
	 */
	private List<DeviceInfoBean> devices;
	private DeviceListFragment listener;
	/**
	 * Read both while binding and later inside the click listeners. A listener therefore acts on
	 * the mode current at click time, not the mode at the moment the row was bound.
	 */
	private boolean editMode;
	/**
	 * The only dialog the adapter tracks. Each show method dismisses whatever is stored here
	 * before replacing it.
	 */
	ConfirmDialog dialog;
	/**
	 * Private and assigned nowhere else in the class, so every inflated row has its arrow views
	 * hidden.
	 */
	private boolean hideArrow = true;

	/**
	 * The context comes from listener.getActivity(), which returns null while the fragment is
	 * detached. Build the adapter only from an attached fragment, or inflation and database calls
	 * will fail.
	 */
	public DeviceListAdapter3(DeviceListFragment listener,
			List<DeviceInfoBean> devices, boolean mode) {
		this.context = listener.getActivity();
		this.devices = devices;
		this.editMode = mode;
		this.listener = listener;
	}

	/**
	 * Swaps only the list reference. The caller must call notifyDataSetChanged before the ListView
	 * redraws with the new devices.
	 */
	public void setDevices(List<DeviceInfoBean> devices) {
		this.devices = devices;
	}

	/**
	 * Does not refresh either. Rows pick up the new mode the next time they are bound, so a
	 * notifyDataSetChanged call is needed after switching modes.
	 */
	public void setEditMode(boolean mode) {
		this.editMode = mode;
	}

	/**
	 * An empty list yields zero rows, and getView is then never called.
	 */
	@Override
	public int getCount() {
		return devices.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the device bean. Code that needs the device
	 * must index the devices list itself.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps the parameter class to a layout index: z_SmartPlugBean gives 0, z_TrackPlugBean 1,
	 * z_SmartPlugBean_CT 2 and z_ThreePhaseSmartPlugBean 3. Any other class, or a null parameter
	 * (instanceof is false for null), also gives 0 and goes through the smart-plug branches. The
	 * result must stay within 0 to getViewTypeCount()-1 for the ListView recycler to work.
	 */
	@Override
	public int getItemViewType(int position) {
		return devices.get(position).getDeviceParameter() instanceof z_SmartPlugBean ? 0
				: devices.get(position).getDeviceParameter() instanceof z_TrackPlugBean ? 1
						: devices.get(position).getDeviceParameter() instanceof z_SmartPlugBean_CT ? 2
								: devices
										.get(position)
										.getDeviceParameter() instanceof z_ThreePhaseSmartPlugBean ? 3
										: 0;
	}

	/**
	 * Must match the number of distinct values getItemViewType can return. Adding a fifth layout
	 * means changing both methods, plus a new case in each switch of getView.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Runs in two passes. The first inflates and fills a row only when convertView is null. The
	 * second runs every time: it re-reads the holder from the tag, rebinds the whole visible state
	 * and replaces the click listeners.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The bean is captured here and closed over by the listeners set below. Each listener
		// therefore acts on the device the row showed at its last bind.
		final DeviceInfoBean device = devices.get(position);
		// This one value picks both the holder class the tag is cast to and the branch that binds
		// it. The ListView only hands back a convertView that was inflated for the same type, so
		// the casts in the bind pass match.
		int type = getItemViewType(position);

		// Inflation pass, run only for a brand-new row. Most of what it sets is set again by the
		// bind pass that follows.
		if (convertView == null) {

			switch (type) {
			case 0: {
				final SmartPlugHolder holder = new SmartPlugHolder();
				// Inflated with a null parent, so the layout parameters declared on the row's root
				// element are not applied by the inflater.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.z_ha_content_plug, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.temperature_device_name);
				holder.switchOnButton = (Button) convertView
						.findViewById(R.id.home_plugswitch_on);
				holder.switchOffButton = (Button) convertView
						.findViewById(R.id.home_plugswitch_off);
				holder.iconView = (TextView) convertView
						.findViewById(R.id.ha_plug_icon);
				holder.powerView = (TextView) convertView
						.findViewById(R.id.ha_plug_power);
				holder.sumPowerView = (TextView) convertView
						.findViewById(R.id.ha_plug_power1);
				holder.scheduleView = (TextView) convertView
						.findViewById(R.id.ha_smartplug_schedule);
				holder.newDeviceIcon = (TextView) convertView
						.findViewById(R.id.new_device_icon);
				holder.deleteLayout = (LinearLayout) convertView
						.findViewById(R.id.ha_delete);
				holder.renameView = (TextView) convertView
						.findViewById(R.id.home_schedule_rename);
				holder.resetView = (TextView) convertView
						.findViewById(R.id.ha_smartplug_reset);
				holder.normalLayout = (LinearLayout) convertView
						.findViewById(R.id.normal_modle);
				holder.editLayout = (LinearLayout) convertView
						.findViewById(R.id.edit_modle);
				holder.disconnectedLayout = (LinearLayout) convertView
						.findViewById(R.id.disconnection_modle);
				holder.identifyView = (TextView) convertView
						.findViewById(R.id.ha_plug_identify);
				holder.setIconView = (TextView) convertView
						.findViewById(R.id.ha_smartplug_set_icon);

				// Hidden only at inflation. A recycled row keeps the arrow hidden, so the bind
				// pass does not repeat this.
				if (hideArrow) {
					convertView.findViewById(R.id.zll_arrow).setVisibility(
							View.GONE);
				}

				// Icon names stored for this device and endpoint. The switch-state code uses index
				// 0 for on and 1 for off, and the disconnected branches of the bind pass use index
				// 2. Entries are read whenever the list is non-empty, so getIconNames has to
				// return either an empty list or one with at least three entries. A null entry
				// falls back to a built-in drawable.
				DeviceDatabase db = DeviceDatabase.getInstance(context);
				List<String> icons = db.getIconNames(device.getIeee(),
						device.getEp());
				// Linked rows start from the off icon. The on/off check further down then
				// overrides it, so any other switch state, such as "error", keeps the off icon.
				if (device.isLinkStatus()) {
					if (icons.size() > 0) {
						if (icons.get(1) != null)
							holder.iconView
									.setBackgroundResource(IconResolver.getIconResId(
											context, icons.get(1)));
						else
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					} else {
						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					}

					// Linked rows use white text. Disconnected ones use grey (125, 125, 125) in
					// the branch below.
					holder.nameView.setTextColor(Color.WHITE);
					holder.powerView.setTextColor(Color.WHITE);
					holder.sumPowerView.setTextColor(Color.WHITE);

					// There are four combinations. Linked in normal mode shows only the normal
					// controls. Linked in edit mode shows delete plus the edit controls.
					// Disconnected rows show the disconnected panel, with delete added in edit
					// mode. Disconnected rows never get the edit controls.
					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					}

					double power = ((z_SmartPlugBean) device
							.getDeviceParameter()).getPower();
					double sumpower = ((z_SmartPlugBean) device
							.getDeviceParameter()).getSumPower();

					// Formatted to three decimals in the default locale; for example a power of
					// 1.23456 shows "1.235 kW". Some locales print a comma as the decimal
					// separator.
					holder.powerView.setText(String.format("%.3f", power)
							+ " kW");
					holder.sumPowerView.setText(String.format("%.3f", sumpower)
							+ " kWh");

					// Compared as literal strings, so the switch state must be non-null here. "on"
					// picks stored index 0 or the open drawable; "off" picks index 1 or the closed
					// drawable.
					if (((z_SmartPlugBean) device.getDeviceParameter())
							.getSwitchgear().equals("on")) {

						if (icons.size() > 0) {
							if (icons.get(0) != null)
								holder.iconView
										.setBackgroundResource(IconResolver
												.getIconResId(context, icons.get(0)));
							else
								holder.iconView
										.setBackgroundResource(R.drawable.z_ha_list_plug_open);
						} else {
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_open);
						}
					} else if (((z_SmartPlugBean) device.getDeviceParameter())
							.getSwitchgear().equals("off")) {

						if (icons.size() > 0) {
							if (icons.get(1) != null)
								holder.iconView
										.setBackgroundResource(IconResolver
												.getIconResId(context, icons.get(1)));
							else
								holder.iconView
										.setBackgroundResource(R.drawable.z_ha_list_plug_close);
						} else {
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_close);
						}
					}

				} else {
					// At inflation a disconnected smart plug looks at stored index 1. The bind
					// pass that follows sets the icon again from index 2.
					if (icons.size() > 0) {
						if (icons.get(1) != null)
							holder.iconView.setBackgroundResource(IconResolver
									.getIconResId(context, icons.get(1)));
					} else {
						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					}

					// The same grey is used for every text view of a disconnected row, in both
					// passes.
					holder.nameView.setTextColor(Color.rgb(125, 125, 125));
					holder.powerView.setTextColor(Color.rgb(125, 125, 125));
					holder.sumPowerView.setTextColor(Color.rgb(125, 125, 125));
					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					}
				}

				int isNew = db.querySmartPlugIsNew(device.getIeee(),
						device.getEp());

				if (isNew == 1) {
					holder.newDeviceIcon.setVisibility(View.INVISIBLE);
				} else {
					holder.newDeviceIcon.setVisibility(View.INVISIBLE);
				}

				// Name text is set last in this pass and is written again in the bind pass.
				holder.nameView.setText(device.getName());
				// The bind pass reads this holder back with getTag, so every inflation branch has
				// to set the tag before leaving its case.
				convertView.setTag(holder);
			}
				break;
			case 1: {
				// The track-plug layout uses the same view ids as the smart-plug layout, so the
				// holder fields are looked up identically.
				final TrackPlugHolder holder = new TrackPlugHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.z_ha_content_trackplug, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.temperature_device_name);
				holder.switchOnButton = (Button) convertView
						.findViewById(R.id.home_plugswitch_on);
				holder.switchOffButton = (Button) convertView
						.findViewById(R.id.home_plugswitch_off);
				holder.iconView = (TextView) convertView
						.findViewById(R.id.ha_plug_icon);
				holder.powerView = (TextView) convertView
						.findViewById(R.id.ha_plug_power);
				holder.sumPowerView = (TextView) convertView
						.findViewById(R.id.ha_plug_power1);
				holder.scheduleView = (TextView) convertView
						.findViewById(R.id.ha_smartplug_schedule);
				holder.newDeviceIcon = (TextView) convertView
						.findViewById(R.id.new_device_icon);
				holder.deleteLayout = (LinearLayout) convertView
						.findViewById(R.id.ha_delete);
				holder.renameView = (TextView) convertView
						.findViewById(R.id.home_schedule_rename);
				holder.resetView = (TextView) convertView
						.findViewById(R.id.ha_smartplug_reset);
				holder.normalLayout = (LinearLayout) convertView
						.findViewById(R.id.normal_modle);
				holder.editLayout = (LinearLayout) convertView
						.findViewById(R.id.edit_modle);
				holder.disconnectedLayout = (LinearLayout) convertView
						.findViewById(R.id.disconnection_modle);
				holder.identifyView = (TextView) convertView
						.findViewById(R.id.ha_plug_identify);
				holder.setIconView = (TextView) convertView
						.findViewById(R.id.ha_smartplug_set_icon);

				if (hideArrow) {
					convertView.findViewById(R.id.zll_arrow).setVisibility(
							View.GONE);
				}
				// Same database lookup as for smart plugs. The icon list follows the same index
				// convention.
				DeviceDatabase db = DeviceDatabase.getInstance(context);
				List<String> icons = db.getIconNames(device.getIeee(),
						device.getEp());
				if (device.isLinkStatus()) {
					if (icons.size() > 0) {
						if (icons.get(1) != null)
							holder.iconView
									.setBackgroundResource(IconResolver.getIconResId(
											context, icons.get(1)));
						else
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					} else {
						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					}

					holder.nameView.setTextColor(Color.WHITE);
					holder.powerView.setTextColor(Color.WHITE);
					holder.sumPowerView.setTextColor(Color.WHITE);

					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					}

					double power = ((z_TrackPlugBean) device
							.getDeviceParameter()).getPower();
					double sumpower = ((z_TrackPlugBean) device
							.getDeviceParameter()).getSumPower();

					holder.powerView.setText(String.format("%.3f", power)
							+ " kW");
					holder.sumPowerView.setText(String.format("%.3f", sumpower)
							+ " kWh");

					// At inflation, track plugs use the fixed open and closed drawables instead of
					// stored icon names. The bind pass then replaces them with the stored names
					// when present.
					if (((z_TrackPlugBean) device.getDeviceParameter())
							.getSwitchgear().equals("on")) {

						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_open);
					} else if (((z_TrackPlugBean) device.getDeviceParameter())
							.getSwitchgear().equals("off")) {
						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					} else {
						if (((z_TrackPlugBean) device.getDeviceParameter())
								.getSwitchgear().equals("off")) {
							String buf = db.querySwitchgearBuf(device.getIeee());
							if (buf.equals("on")) {
								holder.iconView
										.setBackgroundResource(R.drawable.z_ha_list_plug_open);
							} else if (buf.equals("off")) {
								holder.iconView
										.setBackgroundResource(R.drawable.z_ha_list_plug_close);
							}
						}
					}

				} else {
					// Disconnected track plugs already use index 2 at inflation, matching the bind
					// pass.
					if (icons.size() > 0) {
						if (icons.get(2) != null)
							holder.iconView.setBackgroundResource(IconResolver
									.getIconResId(context, icons.get(2)));
						else
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					} else {
						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					}

					holder.nameView.setTextColor(Color.rgb(125, 125, 125));
					holder.powerView.setTextColor(Color.rgb(125, 125, 125));
					holder.sumPowerView.setTextColor(Color.rgb(125, 125, 125));
					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					}
				}

				int isNew = db.queryTrackPlugIsNew(device.getIeee(),
						device.getEp());

				if (isNew == 1) {
					holder.newDeviceIcon.setVisibility(View.INVISIBLE);
				} else {
					holder.newDeviceIcon.setVisibility(View.INVISIBLE);
				}
				holder.nameView.setText(device.getName());
				convertView.setTag(holder);
			}
				break;
			case 2: {
				// The CT row has no switch, schedule or reset controls, so its holder and listener
				// set are smaller than for the two plug types above.
				SmartPlugCtHolder holder = new SmartPlugCtHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.z_ha_content_plug_ct, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.temperature_device_name);
				holder.iconView = (TextView) convertView
						.findViewById(R.id.ha_plug_icon);
				holder.powerView = (TextView) convertView
						.findViewById(R.id.ha_plug_power);
				holder.sumPowerView = (TextView) convertView
						.findViewById(R.id.ha_plug_power1);
				holder.newDeviceIcon = (TextView) convertView
						.findViewById(R.id.new_device_icon);
				holder.deleteLayout = (LinearLayout) convertView
						.findViewById(R.id.ha_delete);
				holder.renameView = (TextView) convertView
						.findViewById(R.id.home_schedule_rename);
				holder.normalLayout = (LinearLayout) convertView
						.findViewById(R.id.normal_modle);
				holder.editLayout = (LinearLayout) convertView
						.findViewById(R.id.edit_modle);
				holder.disconnectedLayout = (LinearLayout) convertView
						.findViewById(R.id.disconnection_modle);
				holder.identifyView = (TextView) convertView
						.findViewById(R.id.ha_plug_identify);
				// In this layout the icon-setting control has a different view id from the one
				// used by the other three layouts.
				holder.setIconView = (TextView) convertView
						.findViewById(R.id.home_schedule_set_icon);

				if (hideArrow) {
					convertView.findViewById(R.id.zll_arrow).setVisibility(
							View.GONE);
				}
				DeviceDatabase db = DeviceDatabase.getInstance(context);
				List<String> icons = db.getIconNames(device.getIeee(),
						device.getEp());
				// For CT plugs the linked icon comes from index 0 whatever the switch state is,
				// falling back to the z_ha_list_plug_ct drawable. There is no on/off distinction
				// for this type.
				if (device.isLinkStatus()) {
					if (icons.size() > 0) {
						if (icons.get(0) != null)
							holder.iconView
									.setBackgroundResource(IconResolver.getIconResId(
											context, icons.get(0)));
						else
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
					} else {
						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
					}

					holder.nameView.setTextColor(Color.WHITE);
					holder.powerView.setTextColor(Color.WHITE);
					holder.sumPowerView.setTextColor(Color.WHITE);

					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					}

					double power = ((z_SmartPlugBean_CT) device
							.getDeviceParameter()).getPower();
					double sumpower = ((z_SmartPlugBean_CT) device
							.getDeviceParameter()).getSumPower();

					holder.powerView.setText(String.format("%.3f", power)
							+ " kW");
					holder.sumPowerView.setText(String.format("%.3f", sumpower)
							+ " kWh");
				} else {
					// Disconnected CT rows use index 2, or the dedicated disconnected CT drawable.
					if (icons.size() > 0) {
						if (icons.get(2) != null)
							holder.iconView.setBackgroundResource(IconResolver
									.getIconResId(context, icons.get(2)));
						else
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
					} else {
						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
					}

					holder.nameView.setTextColor(Color.rgb(125, 125, 125));
					holder.powerView.setTextColor(Color.rgb(125, 125, 125));
					holder.sumPowerView.setTextColor(Color.rgb(125, 125, 125));
					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					}
				}

				// CT rows hide the new-device badge without consulting the database.
				holder.newDeviceIcon.setVisibility(View.INVISIBLE);
				holder.nameView.setText(device.getName());
				convertView.setTag(holder);
			}
				break;
			case 3: {
				// Three-phase rows show a total line plus one line per phase. Each line is a
				// layout that becomes tappable in the bind pass.
				final ThreePhaseHolder holder = new ThreePhaseHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.z_ha_content_plug_threephase, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.temperature_device_name);
				holder.iconView = (TextView) convertView
						.findViewById(R.id.ha_plug_icon);
				holder.inspowerTotalView = (TextView) convertView
						.findViewById(R.id.inspower_totle);
				holder.sumpowerTotalView = (TextView) convertView
						.findViewById(R.id.sumpower_totle);
				holder.inspowerOneView = (TextView) convertView
						.findViewById(R.id.inspower_one);
				holder.inspowerTwoView = (TextView) convertView
						.findViewById(R.id.inspower_two);
				holder.inspowerThreeView = (TextView) convertView
						.findViewById(R.id.inspower_three);
				holder.sumpowerOneView = (TextView) convertView
						.findViewById(R.id.sumpower_one);
				holder.sumpowerTwoView = (TextView) convertView
						.findViewById(R.id.sumpower_two);
				holder.sumpowerThreeView = (TextView) convertView
						.findViewById(R.id.sumpower_three);
				holder.powerTotalLayout = (LinearLayout) convertView
						.findViewById(R.id.power_total);
				holder.powerOneLayout = (LinearLayout) convertView
						.findViewById(R.id.power_one);
				holder.powerTwoLayout = (LinearLayout) convertView
						.findViewById(R.id.power_two);
				holder.powerThreeLayout = (LinearLayout) convertView
						.findViewById(R.id.power_three);
				holder.powerDataTotalLayout = (LinearLayout) convertView
						.findViewById(R.id.powerdata_total);
				holder.powerDataTotalHolder = (LinearLayout) convertView
						.findViewById(R.id.powerdata_total_holder);
				holder.newDeviceIcon = (TextView) convertView
						.findViewById(R.id.new_device_icon);
				holder.deleteLayout = (LinearLayout) convertView
						.findViewById(R.id.ha_delete);
				holder.renameView = (TextView) convertView
						.findViewById(R.id.home_schedule_rename);
				holder.normalLayout = (LinearLayout) convertView
						.findViewById(R.id.normal_modle);
				holder.editLayout = (LinearLayout) convertView
						.findViewById(R.id.edit_modle);
				holder.disconnectedLayout = (LinearLayout) convertView
						.findViewById(R.id.disconnection_modle);
				holder.identifyView = (TextView) convertView
						.findViewById(R.id.ha_plug_identify);
				holder.setIconView = (TextView) convertView
						.findViewById(R.id.ha_smartplug_set_icon);
				holder.switchOnButton = (Button) convertView
						.findViewById(R.id.home_plugswitch_on);
				holder.switchOffButton = (Button) convertView
						.findViewById(R.id.home_plugswitch_off);
				holder.scheduleView = (TextView) convertView
						.findViewById(R.id.ha_smartplug_schedule);

				// The layout has one arrow for the total and one for each phase line, and all four
				// are hidden.
				if (hideArrow) {
					convertView.findViewById(R.id.arrow_total).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.arrow_line1).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.arrow_line2).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.arrow_line3).setVisibility(
							View.GONE);
				}
				DeviceDatabase db = DeviceDatabase.getInstance(context);
				List<String> icons = db.getIconNames(device.getIeee(),
						device.getEp());
				if (device.isLinkStatus()) {
					// The reading containers are shown only while the device is linked. The
					// disconnected branch hides both.
					holder.powerDataTotalLayout.setVisibility(View.VISIBLE);
					holder.powerDataTotalHolder.setVisibility(View.VISIBLE);
					// This first icon choice is usually overwritten by the switch-state block just
					// below.
					if (icons.size() > 0) {
						if (icons.get(0) != null)
							holder.iconView
									.setBackgroundResource(IconResolver.getIconResId(
											context, icons.get(0)));
						else
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_open);
					} else {
						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_open);
					}

					List<String> power_icons = db.getIconNames(device.getIeee(),
							device.getEp());
					// "on" shows stored index 0 and "off" shows index 1. Any other state keeps the
					// icon chosen just above, which is index 0 or the open drawable.
					if (((z_ThreePhaseSmartPlugBean) device
							.getDeviceParameter()).getSwitchgear()
							.equals("on")) {
						if (power_icons.size() > 0) {
							if (power_icons.get(0) != null)
								holder.iconView.setBackgroundResource(IconResolver
										.getIconResId(context, power_icons.get(0)));
							else
								holder.iconView
										.setBackgroundResource(R.drawable.z_ha_list_plug_open);
						} else {
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_open);
						}
					} else if (((z_ThreePhaseSmartPlugBean) device
							.getDeviceParameter()).getSwitchgear()
							.equals("off")) {
						if (power_icons.size() > 0) {
							if (power_icons.get(1) != null)
								holder.iconView.setBackgroundResource(IconResolver
										.getIconResId(context, power_icons.get(1)));
							else
								holder.iconView
										.setBackgroundResource(R.drawable.z_ha_list_plug_close);
						} else {
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_close);
						}
					}
					holder.nameView.setTextColor(Color.WHITE);
					holder.inspowerTotalView.setTextColor(Color.WHITE);
					holder.sumpowerTotalView.setTextColor(Color.WHITE);

					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					}

					// Per-phase instantaneous values are divided by the device divisor, while the
					// energy sums are used as read. With a divisor of 0 all six figures stay at 0,
					// so no division by zero happens. Example: readings 1500, 2500 and -40 with
					// divisor 1000 give 1.5, 2.5 and -0.04.
					double div = ((z_ThreePhaseSmartPlugBean) device
							.getDeviceParameter()).getDivisor();
					double inspowerOne = 0;
					double inspowerTwo = 0;
					double inspowerThree = 0;

					double sumpowerOne = 0;
					double sumpowerTwo = 0;
					double sumpowerThree = 0;
					if (div != 0) {
						inspowerOne = ((z_ThreePhaseSmartPlugBean) device
								.getDeviceParameter()).getInspowerone() / div;
						inspowerTwo = ((z_ThreePhaseSmartPlugBean) device
								.getDeviceParameter()).getInspowertwo() / div;
						inspowerThree = ((z_ThreePhaseSmartPlugBean) device
								.getDeviceParameter()).getInspowerthree() / div;
						sumpowerOne = ((z_ThreePhaseSmartPlugBean) device
								.getDeviceParameter()).getSumpowerone();
						sumpowerTwo = ((z_ThreePhaseSmartPlugBean) device
								.getDeviceParameter()).getSumpowertwo();
						sumpowerThree = ((z_ThreePhaseSmartPlugBean) device
								.getDeviceParameter()).getSumpowerthree();
					}
					// Negatives are clamped before summing, so a negative phase cannot lower the
					// total. In the example above, -0.04 becomes 0 and the total reads "4.000 kW".
					if (inspowerOne < 0)
						inspowerOne = 0;
					if (inspowerTwo < 0)
						inspowerTwo = 0;
					if (inspowerThree < 0)
						inspowerThree = 0;
					if (sumpowerOne < 0)
						sumpowerOne = 0;
					if (sumpowerTwo < 0)
						sumpowerTwo = 0;
					if (sumpowerThree < 0)
						sumpowerThree = 0;
					// Totals are sums of the clamped phase values. For example, phase energies
					// 12.5, 0 and 3.25 show "15.750 kWh".
					double inspower_total = inspowerOne + inspowerTwo
							+ inspowerThree;
					double sumpower_total = sumpowerOne + sumpowerTwo
							+ sumpowerThree;

					holder.inspowerOneView.setText(String.format("%.3f", inspowerOne)+ " kW");
					holder.inspowerTwoView.setText(String.format("%.3f", inspowerTwo)+ " kW");
					holder.inspowerThreeView.setText(String.format("%.3f", inspowerThree) + " kW");
					holder.sumpowerOneView.setText(String.format("%.3f", sumpowerOne) + " kWh");
					holder.sumpowerTwoView.setText(String.format("%.3f", sumpowerTwo) + " kWh");
					holder.sumpowerThreeView.setText(String.format("%.3f", sumpowerThree) + " kWh");
					holder.inspowerTotalView.setText(String.format("%.3f", inspower_total) + " kW");
					holder.sumpowerTotalView.setText(String.format("%.3f", sumpower_total) + " kWh");
				} else {
					// When disconnected, only the two reading containers are hidden. The per-phase
					// texts keep whatever they last held.
					holder.powerDataTotalLayout.setVisibility(View.GONE);
					holder.powerDataTotalHolder.setVisibility(View.GONE);
					if (icons.size() > 0) {
						if (icons.get(2) != null)
							holder.iconView.setBackgroundResource(IconResolver.getIconResId(context, icons.get(2)));
						else
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					} else {
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					}

					holder.nameView.setTextColor(Color.rgb(125, 125, 125));
					holder.inspowerTotalView.setTextColor(Color.rgb(125, 125, 125));
					holder.sumpowerTotalView.setTextColor(Color.rgb(125, 125, 125));
					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					}
				}

				// Like CT rows, three-phase rows hide the new-device badge without a database
				// lookup.
				holder.newDeviceIcon.setVisibility(View.INVISIBLE);
				holder.nameView.setText(device.getName());
				convertView.setTag(holder);
				break;
			}
			// getItemViewType returns only 0 to 3, so this branch is not reached.
			default:
				break;
			}
		}
		// A freshly inflated row is bound here as well, so its listeners are set too.
		{
			switch (type) {
			case 0: {
				// The tag holds a SmartPlugHolder because the recycler only reuses views of the
				// same type.
				final SmartPlugHolder holder = (SmartPlugHolder) convertView.getTag();
				// Final so the listeners below can use it to clear the is-new flag when clicked.
				final DeviceDatabase db = DeviceDatabase.getInstance(context);
				List<String> icons = db.getIconNames(device.getIeee(),device.getEp());
				// Rebinding every field lets a recycled row that last showed another device take
				// on this device's icon, colours and panels. The disconnected branch below uses
				// icon index 2, whereas the inflation pass used index 1.
				if (device.isLinkStatus()) {
					if (icons.size() > 0) {
						if (icons.get(1) != null)
							holder.iconView.setBackgroundResource(IconResolver.getIconResId(context, icons.get(1)));
						else
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					} else {
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					}

					holder.nameView.setTextColor(Color.WHITE);
					holder.powerView.setTextColor(Color.WHITE);
					holder.sumPowerView.setTextColor(Color.WHITE);

					// The same four-way visibility table as at inflation. It is needed again
					// because a recycled row may carry the panels of a device in a different
					// state.
					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					}

					// Readings are written only for linked devices. For a disconnected device
					// these text views keep whatever was last written to them; only their colour
					// changes.
					double power = ((z_SmartPlugBean) device.getDeviceParameter()).getPower();
					double sumpower = ((z_SmartPlugBean) device.getDeviceParameter()).getSumPower();
					holder.powerView.setText(String.format("%.3f", power) + " kW");
					holder.sumPowerView.setText(String.format("%.3f", sumpower) + " kWh");
					// The switch state picks the final icon. Values other than "on" and "off"
					// leave the index-1 or closed icon chosen above.
					if (((z_SmartPlugBean) device.getDeviceParameter()).getSwitchgear().equals("on")) {
						if (icons.size() > 0) {
							if (icons.get(0) != null)
								holder.iconView.setBackgroundResource(IconResolver.getIconResId(context, icons.get(0)));
							else
								holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
						} else {
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
						}
					} else if (((z_SmartPlugBean) device.getDeviceParameter()).getSwitchgear().equals("off")) {

						if (icons.size() > 0) {
							if (icons.get(1) != null)
								holder.iconView.setBackgroundResource(IconResolver.getIconResId(context, icons.get(1)));
							else
								holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
						} else {
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
						}
					}
				} else {
					if (icons.size() > 0) {
						if (icons.get(2) != null)
							holder.iconView.setBackgroundResource(IconResolver.getIconResId(context, icons.get(2)));
						else
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					} else {
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					}

					holder.nameView.setTextColor(Color.rgb(125, 125, 125));
					holder.powerView.setTextColor(Color.rgb(125, 125, 125));
					holder.sumPowerView.setTextColor(Color.rgb(125, 125, 125));
					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					}
				}

				// The flag is read again on every bind, since a click may have changed it since
				// inflation.
				int is_new = db.querySmartPlugIsNew(device.getIeee(), device.getEp());
				if (is_new == 1) {
					holder.newDeviceIcon.setVisibility(View.INVISIBLE);
	
				} else {
					holder.newDeviceIcon.setVisibility(View.INVISIBLE);
				}

				holder.nameView.setText(device.getName());

				// Listeners are reassigned on every bind, replacing those set for the row's
				// previous device.
				holder.switchOnButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// In the "error" state, the on command is sent only when the icon
						// background is the same Drawable object, compared with ==, as the one
						// getDrawable returns for the closed-plug resource. In every other state
						// it is sent straight away.
						if (((z_SmartPlugBean) device.getDeviceParameter()).getSwitchgear().equals("error")) {
							if (holder.iconView.getBackground() == context.getResources().getDrawable(R.drawable.z_ha_list_plug_close)) {
								listener.setDeviceSwitch(device, true);
							}
							
						} else {
							listener.setDeviceSwitch(device, true);
						}

					}

				});

				// Mirror of the on button. In the "error" state it compares against the open-plug
				// drawable, and it passes false to setDeviceSwitch.
				holder.switchOffButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (((z_SmartPlugBean) device.getDeviceParameter()).getSwitchgear().equals("error")) {
							if (holder.iconView.getBackground() == context.getResources().getDrawable(R.drawable.z_ha_list_plug_open)) {
								listener.setDeviceSwitch(device, false);
							}
						} else {
							listener.setDeviceSwitch(device, false);
						}
					}
				});

				// Works in any mode and link state whenever the delete panel can be tapped.
				// Removal still goes through the confirmation in confirmRemove.
				holder.deleteLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmRemove(device);
					}
				});

				// The rename action needs edit mode and a linked device, both checked at click
				// time. The is-new flag is changed from 1 to 0 on every click, even when the
				// action itself is skipped.
				holder.renameView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							showRenameDialog(device, device.getName());
						}
						if (db.querySmartPlugIsNew(device.getIeee(), device.getEp()) == 1) {
							db.updateSmartPlugIsNew(device.getIeee(),
									device.getEp(), 0);
						}
					}
				});

				// The schedule list is opened with the fixed key "ControlLightList". The same
				// edit-mode and link checks, and the same flag clearing, apply as for rename.
				holder.scheduleView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							listener.openScheduleList("ControlLightList", device);
						}
						if (db.querySmartPlugIsNew(device.getIeee(),
								device.getEp()) == 1) {
							db.updateSmartPlugIsNew(device.getIeee(),
									device.getEp(), 0);
						}
					}
				});

				// Identify follows the same pattern: it acts only in edit mode on a linked device,
				// and clears the smart-plug is-new flag.
				holder.identifyView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							listener.startIdentify(device);
						}
						if (db.querySmartPlugIsNew(device.getIeee(),
								device.getEp()) == 1) {
							db.updateSmartPlugIsNew(device.getIeee(),
									device.getEp(), 0);
						}
					}
				});

				// For smart plugs the reset control opens showResetPowerDialog, whose confirm
				// button calls listener.removeDevice.
				holder.resetView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							showResetPowerDialog(device);
						}
						if (db.querySmartPlugIsNew(device.getIeee(), device.getEp()) == 1) {
							db.updateSmartPlugIsNew(device.getIeee(), device.getEp(), 0);
						}
					}
				});

				// All four row types offer the same plug_icon string array. The picker itself and
				// saving the choice are left to the fragment.
				holder.setIconView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String[] values = context.getResources().getStringArray(
								R.array.plug_icon);
						listener.showIconPicker(values, device);
					}
				});
			}
				break;
			case 1: {
				// The bind pass for track plugs mirrors the smart-plug one, but casts to
				// z_TrackPlugBean and uses the track-plug is-new flag.
				final TrackPlugHolder holder = (TrackPlugHolder) convertView
						.getTag();
				final DeviceDatabase db = DeviceDatabase.getInstance(context);
				List<String> icons = db.getIconNames(device.getIeee(),
						device.getEp());
				if (device.isLinkStatus()) {
					if (icons.size() > 0) {
						if (icons.get(1) != null)
							holder.iconView
									.setBackgroundResource(IconResolver.getIconResId(
											context, icons.get(1)));
						else
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					} else {
						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					}

					holder.nameView.setTextColor(Color.WHITE);
					holder.powerView.setTextColor(Color.WHITE);
					holder.sumPowerView.setTextColor(Color.WHITE);

					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					}

					double power = ((z_TrackPlugBean) device
							.getDeviceParameter()).getPower();
					double sumpower = ((z_TrackPlugBean) device
							.getDeviceParameter()).getSumPower();

					holder.powerView.setText(String.format("%.3f", power)
							+ " kW");
					holder.sumPowerView.setText(String.format("%.3f", sumpower)
							+ " kWh");

					// Unlike the inflation pass, the bind pass uses stored icon names for track
					// plugs, with index 0 for on and 1 for off.
					if (((z_TrackPlugBean) device.getDeviceParameter())
							.getSwitchgear().equals("on")) {
						if (icons.size() > 0) {
							if (icons.get(0) != null)
								holder.iconView
										.setBackgroundResource(IconResolver
												.getIconResId(context, icons.get(0)));
							else
								holder.iconView
										.setBackgroundResource(R.drawable.z_ha_list_plug_open);
						} else {
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_open);
						}
					} else if (((z_TrackPlugBean) device.getDeviceParameter())
							.getSwitchgear().equals("off")) {

						if (icons.size() > 0) {
							if (icons.get(1) != null)
								holder.iconView
										.setBackgroundResource(IconResolver
												.getIconResId(context, icons.get(1)));
							else
								holder.iconView
										.setBackgroundResource(R.drawable.z_ha_list_plug_close);
						} else {
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_close);
						}
					}
				} else {
					// Disconnected track plugs use index 2 or the closed drawable, matching their
					// inflation branch.
					if (icons.size() > 0) {
						if (icons.get(2) != null)
							holder.iconView.setBackgroundResource(IconResolver
									.getIconResId(context, icons.get(2)));
						else
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					} else {
						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					}

					holder.nameView.setTextColor(Color.rgb(125, 125, 125));
					holder.powerView.setTextColor(Color.rgb(125, 125, 125));
					holder.sumPowerView.setTextColor(Color.rgb(125, 125, 125));
					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					}
				}

				// Both outcomes leave the badge invisible, as in the smart-plug branch.
				int is_new = db.queryTrackPlugIsNew(device.getIeee(),device.getEp());
				if (is_new == 1) {
					holder.newDeviceIcon.setVisibility(View.INVISIBLE);

				} else {
					holder.newDeviceIcon.setVisibility(View.INVISIBLE);
				}
				holder.nameView.setText(device.getName());
				// Same switch rule as smart plugs. In the "error" state a command goes out only
				// when the icon background matches the opposite drawable by reference.
				holder.switchOnButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (((z_TrackPlugBean) device.getDeviceParameter()).getSwitchgear().equals("error")) {
							if (holder.iconView.getBackground() == context.getResources().getDrawable(R.drawable.z_ha_list_plug_close)) {
								listener.setDeviceSwitch(device, true);
							}
						}else{
							listener.setDeviceSwitch(device, true);
						}

					}

				});

				holder.switchOffButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (((z_TrackPlugBean) device.getDeviceParameter()).getSwitchgear().equals("error")) {
							if (holder.iconView.getBackground() == context.getResources().getDrawable(R.drawable.z_ha_list_plug_open)) {
								listener.setDeviceSwitch(device, false);
							}
						} else {
							listener.setDeviceSwitch(device, false);
						}
					}
				});

				holder.deleteLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmRemove(device);
					}
				});

				// Track-plug flags are read and cleared through queryTrackPlugIsNew and
				// updateTrackPlugIsNew, separately from the smart-plug flags.
				holder.renameView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							showRenameDialog(device, device.getName());
						}
						if (db.queryTrackPlugIsNew(device.getIeee(),
								device.getEp()) == 1) {
							db.updateTrackPlugIsNew(device.getIeee(),
									device.getEp(), 0);
						}
					}
				});

				holder.scheduleView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							listener.openScheduleList("ControlLightList", device);
						}
						if (db.queryTrackPlugIsNew(device.getIeee(),
								device.getEp()) == 1) {
							db.updateTrackPlugIsNew(device.getIeee(),
									device.getEp(), 0);
						}
					}
				});

				holder.identifyView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							listener.startIdentify(device);
						}
						if (db.queryTrackPlugIsNew(device.getIeee(),
								device.getEp()) == 1) {
							db.updateTrackPlugIsNew(device.getIeee(),
									device.getEp(), 0);
						}
					}
				});

				// For track plugs the reset control opens showResetSumDialog, whose confirm button
				// calls listener.resetDevice.
				holder.resetView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							showResetSumDialog(device);
						}
						if (db.queryTrackPlugIsNew(device.getIeee(),
								device.getEp()) == 1) {
							db.updateTrackPlugIsNew(device.getIeee(),
									device.getEp(), 0);
						}
					}
				});

				holder.setIconView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String[] values = context.getResources().getStringArray(
								R.array.plug_icon);
						listener.showIconPicker(values, device);
					}
				});
			}
				break;
			case 2: {
				// CT rows are rebound from the smaller holder. There are no switch or reading
				// clamps, only the two power texts.
				SmartPlugCtHolder holder = (SmartPlugCtHolder) convertView.getTag();
				DeviceDatabase db = DeviceDatabase.getInstance(context);
				List<String> icons = db.getIconNames(device.getIeee(),device.getEp());
				if (device.isLinkStatus()) {
					if (icons.size() > 0) {
						if (icons.get(0) != null)
							holder.iconView.setBackgroundResource(IconResolver.getIconResId(context, icons.get(0)));
						else
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
					} else {
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
					}

					holder.nameView.setTextColor(Color.WHITE);
					holder.powerView.setTextColor(Color.WHITE);
					holder.sumPowerView.setTextColor(Color.WHITE);

					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					}

					double power = ((z_SmartPlugBean_CT) device
							.getDeviceParameter()).getPower();
					double sumpower = ((z_SmartPlugBean_CT) device
							.getDeviceParameter()).getSumPower();

					holder.powerView.setText(String.format("%.3f", power)
							+ " kW");
					holder.sumPowerView.setText(String.format("%.3f", sumpower)
							+ " kWh");
				} else {
					if (icons.size() > 0) {
						if (icons.get(2) != null)
							holder.iconView.setBackgroundResource(IconResolver
									.getIconResId(context, icons.get(2)));
						else
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
					} else {
						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
					}

					holder.nameView.setTextColor(Color.rgb(125, 125, 125));
					holder.powerView.setTextColor(Color.rgb(125, 125, 125));
					holder.sumPowerView.setTextColor(Color.rgb(125, 125, 125));
					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					}
				}

				holder.newDeviceIcon.setVisibility(View.INVISIBLE);
				holder.nameView.setText(device.getName());
				// CT rows register only the delete, rename, identify and icon listeners, and they
				// touch no is-new flag.
				holder.deleteLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmRemove(device);
					}
				});

				holder.renameView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							showRenameDialog(device, device.getName());
						}
					}
				});

				holder.identifyView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							listener.startIdentify(device);
						}
					}
				});

				holder.setIconView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String[] values = context.getResources().getStringArray(
								R.array.plug_icon);
						listener.showIconPicker(values, device);
					}
				});
			}
				break;
			case 3: {
				// Final because the switch listeners below read its icon background when the
				// device reports "error".
				final ThreePhaseHolder holder = (ThreePhaseHolder) convertView.getTag();
				DeviceDatabase db = DeviceDatabase.getInstance(context);
				List<String> icons = db.getIconNames(device.getIeee(),
						device.getEp());
				if (device.isLinkStatus()) {
					holder.powerDataTotalLayout.setVisibility(View.VISIBLE);
					holder.powerDataTotalHolder.setVisibility(View.VISIBLE);
					// The bind pass starts from index 1 here, while inflation started from index
					// 0. The switch-state block after the readings overrides the choice for "on"
					// and "off".
					if (icons.size() > 0) {
						if (icons.get(1) != null)
							holder.iconView
									.setBackgroundResource(IconResolver.getIconResId(
											context, icons.get(1)));
						else
							holder.iconView
									.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					} else {
						holder.iconView
								.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					}
					holder.nameView.setTextColor(Color.WHITE);
					holder.inspowerTotalView.setTextColor(Color.WHITE);
					holder.sumpowerTotalView.setTextColor(Color.WHITE);

					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.disconnectedLayout.setVisibility(View.GONE);
					}
					// The same divisor, zero-guard and clamping rules as in the inflation pass, so
					// both passes show identical figures for the same bean.
					double div = ((z_ThreePhaseSmartPlugBean) device
							.getDeviceParameter()).getDivisor();
					double inspowerOne = 0;
					double inspowerTwo = 0;
					double inspowerThree = 0;
					double sumpowerOne = 0;
					double sumpowerTwo = 0;
					double sumpowerThree = 0;
					// Logs the divisor each time a linked three-phase row is bound.
					Log.e("memeda", "memeda divisor=" + div);
					if (div != 0) {
						inspowerOne = ((z_ThreePhaseSmartPlugBean) device.getDeviceParameter()).getInspowerone() / div;
						inspowerTwo = ((z_ThreePhaseSmartPlugBean) device.getDeviceParameter()).getInspowertwo() / div;
						inspowerThree = ((z_ThreePhaseSmartPlugBean) device.getDeviceParameter()).getInspowerthree() / div;
						sumpowerOne = ((z_ThreePhaseSmartPlugBean) device.getDeviceParameter()).getSumpowerone();
						sumpowerTwo = ((z_ThreePhaseSmartPlugBean) device.getDeviceParameter()).getSumpowertwo();
						sumpowerThree = ((z_ThreePhaseSmartPlugBean) device.getDeviceParameter()).getSumpowerthree();
					}
					if (inspowerOne < 0)
						inspowerOne = 0;
					if (inspowerTwo < 0)
						inspowerTwo = 0;
					if (inspowerThree < 0)
						inspowerThree = 0;
					if (sumpowerOne < 0)
						sumpowerOne = 0;
					if (sumpowerTwo < 0)
						sumpowerTwo = 0;
					if (sumpowerThree < 0)
						sumpowerThree = 0;
					double inspower_total = inspowerOne + inspowerTwo + inspowerThree;
					double sumpower_total = sumpowerOne + sumpowerTwo + sumpowerThree;
					holder.inspowerOneView.setText(String.format("%.3f", inspowerOne) + " kW");
					holder.inspowerTwoView.setText(String.format("%.3f", inspowerTwo) + " kW");
					holder.inspowerThreeView.setText(String.format("%.3f", inspowerThree) + " kW");
					holder.sumpowerOneView.setText(String.format("%.3f", sumpowerOne) + " kWh");
					holder.sumpowerTwoView.setText(String.format("%.3f", sumpowerTwo) + " kWh");
					holder.sumpowerThreeView.setText(String.format("%.3f", sumpowerThree) + " kWh");
					holder.inspowerTotalView.setText(String.format("%.3f", inspower_total) + " kW");
					holder.sumpowerTotalView.setText(String.format("%.3f", sumpower_total) + " kWh");

					// Set after the readings. "on" gives index 0, "off" index 1, and any other
					// state keeps the index-1 or closed icon chosen earlier.
					if (((z_ThreePhaseSmartPlugBean) device.getDeviceParameter()).getSwitchgear().equals("on")) {
						if (icons.size() > 0) {
							if (icons.get(0) != null)
								holder.iconView.setBackgroundResource(IconResolver.getIconResId(context, icons.get(0)));
							else
								holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
						} else {
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
						}
					} else if (((z_ThreePhaseSmartPlugBean) device.getDeviceParameter()).getSwitchgear().equals("off")) {
						if (icons.size() > 0) {
							if (icons.get(1) != null)
								holder.iconView.setBackgroundResource(IconResolver.getIconResId(context, icons.get(1)));
							else
								holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
						} else {
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
						}
					}
				} else {
					// A disconnected three-phase row hides both reading containers; the switch
					// listeners are still attached below.
					holder.powerDataTotalLayout.setVisibility(View.GONE);
					holder.powerDataTotalHolder.setVisibility(View.GONE);

					if (icons.size() > 0) {
						if (icons.get(2) != null)
							holder.iconView.setBackgroundResource(IconResolver.getIconResId(context, icons.get(2)));
						else
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					} else {
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
					}

					holder.nameView.setTextColor(Color.rgb(125, 125, 125));
					holder.inspowerTotalView.setTextColor(Color.rgb(125, 125,
							125));
					holder.sumpowerTotalView.setTextColor(Color.rgb(125, 125,
							125));
					if (!editMode) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.disconnectedLayout.setVisibility(View.VISIBLE);
					}
				}

				holder.newDeviceIcon.setVisibility(View.INVISIBLE);
				holder.nameView.setText(device.getName());
				// Three-phase switching goes through setThreePhaseSwitch rather than
				// setDeviceSwitch, with the same reference check on the icon in the "error" state.
				holder.switchOnButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (((z_ThreePhaseSmartPlugBean) device
								.getDeviceParameter()).getSwitchgear().equals("error")) {
							if (holder.iconView.getBackground() == context
									.getResources()
									.getDrawable(R.drawable.z_ha_list_plug_close)) {
								listener.setThreePhaseSwitch(device, true);
							}
						} else {
							listener.setThreePhaseSwitch(device, true);
						}
					}
				});

				holder.switchOffButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (((z_ThreePhaseSmartPlugBean) device
								.getDeviceParameter()).getSwitchgear().equals("error")) {
							if (holder.iconView
									.getBackground() == context.getResources().getDrawable(R.drawable.z_ha_list_plug_open)) {
								listener.setThreePhaseSwitch(device, false);
							}
						} else {
							listener.setThreePhaseSwitch(device, false);
						}
					}
				});

				holder.deleteLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmRemove(device);
					}
				});

				// Rename, schedule and identify here keep the edit-mode and link checks but clear
				// no is-new flag.
				holder.renameView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							showRenameDialog(device, device.getName());
						}
					}
				});

				holder.scheduleView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							listener.openScheduleList("ControlLightList", device);
						}
					}
				});

				holder.identifyView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editMode && device.isLinkStatus()) {
							listener.startIdentify(device);
						}
					}
				});

				holder.setIconView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String[] values = context.getResources().getStringArray(
								R.array.plug_icon);
						listener.showIconPicker(values, device);
					}
				});

				// openRealTimePage takes 0 for the total line and 1 to 3 for the phase lines.
				// These four listeners do not check edit mode or link status.
				holder.powerTotalLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.openRealTimePage(device, 0);
					}
				});

				holder.powerOneLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.openRealTimePage(device, 1);
					}
				});

				holder.powerTwoLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.openRealTimePage(device, 2);
					}
				});

				holder.powerThreeLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.openRealTimePage(device, 3);
					}
				});
			}
				break;
			default:
				break;
			}
		}

		// For types 0 to 3 this is either the recycled view or the one inflated above, so it is
		// not null.
		return convertView;
	}

	/**
	 * Child views of a smart-plug row, looked up once at inflation and kept in the view tag so
	 * rebinding avoids repeated findViewById calls.
	 */
	class SmartPlugHolder {
		TextView nameView, powerView, sumPowerView, scheduleView, iconView,
				renameView, resetView, newDeviceIcon, identifyView,
				setIconView;
		LinearLayout deleteLayout, normalLayout, editLayout, disconnectedLayout;
		Button switchOnButton, switchOffButton;
	}

	/**
	 * Same fields as SmartPlugHolder, kept as a separate class so the tag cast also matches the
	 * view type.
	 */
	class TrackPlugHolder {
		TextView nameView, powerView, sumPowerView, scheduleView, iconView,
				renameView, resetView, newDeviceIcon, identifyView,
				setIconView;
		LinearLayout deleteLayout, normalLayout, editLayout, disconnectedLayout;
		Button switchOnButton, switchOffButton;
	}

	/**
	 * Holds the three-phase row's total and per-phase texts, and the layouts that open the
	 * real-time page.
	 */
	class ThreePhaseHolder {
		TextView nameView, scheduleView, iconView, inspowerTotalView,
				inspowerOneView, inspowerTwoView, inspowerThreeView,
				sumpowerOneView, sumpowerTwoView, sumpowerThreeView,
				sumpowerTotalView, renameView, newDeviceIcon, identifyView,
				setIconView;
		LinearLayout deleteLayout, normalLayout, editLayout, disconnectedLayout,
				powerTotalLayout, powerOneLayout, powerTwoLayout,
				powerThreeLayout, powerDataTotalLayout, powerDataTotalHolder;
		Button switchOnButton, switchOffButton;
	}

	/**
	 * Smaller holder matching the CT layout, which has no switch, schedule or reset views.
	 */
	class SmartPlugCtHolder {
		TextView nameView, powerView, sumPowerView, iconView, renameView,
				newDeviceIcon, identifyView, setIconView;
		LinearLayout deleteLayout, normalLayout, editLayout, disconnectedLayout;

	}

	/**
	 * Asks before removal. Cancel only closes the dialog; confirm calls listener.editDevice and
	 * then closes it.
	 */
	private void confirmRemove(final DeviceInfoBean device) {
		// Dismissing first means a quick second tap replaces the earlier dialog instead of
		// stacking another one behind it.
		dismissDialog();
		dialog = new ConfirmDialog(context);
		dialog.setMessage(context, context.getString(R.string.text_remove_confirm));
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.editDevice(device);
				dismissDialog();
			}
		});
		dialog.show();
	}

	/**
	 * Shows a text-entry dialog prefilled only as a hint. The name is handed to the fragment once
	 * it passes the checks below.
	 */
	private void showRenameDialog(final DeviceInfoBean device, String name) {
		dismissDialog();
		dialog = new ConfirmDialog(context);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_edit_no_title_content, null);
		((TextView) view.findViewById(R.id.password_text))
				.setText(context.getString(R.string.enter_name));
		final EditText editText = (EditText) view
				.findViewById(R.id.wifi_input_password);
		// The current name is a hint, not text, so the field starts empty and the user types the
		// whole new name.
		editText.setHint(name);
		// Input length is limited by a ByteLimitWatcher built with 24 and this field.
		editText.addTextChangedListener(new ByteLimitWatcher(24, editText));
		dialog.setCustomView(view);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed before every check. Spaces alone count as empty and give the
				// empty-name toast, while a name rejected by NameValidator gives the other toast.
				// In both cases the dialog stays open. A valid entry such as "  Kitchen " is
				// applied as "Kitchen".
				if (editText.getText().toString().trim().equals("")) {
					ToastUtil.show(context, R.string.msg_name_cannot_be_null);
				} else if (!NameValidator.isValidName(editText.getText()
						.toString().trim())) {
					ToastUtil.show(context, R.string.device_regex_string);
				} else {

					// Closed only after the name has been handed to the fragment.
					listener.applyDeviceName(device, editText.getText()
							.toString().trim());
					dismissDialog();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Shows the text_reset_plug_power message. Confirm calls listener.removeDevice and then
	 * dismisses the dialog.
	 */
	private void showResetPowerDialog(final DeviceInfoBean device) {
		dismissDialog();
		dialog = new ConfirmDialog(context);
		dialog.setMessage(context, context
				.getString(R.string.text_reset_plug_power));
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.removeDevice(device);
				dismissDialog();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the same message as showResetPowerDialog, but confirm calls listener.resetDevice.
	 */
	private void showResetSumDialog(final DeviceInfoBean device) {
		dismissDialog();
		dialog = new ConfirmDialog(context);
		dialog.setMessage(context, context
				.getString(R.string.text_reset_plug_power));
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.resetDevice(device);
				dismissDialog();
			}
		});
		dialog.show();
	}

	/**
	 * The field is not cleared, so it still refers to the last dialog after dismissal, and a later
	 * call dismisses that same object again.
	 */
	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
