/*
 * Fills the pickers from the intent, and in edit mode from the chosen schedule row. On save it
 * packs the day checkboxes and the time into a day mask and a minute count and hands them to
 * DeviceCommander. The command's reply comes back through getMessage(int, BaseBean), which closes
 * the progress dialog and either finishes with RESULT_OK or shows the reply's description. flag,
 * mode and position are read once in onCreate and steer both the prefill and the choice between
 * the add and edit calls.
 */
package com.app.owon.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.owon.util.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_SmartLightQueryScheduleBean;
import owon.sdk.entity.z_SmartPlugQueryScheduleBean;
import owon.sdk.entity.z_TrackPlugQueryScheduleBean;
import owon.sdk.util.DeviceCommander;

/**
 * Adds a schedule to a light, plug or track plug ("flag" 0, with the device under
 * HomeScheduleListActivity.DEVICEID) or edits one ("flag" 1, with the fetched schedule bean and
 * the row's "position"). "mode" is 0 light, 1 plug, 2 track plug. A row is {days, minutes of the
 * day, state, enabled}; days hold bit 0x01 Sunday to 0x40 Saturday, and no day means once (0x80).
 * A successful reply closes the screen with RESULT_OK so the list reloads.
 */
public class HomeScheduleSettingActivity extends BaseActionBarActivity {

    /**
     * Index i of this array is bit 1 << i of the day mask, so the order must stay Sunday first to
     * Saturday last.
     */
    private static final int[] DAY_IDS = { R.id.schedule_sun, R.id.schedule_mon, R.id.schedule_tue, R.id.schedule_wed,
            R.id.schedule_thu, R.id.schedule_fri, R.id.schedule_sat };

    private int flag;
    private int mode;
    private int position;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private RadioButton stateOn;

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.z_home_schedule_setting, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.text_schedule), false);
        // Must be set before save runs, since every add and edit call goes through it with this
        // activity passed along.
        mowonsdkutil = new DeviceCommander(this);
        flag = getIntent().getIntExtra("flag", 0);
        mode = getIntent().getIntExtra("mode", 0);
        // Read only in edit mode, where it indexes the rows of the fetched schedule bean.
        position = getIntent().getIntExtra("position", 0);

        hourPicker = (NumberPicker) findViewById(R.id.schedule_hour);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker = (NumberPicker) findViewById(R.id.schedule_minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        stateOn = (RadioButton) findViewById(R.id.schedule_state_on);
        stateOn.setChecked(true);

        if (flag == 1) {
            // The row's minutes are split into the pickers, so 570 gives hour 9 and minute 30.
            Integer[] row = editedRows()[position];
            hourPicker.setValue(row[1] / 60);
            minutePicker.setValue(row[1] % 60);
            // A day is ticked only when the once bit 0x80 is clear and the day's own bit is set:
            // 0x05 ticks Sunday and Tuesday, while 0x80 ticks none.
            for (int i = 0; i < DAY_IDS.length; i++) {
                ((CheckBox) findViewById(DAY_IDS[i])).setChecked((row[0] & 0x80) == 0 && (row[0] & (1 << i)) != 0);
            }
            // Only a state of exactly 1 selects On; every other value selects Off.
            stateOn.setChecked(row[2] == 1);
            ((RadioButton) findViewById(R.id.schedule_state_off)).setChecked(row[2] != 1);
        }

        setActionBarRightButton(getResources().getString(R.string.text_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Casts the intent's bean by mode, and any mode other than 0 or 1 is read as a track plug
     * bean. This holds only in edit mode, where the extra is a query bean rather than a
     * DeviceInfoBean.
     */
    private Integer[][] editedRows() {
        Object bean = getIntent().getSerializableExtra(HomeScheduleListActivity.DEVICEID);
        if (mode == 0)
            return ((z_SmartLightQueryScheduleBean) bean).getValue();
        if (mode == 1)
            return ((z_SmartPlugQueryScheduleBean) bean).getValue();
        return ((z_TrackPlugQueryScheduleBean) bean).getValue();
    }

    private void save() {
        int days = 0;
        for (int i = 0; i < DAY_IDS.length; i++) {
            if (((CheckBox) findViewById(DAY_IDS[i])).isChecked())
                days |= 1 << i;
        }
        // With no day ticked the schedule is sent as once, 0x80. Monday and Friday alone give 0x02
        // | 0x20 = 0x22.
        if (days == 0)
            days = 0x80;
        // Minutes from midnight: 7:45 gives 465.
        int minutes = hourPicker.getValue() * 60 + minutePicker.getValue();
        boolean state = stateOn.isChecked();
        Object bean = getIntent().getSerializableExtra(HomeScheduleListActivity.DEVICEID);
        // The dialog stays up until getMessage receives one of the add or edit replies.
        showMyDialog();
        // Any flag other than 0 takes the edit path, though onCreate prefills the fields only for
        // a flag of 1.
        if (flag == 0) {
            DeviceInfoBean device = (DeviceInfoBean) bean;
            if (mode == 0)
                mowonsdkutil.addLightSchedule(device, this, days, minutes, state);
            else if (mode == 1)
                mowonsdkutil.addPlugSchedule(device, this, days, minutes, state);
            else
                mowonsdkutil.addTrackPlugSchedule(device, this, days, minutes, state);
        } else {
            Integer[] row = editedRows()[position];
            // The row's stored state and enabled values go along with the new days, minutes and
            // state, with nonzero read as true.
            boolean oldState = row[2] != 0;
            boolean oldEnable = row[3] != 0;
            if (mode == 0)
                mowonsdkutil.setLightScheduleRange((z_SmartLightQueryScheduleBean) bean, this, position, oldState, oldEnable, days, minutes, state);
            else if (mode == 1)
                mowonsdkutil.setPlugScheduleRange((z_SmartPlugQueryScheduleBean) bean, this, position, oldState, oldEnable, days, minutes, state);
            else
                mowonsdkutil.setTrackScheduleRange((z_TrackPlugQueryScheduleBean) bean, this, position, oldState, oldEnable, days, minutes, state);
        }
    }

    @Override
    public void getMessage(ResponseBean bean) {

    }

    @Override
    public void getMessage(int what, BaseBean bb) {
        // The base class handles the message first, and a null bean is then ignored here.
        super.getMessage(what, bb);
        if (bb == null)
            return;
        switch (what) {
            // add (1146 light, 1126 plug, 1136 track plug) and edit (1149, 1129, 1139)
            case 1146:
            case 1126:
            case 1136:
            case 1149:
            case 1129:
            case 1139:
                disMissMyDialog();
                // On failure the screen stays open with the entries as they were, and the reply's
                // description is shown.
                if (bb.isResult()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtil.show(this, bb.getDescription());
                }
                break;
            default:
                break;
        }
    }
}
