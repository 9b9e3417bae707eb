/*
 * Lets the user pick which devices trigger a linkage, and whether each one fires on alarm-on or
 * alarm-off. The constructor builds selectedTriggers as one GeneralLinkageTrigger per device, in
 * device order, prefilled from any existing trigger with the same ieee and ep. getView binds each
 * row to the device and the trigger at the same position. Its radio buttons and check box write
 * straight into that trigger object. getSelectedTriggers then returns the whole list, so callers
 * read isChosen and getTrig from it after editing.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.FIBERSERV.R;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.GeneralLinkageTrigger;

public class TriggerListAdapter extends BaseAdapter {
    /**
     * Existing triggers, read only by the constructor to prefill each device's choice.
     */
    List<GeneralLinkageTrigger> triggers;
    List<GeneralLinkageTrigger> selectedTriggers;

    /**
     * Holds an entry for every device, chosen or not; only entries with isChosen set were picked.
     */
    public List<GeneralLinkageTrigger> getSelectedTriggers() {
        return selectedTriggers;
    }

    List<DeviceInfoBean> devices;
    LayoutInflater inflater;

    Context context;


    public TriggerListAdapter(Context context, List<DeviceInfoBean> devices, List<GeneralLinkageTrigger> triggers) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.devices = devices;
        this.triggers = triggers;

        this.selectedTriggers = new ArrayList<>();

        // Each index in devices equals the same index in selectedTriggers, which getView relies on
        // when it reads both lists at one position.
        for (int index = 0; index < this.devices.size(); index++) {
            DeviceInfoBean deviceInfoBean = this.devices.get(index);
            GeneralLinkageTrigger generalLinkageTrigger = new GeneralLinkageTrigger();
            generalLinkageTrigger.setIeee(deviceInfoBean.getIeee());
            generalLinkageTrigger.setEp(deviceInfoBean.getEp());
            generalLinkageTrigger.setName(deviceInfoBean.getName());
            generalLinkageTrigger.setDevtype(deviceInfoBean.getDeviceType());
            generalLinkageTrigger.setIasZone(deviceInfoBean.getIasZone());
            // Defaults for a device with no existing trigger: alarm-on and not chosen.
            generalLinkageTrigger.setTrig("alarm-on");
            generalLinkageTrigger.setLinkStatus(deviceInfoBean.isLinkStatus());
            generalLinkageTrigger.setChosen(false);

            for (int i = 0; i < this.triggers.size(); i++) {
                GeneralLinkageTrigger trigger = this.triggers.get(i);

                // equals is called on the device's ieee, so a device with a null ieee throws
                // NullPointerException here, while a trigger with a null ieee simply fails to
                // match.
                boolean isOK = deviceInfoBean.getIeee().equals(trigger.getIeee());
                // The non-short-circuit & means the endpoint comparison runs even after an ieee
                // mismatch; a device matches only when both agree.
                isOK = isOK & (deviceInfoBean.getEp() == trigger.getEp());

                if (isOK) {
                    generalLinkageTrigger.setChosen(true);
                    generalLinkageTrigger.setTrig(trigger.getTrig());
                    // The first match wins, so later triggers for the same device are ignored.
                    break;
                }
            }

            this.selectedTriggers.add(generalLinkageTrigger);
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    class TriggerViewHolder {
        TextView nameText;
        ImageView iconView;
        RadioButton openRadio;
        RadioButton closeRadio;
        CheckBox chosenCheckBox;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final TriggerViewHolder holder;

        final DeviceInfoBean deviceInfoBean = devices.get(position);
        final GeneralLinkageTrigger trigger = selectedTriggers.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.generallinkage_addtri_item, parent, false);
            holder = new TriggerViewHolder();
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.schdevice_name);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.schdevice_icon);
            holder.openRadio = (RadioButton) convertView
                    .findViewById(R.id.addtri_radio_open);
            holder.closeRadio = (RadioButton) convertView
                    .findViewById(R.id.addtri_radio_close);
            holder.chosenCheckBox = (CheckBox) convertView
                    .findViewById(R.id.schdevice_chechbox);
            convertView.setTag(holder);
        } else {
            holder = (TriggerViewHolder) convertView.getTag();
        }

        holder.nameText.setText(deviceInfoBean.getName());
        // Zone 0x15 gets door icons and open/closed labels, read from the device here. Every other
        // zone is read from the trigger and uses move/static labels, and any unlisted zone falls
        // into the PIR branch.
        if (deviceInfoBean.getIasZone() == 0x15) {
            // Each branch chooses the connected or disconnected icon from the link status copied
            // into the trigger at construction.
            if (trigger.isLinkStatus()) {
                holder.iconView.setImageResource(R.drawable.linkage_door_normal);
            } else {
                holder.iconView.setImageResource(R.drawable.linkage_door_disconnected);
            }
            holder.openRadio.setText(R.string.text_open);
            holder.closeRadio.setText(R.string.text_closed);
        } else {
            if (trigger.getIasZone() == 0x28) { //smoke
                if (trigger.isLinkStatus()) {
                    holder.iconView.setImageResource(R.drawable.linkage_smoke_normal);
                } else {
                    holder.iconView.setImageResource(R.drawable.linkage_smoke_disconnected);
                }
                holder.openRadio.setText(R.string.text_move);
                holder.closeRadio.setText(R.string.text_static);
            } else if (trigger.getIasZone() == 0x2A) {//water
                if (trigger.isLinkStatus()) {
                    holder.iconView.setImageResource(R.drawable.linkage_water_normal);
                } else {
                    holder.iconView.setImageResource(R.drawable.linkage_water_disconnected);
                }
                holder.openRadio.setText(R.string.text_move);
                holder.closeRadio.setText(R.string.text_static);
            } else if (trigger.getIasZone() == 0x2B) {//gas
                if (trigger.isLinkStatus()) {
                    holder.iconView.setImageResource(R.drawable.linkage_gas_normal);
                } else {
                    holder.iconView.setImageResource(R.drawable.linkage_gas_disconnected);
                }
                holder.openRadio.setText(R.string.text_move);
                holder.closeRadio.setText(R.string.text_static);
            } else if (trigger.getIasZone() == 0x2D) { //vibration icon
                if (trigger.isLinkStatus()) {
                    holder.iconView.setImageResource(R.drawable.vibration_normal);
                } else {
                    holder.iconView.setImageResource(R.drawable.vibration_disconnected);
                }
                holder.openRadio.setText(R.string.text_move);
                holder.closeRadio.setText(R.string.text_static);
            } else { //infrared (PIR)
                if (trigger.isLinkStatus()) {
                    holder.iconView.setImageResource(R.drawable.linkage_pir_normal);
                } else {
                    holder.iconView.setImageResource(R.drawable.linkage_pir_disconnected);
                }
                holder.openRadio.setText(R.string.text_move);
                holder.closeRadio.setText(R.string.text_static);
            }
        }

        // drop listeners of a recycled row so they don't change another item's trigger
        holder.openRadio.setOnCheckedChangeListener(null);
        holder.closeRadio.setOnCheckedChangeListener(null);
        // Any trig value other than alarm-on shows as the close option. Both buttons are set
        // explicitly because a reused row may hold either state.
        if (trigger.getTrig().equals("alarm-on")) {
            holder.openRadio.setChecked(true);
            holder.closeRadio.setChecked(false);
        } else {
            holder.openRadio.setChecked(false);
            holder.closeRadio.setChecked(true);
        }

        holder.openRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unchecking the other button fires its listener with isChecked false, which
                    // the if ignores, so the two handlers do not call each other in a loop.
                    holder.openRadio.setChecked(true);
                    holder.closeRadio.setChecked(false);
                    trigger.setTrig("alarm-on");
                }
            }
        });

        holder.closeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.openRadio.setChecked(false);
                    holder.closeRadio.setChecked(true);
                    // Checking close writes alarm-off into this row's trigger at once; the adapter
                    // has no separate save step.
                    trigger.setTrig("alarm-off");
                }
            }
        });

        // The listener is replaced before setChecked below, so that call fires only for this row's
        // trigger and writes back the value it already holds.
        holder.chosenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trigger.setChosen(isChecked);
            }
        });

        if (trigger.isChosen()) {
            holder.chosenCheckBox.setChecked(true);
        } else {
            holder.chosenCheckBox.setChecked(false);
        }

        return convertView;
    }
}
