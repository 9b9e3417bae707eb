/*
 * Turns a list of DeviceInfoBean records into ListView rows with four layouts: light, curtain,
 * lock and illumination sensor. getItemViewType picks the layout for a position. getView builds
 * each row in two passes: it inflates and styles a fresh row when there is nothing to recycle,
 * then always restyles the row and rebinds its click listeners for the current device. Button
 * clicks are passed to the owning DeviceListFragment2 (switch, curtain control, identify,
 * schedule, bind, light control). Remove and rename go through one ConfirmDialog held in a shared
 * field. The editMode flag is shared by the styling code and the listeners, and setDeviceList and
 * setEditMode change state that getView reads on its next call.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.devicelist.DeviceListFragment2;
import com.app.owon.util.ByteLimitWatcher;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.ConfirmDialog;

import java.util.List;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.z_SensorIlluminationBean;
import owon.sdk.entity.z_SmartCurtainBean;
import owon.sdk.entity.z_SmartLightBean;
import owon.sdk.util.NameValidator;

/**
 * The adapter keeps no row state of its own beyond the list, the mode flag and the open dialog.
 * Every visible row is rebuilt from its DeviceInfoBean each time getView runs, so a change to a
 * bean shows only after the list is redrawn.
 */
public class DeviceListAdapter2 extends BaseAdapter {

    /**
     * Comes from the controller's activity at construction and is never refreshed. It is used for
     * inflating, resources, the DeviceDatabase singleton, toasts and dialogs.
     */
    private Context context;
    /**
     * getCount, getItemViewType and getView all index this list directly, so it must not be null
     * and must not change size between a count and the row lookups that follow.
     */
    private List<DeviceInfoBean> deviceList;
    /**
     * The styling code reads this while binding a row. The listeners read the field itself at
     * click time, so a click reflects the current mode even on a row drawn before the mode
     * changed.
     */
    private boolean editMode;
    /**
     * Holds at most one dialog at a time. Both confirmRemove and showRenameDialog dismiss whatever
     * is here before they replace it.
     */
    ConfirmDialog dialog;
    /**
     * Receives every device action from the rows: switching, curtain control, identify, schedules,
     * binding, light control, selection for removal and renaming.
     */
    DeviceListFragment2 controller;

    /**
     * Stores the list by reference, so later edits to that list by the caller are seen on the next
     * redraw. The fragment must already have an activity, because the context is taken from it
     * here once.
     */
    public DeviceListAdapter2(DeviceListFragment2 controller, List<DeviceInfoBean> deviceList, boolean editMode) {
        Log.i("DeviceDBManager", "ControlListAdapter");
        this.context = controller.getActivity();
        this.deviceList = deviceList;
        this.editMode = editMode;
        this.controller = controller;
    }


    /**
     * Swaps the backing list reference only. Nothing is redrawn until the caller tells the
     * ListView the data changed, for example through notifyDataSetChanged.
     */
    public void setDeviceList(List<DeviceInfoBean> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Like setDeviceList, this only stores the flag. Visible rows keep their old layout visibility
     * until getView runs for them again.
     */
    public void setEditMode(boolean mode) {
        this.editMode = mode;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list gives an empty ListView and getView is
        // never called.
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number itself, boxed as an Integer, not the DeviceInfoBean at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins. A z_SmartLightBean parameter gives 0
        // and a z_SmartCurtainBean gives 1. Only after those are the raw type codes tested: 0xC451
        // gives 2 and 0x0106 gives 3. Anything else falls back to 0. So a device whose parameter
        // is a light bean is drawn as a light even if its type code is 0xC451.
        return deviceList.get(position).getDeviceParameter() instanceof z_SmartLightBean ? 0 : (deviceList.get(position).getDeviceParameter() instanceof z_SmartCurtainBean ? 1 : (deviceList.get(position).getDeviceType() == 0xC451 ? 2 : (deviceList.get(position).getDeviceType() == 0x0106 ? 3 : 0)));
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType can return (0 to 3).
        // The ListView keeps one recycle pool per type, and the tag casts in getView rely on a
        // recycled view coming from the pool of the same type.
        return 4;
    }

    /**
     * The first switch runs only when no view is supplied for reuse: it inflates the layout, fills
     * a holder and stores it as the tag. The second switch runs for every call, reads the holder
     * back from the tag, restyles it and rebinds all listeners. For every type the second pass
     * sets the same properties as the first, so it decides what is finally shown. Any styling
     * change must be made in both places to keep them in step.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the anonymous listeners created below can capture it. Each listener
        // then acts on the device bound in this call, not on whatever device the recycled view
        // showed before.
        final DeviceInfoBean deviceInfo = deviceList.get(position);
        Log.e("steven","memeda profileid "+deviceInfo.getProfileid());
        // Computed once and used by both switches, so the holder class built in the first pass
        // matches the cast in the second pass.
        int type = getItemViewType(position);
        // A non-null convertView comes from the ListView's recycle pool for this same type and
        // already carries its holder as the tag, so only the second pass is needed.
        if (convertView == null) {
            switch (type) {
                case 0:
                    // Caches the child views so the second pass and later reuse avoid repeated
                    // findViewById calls on this row.
                    final LightViewHolder holder = new LightViewHolder();
                    // The layout is inflated with no parent, so the ListView supplies the row's
                    // layout params when it adds the view.
                    convertView = LayoutInflater.from(context).inflate(R.layout.z_ha_content_light, null);
                    holder.nameText = (TextView) convertView.findViewById(R.id.temperature_device_name);
                    holder.switchOnButton = (Button) convertView.findViewById(R.id.home_lightswitch_on);
                    holder.switchOffButton = (Button) convertView.findViewById(R.id.home_lightswitch_off);
                    holder.iconView = (TextView) convertView.findViewById(R.id.ha_light_icon);
                    holder.newDeviceIcon = (TextView) convertView.findViewById(R.id.new_device_icon);
                    holder.scheduleText = (TextView) convertView.findViewById(R.id.ha_light_schedule);
                    holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);
                    holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.ha_title);
                    holder.renameText = (TextView) convertView.findViewById(R.id.home_schedule_rename);
                    holder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
                    holder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
                    holder.disconnectLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);
                    holder.identifyText = (TextView) convertView.findViewById(R.id.ha_light_identify);
                    holder.bindText = (TextView) convertView.findViewById(R.id.ha_light_bind);
                    holder.setIconText = (TextView) convertView.findViewById(R.id.ha_light_set_icon);
                    holder.arrowLayout = (LinearLayout) convertView.findViewById(R.id.zll_arrow);

                    // 根据连接状态设置界面显示
                    if (deviceInfo.isLinkStatus()) {
                        holder.iconView.setBackgroundResource(R.drawable.z_ha_list_light_close);
                        holder.nameText.setTextColor(Color.WHITE);
                        holder.switchOnButton.setVisibility(View.VISIBLE);
                        holder.switchOffButton.setVisibility(View.VISIBLE);
                        if (!editMode) {
                            holder.deleteLayout.setVisibility(View.GONE);
                            holder.editLayout.setVisibility(View.GONE);
                            holder.normalLayout.setVisibility(View.VISIBLE);
                            holder.disconnectLayout.setVisibility(View.GONE);
                        } else {
                            holder.deleteLayout.setVisibility(View.VISIBLE);
                            holder.editLayout.setVisibility(View.VISIBLE);
                            holder.normalLayout.setVisibility(View.GONE);
                            holder.disconnectLayout.setVisibility(View.GONE);
                            // In edit mode the identify action is visible only for these four type
                            // codes. For any other light it is INVISIBLE, so it keeps its space in
                            // the layout.
                            if (deviceInfo.getDeviceType() == 0x0101 || deviceInfo.getDeviceType() == 0x0102 || deviceInfo.getDeviceType() == 0x0220
                                    || deviceInfo.getDeviceType() == 0x0100) {
                                holder.identifyText.setVisibility(View.VISIBLE);
                            } else {
                                holder.identifyText.setVisibility(View.INVISIBLE);
                            }

                        }
                        // The switchgear string picks the icon: "on" gives the open drawable and
                        // "off" the closed one. Any other value, "error" for example, leaves the
                        // closed drawable already set at the top of this branch. The cast relies
                        // on the parameter being a z_SmartLightBean.
                        if (((z_SmartLightBean) deviceInfo.getDeviceParameter()).getSwitchgear().equals("on")) {
                            holder.iconView.setBackgroundResource(R.drawable.z_ha_list_light_open);
                        } else if (((z_SmartLightBean) deviceInfo.getDeviceParameter()).getSwitchgear().equals("off")) {
                            holder.iconView.setBackgroundResource(R.drawable.z_ha_list_light_close);
                        }
                        // The arrow that opens the light control screen is shown only for these
                        // two type codes, and only while the device is online.
                        if (deviceInfo.getDeviceType() == 0x0101 || deviceInfo.getDeviceType() == 0x0102) {
                            holder.arrowLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.arrowLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Offline rows are greyed with rgb(125, 125, 125) and keep the closed
                        // icon. Neither switch button is touched here.
                        holder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        holder.iconView.setBackgroundResource(R.drawable.z_ha_list_light_close);
                        // Outside edit mode an offline row shows only the disconnected section, so
                        // no normal controls are reachable.
                        if (!editMode) {
                            holder.deleteLayout.setVisibility(View.GONE);
                            holder.editLayout.setVisibility(View.GONE);
                            holder.normalLayout.setVisibility(View.GONE);
                            holder.disconnectLayout.setVisibility(View.VISIBLE);
                        } else {
                            // In edit mode an offline row shows delete next to the disconnected
                            // section but hides the edit section. Its identify visibility still
                            // follows the same four type codes as an online row.
                            holder.deleteLayout.setVisibility(View.VISIBLE);
                            holder.editLayout.setVisibility(View.GONE);
                            holder.normalLayout.setVisibility(View.GONE);
                            holder.disconnectLayout.setVisibility(View.VISIBLE);
                            if (deviceInfo.getDeviceType() == 0x0101 || deviceInfo.getDeviceType() == 0x0102 || deviceInfo.getDeviceType() == 0x0220
                                    || deviceInfo.getDeviceType() == 0x0100) {
                                holder.identifyText.setVisibility(View.VISIBLE);
                            } else {
                                holder.identifyText.setVisibility(View.INVISIBLE);
                            }

                        }
                    }
                    // Queries the device database for this device's ieee and ep each time a light
                    // row is inflated. Both outcomes set the marker to INVISIBLE.
                    if(DeviceDatabase.getInstance(context).queryLightIsNew(deviceInfo.getIeee(),deviceInfo.getEp()) == 1){
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }else {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    holder.nameText.setText(deviceInfo.getName());
                    // The holder is stored as the tag so the second pass, and any later reuse of
                    // this view, can cast it back.
                    convertView.setTag(holder);
                    break;
                case 1:
                    // A curtain row has open, close and stop buttons in place of switch buttons,
                    // and has no arrow, schedule or bind views.
                    CurtainViewHolder holder1 = new CurtainViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.z_ha_content_curtains, null);
                    holder1.nameText = (TextView) convertView.findViewById(R.id.ha_curtain_name);
                    holder1.iconView = (TextView) convertView.findViewById(R.id.ha_curtain_icon);
                    holder1.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);
                    holder1.renameText = (TextView) convertView.findViewById(R.id.ha_curtain_rename);
                    holder1.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
                    holder1.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
                    holder1.disconnectLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);
                    holder1.identifyText = (TextView) convertView.findViewById(R.id.ha_curtain_identify);
                    holder1.openButton = (Button) convertView.findViewById(R.id.home_curtain_open);
                    holder1.closeButton = (Button) convertView.findViewById(R.id.home_curtain_close);
                    holder1.stopButton = (Button) convertView.findViewById(R.id.home_curtain_stop);
                    holder1.setIconText = (TextView) convertView.findViewById(R.id.ha_curtain_set_icon);
                    // 根据连接状态设置界面显示
                    if (deviceInfo.isLinkStatus()) {
                        holder1.iconView.setBackgroundResource(R.drawable.z_ha_list_window_close);
                        holder1.nameText.setTextColor(Color.WHITE);
                        holder1.openButton.setVisibility(View.VISIBLE);
                        holder1.closeButton.setVisibility(View.VISIBLE);
                        holder1.stopButton.setVisibility(View.VISIBLE);
                        if (!editMode) {
                            holder1.deleteLayout.setVisibility(View.GONE);
                            holder1.editLayout.setVisibility(View.GONE);
                            holder1.normalLayout.setVisibility(View.VISIBLE);
                            holder1.disconnectLayout.setVisibility(View.GONE);
                        } else {
                            holder1.deleteLayout.setVisibility(View.VISIBLE);
                            holder1.editLayout.setVisibility(View.VISIBLE);
                            holder1.normalLayout.setVisibility(View.GONE);
                            holder1.disconnectLayout.setVisibility(View.GONE);
                            holder1.identifyText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder1.nameText.setTextColor(Color.rgb(125, 125, 125));
                        // Unlike lights, an offline curtain switches to a separate disconnected
                        // window drawable instead of keeping its normal icon.
                        holder1.iconView.setBackgroundResource(R.drawable.z_ha_list_window_disconnected);
                        if (!editMode) {
                            holder1.deleteLayout.setVisibility(View.GONE);
                            holder1.editLayout.setVisibility(View.GONE);
                            holder1.normalLayout.setVisibility(View.GONE);
                            holder1.disconnectLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder1.deleteLayout.setVisibility(View.VISIBLE);
                            holder1.editLayout.setVisibility(View.GONE);
                            holder1.normalLayout.setVisibility(View.GONE);
                            holder1.disconnectLayout.setVisibility(View.VISIBLE);
                            holder1.identifyText.setVisibility(View.VISIBLE);
                        }
                    }
                    holder1.nameText.setText(deviceInfo.getName());
                    convertView.setTag(holder1);
                    break;
                case 2:
                    // Locks reuse LightViewHolder with a different layout. Only the fields
                    // assigned below are filled: switchOffButton, scheduleText, bindText and
                    // setIconText stay null. Code bound to type 2 must not touch those fields.
                    final LightViewHolder holder2 = new LightViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.z_ha_content_lock, null);
                    holder2.nameText = (TextView) convertView.findViewById(R.id.temperature_device_name);
                    holder2.switchOnButton = (Button) convertView.findViewById(R.id.home_lightswitch_on);
                    holder2.iconView = (TextView) convertView.findViewById(R.id.ha_light_icon);
                    holder2.newDeviceIcon = (TextView) convertView.findViewById(R.id.new_device_icon);
                    holder2.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);
                    holder2.titleLayout = (RelativeLayout) convertView.findViewById(R.id.ha_title);
                    holder2.renameText = (TextView) convertView.findViewById(R.id.home_schedule_rename);
                    holder2.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
                    holder2.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
                    holder2.disconnectLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);
                    holder2.identifyText = (TextView) convertView.findViewById(R.id.ha_light_identify);
                    holder2.arrowLayout = (LinearLayout) convertView.findViewById(R.id.zll_arrow);

                    // 根据连接状态设置界面显示
                    if (deviceInfo.isLinkStatus()) {
                        // An online lock shows only the on button; its holder has no off button.
                        holder2.iconView.setBackgroundResource(R.drawable.lock_normal);
                        holder2.nameText.setTextColor(Color.WHITE);
                        holder2.switchOnButton.setVisibility(View.VISIBLE);
                        if (!editMode) {
                            holder2.deleteLayout.setVisibility(View.GONE);
                            holder2.editLayout.setVisibility(View.GONE);
                            holder2.normalLayout.setVisibility(View.VISIBLE);
                            holder2.disconnectLayout.setVisibility(View.GONE);
                        } else {
                            holder2.deleteLayout.setVisibility(View.VISIBLE);
                            holder2.editLayout.setVisibility(View.VISIBLE);
                            holder2.normalLayout.setVisibility(View.GONE);
                            holder2.disconnectLayout.setVisibility(View.GONE);
                            holder2.identifyText.setVisibility(View.VISIBLE);
                        }
                        // The arrow is always hidden for locks, whatever the type code.
                        holder2.arrowLayout.setVisibility(View.INVISIBLE);
                    } else {

                        holder2.nameText.setTextColor(Color.rgb(125, 125, 125));
                        // Offline locks use their own disconnected drawable, and in edit mode show
                        // delete with the disconnected section.
                        holder2.iconView.setBackgroundResource(R.drawable.lock_disconnected);
                        if (!editMode) {
                            holder2.deleteLayout.setVisibility(View.GONE);
                            holder2.editLayout.setVisibility(View.GONE);
                            holder2.normalLayout.setVisibility(View.GONE);
                            holder2.disconnectLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder2.deleteLayout.setVisibility(View.VISIBLE);
                            holder2.editLayout.setVisibility(View.GONE);
                            holder2.normalLayout.setVisibility(View.GONE);
                            holder2.disconnectLayout.setVisibility(View.VISIBLE);
                            holder2.identifyText.setVisibility(View.VISIBLE);
                        }

                    }
                    holder2.nameText.setText(deviceInfo.getName());
                    convertView.setTag(holder2);
                    break;
                case 3:
                    // The illumination row styles its link state and its edit state in two
                    // separate steps. The edit step decides which sections are visible from both
                    // flags together.
                    final IlluminationViewHolder holder3 = new IlluminationViewHolder();
                    // The view IDs below use temperature_ and thermostat_ names but are looked up
                    // in the illumination layout. They must exist in z_ha_content_illumination for
                    // these lookups to find anything.
                    convertView = LayoutInflater.from(context).inflate(R.layout.z_ha_content_illumination, null);
                    holder3.nameText = (TextView) convertView.findViewById(R.id.temperature_device_name);
                    holder3.currentValueText = (TextView) convertView.findViewById(R.id.temperature_current_value);
                    holder3.humidityValueText = (TextView) convertView.findViewById(R.id.temperature_humidity_value);
                    holder3.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);
                    holder3.newDeviceIcon = (TextView) convertView.findViewById(R.id.new_device_icon);
                    holder3.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
                    holder3.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
                    holder3.disconnectLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);
                    holder3.renameText = (TextView) convertView.findViewById(R.id.temperature_rename);
                    holder3.thermostatIcon = (TextView) convertView.findViewById(R.id.thermostat_icon);
                    holder3.setIconText = (TextView) convertView.findViewById(R.id.temperature_set_icon);

                    // Online sensors use a color resource for their text, not Color.WHITE. Offline
                    // sensors use the same grey as the other row types.
                    if (deviceInfo.isLinkStatus()) {
                        holder3.thermostatIcon.setBackgroundResource(R.drawable.illu_normal);
                        holder3.nameText.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        holder3.currentValueText.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        holder3.humidityValueText.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                    } else {
                        holder3.thermostatIcon.setBackgroundResource(R.drawable.illu_disconnected);
                        holder3.nameText.setTextColor(Color.rgb(125, 125, 125));
                        holder3.currentValueText.setTextColor(Color.rgb(125, 125, 125));
                        holder3.humidityValueText.setTextColor(Color.rgb(125, 125, 125));
                        // Offline rows show "--" for both readings.
                        holder3.currentValueText.setText("--");
                        holder3.humidityValueText.setText("--");
                    }

                    // 根据编辑模式设置界面显示
                    if (editMode == true) {
                        holder3.deleteLayout.setVisibility(View.VISIBLE);
                        holder3.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (deviceInfo.isLinkStatus()) {
                            holder3.editLayout.setVisibility(View.VISIBLE);
                            holder3.disconnectLayout.setVisibility(View.GONE);
                        } else {
                            holder3.editLayout.setVisibility(View.GONE);
                            holder3.disconnectLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder3.deleteLayout.setVisibility(View.GONE);
                        holder3.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (deviceInfo.isLinkStatus()) {
                            holder3.normalLayout.setVisibility(View.VISIBLE);
                            holder3.disconnectLayout.setVisibility(View.GONE);
                        } else {
                            holder3.normalLayout.setVisibility(View.GONE);
                            holder3.disconnectLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    holder3.nameText.setText(deviceInfo.getName());

                    // 更新设备状态
                    final z_SensorIlluminationBean parameter3 = (z_SensorIlluminationBean) deviceInfo.getDeviceParameter();
                    // Raw readings of 0 and 65535 show "--" instead of a figure. This runs after
                    // the link-state block above, so it sets the final text of currentValueText.
                    if (parameter3.getIllumination() == 65535 || parameter3.getIllumination() == 0) {
                        holder3.currentValueText.setText("--");
                    } else {
                        // The raw reading is converted as 10^((raw - 1) / 10000) and printed with
                        // two decimals. For example, raw 10001 gives 10^1 = "10.00 Lux", raw 20001
                        // gives "100.00 Lux" and raw 1 gives "1.00 Lux". The division is done in
                        // double, so the fractional exponent is kept.
                        holder3.currentValueText.setText(String.format("%.2f", Math.pow(10, (((double) parameter3.getIllumination() - 1) / 10000))) + " Lux");
                    }
                    // The new-device marker is always hidden for sensors; no database lookup is
                    // made for them.
                    holder3.newDeviceIcon.setVisibility(View.INVISIBLE);
                    convertView.setTag(holder3);


                    break;
            }
        }
        // A freshly inflated row is bound here as well, so its listeners are set too.
        {
            // This pass runs for every call, both for a view just inflated above and for a
            // recycled one. The listeners must be set here, not only at inflation, so that a
            // recycled row acts on its new device.
            switch (type) {
                case 0:
                    // This cast holds only because convertView came from this same type's pool or
                    // from the first pass. Changing getItemViewType without changing the holders
                    // would break it.
                    final LightViewHolder holder = (LightViewHolder) convertView.getTag();
                    // 根据连接状态设置界面显示
                    if (deviceInfo.isLinkStatus()) {
                        holder.iconView.setBackgroundResource(R.drawable.z_ha_list_light_close);
                        holder.nameText.setTextColor(Color.WHITE);
                        holder.switchOnButton.setVisibility(View.VISIBLE);
                        holder.switchOffButton.setVisibility(View.VISIBLE);
                        if (!editMode) {
                            holder.deleteLayout.setVisibility(View.GONE);
                            holder.editLayout.setVisibility(View.GONE);
                            holder.normalLayout.setVisibility(View.VISIBLE);
                            holder.disconnectLayout.setVisibility(View.GONE);
                        } else {
                            holder.deleteLayout.setVisibility(View.VISIBLE);
                            holder.editLayout.setVisibility(View.VISIBLE);
                            holder.normalLayout.setVisibility(View.GONE);
                            holder.disconnectLayout.setVisibility(View.GONE);
                            // Same four-code rule for the identify action as in the first pass.
                            // The action is hidden for other lights but keeps its space.
                            if (deviceInfo.getDeviceType() == 0x0101 || deviceInfo.getDeviceType() == 0x0102 || deviceInfo.getDeviceType() == 0x0220
                                    || deviceInfo.getDeviceType() == 0x0100) {
                                holder.identifyText.setVisibility(View.VISIBLE);
                            } else {
                                holder.identifyText.setVisibility(View.INVISIBLE);
                            }

                        }
                        // Re-reads the switchgear state on every bind, so a redraw after the bean
                        // changes updates the icon.
                        if (((z_SmartLightBean) deviceInfo.getDeviceParameter()).getSwitchgear().equals("on")) {
                            holder.iconView.setBackgroundResource(R.drawable.z_ha_list_light_open);
                        } else if (((z_SmartLightBean) deviceInfo.getDeviceParameter()).getSwitchgear().equals("off")) {
                            holder.iconView.setBackgroundResource(R.drawable.z_ha_list_light_close);
                        }

                        if (deviceInfo.getDeviceType() == 0x0101 || deviceInfo.getDeviceType() == 0x0102) {
                            holder.arrowLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.arrowLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        holder.iconView.setBackgroundResource(R.drawable.z_ha_list_light_close);
                        if (!editMode) {
                            holder.deleteLayout.setVisibility(View.GONE);
                            holder.editLayout.setVisibility(View.GONE);
                            holder.normalLayout.setVisibility(View.GONE);
                            holder.disconnectLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.deleteLayout.setVisibility(View.VISIBLE);
                            holder.editLayout.setVisibility(View.GONE);
                            holder.normalLayout.setVisibility(View.GONE);
                            holder.disconnectLayout.setVisibility(View.VISIBLE);
                            if (deviceInfo.getDeviceType() == 0x0101 || deviceInfo.getDeviceType() == 0x0102 || deviceInfo.getDeviceType() == 0x0220
                                    || deviceInfo.getDeviceType() == 0x0100) {
                                holder.identifyText.setVisibility(View.VISIBLE);
                            } else {
                                holder.identifyText.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    // The database singleton is held in a final local so the rename, schedule and
                    // identify listeners can use it at click time.
                    final DeviceDatabase database = DeviceDatabase.getInstance(context);
                    if (database.queryLightIsNew(deviceInfo.getIeee(), deviceInfo.getEp()) == 1) {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    holder.nameText.setText(deviceInfo.getName());
                    // The on button sends switchDevice with true straight away, with no check of
                    // link state or edit mode.
                    holder.switchOnButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.switchDevice(deviceInfo, true);
                        }
                    });
                    holder.switchOffButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When the state is "error", the off command is sent only if the
                            // icon's current background is the same object reference as a drawable
                            // freshly loaded from the open resource. For "on", "off" or any other
                            // value, switchDevice is called with false directly.
                            if (((z_SmartLightBean) deviceInfo.getDeviceParameter()).getSwitchgear().equals("error")) {
                                if (holder.iconView.getBackground() == context.getResources().getDrawable(R.drawable.z_ha_list_light_open)) {
                                    controller.switchDevice(deviceInfo, false);
                                }
                            } else {
                                controller.switchDevice(deviceInfo, false);
                            }
                        }
                    });
                    // The arrow only receives clicks while it is visible, which is for the two
                    // type codes above and only while the device is online.
                    holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.openLightControl(deviceInfo);
                        }
                    });
                    // Deleting never removes the device directly; it goes through the confirmation
                    // dialog first.
                    holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmRemove(deviceInfo);
                        }
                    });
                    // Renaming opens the dialog only in edit mode with the device online. Either
                    // way the click clears the database's new flag for this ieee and ep when it
                    // reads 1.
                    holder.renameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && deviceInfo.isLinkStatus()) {
                                String name = deviceInfo.getName();
                                showRenameDialog(deviceInfo, name);
                            }
                            if (database.queryLightIsNew(deviceInfo.getIeee(), deviceInfo.getEp()) == 1) {
                                database.updateLightIsNew(deviceInfo.getIeee(), deviceInfo.getEp(), 0);
                            }
                        }
                    });

                    // The schedule list opens under the "ControlLightList" key under the same
                    // edit-and-online rule. The new flag is cleared in the same way.
                    holder.scheduleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && deviceInfo.isLinkStatus()) {
                                controller.openScheduleList("ControlLightList", deviceInfo);
                            }
                            if (database.queryLightIsNew(deviceInfo.getIeee(), deviceInfo.getEp()) == 1) {
                                database.updateLightIsNew(deviceInfo.getIeee(), deviceInfo.getEp(), 0);
                            }
                        }
                    });

                    // Identify is sent only in edit mode with the device online. The database new
                    // flag is then cleared if it is set.
                    holder.identifyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && deviceInfo.isLinkStatus()) {
                                controller.identifyDevice(deviceInfo);
                            }

                            if (database.queryLightIsNew(deviceInfo.getIeee(), deviceInfo.getEp()) == 1) {
                                database.updateLightIsNew(deviceInfo.getIeee(), deviceInfo.getEp(), 0);
                            }
                        }
                    });

                    // Binding opens with the key "divice_info" as written. It has no edit-mode or
                    // link check, unlike the three listeners above.
                    holder.bindText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.openBindPir("divice_info", deviceInfo);
                        }
                    });

                    // The set-icon action only shows a toast with the literal text "set icon".
                    holder.setIconText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.show(context, "set icon");
                        }
                    });

                    break;
                case 1:
                    // The curtain holder is read back from the tag, and its styling is repeated
                    // exactly as in the first pass.
                    final CurtainViewHolder holder2 = (CurtainViewHolder) convertView.getTag();
                    // 根据连接状态设置界面显示
                    if (deviceInfo.isLinkStatus()) {
                        holder2.iconView.setBackgroundResource(R.drawable.z_ha_list_window_close);
                        holder2.nameText.setTextColor(Color.WHITE);
                        holder2.openButton.setVisibility(View.VISIBLE);
                        holder2.closeButton.setVisibility(View.VISIBLE);
                        holder2.stopButton.setVisibility(View.VISIBLE);
                        if (!editMode) {
                            holder2.deleteLayout.setVisibility(View.GONE);
                            holder2.editLayout.setVisibility(View.GONE);
                            holder2.normalLayout.setVisibility(View.VISIBLE);
                            holder2.disconnectLayout.setVisibility(View.GONE);
                        } else {
                            holder2.deleteLayout.setVisibility(View.VISIBLE);
                            holder2.editLayout.setVisibility(View.VISIBLE);
                            holder2.normalLayout.setVisibility(View.GONE);
                            holder2.disconnectLayout.setVisibility(View.GONE);
                            holder2.identifyText.setVisibility(View.VISIBLE);
                        }
                    } else {

                        holder2.nameText.setTextColor(Color.rgb(125, 125, 125));
                        holder2.iconView.setBackgroundResource(R.drawable.z_ha_list_window_disconnected);
                        if (!editMode) {
                            holder2.deleteLayout.setVisibility(View.GONE);
                            holder2.editLayout.setVisibility(View.GONE);
                            holder2.normalLayout.setVisibility(View.GONE);
                            holder2.disconnectLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder2.deleteLayout.setVisibility(View.VISIBLE);
                            holder2.editLayout.setVisibility(View.GONE);
                            holder2.normalLayout.setVisibility(View.GONE);
                            holder2.disconnectLayout.setVisibility(View.VISIBLE);
                            holder2.identifyText.setVisibility(View.VISIBLE);
                        }

                    }
                    holder2.nameText.setText(deviceInfo.getName());
                    // Curtain commands go through controlDevice with an integer action: 0 for the
                    // open button, 1 for close and 2 for stop.
                    holder2.openButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.controlDevice(deviceInfo, 0);
                        }
                    });
                    holder2.closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.controlDevice(deviceInfo, 1);
                        }
                    });
                    holder2.stopButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.controlDevice(deviceInfo, 2);
                        }
                    });
                    // Unlike lights, locks and sensors, curtain rename and identify run without
                    // checking edit mode or link state. They are reachable whenever their views
                    // are visible.
                    holder2.renameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showRenameDialog(deviceInfo, deviceInfo.getName());
                        }
                    });

                    holder2.identifyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.identifyDevice(deviceInfo);
                        }
                    });

                    holder2.setIconText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.show(context, "set icon");
                        }
                    });
                    holder2.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmRemove(deviceInfo);
                        }
                    });
                    break;

                case 2:
                    // Named holder3 here but holds a LightViewHolder for a lock row. Only the
                    // fields filled at inflation are used below.
                    final LightViewHolder holder3 = (LightViewHolder) convertView.getTag();
                    // 根据连接状态设置界面显示
                    if (deviceInfo.isLinkStatus()) {
                        holder3.iconView.setBackgroundResource(R.drawable.lock_normal);
                        holder3.nameText.setTextColor(Color.WHITE);
                        holder3.switchOnButton.setVisibility(View.VISIBLE);
                        if (!editMode) {
                            holder3.deleteLayout.setVisibility(View.GONE);
                            holder3.editLayout.setVisibility(View.GONE);
                            holder3.normalLayout.setVisibility(View.VISIBLE);
                            holder3.disconnectLayout.setVisibility(View.GONE);
                        } else {
                            holder3.deleteLayout.setVisibility(View.VISIBLE);
                            holder3.editLayout.setVisibility(View.VISIBLE);
                            holder3.normalLayout.setVisibility(View.GONE);
                            holder3.disconnectLayout.setVisibility(View.GONE);
                            holder3.identifyText.setVisibility(View.VISIBLE);
                        }
                        holder3.arrowLayout.setVisibility(View.INVISIBLE);
                    } else {

                        holder3.nameText.setTextColor(Color.rgb(125, 125, 125));
                        holder3.iconView.setBackgroundResource(R.drawable.lock_disconnected);
                        if (!editMode) {
                            holder3.deleteLayout.setVisibility(View.GONE);
                            holder3.editLayout.setVisibility(View.GONE);
                            holder3.normalLayout.setVisibility(View.GONE);
                            holder3.disconnectLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder3.deleteLayout.setVisibility(View.VISIBLE);
                            holder3.editLayout.setVisibility(View.GONE);
                            holder3.normalLayout.setVisibility(View.GONE);
                            holder3.disconnectLayout.setVisibility(View.VISIBLE);
                            holder3.identifyText.setVisibility(View.VISIBLE);
                        }

                    }
                    holder3.nameText.setText(deviceInfo.getName());
                    // The lock's single button sends switchDevice with true; this row has no off
                    // command.
                    holder3.switchOnButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.switchDevice(deviceInfo, true);
                        }
                    });
                    holder3.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmRemove(deviceInfo);
                        }
                    });
                    // Lock rename and identify follow the light rule: they act only in edit mode
                    // while the device is online. Neither touches the new-device flag.
                    holder3.renameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && deviceInfo.isLinkStatus()) {
                                showRenameDialog(deviceInfo, deviceInfo.getName());
                            }
                        }
                    });


                    holder3.identifyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && deviceInfo.isLinkStatus()) {
                                controller.identifyDevice(deviceInfo);
                            }
                        }
                    });
                    break;

                case 3:
                    // The sensor holder is reused as is. Its clickable state is reset below on
                    // every bind, so a recycled row does not keep the previous mode's setting.
                    final IlluminationViewHolder holder4 = (IlluminationViewHolder) convertView.getTag();

                    // 根据连接状态设置界面显示
                    if (deviceInfo.isLinkStatus()) {
                        holder4.thermostatIcon.setBackgroundResource(R.drawable.illu_normal);
                        holder4.nameText.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        holder4.currentValueText.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        holder4.humidityValueText.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                    } else {
                        holder4.thermostatIcon.setBackgroundResource(R.drawable.illu_disconnected);
                        holder4.nameText.setTextColor(Color.rgb(125, 125, 125));
                        holder4.currentValueText.setTextColor(Color.rgb(125, 125, 125));
                        holder4.humidityValueText.setTextColor(Color.rgb(125, 125, 125));
                        // These "--" values are set before the illumination check below, which
                        // then sets currentValueText again for every row.
                        holder4.currentValueText.setText("--");
                        holder4.humidityValueText.setText("--");
                    }

                    // 根据编辑模式设置界面显示
                    if (editMode == true) {
                        holder4.deleteLayout.setVisibility(View.VISIBLE);
                        holder4.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (deviceInfo.isLinkStatus()) {
                            holder4.editLayout.setVisibility(View.VISIBLE);
                            holder4.disconnectLayout.setVisibility(View.GONE);
                        } else {
                            holder4.editLayout.setVisibility(View.GONE);
                            holder4.disconnectLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder4.deleteLayout.setVisibility(View.GONE);
                        holder4.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (deviceInfo.isLinkStatus()) {
                            holder4.normalLayout.setVisibility(View.VISIBLE);
                            holder4.disconnectLayout.setVisibility(View.GONE);
                        } else {
                            holder4.normalLayout.setVisibility(View.GONE);
                            holder4.disconnectLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    holder4.nameText.setText(deviceInfo.getName());

                    // 更新设备状态
                    final z_SensorIlluminationBean parameter4 = (z_SensorIlluminationBean) deviceInfo.getDeviceParameter();
                    // The same 0 and 65535 guard as for freshly inflated rows; a disconnected
                    // sensor keeps the "--" that its branch just set.
                    if (!deviceInfo.isLinkStatus() || parameter4.getIllumination() == 65535 || parameter4.getIllumination() == 0) {
                        holder4.currentValueText.setText("--");
                    } else {
                        holder4.currentValueText.setText(String.format("%.2f", Math.pow(10, (((double) parameter4.getIllumination() - 1) / 10000))) + " Lux");
                    }
                    // Sensors never show the new-device marker, whatever the database holds.
                    holder4.newDeviceIcon.setVisibility(View.INVISIBLE);
                    //设备删除
                    holder4.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmRemove(deviceInfo);
                        }
                    });
                    //设备重命名
                    holder4.renameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && deviceInfo.isLinkStatus()) {
                                showRenameDialog(deviceInfo, deviceInfo.getName());
                            }
                        }
                    });

                    holder4.setIconText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.show(context, "set icon");
                        }
                    });


                    convertView.setTag(holder4);
                    break;
                default:
                    break;
            }
        }
        // Every path returns either the inflated view or the recycled one after rebinding. The
        // default case returns convertView untouched and is not reached for types 0 to 3.
        return convertView;
    }

    /**
     * Closes any dialog already open, then builds a new confirmation in the shared field.
     * Confirming hands the device to controller.selectDevice and then closes the dialog;
     * cancelling only closes it.
     */
    private void confirmRemove(final DeviceInfoBean deviceInfo) {
        dismissDialog();
        dialog = new ConfirmDialog(context);
        dialog.setMessage(context, context.getString(R.string.text_remove_confirm));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The controller is called before the dismiss, so the dismiss still runs after
                // whatever selectDevice does, as long as that call returns normally.
                controller.selectDevice(deviceInfo);
                dismissDialog();
            }
        });
        dialog.show();
    }

    /**
     * Replaces any open dialog with one holding a custom input layout. The current name is shown
     * only as a hint, so the field starts empty and the user must type the full new name.
     */
    private void showRenameDialog(final DeviceInfoBean deviceInfo, String name) {
        dismissDialog();
        dialog = new ConfirmDialog(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        final TextView titleText = (TextView) layout.findViewById(R.id.password_text);
        titleText.setText(context.getString(R.string.enter_name));
        final EditText editText = (EditText) layout.findViewById(R.id.wifi_input_password);
        editText.setHint(name);
        // A ByteLimitWatcher set to 24 is attached to the input, so the name length is controlled
        // while typing, not at confirm time.
        editText.addTextChangedListener(new ByteLimitWatcher(24, editText));
        dialog.setCustomView(layout);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before every check and before it is sent, so "  lamp " is
                // renamed to "lamp". All-space input trims to "" and gets the empty-name toast.
                // Both failure toasts leave the dialog open for another try.
                if (editText.getText().toString().trim().equals("")) {
                    ToastUtil.show(context, R.string.msg_name_cannot_be_null);
                } else if (!NameValidator.isValidName(editText.getText().toString().trim())) {
                    ToastUtil.show(context, R.string.device_regex_string);
                } else {
                    // The trimmed text is read again here, so it matches exactly what passed
                    // validation. The dialog closes only after renameDevice is called.
                    controller.renameDevice(deviceInfo, editText.getText().toString().trim());// 重命名
                    dismissDialog();
                }
            }
        });
        dialog.show();
    }

    /**
     * The field is not cleared after dismissing, so it keeps pointing to the last dialog until
     * confirmRemove or showRenameDialog replaces it.
     */
    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Shared by light rows (type 0) and lock rows (type 2). Each layout fills only the views it
     * has, so which fields are non-null depends on the row type.
     */
    class LightViewHolder {
        TextView nameText;
        TextView scheduleText;
        TextView iconView;
        TextView renameText;
        TextView newDeviceIcon;
        TextView identifyText;
        TextView setIconText;
        LinearLayout deleteLayout;
        RelativeLayout titleLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        Button switchOnButton;
        Button switchOffButton;
        TextView bindText;
        LinearLayout arrowLayout;
    }

    /**
     * Used only for illumination rows. humidityValueText is styled and set to "--" offline, but no
     * reading is ever written to it.
     */
    class IlluminationViewHolder {
        TextView nameText;
        TextView currentValueText;
        TextView humidityValueText;
        TextView newDeviceIcon;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameText;
        TextView thermostatIcon;
        TextView setIconText;
    }

    /**
     * Curtain holder. All of its fields are filled at inflation, and the second pass reads every
     * one of them.
     */
    class CurtainViewHolder {
        TextView nameText;
        TextView iconView;
        TextView renameText;
        TextView identifyText;
        TextView setIconText;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        Button openButton;
        Button closeButton;
        Button stopButton;
    }
}
