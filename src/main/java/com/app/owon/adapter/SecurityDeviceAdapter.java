/*
 * Fills a ListView with one row per security sensor: door, motion, smoke, water, gas, SOS and
 * vibration. Each row's binding is chosen by the class of the DeviceInfoBean's parameter object,
 * and the row decodes that parameter's status bits into a state text, an icon, a low battery label
 * and a disassembled label. getView builds a new row once and then always passes it back through
 * its own reuse branch, which also sets the offline icon and wires the delete, rename and set-icon
 * buttons. Those buttons lead to confirmRemove and showRenameDialog, which share one ConfirmDialog
 * field and hand the user's choice to the owning SecurityFragment. The editMode flag switches each
 * row between its normal and edit layouts, and setEditMode and setDevices only change fields, so
 * the caller must refresh the list afterwards.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.devicelist.SecurityFragment;
import com.app.owon.util.ByteLimitWatcher;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.ConfirmDialog;

import java.util.List;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.z_SensorDoorBean;
import owon.sdk.entity.z_SensorGasBean;
import owon.sdk.entity.z_SensorMotionBean;
import owon.sdk.entity.z_SensorSOSTriggerBean;
import owon.sdk.entity.z_SensorSmokeBean;
import owon.sdk.entity.z_SensorVibrationBean;
import owon.sdk.entity.z_SensorWaterBean;
import owon.sdk.util.NameValidator;

/**
 * 安防设备ListView 适配器
 */
public class SecurityDeviceAdapter extends BaseAdapter {
    /**
     * 是否显示编辑页面
     */
    private boolean editMode;
    /**
     * Activity of the owning fragment, read once in the constructor. It inflates rows and dialogs,
     * resolves strings and opens DeviceDatabase.
     */
    private Context context;
    /**
     * Only the reference is assigned, so getCount and getView read the caller's own list object
     * directly rather than a snapshot.
     */
    private List<DeviceInfoBean> deviceList;  //设备列表数据源
    /**
     * Only motion rows read this flag. While it is true, extra checks overwrite their state text.
     * It starts false and nothing in this class changes it.
     */
    boolean alarmMode = false;
    /**
     * The one dialog this adapter has open, either a removal confirmation or a rename prompt. Each
     * new dialog first dismisses whatever is stored here and then replaces it.
     */
    ConfirmDialog dialog;
    /**
     * Receives the outcome of both dialogs: operateDevice after a confirmed removal and
     * renameDevice after an accepted name.
     */
    SecurityFragment fragment;

    /**
     * Caches the child views of one row, so a recycled row is bound without repeated findViewById
     * calls. getView stores it as the row's tag and reads it back in the reuse branch.
     */
    class ViewHolder {
        TextView deviceName;
        LinearLayout deleteButton;
        /**
         * Main status line. Its text and colour come from the status bits; only when a row is
         * first built is its colour also set from the link status.
         */
        TextView stateText;
        /**
         * Shown in red when status bit 4 is set and the list is not in edit mode.
         */
        TextView disassembledText;
        /**
         * Shown in red when status bit 8 is set and the list is not in edit mode.
         */
        TextView lowBatteryText;
        /**
         * Used only for its background drawable, which shows the sensor kind and its current or
         * offline state.
         */
        TextView statusIcon;
        /**
         * Every case in getView sets this to INVISIBLE.
         */
        TextView newDeviceIcon;
        View dividingLine;
        /**
         * The normal and edit layouts are never both visible; editMode picks which one shows.
         */
        LinearLayout normalModeLayout;
        LinearLayout editModeLayout;
        /**
         * In edit mode, this is visible only for devices that were online when the row was built.
         * Its click can open the rename dialog.
         */
        TextView renameText;
        /**
         * Its click only shows a toast with fixed text.
         */
        TextView setIconText;
    }

    /**
     * context comes from fragment.getActivity(), which returns null if the fragment is not
     * attached. The fragment must therefore be attached when the adapter is created, because every
     * inflate and string lookup depends on it.
     */
    public SecurityDeviceAdapter(SecurityFragment fragment, List<DeviceInfoBean> securityDevicelist, boolean isEditMode) {
        this.context = fragment.getActivity();
        this.deviceList = securityDevicelist;
        this.editMode = isEditMode;
        this.fragment = fragment;
    }

    /**
     * Only stores the flag. Rows already on screen keep their old layout until
     * notifyDataSetChanged makes the ListView call getView again. Listeners bound earlier read
     * this field at click time, so they see the new value at once.
     */
    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
    }

    @Override
    public int getCount() {
        // The count follows whichever list is currently held, so after setDevices it reflects the
        // new list on the next layout pass.
        return deviceList.size();
    }

    /**
     * 设置数据源
     */
    public void setDevices(List<DeviceInfoBean> securityDevicelist) {
        // Swaps the reference only. The caller must call notifyDataSetChanged for the ListView to
        // redraw, while getCount and getView already read the new list in the meantime.
        this.deviceList = securityDevicelist;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the DeviceInfoBean. Code that needs
        // the device has to index the list instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change whenever the list is reordered or replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the class of the device's parameter object to a view type from 0 to 6. For example,
        // a device whose getDeviceParameter() is a z_SensorGasBean returns 4, which getView's
        // switch binds as gas.
        DeviceInfoBean deviceInfoBean = deviceList.get(position);

        // The instanceof checks run in this order and the first match wins.
        if (deviceInfoBean.getDeviceParameter() instanceof z_SensorDoorBean) {
            return 0;
        } else if (deviceInfoBean.getDeviceParameter() instanceof z_SensorMotionBean) {
            return 1;
        } else if (deviceInfoBean.getDeviceParameter() instanceof z_SensorSmokeBean) {
            return 2;
        } else if (deviceInfoBean.getDeviceParameter() instanceof z_SensorWaterBean) {
            return 3;
        } else if (deviceInfoBean.getDeviceParameter() instanceof z_SensorGasBean) {
            return 4;
        } else if (deviceInfoBean.getDeviceParameter() instanceof z_SensorSOSTriggerBean) {
            return 5;
        } else if (deviceInfoBean.getDeviceParameter() instanceof z_SensorVibrationBean) {
            return 6;
        }
        // Any other parameter class, or a null parameter, falls back to 0. getView then treats it
        // as a door sensor, and its z_SensorDoorBean cast or getStatus call fails. The list must
        // hold only the seven sensor types.
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled, this makes every row unselectable and unclickable for the
        // ListView itself. All interaction goes through the buttons inside each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // False for every position, so the ListView never reports item clicks. Only the row's own
        // child views respond to touches.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return (0 through 6).
        // Otherwise the ListView's recycler would be handed a type outside its per-type pools.
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The device is read at this position on every call, so the listeners bound below capture
        // this call's DeviceInfoBean.
        final DeviceInfoBean device = deviceList.get(position);
        // The type picks both the switch case below and the recycler pool, so a recycled
        // convertView always comes from a row built for the same sensor kind.
        int type = getItemViewType(position);
        // A null convertView means no recycled row of this type was available. A row is built here
        // and then handed back to getView for the reuse branch.
        if (null == convertView) {
            final ViewHolder holder;
            holder = new ViewHolder();
            // Inflated with no parent. All seven sensor types share this one layout and differ
            // only in the texts, colours and drawables set afterwards.
            convertView = LayoutInflater.from(context).inflate(R.layout.z_security_content_total, null);

            holder.deviceName = (TextView) convertView.findViewById(R.id.security_device_name);
            // Each child view is tagged with the position the row was built for. The reuse branch
            // does not refresh these tags, so after recycling they can hold an older position.
            holder.deviceName.setTag(position);
            holder.deleteButton = (LinearLayout) convertView.findViewById(R.id.ha_delete);
            holder.deleteButton.setTag(position);
            holder.stateText = (TextView) convertView.findViewById(R.id.security_state);
            holder.stateText.setTag(position);
            holder.disassembledText = (TextView) convertView.findViewById(R.id.security_disassembled);
            holder.disassembledText.setTag(position);
            holder.lowBatteryText = (TextView) convertView.findViewById(R.id.security_low_battery);
            holder.lowBatteryText.setTag(position);
            holder.statusIcon = (TextView) convertView.findViewById(R.id.security_icon);
            holder.statusIcon.setTag(position);
            holder.newDeviceIcon = (TextView) convertView.findViewById(R.id.new_device_icon);
            holder.newDeviceIcon.setTag(position);
            holder.dividingLine = convertView.findViewById(R.id.dividing_line);
            holder.dividingLine.setTag(position);
            holder.normalModeLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
            holder.normalModeLayout.setTag(position);
            holder.editModeLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
            holder.editModeLayout.setTag(position);
            holder.renameText = (TextView) convertView.findViewById(R.id.security_rename);
            holder.renameText.setTag(position);
            holder.setIconText = (TextView) convertView.findViewById(R.id.security_set_icon);
            holder.setIconText.setTag(position);
            // Online rows start with white state text and offline rows with grey (125,125,125).
            // The status checks below usually overwrite this; the grey stays only where they skip
            // the state text, such as in edit mode while an alarm bit is set.
            if (device.isLinkStatus()) {
                holder.stateText.setTextColor(Color.WHITE);
            } else {
                holder.stateText.setTextColor(Color.rgb(125, 125, 125));
            }
            // Edit mode shows the delete button, divider and edit layout and hides the normal
            // layout. The reuse branch repeats these four settings, but the rename text's
            // visibility is decided only here.
            if (editMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.dividingLine.setVisibility(View.VISIBLE);
                holder.editModeLayout.setVisibility(View.VISIBLE);
                holder.normalModeLayout.setVisibility(View.GONE);
                // Offline devices get no rename entry. This matches the isLinkStatus check the
                // rename listener makes before opening its dialog.
                if (device.isLinkStatus()) {
                    holder.renameText.setVisibility(View.VISIBLE);
                } else {
                    holder.renameText.setVisibility(View.GONE);
                }
            } else {
                holder.deleteButton.setVisibility(View.GONE);
                holder.dividingLine.setVisibility(View.GONE);
                holder.editModeLayout.setVisibility(View.GONE);
                holder.normalModeLayout.setVisibility(View.VISIBLE);
            }
            //对应各种类型设备的动态展示效果
            switch (type) {
                // This build pass is overwritten by the reuse pass that follows. The values that
                // remain are the reuse branch's wherever both set the same view.
                case 0:// 门磁
                    holder.deviceName.setText(device.getName());
                    Integer statusDoor = ((z_SensorDoorBean) device.getDeviceParameter()).getStatus();
                    // In edit mode the open text and red colour are skipped but the icon still
                    // changes. The closed branch sets text, colour and icon in every mode.
                    if ((statusDoor & 3) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_open);

                            holder.stateText.setTextColor(Color.RED);
                        }
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_door_open);
                    } else if ((statusDoor & 3) == 0) {
                        holder.stateText.setText(R.string.security_close);
                        holder.stateText.setTextColor(Color.WHITE);
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_door_close);
                    }
                    // Bit 8 drives the low battery label. Outside edit mode it is shown in red; in
                    // edit mode with the bit set, its visibility is left as it was.
                    if ((statusDoor & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    // Bit 4 drives the disassembled label, following the same edit-mode rule as
                    // the low battery label.
                    if ((statusDoor & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    // The door's new-device flag is read from the database, but both outcomes
                    // leave the new-device icon INVISIBLE.
                    DeviceDatabase db = DeviceDatabase.getInstance(context);
                    if (db.queryDoorIsNew(device.getIeee(), device.getEp()) == 1) {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                // This pass tests only bit 1, while the reuse pass tests status & 3. For status 2,
                // neither the alarm nor the clear branch runs here, and the reuse pass then shows
                // the intruder text.
                case 1:// 人体
                    holder.deviceName.setText(device.getName());
                    Integer statusMotion = ((z_SensorMotionBean) device.getDeviceParameter()).getStatus();
                    if ((statusMotion & 1) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_intruder_detected);
                            holder.stateText.setTextColor(Color.RED);
                        }
                        // Outside edit mode the text turns red; in every mode the moving icon
                        // replaces whatever the row had.
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_motion_move);
                    } else if ((statusMotion & 3) == 0) {
                        holder.stateText.setText(R.string.security_clear);
                        holder.stateText.setTextColor(Color.WHITE);
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_motion_static);
                    }
                    if ((statusMotion & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusMotion & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    // With alarmMode on, three more checks overwrite the state text in turn, so
                    // the last match wins. Status 11 (8 + 2 + 1): 11 & 3 is 3, giving the stolen
                    // text; 11 & 4 is 0, so that check is skipped; 11 & 8 is 8, so the row ends
                    // showing the low battery text. The icon is the moving drawable.
                    if (alarmMode == true) {
                        if ((statusMotion & 3) == 3) {
                            if (!editMode) {
                                holder.stateText.setText(context.getResources().getString(R.string.device_being_stolen));
                                holder.stateText.setTextColor(Color.RED);
                            }
                            holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_motion_move);
                        }
                        if ((statusMotion & 4) == 4) {
                            if (!editMode) {
                                holder.stateText.setText(context.getResources().getString(R.string.device_being_disassembled));
                                holder.stateText.setTextColor(Color.RED);
                            }
                            holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_motion_move);
                        }
                        if ((statusMotion & 8) == 8) {
                            if (!editMode) {
                                holder.stateText.setText(context.getResources().getString(R.string.low_battey));
                                holder.stateText.setTextColor(Color.RED);
                            }
                            holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_motion_move);
                        }
                    }
                    // The motion flag is queried the same way as the door flag, and both results
                    // again hide the icon.
                    DeviceDatabase db5 = DeviceDatabase.getInstance(context);
                    if (db5.queryMotionIsNew(device.getIeee(), device.getEp()) == 1) {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                // The smoke icon is the same drawable for every status, so only the state text and
                // the two labels show an alarm.
                case 2:// 烟感
                    holder.deviceName.setText(device.getName());
                    Integer statusSmoke = ((z_SensorSmokeBean) device.getDeviceParameter()).getStatus();
                    // This pass tests bit 1 only. The reuse pass tests status & 3 and runs
                    // afterwards, so its text is what stays on screen.
                    if ((statusSmoke & 1) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_smoke_detected);
                            holder.stateText.setTextColor(Color.RED);
                        }
                    } else if ((statusSmoke & 3) == 0) {
                        holder.stateText.setText(R.string.security_clear);
                        holder.stateText.setTextColor(Color.WHITE);
                    }
                    if ((statusSmoke & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusSmoke & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    // The fixed drawable is set after the status checks, so no status bit changes
                    // the smoke icon.
                    holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_smoke);
                    DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                    if (db2.querySmokeIsNew(device.getIeee(), device.getEp()) == 1) {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Water rows are bound like smoke rows, with their own text and drawable. The
                // new-device flag is read through getWaterIsNew.
                case 3:// 水侵
                    holder.deviceName.setText(device.getName());
                    Integer statusWater = ((z_SensorWaterBean) device.getDeviceParameter()).getStatus();
                    if ((statusWater & 1) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_water_detected);
                            holder.stateText.setTextColor(Color.RED);
                        }
                    } else if ((statusWater & 3) == 0) {
                        holder.stateText.setText(R.string.security_clear);
                        holder.stateText.setTextColor(Color.WHITE);
                    }
                    if ((statusWater & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusWater & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_water);
                    DeviceDatabase db6 = DeviceDatabase.getInstance(context);
                    if (db6.getWaterIsNew(device.getIeee(), device.getEp()) == 1) {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Gas rows follow the water pattern, reading the flag through getGasIsNew.
                case 4:// 煤气
                    holder.deviceName.setText(device.getName());
                    Integer statusGas = ((z_SensorGasBean) device.getDeviceParameter()).getStatus();
                    if ((statusGas & 1) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_gas_detected);
                            holder.stateText.setTextColor(Color.RED);
                        }
                    } else if ((statusGas & 3) == 0) {
                        holder.stateText.setText(R.string.security_clear);
                            holder.stateText.setTextColor(Color.WHITE);
                    }
                    if ((statusGas & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusGas & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_gas);
                    DeviceDatabase db7 = DeviceDatabase.getInstance(context);
                    if (db7.getGasIsNew(device.getIeee(), device.getEp()) == 1) {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                // SOS rows use the same sos_normal drawable in both the alarm and the clear
                // branch, and no new-device flag is read from the database.
                case 5:// SOS
                    holder.deviceName.setText(device.getName());
                    Integer statusSos = ((z_SensorSOSTriggerBean) device.getDeviceParameter()).getStatus();
                    // Either of the two low bits counts as triggered. For example, status 2 gives
                    // 2 & 3 = 2, which shows the SOS text outside edit mode.
                    if ((statusSos & 3) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_sos_detected);
                            holder.stateText.setTextColor(Color.RED);
                        }
                        holder.statusIcon.setBackgroundResource(R.drawable.sos_normal);
                    } else if ((statusSos & 3) == 0) {
                        holder.stateText.setText(R.string.security_clear);
                        holder.stateText.setTextColor(Color.WHITE);
                        holder.statusIcon.setBackgroundResource(R.drawable.sos_normal);
                    }
                    if ((statusSos & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusSos & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    // Set directly, since SOS rows have no stored new-device flag.
                    holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    break;
                // Besides door and motion, vibration is the only type whose icon switches between
                // an alarm and a normal drawable.
                case 6:// 位移
                    holder.deviceName.setText(device.getName());
                    Integer statusVibration = ((z_SensorVibrationBean) device.getDeviceParameter()).getStatus();
                    // Both passes use the same status & 3 test here, so the build and reuse passes
                    // agree on vibration rows.
                    if ((statusVibration & 3) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_vibration_detected);
                            holder.stateText.setTextColor(Color.RED);
                        }
                        holder.statusIcon.setBackgroundResource(R.drawable.vibration_alarm);
                    } else if ((statusVibration & 3) == 0) {
                        holder.stateText.setText(R.string.security_clear);
                        holder.stateText.setTextColor(Color.WHITE);
                        holder.statusIcon.setBackgroundResource(R.drawable.vibration_normal);
                    }
                    if ((statusVibration & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusVibration & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    // Vibration rows, like SOS rows, set the new-device icon without a database
                    // query.
                    holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            // The holder must be attached before the recursive call, because the reuse branch
            // reads it back with getTag.
            convertView.setTag(holder);
            // The reuse path below sets the offline icon, the state text and the row's listeners,
            // so the new row is bound once more through it.
            return getView(position, convertView, parent);
        } else {
            // A recycled row may still show another device, so every device-dependent text,
            // colour, drawable and listener has to be set again here. Anything not set keeps its
            // earlier value.
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            // Repeats the mode layout without touching the rename text. Its visibility stays as
            // set when the row was built, even if editMode or the link status has changed since.
            if (editMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.dividingLine.setVisibility(View.VISIBLE);
                holder.editModeLayout.setVisibility(View.VISIBLE);
                holder.normalModeLayout.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
                holder.dividingLine.setVisibility(View.GONE);
                holder.editModeLayout.setVisibility(View.GONE);
                holder.normalModeLayout.setVisibility(View.VISIBLE);
            }
            //对应各种类型设备的动态展示效果
            switch (type) {
                // Worked case, status 5 (binary 101). 5 & 3 is 1, so the row reads open in red
                // with the open icon. 5 & 8 is 0, which hides the low battery label. 5 & 4 is 4,
                // which shows the disassembled label.
                case 0:// 门磁
                    holder.deviceName.setText(device.getName());
                    Integer statusDoor = ((z_SensorDoorBean) device.getDeviceParameter()).getStatus();
                    if ((statusDoor & 3) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_open);

                            holder.stateText.setTextColor(Color.RED);
                        }
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_door_open);
                    } else if ((statusDoor & 3) == 0) {
                        holder.stateText.setText(R.string.security_close);
                        holder.stateText.setTextColor(Color.WHITE);
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_door_close);
                    }
                    if ((statusDoor & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusDoor & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    // Final because the rename listener below captures it and uses it when
                    // clicked, long after this call returns.
                    final DeviceDatabase db = DeviceDatabase.getInstance(context);
                    if (db.queryDoorIsNew(device.getIeee(), device.getEp()) == 1) {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    // Checked after the status icons, so an offline door always shows the
                    // disconnection drawable instead of the open or closed one.
                    if (!device.isLinkStatus()) {
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_door_disconection);
                    }
                    // Listeners are replaced on every bind, so a recycled row's buttons act on
                    // this position's device, not the one the row showed before.
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmRemove(device);
                        }
                    });
                    // A rename click first clears the new-device flag (1 becomes 0), then opens
                    // the dialog only if the list is in edit mode and the device is online. Both
                    // conditions are read at click time, not bind time.
                    holder.renameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (db.queryDoorIsNew(device.getIeee(), device.getEp()) == 1) {
                                db.updateDoorIsNew(device.getIeee(), device.getEp(), 0);
                            }
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });

                    // Shows a fixed toast and changes nothing else.
                    holder.setIconText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show(context, "set icon");
                        }
                    });
                    break;
                // Here status & 3 decides between intruder and clear, so status 1, 2 or 3 all
                // count as detection.
                case 1:// 人体
                    holder.deviceName.setText(device.getName());
                    Integer statusMotion = ((z_SensorMotionBean) device.getDeviceParameter()).getStatus();
                    if ((statusMotion & 3) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_intruder_detected);
                            holder.stateText.setTextColor(Color.RED);
                        }
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_motion_move);
                    } else if ((statusMotion & 3) == 0) {
                        holder.stateText.setText(R.string.security_clear);
                        holder.stateText.setTextColor(Color.WHITE);
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_motion_static);
                    }
                    if ((statusMotion & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusMotion & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    // The same alarm overrides as in the build pass. Because this pass runs last,
                    // these texts are what a motion row finally shows in alarm mode.
                    if (alarmMode == true) {
                        if ((statusMotion & 3) == 3) {
                            if (!editMode) {
                                holder.stateText.setText(context.getResources().getString(R.string.device_being_stolen));
                                holder.stateText.setTextColor(Color.RED);
                            }
                            holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_motion_move);
                        }
                        if ((statusMotion & 4) == 4) {
                            if (!editMode) {
                                holder.stateText.setText(context.getResources().getString(R.string.device_being_disassembled));
                                holder.stateText.setTextColor(Color.RED);
                            }
                            holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_motion_move);
                        }
                        if ((statusMotion & 8) == 8) {
                            if (!editMode) {
                                holder.stateText.setText(context.getResources().getString(R.string.low_battey));
                                holder.stateText.setTextColor(Color.RED);
                            }
                            holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_motion_move);
                        }
                    }
                    // Final so the rename listener can clear the motion flag through it later.
                    final DeviceDatabase db5 = DeviceDatabase.getInstance(context);
                    if (db5.queryMotionIsNew(device.getIeee(), device.getEp()) == 1) {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    // The offline drawable replaces any moving or still icon set above, including
                    // one set by the alarm overrides.
                    if (!device.isLinkStatus()) {
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_motion_disconection);
                    }
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmRemove(device);
                        }
                    });
                    // The same flag-then-dialog order as the door row, using the motion flag
                    // methods.
                    holder.renameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (db5.queryMotionIsNew(device.getIeee(), device.getEp()) == 1) {
                                db5.updateMotionIsNew(device.getIeee(), device.getEp(), 0);
                            }
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });
                    holder.setIconText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show(context, "set icon");
                        }
                    });
                    break;
                case 2:// 烟感
                    holder.deviceName.setText(device.getName());
                    Integer statusSmoke = ((z_SensorSmokeBean) device.getDeviceParameter()).getStatus();
                    // For smoke, this pass widens the test from bit 1 to both low bits, so status
                    // 2 reads as smoke detected.
                    if ((statusSmoke & 3) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_smoke_detected);
                            holder.stateText.setTextColor(Color.RED);
                        }
                    } else if ((statusSmoke & 3) == 0) {
                        holder.stateText.setText(R.string.security_clear);
                        holder.stateText.setTextColor(Color.WHITE);
                    }
                    if ((statusSmoke & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusSmoke & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    // The fixed smoke drawable is set before the offline check, so a disconnected
                    // device ends with the disconnection drawable.
                    holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_smoke);
                    final DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                    if (db2.querySmokeIsNew(device.getIeee(), device.getEp()) == 1) {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    if (!device.isLinkStatus()) {
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_smoke_disconection);
                    }
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmRemove(device);
                        }
                    });
                    // Clicking rename clears the smoke flag through updateSmokeIsNew before the
                    // edit-mode and link checks.
                    holder.renameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (db2.querySmokeIsNew(device.getIeee(), device.getEp()) == 1) {
                                db2.updateSmokeIsNew(device.getIeee(), device.getEp(), 0);
                            }
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });

                    holder.setIconText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show(context, "set icon");
                        }
                    });

                    break;
                case 3:// 水侵
                    holder.deviceName.setText(device.getName());
                    Integer statusWater = ((z_SensorWaterBean) device.getDeviceParameter()).getStatus();
                    // Both low bits count as a water alarm here. For example, status 3 shows the
                    // water text in red outside edit mode.
                    if ((statusWater & 3) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_water_detected);
                            holder.stateText.setTextColor(Color.RED);
                        }
                    } else if ((statusWater & 3) == 0) {
                        holder.stateText.setText(R.string.security_clear);
                        holder.stateText.setTextColor(Color.WHITE);
                    }
                    if ((statusWater & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusWater & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_water);
                    // Final for capture by the rename listener, which pairs getWaterIsNew with
                    // setWaterIsNew.
                    final DeviceDatabase db6 = DeviceDatabase.getInstance(context);
                    if (db6.getWaterIsNew(device.getIeee(), device.getEp()) == 1) {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    // Offline water rows swap the fixed water drawable for the disconnection one.
                    if (!device.isLinkStatus()) {
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_water_disconection);
                    }
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmRemove(device);
                        }
                    });
                    // Clears the water flag, then opens the dialog under the same edit-mode and
                    // link conditions as the other rows.
                    holder.renameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (db6.getWaterIsNew(device.getIeee(), device.getEp()) == 1) {
                                db6.setWaterIsNew(device.getIeee(), device.getEp(), 0);
                            }
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });

                    holder.setIconText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show(context, "set icon");
                        }
                    });

                    break;
                case 4:// 煤气
                    holder.deviceName.setText(device.getName());
                    Integer statusGas = ((z_SensorGasBean) device.getDeviceParameter()).getStatus();
                    // Gas uses the same two-bit alarm test as water and smoke in this pass.
                    if ((statusGas & 3) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_gas_detected);
                            holder.stateText.setTextColor(Color.RED);
                        }
                    } else if ((statusGas & 3) == 0) {
                        holder.stateText.setText(R.string.security_clear);
                            holder.stateText.setTextColor(Color.WHITE);
                    }
                    if ((statusGas & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusGas & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_gas);
                    final DeviceDatabase db7 = DeviceDatabase.getInstance(context);
                    if (db7.getGasIsNew(device.getIeee(), device.getEp()) == 1) {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    }
                    // Offline gas rows show the gas disconnection drawable in place of the fixed
                    // gas icon.
                    if (!device.isLinkStatus()) {
                        holder.statusIcon.setBackgroundResource(R.drawable.z_ha_list_gas_disconection);
                    }
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmRemove(device);
                        }
                    });
                    // Clears the gas flag through setGasIsNew before the dialog checks.
                    holder.renameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (db7.getGasIsNew(device.getIeee(), device.getEp()) == 1) {
                                db7.setGasIsNew(device.getIeee(), device.getEp(), 0);
                            }
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });

                    holder.setIconText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show(context, "set icon");
                        }
                    });

                    break;
                case 5:// SOS
                    holder.deviceName.setText(device.getName());
                    // Only the offline check below changes the SOS icon; both status branches set
                    // sos_normal.
                    Integer statusSos = ((z_SensorSOSTriggerBean) device.getDeviceParameter()).getStatus();
                    if ((statusSos & 3) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_sos_detected);
                            holder.stateText.setTextColor(Color.RED);
                        }
                        holder.statusIcon.setBackgroundResource(R.drawable.sos_normal);
                    } else if ((statusSos & 3) == 0) {
                        holder.stateText.setText(R.string.security_clear);
                        holder.stateText.setTextColor(Color.WHITE);
                        holder.statusIcon.setBackgroundResource(R.drawable.sos_normal);
                    }
                    if ((statusSos & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusSos & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    // Offline SOS rows get sos_disconnected, replacing the sos_normal set above.
                    if (!device.isLinkStatus()) {
                        holder.statusIcon.setBackgroundResource(R.drawable.sos_disconnected);
                    }
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmRemove(device);
                        }
                    });
                    // SOS and vibration rows keep no new-device flag, so their rename click only
                    // checks edit mode and link status.
                    holder.renameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });

                    holder.setIconText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show(context, "set icon");
                        }
                    });
                    break;
                case 6:// 位移
                    holder.deviceName.setText(device.getName());
                    // Vibration status is decoded exactly as in the build pass.
                    Integer statusVibration = ((z_SensorVibrationBean) device.getDeviceParameter()).getStatus();
                    if ((statusVibration & 3) != 0) {
                        if (!editMode) {
                            holder.stateText.setText(R.string.security_vibration_detected);
                            holder.stateText.setTextColor(Color.RED);
                        }
                        holder.statusIcon.setBackgroundResource(R.drawable.vibration_alarm);
                    } else if ((statusVibration & 3) == 0) {
                        holder.stateText.setText(R.string.security_clear);
                        holder.stateText.setTextColor(Color.WHITE);
                        holder.statusIcon.setBackgroundResource(R.drawable.vibration_normal);
                    }
                    if ((statusVibration & 8) == 8) {
                        if (!editMode) {
                            holder.lowBatteryText.setVisibility(View.VISIBLE);
                            holder.lowBatteryText.setTextColor(Color.RED);
                            holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                        }
                    } else {
                        holder.lowBatteryText.setVisibility(View.GONE);
                    }
                    if ((statusVibration & 4) == 4) {
                        if (!editMode) {
                            holder.disassembledText.setVisibility(View.VISIBLE);
                            holder.disassembledText.setTextColor(Color.RED);
                            holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                        }
                    } else {
                        holder.disassembledText.setVisibility(View.GONE);
                    }
                    holder.newDeviceIcon.setVisibility(View.INVISIBLE);
                    // Offline vibration rows show vibration_disconnected in place of the alarm or
                    // normal drawable.
                    if (!device.isLinkStatus()) {
                        holder.statusIcon.setBackgroundResource(R.drawable.vibration_disconnected);
                    }
                    // Like every type, the delete button goes through confirmRemove with this
                    // position's device.
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmRemove(device);
                        }
                    });
                    holder.renameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });

                    holder.setIconText.setOnClickListener(new View.OnClickListener() {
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
        // Only the reuse branch reaches this return. The build branch returns its recursive call
        // instead, which binds and returns the same view.
        return convertView;
    }

    /**
     * Opens a removal prompt for one device, dismissing any earlier dialog first. Cancel just
     * closes it; confirm passes the device to fragment.operateDevice and then closes the dialog.
     */
    private void confirmRemove(final DeviceInfoBean data) {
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

                // The fragment's call runs before the dialog closes. The adapter itself leaves
                // deviceList unchanged here.
                fragment.operateDevice(data);
                dismissDialog();
            }
        });
        // Shown only after both listeners are set, so neither button can be pressed unwired.
        dialog.show();

    }

    /**
     * Builds a rename prompt on a custom layout. The label asks for a name and the input's hint
     * shows the name passed in, so the field itself starts empty.
     */
    private void showRenameDialog(final DeviceInfoBean data, String name) {
        dismissDialog();

        dialog = new ConfirmDialog(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        ((TextView) (layout.findViewById(R.id.password_text))).setText(context.getString(R.string.enter_name));
        final EditText editText = ((EditText) (layout.findViewById(R.id.wifi_input_password)));
        editText.setHint(name);
        // ByteLimitWatcher, given 24 as its limit, watches the field as the user types.
        editText.addTextChangedListener(new ByteLimitWatcher(24, editText));
        // The inflated layout becomes the dialog body, and only its confirm button is wired below.
        dialog.setCustomView(layout);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is checked before use. Blank input such as three spaces shows
                // the empty-name toast, and a name NameValidator rejects shows the format toast.
                // In both cases the dialog stays open for correction.
                if (editText.getText().toString().trim().equals("")) {
                    ToastUtil.show(context, R.string.msg_name_cannot_be_null);
                } else if (!NameValidator.isValidName(editText.getText().toString().trim())) {
                    ToastUtil.show(context, R.string.device_regex_string);
                } else {
                    // Only a trimmed name that passed both checks reaches the fragment, which
                    // performs the rename. The dialog closes afterwards.
                    fragment.renameDevice(data, editText.getText().toString().trim());
                    dismissDialog();
                }
            }
        });
        dialog.show();


    }

    /**
     * The field is not cleared after dismissal, so later calls dismiss the same dialog again until
     * a new one replaces it.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
