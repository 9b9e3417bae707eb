/*
 * Shows and controls one thermostat: it reads a DeviceInfoBean from the launching intent, draws
 * its Pct503ParameterBean (room temperature, humidity, running flags, system, fan and hold/away
 * state) in initData, and sends the user's choices to the device through DeviceCommander. Replies
 * arrive in getMessage, which stores fresh parameters, limits and away set points, then redraws
 * either directly through initData or by posting a code to mHandler. The set-point arrows post
 * ADD/SUB messages that change the shown text at once; a 500 ms debounce then posts SET, which
 * turns the text back into hundredths of a degree, keeps the dead band and sends both set points.
 * Timers poll status every five minutes and away temperatures every 30 seconds while away. The
 * isChange flag stops a refresh from overwriting a value the user has just edited.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.KeyboardHelper;
import com.app.owon.util.ToastUtil;
import com.app.owon.util.ValueTable;
import com.app.owon.hvac.view.SetToTextView;
import com.app.owon.widget.AppManager;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.PCT503QueryAwayTempBean;
import owon.sdk.entity.PCT503QueryScheduleColumnNameBean;
import owon.sdk.entity.PCT503QuerySystemModeBean;
import owon.sdk.entity.PCT503QueryTempLimitBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

/**
 * Serves as the click listener for every button, arrow and drop-down item. It is also the focus
 * listener for the editable title and a touch listener that consumes nothing. Most UI work that
 * follows a device reply or a debounced edit runs through mHandler.
 */
public class Thermostat502Activity extends BaseActionBarActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * These are screen states handed to setCurrentState and initAnimation, not device mode values.
     * The device modes read in initData are 0 off, 1 auto, 3 cool, 4 heat and 5 emergency heat, so
     * COOLING (0) and device mode 0 mean different things.
     */
    public static final int COOLING = 0;
    public static final int HEATING = 1;
    public static final int OFF = 2;
    public static final int EMERGENCY_HEAT = 3;
    public static final int AUTO = 4;
    /**
     * These are mHandler message codes. ADD and SUB move the right-hand set point, ADD_LEFT and
     * SUB_LEFT move the left-hand (heat) one, and SET sends the debounced result to the device.
     */
    private static final int ADD = 11;
    private static final int SUB = 22;
    private static final int SET = 33;
    private static final int ADD_LEFT = 44;
    private static final int SUB_LEFT = 55;
    private ViewGroup mMainView;
    private View modeBtn;
    private View systemBtn;
    private View fanBtn;
    private View scheduleBtnl;
    private View awaysettingBtn;
    private View modeDrop;
    private View systemDrop;
    private View fanDrop;
    private View modeArrow;
    private View systemArrow;
    private View fanArrow;
    private View heatingIcon;
    private View coolingIcon;
    private View fanIcon;
    private View btnHold;
    private View ovalBackGround;
    private View ovalBackGround_left;
    private TextView modeIntent;
    private TextView systemIntent;
    private TextView fanIntent;
    private TextView modePopFllowing;
    private TextView modePopHold;
    private TextView modePopAway;
    private TextView systemPopHeat;
    private TextView systemPopCool;
    private TextView systemPopOff;
    private TextView systemPopEmergency_heat;
    private TextView systemPopAuto;
    private TextView fanPopAuto;
    private TextView fanPopCircle;
    private TextView fanPopOpen;
    private TextView temperatureValue;
    private TextView temperatureValueUnit;
    private SetToTextView setToTemperatureValue;
    private SetToTextView setToTemperatureValue_left;
    private TextView setToTextView;
    private TextView setToTextView_left;
    private TextView mHumidity;
    private TextView mTitleTextView;
    private DeviceInfoBean mDeviceInfoBean;
    private Pct503ParameterBean mPct503ParameterBean;
    private View divideline1;
    private View divideline2;
    private View divideline3;
    private View system_droplayout;
    /**
     * sysTypeCfg and ctrlSeqOfOper choose which system-mode items the drop-down offers. They keep
     * these defaults (heat and off only) until a message 1083 reply overwrites them.
     */
    private int sysTypeCfg = 0;
    private int ctrlSeqOfOper = 2;
    private ImageView upArrow;
    private ImageView downArrow;
    private View tempcontrol_left;
    private ImageView upArrow_left;
    private ImageView downArrow_left;
    /**
     * These are temperature limits in hundredths of a degree; 3000 is 30.0. The arrow handlers
     * divide them by 100 with integer division, so 3050 would also become 30. Message 1084
     * replaces them with device values.
     */
    private int maxHeat = 3000;
    private int minHeat = 700;
    private int maxCool = 3300;
    private int minCool = 1600;
    /**
     * The dead band is in tenths of a degree: 20 is 2.0 in the Celsius arrow logic, 200 hundredths
     * in SET, and 4 display steps in the Fahrenheit arrow logic (20/5).
     */
    private int deadBand = 20;
    /**
     * These are the away set points in hundredths, shown while occupancy is 0. 2000 is shown as
     * 20.0 and 3000 as 30.0. Message 1085 replaces them.
     */
    private int awayHeat = 2000;
    private int awayCool = 3000;
    private AnimationDrawable upAnimation;
    private AnimationDrawable downAnimation;
    private AnimationDrawable upAnimation_left;
    private AnimationDrawable downAnimation_left;
    /**
     * When false, the "following" item in the mode drop-down is disabled. It is set from the
     * schedule column-name reply (message 1094).
     */
    private boolean hasschedule = true;
    /**
     * This mirrors the title editor's focus. While it is true, initData does not overwrite the
     * title with the stored name.
     */
    private boolean hasFocus = false;
    /**
     * This records which arrow pair was pressed last. In auto mode, SET keeps that side's value
     * and moves the other side to restore the dead band.
     */
    private boolean chooseleft = false;
    private Timer mTempTimer;
    private TimerTask mTempTask;
    /**
     * The isUpdateTemp ticker counts seconds since the last arrow press. Once the count passes 3,
     * isChange is cleared so that status refreshes may redraw the set points again.
     */
    private int mCountIsUpdate=0;
    private long startTime=0;
    private long endTime=0;
    private long moveTime=0;
    private int sub=0;
    private int add=0;
    private boolean isTouch=false;
    /**
     * This is true from an arrow press until about four idle seconds pass or message 40016
     * arrives. While it is true, initData leaves the set-point text alone, so a status push cannot
     * undo an edit that is still being debounced.
     */
    private boolean isChange=false;
    private boolean sendLoadingFlag=true;
    private boolean sendLoadingFlag1=true;
    private boolean sendLoadingFlag2=true;
    private boolean sendLoadingFlag3=true;
    /**
     * This guards the rename request. It is set when renameDevice is sent and cleared by the 1012
     * reply, so losing focus several times does not send duplicates.
     */
    private boolean isUpdate=false;
    private Timer mIsUpdateTimer;
    private TimerTask mIsUpdateTask;
    /**
     * This periodic task re-queries the device status every five minutes. It is stopped by
     * isUpdateStatusClose in onDestroy and on back press.
     */
    private Timer mUpdateStatusTimer;
    private TimerTask mUpdateStatusTask;
    /**
     * This runs while the screen is visible: it is started in onResume and cancelled in onStop. It
     * polls away temperatures only when occupancy is 0.
     */
    private Timer mAwayTimer;
    private SettingsStore mSharePreferenceUtil;

    @Override
    public View setMainContainer() {
        // This method creates the command helper and the preference store and inflates the layout.
        // It is also the only code that runs before findView and sets mDeviceInfoBean, which
        // findView reads for the title text.
        mowonsdkutil = new DeviceCommander(this);
        mSharePreferenceUtil = new SettingsStore(getContext(), "owon_info");
        mMainView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hvac_thermostat_502, null);
        // 取出传递过来的Bean
        mDeviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra("divice_info");
        return mMainView;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are looked up and listeners attached before initData writes to
        // them. A bean that arrives without parameters is reloaded from the local database by IEEE
        // address, so initData has a Pct503ParameterBean to read.
        super.onCreate(savedInstanceState);
        findView();
        initButton();
        if (mDeviceInfoBean != null) {
            if(mDeviceInfoBean.getDeviceParameter() == null){
                DeviceDatabase beanDAO = DeviceDatabase.getInstance(this);
                beanDAO.openDatabase();
                mDeviceInfoBean = beanDAO.findInfo502ByIeee(mDeviceInfoBean.getIeee());
                beanDAO.closeDatabase();
            }
            initData();
        }
        // The edit-activity ticker starts here so that isChange can time out. The five-minute
        // status poll first fires five minutes after creation, because onResume already asks for
        // status right away.
        initDialog();
        isUpdateTemp();
        isUpdateStatus();

    }

    @Override
    protected void onResume() {
        // 通知面板更新
        if (mDeviceInfoBean != null) {
            // Each return to the screen asks for fresh status and restarts the away poll. The
            // loading dialog stays up until a reply handler dismisses it.
            mowonsdkutil.queryStatus(mDeviceInfoBean);
            initAwayTimer();
        }
        super.showMyDialog();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The away poll is tied to visibility. The set-point debounce and the status timers keep
        // running until onDestroy.
        cancleAwayTimer();
    }

    @Override
    protected void onDestroy() {
        isUpdateTempClose();
        isUpdateStatusClose();
        super.onDestroy();
    }


    /**
     * This debounces set-point edits. Each arrow press cancels the pending task and schedules a
     * new one 500 ms later, so only the last press in a burst posts SET. For example, three taps
     * 200 ms apart give one SET about 500 ms after the third tap. The task clears mTempTimer,
     * which initData checks before it redraws the room temperature.
     */
    public void handleTempTimer() {

        if (mTempTimer != null) {
            mTempTimer.cancel();
            mTempTimer = null;
        }
        if (mTempTask != null) {
            mTempTask.cancel();
            mTempTask = null;
        }
        mTempTask = new TimerTask() {

            @Override
            public void run() {

                mHandler.sendEmptyMessage(SET);
                if (mTempTimer != null) {
                    mTempTimer.cancel();
                    mTempTimer = null;
                }
            }
        };
        mTempTimer = new Timer();
        mTempTimer.schedule(mTempTask, 500);
    }

    /**
     * This starts a one-second ticker that runs for the life of the screen. The arrow handlers
     * reset mCountIsUpdate to 0; after four ticks without a press (count 4 > 3) isChange becomes
     * false, so an edit is protected from refreshes for roughly four seconds.
     */
    public void isUpdateTemp() {
        if (mIsUpdateTimer != null) {
            mIsUpdateTimer.cancel();
            mIsUpdateTimer = null;
        }
        if (mIsUpdateTask != null) {
            mIsUpdateTask.cancel();
            mIsUpdateTask = null;
        }
        mIsUpdateTask = new TimerTask() {

            @Override
            public void run() {
                // This runs on the Timer thread and only touches the counter and the flag; it does
                // no view work.
                mCountIsUpdate++;
                if(mCountIsUpdate>3){
                    isChange=false;
                }
            }
        };
        mIsUpdateTimer = new Timer();
        mIsUpdateTimer.schedule(mIsUpdateTask, 0,1000);
    }

    /**
     * This stops both the edit ticker and any pending debounced SET. After this call, a press that
     * was already made but not yet sent is dropped.
     */
    public void isUpdateTempClose() {
        if (mIsUpdateTimer != null) {
            mIsUpdateTimer.cancel();
            mIsUpdateTimer = null;
        }
        if (mIsUpdateTask != null) {
            mIsUpdateTask.cancel();
            mIsUpdateTask = null;
        }
        if (mTempTimer != null) {
            mTempTimer.cancel();
            mTempTimer = null;
        }
        if (mTempTask != null) {
            mTempTask.cancel();
            mTempTask = null;
        }
    }

    /**
     * The first run and each later run are five minutes apart. Replies to queryStatus come back
     * through getMessage like any other status reply.
     */
    public void isUpdateStatus() {
        if (mUpdateStatusTimer != null) {
            mUpdateStatusTimer.cancel();
            mUpdateStatusTimer = null;
        }
        if (mUpdateStatusTask != null) {
            mUpdateStatusTask.cancel();
            mUpdateStatusTask = null;
        }
        mUpdateStatusTask = new TimerTask() {

            @Override
            public void run() {
                if (mDeviceInfoBean != null) {
                    mowonsdkutil.queryStatus(mDeviceInfoBean);
                }
            }
        };
        mUpdateStatusTimer = new Timer();
        mUpdateStatusTimer.schedule(mUpdateStatusTask, 5 * 60 * 1000,5 * 60 * 1000);
    }

    public void isUpdateStatusClose() {
        if (mUpdateStatusTimer != null) {
            mUpdateStatusTimer.cancel();
            mUpdateStatusTimer = null;
        }
        if (mUpdateStatusTask != null) {
            mUpdateStatusTask.cancel();
            mUpdateStatusTask = null;
        }
    }


    // 初始化对话框
    private void initDialog() {

    }

    // 初始化内容
    private void initData() {
        // The left (heat) control starts hidden on every redraw. Only initAnimation with AUTO
        // shows it again, and it runs later in this method through setCurrentState, so the hide
        // must stay before that call.
        tempcontrol_left.setVisibility(View.GONE);
        setToTextView.setText(R.string.text_setto);
        setToTextView_left.setText(R.string.text_setto);
        // 初始化标题栏
        if (!hasFocus) {
            // While the user is editing the title, a refresh must not replace the half-typed name.
            setActionBarTitle(mDeviceInfoBean.getName(), true);
        }
        // 取出温控面板参数
        if (mDeviceInfoBean != null)
            mPct503ParameterBean = (Pct503ParameterBean) mDeviceInfoBean.getDeviceParameter();
        // 对最上方环境温度值赋值
        if(mTempTimer==null){
            // The ambient value is skipped while a debounced SET is pending. The reading is
            // divided by 10 and then by 10.0; for an integer reading, 2345 becomes 234 and then
            // 23.4, so the hundredths digit is dropped. In non-Celsius display mode the same
            // Celsius value goes through ValueTable.toCode and is shown with ℉.
            if (mPct503ParameterBean.getDisplayMode() == 0) {
                temperatureValue.setText((mPct503ParameterBean.getLocalTemp() / 10 / 10.0) + " ");
                temperatureValueUnit.setText("℃");
            } else {
                temperatureValue.setText("" + ValueTable.toCode(mPct503ParameterBean.getLocalTemp() / 10 / 10.0));
                temperatureValueUnit.setText("℉");
            }
        }

        int running = mPct503ParameterBean.getRunning();
        // The humidity is in hundredths of a percent, rounded half up by adding 50 before the
        // integer division: 4550 gives 46 and 4549 gives 45.
        int humidity = (mPct503ParameterBean.getHumidity() + 50) / 100;
        mHumidity.setText(humidity + "%");
        // 判断是否工作，和状态
        if(running==0){
            coolingIcon.setVisibility(View.GONE);
            heatingIcon.setVisibility(View.GONE);
            setCurrentState(OFF);
        }else if(((running & (0x01 << 0)) == (0x01 << 0))||((running & (0x01 << 3)) == (0x01 << 3))){
            coolingIcon.setVisibility(View.GONE);
            heatingIcon.setVisibility(View.VISIBLE);
            setCurrentState(HEATING);
        }else if(((running & (0x01 << 1)) == (0x01 << 1))||((running & (0x01 << 4)) == (0x01 << 4))){
            coolingIcon.setVisibility(View.VISIBLE);
            heatingIcon.setVisibility(View.GONE);
            setCurrentState(COOLING);
        }else{
            coolingIcon.setVisibility(View.GONE);
            heatingIcon.setVisibility(View.GONE);
            setCurrentState(OFF);
        }
        if ((running & (0x01 << 2))==(0x01 << 2)){
            fanIcon.setVisibility(View.VISIBLE);
        }else {
            fanIcon.setVisibility(View.GONE);
        }
        // The hold button is shown only while a heating or cooling icon is visible, so it depends
        // on the branch above running first.
        if(heatingIcon.getVisibility()==View.GONE&&coolingIcon.getVisibility()==View.GONE){
            btnHold.setVisibility(View.GONE);
        }else{
            btnHold.setVisibility(View.VISIBLE);
        }
        int mode = mPct503ParameterBean.getMode();
        // Modes above 1 (cool 3, heat 4, emergency heat 5) use only the right-hand value: it is
        // the cool set point in mode 3 and the heat set point in modes 4 and 5. Auto (1) fills
        // both sides, and any other value (off) hides the arrows and the set point. The text is
        // written only when isChange is false.
        if (mode > 1) {
            modeBtn.setEnabled(true);
            setToTemperatureValue.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            if (mPct503ParameterBean.getDisplayMode() == 0) {
                if (!isChange) {
                    if (mode == 3) {
                        setToTemperatureValue.setText((mPct503ParameterBean.getCoolTemper() / 10 / 10.0) + " ");
                    } else if (mode == 4 || mode == 5) {
                        setToTemperatureValue.setText((mPct503ParameterBean.getHeatTemper() / 10 / 10.0) + " ");
                    }
                }
            } else {
                if (!isChange) {
                    if (mode == 3) {
                        setToTemperatureValue.setText("" + ValueTable.toCode(mPct503ParameterBean.getCoolTemper() / 10 / 10.0));

                       } else if (mode == 4 || mode == 5) {
                        setToTemperatureValue.setText("" + ValueTable.toCode(mPct503ParameterBean.getHeatTemper() / 10 / 10.0));
                    }
                }

            }

        } else if(mode==1){
            modeBtn.setEnabled(true);
            setToTemperatureValue.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            if (mPct503ParameterBean.getDisplayMode() == 0) {
                if (!isChange) {
                    setToTemperatureValue.setText((mPct503ParameterBean.getCoolTemper() / 10 / 10.0) + " ");
                    setToTemperatureValue_left.setText((mPct503ParameterBean.getHeatTemper() / 10 / 10.0) + " ");
                }
            } else {
                if (!isChange) {
                    setToTemperatureValue.setText("" + ValueTable.toCode(mPct503ParameterBean.getCoolTemper() / 10 / 10.0));
                    setToTemperatureValue_left.setText("" + ValueTable.toCode(mPct503ParameterBean.getHeatTemper() / 10 / 10.0));
                }
            }
        }else {
            modeBtn.setEnabled(false);
            upArrow.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
            setToTemperatureValue.setVisibility(View.GONE);
        }
        // The system label follows the mode, and its colour shows whether that mode is actually
        // running. Heat and emergency heat turn red when heating bits are set, and cool turns blue
        // when cooling bits are set. Auto prefers red over blue, and anything else stays white.
        int systemString = R.string.text_off;
        if (mode == 4) {
            systemString = R.string.text_heat;
            if(((running & (0x01 << 0)) == (0x01 << 0))||((running & (0x01 << 3)) == (0x01 << 3))){
                systemIntent.setTextColor(getResources().getColor(R.color.red));
            }else{
                systemIntent.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (mode == 5) {
            systemString = R.string.text_emrgency_heat;
            if(((running & (0x01 << 0)) == (0x01 << 0))||((running & (0x01 << 3)) == (0x01 << 3))) {
                systemIntent.setTextColor(getResources().getColor(R.color.red));
            }else{
                systemIntent.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (mode == 3) {
            systemString = R.string.text_cool;
            if(((running & (0x01 << 1)) == (0x01 << 1))||((running & (0x01 << 4)) == (0x01 << 4))) {
                systemIntent.setTextColor(getResources().getColor(R.color.blue_0195ff));
            }else{
                systemIntent.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (mode == 0) {
            systemString = R.string.text_off;
            systemIntent.setTextColor(getResources().getColor(R.color.white));
        } else if (mode == 1) {
            systemString = R.string.text_auto;
            if(((running & (0x01 << 0)) == (0x01 << 0))||((running & (0x01 << 3)) == (0x01 << 3))) {
                systemIntent.setTextColor(getResources().getColor(R.color.red));
            }else{
                if(((running & (0x01 << 1)) == (0x01 << 1))||((running & (0x01 << 4)) == (0x01 << 4))) {
                    systemIntent.setTextColor(getResources().getColor(R.color.blue_0195ff));
                }else{
                    systemIntent.setTextColor(getResources().getColor(R.color.white));
                }
            }
            }
        systemIntent.setText(systemString);
        // Fan modes map as 4 on, 5 circle and 6 auto; any other value shows the none string.
        int fanString = R.string.none;
        if (mPct503ParameterBean.getFanMode() == 4) {
            fanString = R.string.on;
        } else if (mPct503ParameterBean.getFanMode() == 5) {
            fanString = R.string.text_circle;
        } else if (mPct503ParameterBean.getFanMode() == 6) {
            fanString = R.string.text_auto;
        }
        fanIntent.setText(fanString);
        fanIntent.setTextColor(getResources().getColor(R.color.white));
        int hold = mPct503ParameterBean.getHold();
        int hour = mPct503ParameterBean.getHoldDuration();
        int occupancy=mPct503ParameterBean.getOccupancy();
        int sysIntenttext = R.string.none;
        // Away (occupancy 0) overrides the rest of the display. It disables and greys the system
        // button, forces the dual auto layout with cool/heat labels, makes the arrows invisible,
        // and shows the away set points awayCool and awayHeat instead of the live ones, for
        // example 3000 shown as 30.0.
        if (occupancy == 0) {
            sysIntenttext = R.string.text_away;
            setToTextView.setText(R.string.text_coolto);
            setToTextView_left.setText(R.string.text_heatto);
            systemBtn.setEnabled(false);
            systemIntent.setTextColor(Color.GRAY);
            initAnimation(AUTO, mPct503ParameterBean.getRunning());
            upArrow.setVisibility(View.INVISIBLE);
            downArrow.setVisibility(View.INVISIBLE);
            upArrow_left.setVisibility(View.INVISIBLE);
            downArrow_left.setVisibility(View.INVISIBLE);
            ovalBackGround.setVisibility(View.INVISIBLE);
            if (mPct503ParameterBean.getDisplayMode() == 0) {
                setToTemperatureValue.setText((awayCool / 10 / 10.0) + " ");
                setToTemperatureValue_left.setText((awayHeat / 10 / 10.0) + " ");
            } else {
                    setToTemperatureValue.setText("" + ValueTable.toCode(awayCool / 10 / 10.0));
                    setToTemperatureValue_left.setText("" + ValueTable.toCode(awayHeat / 10 / 10.0));
            }
        } else {
            // Outside away, the hold label depends on the hold state. A hold with duration 65535
            // reads as manual, any other hold as boost, and hold 0 as the schedule. The right-hand
            // arrows return only when the system is not off.
            if(mode!=0){
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                ovalBackGround.setVisibility(View.VISIBLE);
            }
            upArrow_left.setVisibility(View.VISIBLE);
            downArrow_left.setVisibility(View.VISIBLE);
            systemBtn.setEnabled(true);
            if (hold == 1 && hour == 65535) {
                sysIntenttext = R.string.pct502_manual;
            }else if(hold==1){
                sysIntenttext = R.string.pct502_boost;
            } else if(hold == 0){
                sysIntenttext = R.string.pct502_sch2;
            }
        }
        modeIntent.setText(sysIntenttext);
    }

    private void findView() {
        modeBtn = findViewById(R.id.thermostat_mode_container);
        systemBtn = findViewById(R.id.thermostat_system_container);
        fanBtn = findViewById(R.id.thermostat_fan_container);
        modeDrop = findViewById(R.id.thermostat_mode_drop);
        systemDrop = findViewById(R.id.thermostat_system_drop);
        fanDrop = findViewById(R.id.thermostat_fan_drop);
        modeArrow = findViewById(R.id.thermostat_mode_arrow);
        systemArrow = findViewById(R.id.thermostat_system_arrow);
        fanArrow = findViewById(R.id.thermostat_fan_arrow);
        heatingIcon = findViewById(R.id.thermostat_heating_btn);
        coolingIcon = findViewById(R.id.thermostat_cooling_btn);
        fanIcon=findViewById(R.id.ththermostat_fan_btn);
        btnHold = findViewById(R.id.thermostat_btnhold);
        ovalBackGround = findViewById(R.id.thermostat_top_right_center);
        ovalBackGround_left = findViewById(R.id.thermostat_top_right_center_left);
        modeIntent = (TextView) findViewById(R.id.thermostat_mode_intent);
        systemIntent = (TextView) findViewById(R.id.thermostat_system_intent);
        fanIntent = (TextView) findViewById(R.id.thermostat_fan_intent);
        modePopFllowing = (TextView) findViewById(R.id.thermostat_pop_mode_fllowing);
        modePopHold = (TextView) findViewById(R.id.thermostat_pop_mode_hold);
        modePopAway = (TextView) findViewById(R.id.thermostat_pop_mode_away);
        systemPopHeat = (TextView) findViewById(R.id.thermostat_pop_system_heat);
        systemPopCool = (TextView) findViewById(R.id.thermostat_pop_system_cool);
        systemPopOff = (TextView) findViewById(R.id.thermostat_pop_system_off);
        systemPopEmergency_heat = (TextView) findViewById(R.id.thermostat_pop_system_emergency_heat);
        systemPopAuto = (TextView) findViewById(R.id.thermostat_pop_system_atuo);
        fanPopAuto = (TextView) findViewById(R.id.thermostat_pop_fan_auto);
        fanPopCircle = (TextView) findViewById(R.id.thermostat_pop_fan_circle);
        fanPopOpen = (TextView) findViewById(R.id.thermostat_pop_fan_on);
        temperatureValue = (TextView) findViewById(R.id.thermostat_temperature_value);
        temperatureValueUnit = (TextView) findViewById(R.id.thermostat_temperature_value_unit);
        setToTextView=(TextView)findViewById(R.id.thermostat_setto_textview);
        setToTextView_left=(TextView)findViewById(R.id.thermostat_setto_textview_left);
        setToTemperatureValue = (SetToTextView) findViewById(R.id.thermostat_temperature_value_set);
        setToTemperatureValue_left=(SetToTextView)findViewById(R.id.thermostat_temperature_value_set_left);
        awaysettingBtn = findViewById(R.id.thermostat_awaysetting_btn);
        scheduleBtnl = findViewById(R.id.thermostat_schedule_btn);
        divideline1 = findViewById(R.id.thermostat_pop_system_divideline1);
        divideline2 = findViewById(R.id.thermostat_pop_system_divideline2);
        divideline3 = findViewById(R.id.thermostat_pop_system_divideline3);
        system_droplayout = findViewById(R.id.thermostat_system_drop_layout);
        upArrow=(ImageView)findViewById(R.id.thermostat_animation_up);
        downArrow =(ImageView)findViewById(R.id.thermostat_animation_down);
        tempcontrol_left=findViewById(R.id.thermostat_tempcontrol_left);
        upArrow_left=(ImageView)findViewById(R.id.thermostat_animation_up_left);
        downArrow_left =(ImageView)findViewById(R.id.thermostat_animation_down_left);
        mHumidity=(TextView)findViewById(R.id.thermostat_humidity_value);
        mTitleTextView=(TextView)findViewById(R.id.title_tv);
        // This reads mDeviceInfoBean, so setMainContainer must have filled it from the intent
        // before onCreate calls findView.
        mTitleTextView.setText(mDeviceInfoBean.getName());
    }

    private void initButton() {
        modeBtn.setOnClickListener(this);
        systemBtn.setOnClickListener(this);
        fanBtn.setOnClickListener(this);
        modePopFllowing.setOnClickListener(this);
        modePopHold.setOnClickListener(this);
        modePopAway.setOnClickListener(this);
        systemPopHeat.setOnClickListener(this);
        systemPopCool.setOnClickListener(this);
        systemPopOff.setOnClickListener(this);
        systemPopEmergency_heat.setOnClickListener(this);
        systemPopAuto.setOnClickListener(this);
        fanPopAuto.setOnClickListener(this);
        fanPopCircle.setOnClickListener(this);
        fanPopOpen.setOnClickListener(this);
        upArrow.setOnClickListener(this);
        downArrow.setOnClickListener(this);
        upArrow_left.setOnClickListener(this);
        downArrow_left.setOnClickListener(this);
        awaysettingBtn.setOnClickListener(this);
        scheduleBtnl.setOnClickListener(this);
        // The back icon also routes through onClick, where it stops the timers before finishing.
        findViewById(R.id.left_iv).setOnClickListener(this);
    }


    /**
     * Every call first resets both set-point labels to white and both ovals to grey. A side is
     * then recoloured only when its running bit is set, so an idle heat mode shows red arrows but
     * a white set point. Frame animations already running are stopped and restarted on the new
     * drawables. The first time, AnimationStarter is posted to the view so that start() runs from
     * the view's message queue rather than inside this call.
     */
    private void initAnimation(int currentState,int running) {
        tempcontrol_left.setVisibility(View.GONE);
        setToTemperatureValue.setTextColor(getResources().getColor(R.color.white));
        setToTextView.setTextColor(getResources().getColor(R.color.white));
        ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_grey);
        setToTemperatureValue_left.setTextColor(getResources().getColor(R.color.white));
        setToTextView_left.setTextColor(getResources().getColor(R.color.white));
        ovalBackGround_left.setBackgroundResource(R.drawable.thermostat_oval_grey);
        // Heating and emergency heat share the red arrows and colour the ambient reading only
        // while bit 0 or 3 is set.
        if ((currentState == HEATING)||(currentState==EMERGENCY_HEAT)) {
            if(((running & (0x01 << 0)) == (0x01 << 0))||((running & (0x01 << 3)) == (0x01 << 3))){
                setToTemperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                setToTextView.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_red);
                temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            }
            if (upAnimation != null) {

                if (upAnimation.isRunning()) {
                    upAnimation.stop();
                    downAnimation.stop();
                }
                upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                upAnimation.start();
                downAnimation.start();
            }
            else {
                upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();

                downArrow.post(new AnimationStarter());
            }
        } else if (currentState == COOLING) {
            if(((running & (0x01 << 1)) == (0x01 << 1))||((running & (0x01 << 4)) == (0x01 << 4))){
                setToTemperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                setToTextView.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
                temperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                temperatureValueUnit.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            }
            if (upAnimation != null) {

                if (upAnimation.isRunning()) {
                    upAnimation.stop();
                    downAnimation.stop();
                }
                upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                upAnimation.start();
                downAnimation.start();

            }
            else {
                upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();

                downArrow.post(new AnimationStarter());

            }
        } else if (currentState == OFF) {

            if (upAnimation != null) {

                if (upAnimation.isRunning()) {
                    upAnimation.stop();
                    downAnimation.stop();
                }
                upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                upAnimation.start();
                downAnimation.start();
            }
            else {
                upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();

                downArrow.post(new AnimationStarter());
            }
        } else if (currentState == AUTO) {
            if(((running & (0x01 << 0)) == (0x01 << 0))||((running & (0x01 << 3)) == (0x01 << 3))){
                setToTemperatureValue_left.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                setToTextView_left.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                ovalBackGround_left.setBackgroundResource(R.drawable.thermostat_oval_red);
                temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            }else{
                if(((running & (0x01 << 1)) == (0x01 << 1))||((running & (0x01 << 4)) == (0x01 << 4))){
                    setToTemperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                    setToTextView.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                    ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
                    temperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                    temperatureValueUnit.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                }
            }

            setToTextView.setText(R.string.text_coolto);
            setToTextView_left.setText(R.string.text_heatto);
            tempcontrol_left.setVisibility(View.VISIBLE);
            if (upAnimation != null) {
                if (upAnimation.isRunning()) {
                    upAnimation.stop();
                    downAnimation.stop();
                }
                if(((running & (0x01 << 1)) == (0x01 << 1))||((running & (0x01 << 4)) == (0x01 << 4))){
                    upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                    downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
                }else{
                    upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                    downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                }
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                upAnimation.start();
                downAnimation.start();
            }
            else {
                if(((running & (0x01 << 1)) == (0x01 << 1))||((running & (0x01 << 4)) == (0x01 << 4))){
                    upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                    downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
                }else{
                    upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                    downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                }
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                downArrow.post(new AnimationStarter());
            }
            if (upAnimation_left != null) {
                if (upAnimation_left.isRunning()) {
                    upAnimation_left.stop();
                    downAnimation_left.stop();
                }
                if(((running & (0x01 << 0)) == (0x01 << 0))||((running & (0x01 << 3)) == (0x01 << 3))){
                    upArrow_left.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                    downArrow_left.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                }else{
                    upArrow_left.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                    downArrow_left.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                }
                upAnimation_left = (AnimationDrawable) upArrow_left.getDrawable();
                downAnimation_left = (AnimationDrawable) downArrow_left.getDrawable();
                upAnimation_left.start();
                downAnimation_left.start();
            }
            else {
                if(((running & (0x01 << 0)) == (0x01 << 0))||((running & (0x01 << 3)) == (0x01 << 3))){
                    upArrow_left.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                    downArrow_left.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                }else{
                    upArrow_left.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                    downArrow_left.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                }
                upAnimation_left = (AnimationDrawable) upArrow_left.getDrawable();
                downAnimation_left = (AnimationDrawable) downArrow_left.getDrawable();
                downArrow_left.post(new AnimationStarter());
            }

        }
    }

    /**
     * This copies the chosen item's text into the target label and closes every drop-down. The
     * schedule string is re-read from resources, but either way the label ends up showing the same
     * text.
     */
    public void changeText(TextView target, TextView source) {
        if (source.getText().equals(getString(R.string.pct502_sch2))) {
            target.setText(getResources().getString(R.string.pct502_sch2));
            dismissAllPop();

        } else {
            target.setText(source.getText());
            dismissAllPop();
        }
    }

    /**
     * This closes all three drop-downs and clears the selected state of their buttons and arrows.
     * Every item click and every arrow press calls it first.
     */
    private void dismissAllPop() {
        modeDrop.setVisibility(View.GONE);
        systemDrop.setVisibility(View.GONE);
        fanDrop.setVisibility(View.GONE);
        modeBtn.setSelected(false);
        modeArrow.setSelected(false);
        systemBtn.setSelected(false);
        systemArrow.setSelected(false);
        fanBtn.setSelected(false);
        fanArrow.setSelected(false);
    }

    /**
     * This opens or closes one drop-down. Opening one closes the other two and marks only its own
     * button and arrow as selected. Each drop-down highlights the item that matches the current
     * device value by setting it pressed.
     */
    private void changeSelect(int id, boolean selected) {

        switch (id) {
            case R.id.thermostat_mode_container:
                if (selected) {
                    modeDrop.setVisibility(View.VISIBLE);
                    // The mode drop-down re-reads the parameter bean from mDeviceInfoBean, so it
                    // reflects the latest stored reply. Following is enabled only when a schedule
                    // exists. Hold is disabled while away if a schedule exists, and stays enabled
                    // while away without one.
                    mPct503ParameterBean = (Pct503ParameterBean) mDeviceInfoBean
                            .getDeviceParameter();
                    modePopFllowing.setEnabled(true);
                    modePopHold.setEnabled(true);
                    if(hasschedule){
                        modePopFllowing.setEnabled(true);
                    }else{
                        modePopFllowing.setEnabled(false);
                    }if(mPct503ParameterBean.getOccupancy()==0){
                        if(hasschedule) {
                            modePopHold.setEnabled(false);
                        }
                    }else{
                        modePopHold.setEnabled(true);
                    }
                    systemDrop.setVisibility(View.GONE);
                    fanDrop.setVisibility(View.GONE);
                    modeBtn.setSelected(selected);
                    modeArrow.setSelected(selected);
                    systemBtn.setSelected(!selected);
                    systemArrow.setSelected(!selected);
                    fanBtn.setSelected(!selected);
                    fanArrow.setSelected(!selected);
                    int hold = mPct503ParameterBean.getHold();
                    int hour = mPct503ParameterBean.getHoldDuration();
                    // The highlight shows away when occupancy is 0, following when hold is 0, and
                    // hold otherwise.
                    if (mPct503ParameterBean.getOccupancy() == 0) {
                        modePopFllowing.setPressed(false);
                        modePopAway.setPressed(true);
                        modePopHold.setPressed(false);
                    }
                    else {
                        if (hold == 0) {
                            modePopFllowing.setPressed(true);
                            modePopAway.setPressed(false);
                            modePopHold.setPressed(false);
                        } else {
                            modePopFllowing.setPressed(false);
                            modePopAway.setPressed(false);
                            modePopHold.setPressed(true);
                        }
                    }
                } else {
                    modeDrop.setVisibility(View.GONE);
                    modeBtn.setSelected(selected);
                    modeArrow.setSelected(selected);
                }
                break;
            case R.id.thermostat_system_container:
                if (selected) {
                    modeDrop.setVisibility(View.GONE);
                    systemDrop.setVisibility(View.VISIBLE);
                    fanDrop.setVisibility(View.GONE);
                    modeBtn.setSelected(!selected);
                    modeArrow.setSelected(!selected);
                    systemBtn.setSelected(selected);
                    systemArrow.setSelected(selected);
                    fanBtn.setSelected(!selected);
                    fanArrow.setSelected(!selected);
                    int mode = mPct503ParameterBean.getMode();
                    system_droplayout.setVisibility(View.GONE);
                    Log.e("memeda","memeda visibility"+system_droplayout.getVisibility());
                    // The offered system modes depend on bit 4 (0x10) of sysTypeCfg and on
                    // ctrlSeqOfOper. With the bit clear, values 0–1 give cool/off, 2–3 give
                    // heat/off, and any other value gives heat/cool/off/auto. With the bit set, 4
                    // gives heat/cool/off/auto and any other value adds emergency heat. For the
                    // defaults 0 and 2, only heat and off appear.
                    if((sysTypeCfg&0x10)==0){
                        if(ctrlSeqOfOper==0||ctrlSeqOfOper==1){
                            systemPopHeat.setVisibility(View.GONE);
                            divideline1.setVisibility(View.GONE);
                            systemPopCool.setVisibility(View.VISIBLE);
                            divideline2.setVisibility(View.VISIBLE);
                            systemPopOff.setVisibility(View.VISIBLE);
                            systemPopEmergency_heat.setVisibility(View.GONE);
                            divideline3.setVisibility(View.GONE);
                            systemPopAuto.setVisibility(View.GONE);
                            system_droplayout.setVisibility(View.GONE);
                        }else if(ctrlSeqOfOper==2||ctrlSeqOfOper==3){
                            systemPopHeat.setVisibility(View.VISIBLE);
                            divideline1.setVisibility(View.GONE);
                            systemPopCool.setVisibility(View.GONE);
                            divideline2.setVisibility(View.GONE);
                            systemPopOff.setVisibility(View.VISIBLE);
                            systemPopEmergency_heat.setVisibility(View.GONE);
                            divideline3.setVisibility(View.GONE);
                            systemPopAuto.setVisibility(View.GONE);
                            system_droplayout.setVisibility(View.GONE);
                        }else{
                            systemPopHeat.setVisibility(View.VISIBLE);
                            divideline1.setVisibility(View.VISIBLE);
                            systemPopCool.setVisibility(View.VISIBLE);
                            divideline2.setVisibility(View.VISIBLE);
                            systemPopOff.setVisibility(View.VISIBLE);
                            systemPopEmergency_heat.setVisibility(View.GONE);
                            divideline3.setVisibility(View.GONE);
                            systemPopAuto.setVisibility(View.VISIBLE);
                            system_droplayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else if((sysTypeCfg&0x10)==16){
                        if(ctrlSeqOfOper==4){
                            systemPopHeat.setVisibility(View.VISIBLE);
                            divideline1.setVisibility(View.VISIBLE);
                            systemPopCool.setVisibility(View.VISIBLE);
                            divideline2.setVisibility(View.VISIBLE);
                            systemPopOff.setVisibility(View.VISIBLE);
                            systemPopEmergency_heat.setVisibility(View.GONE);
                            divideline3.setVisibility(View.GONE);
                            systemPopAuto.setVisibility(View.VISIBLE);
                            system_droplayout.setVisibility(View.VISIBLE);
                        }else{
                            systemPopHeat.setVisibility(View.VISIBLE);
                            divideline1.setVisibility(View.VISIBLE);
                            systemPopCool.setVisibility(View.VISIBLE);
                            divideline2.setVisibility(View.VISIBLE);
                            systemPopOff.setVisibility(View.VISIBLE);
                            systemPopEmergency_heat.setVisibility(View.VISIBLE);
                            divideline3.setVisibility(View.VISIBLE);
                            systemPopAuto.setVisibility(View.VISIBLE);
                            system_droplayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // The entry matching the current device mode is highlighted: 4 heat, 3 cool, 0
                    // off, 1 auto, 5 emergency heat.
                    if (mode == 4) {
                        systemPopHeat.setPressed(true);
                        systemPopCool.setPressed(false);
                        systemPopOff.setPressed(false);
                        systemPopAuto.setPressed(false);
                        systemPopEmergency_heat.setPressed(false);
                    } else if (mode == 3) {
                        systemPopHeat.setPressed(false);
                        systemPopCool.setPressed(true);
                        systemPopOff.setPressed(false);
                        systemPopAuto.setPressed(false);
                        systemPopEmergency_heat.setPressed(false);
                    } else if (mode == 0) {
                        systemPopHeat.setPressed(false);
                        systemPopCool.setPressed(false);
                        systemPopOff.setPressed(true);
                        systemPopAuto.setPressed(false);
                        systemPopEmergency_heat.setPressed(false);
                    } else if (mode == 1) {
                        systemPopHeat.setPressed(false);
                        systemPopCool.setPressed(false);
                        systemPopOff.setPressed(false);
                        systemPopAuto.setPressed(true);
                        systemPopEmergency_heat.setPressed(false);
                    } else if (mode == 5) {
                        systemPopHeat.setPressed(false);
                        systemPopCool.setPressed(false);
                        systemPopOff.setPressed(false);
                        systemPopAuto.setPressed(false);
                        systemPopEmergency_heat.setPressed(true);
                    }
                } else {
                    systemDrop.setVisibility(View.GONE);
                    systemBtn.setSelected(selected);
                    systemArrow.setSelected(selected);
                }
                break;
            case R.id.thermostat_fan_container:
                if (selected) {
                    modeDrop.setVisibility(View.GONE);
                    systemDrop.setVisibility(View.GONE);
                    fanDrop.setVisibility(View.VISIBLE);
                    modeBtn.setSelected(!selected);
                    modeArrow.setSelected(!selected);
                    systemBtn.setSelected(!selected);
                    systemArrow.setSelected(!selected);
                    fanBtn.setSelected(selected);
                    fanArrow.setSelected(selected);
                    // The fan entry is highlighted by fan mode: 6 auto, 5 circle, 4 on. Any other
                    // value leaves the pressed states unchanged.
                    if (mPct503ParameterBean.getFanMode() == 6) {
                        fanPopOpen.setPressed(false);
                        fanPopCircle.setPressed(false);
                        fanPopAuto.setPressed(true);
                    } else if (mPct503ParameterBean.getFanMode() == 5) {
                        fanPopOpen.setPressed(false);
                        fanPopCircle.setPressed(true);
                        fanPopAuto.setPressed(false);
                    } else if (mPct503ParameterBean.getFanMode() == 4) {
                        fanPopOpen.setPressed(true);
                        fanPopCircle.setPressed(false);
                        fanPopAuto.setPressed(false);
                    }
                } else {
                    fanDrop.setVisibility(View.GONE);
                    fanBtn.setSelected(selected);
                    fanArrow.setSelected(selected);
                }
                break;
            default:

                break;
        }
    }

    /**
     * This sets the ambient text, the set-point text and the oval to red, blue or grey. It then
     * draws the arrows; in auto mode (1) it always uses the dual AUTO layout, whatever state was
     * passed, so both sides are shown.
     */
    private void setCurrentState(int state) {
        if (state == HEATING) {
            temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            setToTemperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            setToTextView.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_red);

        } else if (state == COOLING) {
            temperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            temperatureValueUnit.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            setToTemperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            setToTextView.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
        } else if (state == OFF) {
            temperatureValue.setTextColor(getResources().getColor(R.color.grey_cccccc));
            temperatureValueUnit.setTextColor(getResources().getColor(R.color.grey_cccccc));
            setToTemperatureValue.setTextColor(getResources().getColor(R.color.grey_cccccc));
            setToTextView.setTextColor(getResources().getColor(R.color.grey_cccccc));
            ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_grey);
        }
        if(mPct503ParameterBean.getMode()==1) {
            initAnimation(AUTO, mPct503ParameterBean.getRunning());
        }else{
            initAnimation(state,mPct503ParameterBean.getRunning());
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                // Leaving by the back icon stops the debounce, ticker and status poll before
                // finish, as onDestroy does.
                isUpdateTempClose();
                isUpdateStatusClose();
                finish();
                break;
            case R.id.thermostat_mode_container:
                if (modeDrop.getVisibility() == View.GONE) {
                    changeSelect(v.getId(), true);
                } else {
                    changeSelect(v.getId(), false);
                }
                break;
            case R.id.thermostat_pop_mode_fllowing:
                dismissAllPop();
                // Choosing following sends occupied with hold 0. It is skipped only when the
                // system is off and occupancy is already 1.
                if(mPct503ParameterBean.getMode()==0&&mPct503ParameterBean.getOccupancy()==1){

                }else {
                    mowonsdkutil.setOccupancyHold(mDeviceInfoBean, 1, 0, 0);
                    super.showMyDialog();
                }
                break;
            case R.id.thermostat_pop_mode_hold:
                dismissAllPop();
                // Choosing hold sends occupied with a permanent hold (duration 65535). It is
                // skipped when in auto mode with that duration already set.
                if(mPct503ParameterBean.getMode()==1&&(mPct503ParameterBean.getHoldDuration()==65535)){

                }else{
                    mowonsdkutil.setOccupancyHold(mDeviceInfoBean, 1, 1,65535);
                    super.showMyDialog();
                }
                break;
            case R.id.thermostat_pop_mode_away:
                dismissAllPop();
                // Away is sent only if the device is not already away. The dialog waits for the
                // reply.
                if (mPct503ParameterBean.getOccupancy() != 0) {
                    mowonsdkutil.setOccupancyHold(mDeviceInfoBean, 0, 0, 0);
                    super.showMyDialog();
                }
                break;
            case R.id.thermostat_system_container:
                if (systemDrop.getVisibility() == View.GONE) {
                    changeSelect(v.getId(), true);
                } else {
                    changeSelect(v.getId(), false);
                }
                break;
            case R.id.thermostat_fan_container:
                if (fanDrop.getVisibility() == View.GONE) {
                    changeSelect(v.getId(), true);
                } else {
                    changeSelect(v.getId(), false);
                }
                break;
            case R.id.thermostat_pop_system_heat:
                dismissAllPop();
                // Each system and fan item sends a command only when the value differs from the
                // stored one, so picking the current item just closes the drop-down.
                if (mPct503ParameterBean.getMode() != 4) {
                    mowonsdkutil.setSystemMode(mDeviceInfoBean, 4);
                    super.showMyDialog();
                }

                break;
            case R.id.thermostat_pop_system_cool:
                dismissAllPop();
                if (mPct503ParameterBean.getMode() != 3) {
                    mowonsdkutil.setSystemMode(mDeviceInfoBean, 3);
                    super.showMyDialog();
                }

                break;
            case R.id.thermostat_pop_system_off:
                dismissAllPop();
                if (mPct503ParameterBean.getMode() != 0) {
                    mowonsdkutil.setSystemMode(mDeviceInfoBean, 0);
                    super.showMyDialog();
                }

                break;
            case R.id.thermostat_pop_system_atuo:
                dismissAllPop();
                if (mPct503ParameterBean.getMode() != 1) {
                    mowonsdkutil.setSystemMode(mDeviceInfoBean, 1);
                    super.showMyDialog();
                }

                break;
            case R.id.thermostat_pop_system_emergency_heat:
                dismissAllPop();
                if (mPct503ParameterBean.getMode() != 5) {
                    mowonsdkutil.setSystemMode(mDeviceInfoBean, 5);
                    super.showMyDialog();
                }
                break;
            case R.id.thermostat_pop_fan_auto:
                dismissAllPop();
                if (mPct503ParameterBean.getFanMode() != 6) {
                    mowonsdkutil.setFanMode(mDeviceInfoBean, 6);
                    super.showMyDialog();
                }
                break;
            case R.id.thermostat_pop_fan_circle:
                dismissAllPop();
                if (mPct503ParameterBean.getFanMode() != 5) {
                    mowonsdkutil.setFanMode(mDeviceInfoBean, 5);
                    super.showMyDialog();
                }
                break;
            case R.id.thermostat_pop_fan_on:
                dismissAllPop();
                if (mPct503ParameterBean.getFanMode() != 4) {
                    mowonsdkutil.setFanMode(mDeviceInfoBean, 4);
                    super.showMyDialog();
                }
                break;
                // Each arrow records its side in chooseleft for SET's auto-mode dead-band choice.
                // It then posts to mHandler rather than changing text here, so every edit path
                // goes through the same handler code.
                case R.id.thermostat_animation_down:
                    chooseleft=false;
                    dismissAllPop();
                    mHandler.sendEmptyMessage(SUB);
                    break;
                case R.id.thermostat_animation_up:
                    chooseleft=false;
                    dismissAllPop();
                    mHandler.sendEmptyMessage(ADD);
                    break;
                case R.id.thermostat_animation_down_left:
                    chooseleft=true;
                    dismissAllPop();
                    mHandler.sendEmptyMessage(SUB_LEFT);
                    break;
                case R.id.thermostat_animation_up_left:
                    chooseleft=true;
                    dismissAllPop();
                    mHandler.sendEmptyMessage(ADD_LEFT);
                    break;

            case R.id.thermostat_awaysetting_btn:
                dismissAllPop();
                // The away-settings screen gets the bean, the display mode and the dead band in
                // degrees: 20 tenths is passed as 2.0.
                Intent awaySettingIntent = new Intent(getContext(), AwaySettingActivity.class);
                Bundle awaySettingBundle = new Bundle();
                awaySettingBundle.putSerializable("divice_info", mDeviceInfoBean);
                awaySettingBundle.putInt("dispalyMode",mPct503ParameterBean.getDisplayMode());
                awaySettingBundle.putDouble("deadband", (double) deadBand/ 10);
                awaySettingIntent.putExtras(awaySettingBundle);
                startActivity(awaySettingIntent);
                break;
            case R.id.thermostat_schedule_btn:
                dismissAllPop();
                // The schedule screen gets the same bean and the dead band as a degree value (20
                // becomes 2.0).
                Intent scheduleIntent = new Intent(getContext(), ScheduleActivity.class);
                Bundle scheduleBundle = new Bundle();
                scheduleBundle.putSerializable("divice_info", mDeviceInfoBean);
                scheduleBundle.putDouble("deadband", (double) deadBand/ 10);
                scheduleIntent.putExtras(scheduleBundle);
                startActivity(scheduleIntent);
                break;
            default:

                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A touch on the background drops title focus, hides the soft keyboard and closes any
            // open drop-down. The event is then passed on to the base class.
            case MotionEvent.ACTION_DOWN:
                getTitleText().clearFocus();
                getTitleText().setFocusable(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
                KeyboardHelper.handleKeyboard(this, imm.isActive());
                if (modeDrop.getVisibility() != View.VISIBLE && systemDrop.getVisibility() != View.VISIBLE
                        && fanDrop.getVisibility() != View.VISIBLE) {
                } else {
                    dismissAllPop();
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    private void addTem(int step) {
    }

    private void subTem(int step) {
    }

    @Override
    public void getMessage(ResponseBean msg) {
    }


    /**
     * This starts the frame animations once the posted runnable runs on the view's queue. The left
     * pair exists only after an AUTO draw, so it is null-checked; the right pair is always set
     * before the post.
     */
    private class AnimationStarter implements Runnable {
        @Override
        public void run() {

            upAnimation.start();
            downAnimation.start();
            if(upAnimation_left!=null)upAnimation_left.start();
            if(downAnimation_left!=null)downAnimation_left.start();
        }

    }

    /**
     * All set-point edits happen on the thread that owns this handler. The Timer tasks post SET
     * here instead of touching views themselves.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case ADD:{
                    // Marking the edit and resetting the idle counter keeps refreshes from
                    // overwriting the new value for about four seconds.
                    isChange=true;
                    mCountIsUpdate=0;
                    int maxHeatValue=0;
                    int maxCoolValue=0;
                    double inc=0.5;
                    // Celsius steps by 0.5 with limits in whole degrees, for example maxHeat 3000
                    // giving 30. Fahrenheit steps by 1.0 with limits converted through
                    // ValueTable.toCode from the truncated Celsius value.
                    if(mPct503ParameterBean.getDisplayMode()==0){
                        maxHeatValue=maxHeat/100;
                        maxCoolValue=maxCool/100;
                    }else{
                        maxHeatValue=ValueTable.toCode((double) (maxHeat/100));
                        maxCoolValue=ValueTable.toCode((double) (maxCool/100));
                        inc=1.0;
                    }
                    double setto=0;
                    // Empty text counts as 0, so the first press gives 0.5 in Celsius. BigDecimal
                    // does the sum, and a 0.5 step from 22.5 gives 23.0.
                    if(!setToTemperatureValue.getText().toString().equals("")){
                        setto=Double.parseDouble(setToTemperatureValue.getText().toString());
                    }
                    BigDecimal settemBig = new BigDecimal(setto);
                    double add = new BigDecimal(inc).doubleValue();
                    double addTem = settemBig.add(new BigDecimal(add)).doubleValue();
                    // The right-hand value is capped by the heat maximum in heat and emergency
                    // heat modes, and by the cool maximum in cool and auto modes. For example,
                    // 29.5 + 0.5 in heat mode with default limits stays 30.0. Other modes have no
                    // cap.
                    if (mPct503ParameterBean.getMode() == 4||mPct503ParameterBean.getMode() == 5) {
                        if(addTem>maxHeatValue){
                            addTem=maxHeatValue;
                        }
                    } else if(mPct503ParameterBean.getMode() == 3||mPct503ParameterBean.getMode() == 1){
                        if(addTem>maxCoolValue){
                            addTem=maxCoolValue;
                        }
                    }
                    if(mPct503ParameterBean.getDisplayMode()==0){
                        setToTemperatureValue.setText(addTem+"");
                    }else{
                        // Fahrenheit text is written as a whole number, so 73.0 is shown as 73.
                        setToTemperatureValue.setText(((int)addTem)+"");
                    }
                    handleTempTimer();
                    System.out.println("addTem--->" + addTem);
                }
               break;
                case ADD_LEFT:{
                    isChange=true;
                    mCountIsUpdate=0;
                    int maxHeatValue=0;
                    double inc=0.5;
                    // This raises the left (heat) value, caps it at the heat maximum, and then
                    // pushes the right (cool) value up if the gap falls below the dead band.
                    if(mPct503ParameterBean.getDisplayMode()==0){
                        maxHeatValue=maxHeat/100;
                    }else{
                        maxHeatValue=ValueTable.toCode((double) (maxHeat/100));
                        inc=1.0;
                    }
                    double setto=0;
                    double setto_left=0;
                    if(!setToTemperatureValue.getText().toString().equals("")){
                        setto=Double.parseDouble(setToTemperatureValue.getText().toString());
                    }
                    if(!setToTemperatureValue_left.getText().toString().equals("")){
                        setto_left=Double.parseDouble(setToTemperatureValue_left.getText().toString());
                    }
                    BigDecimal settemBig = new BigDecimal(setto_left);
                    double add = new BigDecimal(inc).doubleValue();
                    double addTem = settemBig.add(new BigDecimal(add)).doubleValue();
                    if(addTem>maxHeatValue)addTem=maxHeatValue;
                    // 制冷设定值至少比制热设定值高出死区
                    if(mPct503ParameterBean.getDisplayMode()==0){
                        setToTemperatureValue_left.setText(addTem+"");
                        if((setto-addTem)<(double)deadBand/10){
                            setto=addTem+(double)deadBand/10;
                        }
                        setToTemperatureValue.setText(setto+"");
                    }else{
                        setToTemperatureValue_left.setText(((int)addTem)+"");
                        if((setto-addTem)<deadBand/5){
                            setto=addTem+deadBand/5;
                        }
                        setToTemperatureValue.setText(((int)setto)+"");
                    }
                    handleTempTimer();
                    System.out.println("addTem--->" + addTem);
                }
                break;
                case SUB:
                {
                    isChange=true;
                    mCountIsUpdate=0;
                    int minHeatValue=0;
                    int minCoolValue=0;
                    double inc=0.5;
                    // This lowers the right-hand value, clamped to the heat minimum in heat modes
                    // and to the cool minimum in cool and auto modes. It then pulls the left value
                    // down if the gap falls below the dead band.
                    if(mPct503ParameterBean.getDisplayMode()==0){
                        minHeatValue=minHeat/100;
                        minCoolValue=minCool/100;

                    }else{
                        minHeatValue=ValueTable.toCode((double) (minHeat/100));
                        minCoolValue=ValueTable.toCode((double) (minCool/100));
                        inc=1.0;
                    }
                    double setto=0;
                    double setto_left=0;
                    if(!setToTemperatureValue_left.getText().toString().equals("")){
                        setto_left=Double.parseDouble(setToTemperatureValue_left.getText().toString());
                    }
                    if(!setToTemperatureValue.getText().toString().equals("")){
                        setto=Double.parseDouble(setToTemperatureValue.getText().toString());
                    }
                    BigDecimal settemBig = new BigDecimal(setto);
                    double add = new BigDecimal(inc).doubleValue();
                    double subTem = settemBig.subtract(new BigDecimal(add)).doubleValue();
                    if (mPct503ParameterBean.getMode() == 4||mPct503ParameterBean.getMode() == 5) {
                        if(subTem<minHeatValue){
                            subTem=minHeatValue;
                        }
                    } else if(mPct503ParameterBean.getMode() == 3||mPct503ParameterBean.getMode() == 1){
                        if(subTem<minCoolValue){
                            subTem=minCoolValue;
                        }
                    }
                    Log.e("memeda","memeda tempheat="+setto_left+" tempcool="+subTem);
                    // 制热设定值至少比制冷设定值低出死区
                    if(mPct503ParameterBean.getDisplayMode()==0){
                        setToTemperatureValue.setText(subTem+"");
                        if((subTem-setto_left)<(double)deadBand/10){
                            setto_left=subTem-(double)deadBand/10;
                        }
                        setToTemperatureValue_left.setText(setto_left+"");
                    }else{
                        setToTemperatureValue.setText(((int)subTem)+"");
                        if((subTem-setto_left)<deadBand/5){
                            setto_left=subTem-deadBand/5;
                        }
                        setToTemperatureValue_left.setText(((int)setto_left)+"");
                    }
                    handleTempTimer();
                    System.out.println("subTem--->" + subTem);
                }
                break;
                case SUB_LEFT:
                {
                    isChange=true;
                    mCountIsUpdate=0;
                    int minHeatValue=0;
                    double inc=0.5;
                    // This lowers only the heat side, clamped to the heat minimum, for example 7
                    // in Celsius by default. Lowering heat only widens the gap, so no dead-band
                    // adjustment is needed.
                    if(mPct503ParameterBean.getDisplayMode()==0){
                        minHeatValue=minHeat/100;
                    }else{
                        minHeatValue=ValueTable.toCode((double) (minHeat/100));
                        inc=1.0;
                    }
                    double setto_left=0;
                    if(!setToTemperatureValue_left.getText().toString().equals("")){
                        setto_left=Double.parseDouble(setToTemperatureValue_left.getText().toString());
                    }
                    BigDecimal settemBig = new BigDecimal(setto_left);
                    double add = new BigDecimal(inc).doubleValue();
                    double subTem = settemBig.subtract(new BigDecimal(add)).doubleValue();
                    if(subTem<minHeatValue){
                        subTem=minHeatValue;
                    }
                    if(mPct503ParameterBean.getDisplayMode()==0){
                        setToTemperatureValue_left.setText(subTem+"");
                    }else{
                        setToTemperatureValue_left.setText(((int)subTem)+"");
                    }
                    handleTempTimer();
                }
                break;
                // SET runs 500 ms after the last press. It shows the dialog, reads both texts
                // (empty counts as 0) and converts non-Celsius values back with
                // ValueTable.fromCode. It then scales to hundredths, so 22.5 becomes 2250.
                case SET:
                    showMyDialog(mHandler);
                    // This local copy shadows the field for the rest of the case. deadBand * 10
                    // turns tenths into hundredths, so 20 becomes 200, which is 2.0 degrees.
                    int deadBand=Thermostat502Activity.this.deadBand;
                    String setToTemp=setToTemperatureValue.getText().toString();
                    String setToTemp_left=setToTemperatureValue_left.getText().toString();
                    double coolTem = 0;
                    double heatTem = 0;
                    if(!setToTemp.equals("")){
                        coolTem = Double.parseDouble(setToTemp);
                    }
                    if(!setToTemp_left.equals("")){
                        heatTem = Double.parseDouble(setToTemp_left);
                    }
                    if(mPct503ParameterBean.getDisplayMode()!=0){
                        coolTem= ValueTable.fromCode((int)coolTem);
                        heatTem= ValueTable.fromCode((int)heatTem);
                    }
                    // maxCoolValue holds the right-hand value and minHeatValue the left-hand one,
                    // both in hundredths, whatever the mode.
                    int maxCoolValue=(int) (coolTem*100);
                    int minHeatValue=(int) (heatTem*100);
                    // 保持制热与制冷设定值之间的死区
                    if (mPct503ParameterBean.getMode() == 4||mPct503ParameterBean.getMode() == 5) {
                        mPct503ParameterBean.setHeatTemper(maxCoolValue);
                        if(mPct503ParameterBean.getCoolTemper()-maxCoolValue<(deadBand*10)){
                            mPct503ParameterBean.setCoolTemper(maxCoolValue + (deadBand * 10));
                        }
                    } else if(mPct503ParameterBean.getMode() == 3){
                        mPct503ParameterBean.setCoolTemper(maxCoolValue);
                        if(maxCoolValue-mPct503ParameterBean.getHeatTemper()<(deadBand*10)){
                            mPct503ParameterBean.setHeatTemper(maxCoolValue - (deadBand * 10));
                        }
                    }else if(mPct503ParameterBean.getMode() == 1){
                        if ((maxCoolValue - minHeatValue) < (deadBand * 10)) {
                            if(chooseleft){
                                maxCoolValue=minHeatValue+(deadBand * 10);
                            }else{
                                minHeatValue=maxCoolValue-(deadBand * 10);
                            }
                        }
                        mPct503ParameterBean.setHeatTemper(minHeatValue);
                        mPct503ParameterBean.setCoolTemper(maxCoolValue);
                    }
                    // Both set points are always sent together from the bean, so the side that was
                    // not edited keeps its stored value or the value just adjusted for the dead
                    // band.
                    mowonsdkutil.setSetpoints(mDeviceInfoBean, mPct503ParameterBean.getHeatTemper(), mPct503ParameterBean.getCoolTemper());
                    break;
                case 40016:
                    isTouch=false;
                    isChange=false;
                    break;
                case 1082:
                    // After getMessage stores a fresh parameter bean, this starts the query chain:
                    // system mode, then temperature limits, then a redraw in the 1084 reply.
                    mowonsdkutil.querySystemMode(mDeviceInfoBean);
                    break;
                case 50014:
                    initData();
                    break;
                case 1012:
                    initData();
                    // Posted by the 1012 reply on success: redraw, then the success toast. Code
                    // 10066 carries the failure toast.
                    ToastUtil.show(getContext(), R.string.edit_success);
                    break;
                case 10066:
                    ToastUtil.show(getContext(), R.string.edit_fail);
                    break;

            }
        }

    };

    @Override
    public void getMessage(int what, BaseBean bean) {
        // Replies are handled only when a bean is present; a null bean is ignored for every code.
        super.getMessage(what, bean);
        if(bean != null){
            switch (what) {
                // 当ep list 更新后刷新内容
                case 1009:
                case 50006: {
                    // Endpoint-list updates are saved to the local store, and this device is then
                    // looked up by IEEE address and endpoint. If it is gone or not linked, a toast
                    // is shown and the current activity is finished; initData runs in every case.
                    EPListBean epListBean = (EPListBean) bean;
                    Log.e("marlo", "memeda updateeplist " + what + " size=" + epListBean.getEpList().size());
                    DeviceSyncManager.getInstance().saveDevices(getContext(), epListBean.getEpList());
                    DeviceInfoBean device = DeviceDatabase.getInstance(this).findInfo502ByIeeeAndEp(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
                    if (device == null) {
                        ToastUtil.show(this, getString(R.string.device_deleted));
                        AppManager.getInstance().finishCurrentActivity();
                    }else{
                        if(!device.isLinkStatus()){
                            ToastUtil.show(this, getString(R.string.device_disconnected));
                            AppManager.getInstance().finishCurrentActivity();
                        }
                    }
                    initData();
                }
                break;
                case 1012:
                    // This is the rename reply. Clearing isUpdate lets the next focus loss send
                    // another rename.
                    isUpdate = false;
                    if (bean.isResult()) {
                        mHandler.sendEmptyMessage(1012);
                    } else {
                        mHandler.sendEmptyMessage(10066);
                    }
                    break;
                case 1017:
                    if (((LoginBean) bean).isResult()) {
                        // After a successful login reply, onResume runs again to re-query status
                        // and restart the away poll.
                        onResume();
                    }
                    break;
                case 1082: {
                    Pct503ParameterBean parameterBean = (Pct503ParameterBean) bean;
                    // This is a parameter query reply, accepted only for this device's IEEE
                    // address. It replaces the stored parameters and starts the system-mode query
                    // through mHandler. When the device is away it also asks for the away set
                    // points and shows the dialog.
                    if (parameterBean != null && parameterBean.getIeee() != null
                            && parameterBean.getIeee().equals(mDeviceInfoBean.getIeee())) {
                        if (parameterBean.isResult()) {
                            mDeviceInfoBean.setDeviceParameter(parameterBean);
                            mHandler.sendEmptyMessage(1082);
                            if (parameterBean.getOccupancy() == 0) {
                                mowonsdkutil.queryAwayTemp(mDeviceInfoBean);
                                showMyDialog();
                            }
                        } else {
                            ToastUtil.show(getContext(), R.string.query_fail);
                        }
                    }
                }
                break;
                case 1083: {
                    PCT503QuerySystemModeBean pct502QuerySystemModeBean = (PCT503QuerySystemModeBean) bean;
                    if (bean.isResult()) {
                        // The system-type values decide the drop-down entries in changeSelect, and
                        // the limit query comes next. On failure the dialog is closed and the
                        // screen is redrawn with the values already held.
                        sysTypeCfg=pct502QuerySystemModeBean.getSysTypeCfg();
                        ctrlSeqOfOper=pct502QuerySystemModeBean.getCtrlSeqOfOper();
                        mowonsdkutil.queryTempLimit(mDeviceInfoBean);
                        } else {
                        super.disMissMyDialog();
                        initData();
                    }
                }
                break;
                case 1084: {
                    // The dialog closes whether or not the query succeeded. Limits and dead band
                    // change only on success, but the screen is redrawn either way.
                    super.disMissMyDialog();
                    PCT503QueryTempLimitBean pct502QueryTempLimitBean = (PCT503QueryTempLimitBean) bean;
                    if (bean.isResult()) {
                        maxHeat=pct502QueryTempLimitBean.getMaxHeat();
                        minHeat=pct502QueryTempLimitBean.getMinHeat();
                        maxCool=pct502QueryTempLimitBean.getMaxCool();
                        minCool=pct502QueryTempLimitBean.getMinCool();
                        deadBand=pct502QueryTempLimitBean.getDeadBand();
                        }
                    initData();
                }
                break;
                case 1085:
                    disMissMyDialog();
                    // New away set points, in hundredths, are redrawn at once when the device is
                    // away.
                    if(bean.isResult()){
                        PCT503QueryAwayTempBean pct502QueryAwayTempBean=(PCT503QueryAwayTempBean) bean;
                        awayCool=pct502QueryAwayTempBean.getAwayCool();
                        awayHeat=pct502QueryAwayTempBean.getAwayHeat();
                        initData();
                    }
                    break;
                case 1088:
                    // Codes 1088, 1090 and 1091 close the dialog and only report failure. Any
                    // display change comes from later status replies.
                    super.disMissMyDialog();
                    if (!bean.isResult()) {
                        ToastUtil.show(getContext(), R.string.setup_fail);
                    }
                    break;
                case 1089:
                    super.disMissMyDialog();
                    // On success this forwards 1089 to mHandler; on failure it shows the
                    // setup-failure toast.
                    if(bean.isResult()){
                        mHandler.sendEmptyMessage(1089);
                    }
                    else{
                        ToastUtil.show(getContext(), R.string.setup_fail);
                    }
                    break;
                case 1090:
                    super.disMissMyDialog();
                    if (!bean.isResult()) {
                        ToastUtil.show(getContext(), R.string.setup_fail);
                    }
                    break;
                case 1091:
                    super.disMissMyDialog();
                    if (!bean.isResult()) {
                        ToastUtil.show(getContext(), R.string.setup_fail);
                    }
                    break;
                case 1094:
                    disMissMyDialog();
                    if(bean.isResult()){
                        PCT503QueryScheduleColumnNameBean pct502QueryScheduleColumnNameBean=(PCT503QueryScheduleColumnNameBean) bean;
                        // The column name is compared with one fixed string. A match marks the
                        // device as having no schedule, which disables following in the mode
                        // drop-down.
                        if(pct502QueryScheduleColumnNameBean.getColumnname().equals("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF")){
                            hasschedule=false;
                        }else{
                            hasschedule=true;
                        }
                    }
                    break;
                case 50014: {
                    super.disMissMyDialog();
                    // This is a status push. The cache is updated for any device, but only a reply
                    // for this IEEE address reloads the bean from the database and redraws through
                    // mHandler. Away status also triggers an away set-point query.
                    Pct503ParameterBean temp = (Pct503ParameterBean) bean;
                    if (temp != null) {
                        DeviceSyncManager.getInstance().updatePct503Status(
                                temp, getContext());// 更新缓存
                        if (temp.getIeee().equals(mDeviceInfoBean.getIeee())) {
                            // 更新ui
                            DeviceDatabase dataBase = DeviceDatabase
                                    .getInstance(this);
                            dataBase.openDatabase();
                            mDeviceInfoBean = dataBase.findInfo502ByIeeeAndEp(
                                    mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
                            dataBase.closeDatabase();
                            mHandler.sendEmptyMessage(50014);
                            if(temp.getOccupancy()==0) {
                                mowonsdkutil.queryAwayTemp(mDeviceInfoBean);
                            }
                        }
                    }

                }
                break;
                default:
                    break;
            }
        }
    }

    public void initAwayTimer() {
        // Cancelling first keeps repeated onResume calls from stacking timers. The first poll runs
        // 30 s after start and then every 30 s, but only while the stored occupancy is 0.
        cancleAwayTimer();
        mAwayTimer = new Timer();
        mAwayTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (mPct503ParameterBean!=null&&mPct503ParameterBean.getOccupancy() == 0) {
                    mowonsdkutil.queryAwayTemp(mDeviceInfoBean);
                }

            }
        }, 30000, 30000);
    }

    public void cancleAwayTimer() {
        if (mAwayTimer != null) {
            mAwayTimer.cancel();
            mAwayTimer = null;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the title loses focus with a new non-empty name, one rename is sent and guarded by
        // isUpdate until the 1012 reply. An empty name shows the stored name as a hint. Focus
        // gain, or an unchanged name, also shows the hint unless a rename is still pending.
        switch (v.getId()) {
            case R.id.title_tv:
                this.hasFocus = hasFocus;
                String tempName = mTitleTextView.getText().toString();
                if (!hasFocus && (!tempName.equals(mDeviceInfoBean.getName()))) {
                    if (!tempName.equals("")) {
                        if (!isUpdate) {
                            isUpdate = true;
                            mowonsdkutil
                                    .renameDevice(
                                            mDeviceInfoBean,
                                            mTitleTextView.getText()
                                                    .toString());
                        }

                    } else {
                        mTitleTextView.setHint(mDeviceInfoBean
                                .getName());
                    }
                } else {
                    if (!isUpdate) {
                        mTitleTextView.setHint(mDeviceInfoBean
                                .getName());
                    }
                }
            default:

                break;
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to the view's normal handling.
        return false;
    }
}
