/*
 * Lets the user pick a weekly recording window and either appends it to the channel's schedule
 * list or overwrites one entry of it, depending on the mode in the launching intent. The window is
 * a start and end time in quarter hours plus a set of weekdays. On save, the times are packed as
 * hour*100+minute and the days as a seven-bit mask, then checked. The whole list is then shifted
 * by the area's time-zone offset in subpackageTime, which splits entries crossing midnight and
 * moves their day masks by a day. scheduleFormatEvmevex turns the shifted entries into per-day
 * slot lists of a QYSetChannelRecordPan, and setVideoSchedule sends it through the shared
 * QYSession, closing the screen only when the device reports success.
 */
package com.app.owon.evmevexVideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.devicelist.AppConfig;
import com.app.owon.numberpicker.NumberPicker;
import com.app.owon.util.TimeUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.evmevexVideo.model.VideoSchedule;
import com.app.owon.widget.ConfirmDialog;
import com.socket.api.SocketApi;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSetChannelRecordPan;

import java.util.ArrayList;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SettingsStore;

public class VideoScheduleSettingActivity extends BaseActionBarActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Mode values read from the intent extra keyed by STATE: EDITSTATE appends a new entry,
     * SINGLESTATE rewrites the entry at the intent's position.
     */
    public static final int EDITSTATE = 0;
    public static final int SINGLESTATE = 1;
    private View savedBtn;
    private View saveBtn;

    private NumberPicker startHourPicker, startMinutePicker, endHourPicker, endMinutePicker;

    private View startAddMinute, startSubMinute, startAddHour, startSubHour, endAddMinute, endSubMinute, endAddHour,
            endSubHour;

    private CheckBox sunCb, monCb, tueCb, wedCb, thuCb, friCb, satCb;
    /**
     * Ordered Sunday to Saturday so that an array index equals that day's bit in the week mask
     * used throughout: Sunday 1, Monday 2, and so on up to Saturday 64.
     */
    private CheckBox[] boxArray;

    /**
     * Labels for the minute pickers; a picker value is an index into this array, so index i stands
     * for i*15 minutes, e.g. index 2 is 30.
     */
    private String[] minuteArray;

    private ViewGroup mainGroup;
    /**
     * Static, so it is reassigned from AppConfig on each onCreate and then used by
     * setVideoSchedule.
     */
    private static QYSession mSession;
    public static final String STATE = "flag";

    private int state = EDITSTATE;
    /**
     * Index of the entry being edited in mVideoScheduleList; only read in SINGLESTATE.
     */
    private int mPosition;
    private long mCurrentChannelNo;
    /**
     * Schedule entries in local time, as passed in the intent; new or edited entries are written
     * here, and subpackageTime reads it without changing it.
     */
    private ArrayList<VideoSchedule> mVideoScheduleList;
    private Intent intent;
    private static SettingsStore mSharePreferenceUtil;
    /**
     * Area string from the settings store, turned into an hour offset by TimeUtil when the list is
     * converted before sending.
     */
    private String mArea;
    private LinearLayout deleteSchedule;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The save and saved views are inflated into the action bar here, before initView looks
        // them up by id.
        setActionBarRightView(getLayoutInflater().inflate(R.layout.action_bat_right_save_saved, null));
        setActionBarTitle(getResources().getString(R.string.text_schedulesetting));
        mSession = AppConfig.qySession;
        mSharePreferenceUtil = new SettingsStore(this, "owon_info");
        mArea = mSharePreferenceUtil.getArea();
        setLeftImageButton(false, this);
        // Order matters: initView fills minuteArray and finds the pickers that initWidget
        // configures, and initData runs last so an edited entry's stored times replace the
        // current-hour defaults set by initWidget.
        initView();
        initWidget();
        initButton();
        initData();
        setIsSaveAble(true);
    }

    private void initData() {
        intent = getIntent();
        // Missing extras fall back to adding a new entry for channel 0.
        state = intent.getIntExtra(VideoScheduleSettingActivity.STATE, EDITSTATE);
        mCurrentChannelNo = intent.getLongExtra("channelNo", 0);
        mVideoScheduleList = (ArrayList<VideoSchedule>) intent.getSerializableExtra("planList");
        // Editing: split the stored HHMM values back into picker positions.
        if (state == 1) {
            mPosition = intent.getIntExtra("position", 0);
            startHourPicker.setValue((mVideoScheduleList.get(mPosition).getStartTime() / 100));
            // The minute index is the remainder after removing the hours, divided by 15; e.g. 1345
            // gives hour 13 and (1345 - 1300) / 15 = index 3, shown as 45. Minutes that are not
            // multiples of 15 round down to the earlier quarter.
            startMinutePicker.setValue((mVideoScheduleList.get(mPosition).getStartTime()
                    - (mVideoScheduleList.get(mPosition).getStartTime() / 100) * 100) / 15);
            endHourPicker.setValue((mVideoScheduleList.get(mPosition).getEndTime() / 100));
            endMinutePicker.setValue((mVideoScheduleList.get(mPosition).getEndTime()
                    - (mVideoScheduleList.get(mPosition).getEndTime() / 100) * 100) / 15);
            // Checks exactly the boxes whose bits are set in the stored mask and clears the rest.
            onSetWeekSelect(mVideoScheduleList.get(mPosition).getWeek());
        } else {
            // Adding: preselect only today's weekday. Time.weekDay counts from 0 for Sunday, the
            // same order as the mask bits.
            Time time = new Time();
            time.setToNow();
            switch (time.weekDay) {
                case 0:
                    sunCb.setChecked(true);
                    break;
                case 1:
                    monCb.setChecked(true);
                    break;
                case 2:
                    tueCb.setChecked(true);
                    break;
                case 3:
                    wedCb.setChecked(true);
                    break;
                case 4:
                    thuCb.setChecked(true);
                    break;
                case 5:
                    friCb.setChecked(true);
                    break;
                case 6:
                    satCb.setChecked(true);
                    break;
            }
            setSelectWidgetClickAble(true);
        }
    }

    @Override
    public View setMainContainer() {
        // The ids looked up in initView come from this layout.
        mainGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.z_video_schedule_setting_layout, null);
        return mainGroup;
    }

    /**
     * 初始化View
     */
    private void initView() {
        savedBtn = findViewById(R.id.actionbar_right_saved);
        saveBtn = findViewById(R.id.actionbar_right_save);

        // 设置控件
        startHourPicker = (NumberPicker) findViewById(R.id.schedule_setting_numselect_start_hour);
        startMinutePicker = (NumberPicker) findViewById(R.id.schedule_setting_numselect_start_min);
        endHourPicker = (NumberPicker) findViewById(R.id.schedule_setting_numselect_end_hour);
        endMinutePicker = (NumberPicker) findViewById(R.id.schedule_setting_numselect_end_min);
        startAddHour = findViewById(R.id.schedule_setting_numselect_add_start_hour);
        startSubHour = findViewById(R.id.schedule_setting_numselect_sub_start_hour);
        startAddMinute = findViewById(R.id.schedule_setting_numselect_add_start_min);
        startSubMinute = findViewById(R.id.schedule_setting_numselect_sub_start_min);
        endAddHour = findViewById(R.id.schedule_setting_numselect_add_end_hour);
        endSubHour = findViewById(R.id.schedule_setting_numselect_sub_end_hour);
        endAddMinute = findViewById(R.id.schedule_setting_numselect_add_end_min);
        endSubMinute = findViewById(R.id.schedule_setting_numselect_sub_end_min);

        monCb = (CheckBox) findViewById(R.id.schedule_setting_checkbox_mon);
        tueCb = (CheckBox) findViewById(R.id.schedule_setting_checkbox_tue);
        wedCb = (CheckBox) findViewById(R.id.schedule_setting_checkbox_wed);
        thuCb = (CheckBox) findViewById(R.id.schedule_setting_checkbox_thu);
        friCb = (CheckBox) findViewById(R.id.schedule_setting_checkbox_fri);
        satCb = (CheckBox) findViewById(R.id.schedule_setting_checkbox_sat);
        sunCb = (CheckBox) findViewById(R.id.schedule_setting_checkbox_sun);
        // Built after the individual lookups so each slot holds the view found above.
        boxArray = new CheckBox[] {
                sunCb, monCb, tueCb, wedCb, thuCb, friCb, satCb
        };
        minuteArray = new String[] {
                "0", "15", "30", "45"
        };
        // The minute pickers then show 0, 15, 30 and 45 while their values stay the indices 0 to
        // 3.
        startMinutePicker.setDisplayedValues(minuteArray);
        endMinutePicker.setDisplayedValues(minuteArray);
        deleteSchedule = (LinearLayout) findViewById(R.id.delete_schedule);
        if (state == SINGLESTATE) {
            deleteSchedule.setVisibility(View.VISIBLE);
            deleteSchedule.setOnClickListener(this);
        } else {
            deleteSchedule = (LinearLayout) findViewById(R.id.delete_schedule);
            deleteSchedule.setVisibility(View.GONE);
        }
    }

    private void initButton() {
        // Only the save view gets a listener; the saved view is a passive indicator shown once a
        // save has started.
        saveBtn.setOnClickListener(this);
        // 设置控件
        startAddHour.setOnClickListener(this);
        startAddMinute.setOnClickListener(this);
        startSubHour.setOnClickListener(this);
        startSubMinute.setOnClickListener(this);
        endAddHour.setOnClickListener(this);
        endAddMinute.setOnClickListener(this);
        endSubHour.setOnClickListener(this);
        endSubMinute.setOnClickListener(this);
        // Checkbox changes go to onCheckedChanged, which shows Save again.
        monCb.setOnCheckedChangeListener(this);
        tueCb.setOnCheckedChangeListener(this);
        wedCb.setOnCheckedChangeListener(this);
        thuCb.setOnCheckedChangeListener(this);
        friCb.setOnCheckedChangeListener(this);
        satCb.setOnCheckedChangeListener(this);
        sunCb.setOnCheckedChangeListener(this);

    }

    private void initWidget() {
        // One listener shared by all four pickers: any value change marks the form as changed so
        // Save reappears.
        NumberPicker.OnValueChangeListener o = new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setIsSaveAble(true);
            }
        };
        Time time = new Time();
        time.setToNow(); // 取得系统时间。
        // Hour pickers run 0 to 23 and start at the current hour; minute pickers run over the
        // indices of minuteArray and start at 0, i.e. on the hour.
        startHourPicker.setMaxValue(23);
        startHourPicker.setMinValue(0);
        startHourPicker.setFocusable(true);
        startHourPicker.setFocusableInTouchMode(true);
        startHourPicker.setValue(time.hour);
        startHourPicker.setOnValueChangedListener(o);
        startMinutePicker.setMaxValue(minuteArray.length - 1);
        startMinutePicker.setMinValue(0);
        startMinutePicker.setFocusable(true);
        startMinutePicker.setFocusableInTouchMode(true);
        startMinutePicker.setValue(0);
        startMinutePicker.setOnValueChangedListener(o);
        endHourPicker.setMaxValue(23);
        endHourPicker.setMinValue(0);
        endHourPicker.setFocusable(true);
        endHourPicker.setFocusableInTouchMode(true);
        endHourPicker.setValue(time.hour);
        endHourPicker.setOnValueChangedListener(o);
        endMinutePicker.setMaxValue(minuteArray.length - 1);
        endMinutePicker.setMinValue(0);
        endMinutePicker.setFocusable(true);
        endMinutePicker.setFocusableInTouchMode(true);
        endMinutePicker.setValue(0);
        endMinutePicker.setOnValueChangedListener(o);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getCheckedRadioButtonId();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {

        // Each case sets the box to the state it already has, so the visible effect comes from the
        // setIsSaveAble call after the switch.
        switch (buttonView.getId()) {
            case R.id.schedule_setting_checkbox_fri:
                if (isCheck) {
                    friCb.setChecked(true);
                } else {
                    friCb.setChecked(false);
                }
                break;
            case R.id.schedule_setting_checkbox_mon:
                if (isCheck) {
                    monCb.setChecked(true);
                } else {
                    monCb.setChecked(false);
                }
                break;
            case R.id.schedule_setting_checkbox_sat:
                if (isCheck) {
                    satCb.setChecked(true);
                } else {
                    satCb.setChecked(false);
                }
                break;
            case R.id.schedule_setting_checkbox_sun:
                if (isCheck) {
                    sunCb.setChecked(true);
                } else {
                    sunCb.setChecked(false);
                }
                break;
            case R.id.schedule_setting_checkbox_thu:
                if (isCheck) {
                    thuCb.setChecked(true);
                } else {
                    thuCb.setChecked(false);
                }
                break;
            case R.id.schedule_setting_checkbox_tue:
                if (isCheck) {
                    tueCb.setChecked(true);
                } else {
                    tueCb.setChecked(false);
                }
                break;
            case R.id.schedule_setting_checkbox_wed:
                if (isCheck) {
                    wedCb.setChecked(true);
                } else {
                    wedCb.setChecked(false);
                }
                break;
        }
        setIsSaveAble(true);
    }

    /**
     * Mirrors a week mask onto the checkboxes, bit 0 Sunday through bit 6 Saturday, matching
     * boxArray. For example 65 (1 + 64) checks Sunday and Saturday and clears the other five; bits
     * above 6 are ignored.
     */
    public void onSetWeekSelect(int week) {
        Integer result = week;
        if (Integer.valueOf(result & 1 << 6) == 1 << 6) {
            satCb.setChecked(true);
        } else {
            satCb.setChecked(false);
        }
        if (Integer.valueOf(result & 1 << 5) == 1 << 5) {
            friCb.setChecked(true);
        } else {
            friCb.setChecked(false);
        }
        if (Integer.valueOf(result & 1 << 4) == 1 << 4) {
            thuCb.setChecked(true);
        } else {
            thuCb.setChecked(false);
        }
        if (Integer.valueOf(result & 1 << 3) == 1 << 3) {
            wedCb.setChecked(true);
        } else {
            wedCb.setChecked(false);
        }
        if (Integer.valueOf(result & 1 << 2) == 1 << 2) {
            tueCb.setChecked(true);
        } else {
            tueCb.setChecked(false);
        }
        if (Integer.valueOf(result & 1 << 1) == 1 << 1) {
            monCb.setChecked(true);
        } else {
            monCb.setChecked(false);
        }
        if (Integer.valueOf(result & 1 << 0) == 1 << 0) {
            sunCb.setChecked(true);
        } else {
            sunCb.setChecked(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back arrow: returns RESULT_OK with the launching intent as result data, without
            // saving.
            case R.id.left_iv:
                setResult(RESULT_OK, intent);
                finish();
                break;
            // The delete row asks for confirmation first; see showAlertDialog.
            case R.id.delete_schedule:
                showAlertDialog();
                break;
            case R.id.actionbar_right_save:
                int selWeek = 0;
                // Bit i is set for boxArray[i]; e.g. Monday and Wednesday give 2 + 8 = 10.
                for (int i = 0; i < boxArray.length; i++) {
                    if (boxArray[i].isChecked()) {
                        selWeek += 1 << i;
                    }
                }
                int startTime = 0;
                int endTime = 0;
                startHourPicker.clearFocus();
                startMinutePicker.clearFocus();
                endHourPicker.clearFocus();
                endMinutePicker.clearFocus();
                // Times are packed as hour*100 + minute, e.g. hour 13 with minute index 3 gives
                // 1300 + 45 = 1345.
                startTime += startHourPicker.getValue() * 100
                        + Integer.valueOf(minuteArray[startMinutePicker.getValue()]);
                endTime += endHourPicker.getValue() * 100 + Integer.valueOf(minuteArray[endMinutePicker.getValue()]);
                // An end of 0:00 means midnight at the end of the day, so 22:00 to 0:00 becomes
                // 2200 to 2400 and passes the order check below.
                if (endTime == 0) {
                    endTime = 2400;
                }
                // Checks run in this order and each stops the save with a message: no day chosen,
                // start after end, start equal to end.
                if (selWeek == 0) {
                    ToastUtil.show(VideoScheduleSettingActivity.this,
                            getString(R.string.video_schedule_week_select));
                    break;
                }
                if (startTime > endTime) {
                    ToastUtil.show(VideoScheduleSettingActivity.this, getString(R.string.video_schedule_greater));
                    break;
                }
                if (startTime == endTime) {
                    ToastUtil.show(VideoScheduleSettingActivity.this, getString(R.string.video_schedule_equal));
                    break;
                }
                // Hide Save while the request is in flight; it shows again only after a picker or
                // checkbox change.
                setIsSaveAble(false);
                if (state == SINGLESTATE) {
                    changeOneSchedule(mPosition, selWeek, startTime, endTime);

                } else {
                    addOneSchedule(selWeek, startTime, endTime);
                }
                // Shows the base activity's dialog; the callback in setVideoSchedule dismisses it.
                super.showMyDialog();

                break;
        }
    }

    /**
     * Exactly one of the two action-bar views is visible: Save when there are unsaved changes, the
     * saved indicator otherwise.
     */
    private void setIsSaveAble(boolean isSave) {
        if (isSave) {
            savedBtn.setVisibility(View.GONE);
            saveBtn.setVisibility(View.VISIBLE);
        } else {
            savedBtn.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置日期控件是否可点击
     * 
     * @param b 是否可点击
     */
    private void setSelectWidgetClickAble(boolean b) {
        // Applies the flag to all seven day boxes.
        for (int i = 0; i < boxArray.length; i++) {
            boxArray[i].setClickable(b);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back does the same as the back arrow: RESULT_OK with the launching intent, then
        // finish; the event is still passed to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            setResult(RESULT_OK, intent);
            finish();

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    private void showAlertDialog() {
        // Cancel only dismisses; confirm dismisses and then shows the base activity's dialog via
        // showMyDialog.
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage(getContext(), getResources().getString(R.string.text_del));
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmText(R.string.text_ok);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showMyDialog();
            }
        });
        dialog.show();
    }

    @Override
    public void getMessage(int status, BaseBean msg) {
        super.getMessage(status, msg);
    }

    /**
     * Overwrites the entry in place, then converts the whole list and sends it. mVideoScheduleList
     * keeps the unconverted entries.
     */
    private void changeOneSchedule(int position, int selWeek, int startTime, int endTime) {
        // The list is null only if the intent carried no planList.
        if (mVideoScheduleList == null) {
            mVideoScheduleList = new ArrayList<VideoSchedule>();
        }

        // Mutates the stored entry in place, so the change is already in mVideoScheduleList when
        // it is converted and sent.
        mVideoScheduleList.get(position).setWeek(selWeek);
        mVideoScheduleList.get(position).setStartTime(startTime);
        mVideoScheduleList.get(position).setEndTime(endTime);
        scheduleFormatEvmevex();
    }

    /**
     * Appends the new entry and sends the whole list, so the device receives every existing plan
     * plus this one, not only the addition.
     */
    private void addOneSchedule(int selWeek, int startTime, int endTime) {
        if (mVideoScheduleList == null) {
            mVideoScheduleList = new ArrayList<VideoSchedule>();
        }
        VideoSchedule videoSchedule = new VideoSchedule();
        videoSchedule.setWeek(selWeek);
        videoSchedule.setStartTime(startTime);
        videoSchedule.setEndTime(endTime);
        mVideoScheduleList.add(videoSchedule);
        scheduleFormatEvmevex();
    }

    /**
     * Returns a new list of newly built entries shifted by the area's offset, leaving the input
     * untouched. The int cast truncates the offset toward zero, so only whole hours are applied:
     * 5.5 is used as 5 and -3.5 as -3. Minutes are carried over unchanged; only hours move.
     */
    public static ArrayList<VideoSchedule> subpackageTime(ArrayList<VideoSchedule> mVideoScheduleList, String arear) {

        ArrayList<VideoSchedule> videoScheduleArray = new ArrayList<VideoSchedule>();
        float mTimeZone = TimeUtil.getTimeZoneOffsetHours(arear);
        int offsetTime = (int) mTimeZone;
        SocketApi socketAPI = new SocketApi();

        for (int i = 0; i < mVideoScheduleList.size(); i++) {
            // Split HHMM into parts; e.g. 1345 gives hour 13 and minute 45, and 2400 gives 24 and
            // 0.
            int startHour = mVideoScheduleList.get(i).getStartTime() / 100;
            int startMinute = mVideoScheduleList.get(i).getStartTime() % 100;
            int endHour = mVideoScheduleList.get(i).getEndTime() / 100;
            int endMinute = mVideoScheduleList.get(i).getEndTime() % 100;
            int weekSelect = mVideoScheduleList.get(i).getWeek();
            int startOverflowDay = 0, endOverFlowDay = 0;
            // Positive offset: hours are subtracted, so a window can start or lie wholly on the
            // previous day.
            if (offsetTime >= 0) {

                // A start before 0:00 falls on the previous day, an end at or before 0:00 ends
                // it. For example, 8:00 to 8:30 with offset 8 gives 0:00 to 0:30.
                if (startHour * 100 + startMinute - offsetTime * 100 < 0) {
                    startHour = startHour + 24 - offsetTime;
                    startOverflowDay = 1;// 起始时间溢出
                } else {
                    startHour = startHour - offsetTime;
                }
                if (endHour * 100 + endMinute - offsetTime * 100 <= 0) {
                    endHour = endHour + 24 - offsetTime;
                    endOverFlowDay = 1;// 结束时间溢出
                } else {
                    endHour = endHour - offsetTime;
                }

                // Both ends stay on the same day: one entry with the original days.
                if ((startOverflowDay == 0) && (endOverFlowDay == 0)) {
                    VideoSchedule plantime1 = new VideoSchedule();
                    plantime1.setStartTime(startHour * 100 + startMinute);
                    plantime1.setEndTime(endHour * 100 + endMinute);
                    plantime1.setWeek(weekSelect);
                    videoScheduleArray.add(plantime1);
                } else if (startOverflowDay != 0 || endOverFlowDay == 0) {

                    // Crosses midnight: e.g. 6:00 to 10:00 with offset 8 gives start hour 6 + 24 -
                    // 8 = 22 and end hour 2. The result is 22:00 to 24:00 on the day before each
                    // chosen day, plus 0:00 to 2:00 on the chosen days.
                    if ((startOverflowDay != 0) && (endOverFlowDay == 0)) {
                        VideoSchedule plantime1 = new VideoSchedule();
                        plantime1.setStartTime(startHour * 100 + startMinute);
                        plantime1.setEndTime(2400);
                        plantime1.setWeek(onSetWeekSelect(weekSelect, true));
                        videoScheduleArray.add(plantime1);

                        VideoSchedule plantime2 = new VideoSchedule();
                        plantime2.setStartTime(0);
                        plantime2.setEndTime(endHour * 100 + endMinute);
                        plantime2.setWeek(weekSelect);
                        videoScheduleArray.add(plantime2);
                    } else if (startOverflowDay != 0 && endOverFlowDay != 0) {

                        // The whole window moves to the previous day; e.g. 2:00 to 6:00 with
                        // offset 8 becomes 18:00 to 22:00, with the days shifted one earlier.
                        VideoSchedule plantime1 = new VideoSchedule();
                        plantime1.setStartTime(startHour * 100 + startMinute);
                        plantime1.setEndTime(endHour * 100 + endMinute);
                        plantime1.setWeek(onSetWeekSelect(weekSelect, true));
                        videoScheduleArray.add(plantime1);
                    }
                }

            } else {
                // A negative offset moves hours later. With offset -5, 21:00 becomes 2:00 of the
                // next day, while an end of exactly 24:00 stays on the same day as 2400.
                if (startHour * 100 + startMinute - offsetTime * 100 >= 2400) {

                    startHour = startHour - offsetTime - 24;
                    startOverflowDay = 1;// 起始时间溢出
                } else {
                    startHour = startHour - offsetTime;
                }
                if (endHour * 100 + endMinute - offsetTime * 100 > 2400) {
                    endHour = endHour - offsetTime - 24;
                    endOverFlowDay = 1;// 结束时间溢出
                } else {
                    endHour = endHour - offsetTime;
                }

                // Both ends stay on the same day: days unchanged.
                if ((startOverflowDay == 0) && (endOverFlowDay == 0)) {
                    VideoSchedule plantime1 = new VideoSchedule();
                    plantime1.setStartTime(startHour * 100 + startMinute);
                    plantime1.setEndTime(endHour * 100 + endMinute);
                    plantime1.setWeek(weekSelect);
                    videoScheduleArray.add(plantime1);
                } else if ((startOverflowDay == 0) && (endOverFlowDay != 0)) {
                    // End runs past midnight: e.g. 18:00 to 21:00 with offset -5 gives 23:00 to
                    // 24:00 on the chosen days and 0:00 to 2:00 on the day after each.
                    VideoSchedule plantime1 = new VideoSchedule();
                    plantime1.setStartTime(startHour * 100 + startMinute);
                    plantime1.setEndTime(2400);
                    plantime1.setWeek(weekSelect);
                    videoScheduleArray.add(plantime1);

                    VideoSchedule plantime2 = new VideoSchedule();
                    plantime2.setStartTime(0);
                    plantime2.setEndTime(endHour * 100 + endMinute);
                    plantime2.setWeek(onSetWeekSelect(weekSelect, false));
                    videoScheduleArray.add(plantime2);

                } else if ((startOverflowDay != 0) && (endOverFlowDay != 0)) {

                    // Both ends past midnight: e.g. 20:00 to 22:00 with offset -5 becomes 1:00 to
                    // 3:00, with the days shifted one later.
                    VideoSchedule plantime1 = new VideoSchedule();
                    plantime1.setStartTime(startHour * 100 + startMinute);
                    plantime1.setEndTime(endHour * 100 + endMinute);
                    plantime1.setWeek(onSetWeekSelect(weekSelect, false));
                    videoScheduleArray.add(plantime1);

                }

            }
        }
        return videoScheduleArray;
    }


    private void scheduleFormatEvmevex() {
        // The local variable shadows the field: the shifted list goes to the device while the
        // field keeps the local-time entries.
        ArrayList<VideoSchedule> mVideoScheduleList = subpackageTime(this.mVideoScheduleList, mArea);
        // The plan's header values are fixed; only the channel and the per-day slots depend on the
        // schedule.
        QYSetChannelRecordPan plan = new QYSetChannelRecordPan();
        plan.setChannelID(mCurrentChannelNo);
        plan.setCloud(0); // 不使用云存储
        plan.setCurindex(1);
        plan.setCurstream(50);
        plan.setEnable(1); // 启用本地计划
        plan.setRecStreamscnt(5);
        // Running slot counts per day; each counter both picks the next slot index and sets that
        // day's plan count.
        int mondayCount = 0;
        int tuesdayCount = 0;
        int wednesdayCount = 0;
        int thursdayCount = 0;
        int fridayCount = 0;
        int saturdayCount = 0;
        int sundayCount = 0;
        for (int i = 0; i < mVideoScheduleList.size(); i++) {
            // Times become unpadded H:M text, e.g. 830 gives 8:30, 800 gives 8:0 and 2400 gives
            // 24:0.
            String startTime = mVideoScheduleList.get(i).getStartTime() / 100 + ":"
                    + mVideoScheduleList.get(i).getStartTime() % 100;
            String endTime = mVideoScheduleList.get(i).getEndTime() / 100 + ":"
                    + mVideoScheduleList.get(i).getEndTime() % 100;

            // The day index in getDays() equals the mask bit, 0 Sunday through 6 Saturday. An
            // entry with several days adds one slot to each of them, in list order.
            if ((mVideoScheduleList.get(i).getWeek() & 1 << 1) == 1 << 1) {
                plan.getDays()[1].setPlanTimeCount(mondayCount + 1);
                plan.getDays()[1].getTimes()[mondayCount].setStart(startTime);
                plan.getDays()[1].getTimes()[mondayCount].setEnd(endTime);
                mondayCount++;

            }
            if ((mVideoScheduleList.get(i).getWeek() & 1 << 2) == 1 << 2) {
                plan.getDays()[2].setPlanTimeCount(tuesdayCount + 1);
                plan.getDays()[2].getTimes()[tuesdayCount].setStart(startTime);
                plan.getDays()[2].getTimes()[tuesdayCount].setEnd(endTime);
                tuesdayCount++;
            }
            if ((mVideoScheduleList.get(i).getWeek() & 1 << 3) == 1 << 3) {

                plan.getDays()[3].setPlanTimeCount(wednesdayCount + 1);
                plan.getDays()[3].getTimes()[wednesdayCount].setStart(startTime);
                plan.getDays()[3].getTimes()[wednesdayCount].setEnd(endTime);
                wednesdayCount++;
            }
            if ((mVideoScheduleList.get(i).getWeek() & 1 << 4) == 1 << 4) {
                plan.getDays()[4].setPlanTimeCount(thursdayCount + 1);
                plan.getDays()[4].getTimes()[thursdayCount].setStart(startTime);
                plan.getDays()[4].getTimes()[thursdayCount].setEnd(endTime);
                thursdayCount++;
            }
            if ((mVideoScheduleList.get(i).getWeek() & 1 << 5) == 1 << 5) {
                plan.getDays()[5].setPlanTimeCount(fridayCount + 1);
                plan.getDays()[5].getTimes()[fridayCount].setStart(startTime);
                plan.getDays()[5].getTimes()[fridayCount].setEnd(endTime);
                fridayCount++;
            }
            if ((mVideoScheduleList.get(i).getWeek() & 1 << 6) == 1 << 6) {
                plan.getDays()[6].setPlanTimeCount(saturdayCount + 1);
                plan.getDays()[6].getTimes()[saturdayCount].setStart(startTime);
                plan.getDays()[6].getTimes()[saturdayCount].setEnd(endTime);
                saturdayCount++;
            }
            if ((mVideoScheduleList.get(i).getWeek() & 1 << 0) == 1 << 0) {
                plan.getDays()[0].setPlanTimeCount(sundayCount + 1);
                plan.getDays()[0].getTimes()[sundayCount].setStart(startTime);
                plan.getDays()[0].getTimes()[sundayCount].setEnd(endTime);
                sundayCount++;
            }

        }
        setVideoSchedule(plan);
    }

    private void setVideoSchedule(QYSetChannelRecordPan plan) {
        // On a non-negative result the screen closes and the dialog is dismissed. On a negative
        // one only the dialog goes away, leaving the user on the form with Save hidden.
        mSession.SetChannelRecordPlan(mCurrentChannelNo, plan, new QYSession.OnSetChannelRecordPlan() {
            @Override
            public void on(int data) {
                if (data >= 0) {
                    finish();
                    disMissMyDialog();
                } else {
                    disMissMyDialog();
                }
            }
        });
    }

    /**
     * 转换 </br>
     * 1111111</br>
     * 星座日定义</br>
     * 0 sun</br>
     * 1 mon</br>
     * 2 tus</br>
     * 3 wen</br>
     * 4 thu</br>
     * 5 fri</br>
     * 6 sta
     * 
     * @param week 星期位图
     * @param offset true 向前移一天，false 向后移一天
     * @return 移动后的星期位图
     */
    public static int onSetWeekSelect(int week, boolean offset) {
        // Rotates the seven day bits by one. With true each day moves one earlier and Sunday wraps
        // to Saturday; with false each moves one later and Saturday wraps to Sunday. For example
        // Monday only (2) with true gives 1, Sunday only (1) with true gives 64, and Saturday only
        // (64) with false gives 1.
        Integer result = week;
        int selWeek = 0;
        // Bit 7 is copied unchanged; bits above it are dropped.
        if (Integer.valueOf(result & 1 << 7) == 1 << 7) {
            selWeek += 1 << 7;
        }
        if (Integer.valueOf(result & 1 << 6) == 1 << 6) {
            if (offset) {
                selWeek += 1 << 5;
            } else {
                selWeek += 1 << 0;
            }

        }
        if (Integer.valueOf(result & 1 << 5) == 1 << 5) {
            if (offset) {
                selWeek += 1 << 4;
            } else {
                selWeek += 1 << 6;
            }

        }
        if (Integer.valueOf(result & 1 << 4) == 1 << 4) {
            if (offset) {
                selWeek += 1 << 3;
            } else {
                selWeek += 1 << 5;
            }

        }
        if (Integer.valueOf(result & 1 << 3) == 1 << 3) {
            if (offset) {
                selWeek += 1 << 2;
            } else {
                selWeek += 1 << 4;
            }

        }
        if (Integer.valueOf(result & 1 << 2) == 1 << 2) {
            if (offset) {
                selWeek += 1 << 1;
            } else {
                selWeek += 1 << 3;
            }

        }
        if (Integer.valueOf(result & 1 << 1) == 1 << 1) {
            if (offset) {
                selWeek += 1 << 0;
            } else {
                selWeek += 1 << 2;
            }

        }
        if (Integer.valueOf(result & 1 << 0) == 1 << 0) {
            if (offset) {
                selWeek += 1 << 6;
            } else {
                selWeek += 1 << 1;
            }

        }

        return selWeek;
    }

}
