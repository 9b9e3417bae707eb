/*
 * Drives a ListView of scene devices, with one editable row for each SceneSettingDeviceInfoBean.
 * Each row gets one of fourteen view types, chosen from the bean's device type and, for one light
 * code, from its color capability bits and mode. getItemViewType picks the type. getView then
 * either inflates a new row, fills a holder kept in the view's tag and wires its listeners, or
 * takes a recycled row of the same type and rebinds it, replacing those listeners. Missing bean
 * fields get defaults before they are read, and every control writes straight into the shared
 * list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.scenes.activity.SceneSettingListActivity;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.LightControlSeekBar;
import com.app.owon.widget.OnSeekBarValueChangeListener;
import com.app.owon.widget.wheelview.OnSeekBarColorChangeListener;

import java.util.ArrayList;

import owon.sdk.entity.SceneSettingDeviceInfoBean;
import owon.sdk.util.ColorConverter;

public class SceneSettingAdapter extends BaseAdapter {
    /**
     * getItemViewType and getView write these same numbers as bare literals, so the two places
     * must be kept equal by hand. Types 5 and 6 share one getView branch, as do 9 and 10. Types 0,
     * 1 and 2 inflate the same row layout and differ only in step size, setpoint gap and, for type
     * 2, the icon. Type 13 is the heat/off-only row, and type 12 the RGB light row.
     */
    private final int TYPE_THERMOSTAT_FULL = 0;
    private final int TYPE_PCT502 = 13;
    private final int TYPE_THERMOSTAT_STEP = 1;
    private final int TYPE_THERMOSTAT_ICON = 2;
    private final int TYPE_DIMMER = 3;
    private final int TYPE_COLOR_TEMP = 4;
    private final int TYPE_SOCKET_A = 5;
    private final int TYPE_SOCKET_B = 6;
    private final int TYPE_RGB = 12;
    private final int TYPE_PLUG_ICON = 7;
    private final int TYPE_PLUG_ALT = 8;
    private final int TYPE_CURTAIN = 9;
    private final int TYPE_CURTAIN_ALT = 10;
    private final int TYPE_SECURITY = 11;

    /**
     * Alpha for a row's device_layout view. It is 0.3 while the list is in edit mode and the
     * delete button shows, and 1.0 otherwise. Every branch of getView applies one of the two on
     * each bind, so a recycled row never keeps the fade of the row it showed before.
     */
    private final float DISABLED_ALPHA = 0.3f;
    private final float ENABLED_ALPHA = 1.0f;

    private Context context;
    /**
     * The list every row reads and writes. Rows index it by the position they were bound with, and
     * listeners change beans in place or remove entries. The switch, slider and delete handlers
     * also pass this same reference to the activity through setSSDIBeanList.
     */
    private ArrayList<SceneSettingDeviceInfoBean> deviceList;
    /**
     * Read only while a row is being bound. Changing it through setEditMode alters a row's alpha,
     * delete button and, in the rebind branch, the enabled state of its radio buttons only when
     * getView next runs for that row.
     */
    private boolean editMode;
    /**
     * The context, cast once in the constructor to the owning screen. Handlers use it to pass the
     * list back, request updateSceneDeviceList, set the changed flag, and call
     * queryDeviceIsDisconnect before a delete.
     */
    private SceneSettingListActivity activity;


    /**
     * Default setpoints in whole degrees. Beans hold setpoints in hundredths of a degree, so the
     * correction code stores DEFAULT_HEAT_SETPOINT * 100 = 2400 and DEFAULT_COOL_SETPOINT * 100 =
     * 2600. The raw 24 and 26 go only to setSrcHeatSetpoint and setSrcCoolSetpoint, when a bean
     * has no setpoint object at all.
     */
    private int DEFAULT_HEAT_SETPOINT = 24;
    private int DEFAULT_COOL_SETPOINT = 26;
    /**
     * Float forms of the same defaults, used by the type 1 and type 13 branches. In (int)
     * DEFAULT_HEAT_FLOAT * 100 the cast binds before the multiply, so 24f becomes 24 and then
     * 2400, the same value the int path gives. Any fractional part of these floats would be
     * dropped by that cast before the multiply.
     */
    private float DEFAULT_HEAT_FLOAT = 24;
    private float DEFAULT_COOL_FLOAT = 26;

    /**
     * The context must be a SceneSettingListActivity, since the cast below throws
     * ClassCastException for any other Context. The list is stored by reference, not copied, so
     * the caller and this adapter work on the same beans and see the same removals.
     */
    public SceneSettingAdapter(Context context, ArrayList<SceneSettingDeviceInfoBean> list, boolean editMode) {
        this.context = context;
        this.deviceList = list;
        this.editMode = editMode;
        activity = (SceneSettingListActivity) context;
    }

    /**
     * Returns the live list, which includes values set by row controls and lacks entries removed
     * by delete buttons.
     */
    public ArrayList<SceneSettingDeviceInfoBean> getDeviceList() {
        return deviceList;
    }

    /**
     * Replaces the list reference only. Nothing is redrawn here: rows show the new list when
     * getView next runs, for example after notifyDataSetChanged. Listeners already on screen read
     * deviceList through the adapter when they fire, so from then on they index the new list at
     * the position they captured.
     */
    public void setDeviceList(ArrayList<SceneSettingDeviceInfoBean> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Stores the flag only. Visible rows keep their current alpha and delete-button visibility
     * until getView binds them again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        // One row per bean, so an empty list shows no rows.
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the bean. The bean is reached
        // through getDeviceList().
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so after a removal the id of every later row drops by one.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the fallback. A device type matched by no case below leaves type at 0, so the
        // row is drawn by the first heat/cool/off setpoint branch of getView.
        int type = 0;
        switch (deviceList.get(position).getDeviceType()) {
            // Three codes lead to rows built from z_scene_pct503_item: 0x0301 gives type 0
            // (half-degree steps, 2.00 degree gap), 0xc301 gives type 1 (half-degree steps, 1.50
            // degree gap) and 0xc201 gives type 2 (whole-degree steps). The code 0xc302 further
            // down gives type 13, the heat/off row.
            case 0x0301:
                type = 0;
                break;

            case 0x0101:
                type = 3;
                break;
            // This one code chooses between the colour-temperature row (4) and the RGB row (12)
            // from bits 0x08 and 0x10 of getColorCapability(). Worked cases: 0x18 with CTorRGBMode
            // 2 gives 12, and 0x18 with any other mode gives 4. 0x10 alone gives 4, 0x08 alone
            // gives 12, and neither bit gives 4. Other bits are masked off, so a capability of
            // 0x1F behaves like 0x18.
            case 0x0102:
                type = 4;
                // With both bits set, either row could apply, so the bean's CTorRGBMode decides.
                // Only the value 2 selects the RGB row.
                if ((deviceList.get(position).getColorCapability() & 0x18) == 0x18) {
                    if (deviceList.get(position).getCTorRGBMode() == 2) {
                        type = 12;
                    } else {
                        type = 4;
                    }
                } else if ((deviceList.get(position).getColorCapability() & 0x18) == 0x10) {
                    type = 4;
                } else if ((deviceList.get(position).getColorCapability() & 0x18) == 0x08) {
                    type = 12;
                } else {
                    type = 4;
                }
                break;
            // 0x0100 and 0x0220 both end in one on/off branch that shows the light icon (types 5
            // and 6). 0x0009 and 0xff51 give the on/off row with the plug icon (types 7 and 8).
            case 0x0100:
                type = 5;
                break;
            case 0x0220:
                type = 6;
                break;
            case 0x0009:
                type = 7;
                break;
            case 0xff51:
                type = 8;
                break;
            // 0x0200 and 0xc412 both lead to the open/close row, whose types 9 and 10 share a
            // branch. 0x0402 further down leads to the arm/disarm row, type 11.
            case 0x0200:
                type = 9;
                break;
            case 0xc412:
                type = 10;
                break;
            case 0x0402:
                type = 11;
                break;
            case 0xc301:
                type = 1;
                break;
            case 0xc201:
                type = 2;
                break;
            case 0xc302:
                type = 13;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest type getItemViewType can return, which is 13. ListView keeps a
        // separate recycle pool for each type. That is what lets the rebind branch of getView cast
        // the tag straight to the holder class its creation case stored.
        return 14;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One type value decides three things that must agree: the layout that is inflated, the
        // holder class stored in the tag, and the class the tag is cast back to when the row is
        // recycled. The same value is captured by the shared delete listener at the end of the
        // creation branch.
        int type = this.getItemViewType(position);
        // A non-null convertView comes from ListView's pool for this same type, so its tag already
        // holds the matching holder. Only data and listeners need rebinding, not the inflation,
        // the slider ranges or the icons.
        View item = convertView;
        if (item == null) {
            switch (type) {
                case 0: {
                    // Inflated with a null parent, so the inflater does not apply layout_
                    // attributes on the root of the row layout.
                    item = LayoutInflater.from(context).inflate(R.layout.z_scene_pct503_item, null);
                    // 初始化各view
                    final Pct503ViewHolder holder = new Pct503ViewHolder();
                    // Views are looked up once here and kept in the holder. The rebind branch
                    // never calls findViewById for these rows, so every id below must exist in
                    // z_scene_pct503_item.
                    holder.nameText = (TextView) item.findViewById(R.id.device_name);
                    holder.modeGroup = (RadioGroup) item.findViewById(R.id.scene_pct503_radiogroup);
                    holder.heatButton = (RadioButton) item.findViewById(R.id.scene_pct503_heat);
                    holder.coolButton = (RadioButton) item.findViewById(R.id.scene_pct503_cool);
                    holder.offButton = (RadioButton) item.findViewById(R.id.scene_pct503_off);
                    holder.layout = (RelativeLayout) item.findViewById(R.id.device_layout);
                    holder.deleteButton = (LinearLayout) item.findViewById(R.id.device_delete);
                    holder.upButton = (ImageView) item.findViewById(R.id.scene_pct503_up);
                    holder.downButton = (ImageView) item.findViewById(R.id.scene_pct503_down);
                    holder.setpointText = (TextView) item.findViewById(R.id.scene_pct503_setto_value);
                    holder.normalMode = (RelativeLayout) item.findViewById(R.id.scene_pct503_normal_mode);
                    holder.disconnectMode = (RelativeLayout) item.findViewById(R.id.scene_pct503_disconnect_mode);
                    // 设置默认值
                    holder.nameText.setTextColor(Color.WHITE);
                    // Defaults are filled before anything is read, because the mode and both
                    // setpoints are dereferenced without null checks below. Only mode values 4, 3
                    // and 0 reach a branch. Any other value checks no button and leaves
                    // setpointText as the layout had it.
                    if (deviceList.get(position).getSystemMode() == null) {
                        deviceList.get(position).setSrcSystem("off");
                    }
                    // setSrcHeatSetpoint and setSrcCoolSetpoint receive whole degrees (24 and 26),
                    // while values read below are hundredths. Whatever these calls store, a value
                    // under 100 is replaced by the 2400 and 2600 defaults before it is shown.
                    if (deviceList.get(position).getHeatSetpoint() == null) {
                        deviceList.get(position).setSrcHeatSetpoint(DEFAULT_HEAT_SETPOINT);
                    }
                    if (deviceList.get(position).getCoolSetpoint() == null) {
                        deviceList.get(position).setSrcCoolSetpoint(DEFAULT_COOL_SETPOINT);
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        // Each row has a normal panel and a disconnected panel, and exactly one is
                        // visible. isLinkStatus() picks which one at bind time, and it is read
                        // again on every rebind.
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        // Edit mode fades the row and shows its delete button. In this creation
                        // branch the mode buttons stay enabled; the rebind branch for the same
                        // type also disables them.
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 设置文字
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // 设置温度值和模式
                    if (deviceList.get(position).getSystemMode().getValue() == 4) { // 制热
                        // Heat mode (4). A heat setpoint under 100 hundredths counts as unset, and
                        // both setpoints go to the defaults. Heat 0 with cool 2700 becomes 2400
                        // and 2600, so an existing cool value is overwritten too.
                        holder.heatButton.setChecked(true);
                        holder.coolButton.setChecked(false);
                        holder.offButton.setChecked(false);
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint().setValue(DEFAULT_HEAT_SETPOINT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue(DEFAULT_COOL_SETPOINT * 100);
                        }
                        // Dividing by 100d keeps the fraction, so 2400 shows as "24.0" and 2450 as
                        // "24.5". The step listeners parse this text back with Float.valueOf, so
                        // it has to stay in this form.
                        holder.setpointText.setText(
                                deviceList.get(position).getHeatSetpoint().getValue() / 100d + "");
                    } else if (deviceList.get(position).getSystemMode()
                            .getValue() == 3) { // 制冷
                        // Cool mode (3). The check looks only at the cool setpoint, but a
                        // correction again resets both, so heat becomes 2400 whatever it held. The
                        // text then shows the cool setpoint.
                        holder.heatButton.setChecked(false);
                        holder.coolButton.setChecked(true);
                        holder.offButton.setChecked(false);
                        if (deviceList.get(position).getCoolSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint().setValue(DEFAULT_HEAT_SETPOINT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue(DEFAULT_COOL_SETPOINT * 100);
                        }
                        holder.setpointText.setText(
                                deviceList.get(position).getCoolSetpoint().getValue() / 100d + "");
                    } else if (deviceList.get(position).getSystemMode().getValue() == 0) { // off
                        // Off mode (0) shows empty text. The arrow listeners return early on empty
                        // text, so the arrows do nothing until heat or cool is checked.
                        holder.heatButton.setChecked(false);
                        holder.coolButton.setChecked(false);
                        holder.offButton.setChecked(true);
                        holder.setpointText.setText("");
                        // Either setpoint under 100 resets both, so a later switch to heat or cool
                        // has a usable value to show. For example, heat 2200 with cool 0 becomes
                        // heat 2400 and cool 2600.
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100 || deviceList.get(position).getCoolSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint().setValue(DEFAULT_HEAT_SETPOINT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue(DEFAULT_COOL_SETPOINT * 100);
                        }
                    }
                    // 监听上键按钮
                    holder.upButton.setOnClickListener(new OnClickListener() {
                        // Up arrow for type 0. It adds half a degree to the shown value, clamps
                        // it, writes it as hundredths to the checked mode's setpoint, then pushes
                        // the other setpoint so cool stays at least 200 hundredths above heat.
                        // Only the bean changes; nothing is passed to the activity here.
                        @Override
                        public void onClick(View v) {
                            // The step base is read back from the displayed text, not from the
                            // bean, so the text must hold the current setpoint as a number.
                            // Half-degree values are exact in float, so (int) (value * 100) turns
                            // 24.5 into exactly 2450 with no rounding loss.
                            // Off mode shows no setpoint, so there is nothing to step from.
                            if (holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            float value = (float) (Float.valueOf(holder.setpointText.getText().toString()) + 0.5);
                            // The step goes to whichever radio button is checked. Off has no case,
                            // but in off mode the empty-text guard has already returned.
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    // Cool is capped at 32.0. Worked example with heat 2450: cool
                                    // goes from 25.5 to 26.0 and is stored as 2600. Since 2600 -
                                    // 2450 = 150 is under 200, heat drops to 2400. Raising cool
                                    // only widens the gap, so the push fires only when the gap was
                                    // already under 200.
                                    value = value > 32 ? 32 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getCoolSetpoint()
                                            .setValue((int) (value * 100));
                                    if ((value * 100) - deviceList.get(position).getHeatSetpoint()
                                            .getValue() < 200) {
                                        deviceList.get(position).getHeatSetpoint()
                                                .setValue((int) (value * 100 - 200));
                                    }
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    // Heat is capped at 30.0. Worked example with cool 2600: heat
                                    // goes from 24.0 to 24.5 and is stored as 2450. Since 2600 -
                                    // 2450 = 150 < 200, cool becomes 2650. From 30.0 with cool
                                    // 3100, cool becomes 3200.
                                    value = value > 30 ? 30 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint()
                                            .setValue((int) (value * 100));
                                    if (deviceList.get(position).getCoolSetpoint().getValue()
                                            - (value * 100) < 200) {
                                        deviceList.get(position).getCoolSetpoint()
                                                .setValue((int) (value * 100 + 200));
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听下键按钮
                    holder.downButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            // Down arrow for type 0. It uses the same empty-text guard and text
                            // parse as the up arrow, but subtracts half a degree, so from "24.0"
                            // the new value is 23.5.
                            float value = (float) (Float.valueOf(holder.setpointText.getText().toString()) - 0.5);
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    // Cool is floored at 18.0. From 18.0 a click computes 17.5,
                                    // the clamp restores 18.0, and 1800 is written again. Lowering
                                    // cool narrows the gap: with heat 1700, 1800 - 1700 = 100 <
                                    // 200, so heat becomes 1600.
                                    value = value < 18 ? 18 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getCoolSetpoint()
                                            .setValue((int) (value * 100));
                                    if ((value * 100) - deviceList.get(position).getHeatSetpoint()
                                            .getValue() < 200) {
                                        deviceList.get(position).getHeatSetpoint()
                                                .setValue((int) (value * 100 - 200));
                                    }
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    // Heat is floored at 7.0. Lowering heat widens the gap, so the
                                    // cool check only fires if the gap is still under 200 after
                                    // the step. Example: heat 2500 and cool 2600 step to heat
                                    // 2450, and 150 < 200 moves cool up to 2650.
                                    value = value < 7 ? 7 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint()
                                            .setValue((int) (value * 100));
                                    if (deviceList.get(position).getCoolSetpoint().getValue()
                                            - (value * 100) < 200) {
                                        deviceList.get(position).getCoolSetpoint()
                                                .setValue((int) (value * 100 + 200));
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听RadioGroup
                    holder.modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        // Keeps the bean's mode in step with the radio group: 3 for cool, 4 for
                        // heat and 0 for off. It then shows the new mode's setpoint from the bean,
                        // so the next arrow click steps from that stored value. It is registered
                        // after the initial checks above, so building the row writes no mode back
                        // into the bean.
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id) {
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    holder.heatButton.setChecked(false);
                                    holder.coolButton.setChecked(true);
                                    holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode()
                                            .setValue(3);
                                    // The text comes from the bean in hundredths divided by 100d:
                                    // a cool setpoint of 2650 shows as "26.5".
                                    holder.setpointText.setText(
                                            deviceList.get(position).getCoolSetpoint().getValue()
                                                    / 100d + "");
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    holder.heatButton.setChecked(true);
                                    holder.coolButton.setChecked(false);
                                    holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode()
                                            .setValue(4);
                                    holder.setpointText.setText(
                                            deviceList.get(position).getHeatSetpoint().getValue()
                                                    / 100d + "");
                                    break;
                                // Off clears the text. That makes the arrow listeners return early
                                // and leaves both setpoints in the bean unchanged.
                                case R.id.scene_pct503_off: // 关闭模式
                                    holder.heatButton.setChecked(false);
                                    holder.coolButton.setChecked(false);
                                    holder.offButton.setChecked(true);
                                    deviceList.get(position).getSystemMode()
                                            .setValue(0);
                                    holder.setpointText.setText("");
                                    break;
                            }
                        }
                    });
                    // The holder is stored on the view so the rebind branch for type 0 can reach
                    // the same views through getTag.
                    item.setTag(holder);
                    break;
                }
                // Type 1 uses the same layout and holder as type 0. Its step listeners keep a gap
                // of 1.50 degrees instead of 2.00 and compare in degrees rather than hundredths.
                case 1: {
                    item = LayoutInflater.from(context).inflate(R.layout.z_scene_pct503_item, null);
                    // 初始化各view
                    final Pct503ViewHolder holder = new Pct503ViewHolder();
                    holder.nameText = (TextView) item.findViewById(R.id.device_name);
                    holder.modeGroup = (RadioGroup) item.findViewById(R.id.scene_pct503_radiogroup);
                    holder.heatButton = (RadioButton) item.findViewById(R.id.scene_pct503_heat);
                    holder.coolButton = (RadioButton) item.findViewById(R.id.scene_pct503_cool);
                    holder.offButton = (RadioButton) item.findViewById(R.id.scene_pct503_off);
                    holder.layout = (RelativeLayout) item.findViewById(R.id.device_layout);
                    holder.deleteButton = (LinearLayout) item.findViewById(R.id.device_delete);
                    holder.upButton = (ImageView) item.findViewById(R.id.scene_pct503_up);
                    holder.downButton = (ImageView) item.findViewById(R.id.scene_pct503_down);
                    holder.setpointText = (TextView) item.findViewById(R.id.scene_pct503_setto_value);
                    holder.normalMode = (RelativeLayout) item.findViewById(R.id.scene_pct503_normal_mode);
                    holder.disconnectMode = (RelativeLayout) item.findViewById(R.id.scene_pct503_disconnect_mode);
                    // 设置默认值
                    holder.nameText.setTextColor(Color.WHITE);
                    if (deviceList.get(position).getSystemMode() == null) {
                        deviceList.get(position).setSrcSystem("off");
                    }
                    if (deviceList.get(position).getHeatSetpoint() == null) {
                        deviceList.get(position).setSrcHeatSetpoint(DEFAULT_HEAT_SETPOINT);
                    }
                    if (deviceList.get(position).getCoolSetpoint() == null) {
                        deviceList.get(position).setSrcCoolSetpoint(DEFAULT_COOL_SETPOINT);
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 设置文字
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // 设置温度值和模式
                    if (deviceList.get(position).getSystemMode().getValue() == 4) { // 制热
                        holder.heatButton.setChecked(true);
                        holder.coolButton.setChecked(false);
                        holder.offButton.setChecked(false);
                        // The correction writes (int) 24f * 100 = 2400 and (int) 26f * 100 = 2600,
                        // the same values type 0 writes. It also resets cool, even though only
                        // heat was checked.
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue((int) DEFAULT_HEAT_FLOAT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue((int) DEFAULT_COOL_FLOAT * 100);
                        }
                        // Shown with 100d so the half-degree steps below can parse and add 0.5.
                        // For example, 2550 shows as "25.5".
                        holder.setpointText.setText(
                                deviceList.get(position).getHeatSetpoint().getValue() / 100d + "");
                    } else if (deviceList.get(position).getSystemMode()
                            .getValue() == 3) { // 制冷
                        holder.heatButton.setChecked(false);
                        holder.coolButton.setChecked(true);
                        holder.offButton.setChecked(false);
                        if (deviceList.get(position).getCoolSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue((int) DEFAULT_HEAT_FLOAT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue((int) DEFAULT_COOL_FLOAT * 100);
                        }
                        holder.setpointText.setText(
                                deviceList.get(position).getCoolSetpoint().getValue() / 100d + "");
                    } else if (deviceList.get(position).getSystemMode().getValue() == 0) { // off
                        holder.heatButton.setChecked(false);
                        holder.coolButton.setChecked(false);
                        holder.offButton.setChecked(true);
                        holder.setpointText.setText("");
                        // In off mode a setpoint under 100 on either side resets both, so
                        // switching to heat or cool later shows 24.0 or 26.0 instead of 0.0.
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100 || deviceList.get(position).getCoolSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue((int) DEFAULT_HEAT_FLOAT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue((int) DEFAULT_COOL_FLOAT * 100);
                        }
                    }
                    // 监听上键按钮
                    holder.upButton.setOnClickListener(new OnClickListener() {
                        // Up arrow for type 1. It uses half-degree steps and the same caps as type
                        // 0 (32.0 for cool, 30.0 for heat), but pushes the partner setpoint to
                        // keep 1.50 degrees between them, not 2.00.
                        @Override
                        public void onClick(View v) {
                            if (holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            float value = (float) (Float.valueOf(holder.setpointText.getText().toString()) + 0.5);
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    value = value > 32 ? 32 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getCoolSetpoint()
                                            .setValue((int) (value * 100));
                                    // The gap is checked in degrees, with the heat setpoint
                                    // divided by 100d first. Example with heat 2500 and cool 2550:
                                    // cool steps to 26.0, and 26.0 - 25.0 = 1.0 < 1.5, so heat
                                    // becomes 2600 - 150 = 2450.
                                    if (value - (deviceList.get(position).getHeatSetpoint()
                                            .getValue()) / 100d < 1.5) {
                                        deviceList.get(position).getHeatSetpoint()
                                                .setValue((int) (value * 100) - 150);
                                    }
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    value = value > 30 ? 30 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint()
                                            .setValue((int) (value * 100));
                                    // Raising heat is what narrows the gap. Example: heat goes
                                    // from 24.5 to 25.0 with cool 2600, and 26.0 - 25.0 = 1.0 <
                                    // 1.5, so cool becomes 2500 + 150 = 2650. Exactly 1.5 apart
                                    // does not trigger, because 1.5 < 1.5 is false.
                                    if ((deviceList.get(position).getCoolSetpoint().getValue()
                                            / 100d) - value < 1.5) {
                                        deviceList.get(position).getCoolSetpoint()
                                                .setValue((int) (value * 100) + 150);
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听下键按钮
                    holder.downButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            // Down arrow for type 1. It steps half a degree lower, then clamps to
                            // 18.0 for cool or 7.0 for heat before storing.
                            float value = (float) (Float.valueOf(holder.setpointText.getText().toString()) - 0.5);
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    value = value < 18 ? 18 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getCoolSetpoint()
                                            .setValue((int) (value * 100));
                                    // Lowering cool narrows the gap. Example: cool goes from 26.0
                                    // to 25.5 with heat 2450, and 25.5 - 24.5 = 1.0 < 1.5, so heat
                                    // drops to 2550 - 150 = 2400.
                                    if (value - (deviceList.get(position).getHeatSetpoint()
                                            .getValue()) / 100d < 1.5) {
                                        deviceList.get(position).getHeatSetpoint()
                                                .setValue((int) (value * 100) - 150);
                                    }
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    value = value < 7 ? 7 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint()
                                            .setValue((int) (value * 100));
                                    // Lowering heat widens the gap, so this fires only when the
                                    // bean already had heat and cool closer than 1.5 degrees.
                                    // Example: heat 2500 and cool 2550 step to heat 24.5, and 25.5
                                    // - 24.5 = 1.0 < 1.5, so cool becomes 2600.
                                    if ((deviceList.get(position).getCoolSetpoint().getValue()
                                            / 100d) - value < 1.5) {
                                        deviceList.get(position).getCoolSetpoint()
                                                .setValue((int) (value * 100) + 150);
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听RadioGroup
                    holder.modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        // Mode switch for type 1, working as in type 0. The text is refilled from
                        // the bean, so the arrows step from the stored value of the mode just
                        // checked.
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id) {
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    holder.heatButton.setChecked(false);
                                    holder.coolButton.setChecked(true);
                                    holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode()
                                            .setValue(3);
                                    holder.setpointText
                                            .setText(deviceList.get(position)
                                                    .getCoolSetpoint().getValue() / 100d + "");
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    holder.heatButton.setChecked(true);
                                    holder.coolButton.setChecked(false);
                                    holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode()
                                            .setValue(4);
                                    holder.setpointText
                                            .setText(deviceList.get(position)
                                                    .getHeatSetpoint().getValue() / 100d + "");
                                    break;
                                case R.id.scene_pct503_off: // 关闭模式
                                    holder.heatButton.setChecked(false);
                                    holder.coolButton.setChecked(false);
                                    holder.offButton.setChecked(true);
                                    // The text is cleared before the mode is written; the order
                                    // does not matter, because neither step reads the other.
                                    holder.setpointText.setText("");
                                    deviceList.get(position).getSystemMode()
                                            .setValue(0);
                                    break;
                            }
                        }
                    });
                    item.setTag(holder);
                    break;
                }
                // Whole-degree variant on the same layout. Values are shown without decimals and
                // stepped by 1, with the same 2.00 degree gap as type 0.
                case 2: {
                    item = LayoutInflater.from(context).inflate(R.layout.z_scene_pct503_item, null);
                    // 初始化各view
                    final Pct503ViewHolder holder = new Pct503ViewHolder();
                    holder.nameText = (TextView) item.findViewById(R.id.device_name);
                    // Only this branch sets the icon, and only at creation, because a recycled
                    // type 2 view already carries it. The device_icon view is not kept in the
                    // holder.
                    item.findViewById(R.id.device_icon).setBackgroundResource(R.drawable.myhome_scenes_main_aircondition_icon);
                    holder.modeGroup = (RadioGroup) item.findViewById(R.id.scene_pct503_radiogroup);
                    holder.heatButton = (RadioButton) item.findViewById(R.id.scene_pct503_heat);
                    holder.coolButton = (RadioButton) item.findViewById(R.id.scene_pct503_cool);
                    holder.offButton = (RadioButton) item.findViewById(R.id.scene_pct503_off);
                    holder.layout = (RelativeLayout) item.findViewById(R.id.device_layout);
                    holder.deleteButton = (LinearLayout) item.findViewById(R.id.device_delete);
                    holder.upButton = (ImageView) item.findViewById(R.id.scene_pct503_up);
                    holder.downButton = (ImageView) item.findViewById(R.id.scene_pct503_down);
                    holder.setpointText = (TextView) item.findViewById(R.id.scene_pct503_setto_value);
                    holder.normalMode = (RelativeLayout) item.findViewById(R.id.scene_pct503_normal_mode);
                    holder.disconnectMode = (RelativeLayout) item.findViewById(R.id.scene_pct503_disconnect_mode);
                    // 设置白色文字
                    holder.nameText.setTextColor(Color.WHITE);
                    // 默认设置
                    if (deviceList.get(position).getSystemMode() == null) {
                        deviceList.get(position).setSrcSystem("off");
                    }
                    if (deviceList.get(position).getHeatSetpoint() == null) {
                        deviceList.get(position).setSrcHeatSetpoint(DEFAULT_HEAT_SETPOINT);
                    }
                    if (deviceList.get(position).getCoolSetpoint() == null) {
                        deviceList.get(position).setSrcCoolSetpoint(DEFAULT_COOL_SETPOINT);
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 设置文字
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // 设置温度值和模式
                    if (deviceList.get(position).getSystemMode().getValue() == 4) { // 制热
                        holder.heatButton.setChecked(true);
                        holder.coolButton.setChecked(false);
                        holder.offButton.setChecked(false);
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint().setValue(DEFAULT_HEAT_SETPOINT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue(DEFAULT_COOL_SETPOINT * 100);
                        }
                        // Integer division drops the fraction, so 2450 shows as "24". The step
                        // listeners parse with Integer.valueOf, which would throw
                        // NumberFormatException on "24.0", so this row must never use the 100d
                        // form.
                        holder.setpointText.setText(deviceList.get(position).getHeatSetpoint().getValue() / 100 + "");
                    } else if (deviceList.get(position).getSystemMode().getValue() == 3) { // 制冷
                        holder.heatButton.setChecked(false);
                        holder.coolButton.setChecked(true);
                        holder.offButton.setChecked(false);
                        if (deviceList.get(position).getCoolSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint().setValue(DEFAULT_HEAT_SETPOINT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue(DEFAULT_COOL_SETPOINT * 100);
                        }
                        holder.setpointText.setText(deviceList.get(position).getCoolSetpoint().getValue() / 100 + "");
                    } else if (deviceList.get(position).getSystemMode().getValue() == 0) { // off
                        holder.heatButton.setChecked(false);
                        holder.coolButton.setChecked(false);
                        holder.offButton.setChecked(true);
                        holder.setpointText.setText("");
                        // Same reset rule as type 0, with the two checks in the other order.
                        // Because || stops at the first true test, only the checks differ, not the
                        // result.
                        if (deviceList.get(position).getCoolSetpoint().getValue() < 100 || deviceList.get(position).getHeatSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint().setValue(DEFAULT_HEAT_SETPOINT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue(DEFAULT_COOL_SETPOINT * 100);
                        }
                    }
                    // 监听上键按钮
                    holder.upButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            // Up arrow for type 2. It parses the whole-degree text and adds 1. A
                            // stored 2450 was shown as "24", so one click stores 2500, not 2550.
                            int value = Integer.valueOf(holder.setpointText.getText().toString()) + 1;
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    value = value > 32 ? 32 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getCoolSetpoint().setValue(value * 100);
                                    // Integer arithmetic in hundredths. Example with heat 2400:
                                    // cool steps to 25 and is stored as 2500, and 2500 - 2400 =
                                    // 100 < 200, so heat becomes 2300.
                                    if (value * 100 - deviceList.get(position).getHeatSetpoint().getValue() < 200) {
                                        deviceList.get(position).getHeatSetpoint().setValue(value * 100 - 200);
                                    }
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    value = value > 30 ? 30 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint().setValue(value * 100);
                                    // Example with cool 2600: heat steps to 25 and is stored as
                                    // 2500, and 2600 - 2500 = 100 < 200, so cool moves to 2700.
                                    if (deviceList.get(position).getCoolSetpoint().getValue() - value * 100 < 200) {
                                        deviceList.get(position).getCoolSetpoint().setValue(value * 100 + 200);
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听下键按钮
                    holder.downButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            // Down arrow for type 2. It steps one degree lower, floored at 18 for
                            // cool and 7 for heat, and stores the result times 100.
                            int value = Integer.valueOf(holder.setpointText.getText().toString()) - 1;
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    value = value < 18 ? 18 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getCoolSetpoint().setValue(value * 100);
                                    // Lowering cool to 19 with heat 1800 gives 1900 - 1800 = 100 <
                                    // 200, so heat becomes 1700.
                                    if (value * 100 - deviceList.get(position).getHeatSetpoint().getValue() < 200) {
                                        deviceList.get(position).getHeatSetpoint().setValue(value * 100 - 200);
                                    }
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    value = value < 7 ? 7 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint().setValue(value * 100);
                                    if (deviceList.get(position).getCoolSetpoint().getValue() - value * 100 < 200) {
                                        deviceList.get(position).getCoolSetpoint().setValue(value * 100 + 200);
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听RadioGroup
                    holder.modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id) {
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    holder.heatButton.setChecked(false);
                                    holder.coolButton.setChecked(true);
                                    holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode().setValue(3);
                                    // Integer division again, so the text stays parsable by
                                    // Integer.valueOf in the arrow listeners.
                                    holder.setpointText
                                            .setText(deviceList.get(position).getCoolSetpoint().getValue() / 100 + "");
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    holder.heatButton.setChecked(true);
                                    holder.coolButton.setChecked(false);
                                    holder.offButton.setChecked(false);
                                    holder.setpointText
                                            .setText(deviceList.get(position).getHeatSetpoint().getValue() / 100 + "");
                                    deviceList.get(position).getSystemMode().setValue(4);
                                    break;
                                case R.id.scene_pct503_off: // 关闭模式
                                    holder.heatButton.setChecked(false);
                                    holder.coolButton.setChecked(false);
                                    holder.offButton.setChecked(true);
                                    deviceList.get(position).getSystemMode().setValue(0);
                                    holder.setpointText.setText("");
                                    break;
                            }
                        }
                    });
                    item.setTag(holder);
                    break;
                }
                // Dimmable light row: an on/off icon and one brightness bar. Both controls write
                // to the bean and then notify the activity.
                case 3: {
                    item = LayoutInflater.from(context).inflate(R.layout.z_scene_light_brightness_onoff, null);
                    // 关联布局
                    final DimmerViewHolder dimmerHolder = new DimmerViewHolder();
                    dimmerHolder.nameText = (TextView) item.findViewById(R.id.device_name);
                    dimmerHolder.iconView = (TextView) item.findViewById(R.id.device_icon);
                    dimmerHolder.switchView = (ImageView) item.findViewById(R.id.device_switchgear);
                    dimmerHolder.layout = (RelativeLayout) item.findViewById(R.id.device_layout);
                    dimmerHolder.deleteButton = (LinearLayout) item.findViewById(R.id.device_delete);
                    dimmerHolder.iconView.setBackgroundResource(R.drawable.myhome_scenes_main_light_icon);
                    dimmerHolder.brightnessBar = (LightControlSeekBar) item.findViewById(R.id.light_sb_brightness);
                    dimmerHolder.normalMode = (RelativeLayout) item.findViewById(R.id.scene_light_brightness_onoff_normal_mode);
                    dimmerHolder.disconnectMode = (RelativeLayout) item.findViewById(R.id.scene_light_brightness_onoff_disconnect_mode);
                    // 设置字体颜色
                    dimmerHolder.nameText.setTextColor(Color.WHITE);
                    // 设置文字
                    dimmerHolder.nameText.setText(deviceList.get(position).getDeviceName());
                    // 设置滑动条范围
                    dimmerHolder.brightnessBar.setMin(21);
                    // The bar runs from 21 to 254, and a bean without a level gets 254, the top of
                    // that range. The range is set only here, since a recycled type 3 view keeps
                    // it.
                    dimmerHolder.brightnessBar.setMax(254);
                    // A missing switch status is filled in before the icon choice and the click
                    // handler read getSwitchStatus().getValue().
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    if (deviceList.get(position).getLevelStatus() == null) {
                        deviceList.get(position).setSrclevel(254);
                    }
                    // 设置滑动条值
                    dimmerHolder.brightnessBar.setValue(deviceList.get(position).getLevelStatus().getValue());
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        dimmerHolder.normalMode.setVisibility(View.VISIBLE);
                        dimmerHolder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        dimmerHolder.normalMode.setVisibility(View.GONE);
                        dimmerHolder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        dimmerHolder.layout.setAlpha(DISABLED_ALPHA);
                        dimmerHolder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        dimmerHolder.layout.setAlpha(ENABLED_ALPHA);
                        dimmerHolder.deleteButton.setVisibility(View.GONE);
                    }
                    // 根据开关状态改变图片
                    if (deviceList.get(position).getSwitchStatus() != null) {
                        // A value of 0 shows the off icon; any other value shows on.
                        if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                            dimmerHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        } else {
                            dimmerHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        }
                    }
                    // 设置开关状态监听器
                    dimmerHolder.switchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles the bean: 0 becomes 1, and anything else becomes 0, so a
                            // stored 2 turns off on the first click. The icon is changed directly
                            // rather than by redrawing the row.
                            if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                                deviceList.get(position).getSwitchStatus().setValue(1);
                                dimmerHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                            } else {
                                deviceList.get(position).getSwitchStatus().setValue(0);
                                dimmerHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                            }
                            // Passes the same list to the activity, asks it to update, and marks
                            // the scene as changed, in that order.
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // 设置滑动条值监听器
                    dimmerHolder.brightnessBar.setOnSeekBarValueChangeListener(new OnSeekBarValueChangeListener() {
                        @Override
                        public void onValueChanged(int px) {
                            // Stores the bar's value as the bean's level without conversion. The
                            // level object must exist, which the default filled above ensures.
                            deviceList.get(position).getLevelStatus().setValue(px);
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    item.setTag(dimmerHolder);
                    break;
                }
                // Colour-temperature light row: a brightness bar from 21 to 254 and a second bar
                // from 41 to 250, whose value is turned into the bean's X and Y attributes.
                case 4: {
                    item = LayoutInflater.from(context).inflate(R.layout.z_scene_light_brightness_colortemp_onoff, null);
                    final ColorTempLightViewHolder colorTempHolder = new ColorTempLightViewHolder();
                    colorTempHolder.nameText = (TextView) item.findViewById(R.id.device_name);
                    colorTempHolder.iconView = (TextView) item.findViewById(R.id.device_icon);
                    colorTempHolder.switchView = (ImageView) item.findViewById(R.id.device_switchgear);
                    colorTempHolder.layout = (RelativeLayout) item.findViewById(R.id.device_layout);
                    colorTempHolder.deleteButton = (LinearLayout) item.findViewById(R.id.device_delete);
                    colorTempHolder.iconView.setBackgroundResource(R.drawable.myhome_scenes_main_light_icon);
                    colorTempHolder.brightnessBar = (LightControlSeekBar) item.findViewById(R.id.light_sb_brightness);
                    colorTempHolder.colorTempBar = (LightControlSeekBar) item.findViewById(R.id.light_sb_colortemp);
                    colorTempHolder.normalMode = (RelativeLayout) item.findViewById(R.id.scene_light_brightness_colortemp_onoff_normal_mode);
                    colorTempHolder.disconnectMode = (RelativeLayout) item.findViewById(R.id.scene_light_brightness_colortemp_onoff_disconnect_mode);
                    // 设置字体颜色
                    colorTempHolder.nameText.setTextColor(Color.WHITE);
                    // 设置文字
                    colorTempHolder.nameText.setText(deviceList.get(position).getDeviceName());
                    // 设置滑动条范围
                    colorTempHolder.brightnessBar.setMin(21);
                    colorTempHolder.brightnessBar.setMax(254);
                    // The second bar's range is set once, here. Its starting value is derived
                    // below from the bean's current level, X and Y.
                    colorTempHolder.colorTempBar.setMin(41);
                    colorTempHolder.colorTempBar.setMax(250);
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    if (deviceList.get(position).getLevelStatus() == null) {
                        deviceList.get(position).setSrclevel(254);
                    }
                    // 设置滑动条值
                    colorTempHolder.brightnessBar.setValue(deviceList.get(position).getLevelStatus().getValue());
                    if (deviceList.get(position).getLightXAttribute() != null && deviceList.get(position).getLightYAttribute() != null) {
                        // colorTemperatureFromXy receives the level and the raw X and Y values.
                        // Unlike in the RGB row, these are not divided by 65536 first.
                        int colorTemp = new ColorConverter().colorTemperatureFromXy(deviceList.get(position).getLevelStatus().getValue(), deviceList.get(position).getLightXAttribute().getValue(),
                                deviceList.get(position).getLightYAttribute().getValue());
                        // Clamps the computed value onto the bar: 12 shows as 41, 300 as 249, and
                        // 150 as itself.
                        if (colorTemp < 40) {
                            colorTempHolder.colorTempBar.setValue(41);
                        } else if (colorTemp >= 250) {
                            colorTempHolder.colorTempBar.setValue(249);
                        } else {
                            colorTempHolder.colorTempBar.setValue(colorTemp);
                        }
                    } else {
                        // With either attribute missing, the bar starts at 41 and both attributes
                        // are created as 0, so the bar listener below has objects to set.
                        colorTempHolder.colorTempBar.setValue(41);
                        deviceList.get(position).setSrcXAttirbute(0);
                        deviceList.get(position).setSrcYAttirbute(0);
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        colorTempHolder.normalMode.setVisibility(View.VISIBLE);
                        colorTempHolder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        colorTempHolder.normalMode.setVisibility(View.GONE);
                        colorTempHolder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        colorTempHolder.layout.setAlpha(DISABLED_ALPHA);
                        colorTempHolder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        colorTempHolder.layout.setAlpha(ENABLED_ALPHA);
                        colorTempHolder.deleteButton.setVisibility(View.GONE);
                    }
                    // 根据开关状态改变图片
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        colorTempHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                    } else {
                        colorTempHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                    }
                    // 设置开关状态监听器
                    colorTempHolder.switchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same 0-to-1, otherwise-to-0 toggle as the dimmer row, followed by
                            // the same three activity calls.
                            if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                                deviceList.get(position).getSwitchStatus().setValue(1);
                                colorTempHolder.switchView
                                        .setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                            } else {
                                deviceList.get(position).getSwitchStatus().setValue(0);
                                colorTempHolder.switchView
                                        .setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                            }
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // 设置滑动条值监听器
                    colorTempHolder.brightnessBar.setOnSeekBarValueChangeListener(new OnSeekBarValueChangeListener() {
                        @Override
                        public void onValueChanged(int px) {
                            // The brightness handler writes the level, then passes the list back,
                            // requests an update and sets the changed flag.
                            deviceList.get(position).getLevelStatus().setValue(px);
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    colorTempHolder.colorTempBar.setOnSeekBarValueChangeListener(new OnSeekBarValueChangeListener() {
                        @Override
                        public void onValueChanged(int px) {
                            // Each bar move rewrites both attributes from the bar value through
                            // kelvinToX and kelvinToY, using a new ColorConverter for each call.
                            deviceList.get(position).getLightXAttribute()
                                    .setValue(new ColorConverter().kelvinToX(px));
                            deviceList.get(position).getLightYAttribute()
                                    .setValue(new ColorConverter().kelvinToY(px));
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    item.setTag(colorTempHolder);
                    break;
                }
                // Plain on/off row shared by two device codes, using the light icon. The switch
                // status is the only bean field it reads or writes.
                case 5:
                case 6: {
                    item = LayoutInflater.from(context).inflate(R.layout.z_scene_light_plug_onoff, null);
                    final PlugViewHolder holder = new PlugViewHolder();
                    holder.nameText = (TextView) item.findViewById(R.id.device_name);
                    holder.iconView = (TextView) item.findViewById(R.id.device_icon);
                    holder.switchView = (ImageView) item.findViewById(R.id.device_switchgear);
                    holder.layout = (RelativeLayout) item.findViewById(R.id.device_layout);
                    holder.deleteButton = (LinearLayout) item.findViewById(R.id.device_delete);
                    holder.normalMode = (RelativeLayout) item.findViewById(R.id.scene_light_plug_onoff_normal_mode);
                    holder.disconnectMode = (RelativeLayout) item.findViewById(R.id.scene_light_plug_onoff_disconnect_mode);
                    holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_main_light_icon);
                    // 设置字体颜色
                    holder.nameText.setTextColor(Color.WHITE);
                    // 设置文字
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // Filled before the icon choice and the toggle, since both dereference the
                    // switch status.
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 根据开关状态改变图片
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                    } else {
                        holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                    }
                    // 设置开关状态监听器
                    holder.switchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles 0 to 1 and any other value to 0, swaps the icon to match,
                            // then notifies the activity the same way the light rows do.
                            if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                                deviceList.get(position).getSwitchStatus().setValue(1);
                                holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                            } else {
                                deviceList.get(position).getSwitchStatus().setValue(0);
                                holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                            }
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    item.setTag(holder);
                    break;
                }
                // On/off row with the plug icon. Type 8 builds an identical row; only the device
                // codes that lead to each type differ.
                case 7: {
                    item = LayoutInflater.from(context).inflate(R.layout.z_scene_light_plug_onoff, null);
                    final PlugViewHolder holder = new PlugViewHolder();
                    holder.nameText = (TextView) item.findViewById(R.id.device_name);
                    holder.iconView = (TextView) item.findViewById(R.id.device_icon);
                    holder.switchView = (ImageView) item.findViewById(R.id.device_switchgear);
                    holder.layout = (RelativeLayout) item.findViewById(R.id.device_layout);
                    holder.deleteButton = (LinearLayout) item.findViewById(R.id.device_delete);
                    holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_main_plug_icon);
                    holder.normalMode = (RelativeLayout) item.findViewById(R.id.scene_light_plug_onoff_normal_mode);
                    holder.disconnectMode = (RelativeLayout) item.findViewById(R.id.scene_light_plug_onoff_disconnect_mode);
                    // 设置字体颜色
                    holder.nameText.setTextColor(Color.WHITE);
                    // 设置文字
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // A missing status becomes "off" through setSrcSwitchStatus, before the icon
                    // check reads its value.
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 根据开关状态改变图片
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                    } else {
                        holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                    }
                    // 设置开关状态监听器
                    holder.switchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same toggle as the other on/off rows: the bean value flips, the icon
                            // follows, then the list goes back to the activity with the changed
                            // flag set.
                            if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                                deviceList.get(position).getSwitchStatus().setValue(1);
                                holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                            } else {
                                deviceList.get(position).getSwitchStatus().setValue(0);
                                holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                            }
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    item.setTag(holder);
                    break;
                }
                // Same construction, defaults and toggle as type 7. The plug icon is set after the
                // panel lookups rather than before, which makes no difference.
                case 8: {
                    item = LayoutInflater.from(context).inflate(R.layout.z_scene_light_plug_onoff, null);
                    final PlugViewHolder holder = new PlugViewHolder();
                    holder.nameText = (TextView) item.findViewById(R.id.device_name);
                    holder.iconView = (TextView) item.findViewById(R.id.device_icon);
                    holder.switchView = (ImageView) item.findViewById(R.id.device_switchgear);
                    holder.layout = (RelativeLayout) item.findViewById(R.id.device_layout);
                    holder.deleteButton = (LinearLayout) item.findViewById(R.id.device_delete);
                    holder.normalMode = (RelativeLayout) item.findViewById(R.id.scene_light_plug_onoff_normal_mode);
                    holder.disconnectMode = (RelativeLayout) item.findViewById(R.id.scene_light_plug_onoff_disconnect_mode);
                    holder.iconView.setBackgroundResource(R.drawable.myhome_scenes_main_plug_icon);
                    // 设置字体颜色
                    holder.nameText.setTextColor(Color.WHITE);
                    // 设置文字
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // Filled for the same reason as in type 7: the icon and the click handler both
                    // read the status value.
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 根据开关状态改变图片
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                    } else {
                        holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                    }
                    // 设置开关状态监听器
                    holder.switchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                                deviceList.get(position).getSwitchStatus().setValue(1);
                                holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                            } else {
                                deviceList.get(position).getSwitchStatus().setValue(0);
                                holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                            }
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    item.setTag(holder);
                    break;
                }
                // Open/close row. The switch status serves as the curtain state: 0 checks close,
                // and any other value checks open.
                case 9:
                case 10: {
                    item = LayoutInflater.from(context).inflate(R.layout.z_scene_curtains_item, null);
                    // 各view初始化
                    final CurtainViewHolder holder = new CurtainViewHolder();
                    holder.nameText = (TextView) item.findViewById(R.id.device_name);
                    holder.iconView = (TextView) item.findViewById(R.id.device_icon);
                    holder.modeGroup = (RadioGroup) item.findViewById(R.id.scene_curtains_radiogroup);
                    holder.openButton = (RadioButton) item.findViewById(R.id.scene_curtains_open);
                    holder.closeButton = (RadioButton) item.findViewById(R.id.scene_curtains_close);
                    holder.layout = (RelativeLayout) item.findViewById(R.id.device_layout);
                    holder.deleteButton = (LinearLayout) item.findViewById(R.id.device_delete);
                    holder.normalMode = (RelativeLayout) item.findViewById(R.id.scene_curtains_normal_mode);
                    holder.disconnectMode = (RelativeLayout) item.findViewById(R.id.scene_curtains_disconnect_mode);
                    // 设置字体颜色
                    holder.nameText.setTextColor(Color.WHITE);
                    // Filled before the radio buttons are set from it and before the listener can
                    // write to it.
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 设置文字
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // 设置开关值
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        // These checks run before the listener is registered, so building the row
                        // writes nothing back into the bean.
                        holder.openButton.setChecked(false);
                        holder.closeButton.setChecked(true);
                    } else {
                        holder.openButton.setChecked(true);
                        holder.closeButton.setChecked(false);
                    }
                    // 设置RadioGroup监听器
                    holder.modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id) {
                            // Writes 0 for close and 1 for open into the bean only. Unlike the
                            // on/off rows, no activity call follows, so the changed flag is not
                            // set from here.
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_curtains_close: // 关闭窗帘
                                    holder.openButton.setChecked(false);
                                    holder.closeButton.setChecked(true);
                                    deviceList.get(position).getSwitchStatus().setValue(0);
                                    break;
                                case R.id.scene_curtains_open: // 打开窗帘
                                    holder.openButton.setChecked(true);
                                    holder.closeButton.setChecked(false);
                                    deviceList.get(position).getSwitchStatus().setValue(1);
                                    break;
                            }
                        }
                    });
                    item.setTag(holder);
                    break;
                }
                // Arm/disarm row. It has no link-status panels, and it shows a fixed string
                // resource instead of the device name, so every security row carries the same
                // label.
                case 11: {
                    item = LayoutInflater.from(context).inflate(R.layout.z_scene_security_arm_disarm, null);
                    final SecurityViewHolder holder = new SecurityViewHolder();
                    holder.nameText = (TextView) item.findViewById(R.id.device_name);
                    holder.layout = (RelativeLayout) item.findViewById(R.id.device_layout);
                    holder.deleteButton = (LinearLayout) item.findViewById(R.id.device_delete);
                    holder.modeGroup = (RadioGroup) item.findViewById(R.id.device_arm_disarm);
                    holder.armButton = (RadioButton) item.findViewById(R.id.device_arm);
                    holder.disarmButton = (RadioButton) item.findViewById(R.id.device_disarm);
                    // 设置字体颜色
                    holder.nameText.setTextColor(Color.WHITE);
                    // 设置文字
                    holder.nameText.setText(R.string.scenes_arm_disarm);
                    // setSrcSecurity is called with null when the mode is missing. The read of
                    // getSecurityMode().getValue() below needs a mode object to exist after that
                    // call.
                    if (deviceList.get(position).getSecurityMode() == null) {
                        deviceList.get(position).setSrcSecurity(null);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 设置开关状态
                    if (deviceList.get(position).getSecurityMode().getValue() == 0) { // disarm
                        // A value of 0 checks disarm, and every other value checks arm. The
                        // listener is registered only afterwards, so these checks write nothing.
                        holder.disarmButton.setChecked(true);
                        holder.armButton.setChecked(false);
                    } else { // arm
                        holder.disarmButton.setChecked(false);
                        holder.armButton.setChecked(true);
                    }
                    // 设置RadioGroup监听器
                    holder.modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id) {
                            // Stores 1 for arm and 0 for disarm in the bean. The activity is not
                            // notified from this listener.
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.device_arm: // arm
                                    holder.disarmButton.setChecked(false);
                                    holder.armButton.setChecked(true);
                                    deviceList.get(position).getSecurityMode().setValue(1);
                                    break;
                                case R.id.device_disarm: // disarm
                                    holder.disarmButton.setChecked(true);
                                    holder.armButton.setChecked(false);
                                    deviceList.get(position).getSecurityMode().setValue(0);
                                    break;
                            }
                        }
                    });
                    item.setTag(holder);
                    break;
                }
                // RGB light row: a brightness bar from 21 to 254 and a colour bar from 0 to 100,
                // whose position is turned into the bean's X and Y attributes.
                case 12: { // RGB光，0-100
                    item = LayoutInflater.from(context).inflate(R.layout.z_scene_light_brightness_rgb_onoff, null);
                    // 关联布局
                    final RgbLightViewHolder rgbHolder = new RgbLightViewHolder();
                    rgbHolder.nameText = (TextView) item.findViewById(R.id.device_name);
                    rgbHolder.iconView = (TextView) item.findViewById(R.id.device_icon);
                    rgbHolder.switchView = (ImageView) item.findViewById(R.id.device_switchgear);
                    rgbHolder.layout = (RelativeLayout) item.findViewById(R.id.device_layout);
                    rgbHolder.deleteButton = (LinearLayout) item.findViewById(R.id.device_delete);
                    rgbHolder.iconView.setBackgroundResource(R.drawable.myhome_scenes_main_light_icon);
                    rgbHolder.brightnessBar = (LightControlSeekBar) item.findViewById(R.id.light_sb_brightness);
                    rgbHolder.rgbBar = (LightControlSeekBar) item.findViewById(R.id.light_sb_rgb);
                    rgbHolder.normalMode = (RelativeLayout) item.findViewById(R.id.scene_light_brightness_rgb_onoff_normal_mode);
                    rgbHolder.disconnectMode = (RelativeLayout) item.findViewById(R.id.scene_light_brightness_rgb_onoff_disconnect_mode);
                    // 设置字体颜色
                    rgbHolder.nameText.setTextColor(Color.WHITE);
                    // 设置文字
                    rgbHolder.nameText.setText(deviceList.get(position).getDeviceName());
                    // 亮度条设置范围
                    rgbHolder.brightnessBar.setMin(21);
                    rgbHolder.brightnessBar.setMax(254);
                    // rgb条设置范围
                    rgbHolder.rgbBar.setMin(0);
                    // Both ranges are set once, at creation, and a recycled type 12 view keeps
                    // them.
                    rgbHolder.rgbBar.setMax(100);
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    if (deviceList.get(position).getLevelStatus() == null) {
                        deviceList.get(position).setSrclevel(254);
                    }
                    // 设置滑动条初值
                    rgbHolder.brightnessBar.setValue(deviceList.get(position).getLevelStatus().getValue());
                    // 设置rgb条初值
                    if (deviceList.get(position).getLightXAttribute() != null && deviceList.get(position).getLightYAttribute() != null) {
                        // One exact pair of X and Y values puts the colour bar at 0 without
                        // conversion. Any other pair goes through hueFromXyY with both values
                        // divided by 65536d first, so 32768 is passed as 0.5.
                        if (deviceList.get(position).getLightXAttribute().getValue() == 41947 && deviceList.get(position).getLightYAttribute().getValue() == 21624) {
                            rgbHolder.rgbBar.setValue(0);
                        } else {
                            rgbHolder.rgbBar.setValue(
                                    new ColorConverter().hueFromXyY(deviceList.get(position).getLevelStatus().getValue(), deviceList.get(position).getLightXAttribute().getValue() / 65536d,
                                            deviceList.get(position).getLightYAttribute().getValue() / 65536d));
                        }
                    } else {
                        // When either attribute is missing, the bar goes to 0 and both attributes
                        // are created as 0, so the colour listener below has objects to set.
                        rgbHolder.rgbBar.setValue(0);
                        deviceList.get(position).setSrcYAttirbute(0);
                        deviceList.get(position).setSrcXAttirbute(0);
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        rgbHolder.normalMode.setVisibility(View.VISIBLE);
                        rgbHolder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        rgbHolder.normalMode.setVisibility(View.GONE);
                        rgbHolder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        rgbHolder.layout.setAlpha(DISABLED_ALPHA);
                        rgbHolder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        rgbHolder.layout.setAlpha(ENABLED_ALPHA);
                        rgbHolder.deleteButton.setVisibility(View.GONE);
                    }
                    // 根据开关状态改变图片
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        rgbHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                    } else {
                        rgbHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                    }
                    // 设置开关状态监听器
                    rgbHolder.switchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same toggle and activity calls as the other light rows.
                            if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                                deviceList.get(position).getSwitchStatus().setValue(1);
                                rgbHolder.switchView
                                        .setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                            } else {
                                deviceList.get(position).getSwitchStatus().setValue(0);
                                rgbHolder.switchView
                                        .setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                            }
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // 设置滑动条值监听器
                    rgbHolder.brightnessBar.setOnSeekBarValueChangeListener(new OnSeekBarValueChangeListener() {
                        @Override
                        public void onValueChanged(int px) {
                            // Stores the brightness, passes the list back and sets the changed
                            // flag. This handler does not call updateSceneDeviceList.
                            deviceList.get(position).getLevelStatus().setValue(px);
                            activity.setSSDIBeanList(deviceList);
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // rgb条监听器
                    rgbHolder.rgbBar.setOnSeekBarColorChangeListener(new OnSeekBarColorChangeListener() {
                        @Override
                        public void onColorChanged(int px) {
                            // Each colour move converts the bar position with xFromRgb and
                            // yFromRgb and writes both attributes. Like the brightness handler, it
                            // passes the list back and sets the changed flag without calling
                            // updateSceneDeviceList.
                            ColorConverter converter = new ColorConverter();
                            int xValue = converter.xFromRgb(px);
                            int yValue = converter.yFromRgb(px);
                            deviceList.get(position).getLightXAttribute().setValue(xValue);
                            deviceList.get(position).getLightYAttribute().setValue(yValue);
                            activity.setSSDIBeanList(deviceList);
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    item.setTag(rgbHolder);
                    break;
                }
                // Heat/off row on its own layout, which reuses the scene_pct503 ids but has no
                // cool button. Only a heat setpoint is defaulted, and mode 3 matches neither
                // branch below.
                case 13: {
                    item = LayoutInflater.from(context).inflate(R.layout.z_scene_pct502_item, null);
                    // 初始化各view
                    final Pct502ViewHolder pct502Holder = new Pct502ViewHolder();
                    pct502Holder.nameText = (TextView) item.findViewById(R.id.device_name);
                    pct502Holder.modeGroup = (RadioGroup) item.findViewById(R.id.scene_pct503_radiogroup);
                    pct502Holder.heatButton = (RadioButton) item.findViewById(R.id.scene_pct503_heat);
                    pct502Holder.offButton = (RadioButton) item.findViewById(R.id.scene_pct503_off);
                    pct502Holder.layout = (RelativeLayout) item.findViewById(R.id.device_layout);
                    pct502Holder.deleteButton = (LinearLayout) item.findViewById(R.id.device_delete);
                    pct502Holder.upButton = (ImageView) item.findViewById(R.id.scene_pct503_up);
                    pct502Holder.downButton = (ImageView) item.findViewById(R.id.scene_pct503_down);
                    pct502Holder.setpointText = (TextView) item.findViewById(R.id.scene_pct503_setto_value);
                    pct502Holder.normalMode = (RelativeLayout) item.findViewById(R.id.scene_pct503_normal_mode);
                    pct502Holder.disconnectMode = (RelativeLayout) item.findViewById(R.id.scene_pct503_disconnect_mode);
                    // 设置默认值
                    pct502Holder.nameText.setTextColor(Color.WHITE);
                    // A missing mode becomes "off" and a missing heat setpoint gets 24. The mode
                    // and heat values are then read without null checks.
                    if (deviceList.get(position).getSystemMode() == null) {
                        deviceList.get(position).setSrcSystem("off");
                    }
                    if (deviceList.get(position).getHeatSetpoint() == null) {
                        deviceList.get(position).setSrcHeatSetpoint(DEFAULT_HEAT_SETPOINT);
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        pct502Holder.normalMode.setVisibility(View.VISIBLE);
                        pct502Holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        pct502Holder.normalMode.setVisibility(View.GONE);
                        pct502Holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        pct502Holder.layout.setAlpha(DISABLED_ALPHA);
                        pct502Holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        pct502Holder.layout.setAlpha(ENABLED_ALPHA);
                        pct502Holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 设置文字
                    pct502Holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // 设置温度值和模式
                    if (deviceList.get(position).getSystemMode().getValue() == 4) { // 制热
                        pct502Holder.heatButton.setChecked(true);
                        pct502Holder.offButton.setChecked(false);
                        // A heat setpoint under 100 becomes (int) 24f * 100 = 2400. There is no
                        // cool setpoint to reset in this row.
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue((int) DEFAULT_HEAT_FLOAT * 100);
                        }
                        // Shown with 100d, so 2400 reads "24.0" and the arrows can add or subtract
                        // 0.5.
                        pct502Holder.setpointText.setText(
                                deviceList.get(position).getHeatSetpoint().getValue() / 100d + "");
                    } else if (deviceList.get(position).getSystemMode() // off
                            .getValue() == 0) {
                        pct502Holder.heatButton.setChecked(false);
                        pct502Holder.offButton.setChecked(true);
                        pct502Holder.setpointText.setText("");
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue((int) DEFAULT_HEAT_FLOAT * 100);
                        }
                    }
                    // 监听上键按钮
                    pct502Holder.upButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pct502Holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            // Up arrow in heat mode: half a degree higher, capped at 30.0, written
                            // as hundredths. There is only a heat case, so no other setpoint is
                            // touched by a row created here.
                            float value = (float) (Float.valueOf(pct502Holder.setpointText.getText().toString()) + 0.5);
                            switch (pct502Holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_heat: // 制热
                                    value = value > 30 ? 30 : value;
                                    pct502Holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint().setValue((int) (value * 100));
                                    break;
                            }
                        }
                    });
                    // 监听下键按钮
                    pct502Holder.downButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pct502Holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            // Down arrow in heat mode: half a degree lower, floored at 7.0. From
                            // "7.0" a click computes 6.5, and the clamp writes 700 again.
                            float value = (float) (Float.valueOf(pct502Holder.setpointText.getText().toString()) - 0.5);
                            switch (pct502Holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_heat: // 制热
                                    value = value < 7 ? 7 : value;
                                    pct502Holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint().setValue((int) (value * 100));
                                    break;
                            }
                        }
                    });
                    // 监听RadioGroup
                    pct502Holder.modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id) {
                            // Writes mode 4 for heat and 0 for off. Switching to heat refills the
                            // text from the stored heat setpoint; off clears it, so the arrows
                            // stop.
                            switch (pct502Holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_heat: // 制热
                                    pct502Holder.heatButton.setChecked(true);
                                    pct502Holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode().setValue(4);
                                    pct502Holder.setpointText.setText(deviceList.get(position).getHeatSetpoint().getValue() / 100d + "");
                                    break;
                                case R.id.scene_pct503_off: // 关闭模式
                                    pct502Holder.heatButton.setChecked(false);
                                    pct502Holder.offButton.setChecked(true);
                                    pct502Holder.setpointText.setText("");
                                    deviceList.get(position).getSystemMode().setValue(0);
                                    break;
                            }
                        }
                    });
                    item.setTag(pct502Holder);
                    break;
                }
            }
            // 设置删除按钮监听器
            // Every row layout has its delete button as device_delete, so a new row of any type
            // gets the same delete rule as the rebind branch, which replaces this listener. The
            // security row (type 11) is removed with no queryDeviceIsDisconnect check, as there.
            item.findViewById(R.id.device_delete).setOnClickListener(new OnClickListener() {
                // This one listener is attached to the device_delete view of every newly built
                // row. A rebind replaces it with a type-specific listener bound to the new
                // position.
                @Override
                public void onClick(View v) {
                    // type and position are captured by this anonymous class, so neither may be
                    // reassigned anywhere in getView. When the check fails, a toast is shown and
                    // the list is left untouched.
                    if (type == 11 || activity.queryDeviceIsDisconnect(deviceList.get(position)
                            .getIeee(), deviceList.get(position).getEp())) {
                        // remove(int) drops the bean at the captured index and shifts every later
                        // bean down by one. The activity then receives the shorter list, is asked
                        // to update, and the scene is marked changed.
                        deviceList.remove(position);
                        activity.setSSDIBeanList(deviceList);
                        activity.updateSceneDeviceList();
                        activity.setmIsChangedFlag(true);
                    } else {
                        ToastUtil.show(context, R.string.scenes_diconnect_delete_fail);
                    }
                }
            });
        } else { // 更新数据
            // Rebinding a recycled row. Each case casts the tag to the holder its creation case
            // stored, refills the defaults, rereads the bean, and sets every listener again, so
            // all of them index the new position.
            switch (type) {
                case 0: {
                    // The cast cannot fail as long as each creation case stores the holder class
                    // that the matching case here expects.
                    final Pct503ViewHolder holder = (Pct503ViewHolder) item.getTag();
                    // 设置默认值
                    if (deviceList.get(position).getSystemMode() == null) {
                        deviceList.get(position).setSrcSystem("off");
                    }
                    if (deviceList.get(position).getHeatSetpoint() == null) {
                        deviceList.get(position).setSrcHeatSetpoint(DEFAULT_HEAT_SETPOINT);
                    }
                    if (deviceList.get(position).getCoolSetpoint() == null) {
                        deviceList.get(position).setSrcCoolSetpoint(DEFAULT_COOL_SETPOINT);
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        // On rebind, edit mode also disables the three mode buttons and normal
                        // mode re-enables them, so a row moving out of edit mode becomes editable
                        // again.
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.heatButton.setEnabled(false);
                        holder.coolButton.setEnabled(false);
                        holder.offButton.setEnabled(false);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.heatButton.setEnabled(true);
                        holder.coolButton.setEnabled(true);
                        holder.offButton.setEnabled(true);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 设置文字
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // The listener left from the device this row showed before is cleared, so the
                    // checks below do not write into that device's bean; the new one is set below.
                    holder.modeGroup.setOnCheckedChangeListener(null);
                    // 设置温度值和模式
                    if (deviceList.get(position).getSystemMode().getValue() == 4) { // 制热
                        // The defaults, corrections and display rules are the same as at creation.
                        // They run again because this row may now show a different bean.
                        holder.heatButton.setChecked(true);
                        holder.coolButton.setChecked(false);
                        holder.offButton.setChecked(false);
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue(DEFAULT_HEAT_SETPOINT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue(DEFAULT_COOL_SETPOINT * 100);
                        }
                        holder.setpointText.setText(
                                deviceList.get(position).getHeatSetpoint().getValue() / 100d + "");
                    } else if (deviceList.get(position).getSystemMode()
                            .getValue() == 3) { // 制冷
                        holder.heatButton.setChecked(false);
                        holder.coolButton.setChecked(true);
                        holder.offButton.setChecked(false);
                        if (deviceList.get(position).getCoolSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue(DEFAULT_HEAT_SETPOINT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue(DEFAULT_COOL_SETPOINT * 100);
                        }
                        holder.setpointText.setText(
                                deviceList.get(position).getCoolSetpoint().getValue() / 100d + "");
                    } else if (deviceList.get(position).getSystemMode()
                            .getValue() == 0) { // off
                        holder.heatButton.setChecked(false);
                        holder.coolButton.setChecked(false);
                        holder.offButton.setChecked(true);
                        holder.setpointText.setText("");
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100 || deviceList.get(position).getCoolSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue(DEFAULT_HEAT_SETPOINT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue(DEFAULT_COOL_SETPOINT * 100);
                        }
                    }
                    // 监听上键按钮
                    holder.upButton.setOnClickListener(new OnClickListener() {
                        // The arrow listeners are replaced, not added to, because
                        // setOnClickListener keeps only one listener, so the previous bean's
                        // handler is gone.
                        @Override
                        public void onClick(View v) {
                            if (holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            float value = (float) (Float.valueOf(holder.setpointText.getText().toString()) + 0.5);
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    value = value > 32 ? 32 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getCoolSetpoint()
                                            .setValue((int) (value * 100));
                                    if ((value * 100) - deviceList.get(position).getHeatSetpoint()
                                            .getValue() < 200) {
                                        deviceList.get(position).getHeatSetpoint()
                                                .setValue((int) (value * 100 - 200));
                                    }
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    value = value > 30 ? 30 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint()
                                            .setValue((int) (value * 100));
                                    if (deviceList.get(position).getCoolSetpoint().getValue()
                                            - (value * 100) < 200) {
                                        deviceList.get(position).getCoolSetpoint()
                                                .setValue((int) (value * 100 + 200));
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听下键按钮
                    holder.downButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            float value = (float) (Float.valueOf(holder.setpointText.getText().toString()) - 0.5);
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    value = value < 18 ? 18 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getCoolSetpoint()
                                            .setValue((int) (value * 100));
                                    if ((value * 100) - deviceList.get(position).getHeatSetpoint()
                                            .getValue() < 200) {
                                        deviceList.get(position).getHeatSetpoint()
                                                .setValue((int) (value * 100 - 200));
                                    }
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    value = value < 7 ? 7 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint()
                                            .setValue((int) (value * 100));
                                    if (deviceList.get(position).getCoolSetpoint().getValue()
                                            - (value * 100) < 200) {
                                        deviceList.get(position).getCoolSetpoint()
                                                .setValue((int) (value * 100 + 200));
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听RadioGroup
                    holder.modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        // Registered only after the checks above, so it writes the mode only when
                        // the user picks one.
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id) {
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    holder.heatButton.setChecked(false);
                                    holder.coolButton.setChecked(true);
                                    holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode()
                                            .setValue(3);
                                    holder.setpointText
                                            .setText(deviceList.get(position).getCoolSetpoint().getValue()
                                                    / 100d + "");
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    holder.heatButton.setChecked(true);
                                    holder.coolButton.setChecked(false);
                                    holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode()
                                            .setValue(4);
                                    holder.setpointText
                                            .setText(deviceList.get(position).getHeatSetpoint().getValue()
                                                    / 100d + "");
                                    break;
                                case R.id.scene_pct503_off: // 关闭模式
                                    holder.heatButton.setChecked(false);
                                    holder.coolButton.setChecked(false);
                                    holder.offButton.setChecked(true);
                                    holder.setpointText.setText("");
                                    deviceList.get(position).getSystemMode()
                                            .setValue(0);
                                    break;
                            }
                        }
                    });
                    // 设置删除按钮监听器
                    holder.deleteButton.setOnClickListener(new OnClickListener() {
                        // Replaces the shared delete listener set at creation with one bound to
                        // this position. It applies the same queryDeviceIsDisconnect rule as that
                        // listener does for non-security rows.
                        @Override
                        public void onClick(View v) {
                            if (activity.queryDeviceIsDisconnect(deviceList.get(position)
                                    .getIeee(), deviceList.get(position).getEp())) {
                                deviceList.remove(position);
                                activity.setSSDIBeanList(deviceList);
                                activity.updateSceneDeviceList();
                                activity.setmIsChangedFlag(true);
                            } else {
                                ToastUtil.show(context, R.string.scenes_diconnect_delete_fail);
                            }
                        }
                    });
                    break;
                }
                case 1: {
                    // The holder is the one built by the type 1 creation case, since ListView only
                    // recycles views of the same type.
                    final Pct503ViewHolder holder = (Pct503ViewHolder) item.getTag();
                    // 设置默认值
                    if (deviceList.get(position).getSystemMode() == null) {
                        deviceList.get(position).setSrcSystem("off");
                    }
                    if (deviceList.get(position).getHeatSetpoint() == null) {
                        deviceList.get(position).setSrcHeatSetpoint(DEFAULT_HEAT_SETPOINT);
                    }
                    if (deviceList.get(position).getCoolSetpoint() == null) {
                        deviceList.get(position).setSrcCoolSetpoint(DEFAULT_COOL_SETPOINT);
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.heatButton.setEnabled(false);
                        holder.coolButton.setEnabled(false);
                        holder.offButton.setEnabled(false);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.heatButton.setEnabled(true);
                        holder.coolButton.setEnabled(true);
                        holder.offButton.setEnabled(true);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 设置文字
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // Cleared for the same reason as in type 0: otherwise the checks below would
                    // fire the listener of the bean this row showed before and write its mode.
                    holder.modeGroup.setOnCheckedChangeListener(null);
                    // 设置温度值和模式
                    if (deviceList.get(position).getSystemMode().getValue() == 4) { // 制热
                        holder.heatButton.setChecked(true);
                        holder.coolButton.setChecked(false);
                        holder.offButton.setChecked(false);
                        // Corrects with the float defaults, giving 2400 and 2600 as at type 1
                        // creation.
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue((int) DEFAULT_HEAT_FLOAT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue((int) DEFAULT_COOL_FLOAT * 100);
                        }
                        holder.setpointText.setText(
                                deviceList.get(position).getHeatSetpoint().getValue() / 100d + "");
                    } else if (deviceList.get(position).getSystemMode()
                            .getValue() == 3) { // 制冷
                        holder.heatButton.setChecked(false);
                        holder.coolButton.setChecked(true);
                        holder.offButton.setChecked(false);
                        if (deviceList.get(position).getCoolSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue((int) DEFAULT_HEAT_FLOAT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue((int) DEFAULT_COOL_FLOAT * 100);
                        }
                        holder.setpointText.setText(
                                deviceList.get(position).getCoolSetpoint().getValue() / 100d + "");
                    } else if (deviceList.get(position).getSystemMode()
                            .getValue() == 0) { // off
                        holder.heatButton.setChecked(false);
                        holder.coolButton.setChecked(false);
                        holder.offButton.setChecked(true);
                        holder.setpointText.setText("");
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100 || deviceList.get(position).getCoolSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue((int) DEFAULT_HEAT_FLOAT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue((int) DEFAULT_COOL_FLOAT * 100);
                        }
                    }
                    // 监听上键按钮
                    holder.upButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            float value = (float) (Float.valueOf(holder.setpointText.getText().toString()) + 0.5);
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    value = value > 32 ? 32 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getCoolSetpoint()
                                            .setValue((int) (value * 100));
                                    // Same 1.50 degree rule as at type 1 creation. Example: cool
                                    // goes from 26.0 to 26.5 with heat 2550, and 26.5 - 25.5 = 1.0
                                    // < 1.5, so heat becomes 2500.
                                    if (value - (deviceList.get(position).getHeatSetpoint()
                                            .getValue()) / 100d < 1.5) {
                                        deviceList.get(position).getHeatSetpoint()
                                                .setValue((int) (value * 100) - 150);
                                    }
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    value = value > 30 ? 30 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint()
                                            .setValue((int) (value * 100));
                                    if ((deviceList.get(position).getCoolSetpoint().getValue()
                                            / 100d) - value < 1.5) {
                                        deviceList.get(position).getCoolSetpoint()
                                                .setValue((int) (value * 100) + 150);
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听下键按钮
                    holder.downButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            float value = (float) (Float.valueOf(holder.setpointText.getText().toString()) - 0.5);
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    value = value < 18 ? 18 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getCoolSetpoint()
                                            .setValue((int) (value * 100));
                                    // Example: cool goes from 25.5 to 25.0 with heat 2450, and
                                    // 25.0 - 24.5 = 0.5 < 1.5, so heat becomes 2350.
                                    if (value - (deviceList.get(position).getHeatSetpoint()
                                            .getValue()) / 100d < 1.5) {
                                        deviceList.get(position).getHeatSetpoint()
                                                .setValue((int) (value * 100) - 150);
                                    }
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    value = value < 7 ? 7 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint()
                                            .setValue((int) (value * 100));
                                    if ((deviceList.get(position).getCoolSetpoint().getValue()
                                            / 100d) - value < 1.5) {
                                        deviceList.get(position).getCoolSetpoint()
                                                .setValue((int) (value * 100) + 150);
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听RadioGroup
                    holder.modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id) {
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    holder.heatButton.setChecked(false);
                                    holder.coolButton.setChecked(true);
                                    holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode()
                                            .setValue(3);
                                    holder.setpointText
                                            .setText(deviceList.get(position)
                                                    .getCoolSetpoint().getValue() / 100d + "");
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    holder.heatButton.setChecked(true);
                                    holder.coolButton.setChecked(false);
                                    holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode()
                                            .setValue(4);
                                    holder.setpointText
                                            .setText(deviceList.get(position)
                                                    .getHeatSetpoint().getValue() / 100d + "");
                                    break;
                                case R.id.scene_pct503_off: // 关闭模式
                                    holder.heatButton.setChecked(false);
                                    holder.coolButton.setChecked(false);
                                    holder.offButton.setChecked(true);
                                    holder.setpointText.setText("");
                                    deviceList.get(position).getSystemMode()
                                            .setValue(0);
                                    break;
                            }
                        }
                    });
                    // 设置删除按钮监听器
                    holder.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.queryDeviceIsDisconnect(deviceList.get(position)
                                    .getIeee(), deviceList.get(position).getEp())) {
                                deviceList.remove(position);
                                activity.setSSDIBeanList(deviceList);
                                activity.updateSceneDeviceList();
                                activity.setmIsChangedFlag(true);
                            } else {
                                ToastUtil.show(context, R.string.scenes_diconnect_delete_fail);
                            }
                        }
                    });
                    break;
                }
                case 2: {
                    // A recycled type 2 row already has its icon from creation, so only data and
                    // listeners are renewed.
                    final Pct503ViewHolder holder = (Pct503ViewHolder) item.getTag();
                    // 设置默认值
                    if (deviceList.get(position).getSystemMode() == null) {
                        deviceList.get(position).setSrcSystem("off");
                    }
                    if (deviceList.get(position).getHeatSetpoint() == null) {
                        deviceList.get(position).setSrcHeatSetpoint(DEFAULT_HEAT_SETPOINT);
                    }
                    if (deviceList.get(position).getCoolSetpoint() == null) {
                        deviceList.get(position).setSrcCoolSetpoint(DEFAULT_COOL_SETPOINT);
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.heatButton.setEnabled(false);
                        holder.coolButton.setEnabled(false);
                        holder.offButton.setEnabled(false);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.heatButton.setEnabled(true);
                        holder.coolButton.setEnabled(true);
                        holder.offButton.setEnabled(true);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 设置文字
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // Cleared so the checks below do not run the previous bean's listener and set
                    // its mode.
                    holder.modeGroup.setOnCheckedChangeListener(null);
                    // 设置温度值和模式
                    if (deviceList.get(position).getSystemMode().getValue() == 4) { // 制热
                        holder.heatButton.setChecked(true);
                        holder.coolButton.setChecked(false);
                        holder.offButton.setChecked(false);
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue(DEFAULT_HEAT_SETPOINT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue(DEFAULT_COOL_SETPOINT * 100);
                        }
                        // Integer division keeps the text parsable by the Integer.valueOf calls in
                        // the arrow listeners; 2600 shows as "26".
                        holder.setpointText.setText(deviceList.get(position).getHeatSetpoint().getValue() / 100 + "");
                    } else if (deviceList.get(position).getSystemMode().getValue() == 3) { // 制冷
                        holder.heatButton.setChecked(false);
                        holder.coolButton.setChecked(true);
                        holder.offButton.setChecked(false);
                        if (deviceList.get(position).getCoolSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue(DEFAULT_HEAT_SETPOINT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue(DEFAULT_COOL_SETPOINT * 100);
                        }
                        holder.setpointText.setText(deviceList.get(position).getCoolSetpoint().getValue() / 100 + "");
                    } else if (deviceList.get(position).getSystemMode().getValue() == 0) { // off
                        holder.heatButton.setChecked(false);
                        holder.coolButton.setChecked(false);
                        holder.offButton.setChecked(true);
                        holder.setpointText.setText("");
                        if (deviceList.get(position).getCoolSetpoint().getValue() < 100 || deviceList.get(position).getHeatSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue(DEFAULT_HEAT_SETPOINT * 100);
                            deviceList.get(position).getCoolSetpoint()
                                    .setValue(DEFAULT_COOL_SETPOINT * 100);
                        }
                    }
                    // 监听上键按钮
                    holder.upButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            // Adds one whole degree. Example: text "29" in heat mode gives 30,
                            // then a second click computes 31, and the cap writes 3000 again.
                            int value = Integer.valueOf(holder.setpointText.getText().toString()) + 1;
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    value = value > 32 ? 32 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getCoolSetpoint().setValue(value * 100);
                                    if (value * 100 - deviceList.get(position).getHeatSetpoint().getValue() < 200) {
                                        deviceList.get(position).getHeatSetpoint().setValue(value * 100 - 200);
                                    }
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    value = value > 30 ? 30 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint().setValue(value * 100);
                                    if (deviceList.get(position).getCoolSetpoint().getValue() - value * 100 < 200) {
                                        deviceList.get(position).getCoolSetpoint().setValue(value * 100 + 200);
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听下键按钮
                    holder.downButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            // Example: text "18" in cool mode computes 17, and the floor stores
                            // 1800 again, after which the gap check against heat runs as usual.
                            int value = Integer.valueOf(holder.setpointText.getText().toString()) - 1;
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    value = value < 18 ? 18 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getCoolSetpoint().setValue(value * 100);
                                    if (value * 100 - deviceList.get(position).getHeatSetpoint().getValue() < 200) {
                                        deviceList.get(position).getHeatSetpoint().setValue(value * 100 - 200);
                                    }
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    value = value < 7 ? 7 : value;
                                    holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint().setValue(value * 100);
                                    if (deviceList.get(position).getCoolSetpoint().getValue() - value * 100 < 200) {
                                        deviceList.get(position).getCoolSetpoint().setValue(value * 100 + 200);
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听RadioGroup
                    holder.modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id) {
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_cool: // 制冷
                                    holder.heatButton.setChecked(false);
                                    holder.coolButton.setChecked(true);
                                    holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode().setValue(3);
                                    holder.setpointText
                                            .setText(deviceList.get(position).getCoolSetpoint().getValue() / 100 + "");
                                    break;
                                case R.id.scene_pct503_heat: // 制热
                                    holder.heatButton.setChecked(true);
                                    holder.coolButton.setChecked(false);
                                    holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode().setValue(4);
                                    holder.setpointText
                                            .setText(deviceList.get(position).getHeatSetpoint().getValue() / 100 + "");
                                    break;
                                case R.id.scene_pct503_off: // 关闭模式
                                    holder.heatButton.setChecked(false);
                                    holder.coolButton.setChecked(false);
                                    holder.offButton.setChecked(true);
                                    deviceList.get(position).getSystemMode().setValue(0);
                                    holder.setpointText.setText("");
                                    break;
                            }
                        }
                    });
                    // 设置删除按钮监听器
                    holder.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.queryDeviceIsDisconnect(deviceList.get(position)
                                    .getIeee(), deviceList.get(position).getEp())) {
                                deviceList.remove(position);
                                activity.setSSDIBeanList(deviceList);
                                activity.updateSceneDeviceList();
                                activity.setmIsChangedFlag(true);
                            } else {
                                ToastUtil.show(context, R.string.scenes_diconnect_delete_fail);
                            }
                        }
                    });
                    break;
                }
                // Rebinding a dimmer row. The bar range and icon were set when the row was built,
                // so only the values, texts, panels and listeners are renewed.
                case 3: {
                    // 关联各view
                    final DimmerViewHolder dimmerHolder = (DimmerViewHolder) item.getTag();
                    // 设置文字
                    dimmerHolder.nameText.setText(deviceList.get(position).getDeviceName());
                    // Defaults are refilled here because a recycled row may now show a bean that
                    // was never drawn before.
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    if (deviceList.get(position).getLevelStatus() == null) {
                        deviceList.get(position).setSrclevel(254);
                    }
                    // 设置滑动条值
                    dimmerHolder.brightnessBar.setValue(deviceList.get(position).getLevelStatus().getValue());
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        dimmerHolder.normalMode.setVisibility(View.VISIBLE);
                        dimmerHolder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        dimmerHolder.normalMode.setVisibility(View.GONE);
                        dimmerHolder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        dimmerHolder.layout.setAlpha(DISABLED_ALPHA);
                        dimmerHolder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        dimmerHolder.layout.setAlpha(ENABLED_ALPHA);
                        dimmerHolder.deleteButton.setVisibility(View.GONE);
                    }
                    // 根据开关状态改变图片
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        // A missing switch status was set to off above, as at creation.
                        dimmerHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                    } else {
                        dimmerHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                    }
                    // 设置开关状态监听器
                    dimmerHolder.switchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The new toggle reads the bean at the rebound position, so clicks
                            // change the device now shown.
                            if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                                deviceList.get(position).getSwitchStatus().setValue(1);
                                dimmerHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                            } else {
                                deviceList.get(position).getSwitchStatus().setValue(0);
                                dimmerHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                            }
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // 设置滑动值监听
                    dimmerHolder.brightnessBar.setOnSeekBarValueChangeListener(new OnSeekBarValueChangeListener() {
                        @Override
                        public void onValueChanged(int px) {
                            // Stores the bar value as the level of the bean now at this position,
                            // then notifies the activity.
                            deviceList.get(position).getLevelStatus().setValue(px);
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // 设置删除按钮监听器
                    dimmerHolder.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same delete rule as for the creation-time listener: removal only
                            // when queryDeviceIsDisconnect returns true, otherwise a toast.
                            if (activity.queryDeviceIsDisconnect(deviceList.get(position)
                                    .getIeee(), deviceList.get(position).getEp())) {
                                deviceList.remove(position);
                                activity.setSSDIBeanList(deviceList);
                                activity.updateSceneDeviceList();
                                activity.setmIsChangedFlag(true);
                            } else {
                                ToastUtil.show(context, R.string.scenes_diconnect_delete_fail);
                            }
                        }
                    });
                    break;
                }
                // Rebinding a colour-temperature row: brightness from the level, and the second
                // bar from colorTemperatureFromXy, clamped exactly as at creation.
                case 4: {
                    // 各view初始化
                    final ColorTempLightViewHolder colorTempHolder = (ColorTempLightViewHolder) item.getTag();
                    // 设置文字
                    colorTempHolder.nameText.setText(deviceList.get(position).getDeviceName());
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    if (deviceList.get(position).getLevelStatus() == null) {
                        deviceList.get(position).setSrclevel(254);
                    }
                    // 设置滑动条值
                    colorTempHolder.brightnessBar.setValue(deviceList.get(position).getLevelStatus().getValue());
                    if (deviceList.get(position).getLightXAttribute() != null && deviceList.get(position).getLightYAttribute() != null) {
                        int colorTemp = new ColorConverter().colorTemperatureFromXy(deviceList.get(position).getLevelStatus().getValue(), deviceList.get(position).getLightXAttribute().getValue(),
                                deviceList.get(position).getLightYAttribute().getValue());
                        // Same clamp as at creation: under 40 shows 41, and 250 or more shows 249.
                        if (colorTemp < 40) {
                            colorTempHolder.colorTempBar.setValue(41);
                        } else if (colorTemp >= 250) {
                            colorTempHolder.colorTempBar.setValue(249);
                        } else {
                            colorTempHolder.colorTempBar.setValue(colorTemp);
                        }
                    } else {
                        // Without both attributes the bar goes to 41 and both are created as 0,
                        // as at creation, so the bar's listener has them to write.
                        colorTempHolder.colorTempBar.setValue(41);
                        deviceList.get(position).setSrcXAttirbute(0);
                        deviceList.get(position).setSrcYAttirbute(0);
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        colorTempHolder.normalMode.setVisibility(View.VISIBLE);
                        colorTempHolder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        colorTempHolder.normalMode.setVisibility(View.GONE);
                        colorTempHolder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        colorTempHolder.layout.setAlpha(DISABLED_ALPHA);
                        colorTempHolder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        colorTempHolder.layout.setAlpha(ENABLED_ALPHA);
                        colorTempHolder.deleteButton.setVisibility(View.GONE);
                    }

                    // 根据开关状态改变图片
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        colorTempHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                    } else {
                        colorTempHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                    }
                    // 设置开关状态监听器
                    colorTempHolder.switchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                                deviceList.get(position).getSwitchStatus().setValue(1);
                                colorTempHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                            } else {
                                deviceList.get(position).getSwitchStatus().setValue(0);
                                colorTempHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                            }
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // 设置滑动条值监听器
                    colorTempHolder.brightnessBar.setOnSeekBarValueChangeListener(new OnSeekBarValueChangeListener() {
                        @Override
                        public void onValueChanged(int px) {
                            // Writes each brightness value to the error log before storing it.
                            Log.e("我执行了brightness", "" + px);
                            deviceList.get(position).getLevelStatus().setValue(px);
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    colorTempHolder.colorTempBar.setOnSeekBarValueChangeListener(new OnSeekBarValueChangeListener() {
                        @Override
                        public void onValueChanged(int px) {
                            // Bound to the new position, so bar moves rewrite the X and Y of the
                            // bean now shown.
                            deviceList.get(position).getLightXAttribute()
                                    .setValue(new ColorConverter().kelvinToX(px));
                            deviceList.get(position).getLightYAttribute()
                                    .setValue(new ColorConverter().kelvinToY(px));
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // 设置删除按钮监听器
                    colorTempHolder.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.queryDeviceIsDisconnect(deviceList.get(position)
                                    .getIeee(), deviceList.get(position).getEp())) {
                                deviceList.remove(position);
                                activity.setSSDIBeanList(deviceList);
                                activity.updateSceneDeviceList();
                                activity.setmIsChangedFlag(true);
                            } else {
                                ToastUtil.show(context, R.string.scenes_diconnect_delete_fail);
                            }
                        }
                    });
                    break;
                }
                case 5:
                case 6: {
                    // Types 5 and 6 rebind through the same holder. The light icon set at creation
                    // stays on the recycled view.
                    final PlugViewHolder holder = (PlugViewHolder) item.getTag();
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    // The name is refreshed, since the recycled view still shows the previous
                    // bean's name.
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 根据开关状态改变图片
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                    } else {
                        holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                    }
                    // 设置开关状态监听器
                    holder.switchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fresh toggle bound to this position: 0 becomes 1, anything else
                            // becomes 0, then the list goes back to the activity.
                            if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                                deviceList.get(position).getSwitchStatus().setValue(1);
                                holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                            } else {
                                deviceList.get(position).getSwitchStatus().setValue(0);
                                holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                            }
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // 设置删除按钮监听器
                    holder.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.queryDeviceIsDisconnect(deviceList.get(position)
                                    .getIeee(), deviceList.get(position).getEp())) {
                                deviceList.remove(position);
                                activity.setSSDIBeanList(deviceList);
                                activity.updateSceneDeviceList();
                                activity.setmIsChangedFlag(true);
                            } else {
                                ToastUtil.show(context, R.string.scenes_diconnect_delete_fail);
                            }
                        }
                    });
                    break;
                }
                case 7: {
                    // Rebinding a plug row: defaults, name, panels, edit state, icon and both
                    // listeners are renewed.
                    final PlugViewHolder holder = (PlugViewHolder) item.getTag();
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 根据开关状态改变图片
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                    } else {
                        holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                    }
                    // 设置开关状态监听器
                    holder.switchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same toggle and notification as at creation, now for the bean at
                            // this position.
                            if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                                deviceList.get(position).getSwitchStatus().setValue(1);
                                holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                            } else {
                                deviceList.get(position).getSwitchStatus().setValue(0);
                                holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                            }
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // 设置删除按钮监听器
                    holder.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.queryDeviceIsDisconnect(deviceList.get(position)
                                    .getIeee(), deviceList.get(position).getEp())) {
                                deviceList.remove(position);
                                activity.setSSDIBeanList(deviceList);
                                activity.updateSceneDeviceList();
                                activity.setmIsChangedFlag(true);
                            } else {
                                ToastUtil.show(context, R.string.scenes_diconnect_delete_fail);
                            }
                        }
                    });
                    break;
                }
                case 8: {
                    // Identical rebind to type 7; the plug icon came from creation.
                    final PlugViewHolder holder = (PlugViewHolder) item.getTag();
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 根据开关状态改变图片
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                    } else {
                        holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                    }
                    // 设置开关状态监听器
                    holder.switchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flip of the switch status between 0 and 1, with the icon and
                            // activity calls following.
                            if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                                deviceList.get(position).getSwitchStatus().setValue(1);
                                holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                            } else {
                                deviceList.get(position).getSwitchStatus().setValue(0);
                                holder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                            }
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // 设置删除按钮监听器
                    holder.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.queryDeviceIsDisconnect(deviceList.get(position)
                                    .getIeee(), deviceList.get(position).getEp())) {
                                deviceList.remove(position);
                                activity.setSSDIBeanList(deviceList);
                                activity.updateSceneDeviceList();
                                activity.setmIsChangedFlag(true);
                            } else {
                                ToastUtil.show(context, R.string.scenes_diconnect_delete_fail);
                            }
                        }
                    });
                    break;
                }

                case 9:
                case 10: {
                    // Rebinding an open/close row. The status default is refilled before the
                    // buttons are set from it.
                    final CurtainViewHolder holder = (CurtainViewHolder) item.getTag();
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    // 设置字体颜色
                    holder.nameText.setTextColor(Color.WHITE);
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        holder.normalMode.setVisibility(View.VISIBLE);
                        holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        holder.normalMode.setVisibility(View.GONE);
                        holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        // Edit mode here also disables both radio buttons, so the curtain state
                        // cannot change while the delete button shows.
                        holder.openButton.setEnabled(false);
                        holder.closeButton.setEnabled(false);
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.openButton.setEnabled(true);
                        holder.closeButton.setEnabled(true);
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 设置文字
                    holder.nameText.setText(deviceList.get(position).getDeviceName());
                    holder.modeGroup.setOnCheckedChangeListener(null);
                    // 设置开关值
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        // The previous device's listener is cleared above, so these checks do not
                        // write into its bean; the new listener is set below.
                        holder.openButton.setChecked(false);
                        holder.closeButton.setChecked(true);
                    } else {
                        holder.openButton.setChecked(true);
                        holder.closeButton.setChecked(false);
                    }
                    // 设置RadioGroup监听器
                    holder.modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id) {
                            // Writes 0 for close and 1 for open into the bean at this position
                            // only.
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_curtains_close: // 关闭窗帘
                                    holder.openButton.setChecked(false);
                                    holder.closeButton.setChecked(true);
                                    deviceList.get(position).getSwitchStatus().setValue(0);
                                    break;
                                case R.id.scene_curtains_open: // 打开窗帘
                                    holder.openButton.setChecked(true);
                                    holder.closeButton.setChecked(false);
                                    deviceList.get(position).getSwitchStatus().setValue(1);
                                    break;
                            }
                        }
                    });
                    // 设置删除按钮监听器
                    holder.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.queryDeviceIsDisconnect(deviceList.get(position)
                                    .getIeee(), deviceList.get(position).getEp())) {
                                deviceList.remove(position);
                                activity.setSSDIBeanList(deviceList);
                                activity.updateSceneDeviceList();
                                activity.setmIsChangedFlag(true);
                            } else {
                                ToastUtil.show(context, R.string.scenes_diconnect_delete_fail);
                            }
                        }
                    });
                    break;
                }
                case 11: {
                    // The label needs no reset, because every security row shows the same fixed
                    // string set at creation.
                    final SecurityViewHolder holder = (SecurityViewHolder) item.getTag();
                    if (deviceList.get(position).getSecurityMode() == null) {
                        deviceList.get(position).setSrcSecurity(null);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        // Edit mode disables both buttons and fades the row. Leaving edit mode
                        // re-enables them.
                        holder.disarmButton.setEnabled(false);
                        holder.armButton.setEnabled(false);
                        holder.layout.setAlpha(DISABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.disarmButton.setEnabled(true);
                        holder.armButton.setEnabled(true);
                        holder.layout.setAlpha(ENABLED_ALPHA);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                    // Cleared before the checks so they do not write into the bean of the previous
                    // position.
                    holder.modeGroup.setOnCheckedChangeListener(null);
                    // 设置开关状态
                    if (deviceList.get(position).getSecurityMode().getValue() == 0) { // disarm
                        // Value 0 checks disarm; any other value checks arm.
                        holder.disarmButton.setChecked(true);
                        holder.armButton.setChecked(false);
                    } else { // arm
                        holder.disarmButton.setChecked(false);
                        holder.armButton.setChecked(true);
                    }
                    // 设置RadioGroup监听器
                    holder.modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id) {
                            switch (holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.device_arm: // arm
                                    holder.disarmButton.setChecked(false);
                                    holder.armButton.setChecked(true);
                                    deviceList.get(position).getSecurityMode().setValue(1);
                                    break;
                                case R.id.device_disarm: // disarm
                                    holder.disarmButton.setChecked(true);
                                    holder.armButton.setChecked(false);
                                    deviceList.get(position).getSecurityMode().setValue(0);
                                    break;
                            }
                        }
                    });
                    // 设置删除按钮监听器
                    holder.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Security rows are removed with no activity check, the same rule as
                            // the shared listener gives them at creation.
                            deviceList.remove(position);
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    break;
                }
                // Rebinding an RGB row: brightness from the level, and the colour bar from the
                // same X,Y rules used at creation.
                case 12: { // RGB光，0-100
                    // 关联布局
                    final RgbLightViewHolder rgbHolder = (RgbLightViewHolder) item.getTag();
                    // 设置文字
                    rgbHolder.nameText.setText(deviceList.get(position).getDeviceName());
                    if (deviceList.get(position).getSwitchStatus() == null) {
                        deviceList.get(position).setSrcSwitchStatus("off");
                    }
                    if (deviceList.get(position).getLevelStatus() == null) {
                        deviceList.get(position).setSrclevel(254);
                    }
                    // 设置滑动条值
                    rgbHolder.brightnessBar.setValue(deviceList.get(position).getLevelStatus().getValue());
                    // 设置rgb条当前值
                    if (deviceList.get(position).getLightXAttribute() != null && deviceList.get(position).getLightYAttribute() != null) {
                        // The same exact X,Y pair maps straight to bar position 0; every other
                        // pair is converted through hueFromXyY with both values divided by 65536d.
                        if (deviceList.get(position).getLightXAttribute().getValue() == 41947 && deviceList.get(position).getLightYAttribute().getValue() == 21624) {
                            rgbHolder.rgbBar.setValue(0);
                        } else {
                            rgbHolder.rgbBar.setValue(
                                    new ColorConverter().hueFromXyY(deviceList.get(position).getLevelStatus().getValue(), deviceList.get(position).getLightXAttribute().getValue() / 65536d,
                                            deviceList.get(position).getLightYAttribute().getValue() / 65536d));
                        }
                    } else {
                        rgbHolder.rgbBar.setValue(0);
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        rgbHolder.normalMode.setVisibility(View.VISIBLE);
                        rgbHolder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        rgbHolder.normalMode.setVisibility(View.GONE);
                        rgbHolder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        rgbHolder.layout.setAlpha(DISABLED_ALPHA);
                        rgbHolder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        rgbHolder.layout.setAlpha(ENABLED_ALPHA);
                        rgbHolder.deleteButton.setVisibility(View.GONE);
                    }
                    // 根据开关状态改变图片
                    if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                        rgbHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                    } else {
                        rgbHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                    }
                    // 设置开关状态监听器
                    rgbHolder.switchView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deviceList.get(position).getSwitchStatus().getValue() == 0) {
                                deviceList.get(position).getSwitchStatus().setValue(1);
                                rgbHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                            } else {
                                deviceList.get(position).getSwitchStatus().setValue(0);
                                rgbHolder.switchView.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                            }
                            activity.setSSDIBeanList(deviceList);
                            activity.updateSceneDeviceList();
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // 设置滑动条值监听器
                    rgbHolder.brightnessBar.setOnSeekBarValueChangeListener(new OnSeekBarValueChangeListener() {
                        @Override
                        public void onValueChanged(int px) {
                            // Stores the brightness for the bean now shown, passes the list back
                            // and sets the changed flag.
                            deviceList.get(position).getLevelStatus().setValue(px);
                            activity.setSSDIBeanList(deviceList);
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // rgb条监听器
                    rgbHolder.rgbBar.setOnSeekBarColorChangeListener(new OnSeekBarColorChangeListener() {
                        @Override
                        public void onColorChanged(int px) {
                            // Converts the bar position with xFromRgb and yFromRgb and writes both
                            // attributes of the bean at this position.
                            ColorConverter converter = new ColorConverter();
                            int xValue = converter.xFromRgb(px);
                            int yValue = converter.yFromRgb(px);
                            deviceList.get(position).getLightXAttribute().setValue(xValue);
                            deviceList.get(position).getLightYAttribute().setValue(yValue);
                            activity.setSSDIBeanList(deviceList);
                            activity.setmIsChangedFlag(true);
                        }
                    });
                    // 设置删除按钮监听器
                    rgbHolder.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.queryDeviceIsDisconnect(deviceList.get(position)
                                    .getIeee(), deviceList.get(position).getEp())) {
                                deviceList.remove(position);
                                activity.setSSDIBeanList(deviceList);
                                activity.updateSceneDeviceList();
                                activity.setmIsChangedFlag(true);
                            } else {
                                ToastUtil.show(context, R.string.scenes_diconnect_delete_fail);
                            }
                        }
                    });
                    break;
                }
                case 13: {
                    // Rebinding the heat/off row. Only the mode and heat setpoint are defaulted,
                    // and edit mode changes alpha and the delete button only.
                    final Pct502ViewHolder pct502Holder = (Pct502ViewHolder) item.getTag();
                    // 设置默认值
                    if (deviceList.get(position).getSystemMode() == null) {
                        deviceList.get(position).setSrcSystem("off");
                    }
                    if (deviceList.get(position).getHeatSetpoint() == null) {
                        deviceList.get(position).setSrcHeatSetpoint(DEFAULT_HEAT_SETPOINT);
                    }
                    // 设置联接和非联机模式
                    if (deviceList.get(position).isLinkStatus() == true) {
                        pct502Holder.normalMode.setVisibility(View.VISIBLE);
                        pct502Holder.disconnectMode.setVisibility(View.GONE);
                    } else {
                        pct502Holder.normalMode.setVisibility(View.GONE);
                        pct502Holder.disconnectMode.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑和非编辑模式
                    if (editMode) {
                        pct502Holder.layout.setAlpha(DISABLED_ALPHA);
                        pct502Holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        pct502Holder.layout.setAlpha(ENABLED_ALPHA);
                        pct502Holder.deleteButton.setVisibility(View.GONE);
                    }
                    // 设置文字
                    pct502Holder.nameText.setText(deviceList.get(position).getDeviceName());
                    // Cleared so the heat/off checks below do not run the previous bean's listener
                    // and write its mode.
                    pct502Holder.modeGroup.setOnCheckedChangeListener(null);
                    // 设置温度值和模式
                    if (deviceList.get(position).getSystemMode().getValue() == 4) { // 制热
                        pct502Holder.heatButton.setChecked(true);
                        pct502Holder.offButton.setChecked(false);
                        // A heat setpoint under 100 becomes 2400, as at creation.
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue((int) DEFAULT_HEAT_FLOAT * 100);
                        }
                        pct502Holder.setpointText.setText(
                                deviceList.get(position).getHeatSetpoint().getValue() / 100d + "");
                    } else if (deviceList.get(position).getSystemMode().getValue() == 0) { // off
                        pct502Holder.heatButton.setChecked(false);
                        pct502Holder.offButton.setChecked(true);
                        pct502Holder.setpointText.setText("");
                        if (deviceList.get(position).getHeatSetpoint().getValue() < 100) {
                            // 如果底层回报直接是0，这里要矫正设定点值
                            deviceList.get(position).getHeatSetpoint()
                                    .setValue((int) DEFAULT_HEAT_FLOAT * 100);
                        }
                    }
                    // 监听上键按钮
                    pct502Holder.upButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pct502Holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            // Half a degree up from the shown text. Only the heat case exists,
                            // since this row has no cool button.
                            float value = (float) (Float.valueOf(pct502Holder.setpointText.getText().toString()) + 0.5);
                            switch (pct502Holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_heat: // 制热
                                    value = value > 30 ? 30 : value;
                                    pct502Holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint()
                                            .setValue((int) (value * 100));
                                    // Raising heat pushes cool up to keep a 1.5 degree gap, the
                                    // same rule as type 1, when the bean has a cool setpoint. A
                                    // type-13 bean is given none, so then only heat changes.
                                    if (deviceList.get(position).getCoolSetpoint() != null
                                            && (deviceList.get(position).getCoolSetpoint().getValue()
                                            / 100d) - value < 1.5) {
                                        deviceList.get(position).getCoolSetpoint()
                                                .setValue((int) (value * 100) + 150);
                                    }
                                    break;
                            }
                        }
                    });
                    // 监听下键按钮
                    pct502Holder.downButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pct502Holder.setpointText.getText().length() == 0) {
                                return;
                            }
                            // Half a degree down, floored at 7.0. Lowering heat widens any gap, so
                            // no other setpoint is adjusted here.
                            float value = (float) (Float.valueOf(pct502Holder.setpointText.getText().toString()) - 0.5);
                            switch (pct502Holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_heat: // 制热
                                    value = value < 7 ? 7 : value;
                                    pct502Holder.setpointText.setText(String.valueOf(value));
                                    deviceList.get(position).getHeatSetpoint()
                                            .setValue((int) (value * 100));
                                    break;
                            }
                        }
                    });
                    // 监听RadioGroup
                    pct502Holder.modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id) {
                            // Writes 4 for heat and 0 for off. Heat refills the text from the
                            // bean; off clears it, so the arrows return early.
                            switch (pct502Holder.modeGroup.getCheckedRadioButtonId()) {
                                case R.id.scene_pct503_heat: // 制热
                                    pct502Holder.heatButton.setChecked(true);
                                    pct502Holder.offButton.setChecked(false);
                                    deviceList.get(position).getSystemMode()
                                            .setValue(4);
                                    pct502Holder.setpointText.setText(
                                            deviceList.get(position).getHeatSetpoint().getValue()
                                                    / 100d + "");
                                    break;
                                case R.id.scene_pct503_off: // 关闭模式
                                    pct502Holder.heatButton.setChecked(false);
                                    pct502Holder.offButton.setChecked(true);
                                    pct502Holder.setpointText.setText("");
                                    deviceList.get(position).getSystemMode()
                                            .setValue(0);
                                    break;
                            }
                        }
                    });
                    // 设置删除按钮监听器
                    pct502Holder.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same delete rule as the other rebound rows: removal only when
                            // queryDeviceIsDisconnect returns true for the bean's getIeee() and
                            // getEp() values.
                            if (activity.queryDeviceIsDisconnect(deviceList.get(position)
                                    .getIeee(), deviceList.get(position).getEp())) {
                                deviceList.remove(position);
                                activity.setSSDIBeanList(deviceList);
                                activity.updateSceneDeviceList();
                                activity.setmIsChangedFlag(true);
                            } else {
                                ToastUtil.show(context, R.string.scenes_diconnect_delete_fail);
                            }
                        }
                    });
                    break;
                }
            }
        }
        // Every type from 0 to 13 has a creation case and a rebind case, so the row returned here
        // is never null.
        return item;
    }

    /**
     * Views of the heat/cool/off rows (types 0, 1 and 2), looked up once at creation and reused on
     * each rebind through getTag.
     */
    class Pct503ViewHolder {
        TextView nameText;
        RadioGroup modeGroup;
        RadioButton heatButton;
        RadioButton coolButton;
        RadioButton offButton;
        ImageView upButton;
        ImageView downButton;
        TextView setpointText;
        RelativeLayout layout;
        LinearLayout deleteButton;
        RelativeLayout normalMode;
        RelativeLayout disconnectMode;
    }

    /**
     * Views of the heat/off row (type 13): the same fields as Pct503ViewHolder without the cool
     * button.
     */
    class Pct502ViewHolder {
        TextView nameText;
        RadioGroup modeGroup;
        RadioButton heatButton;
        RadioButton offButton;
        ImageView upButton;
        ImageView downButton;
        TextView setpointText;
        RelativeLayout layout;
        LinearLayout deleteButton;
        RelativeLayout normalMode;
        RelativeLayout disconnectMode;
    }

    /**
     * Views of the open/close row (types 9 and 10). modeGroup carries the listener that writes the
     * switch status.
     */
    class CurtainViewHolder {
        TextView nameText;
        TextView iconView;
        RadioGroup modeGroup;
        RadioButton openButton;
        RadioButton closeButton;
        RelativeLayout layout;
        LinearLayout deleteButton;
        RelativeLayout normalMode;
        RelativeLayout disconnectMode;
    }

    /**
     * Views of the dimmer row (type 3). brightnessBar keeps the 21 to 254 range set at creation.
     */
    class DimmerViewHolder {
        TextView nameText;
        TextView iconView;
        ImageView switchView;
        RelativeLayout layout;
        LinearLayout deleteButton;
        LightControlSeekBar brightnessBar;
        RelativeLayout normalMode;
        RelativeLayout disconnectMode;
    }

    /**
     * Views of the colour-temperature row (type 4). colorTempBar keeps its 41 to 250 range across
     * rebinds.
     */
    class ColorTempLightViewHolder {
        TextView nameText;
        TextView iconView;
        ImageView switchView;
        RelativeLayout layout;
        LinearLayout deleteButton;
        LightControlSeekBar brightnessBar;
        LightControlSeekBar colorTempBar;
        RelativeLayout normalMode;
        RelativeLayout disconnectMode;
    }

    /**
     * Views of the RGB row (type 12). rgbBar keeps its 0 to 100 range across rebinds.
     */
    class RgbLightViewHolder {
        TextView nameText;
        TextView iconView;
        ImageView switchView;
        RelativeLayout layout;
        LinearLayout deleteButton;
        LightControlSeekBar brightnessBar;
        LightControlSeekBar rgbBar;
        RelativeLayout normalMode;
        RelativeLayout disconnectMode;
    }

    /**
     * Views of the on/off rows (types 5 to 8). Only the icon set at creation differs between them.
     */
    class PlugViewHolder {
        TextView nameText;
        TextView iconView;
        ImageView switchView;
        RelativeLayout layout;
        LinearLayout deleteButton;
        RelativeLayout normalMode;
        RelativeLayout disconnectMode;
    }

    /**
     * Views of the arm/disarm row (type 11). There are no link-status panels, since this row never
     * shows them.
     */
    class SecurityViewHolder {
        TextView nameText;
        RelativeLayout layout;
        LinearLayout deleteButton;
        RadioGroup modeGroup;
        RadioButton armButton;
        RadioButton disarmButton;
    }
}
