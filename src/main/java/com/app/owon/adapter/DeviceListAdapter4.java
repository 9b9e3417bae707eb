/*
 * Feeds a ListView of heating, cooling and sensor devices. Each DeviceInfoBean is sorted into one
 * of seven row types; getView inflates the layout for that type, caches its child views in a
 * holder stored as the row's tag, and writes the device's readings and link state into it. A new
 * row is built first and then passed back through getView, so one rebinding path fills it and
 * attaches click handlers that capture the current device. Those handlers forward work to the
 * owning DeviceListFragment3 or open confirmation dialogs held in one shared field. Edit mode, a
 * shared switch-click gate and a settings store apply across all rows.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.devicelist.DeviceListFragment3;
import com.app.owon.hvac.activity.ScheduleActivity;
import com.app.owon.util.ByteLimitWatcher;
import com.app.owon.util.ToastUtil;
import com.app.owon.util.ValueTable;
import com.app.owon.widget.ConfirmDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.entity.z_SensorHumBean;
import owon.sdk.entity.z_SensorTempBean;
import owon.sdk.util.NameValidator;
import owon.sdk.util.SettingsStore;

/**
 * Holds its own copy of the device list, which getCount prunes of humidity sensors, so positions
 * given to getView index that pruned copy. Callers change what is shown through setDevices,
 * setEditMode and setClickEnabled. None of these setters redraws the list, so the caller must also
 * notify the list, for example through notifyDataSetChanged.
 */
public class DeviceListAdapter4 extends BaseAdapter {
    /**
     * Private list built element by element in the constructor and in setDevices, so removing
     * humidity sensors in getCount never shortens the caller's list. The DeviceInfoBean objects
     * inside are the caller's own objects, so edits made here, such as setSystem in the switch
     * handler, are visible wherever those beans are shared.
     */
    private List<DeviceInfoBean> deviceList;
    /**
     * Taken from controller.getActivity() in the constructor, so the fragment must already be
     * attached when the adapter is built. It is used to inflate rows, read colours and strings,
     * reach DeviceDatabase and SettingsStore, show toasts and start ScheduleActivity.
     */
    private Context context;
    /**
     * Receives every device action started from a row: identify, blink, rename, removal through
     * selectDevice, opening the schedule list and the on/off values sent by the air conditioner
     * switch.
     */
    DeviceListFragment3 controller;
    /**
     * The single confirmation dialog currently tracked. Each show method dismisses it before
     * creating a replacement, so opening a second dialog closes the first one and the field then
     * points at the new one.
     */
    ConfirmDialog dialog;
    /**
     * Chooses between the edit layouts (delete area visible, row clickable) and the normal
     * layouts. getView reads it at bind time, and the identify, rename, repair and schedule
     * handlers read the field again when clicked, so they see the mode current at click time.
     */
    private boolean editMode;
    /**
     * Settings stored under the name "owon_info". The air conditioner rows read the temperature
     * unit flag from it, and the switch handler keeps, under each device's IEEE address, the mode
     * number to restore when that device is switched back on.
     */
    SettingsStore prefs;
    /**
     * Gate shared by every switch row. The first accepted switch click sets it to false, and only
     * setClickEnabled(true) opens it again; until then later switch clicks on any row do nothing
     * beyond clearing the device's isNew3 flag.
     */
    private boolean clickEnabled = true;

    /**
     * Copies the given devices into a fresh list and keeps the controller and the initial edit
     * mode. Nothing is filtered here; humidity sensors are dropped on the first getCount call. An
     * empty input gives an empty list and a count of zero, while a null list throws at the size()
     * call.
     */
    public DeviceListAdapter4(DeviceListFragment3 controller, List<DeviceInfoBean> dates, boolean editMode) {
        context = controller.getActivity();
        if (deviceList != null) {
            deviceList.clear();
            deviceList = null;
        }
        deviceList = new ArrayList<>();
        // Copies element by element into the new ArrayList, so later changes to the caller's list,
        // such as clearing it, do not change what this adapter shows until setDevices is called.
        for (int i = 0; i < dates.size(); i++) {
            deviceList.add(dates.get(i));
        }
        this.editMode = editMode;
        this.controller = controller;
        prefs = new SettingsStore(context, "owon_info");
    }


    /**
     * Only stores the flag. Rows switch layouts after the list is redrawn, for example through
     * notifyDataSetChanged. Click handlers already attached read the field directly, so they
     * follow the new mode from their next click on.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Opens or closes the shared switch gate. The switch handler closes it by itself, so this must
     * be called with true before another switch click on any air conditioner row is acted on.
     */
    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /**
     * Replaces the shown devices with a copy of the given list under the same rules as the
     * constructor: humidity sensors are removed only when getCount next runs, and the list is not
     * redrawn until the caller notifies it. A null argument throws at the size() call.
     */
    public void setDevices(List<DeviceInfoBean> devices) {
        if (deviceList != null) {
            deviceList.clear();
            deviceList = null;
        }
        // A new list object is created each time, so the list replaced here is no longer
        // referenced by the adapter once this runs.
        deviceList = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            deviceList.add(devices.get(i));
        }
    }

    /**
     * Prunes deviceList in place and returns what is left. The iterator's own remove is used, so
     * removing during the walk does not throw ConcurrentModificationException. ListView asks for
     * the count before it asks for rows, so getItemViewType and getView receive indices into the
     * pruned list. Example: with [thermostat, humidity sensor, temperature sensor] the count is 2
     * and position 1 is the temperature sensor.
     */
    @Override
    public int getCount() {
        // humidity sensors are not listed on their own; their value is shown with the temperature sensor
        Iterator<DeviceInfoBean> it = deviceList.iterator();
        while (it.hasNext()) {
            if (it.next().getDeviceParameter() instanceof z_SensorHumBean) {
                it.remove();
            }
        }

        // The result counts only devices whose parameter is not a z_SensorHumBean. An empty list
        // returns 0, and the list then shows no rows.
        return deviceList.size();
    }

    /**
     * Returns the position boxed as an Integer, not the device. Code that needs the device reads
     * deviceList by index, as getView does.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Row ids are positions, so an id stays with a device only until the list changes or getCount
     * removes entries.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps each device to a row type from 0 to 6, testing the parameter class first and the device
     * type number second. Pct501ParameterBean gives 0; Wa201ParameterBean gives 1, 2 or 3 by its
     * status; z_SensorTempBean gives 4; device type 49921 gives 5 and 49922 gives 6. Anything else
     * falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType;
        // Reads deviceList by position, so this must run on the same pruned list that getCount
        // counted.
        if (deviceList.get(position).getDeviceParameter() instanceof Pct501ParameterBean) {

            itemType = 0;

        } else if (deviceList.get(position).getDeviceParameter() instanceof Wa201ParameterBean) {
            // Status 0 selects the air conditioner row without readings (1), status 1 the row with
            // current temperature, set point and an on/off switch (2), and status 2 the row of
            // layout hvac_content_studymodel (3). Any other status uses type 1.
            switch (((Wa201ParameterBean) deviceList.get(position).getDeviceParameter()).getStatus()) {
                case 0:
                    itemType = 1;
                    break;
                case 1:
                    itemType = 2;
                    break;
                case 2:
                    itemType = 3;
                    break;
                default:
                    itemType = 1;
                    break;
            }
        } else {

            // Tested before the device type numbers, so a temperature sensor gets type 4 whatever
            // type number it carries.
            if (deviceList.get(position).getDeviceParameter() instanceof z_SensorTempBean) {

                itemType = 4;

            } else if (deviceList.get(position).getDeviceType() == 49921) {

                // Types 5 and 6 are picked by device type number alone, yet getView casts their
                // parameter to Pct503ParameterBean, so devices with these numbers must carry that
                // parameter class.
                itemType = 5;

            } else if (deviceList.get(position).getDeviceType() == 49922) {

                // Shares its layout and binding rules with type 5. Its separate number gives it a
                // separate recycle pool and its own holder class.
                itemType = 6;

            } else {

                // Type 0 rows are bound as Pct501 thermostats, so a device reaching this fallback
                // must also carry a Pct501ParameterBean for the cast in getView to succeed.
                itemType = 0;

            }

        }
        return itemType;
    }

    /**
     * Must stay one above the highest value getItemViewType returns, which is 6. ListView keeps a
     * separate recycle pool for each type, and that is what lets getView cast a recycled row's tag
     * to the holder class of its type.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Runs in two passes for a new row. With no convertView it inflates the layout for the row
     * type, finds its child views, stores them in a holder as the row's tag and calls itself. The
     * second call has a convertView, so it takes the rebinding branch, which rewrites every shown
     * value and replaces all click listeners. Recycled rows go straight to that branch.
     * getItemViewType only returns 0 to 6, and each of those cases assigns convertView before the
     * recursive call, so the recursion stops after one level.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that the anonymous click listeners created below can capture it. Every bind
        // installs new listeners, so a recycled row acts on the device it now shows and not on the
        // one it showed before.
        final DeviceInfoBean device = deviceList.get(position);
        // Computed once and used by both branches; it must agree with the type ListView used to
        // choose the recycled convertView, or the tag casts below would fail.
        int itemType = getItemViewType(position);
        if (convertView == null) {
            switch (itemType) {
                // Type 0 builds a Pct501 thermostat row from layout hvac_content_thermostat, the
                // same layout types 5 and 6 use.
                case 0:

                    ThermostatViewHolder thermostatHolder = new ThermostatViewHolder();
                    // Inflated without a parent, so layout parameters on the XML root are not
                    // applied. The AbsListView then gives the row default list layout parameters.
                    convertView = LayoutInflater.from(context).inflate(R.layout.hvac_content_thermostat, null);
                    thermostatHolder.nameView = (TextView) convertView.findViewById(R.id.temperature_device_name);
                    thermostatHolder.currentValueView = (TextView) convertView.findViewById(R.id.temperature_current_value);
                    thermostatHolder.setValueView = (TextView) convertView.findViewById(R.id.temperature_set_value);
                    thermostatHolder.humidityView = (TextView) convertView.findViewById(R.id.temperature_humidity_value);

                    thermostatHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);

                    thermostatHolder.newDeviceIcon = (TextView) convertView.findViewById(R.id.new_device_icon);
                    thermostatHolder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
                    thermostatHolder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
                    thermostatHolder.disconnectionLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);

                    thermostatHolder.renameView = (TextView) convertView.findViewById(R.id.temperature_rename);
                    thermostatHolder.scheduleView = (TextView) convertView.findViewById(R.id.temperature_schedule);
                    thermostatHolder.thermostatIconView = (TextView) convertView.findViewById(R.id.thermostat_icon);
                    thermostatHolder.identifyView = (TextView) convertView.findViewById(R.id.temperature_identify);
                    thermostatHolder.setIconView = (TextView) convertView.findViewById(R.id.temperature_set_icon);

                    // Online rows use the white colour resource and the normal icon. Offline rows
                    // turn grey (125, 125, 125) and show "--" for all three readings. Later steps
                    // in this pass write real readings again, and the rebinding pass that follows
                    // restores the dashes for offline devices.
                    if (device.isLinkStatus()) {
                        thermostatHolder.thermostatIconView.setBackgroundResource(R.drawable.z_ha_list_thermostat);
                        thermostatHolder.nameView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        thermostatHolder.currentValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        thermostatHolder.humidityView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                    } else {
                        thermostatHolder.thermostatIconView.setBackgroundResource(R.drawable.z_ha_list_thermostat_disconection);
                        thermostatHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatHolder.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatHolder.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatHolder.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatHolder.currentValueView.setText("--");
                        thermostatHolder.humidityView.setText("--");
                        thermostatHolder.setValueView.setText("--");
                    }



                    // Four layout states come from edit mode and link status. Edit mode shows the
                    // delete area plus either the edit controls (online) or the disconnection
                    // layout (offline). Normal mode hides both and shows either the normal layout
                    // (online) or the disconnection layout (offline). The row itself is clickable
                    // only in edit mode.
                    if (editMode) {
                        thermostatHolder.deleteLayout.setVisibility(View.VISIBLE);
                        thermostatHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            thermostatHolder.editLayout.setVisibility(View.VISIBLE);
                            thermostatHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            thermostatHolder.editLayout.setVisibility(View.GONE);
                            thermostatHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        thermostatHolder.deleteLayout.setVisibility(View.GONE);
                        thermostatHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            thermostatHolder.normalLayout.setVisibility(View.VISIBLE);
                            thermostatHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            thermostatHolder.normalLayout.setVisibility(View.GONE);
                            thermostatHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // The name is written for online and offline devices alike; only its colour
                    // marks the link state.
                    thermostatHolder.nameView.setText(device.getName());
                    // The cast relies on getItemViewType, which gives type 0 to
                    // Pct501ParameterBean devices and to any device matching no other rule.
                    Pct501ParameterBean pct501Parameter = (Pct501ParameterBean) device.getDeviceParameter();

                    // Humidity is shown as the getter's value followed by "%", with no scaling or
                    // rounding, unlike the Pct503 rows, which divide by 100.
                    thermostatHolder.humidityView.setText(String.valueOf(pct501Parameter.getHumidity()) + "%");

                    // Display mode 0 shows the current temperature as delivered, followed by ℃.
                    // Any other mode shows the result of ValueTable.toCode followed by ℉.
                    if (pct501Parameter.getDisplayMode() == 0) {
                        thermostatHolder.currentValueView.setText(pct501Parameter.getCurrentTemper() + "℃");
                    } else {
                        thermostatHolder.currentValueView.setText(ValueTable.toCode(pct501Parameter.getCurrentTemper()) + "℉");
                    }

                    // The set point shown follows the system mode: "heat" uses the heat set point,
                    // "cool" the cool set point, and "off" hides the view while keeping its space.
                    // Any other system string leaves the view's visibility and text as they were,
                    // which on a recycled row means the values of its previous device.
                    if ("heat".equals(pct501Parameter.getSystem())) {
                        thermostatHolder.setValueView.setVisibility(View.VISIBLE);
                        if (pct501Parameter.getDisplayMode() == 0) {
                            // Tests whether the set point sits on a whole or half degree by its
                            // first decimal digit. 21.5 gives (int) 215.0 % 10 = 5 and 21.0 gives
                            // 0; both are printed by truncating to one decimal. 21.3 gives 3 and
                            // is passed through ValueTable.toCode and fromCode before it is shown.
                            int temper = (int) (pct501Parameter.getHeatTemper() * 10.0) % 10;
                            if (temper == 0 || temper == 5) {

                                // Truncates rather than rounds to one decimal: 21.57 * 10.0 =
                                // 215.7, cast to 215, and 215 / 10.0 = 21.5. The same 215 % 10 = 5
                                // is why 21.57 reached this branch at all.
                                float temperature = (float) ((int) (pct501Parameter.getHeatTemper() * 10.0) / 10.0);
                                thermostatHolder.setValueView.setText(temperature + "℃");
                            } else {

                                // Values off the half-degree grid round-trip through ValueTable's
                                // two conversions, and the text is whatever fromCode returns, so
                                // its precision depends on that table.
                                double temperature = ValueTable.fromCode(ValueTable.toCode(pct501Parameter.getHeatTemper()));
                                thermostatHolder.setValueView.setText(temperature + "℃");
                            }
                        } else {

                            // In Fahrenheit mode the set point goes through ValueTable.toCode
                            // alone, with no half-degree test, and is followed by ℉.
                            thermostatHolder.setValueView.setText(ValueTable.toCode(pct501Parameter.getHeatTemper()) + "℉");
                        }
                    } else if ("cool".equals(pct501Parameter.getSystem())) {
                        thermostatHolder.setValueView.setVisibility(View.VISIBLE);
                        if (pct501Parameter.getDisplayMode() == 0) {
                            // Same half-degree test and formatting as the heat branch, applied to
                            // the cool set point.
                            int temper = (int) (pct501Parameter.getCoolTemper() * 10.0) % 10;
                            if (temper == 0 || temper == 5) {

                                float temperature = (float) ((int) (pct501Parameter.getCoolTemper() * 10.0) / 10.0);
                                thermostatHolder.setValueView.setText(temperature + "℃");
                            } else {

                                double temperature = ValueTable.fromCode(ValueTable.toCode(pct501Parameter.getCoolTemper()));
                                thermostatHolder.setValueView.setText(temperature + "℃");
                            }
                        } else {

                            thermostatHolder.setValueView.setText(ValueTable.toCode(pct501Parameter.getCoolTemper()) + "℉");
                        }
                    } else if ("off".equals(pct501Parameter.getSystem())) {
                        // INVISIBLE rather than GONE keeps the set point's space, so the other
                        // views in the row do not shift when the system is off.
                        thermostatHolder.setValueView.setVisibility(View.INVISIBLE);
                    }

                    // The set point's text colour reports what the thermostat is doing: "heat" or
                    // "heat2nd" turns it red, "cool" or "cool2nd" turns it blue, and "free" or any
                    // other value uses the tempperatur_text_white colour state list.
                    if ("free".equals(pct501Parameter.getWorking())) {
                        ColorStateList color = context.getResources().getColorStateList(R.color.tempperatur_text_white);
                        thermostatHolder.setValueView.setTextColor(color);
                    } else if ("heat".equals(pct501Parameter.getWorking()) || "heat2nd".equals(pct501Parameter.getWorking())) {

                        thermostatHolder.setValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_red));
                    } else if ("cool".equals(pct501Parameter.getWorking()) || "cool2nd".equals(pct501Parameter.getWorking())) {
                        thermostatHolder.setValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_blue));
                    } else {
                        ColorStateList color = context.getResources().getColorStateList(R.color.tempperatur_text_white);
                        thermostatHolder.setValueView.setTextColor(color);
                    }

                    int hasNew;
                    hasNew = DeviceDatabase.getInstance(context).getIsNew(device.getIeee(), device.getEp());
                    if (hasNew == 1) {

                        thermostatHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        thermostatHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }

                    // The rebinding branch casts this tag back to ThermostatViewHolder, so it must
                    // be set before the recursive call at the end of the building branch.
                    convertView.setTag(thermostatHolder);
                    break;
                case 1:

                    // Type 1 builds an air conditioner row without readings; only the name, icon
                    // and the layouts for each mode are bound.
                    AcViewHolder acHolder = new AcViewHolder();
                    // Uses layout hvac_content_ac, whose rename, icon, identify and set-icon ids
                    // carry the aircondition prefix rather than the temperature prefix used by the
                    // thermostat layout.
                    convertView = LayoutInflater.from(context).inflate(R.layout.hvac_content_ac, null);
                    acHolder.nameView = (TextView) convertView.findViewById(R.id.temperature_device_name);

                    acHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);

                    acHolder.newDeviceIcon = (TextView) convertView.findViewById(R.id.new_device_icon);
                    acHolder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
                    acHolder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
                    acHolder.disconnectionLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);

                    acHolder.renameView = (TextView) convertView.findViewById(R.id.aircondition_rename);
                    acHolder.iconView = (TextView) convertView.findViewById(R.id.aircondition_icon);
                    acHolder.identifyView = (TextView) convertView.findViewById(R.id.aircondition_identify);
                    acHolder.setIconView = (TextView) convertView.findViewById(R.id.aircondition_set_icon);

                    // Link status only swaps the icon and greys the name here, since this layout
                    // shows no temperature or set point.
                    if (device.isLinkStatus()) {
                        acHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        acHolder.nameView.setTextColor(Color.WHITE);
                    } else {
                        acHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        acHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }

                    // Same edit and link layout rules as the thermostat rows; only the holder
                    // class differs.
                    if (editMode) {
                        acHolder.deleteLayout.setVisibility(View.VISIBLE);
                        acHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            acHolder.editLayout.setVisibility(View.VISIBLE);
                            acHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            acHolder.editLayout.setVisibility(View.GONE);
                            acHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        acHolder.deleteLayout.setVisibility(View.GONE);
                        acHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            acHolder.normalLayout.setVisibility(View.VISIBLE);
                            acHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            acHolder.normalLayout.setVisibility(View.GONE);
                            acHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // The name is the only text from the device that this row type shows.
                    acHolder.nameView.setText(device.getName());

                    int isNew;
                    isNew = DeviceDatabase.getInstance(context).getIsNew3(device.getIeee(), device.getEp());
                    if (isNew == 1) {

                        acHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        acHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }

                    convertView.setTag(acHolder);

                    break;
                case 2:

                    // Type 2 builds an air conditioner row with the current temperature, a set
                    // point and a switch view whose selected state mirrors the system mode.
                    AirConditionViewHolder airconditionHolder = new AirConditionViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.hvac_content_aircondition, null);
                    airconditionHolder.nameView = (TextView) convertView.findViewById(R.id.temperature_device_name);
                    airconditionHolder.currentValueView = (TextView) convertView.findViewById(R.id.temperature_current_value);
                    airconditionHolder.setValueView = (TextView) convertView.findViewById(R.id.temperature_set_value);
                    airconditionHolder.switchView = (TextView) convertView.findViewById(R.id.temperature_aircondition_switch);

                    airconditionHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);

                    airconditionHolder.newDeviceIcon = (TextView) convertView.findViewById(R.id.new_device_icon);
                    airconditionHolder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
                    airconditionHolder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
                    airconditionHolder.disconnectionLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);

                    airconditionHolder.renameView = (TextView) convertView.findViewById(R.id.aircondition_rename);
                    airconditionHolder.repairView = (TextView) convertView.findViewById(R.id.aircondition_repair);
                    airconditionHolder.scheduleView = (TextView) convertView.findViewById(R.id.aircondition_schedule);
                    airconditionHolder.iconView = (TextView) convertView.findViewById(R.id.aircondition_icon);
                    airconditionHolder.identifyView = (TextView) convertView.findViewById(R.id.aircondition_identify);
                    airconditionHolder.setIconView = (TextView) convertView.findViewById(R.id.aircondition_set_icon);

                    // While the device is offline the switch is hidden with INVISIBLE, so it keeps
                    // its space. Its click handler checks link status as well and only shows a
                    // toast for offline devices.
                    if (device.isLinkStatus()) {
                        airconditionHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        airconditionHolder.switchView.setVisibility(View.VISIBLE);
                        airconditionHolder.nameView.setTextColor(Color.WHITE);
                        airconditionHolder.currentValueView.setTextColor(Color.WHITE);
                        airconditionHolder.setValueView.setTextColor(Color.WHITE);
                    } else {
                        airconditionHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        airconditionHolder.switchView.setVisibility(View.INVISIBLE);
                        airconditionHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                        airconditionHolder.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        airconditionHolder.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        airconditionHolder.currentValueView.setText("--");
                        airconditionHolder.setValueView.setText("--");
                    }

                    if (editMode) {
                        airconditionHolder.deleteLayout.setVisibility(View.VISIBLE);
                        airconditionHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            airconditionHolder.editLayout.setVisibility(View.VISIBLE);
                            airconditionHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            airconditionHolder.editLayout.setVisibility(View.GONE);
                            airconditionHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        airconditionHolder.deleteLayout.setVisibility(View.GONE);
                        airconditionHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            airconditionHolder.normalLayout.setVisibility(View.VISIBLE);
                            airconditionHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            airconditionHolder.normalLayout.setVisibility(View.GONE);
                            airconditionHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    airconditionHolder.nameView.setText(device.getName());
                    // The cast relies on getItemViewType, which gives types 1 to 3 only to devices
                    // carrying a Wa201ParameterBean.
                    Wa201ParameterBean wa201Parameter = (Wa201ParameterBean) device.getDeviceParameter();

                    // A true isTempUnit selects Celsius. DecimalFormat("0") rounds to a whole
                    // degree with its default half-even rule, so 23.5 becomes 24 and 22.5 becomes
                    // 22; Integer.parseInt then turns the text back into an int for display.
                    if (prefs.isTempUnit()) {
                        DecimalFormat decimaFormat = new DecimalFormat("0");
                        int temper = Integer.parseInt(decimaFormat.format(wa201Parameter.getCurrentTemper()));
                        airconditionHolder.currentValueView.setText(temper + "℃");
                    } else {
                        airconditionHolder.currentValueView.setText(ValueTable.toCode(wa201Parameter.getCurrentTemper()) + "℉");
                    }

                    if ("heat".equals(wa201Parameter.getSystem())) {
                        airconditionHolder.setValueView.setVisibility(View.VISIBLE);
                        if (prefs.isTempUnit()) {
                            // Same half-degree test as the Pct501 rows, but here the matching
                            // branch casts the value to int and drops the half. A heat set point
                            // of 22.5 gives 225 % 10 = 5 and is shown as "22℃".
                            int tempe = (int) (wa201Parameter.getHeatTemper() * 10.0) % 10;
                            if (tempe == 0 || tempe == 5) {

                                // The cast truncates toward zero, so both 22.0 and 22.5 show as
                                // 22.
                                int temperature = (int) wa201Parameter.getHeatTemper();
                                airconditionHolder.setValueView.setText(temperature + "℃");
                            } else {

                                double temperature = ValueTable.fromCode(ValueTable.toCode(wa201Parameter.getHeatTemper()));
                                // Set points off the half-degree grid, such as 22.3, round-trip
                                // through ValueTable.toCode and fromCode and are printed as the
                                // double that results.
                                airconditionHolder.setValueView.setText(temperature + "℃");
                            }
                        } else {
                            airconditionHolder.setValueView.setText(ValueTable.toCode(wa201Parameter.getHeatTemper()) + "℉");
                        }
                    } else if ("cool".equals(wa201Parameter.getSystem())) {
                        airconditionHolder.setValueView.setVisibility(View.VISIBLE);
                        if (prefs.isTempUnit()) {
                            int tempe = (int) (wa201Parameter.getCoolTemper() * 10.0) % 10;
                            if (tempe == 0 || tempe == 5) {

                                int temperature = (int) wa201Parameter.getCoolTemper();
                                airconditionHolder.setValueView.setText(temperature + "℃");
                            } else {

                                double temperature = ValueTable.fromCode(ValueTable.toCode(wa201Parameter.getCoolTemper()));
                                airconditionHolder.setValueView.setText(temperature + "℃");
                            }
                        } else {
                            airconditionHolder.setValueView.setText(ValueTable.toCode(wa201Parameter.getCoolTemper()) + "℉");
                        }
                    } else {
                        // Any system other than "heat" or "cool", including "off", hides the set
                        // point while keeping its space.
                        airconditionHolder.setValueView.setVisibility(View.INVISIBLE);
                    }

                    // The switch shows off only for "off". "default" leaves the selected state
                    // untouched, and every other system string marks it on. The switch handler
                    // reads this selected state to decide whether a click turns the device on or
                    // off.
                    if ("off".equals(wa201Parameter.getSystem())) {
                        airconditionHolder.switchView.setSelected(false);
                    } else if (!"default".equals(wa201Parameter.getSystem())) {
                        airconditionHolder.switchView.setSelected(true);
                    }

                    int ifNew;
                    ifNew = DeviceDatabase.getInstance(context).getIsNew3(device.getIeee(), device.getEp());
                    if (ifNew == 1) {

                        airconditionHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        airconditionHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }

                    // Tagged before the recursive call so the rebinding branch can cast it back to
                    // AirConditionViewHolder and attach the switch handler.
                    convertView.setTag(airconditionHolder);

                    break;
                case 3:

                    // Type 3 uses layout hvac_content_studymodel. Like type 1 it shows no
                    // readings, but its holder also keeps a repair view.
                    StudyModelViewHolder studyModelHolder = new StudyModelViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.hvac_content_studymodel, null);

                    studyModelHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);
                    studyModelHolder.nameView = (TextView) convertView.findViewById(R.id.temperature_device_name);

                    studyModelHolder.newDeviceIcon = (TextView) convertView.findViewById(R.id.new_device_icon);
                    studyModelHolder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
                    studyModelHolder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
                    studyModelHolder.disconnectionLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);

                    // Reuses the aircondition ids because the study-mode layout names its controls
                    // the same way as the air conditioner layouts.
                    studyModelHolder.renameView = (TextView) convertView.findViewById(R.id.aircondition_rename);
                    studyModelHolder.repairView = (TextView) convertView.findViewById(R.id.aircondition_repair);
                    studyModelHolder.iconView = (TextView) convertView.findViewById(R.id.aircondition_icon);
                    studyModelHolder.identifyView = (TextView) convertView.findViewById(R.id.aircondition_identify);
                    studyModelHolder.setIconView = (TextView) convertView.findViewById(R.id.aircondition_set_icon);

                    // As in type 1, link status only changes the icon and the name colour.
                    if (device.isLinkStatus()) {
                        studyModelHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        studyModelHolder.nameView.setTextColor(Color.WHITE);
                    } else {
                        studyModelHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        studyModelHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }

                    // Same four layout states as the other rows.
                    if (editMode) {
                        studyModelHolder.deleteLayout.setVisibility(View.VISIBLE);
                        studyModelHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            studyModelHolder.editLayout.setVisibility(View.VISIBLE);
                            studyModelHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            studyModelHolder.editLayout.setVisibility(View.GONE);
                            studyModelHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        studyModelHolder.deleteLayout.setVisibility(View.GONE);
                        studyModelHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            studyModelHolder.normalLayout.setVisibility(View.VISIBLE);
                            studyModelHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            studyModelHolder.normalLayout.setVisibility(View.GONE);
                            studyModelHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    studyModelHolder.nameView.setText(device.getName());

                    int isNewbit;
                    isNewbit = DeviceDatabase.getInstance(context).getIsNew3(device.getIeee(), device.getEp());
                    if (isNewbit == 1) {

                        studyModelHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        studyModelHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }

                    convertView.setTag(studyModelHolder);

                    break;

                case 4:

                    // Type 4 builds a temperature sensor row. It also shows the humidity of a
                    // matching humidity device looked up in the database, because getCount keeps
                    // humidity sensors out of the list itself.
                    TempHumViewHolder tempHumHolder = new TempHumViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.hvac_content_temp_hum, null);

                    // The layout ids are shared with the thermostat layout's names, so the same
                    // name, value and humidity ids are looked up in hvac_content_temp_hum.
                    tempHumHolder.nameView = (TextView) convertView.findViewById(R.id.temperature_device_name);
                    tempHumHolder.currentValueView = (TextView) convertView.findViewById(R.id.temperature_current_value);
                    tempHumHolder.humidityValueView = (TextView) convertView.findViewById(R.id.temperature_humidity_value);

                    tempHumHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);

                    tempHumHolder.newDeviceIcon = (TextView) convertView.findViewById(R.id.new_device_icon);
                    tempHumHolder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
                    tempHumHolder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
                    tempHumHolder.disconnectionLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);

                    tempHumHolder.renameView = (TextView) convertView.findViewById(R.id.temperature_rename);
                    tempHumHolder.iconView = (TextView) convertView.findViewById(R.id.thermostat_icon);
                    tempHumHolder.setIconView = (TextView) convertView.findViewById(R.id.temperature_set_icon);

                    // Online rows show the temp_hum icon in white; offline rows turn grey and show
                    // "--" for both readings.
                    if (device.isLinkStatus()) {
                        tempHumHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_temp_hum);
                        tempHumHolder.nameView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        tempHumHolder.currentValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        tempHumHolder.humidityValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                    } else {
                        tempHumHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_temp_hum_disconection);
                        tempHumHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                        tempHumHolder.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        tempHumHolder.humidityValueView.setTextColor(Color.rgb(125, 125, 125));
                        tempHumHolder.currentValueView.setText("--");
                        tempHumHolder.humidityValueView.setText("--");
                    }

                    if (editMode) {
                        tempHumHolder.deleteLayout.setVisibility(View.VISIBLE);
                        tempHumHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            tempHumHolder.editLayout.setVisibility(View.VISIBLE);
                            tempHumHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            tempHumHolder.editLayout.setVisibility(View.GONE);
                            tempHumHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        tempHumHolder.deleteLayout.setVisibility(View.GONE);
                        tempHumHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            tempHumHolder.normalLayout.setVisibility(View.VISIBLE);
                            tempHumHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            tempHumHolder.normalLayout.setVisibility(View.GONE);
                            tempHumHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // The name is set before the readings so it shows even when both readings end
                    // up as "--".
                    tempHumHolder.nameView.setText(device.getName());
                    // The cast relies on getItemViewType giving type 4 only to devices whose
                    // parameter is a z_SensorTempBean.
                    z_SensorTempBean pct403Parameter = (z_SensorTempBean) device.getDeviceParameter();

                    // Either of these two raw values shows "--" instead of a reading. Any other
                    // value is in hundredths of a degree, so a raw 2350 is shown as "23.5℃".
                    if (pct403Parameter.getTemp() == 0xffff || pct403Parameter.getTemp() == 0x8000) {

                        tempHumHolder.currentValueView.setText("--");
                    } else {
                        tempHumHolder.currentValueView.setText((float) (pct403Parameter.getTemp() / 100.0) + "℃");
                    }

                    // The same DeviceDatabase instance serves the humidity lookup below and the
                    // new-device flag that follows.
                    DeviceDatabase database = DeviceDatabase.getInstance(context);
                    // Finds the humidity device by the temperature sensor's IEEE address. A null
                    // result, meaning no such device is stored, shows "--" for humidity.
                    DeviceInfoBean deviceInfo = database.findHumDevice(pct403Parameter.getIeee());

                    if (deviceInfo != null) {
                        z_SensorHumBean humBean = (z_SensorHumBean) deviceInfo.getDeviceParameter();
                        // Humidity is also in hundredths: a raw 4520 becomes 45.2%. Only the raw
                        // value 0xffff shows "--" at this step.
                        if (humBean.getHum() == 0xffff) {
                            tempHumHolder.humidityValueView.setText("--");
                        } else {

                            // The float cast trims the printed digits to float precision, so 4520
                            // / 100.0 prints as 45.2.
                            tempHumHolder.humidityValueView.setText((float) (humBean.getHum() / 100.0) + "%");
                        }

                    } else {
                        tempHumHolder.humidityValueView.setText("--");
                    }

                    int tempIsNew;
                    tempIsNew = database.getTempIsNew(device.getIeee(), device.getEp());
                    if (tempIsNew == 1) {

                        tempHumHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        tempHumHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    convertView.setTag(tempHumHolder);
                    break;
                case 5:

                    // Type 5 binds device type 49921 with a Pct503ParameterBean into the same
                    // thermostat layout as type 0. It has a holder class of its own so the
                    // recycled tag is cast by type.
                    Pct503ViewHolder pct503ViewHolder = new Pct503ViewHolder();
                    // Same layout as type 0, so every id looked up below exists in it.
                    convertView = LayoutInflater.from(context).inflate(R.layout.hvac_content_thermostat, null);
                    pct503ViewHolder.nameView = (TextView) convertView.findViewById(R.id.temperature_device_name);
                    pct503ViewHolder.currentValueView = (TextView) convertView.findViewById(R.id.temperature_current_value);
                    pct503ViewHolder.setValueView = (TextView) convertView.findViewById(R.id.temperature_set_value);
                    pct503ViewHolder.humidityView = (TextView) convertView.findViewById(R.id.temperature_humidity_value);

                    pct503ViewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);

                    pct503ViewHolder.newDeviceIcon = (TextView) convertView.findViewById(R.id.new_device_icon);
                    pct503ViewHolder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
                    pct503ViewHolder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
                    pct503ViewHolder.disconnectionLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);

                    pct503ViewHolder.renameView = (TextView) convertView.findViewById(R.id.temperature_rename);
                    pct503ViewHolder.scheduleView = (TextView) convertView.findViewById(R.id.temperature_schedule);
                    pct503ViewHolder.thermostatIconView = (TextView) convertView.findViewById(R.id.thermostat_icon);
                    pct503ViewHolder.identifyView = (TextView) convertView.findViewById(R.id.temperature_identify);
                    pct503ViewHolder.setIconView = (TextView) convertView.findViewById(R.id.temperature_set_icon);

                    // Same online and offline colours as type 0; offline rows show "--" for all
                    // three readings.
                    if (device.isLinkStatus()) {
                        pct503ViewHolder.thermostatIconView.setBackgroundResource(R.drawable.z_ha_list_thermostat);
                        pct503ViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        pct503ViewHolder.currentValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        pct503ViewHolder.humidityView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                    } else {
                        pct503ViewHolder.thermostatIconView.setBackgroundResource(R.drawable.z_ha_list_thermostat_disconection);
                        pct503ViewHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                        pct503ViewHolder.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        pct503ViewHolder.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        pct503ViewHolder.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        pct503ViewHolder.currentValueView.setText("--");
                        pct503ViewHolder.humidityView.setText("--");
                        pct503ViewHolder.setValueView.setText("--");
                    }

                    if (editMode) {
                        pct503ViewHolder.deleteLayout.setVisibility(View.VISIBLE);
                        pct503ViewHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            pct503ViewHolder.editLayout.setVisibility(View.VISIBLE);
                            pct503ViewHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            pct503ViewHolder.editLayout.setVisibility(View.GONE);
                            pct503ViewHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        pct503ViewHolder.deleteLayout.setVisibility(View.GONE);
                        pct503ViewHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            pct503ViewHolder.normalLayout.setVisibility(View.VISIBLE);
                            pct503ViewHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            pct503ViewHolder.normalLayout.setVisibility(View.GONE);
                            pct503ViewHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    pct503ViewHolder.nameView.setText(device.getName());
                    // The cast relies on getItemViewType giving type 5 only to device type 49921.
                    Pct503ParameterBean pct503Parameter = (Pct503ParameterBean) device.getDeviceParameter();

                    // Humidity arrives scaled by 100 and is rounded to a whole percent by adding
                    // 50 before dividing. When the getter yields an integer, 4550 gives 4600 / 100
                    // = 46 and 4549 gives 4599 / 100 = 45.
                    pct503ViewHolder.humidityView.setText(String.valueOf((pct503Parameter.getHumidity() + 50) / 100) + "%");
                    if (pct503Parameter.getDisplayMode() == 0) {
                        // Local temperature is in hundredths. When the getter yields an integer,
                        // dividing by 10 and then by 10.0 drops the last digit, so 2356 shows as
                        // 23.5 rather than 23.56. The ℉ branch passes the full value divided by
                        // 100.0 to ValueTable.toCode.
                        pct503ViewHolder.currentValueView.setText(pct503Parameter.getLocalTemp() / 10 / 10.0 + "℃");
                    } else {
                        pct503ViewHolder.currentValueView.setText(ValueTable.toCode(pct503Parameter.getLocalTemp() / 100.0) + "℉");
                    }

                    // Made visible before the mode checks so that modes 1 and 5, which only change
                    // the text, are not left hidden by an earlier mode 0 bind on a recycled row.
                    pct503ViewHolder.setValueView.setVisibility(View.VISIBLE);
                    // Mode 4 shows the heat set point, 3 the cool set point, 0 hides the view, 1
                    // shows the auto text and 5 the emergency-heat text. Any other mode keeps the
                    // text already there.
                    if (pct503Parameter.getMode() == 4) {
                        pct503ViewHolder.setValueView.setVisibility(View.VISIBLE);
                        if (pct503Parameter.getDisplayMode() == 0) {
                            pct503ViewHolder.setValueView.setText(pct503Parameter.getHeatTemper() / 10 / 10.0 + "℃");
                        } else {
                            pct503ViewHolder.setValueView.setText(ValueTable.toCode(pct503Parameter.getHeatTemper() / 100.0) + "℉");
                        }
                    } else if (pct503Parameter.getMode() == 3) {
                        pct503ViewHolder.setValueView.setVisibility(View.VISIBLE);
                        if (pct503Parameter.getDisplayMode() == 0) {
                            pct503ViewHolder.setValueView.setText(pct503Parameter.getCoolTemper() / 10 / 10.0 + "℃");
                        } else {
                            pct503ViewHolder.setValueView.setText(ValueTable.toCode(pct503Parameter.getCoolTemper() / 100.0) + "℉");
                        }
                    } else if (pct503Parameter.getMode() == 0) {
                        pct503ViewHolder.setValueView.setVisibility(View.INVISIBLE);
                    } else if (pct503Parameter.getMode() == 1) {
                        pct503ViewHolder.setValueView.setText(context.getString(R.string.text_auto));
                    } else if (pct503Parameter.getMode() == 5) {
                        pct503ViewHolder.setValueView.setText(context.getString(R.string.text_emrgency_heat));
                    }
                    // Occupancy 0 replaces whatever the mode wrote with the away text. It does so
                    // even in mode 0, where the view is invisible.
                    if (pct503Parameter.getOccupancy() == 0) {
                        pct503ViewHolder.setValueView.setText(context.getString(R.string.text_away));
                    }

                    // Running is read as bit flags. 0 gives the white colour list, bit 0x01 or
                    // 0x08 gives red, bit 0x02 or 0x10 gives blue, and anything else gives white.
                    // Red is tested first, so 0x03 is red, while 0x12 is blue and 0x04 is white.
                    if (pct503Parameter.getRunning() == 0) {
                        ColorStateList color = context.getResources().getColorStateList(R.color.tempperatur_text_white);
                        pct503ViewHolder.setValueView.setTextColor(color);
                    } else if ((pct503Parameter.getRunning() & 0x01) == 0x01 || (pct503Parameter.getRunning() & 0x08) == 0x08) {

                        pct503ViewHolder.setValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_red));
                    } else if ((pct503Parameter.getRunning() & 0x02) == 0x02 || (pct503Parameter.getRunning() & 0x10) == 0x10) {
                        pct503ViewHolder.setValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_blue));
                    } else {
                        ColorStateList color = context.getResources().getColorStateList(R.color.tempperatur_text_white);
                        pct503ViewHolder.setValueView.setTextColor(color);
                    }


                    // Pct503 rows hide the new-device marker without a database lookup.
                    pct503ViewHolder.newDeviceIcon.setVisibility(View.INVISIBLE);

                    convertView.setTag(pct503ViewHolder);
                    break;

                case 6:

                    // Type 6 binds device type 49922 exactly like type 5, with
                    // ThermostatExtViewHolder as its tag class.
                    ThermostatExtViewHolder thermostatExtHolder = new ThermostatExtViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.hvac_content_thermostat, null);
                    thermostatExtHolder.nameView = (TextView) convertView.findViewById(R.id.temperature_device_name);
                    thermostatExtHolder.currentValueView = (TextView) convertView.findViewById(R.id.temperature_current_value);
                    thermostatExtHolder.setValueView = (TextView) convertView.findViewById(R.id.temperature_set_value);
                    thermostatExtHolder.humidityView = (TextView) convertView.findViewById(R.id.temperature_humidity_value);

                    thermostatExtHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);

                    thermostatExtHolder.newDeviceIcon = (TextView) convertView.findViewById(R.id.new_device_icon);
                    thermostatExtHolder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
                    thermostatExtHolder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
                    thermostatExtHolder.disconnectionLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);

                    thermostatExtHolder.renameView = (TextView) convertView.findViewById(R.id.temperature_rename);
                    thermostatExtHolder.scheduleView = (TextView) convertView.findViewById(R.id.temperature_schedule);
                    thermostatExtHolder.thermostatIconView = (TextView) convertView.findViewById(R.id.thermostat_icon);
                    thermostatExtHolder.identifyView = (TextView) convertView.findViewById(R.id.temperature_identify);
                    thermostatExtHolder.setIconView = (TextView) convertView.findViewById(R.id.temperature_set_icon);

                    if (device.isLinkStatus()) {
                        thermostatExtHolder.thermostatIconView.setBackgroundResource(R.drawable.z_ha_list_thermostat);
                        thermostatExtHolder.nameView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        thermostatExtHolder.currentValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        thermostatExtHolder.humidityView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                    } else {
                        thermostatExtHolder.thermostatIconView.setBackgroundResource(R.drawable.z_ha_list_thermostat_disconection);
                        thermostatExtHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatExtHolder.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatExtHolder.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatExtHolder.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatExtHolder.currentValueView.setText("--");
                        thermostatExtHolder.humidityView.setText("--");
                        thermostatExtHolder.setValueView.setText("--");
                    }

                    if (editMode) {
                        thermostatExtHolder.deleteLayout.setVisibility(View.VISIBLE);
                        thermostatExtHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            thermostatExtHolder.editLayout.setVisibility(View.VISIBLE);
                            thermostatExtHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            thermostatExtHolder.editLayout.setVisibility(View.GONE);
                            thermostatExtHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        thermostatExtHolder.deleteLayout.setVisibility(View.GONE);
                        thermostatExtHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            thermostatExtHolder.normalLayout.setVisibility(View.VISIBLE);
                            thermostatExtHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            thermostatExtHolder.normalLayout.setVisibility(View.GONE);
                            thermostatExtHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    thermostatExtHolder.nameView.setText(device.getName());
                    // The cast relies on getItemViewType giving type 6 only to device type 49922.
                    Pct503ParameterBean pct503ParameterBean = (Pct503ParameterBean) device.getDeviceParameter();

                    // Same half-up rounding of hundredths as type 5: a value of 6249 shows as 62%,
                    // and 6250 shows as 63%.
                    thermostatExtHolder.humidityView.setText(String.valueOf((pct503ParameterBean.getHumidity() + 50) / 100) + "%");
                    if (pct503ParameterBean.getDisplayMode() == 0) {
                        thermostatExtHolder.currentValueView.setText(pct503ParameterBean.getLocalTemp() / 10 / 10.0 + "℃");
                    } else {
                        thermostatExtHolder.currentValueView.setText(ValueTable.toCode(pct503ParameterBean.getLocalTemp() / 100.0) + "℉");
                    }

                    thermostatExtHolder.setValueView.setVisibility(View.VISIBLE);
                    // Same mode rules as type 5: modes 4 and 3 show a set point, 0 hides it, 1 and
                    // 5 show fixed texts, and occupancy 0 then overrides the text with away.
                    if (pct503ParameterBean.getMode() == 4) {
                        thermostatExtHolder.setValueView.setVisibility(View.VISIBLE);
                        if (pct503ParameterBean.getDisplayMode() == 0) {
                            thermostatExtHolder.setValueView.setText(pct503ParameterBean.getHeatTemper() / 10 / 10.0 + "℃");
                        } else {
                            thermostatExtHolder.setValueView.setText(ValueTable.toCode(pct503ParameterBean.getHeatTemper() / 100.0) + "℉");
                        }
                    } else if (pct503ParameterBean.getMode() == 3) {
                        thermostatExtHolder.setValueView.setVisibility(View.VISIBLE);
                        if (pct503ParameterBean.getDisplayMode() == 0) {
                            thermostatExtHolder.setValueView.setText(pct503ParameterBean.getCoolTemper() / 10 / 10.0 + "℃");
                        } else {
                            thermostatExtHolder.setValueView.setText(ValueTable.toCode(pct503ParameterBean.getCoolTemper() / 100.0) + "℉");
                        }
                    } else if (pct503ParameterBean.getMode() == 0) {
                        thermostatExtHolder.setValueView.setVisibility(View.INVISIBLE);
                    } else if (pct503ParameterBean.getMode() == 1) {
                        thermostatExtHolder.setValueView.setText(context.getString(R.string.text_auto));
                    } else if (pct503ParameterBean.getMode() == 5) {
                        thermostatExtHolder.setValueView.setText(context.getString(R.string.text_emrgency_heat));
                    }
                    if (pct503ParameterBean.getOccupancy() == 0) {
                        thermostatExtHolder.setValueView.setText(context.getString(R.string.text_away));
                    }

                    // Same bit tests as type 5. With running 0x08 the set point is red and with
                    // 0x10 it is blue.
                    if (pct503ParameterBean.getRunning() == 0) {
                        ColorStateList color = context.getResources().getColorStateList(R.color.tempperatur_text_white);
                        thermostatExtHolder.setValueView.setTextColor(color);
                    } else if ((pct503ParameterBean.getRunning() & 0x01) == 0x01 || (pct503ParameterBean.getRunning() & 0x08) == 0x08) {

                        thermostatExtHolder.setValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_red));
                    } else if ((pct503ParameterBean.getRunning() & 0x02) == 0x02 || (pct503ParameterBean.getRunning() & 0x10) == 0x10) {
                        thermostatExtHolder.setValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_blue));
                    } else {
                        ColorStateList color = context.getResources().getColorStateList(R.color.tempperatur_text_white);
                        thermostatExtHolder.setValueView.setTextColor(color);
                    }


                    thermostatExtHolder.newDeviceIcon.setVisibility(View.INVISIBLE);

                    // Set before the recursive call so the rebinding branch can cast the tag back
                    // to ThermostatExtViewHolder.
                    convertView.setTag(thermostatExtHolder);

                    break;

                default:
                    break;
            }
            // the new row gets its listeners from the rebinding branch
            return getView(position, convertView, parent);
        } else {
            // Rebinding branch. convertView is either a recycled row or the one just built, and
            // its tag is cast to the holder class of the current type, which ListView's per-type
            // recycling keeps consistent. Every view state and listener is written again because a
            // recycled row still carries its previous device's values.
            switch (itemType) {
                case 0:

                    // The holder was created and tagged by the building branch for a type 0 row.
                    ThermostatViewHolder thermostatHolder = (ThermostatViewHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        thermostatHolder.thermostatIconView.setBackgroundResource(R.drawable.z_ha_list_thermostat);
                        thermostatHolder.nameView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        thermostatHolder.currentValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        thermostatHolder.humidityView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                    } else {
                        thermostatHolder.thermostatIconView.setBackgroundResource(R.drawable.z_ha_list_thermostat_disconection);
                        thermostatHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatHolder.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatHolder.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatHolder.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatHolder.currentValueView.setText("--");
                        thermostatHolder.humidityView.setText("--");
                        thermostatHolder.setValueView.setText("--");
                    }

                    if (editMode) {
                        thermostatHolder.deleteLayout.setVisibility(View.VISIBLE);
                        thermostatHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            thermostatHolder.editLayout.setVisibility(View.VISIBLE);
                            thermostatHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            thermostatHolder.editLayout.setVisibility(View.GONE);
                            thermostatHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        thermostatHolder.deleteLayout.setVisibility(View.GONE);
                        thermostatHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            thermostatHolder.normalLayout.setVisibility(View.VISIBLE);
                            thermostatHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            thermostatHolder.normalLayout.setVisibility(View.GONE);
                            thermostatHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // The name is rewritten because a recycled row shows the name of its previous
                    // device until this line.
                    thermostatHolder.nameView.setText(device.getName());
                    Pct501ParameterBean pct501Parameter = (Pct501ParameterBean) device.getDeviceParameter();


                    // Humidity appears as the raw getter value with "%", as in the building
                    // branch.
                    thermostatHolder.humidityView.setText(String.valueOf(pct501Parameter.getHumidity()) + "%");


                    if (pct501Parameter.getDisplayMode() == 0) {
                        thermostatHolder.currentValueView.setText(pct501Parameter.getCurrentTemper() + "℃");
                    } else {
                        thermostatHolder.currentValueView.setText(ValueTable.toCode(pct501Parameter.getCurrentTemper()) + "℉");
                    }

                    if ("heat".equals(pct501Parameter.getSystem())) {
                        thermostatHolder.setValueView.setVisibility(View.VISIBLE);
                        if (pct501Parameter.getDisplayMode() == 0) {
                            int temper = (int) (pct501Parameter.getHeatTemper() * 10.0) % 10;
                            if (temper == 0 || temper == 5) {

                                float temperature = (float) ((int) (pct501Parameter.getHeatTemper() * 10.0) / 10.0);
                                thermostatHolder.setValueView.setText(temperature + "℃");
                            } else {

                                double temperature = ValueTable.fromCode(ValueTable.toCode(pct501Parameter.getHeatTemper()));
                                thermostatHolder.setValueView.setText(temperature + "℃");
                            }
                        } else {

                            thermostatHolder.setValueView.setText(ValueTable.toCode(pct501Parameter.getHeatTemper()) + "℉");
                        }
                    } else if ("cool".equals(pct501Parameter.getSystem())) {
                        thermostatHolder.setValueView.setVisibility(View.VISIBLE);


                        if (pct501Parameter.getDisplayMode() == 0) {
                            int temper = (int) (pct501Parameter.getCoolTemper() * 10.0) % 10;
                            if (temper == 0 || temper == 5) {

                                float temperature = (float) ((int) (pct501Parameter.getCoolTemper() * 10.0) / 10.0);
                                thermostatHolder.setValueView.setText(temperature + "℃");
                            } else {

                                double temperature = ValueTable.fromCode(ValueTable.toCode(pct501Parameter.getCoolTemper()));
                                thermostatHolder.setValueView.setText(temperature + "℃");
                            }
                        } else {

                            thermostatHolder.setValueView.setText(ValueTable.toCode(pct501Parameter.getCoolTemper()) + "℉");
                        }
                    } else if ("off".equals(pct501Parameter.getSystem())) {
                        thermostatHolder.setValueView.setVisibility(View.INVISIBLE);
                    }
                    // Puts the dashes back for offline devices, because the reading and set-point
                    // lines above overwrote the ones written at the top of this case.
                    if (!device.isLinkStatus()) {
                        thermostatHolder.currentValueView.setText("--");
                        thermostatHolder.humidityView.setText("--");
                        thermostatHolder.setValueView.setText("--");
                    }

                    if ("free".equals(pct501Parameter.getWorking())) {
                        ColorStateList color = context.getResources().getColorStateList(R.color.tempperatur_text_white);
                        thermostatHolder.setValueView.setTextColor(color);
                    } else if ("heat".equals(pct501Parameter.getWorking()) || "heat2nd".equals(pct501Parameter.getWorking())) {

                        thermostatHolder.setValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_red));
                    } else if ("cool".equals(pct501Parameter.getWorking()) || "cool2nd".equals(pct501Parameter.getWorking())) {
                        thermostatHolder.setValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_blue));
                    } else {
                        ColorStateList color = context.getResources().getColorStateList(R.color.tempperatur_text_white);
                        thermostatHolder.setValueView.setTextColor(color);
                    }

                    // Opens ScheduleActivity for online devices only and passes the device as a
                    // Serializable extra. Unlike the type 2 schedule button, this one does not
                    // require edit mode.
                    thermostatHolder.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (device.isLinkStatus()) {
                                Intent intent = new Intent(context, ScheduleActivity.class);
                                Bundle mbundle = new Bundle();
                                // The key "divice_info" is spelled this way here and in the type 2
                                // call to openScheduleList; whatever reads the extra must use the
                                // same spelling.
                                mbundle.putSerializable("divice_info", device);
                                intent.putExtras(mbundle);
                                context.startActivity(intent);
                            }
                        }
                    });
                    // Delete asks for confirmation through showRemoveDialog. The handler checks
                    // neither mode nor link status; the delete area is only visible in edit mode.
                    thermostatHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showRemoveDialog(device);

                        }
                    });
                    // Renaming a type 0 device needs only a link, not edit mode; the rename
                    // control lives in the edit layout, which is shown only in edit mode for
                    // online devices.
                    thermostatHolder.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });
                    // Identify acts only in edit mode and for online devices, and is passed on to
                    // controller.identifyDevice.
                    thermostatHolder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {

                                controller.identifyDevice(device);
                            }
                        }
                    });

                    // The set-icon control only shows a toast with the fixed text "set icon".
                    thermostatHolder.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ToastUtil.show(context, "set icon");

                        }
                    });

                    int hasNew;
                    hasNew = DeviceDatabase.getInstance(context).getIsNew(device.getIeee(), device.getEp());
                    if (hasNew == 1) {

                        thermostatHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        thermostatHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }

                    break;
                case 1:

                    // The holder was tagged by the building branch for a type 1 row, so the cast
                    // matches ListView's recycle pool for that type.
                    AcViewHolder acHolder = (AcViewHolder) convertView.getTag();


                    // As when building, link status changes only the icon and the name colour.
                    if (device.isLinkStatus()) {
                        acHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        acHolder.nameView.setTextColor(Color.WHITE);
                    } else {
                        acHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        acHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }

                    if (editMode) {
                        acHolder.deleteLayout.setVisibility(View.VISIBLE);
                        acHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            acHolder.editLayout.setVisibility(View.VISIBLE);
                            acHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            acHolder.editLayout.setVisibility(View.GONE);
                            acHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        acHolder.deleteLayout.setVisibility(View.GONE);
                        acHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            acHolder.normalLayout.setVisibility(View.VISIBLE);
                            acHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            acHolder.normalLayout.setVisibility(View.GONE);
                            acHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    acHolder.nameView.setText(device.getName());

                    // Delete confirms through showRemoveDialog, with no mode or link check in the
                    // handler.
                    acHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRemoveDialog(device);
                        }
                    });

                    // For this row type renaming needs edit mode as well as a link.
                    acHolder.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });
                    // Identify needs edit mode and a link, as on every row type that has it.
                    acHolder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {

                                controller.identifyDevice(device);
                            }
                        }
                    });

                    // Same placeholder toast as the other rows' set-icon controls.
                    acHolder.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ToastUtil.show(context, "set icon");
                        }
                    });

                    int isNew;
                    isNew = DeviceDatabase.getInstance(context).getIsNew3(device.getIeee(), device.getEp());
                    if (isNew == 1) {
                        acHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        acHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }

                    break;
                case 2:

                    // Final because the switch handler below reads switchView.isSelected() from
                    // this holder when clicked.
                    final AirConditionViewHolder airconditionHolder = (AirConditionViewHolder) convertView.getTag();
                    // Rewrites switch visibility along with the colours, so a recycled row that
                    // was offline gets its switch back when the new device is online.
                    if (device.isLinkStatus()) {
                        airconditionHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        airconditionHolder.switchView.setVisibility(View.VISIBLE);
                        airconditionHolder.nameView.setTextColor(Color.WHITE);
                        airconditionHolder.currentValueView.setTextColor(Color.WHITE);
                        airconditionHolder.setValueView.setTextColor(Color.WHITE);
                    } else {
                        airconditionHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        airconditionHolder.switchView.setVisibility(View.INVISIBLE);
                        airconditionHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                        airconditionHolder.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        airconditionHolder.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        airconditionHolder.currentValueView.setText("--");
                        airconditionHolder.setValueView.setText("--");
                    }

                    if (editMode) {
                        airconditionHolder.deleteLayout.setVisibility(View.VISIBLE);
                        airconditionHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            airconditionHolder.editLayout.setVisibility(View.VISIBLE);
                            airconditionHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            airconditionHolder.editLayout.setVisibility(View.GONE);
                            airconditionHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        airconditionHolder.deleteLayout.setVisibility(View.GONE);
                        airconditionHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            airconditionHolder.normalLayout.setVisibility(View.VISIBLE);
                            airconditionHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            airconditionHolder.normalLayout.setVisibility(View.GONE);
                            airconditionHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    airconditionHolder.nameView.setText(device.getName());
                    Wa201ParameterBean wa201Parameter = (Wa201ParameterBean) device.getDeviceParameter();

                    // Same Celsius rounding as when building: DecimalFormat("0") with half-even
                    // rounding, so 21.5 shows as 22 and 20.5 as 20.
                    if (prefs.isTempUnit()) {
                        DecimalFormat decimaFormat = new DecimalFormat("0");
                        int temper = Integer.parseInt(decimaFormat.format(wa201Parameter.getCurrentTemper()));
                        airconditionHolder.currentValueView.setText(temper + "℃");
                    } else {
                        airconditionHolder.currentValueView.setText(ValueTable.toCode(wa201Parameter.getCurrentTemper()) + "℉");
                    }

                    // The heat and cool branches repeat the building branch's half-degree
                    // handling; "off" and every other system string hide the set point.
                    if ("heat".equals(wa201Parameter.getSystem())) {
                        airconditionHolder.setValueView.setVisibility(View.VISIBLE);
                        if (prefs.isTempUnit()) {
                            int temper = (int) (wa201Parameter.getHeatTemper() * 10.0) % 10;
                            if (temper == 0 || temper == 5) {

                                int temperature = (int) wa201Parameter.getHeatTemper();
                                airconditionHolder.setValueView.setText(temperature + "℃");
                            } else {

                                double temperature = ValueTable.fromCode(ValueTable.toCode(wa201Parameter.getHeatTemper()));
                                airconditionHolder.setValueView.setText(temperature + "℃");
                            }
                        } else {

                            airconditionHolder.setValueView.setText(ValueTable.toCode(wa201Parameter.getHeatTemper()) + "℉");
                        }
                    } else if ("cool".equals(wa201Parameter.getSystem())) {
                        airconditionHolder.setValueView.setVisibility(View.VISIBLE);
                        if (prefs.isTempUnit()) {
                            int temper = (int) (wa201Parameter.getCoolTemper() * 10.0) % 10;
                            if (temper == 0 || temper == 5) {

                                int temperature = (int) wa201Parameter.getCoolTemper();
                                airconditionHolder.setValueView.setText(temperature + "℃");
                            } else {

                                double temperature = ValueTable.fromCode(ValueTable.toCode(wa201Parameter.getCoolTemper()));
                                airconditionHolder.setValueView.setText(temperature + "℃");
                            }
                        } else {
                            airconditionHolder.setValueView.setText(ValueTable.toCode(wa201Parameter.getCoolTemper()) + "℉");
                        }
                    } else {
                        airconditionHolder.setValueView.setVisibility(View.INVISIBLE);
                    }
                    // Puts the dashes back for offline devices after the temperature lines above
                    // wrote real values.
                    if (!device.isLinkStatus()) {
                        airconditionHolder.currentValueView.setText("--");
                        airconditionHolder.setValueView.setText("--");
                    }

                    // Written on every bind so the switch state follows the system string;
                    // "default" keeps the selected state the row already had.
                    if ("off".equals(wa201Parameter.getSystem())) {
                        airconditionHolder.switchView.setSelected(false);
                    } else if (!"default".equals(wa201Parameter.getSystem())) {
                        airconditionHolder.switchView.setSelected(true);
                    }


                    // Final so that the switch handler can read and clear the device's isNew3 flag
                    // when clicked.
                    final DeviceDatabase database = DeviceDatabase.getInstance(context);
                    int hasNew3;
                    hasNew3 = database.getIsNew3(device.getIeee(), device.getEp());
                    if (hasNew3 == 1) {
                        airconditionHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        airconditionHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }

                    // Turns an air conditioner on or off. Offline devices only get a toast.
                    // Otherwise the device's isNew3 flag is cleared when set, and then, if the
                    // shared gate is open, the gate is closed and the switch's selected state
                    // picks the direction: not selected turns the device on with its stored mode,
                    // selected stores the current mode and turns it off.
                    airconditionHolder.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The toast is the only effect for offline devices: no flag is cleared
                            // and the gate stays as it is.
                            if (!device.isLinkStatus()) {
                                ToastUtil.show(context, R.string.equipment_is_not_connected);
                            } else {
                                int ifNewbit;
                                // Reads the flag afresh at click time, so a value changed since
                                // the row was bound is seen here.
                                ifNewbit = database.getIsNew3(device.getIeee(), device.getEp());
                                if (ifNewbit == 1) {
                                    database.setIsNew3(device.getIeee(), device.getEp(), 0);
                                }
                                // Closed at this point and reopened only through
                                // setClickEnabled(true); until then clicks on every switch row
                                // stop after clearing the flag.
                                if (clickEnabled) {
                                    clickEnabled = false;
                                    // Decides by the switch's selected state as drawn, not by the
                                    // bean, so it matches what the user sees on the row.
                                    if (!airconditionHolder.switchView.isSelected()) {

                                        // Restores the mode stored by this device's last
                                        // switch-off, keyed by its IEEE address: 1 heat, 2 cool, 3
                                        // auto, 4 dry, 5 off, 6 fanOnly. The bean is updated
                                        // locally first, so the row shows the new mode as soon as
                                        // it is rebound. A stored value outside 1 to 6 leaves the
                                        // system string unchanged but is still sent to the
                                        // controller.
                                        switch (prefs.getIntByKey(device.getIeee())) {
                                            // The case numbers here match those the switch-off
                                            // path stores, so each mode maps back to the same
                                            // system string.
                                            case 1:

                                                ((Wa201ParameterBean) device.getDeviceParameter()).setSystem("heat");
                                                break;
                                            case 2:

                                                ((Wa201ParameterBean) device.getDeviceParameter()).setSystem("cool");
                                                break;
                                            case 3:

                                                ((Wa201ParameterBean) device.getDeviceParameter()).setSystem("auto");
                                                break;
                                            case 4:

                                                ((Wa201ParameterBean) device.getDeviceParameter()).setSystem("dry");
                                                break;
                                            case 5:

                                                ((Wa201ParameterBean) device.getDeviceParameter()).setSystem("off");
                                                break;
                                            case 6:
                                                ((Wa201ParameterBean) device.getDeviceParameter()).setSystem("fanOnly");
                                                break;
                                            default:
                                                break;
                                        }

                                        // Sends the same stored number to the controller. For a
                                        // device last switched off from "cool", prefs holds 2, the
                                        // system becomes "cool" and setDeviceValue receives 2.
                                        controller.setDeviceValue(device, prefs.getIntByKey((device.getIeee())));
                                    } else {

                                        // remember the current mode so that switching on again restores it
                                        int currentModel = 3;
                                        // Maps the system string to the numbers used when
                                        // switching on. A string outside the list keeps the
                                        // starting value 3, so it is restored as auto.
                                        if ("heat".equals(((Wa201ParameterBean) device.getDeviceParameter()).getSystem())) {
                                            currentModel = 1;
                                        } else if ("cool".equals(((Wa201ParameterBean) device.getDeviceParameter()).getSystem())) {
                                            currentModel = 2;
                                        } else if ("auto".equals(((Wa201ParameterBean) device.getDeviceParameter()).getSystem())) {
                                            currentModel = 3;
                                        } else if ("dry".equals(((Wa201ParameterBean) device.getDeviceParameter()).getSystem())) {
                                            currentModel = 4;
                                        } else if ("off".equals(((Wa201ParameterBean) device.getDeviceParameter()).getSystem())) {
                                            currentModel = 5;
                                        } else if ("fanOnly".equals(((Wa201ParameterBean) device.getDeviceParameter()).getSystem())) {
                                            currentModel = 6;
                                        }


                                        ((Wa201ParameterBean) device.getDeviceParameter()).setSystem("off");


                                        // Stored under the device's IEEE address for the next
                                        // switch-on. The off command is sent as 5, the number for
                                        // "off". Example: from "dry" this stores 4, sets the
                                        // system to "off" and calls setDeviceValue with 5.
                                        prefs.putInt(device.getIeee(), currentModel);

                                        // Sent after the bean and prefs are updated, so both
                                        // already reflect the off state when the controller is
                                        // called.
                                        controller.setDeviceValue(device, 5);
                                    }
                                }
                            }
                        }
                    });
                    // Delete confirms through showRemoveDialog, as on the other rows.
                    airconditionHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRemoveDialog(device);
                        }
                    });

                    // Renaming needs edit mode and a link.
                    airconditionHolder.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });
                    // Repair asks for confirmation first; when the user confirms, showRepairDialog
                    // calls controller.blinkDevice.
                    airconditionHolder.repairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {

                                showRepairDialog(device);
                            }
                        }
                    });
                    // Identify needs edit mode and a link.
                    airconditionHolder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {

                                controller.identifyDevice(device);
                            }
                        }
                    });
                    // Unlike the thermostat rows, which start ScheduleActivity themselves, this
                    // row passes the key and device to controller.openScheduleList and requires
                    // edit mode.
                    airconditionHolder.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {

                                controller.openScheduleList("divice_info", device);
                            }
                        }
                    });
                    // Same placeholder toast as the other set-icon controls.
                    airconditionHolder.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ToastUtil.show(context, "set icon");
                        }
                    });

                    break;
                case 3:

                    // The holder was tagged by the building branch for a type 3 row.
                    StudyModelViewHolder studyModelHolder = (StudyModelViewHolder) convertView.getTag();


                    if (device.isLinkStatus()) {
                        studyModelHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        studyModelHolder.nameView.setTextColor(Color.WHITE);
                    } else {
                        studyModelHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        studyModelHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }

                    if (editMode) {
                        studyModelHolder.deleteLayout.setVisibility(View.VISIBLE);
                        studyModelHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            studyModelHolder.editLayout.setVisibility(View.VISIBLE);
                            studyModelHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            studyModelHolder.editLayout.setVisibility(View.GONE);
                            studyModelHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        studyModelHolder.deleteLayout.setVisibility(View.GONE);
                        studyModelHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            studyModelHolder.normalLayout.setVisibility(View.VISIBLE);
                            studyModelHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            studyModelHolder.normalLayout.setVisibility(View.GONE);
                            studyModelHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    studyModelHolder.nameView.setText(device.getName());

                    // Delete confirms through showRemoveDialog.
                    studyModelHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRemoveDialog(device);
                        }
                    });

                    // Renaming needs edit mode and a link.
                    studyModelHolder.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });
                    // The type 3 repair button calls blinkDevice directly, without the
                    // confirmation dialog the type 2 repair button shows.
                    studyModelHolder.repairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {

                                controller.blinkDevice(device);
                            }
                        }
                    });

                    // Identify needs edit mode and a link.
                    studyModelHolder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {

                                controller.identifyDevice(device);
                            }
                        }
                    });

                    studyModelHolder.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ToastUtil.show(context, "set icon");
                        }
                    });


                    int isNewbit;
                    isNewbit = DeviceDatabase.getInstance(context).getIsNew3(device.getIeee(), device.getEp());
                    if (isNewbit == 1) {

                        studyModelHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        studyModelHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }

                    break;

                case 4:

                    // The holder was tagged by the building branch for a type 4 row.
                    TempHumViewHolder tempHumHolder = (TempHumViewHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        tempHumHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_temp_hum);
                        tempHumHolder.nameView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        tempHumHolder.currentValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        tempHumHolder.humidityValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                    } else {
                        tempHumHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_temp_hum_disconection);
                        tempHumHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                        tempHumHolder.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        tempHumHolder.humidityValueView.setTextColor(Color.rgb(125, 125, 125));
                        tempHumHolder.currentValueView.setText("--");
                        tempHumHolder.humidityValueView.setText("--");
                    }

                    if (editMode) {
                        tempHumHolder.deleteLayout.setVisibility(View.VISIBLE);
                        tempHumHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            tempHumHolder.editLayout.setVisibility(View.VISIBLE);
                            tempHumHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            tempHumHolder.editLayout.setVisibility(View.GONE);
                            tempHumHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        tempHumHolder.deleteLayout.setVisibility(View.GONE);
                        tempHumHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            tempHumHolder.normalLayout.setVisibility(View.VISIBLE);
                            tempHumHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            tempHumHolder.normalLayout.setVisibility(View.GONE);
                            tempHumHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    tempHumHolder.nameView.setText(device.getName());

                    // Same raw-value rules as when building: the two marked raw values show "--",
                    // and other values are hundredths of a degree.
                    z_SensorTempBean pct403Parameter = (z_SensorTempBean) device.getDeviceParameter();

                    if (pct403Parameter.getTemp() == 0xffff || pct403Parameter.getTemp() == 0x8000) {

                        tempHumHolder.currentValueView.setText("--");
                    } else {
                        tempHumHolder.currentValueView.setText((float) (pct403Parameter.getTemp() / 100.0) + "℃");
                    }

                    DeviceDatabase sensorDatabase = DeviceDatabase.getInstance(context);
                    // The humidity device is looked up again on every bind, so a new humidity
                    // reading stored in the database shows on the next redraw even though that
                    // device is not in the list.
                    DeviceInfoBean deviceInfo = sensorDatabase.findHumDevice(pct403Parameter.getIeee());

                    if (deviceInfo != null) {
                        z_SensorHumBean humBean = (z_SensorHumBean) deviceInfo.getDeviceParameter();
                        if (humBean.getHum() == 0xffff) {
                            tempHumHolder.humidityValueView.setText("--");
                        } else {

                            tempHumHolder.humidityValueView.setText((float) (humBean.getHum() / 100.0) + "%");
                        }

                    } else {
                        tempHumHolder.humidityValueView.setText("--");
                    }
                    // Puts the dashes back for offline sensors, because the reading lines above
                    // wrote values over the ones set at the top of this case.
                    if (!device.isLinkStatus()) {
                        tempHumHolder.currentValueView.setText("--");
                        tempHumHolder.humidityValueView.setText("--");
                    }

                    int tempIsNew;
                    tempIsNew = sensorDatabase.getTempIsNew(device.getIeee(), device.getEp());
                    if (tempIsNew == 1) {

                        tempHumHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        tempHumHolder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }


                    // Delete confirms through showRemoveDialog.
                    tempHumHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRemoveDialog(device);
                        }
                    });


                    // Renaming needs edit mode and a link; this row type has no identify, schedule
                    // or repair control.
                    tempHumHolder.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });

                    tempHumHolder.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ToastUtil.show(context, "set icon");

                        }
                    });

                    convertView.setTag(tempHumHolder);

                    break;
                case 5:

                    // The holder was tagged by the building branch for a type 5 row.
                    Pct503ViewHolder pct503ViewHolder = (Pct503ViewHolder) convertView.getTag();

                    if (device.isLinkStatus()) {
                        pct503ViewHolder.thermostatIconView.setBackgroundResource(R.drawable.z_ha_list_thermostat);
                        pct503ViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        pct503ViewHolder.currentValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        pct503ViewHolder.humidityView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                    } else {
                        pct503ViewHolder.thermostatIconView.setBackgroundResource(R.drawable.z_ha_list_thermostat_disconection);
                        pct503ViewHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                        pct503ViewHolder.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        pct503ViewHolder.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        pct503ViewHolder.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        pct503ViewHolder.currentValueView.setText("--");
                        pct503ViewHolder.humidityView.setText("--");
                        pct503ViewHolder.setValueView.setText("--");
                    }

                    if (editMode) {
                        pct503ViewHolder.deleteLayout.setVisibility(View.VISIBLE);
                        pct503ViewHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            pct503ViewHolder.editLayout.setVisibility(View.VISIBLE);
                            pct503ViewHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            pct503ViewHolder.editLayout.setVisibility(View.GONE);
                            pct503ViewHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        pct503ViewHolder.deleteLayout.setVisibility(View.GONE);
                        pct503ViewHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            pct503ViewHolder.normalLayout.setVisibility(View.VISIBLE);
                            pct503ViewHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            pct503ViewHolder.normalLayout.setVisibility(View.GONE);
                            pct503ViewHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    pct503ViewHolder.nameView.setText(device.getName());
                    // Pct503 values are read from the bean on every bind, so a redraw after the
                    // bean changes shows the new state.
                    Pct503ParameterBean pct503Parameter = (Pct503ParameterBean) device.getDeviceParameter();
                    pct503ViewHolder.humidityView.setText(String.valueOf((pct503Parameter.getHumidity() + 50) / 100) + "%");


                    if (pct503Parameter.getDisplayMode() == 0) {
                        pct503ViewHolder.currentValueView.setText(pct503Parameter.getLocalTemp() / 10 / 10.0 + "℃");
                    } else {
                        pct503ViewHolder.currentValueView.setText(ValueTable.toCode(pct503Parameter.getLocalTemp() / 100.0) + "℉");
                    }

                    // Made visible first so that modes 1 and 5, which only set text, are not left
                    // hidden by an earlier mode 0 bind.
                    pct503ViewHolder.setValueView.setVisibility(View.VISIBLE);
                    if (pct503Parameter.getMode() == 4) {
                        pct503ViewHolder.setValueView.setVisibility(View.VISIBLE);
                        if (pct503Parameter.getDisplayMode() == 0) {
                            pct503ViewHolder.setValueView.setText(pct503Parameter.getHeatTemper() / 10 / 10.0 + "℃");
                        } else {
                            pct503ViewHolder.setValueView.setText(ValueTable.toCode(pct503Parameter.getHeatTemper() / 100.0) + "℉");
                        }
                    } else if (pct503Parameter.getMode() == 3) {
                        pct503ViewHolder.setValueView.setVisibility(View.VISIBLE);
                        if (pct503Parameter.getDisplayMode() == 0) {
                            pct503ViewHolder.setValueView.setText(pct503Parameter.getCoolTemper() / 10 / 10.0 + "℃");
                        } else {
                            pct503ViewHolder.setValueView.setText(ValueTable.toCode(pct503Parameter.getCoolTemper() / 100.0) + "℉");
                        }
                    } else if (pct503Parameter.getMode() == 0) {
                        pct503ViewHolder.setValueView.setVisibility(View.INVISIBLE);
                    } else if (pct503Parameter.getMode() == 1) {
                        pct503ViewHolder.setValueView.setText(context.getString(R.string.text_auto));
                    } else if (pct503Parameter.getMode() == 5) {
                        pct503ViewHolder.setValueView.setText(context.getString(R.string.text_emrgency_heat));
                    }
                    // Away overrides the mode text, as in the building branch.
                    if (pct503Parameter.getOccupancy() == 0) {
                        pct503ViewHolder.setValueView.setText(context.getString(R.string.text_away));
                    }
                    // Puts the dashes back for offline devices after the value lines above; the
                    // colour rules below still run afterwards.
                    if (!device.isLinkStatus()) {
                        pct503ViewHolder.currentValueView.setText("--");
                        pct503ViewHolder.humidityView.setText("--");
                        pct503ViewHolder.setValueView.setText("--");
                    }

                    // Same bit tests as in the building branch; for example running 0x09 gives red
                    // because bit 0x01 is set.
                    if (pct503Parameter.getRunning() == 0) {
                        ColorStateList color = context.getResources().getColorStateList(R.color.tempperatur_text_white);
                        pct503ViewHolder.setValueView.setTextColor(color);
                    } else if ((pct503Parameter.getRunning() & 0x01) == 0x01 || (pct503Parameter.getRunning() & 0x08) == 0x08) {

                        pct503ViewHolder.setValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_red));
                    } else if ((pct503Parameter.getRunning() & 0x02) == 0x02 || (pct503Parameter.getRunning() & 0x10) == 0x10) {
                        pct503ViewHolder.setValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_blue));
                    } else {
                        ColorStateList color = context.getResources().getColorStateList(R.color.tempperatur_text_white);
                        pct503ViewHolder.setValueView.setTextColor(color);
                    }

                    // Opens ScheduleActivity for online devices, in the same way as the type 0
                    // handler.
                    pct503ViewHolder.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (device.isLinkStatus()) {
                                Intent intent = new Intent(context, ScheduleActivity.class);
                                Bundle mbundle = new Bundle();
                                mbundle.putSerializable("divice_info", device);
                                intent.putExtras(mbundle);
                                context.startActivity(intent);
                            }
                        }
                    });
                    pct503ViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showRemoveDialog(device);

                        }
                    });
                    // Renaming needs only a link, as on type 0 rows.
                    pct503ViewHolder.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });
                    pct503ViewHolder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {

                                controller.identifyDevice(device);
                            }
                        }
                    });
                    pct503ViewHolder.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ToastUtil.show(context, "set icon");

                        }
                    });

                    break;
                case 6:

                    // The holder was tagged by the building branch for a type 6 row.
                    ThermostatExtViewHolder thermostatExtHolder = (ThermostatExtViewHolder) convertView.getTag();

                    if (device.isLinkStatus()) {
                        thermostatExtHolder.thermostatIconView.setBackgroundResource(R.drawable.z_ha_list_thermostat);
                        thermostatExtHolder.nameView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        thermostatExtHolder.currentValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        thermostatExtHolder.humidityView.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                    } else {
                        thermostatExtHolder.thermostatIconView.setBackgroundResource(R.drawable.z_ha_list_thermostat_disconection);
                        thermostatExtHolder.nameView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatExtHolder.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatExtHolder.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatExtHolder.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        thermostatExtHolder.currentValueView.setText("--");
                        thermostatExtHolder.humidityView.setText("--");
                        thermostatExtHolder.setValueView.setText("--");
                    }

                    if (editMode) {
                        thermostatExtHolder.deleteLayout.setVisibility(View.VISIBLE);
                        thermostatExtHolder.normalLayout.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if (device.isLinkStatus()) {
                            thermostatExtHolder.editLayout.setVisibility(View.VISIBLE);
                            thermostatExtHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            thermostatExtHolder.editLayout.setVisibility(View.GONE);
                            thermostatExtHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        thermostatExtHolder.deleteLayout.setVisibility(View.GONE);
                        thermostatExtHolder.editLayout.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if (device.isLinkStatus()) {
                            thermostatExtHolder.normalLayout.setVisibility(View.VISIBLE);
                            thermostatExtHolder.disconnectionLayout.setVisibility(View.GONE);
                        } else {
                            thermostatExtHolder.normalLayout.setVisibility(View.GONE);
                            thermostatExtHolder.disconnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    thermostatExtHolder.nameView.setText(device.getName());
                    // Same Pct503 binding as type 5 from here on.
                    Pct503ParameterBean pct503ParameterBean = (Pct503ParameterBean) device.getDeviceParameter();
                    thermostatExtHolder.humidityView.setText(String.valueOf((pct503ParameterBean.getHumidity() + 50) / 100) + "%");


                    if (pct503ParameterBean.getDisplayMode() == 0) {
                        thermostatExtHolder.currentValueView.setText(pct503ParameterBean.getLocalTemp() / 10 / 10.0 + "℃");
                    } else {
                        thermostatExtHolder.currentValueView.setText(ValueTable.toCode(pct503ParameterBean.getLocalTemp() / 100.0) + "℉");
                    }

                    thermostatExtHolder.setValueView.setVisibility(View.VISIBLE);
                    if (pct503ParameterBean.getMode() == 4) {
                        thermostatExtHolder.setValueView.setVisibility(View.VISIBLE);
                        if (pct503ParameterBean.getDisplayMode() == 0) {
                            thermostatExtHolder.setValueView.setText(pct503ParameterBean.getHeatTemper() / 10 / 10.0 + "℃");
                        } else {
                            thermostatExtHolder.setValueView.setText(ValueTable.toCode(pct503ParameterBean.getHeatTemper() / 100.0) + "℉");
                        }
                    } else if (pct503ParameterBean.getMode() == 3) {
                        thermostatExtHolder.setValueView.setVisibility(View.VISIBLE);
                        if (pct503ParameterBean.getDisplayMode() == 0) {
                            thermostatExtHolder.setValueView.setText(pct503ParameterBean.getCoolTemper() / 10 / 10.0 + "℃");
                        } else {
                            thermostatExtHolder.setValueView.setText(ValueTable.toCode(pct503ParameterBean.getCoolTemper() / 100.0) + "℉");
                        }
                    } else if (pct503ParameterBean.getMode() == 0) {

                        // Mode 0 hides the set point while keeping its space.
                        thermostatExtHolder.setValueView.setVisibility(View.INVISIBLE);
                    } else if (pct503ParameterBean.getMode() == 1) {

                        thermostatExtHolder.setValueView.setText(context.getString(R.string.text_auto));
                    } else if (pct503ParameterBean.getMode() == 5) {

                        thermostatExtHolder.setValueView.setText(context.getString(R.string.text_emrgency_heat));
                    }
                    if (pct503ParameterBean.getOccupancy() == 0) {
                        thermostatExtHolder.setValueView.setText(context.getString(R.string.text_away));
                    }
                    // Puts the dashes back for offline devices after the values above.
                    if (!device.isLinkStatus()) {
                        thermostatExtHolder.currentValueView.setText("--");
                        thermostatExtHolder.humidityView.setText("--");
                        thermostatExtHolder.setValueView.setText("--");
                    }

                    if (pct503ParameterBean.getRunning() == 0) {
                        ColorStateList color = context.getResources().getColorStateList(R.color.tempperatur_text_white);
                        thermostatExtHolder.setValueView.setTextColor(color);
                    } else if ((pct503ParameterBean.getRunning() & 0x01) == 0x01 || (pct503ParameterBean.getRunning() & 0x08) == 0x08) {

                        thermostatExtHolder.setValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_red));
                    } else if ((pct503ParameterBean.getRunning() & 0x02) == 0x02 || (pct503ParameterBean.getRunning() & 0x10) == 0x10) {
                        thermostatExtHolder.setValueView.setTextColor(context.getResources().getColor(R.color.temperature_text_blue));
                    } else {
                        ColorStateList color = context.getResources().getColorStateList(R.color.tempperatur_text_white);
                        thermostatExtHolder.setValueView.setTextColor(color);
                    }

                    // Opens ScheduleActivity for online devices, as on type 0 and type 5 rows.
                    thermostatExtHolder.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (device.isLinkStatus()) {
                                Intent intent = new Intent(context, ScheduleActivity.class);
                                Bundle mbundle = new Bundle();
                                mbundle.putSerializable("divice_info", device);
                                intent.putExtras(mbundle);
                                context.startActivity(intent);
                            }
                        }
                    });
                    thermostatExtHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showRemoveDialog(device);

                        }
                    });
                    // Renaming needs only a link.
                    thermostatExtHolder.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });
                    thermostatExtHolder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {

                                controller.identifyDevice(device);
                            }
                        }
                    });
                    thermostatExtHolder.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ToastUtil.show(context, "set icon");

                        }
                    });

                    break;
                default:
                    break;
            }
        }

        // From the rebinding branch this returns the recycled or freshly built row; the building
        // branch has already returned through its recursive call.
        return convertView;
    }

    /**
     * Asks for confirmation before removal. Cancel only closes the dialog; confirm hands the
     * device to controller.selectDevice and then closes it. Any dialog tracked in the field is
     * dismissed first and replaced.
     */
    private void showRemoveDialog(final DeviceInfoBean device) {
        // Closing the previous dialog before the field is overwritten means it can still be
        // dismissed later through the field.
        dismissDialog();
        dialog = new ConfirmDialog(context);
        dialog.setMessage(context, context.getString(R.string.text_remove_confirm));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The device is captured when the dialog is built, so confirming acts on the row that
        // opened the dialog even if the list has been redrawn since.
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.selectDevice(device);
                dismissDialog();
            }
        });
        dialog.show();
    }

    /**
     * Same confirmation pattern with the repair text; confirming calls controller.blinkDevice and
     * then closes the dialog.
     */
    private void showRepairDialog(final DeviceInfoBean device) {
        dismissDialog();
        dialog = new ConfirmDialog(context);
        dialog.setMessage(context, context.getString(R.string.text_repair));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Only the confirm button reaches the controller; cancelling sends nothing to the device.
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.blinkDevice(device);
                dismissDialog();
            }
        });
        dialog.show();
    }

    /**
     * Builds a rename dialog from layout dialog_edit_no_title_content, reusing its password label
     * and field ids for the name prompt and the name input. Confirm trims the text. An empty name
     * or one NameValidator rejects gives a toast and leaves the dialog open; otherwise the trimmed
     * name goes to controller.renameDevice and the dialog closes.
     */
    private void showRenameDialog(final DeviceInfoBean device, String name) {
        dismissDialog();
        dialog = new ConfirmDialog(context);
        // Inflated without a parent because ConfirmDialog receives it through setCustomView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = (TextView) view.findViewById(R.id.password_text);
        passwordText.setText(context.getString(R.string.enter_name));
        final EditText input = (EditText) view.findViewById(R.id.wifi_input_password);
        // The current name is only a hint, not text, so confirming an untouched field fails the
        // empty check.
        input.setHint(name);
        // Every edit of the field passes through a ByteLimitWatcher built with 24 and this same
        // field, before any of the confirm checks run.
        input.addTextChangedListener(new ByteLimitWatcher(24, input));
        dialog.setCustomView(view);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name made only of spaces counts as empty, and "  Hall  "
                // is checked and sent as "Hall".
                if (input.getText().toString().trim().equals("")) {
                    ToastUtil.show(context, R.string.msg_name_cannot_be_null);
                } else if (!NameValidator.isValidName(input.getText().toString().trim())) {
                    ToastUtil.show(context, R.string.device_regex_string);
                } else {
                    // The same trimmed text that passed both checks is sent, so the stored name
                    // has no surrounding spaces.
                    controller.renameDevice(device, input.getText().toString().trim());
                    dismissDialog();
                }
            }
        });
        dialog.show();
    }

    /**
     * Dismisses the tracked dialog if there is one. The field is not cleared, so a later call
     * dismisses the same dialog object again.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Child views of a type 0 row, looked up once when the row is inflated and kept as its tag so
     * rebinding needs no findViewById calls.
     */
    class ThermostatViewHolder {
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        TextView humidityView;
        TextView newDeviceIcon;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectionLayout;
        TextView scheduleView;
        TextView renameView;
        TextView thermostatIconView;
        TextView identifyView;
        TextView setIconView;
    }

    /**
     * Holder for type 5 rows. It has the same fields as ThermostatViewHolder, and being a separate
     * class it matches the cast the rebinding branch makes for type 5.
     */
    class Pct503ViewHolder {
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        TextView humidityView;
        TextView newDeviceIcon;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectionLayout;
        TextView scheduleView;
        TextView renameView;
        TextView thermostatIconView;
        TextView identifyView;
        TextView setIconView;
    }

    /**
     * Holder for type 6 rows, with the same fields as the type 5 holder and used only for device
     * type 49922.
     */
    class ThermostatExtViewHolder {
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        TextView humidityView;
        TextView newDeviceIcon;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectionLayout;
        TextView scheduleView;
        TextView renameView;
        TextView thermostatIconView;
        TextView identifyView;
        TextView setIconView;
    }

    /**
     * Holder for type 4 temperature sensor rows. humidityValueView shows the reading of the
     * humidity device found in the database by IEEE address.
     */
    class TempHumViewHolder {
        TextView nameView;
        TextView currentValueView;
        TextView humidityValueView;
        TextView newDeviceIcon;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectionLayout;
        TextView renameView;
        TextView iconView;
        TextView setIconView;
    }

    /**
     * Holder for type 1 air conditioner rows, which show no readings.
     */
    class AcViewHolder {
        TextView nameView;
        TextView newDeviceIcon;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectionLayout;
        TextView renameView;
        TextView iconView;
        TextView identifyView;
        TextView setIconView;
    }

    /**
     * Holder for type 3 rows. repairView triggers blinkDevice without a dialog.
     */
    class StudyModelViewHolder {
        TextView nameView;
        TextView newDeviceIcon;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectionLayout;
        TextView renameView;
        TextView repairView;
        TextView iconView;
        TextView identifyView;
        TextView setIconView;
    }


    /**
     * Holder for type 2 air conditioner rows. switchView's selected state is both drawn from the
     * system mode and read by the switch handler to choose on or off.
     */
    class AirConditionViewHolder {
        TextView nameView;
        TextView switchView;
        TextView currentValueView;
        TextView setValueView;
        TextView newDeviceIcon;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectionLayout;
        TextView renameView;
        TextView repairView;
        TextView scheduleView;
        TextView iconView;
        TextView identifyView;
        TextView setIconView;
    }
}
