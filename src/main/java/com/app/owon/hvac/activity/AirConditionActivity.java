/*
 * An Android screen for one air-conditioning endpoint, identified by ieee and ep: it shows the
 * current and set-point temperature, on/off state, mode, swing and fan power, and sends changes
 * through a DeviceCommander. The device record is loaded from DeviceDatabase. Replies arrive in
 * getMessage(int, BaseBean), which stores them and posts codes to mHandler; the handler calls
 * initData to redraw every control from the stored Wa201ParameterBean. Arrow taps post ADD or SUB
 * to step the displayed set point, and handleTempTimer turns a burst of taps into one SET after
 * 500 ms of quiet. Three Timers run in the background: the set-point delay, a one-second clock
 * that ages isChange, and a five-minute status poll. onDestroy and the back button cancel all of
 * them.
 */
package com.app.owon.hvac.activity;

import android.content.Context;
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
import com.app.owon.hvac.view.SetToTextView;
import com.app.owon.util.KeyboardHelper;
import com.app.owon.util.ToastUtil;
import com.app.owon.util.ValueTable;
import com.app.owon.widget.AppManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

/**
 * Handles three kinds of events: clicks on every control (onClick), focus changes on the title
 * (onFocusChange), and raw touches on the arrows (onTouch). All three read and write the shared
 * mWa201ParameterBean.
 */
public class AirConditionActivity extends BaseActionBarActivity implements
        View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    private TextView mTitleTextView;
    /**
     * Holds the pending set point as text. In ℃ mode it is a plain number; otherwise it is a
     * ValueTable code. ADD, SUB and SET parse it back with Double.parseDouble, so it must stay
     * numeric.
     */
    private SetToTextView setToTemperatureValue;
    private TextView temperatureValue;

    private TextView mSwitch;//空调的开关
    private ImageView upArrow;
    private ImageView downArrow;
    private AnimationDrawable upAnimation;
    private AnimationDrawable downAnimation;
    /**
     * Delay timer from handleTempTimer. While it is non-null, initData skips redrawing the current
     * temperature.
     */
    private TimerTask mTempTask;
    private Timer mTempTimer;
    ViewGroup mMainView;
    private DeviceInfoBean mDeviceInfoBean;
    private Wa201ParameterBean mWa201ParameterBean;
    /**
     * Mirrors the title view's focus. While the title has focus, initData does not overwrite the
     * action bar title, so a name being typed is not replaced.
     */
    private boolean hasFocus = false;
    /**
     * True from the moment a rename is sent until the 1012 reply arrives. It keeps repeated focus
     * losses from sending the same rename twice.
     */
    private boolean isUpdate = false;
    /**
     * isTempUnit() picks the ℃ path throughout. The store also keeps, per ieee, the mode code
     * saved when the unit is switched off, so switching on can restore it.
     */
    private SettingsStore mSharePreferenceUtil;

    /**
     * Timestamps from onTouch. The hold length between press and release or move sets how many
     * steps are sent.
     */
    private long startTime = 0, endTime = 0, moveTime = 0;
    /**
     * Step counts worked out from the hold time on each move event in onTouch.
     */
    private int sub = 0, add = 0;

    /**
     * Set on ACTION_DOWN only if the pressed arrow can still move in the current mode. ACTION_UP
     * sends a change only while this is true, and resetStatus clears it after each device reply.
     */
    private boolean isTouch = false;

    /**
     * Five-minute status poll started by isUpdateStatus.
     */
    private TimerTask mUpdateStatusTask;
    private Timer mUpdateStatusTimer;

    /**
     * One-second timer started by isUpdateTemp. It counts ticks in mCountIsUpdate so isChange
     * expires.
     */
    private TimerTask mIsUpdateTask;
    private Timer mIsUpdateTimer;

    /**
     * The endpoint identity is copied from the intent in setMainContainer. It stays fixed even
     * after mDeviceInfoBean is replaced by a database copy, and replies and redraws are matched
     * against it.
     */
    private String ieee;
    private int ep;

    /**
     * 加: 11, 减: 22, 设置温度值： 33
     */
    private static final int ADD = 11, SUB = 22, SET = 33;
    /**
     * Ticks of the one-second timer since the last arrow step. ADD and SUB reset it to 0.
     */
    private int mCountIsUpdate = 0;
    /**
     * True while the user has an unconfirmed set point on screen. While it holds, initData leaves
     * setToTemperatureValue alone. It clears after more than three ticks without a step, or on
     * reply 40016.
     */
    private boolean isChange = false;

    /**
     * Builds the content view and reads the DeviceInfoBean extra. findView later calls
     * mDeviceInfoBean.getName(), so this must run first. A missing extra would fail at getIeee
     * here.
     */
    @Override
    public View setMainContainer() {
        mowonsdkutil = new DeviceCommander(this);
        mSharePreferenceUtil = new SettingsStore(this.getContext(),
                "owon_info");
        mMainView = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.hvac_aircondition_layout, null);
        mDeviceInfoBean = (DeviceInfoBean) this.getIntent()
                .getSerializableExtra("divice_info");
        ieee = mDeviceInfoBean.getIeee();
        ep = mDeviceInfoBean.getEp();


        return mMainView;
    }

    /**
     * Order matters here. Views are found before the animations and listeners use them. The device
     * is reloaded from the database when the intent copy has no parameters. initData runs only
     * once ieee is known. Both background timers start last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        initAnimation();
        initView();
        if (mDeviceInfoBean != null) {
            if (mDeviceInfoBean.getDeviceParameter() == null) {
                DeviceDatabase deviceDatabase = DeviceDatabase
                        .getInstance(this);
                deviceDatabase.openDatabase();
                this.mDeviceInfoBean = deviceDatabase
                        .getDeviceByIeee(mDeviceInfoBean.getIeee());
                deviceDatabase.closeDatabase();
            }
            if (ieee != null) {
                initData();
            }
        }
        isUpdateTemp();
        isUpdateStatus();
    }

    /**
     * Requests a fresh device status on every resume, including the first, and shows the wait
     * dialog until a reply dismisses it.
     */
    @Override
    protected void onResume() {
        mowonsdkutil.refreshDeviceStatus(mDeviceInfoBean);
        super.showMyDialog();
        super.onResume();
    }

    /**
     * Stops all three timers so no TimerTask posts to mHandler or polls the device after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        isUpdateTempClose();
        isUpdateStatusClose();
        super.onDestroy();
    }

    /**
     * Created with no Looper while the activity is being built, so it runs on the UI thread. Timer
     * threads and reply callbacks post here so that views are only touched on that thread. It
     * handles device-reply codes posted by getMessage plus the local ADD, SUB and SET steps.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 1098, 1012 and 50001 all end in initData, which reloads the stored record
                // and redraws. 1012 also shows the edit-success toast.
                case 1098:
                    initData();
                    break;
                case 1012:
                    initData();
                    ToastUtil.show(getContext(), R.string.edit_success);
                    resetStatus();
                    break;
                case 50001:
                    initData();
                    break;
                // Failure and acknowledgement codes only clear isTouch through resetStatus. 10066
                // also reports the failed edit.
                case 10066:
                    ToastUtil.show(getContext(), R.string.edit_fail);
                    resetStatus();
                    break;
                case 10075:
                    resetStatus();
                    break;
                case 10090:
                    resetStatus();
                    break;
                case 10091:
                    resetStatus();
                    break;
                case 40016:
                    resetStatus();
                    break;

                // Steps the displayed set point up by one and restarts the delay. Nothing is sent
                // here: the device only gets the value when SET fires 500 ms after the last step.
                case ADD:
                    isChange = true;
                    mCountIsUpdate = 0;
                    int max, min;
                    // Upper caps per mode. In ℃, heat stops at 30 and cool at 32. Otherwise the
                    // caps 86 and 90 apply to the displayed code.
                    if (mSharePreferenceUtil.isTempUnit()) {
                        max = 30;
                        min = 32;
                    } else {
                        max = 86;
                        min = 90;
                    }
                    BigDecimal addTemD = new BigDecimal(
                            Double.parseDouble(setToTemperatureValue.getText()
                                    .toString()));
                    // The BigDecimal sum is truncated by intValue. For example, "22.5" becomes
                    // 23.5, then 23; "29" becomes 30.
                    int addTem = addTemD.add(new BigDecimal(1d))
                            .intValue();
                    // Only heat and cool are capped. With heat in ℃, a display of "30" becomes 31,
                    // which is then capped to 30.
                    if ("heat".equals(mWa201ParameterBean.getSystem())) {
                        if (addTem > max) {
                            addTem = max;
                        }
                    } else if ("cool".equals(mWa201ParameterBean.getSystem())) {
                        if (addTem > min) {
                            addTem = min;
                        }
                    }
                    if (mSharePreferenceUtil.isTempUnit()) {
                        setToTemperatureValue.setText("" + (addTem));
                    } else {
                        setToTemperatureValue.setText(""
                                + (addTem));
                    }

                    // Each press cancels and reschedules the 500 ms delay. Taps at 0, 200 and 400
                    // ms give a single SET at about 900 ms.
                    handleTempTimer();
                    System.out.println("addTem--->" + (addTem));

                    break;

                case SUB:
                    isChange = true;
                    mCountIsUpdate = 0;
                    // Lower floors per mode. In ℃, heat stops at 7 and cool at 18. Otherwise the
                    // floors 45 and 64 apply to the displayed code.
                    if (mSharePreferenceUtil.isTempUnit()) {
                        max = 7;
                        min = 18;
                    } else {
                        max = 45;
                        min = 64;
                    }
                    BigDecimal subTemD = new BigDecimal(
                            Double.parseDouble(setToTemperatureValue.getText()
                                    .toString()));
                    // Truncates as in ADD: "22.5" becomes 21.5, then 21.
                    int subTem = subTemD.subtract(new BigDecimal(1d))
                            .intValue();
                    if ("heat".equals(mWa201ParameterBean.getSystem())) {
                        if (subTem < max) {
                            subTem = max;
                        }
                    } else if ("cool".equals(mWa201ParameterBean.getSystem())) {
                        if (subTem < min) {
                            subTem = min;
                        }
                    }

                    if (mSharePreferenceUtil.isTempUnit()) {
                        setToTemperatureValue.setText("" + (subTem));
                    } else {
                        setToTemperatureValue.setText(""
                                + (subTem));
                    }

                    handleTempTimer();
                    System.out.println("subTem--->" + (subTem));

                    break;
                // Runs once the delay ends. It commits the displayed value as the active mode's
                // set point, then sends both heat and cool set points in one command.
                case SET:
                    showMyDialog(mHandler);
                    double tem = Double.parseDouble(setToTemperatureValue.getText()
                            .toString());
                    // In non-℃ mode the text is a code, so it is turned back into the stored value
                    // with ValueTable.fromCode before it is saved.
                    if (!mSharePreferenceUtil.isTempUnit()) {
                        tem = ValueTable.fromCode((int) tem);
                    }
                    if ("heat".equals(mWa201ParameterBean.getSystem())) {
                        mWa201ParameterBean.setHeatTemper(tem);
                        // Keeps cool at least 2 above heat. For example, setting heat to 24 while
                        // cool is 25 gives a gap of 1, so cool becomes 26.
                        if (mWa201ParameterBean.getCoolTemper() - tem < 2d) {
                            mWa201ParameterBean.setCoolTemper(tem + 2d);
                        }
                    } else if ("cool".equals(mWa201ParameterBean.getSystem())) {
                        mWa201ParameterBean.setCoolTemper(tem);
                        // Keeps heat at least 2 below cool. For example, setting cool to 20 while
                        // heat is 19 gives a gap of 1, so heat becomes 18.
                        if (tem - mWa201ParameterBean.getHeatTemper() < 2d) {
                            mWa201ParameterBean.setHeatTemper(tem - 2d);
                        }
                    }
                    mowonsdkutil.setHeatCoolTemper(mDeviceInfoBean,
                            mWa201ParameterBean.getHeatTemper(),
                            mWa201ParameterBean.getCoolTemper());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reloads the device by ieee, replaces mDeviceInfoBean and its parameter bean, then redraws
     * temperatures, the switch, the mode arrows and the three option rows. If the database has no
     * record for this ieee, it returns early and leaves the screen unchanged.
     */
    private void initData() {
        DeviceDatabase deviceDatabase = DeviceDatabase.getInstance(this);
        deviceDatabase.openDatabase();
        DeviceInfoBean deviceInfoBean = deviceDatabase.getDeviceByIeee(mDeviceInfoBean
                .getIeee());
        deviceDatabase.closeDatabase();
        if (deviceInfoBean == null) {
            return;
        }
        this.mDeviceInfoBean = deviceInfoBean;
        this.mWa201ParameterBean = (Wa201ParameterBean) this.mDeviceInfoBean
                .getDeviceParameter();
        // Skips the title while it is being edited, so the user's text is not overwritten.
        if (!hasFocus) {
            setActionBarTitle(mDeviceInfoBean.getName(), true);
        }
        if (this.mDeviceInfoBean != null) {
            mWa201ParameterBean = (Wa201ParameterBean) mDeviceInfoBean
                    .getDeviceParameter();
        }
        // Redraws only when the stored parameters belong to this screen's endpoint.
        if (mWa201ParameterBean.getIeee().equals(ieee) && mWa201ParameterBean.getEp() == ep) {
            // Leaves the current-temperature label alone while a set-point delay is pending.
            if (mTempTimer == null) {
                if (mSharePreferenceUtil.isTempUnit()) {
                    // DecimalFormat("0") rounds to a whole number, so 23.6 is shown as 24.
                    int tem = Integer.parseInt(new DecimalFormat("0")
                            .format(mWa201ParameterBean.getCurrentTemper()));
                    temperatureValue.setText("" + tem);
                    temperatureValueUnit.setText("℃");
                } else {
                    // In non-℃ mode the ValueTable code is shown with the ℉ unit label.
                    temperatureValue.setText(""
                            + ValueTable.toCode(mWa201ParameterBean
                            .getCurrentTemper()));
                    temperatureValueUnit.setText("℉");
                }
            }

            // 开关
            if ("off".equals(mWa201ParameterBean.getSystem())) {
                // When the unit is off, the power and swing buttons are disabled, including their
                // selected variants.
                mSwitch.setSelected(false);
                setPowerEnable(false);
                setSwingEnable(false);
            } else {
                mSwitch.setSelected(true);
                setPowerEnable(true);
                setSwingEnable(true);
            }
            // 模式
            if ("heat".equals(mWa201ParameterBean.getSystem())) {
                // Only heat and cool show the set point and arrows, because only those modes have
                // an adjustable temperature.
                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                if (mSharePreferenceUtil.isTempUnit()) {
                    // While isChange holds, the user's pending value stays on screen instead of
                    // the device's.
                    if (!isChange) {
                        // Reads the first decimal digit. For 22.5, 225 % 10 is 5, so "22" is
                        // shown; for 22.0 it shows "22". Any other digit, such as 22.3, is snapped
                        // by a round trip through ValueTable.
                        int h = ((int) (mWa201ParameterBean.getHeatTemper() * 10)) % 10;
                        if (h == 0 || h == 5) {
                            setToTemperatureValue
                                    .setText(""
                                            + (int) mWa201ParameterBean
                                            .getHeatTemper());
                        } else {
                            double tem = ValueTable.fromCode(ValueTable
                                    .toCode(mWa201ParameterBean
                                            .getHeatTemper()));
                            setToTemperatureValue.setText("" + tem);
                        }
                    }
                } else {
                    if (!isChange) {
                        setToTemperatureValue.setText(""
                                + ValueTable.toCode(mWa201ParameterBean
                                .getHeatTemper()));
                    }
                }
            } else if ("cool".equals(mWa201ParameterBean.getSystem())) {
                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                if (mSharePreferenceUtil.isTempUnit()) {
                    if (!isChange) {
                        int h = ((int) (mWa201ParameterBean.getCoolTemper() * 10)) % 10;
                        if (h == 0 || h == 5) {
                            setToTemperatureValue
                                    .setText(""
                                            + (int) mWa201ParameterBean
                                            .getCoolTemper());
                        } else {
                            double tem = ValueTable.fromCode(ValueTable
                                    .toCode(mWa201ParameterBean
                                            .getCoolTemper()));
                            setToTemperatureValue.setText("" + tem);
                        }
                    }
                } else {
                    if (!isChange) {
                        setToTemperatureValue.setText(""
                                + ValueTable.toCode(mWa201ParameterBean
                                .getCoolTemper()));
                    }
                }
            } else {
                // The other modes (auto, dry, fanOnly and off) hide the set point and both arrows.
                setToTemperatureValue.setVisibility(View.GONE);
                upArrow.setVisibility(View.GONE);
                downArrow.setVisibility(View.GONE);
            }
            // Each call hides all selected variants in its row and re-shows the one matching the
            // bean.
            showSystem(mWa201ParameterBean);
            showSwing(mWa201ParameterBean);
            showPower(mWa201ParameterBean);
        }
    }

    /**
     * Unit label beside the current temperature, assigned in findView and set to ℃ or ℉ by
     * initData.
     */
    private TextView temperatureValueUnit;

    /**
     * Needs mDeviceInfoBean from setMainContainer, because it sets the title from the device name.
     */
    private void findView() {
        this.upArrow = (ImageView) findViewById(R.id.aircondition_animation_up);
        this.downArrow = (ImageView) findViewById(R.id.aircondition_animation_down);
        this.setToTemperatureValue = (SetToTextView) findViewById(R.id.aircondition_temperature_value_set);
        this.temperatureValue = (TextView) findViewById(R.id.aircondition_temperature_value);
        this.temperatureValueUnit = (TextView) findViewById(R.id.aircondition_temperature_value_unit);
        mSwitch = (TextView) findViewById(R.id.temperature_aircondition_switch);
        mTitleTextView = (TextView) findViewById(R.id.title_tv);
        mTitleTextView.setText(mDeviceInfoBean.getName());

    }

    /**
     * Each option has a plain view and a selected ("-ed") view. Both are wired to onClick, so a
     * tap on either sends the same mode, swing or power choice.
     */
    private void initView() {
        upArrow.setOnClickListener(this);
        downArrow.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
        findViewById(R.id.aircondition_system_heat).setOnClickListener(this);
        findViewById(R.id.aircondition_system_cool).setOnClickListener(this);
        findViewById(R.id.aircondition_system_auto).setOnClickListener(this);
        findViewById(R.id.aircondition_system_dry).setOnClickListener(this);
        findViewById(R.id.aircondition_system_air).setOnClickListener(this);

        findViewById(R.id.aircondition_swing_swing).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_middle).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_up).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_down).setOnClickListener(this);

        findViewById(R.id.aircondition_power_high).setOnClickListener(this);
        findViewById(R.id.aircondition_power_medium).setOnClickListener(this);
        findViewById(R.id.aircondition_power_low).setOnClickListener(this);
        findViewById(R.id.aircondition_power_auto).setOnClickListener(this);

        findViewById(R.id.aircondition_system_heated).setOnClickListener(this);
        findViewById(R.id.aircondition_system_cooled).setOnClickListener(this);
        findViewById(R.id.aircondition_system_autoed).setOnClickListener(this);
        findViewById(R.id.aircondition_system_dryed).setOnClickListener(this);
        findViewById(R.id.aircondition_system_aired).setOnClickListener(this);

        findViewById(R.id.aircondition_swing_swinged).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_middled).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_uped).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_downed).setOnClickListener(this);
        findViewById(R.id.aircondition_power_highed).setOnClickListener(this);
        findViewById(R.id.aircondition_power_mediumed).setOnClickListener(this);
        findViewById(R.id.aircondition_power_lowed).setOnClickListener(this);
        findViewById(R.id.aircondition_power_autoed).setOnClickListener(this);

        findViewById(R.id.left_iv).setOnClickListener(this);

    }



    /**
     * Loads the grey frame animations into both arrows and keeps their drawables so
     * AnimationStarter can start them.
     */
    private void initAnimation() {
        upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
        downArrow
                .setImageResource(R.drawable.aircondition_frameanimation_down_grey);

        upAnimation = (AnimationDrawable) upArrow.getDrawable();
        downAnimation = (AnimationDrawable) downArrow.getDrawable();

        // Posting defers the start until the view's queue runs after layout, rather than starting
        // the frame animations during onCreate.
        downArrow.post(new AnimationStarter());

    }

    /**
     * For each option, it sends a command only when the choice differs from the stored value. The
     * bean is updated optimistically before the reply comes back. Mode codes sent: heat 1, cool 2,
     * auto 3, dry 4, fanOnly 6. Swing codes: up 1, middle 2, down 3, auto 4. Power codes: strong
     * 1, medium 2, weak 3, auto 4.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aircondition_system_heat:
            case R.id.aircondition_system_heated:
                if (!mWa201ParameterBean.getSystem().equals("heat")) {
                    mWa201ParameterBean.setSystem("heat");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setSystemMode(mDeviceInfoBean, 1);
                    super.showMyDialog();
                }

                break;
            case R.id.aircondition_system_cool:
            case R.id.aircondition_system_cooled:
                if (!mWa201ParameterBean.getSystem().equals("cool")) {
                    mWa201ParameterBean.setSystem("cool");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setSystemMode(mDeviceInfoBean, 2);
                    super.showMyDialog();
                }

                break;
            case R.id.aircondition_system_auto:
            case R.id.aircondition_system_autoed:
                if (!mWa201ParameterBean.getSystem().equals("auto")) {
                    mWa201ParameterBean.setSystem("auto");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setSystemMode(mDeviceInfoBean, 3);
                    super.showMyDialog();
                }

                break;
            case R.id.aircondition_system_dry:
            case R.id.aircondition_system_dryed:
                if (!mWa201ParameterBean.getSystem().equals("dry")) {
                    mWa201ParameterBean.setSystem("dry");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setSystemMode(mDeviceInfoBean, 4);
                    super.showMyDialog();
                }

                break;
            case R.id.aircondition_system_air:
            case R.id.aircondition_system_aired:
                if (!mWa201ParameterBean.getSystem().equals("fanOnly")) {
                    mWa201ParameterBean.setSystem("fanOnly");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setSystemMode(mDeviceInfoBean, 6);
                    super.showMyDialog();
                }
                break;
            case R.id.aircondition_swing_swing:
            case R.id.aircondition_swing_swinged:
                if (!mWa201ParameterBean.getSwing().equals("auto")) {
                    mWa201ParameterBean.setSwing("auto");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setSwingMode(mDeviceInfoBean, 4);
                    super.showMyDialog();
                }

                break;
            case R.id.aircondition_swing_middle:
            case R.id.aircondition_swing_middled:
                if (!mWa201ParameterBean.getSwing().equals("middle")) {
                    mWa201ParameterBean.setSwing("middle");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setSwingMode(mDeviceInfoBean, 2);
                    super.showMyDialog();
                }

                break;
            case R.id.aircondition_swing_up:
            case R.id.aircondition_swing_uped:
                if (!mWa201ParameterBean.getSwing().equals("up")) {
                    mWa201ParameterBean.setSwing("up");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setSwingMode(mDeviceInfoBean, 1);
                    super.showMyDialog();
                }

                break;
            case R.id.aircondition_swing_down:
            case R.id.aircondition_swing_downed:
                if (!mWa201ParameterBean.getSwing().equals("down")) {
                    mWa201ParameterBean.setSwing("down");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setSwingMode(mDeviceInfoBean, 3);
                    super.showMyDialog();
                }

                break;
            case R.id.aircondition_power_high:
            case R.id.aircondition_power_highed:
                if (!mWa201ParameterBean.getPower().equals("strong")) {
                    mWa201ParameterBean.setPower("strong");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setPowerMode(mDeviceInfoBean, 1);
                    super.showMyDialog();
                }

                break;
            case R.id.aircondition_power_medium:
            case R.id.aircondition_power_mediumed:
                if (!mWa201ParameterBean.getPower().equals("medium")) {
                    mWa201ParameterBean.setPower("medium");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setPowerMode(mDeviceInfoBean, 2);
                    super.showMyDialog();
                }

                break;
            case R.id.aircondition_power_low:
            case R.id.aircondition_power_lowed:
                if (!mWa201ParameterBean.getPower().equals("weak")) {
                    mWa201ParameterBean.setPower("weak");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setPowerMode(mDeviceInfoBean, 3);
                    super.showMyDialog();
                }

                break;
            case R.id.aircondition_power_auto:
            case R.id.aircondition_power_autoed:
                if (!mWa201ParameterBean.getPower().equals("auto")) {
                    mWa201ParameterBean.setPower("auto");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setPowerMode(mDeviceInfoBean, 4);
                    super.showMyDialog();
                }

                break;
            // Plain clicks on the arrows take the same path as a single ADD or SUB step, with the
            // same caps and delay.
            case R.id.aircondition_animation_up:
                mHandler.sendEmptyMessage(ADD);
                break;
            case R.id.aircondition_animation_down:
                mHandler.sendEmptyMessage(SUB);
                break;
            case R.id.temperature_aircondition_switch:
                // An unselected switch means the unit is off. The mode code saved for this ieee
                // when it was switched off is restored. A code outside 1–6 leaves the stored mode
                // string as it was, but is still sent.
                if (!mSwitch.isSelected()) {
                    int system = mSharePreferenceUtil.getIntByKey(mDeviceInfoBean.getIeee());
                    switch (system) {
                        case 1:
                            mWa201ParameterBean.setSystem("heat");
                            break;
                        case 2:
                            mWa201ParameterBean.setSystem("cool");
                            break;
                        case 3:
                            mWa201ParameterBean.setSystem("auto");
                            break;
                        case 4:
                            mWa201ParameterBean.setSystem("dry");
                            break;
                        case 5:
                            mWa201ParameterBean.setSystem("off");
                            break;
                        case 6:
                            mWa201ParameterBean.setSystem("fanOnly");
                            break;
                        default:
                            break;
                    }

                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mowonsdkutil.setSystemMode(mDeviceInfoBean, system);
                } else {
                    // Before switching off, the current mode is saved as a code so the next
                    // switch-on can restore it. An unrecognised mode falls back to 3 (auto).
                    int system = 3;
                    if ("heat".equals(mWa201ParameterBean.getSystem())) {
                        system = 1;
                    } else if ("cool".equals(mWa201ParameterBean.getSystem())) {
                        system = 2;
                    } else if ("auto".equals(mWa201ParameterBean.getSystem())) {
                        system = 3;
                    } else if ("dry".equals(mWa201ParameterBean.getSystem())) {
                        system = 4;
                    } else if ("off".equals(mWa201ParameterBean.getSystem())) {
                        system = 5;
                    } else if ("fanOnly".equals(mWa201ParameterBean.getSystem())) {
                        system = 6;
                    }
                    mWa201ParameterBean.setSystem("off");
                    mDeviceInfoBean.setDeviceParameter(mWa201ParameterBean);
                    mSharePreferenceUtil.putInt(mDeviceInfoBean.getIeee(),
                            system);
                    // Code 5 matches the "off" entry in the mode mapping above.
                    mowonsdkutil.setSystemMode(mDeviceInfoBean, 5);
                }
                super.showMyDialog();
                break;
            // The back arrow stops the timers before finishing. Without this, the status poll
            // would keep calling the device after the screen closes.
            case R.id.left_iv:
                isUpdateTempClose();
                isUpdateStatusClose();
                this.finish();
                break;

        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.title_tv:
                // A rename is sent only when the title loses focus, its text differs from the
                // current name, it is not blank, and no rename is already pending. Blank text
                // instead shows the current name as a hint.
                this.hasFocus = hasFocus;
                if (!hasFocus && !mTitleTextView.getText().toString()
                        .equals(mDeviceInfoBean.getName())) {
                    if (!mTitleTextView.getText().toString().trim()
                            .equals("")) {
                        if (!isUpdate) {
                            isUpdate = true;
                            mowonsdkutil.renameDevice(mDeviceInfoBean,
                                    mTitleTextView.getText().toString());
                        }
                    } else {
                        mTitleTextView.setHint(mDeviceInfoBean.getName());
                    }
                } else {
                    if (!isUpdate) {
                        mTitleTextView.setHint(mDeviceInfoBean.getName());
                    }
                }
                break;
        }
    }

    /**
     * setSystemGone and setSystemVisible return the mode row to its neutral state: every plain
     * view shown, every selected view hidden. showSystem then swaps one pair.
     */
    private void setSystemGone() {
        findViewById(R.id.aircondition_system_heated).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_cooled).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_autoed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_dryed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_aired).setVisibility(View.GONE);
    }

    private void setSystemVisible() {
        findViewById(R.id.aircondition_system_heat).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_cool).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_auto).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_dry).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_air).setVisibility(View.VISIBLE);
    }

    private void setSwingGone() {
        findViewById(R.id.aircondition_swing_swinged)
                .setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_middled).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_uped).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_downed).setVisibility(View.GONE);

    }

    private void setSwingVisible() {
        findViewById(R.id.aircondition_swing_swing).setVisibility(
                View.VISIBLE);
        findViewById(R.id.aircondition_swing_middle).setVisibility(
                View.VISIBLE);
        findViewById(R.id.aircondition_swing_up).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_down).setVisibility(View.VISIBLE);
    }

    /**
     * Enables or disables both variants of every swing option together, so a switched-off unit
     * cannot take swing changes from either view.
     */
    private void setSwingEnable(boolean b) {
        findViewById(R.id.aircondition_swing_swing).setEnabled(b);
        findViewById(R.id.aircondition_swing_middle).setEnabled(b);
        findViewById(R.id.aircondition_swing_up).setEnabled(b);
        findViewById(R.id.aircondition_swing_down).setEnabled(b);
        findViewById(R.id.aircondition_swing_swinged).setEnabled(b);
        findViewById(R.id.aircondition_swing_middled).setEnabled(b);
        findViewById(R.id.aircondition_swing_uped).setEnabled(b);
        findViewById(R.id.aircondition_swing_downed).setEnabled(b);
    }

    private void setPowerGone() {
        findViewById(R.id.aircondition_power_highed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_mediumed).setVisibility(
                View.GONE);
        findViewById(R.id.aircondition_power_lowed).setVisibility(
                View.GONE);
        findViewById(R.id.aircondition_power_autoed).setVisibility(
                View.GONE);

    }

    private void setPowerVisible() {
        findViewById(R.id.aircondition_power_high).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_medium).setVisibility(
                View.VISIBLE);
        findViewById(R.id.aircondition_power_low).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_auto).setVisibility(View.VISIBLE);
    }

    private void setPowerEnable(boolean b) {
        findViewById(R.id.aircondition_power_high).setEnabled(b);
        findViewById(R.id.aircondition_power_medium).setEnabled(b);
        findViewById(R.id.aircondition_power_low).setEnabled(b);
        findViewById(R.id.aircondition_power_auto).setEnabled(b);
        findViewById(R.id.aircondition_power_highed).setEnabled(b);
        findViewById(R.id.aircondition_power_mediumed).setEnabled(b);
        findViewById(R.id.aircondition_power_lowed).setEnabled(b);
        findViewById(R.id.aircondition_power_autoed).setEnabled(b);
    }

    /**
     * If the mode matches none of the five, for example "off", all plain views stay visible and
     * none is marked.
     */
    private void showSystem(Wa201ParameterBean bean) {
        setSystemGone();
        setSystemVisible();
        if ("heat".equals(bean.getSystem())) {
            findViewById(R.id.aircondition_system_heat).setVisibility(
                    View.GONE);
            findViewById(R.id.aircondition_system_heated).setVisibility(
                    View.VISIBLE);
        } else if ("cool".equals(bean.getSystem())) {
            findViewById(R.id.aircondition_system_cool).setVisibility(
                    View.GONE);
            findViewById(R.id.aircondition_system_cooled).setVisibility(
                    View.VISIBLE);
        } else if ("auto".equals(bean.getSystem())) {
            findViewById(R.id.aircondition_system_auto).setVisibility(
                    View.GONE);
            findViewById(R.id.aircondition_system_autoed).setVisibility(
                    View.VISIBLE);
        } else if ("dry".equals(bean.getSystem())) {
            findViewById(R.id.aircondition_system_dry).setVisibility(
                    View.GONE);
            findViewById(R.id.aircondition_system_dryed).setVisibility(
                    View.VISIBLE);
        } else if ("fanOnly".equals(bean.getSystem())) {
            findViewById(R.id.aircondition_system_air).setVisibility(
                    View.GONE);
            findViewById(R.id.aircondition_system_aired).setVisibility(
                    View.VISIBLE);
        }
    }

    private void showSwing(Wa201ParameterBean bean) {
        setSwingGone();
        setSwingVisible();
        if ("auto".equals(bean.getSwing())) {
            findViewById(R.id.aircondition_swing_swing).setVisibility(
                    View.GONE);
            findViewById(R.id.aircondition_swing_swinged).setVisibility(
                    View.VISIBLE);
        } else if ("middle".equals(bean.getSwing())) {
            findViewById(R.id.aircondition_swing_middle).setVisibility(
                    View.GONE);
            findViewById(R.id.aircondition_swing_middled).setVisibility(
                    View.VISIBLE);
        } else if ("up".equals(bean.getSwing())) {
            findViewById(R.id.aircondition_swing_up).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_uped).setVisibility(
                    View.VISIBLE);
        } else if ("down".equals(bean.getSwing())) {
            findViewById(R.id.aircondition_swing_down).setVisibility(
                    View.GONE);
            findViewById(R.id.aircondition_swing_downed).setVisibility(
                    View.VISIBLE);
        }
    }

    /**
     * While the unit is off, no power option is marked as selected, though the row stays visible.
     */
    private void showPower(Wa201ParameterBean bean) {
        setPowerGone();
        setPowerVisible();
        if (!"off".equals(bean.getSystem())) {
            if ("strong".equals(bean.getPower())) {
                findViewById(R.id.aircondition_power_high).setVisibility(
                        View.GONE);
                findViewById(R.id.aircondition_power_highed).setVisibility(
                        View.VISIBLE);
            } else if ("medium".equals(bean.getPower())) {
                findViewById(R.id.aircondition_power_medium).setVisibility(
                        View.GONE);
                findViewById(R.id.aircondition_power_mediumed).setVisibility(
                        View.VISIBLE);
            } else if ("weak".equals(bean.getPower())) {
                findViewById(R.id.aircondition_power_low).setVisibility(
                        View.GONE);
                findViewById(R.id.aircondition_power_lowed).setVisibility(
                        View.VISIBLE);
            } else if ("auto".equals(bean.getPower())) {
                findViewById(R.id.aircondition_power_auto).setVisibility(
                        View.GONE);
                findViewById(R.id.aircondition_power_autoed).setVisibility(
                        View.VISIBLE);
            }
        }
    }

    /**
     * A touch anywhere on the activity drops focus from the title and hides the keyboard. Losing
     * focus is what triggers onFocusChange, and with it any rename.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getTitleText().clearFocus();
                getTitleText().setFocusable(false);
                InputMethodManager manager = ((InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(getTitleText()
                        .getWindowToken(), 0);
                KeyboardHelper.handleKeyboard(this, manager.isActive());
                break;
        }
        return super.onTouchEvent(event);
    }



    private class AnimationStarter implements Runnable {
        @Override
        public void run() {
            upAnimation.start();
            downAnimation.start();

        }
    }

    /**
     * Press-and-hold logic for the arrows. ACTION_DOWN decides whether the press counts.
     * ACTION_MOVE posts one ADD or SUB step per move event. ACTION_UP sends a step count based on
     * the hold time straight to addTem or subTem.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean touch = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.aircondition_animation_up:
                        // Up is allowed only while below the cap for the active mode: cool below
                        // 32, heat below 30. Any other mode refuses the press.
                        if (mWa201ParameterBean.getSystem().equals("cool")) {
                            if (mWa201ParameterBean.getCoolTemper() >= 32d) {
                                touch = false;
                            } else {
                                touch = true;
                            }
                        } else if (mWa201ParameterBean.getSystem().equals("heat")) {
                            if (mWa201ParameterBean.getHeatTemper() >= 30d) {
                                touch = false;
                            } else {
                                touch = true;
                            }
                        } else {
                            touch = false;
                        }
                        break;
                    // Down is allowed only while above the floor: cool above 18, heat above 7.
                    case R.id.aircondition_animation_down:
                        if (mWa201ParameterBean.getSystem().equals("cool")) {
                            if (mWa201ParameterBean.getCoolTemper() <= 18d) {
                                touch = false;
                            } else {
                                touch = true;
                            }
                        } else if (mWa201ParameterBean.getSystem().equals("heat")) {
                            if (mWa201ParameterBean.getHeatTemper() <= 7d) {
                                touch = false;
                            } else {
                                touch = true;
                            }
                        } else {
                            touch = false;
                        }
                        break;
                    default:
                        // other views keep the current touch state
                        touch = isTouch;
                        break;
                }
                isTouch = touch;
                startTime = System.currentTimeMillis();
                System.out.println("按下...");
                // Returning true on ACTION_DOWN claims the gesture, so this view keeps getting
                // MOVE and UP events.
                return true;
            case MotionEvent.ACTION_UP:
                if (isTouch) {
                    touch = false;
                    isTouch = touch;
                    endTime = System.currentTimeMillis();
                    long exe = endTime - startTime;
                    int sendMsg = 1;
                    // Counts one step per started half second. Holds of 400 ms and 500 ms give 1
                    // step; 1300 ms gives 1300 / 500 = 2, plus 1, so 3 steps.
                    if (exe > 500) {
                        sendMsg = (int) (exe / 500) + 1;
                    }
                    switch (v.getId()) {
                        case R.id.aircondition_animation_up:
                            addTem(sendMsg);
                            break;
                        case R.id.aircondition_animation_down:
                            subTem(sendMsg);
                            break;
                    }
                    System.out.println("抬起...发送--> " + sendMsg);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touch = false;
                moveTime = System.currentTimeMillis();
                // add and sub follow the same half-second formula. The handler itself moves the
                // display by one on each ADD or SUB message.
                if (isTouch) {
                    switch (v.getId()) {
                        case R.id.aircondition_animation_up:
                            long execute = moveTime - startTime;
                            if (execute <= 500) {
                                add = 1;
                            } else {
                                add = (int) (execute / 500) + 1;
                            }
                            mHandler.sendEmptyMessage(ADD);
                            break;
                        case R.id.aircondition_animation_down:
                            execute = moveTime - startTime;
                            if (execute <= 500) {
                                sub = 1;
                            } else {
                                sub = (int) (execute / 500) + 1;
                            }
                            mHandler.sendEmptyMessage(SUB);
                            break;
                    }
                }
                System.out.println("move...");
                break;
            case MotionEvent.ACTION_CANCEL:
                touch = false;
                if (isTouch) {
                    isTouch = touch;
                }
                System.out.println("取消...");
                break;
            default:
                touch = false;
                break;
        }
        // Only ACTION_DOWN returns true. The other actions return the local flag, which they have
        // set to false.
        return touch;
    }

    /**
     * Builds the new set point from the stored bean, not from the text. It caps it, raises cool if
     * heat gets too close, then sends both set points. In ℃ mode it adds add; in the other mode it
     * moves one ValueTable code per call.
     */
    private void addTem(int add) {
        super.showMyDialog();
        double sumTem = 0d;
        if ("heat".equals(mWa201ParameterBean.getSystem())) {
            sumTem = mWa201ParameterBean.getHeatTemper();
        } else if ("cool".equals(mWa201ParameterBean.getSystem())) {
            sumTem = mWa201ParameterBean.getCoolTemper();
        }
        if (mSharePreferenceUtil.isTempUnit()) {
            BigDecimal heatSumTem = new BigDecimal(sumTem);
            BigDecimal temAdd = new BigDecimal(add);
            sumTem = heatSumTem.add(temAdd).doubleValue();
            if ("heat".equals(mWa201ParameterBean.getSystem())) {
                if (sumTem > 30d) {
                    sumTem = 30d;
                }
                // Keeps cool at least 2 above heat. For example, heat 29 plus 3 gives 32, which is
                // capped to 30; with cool at 31, 30 > 29, so cool becomes 32.
                if (sumTem > mWa201ParameterBean.getCoolTemper() - 2d) {
                    mWa201ParameterBean.setCoolTemper(sumTem + 2d);
                }
                mWa201ParameterBean.setHeatTemper(sumTem);
            } else if ("cool".equals(mWa201ParameterBean.getSystem())) {
                if (sumTem > 32d) {
                    sumTem = 32d;
                }
                mWa201ParameterBean.setCoolTemper(sumTem);
            }
        } else {
            // Works in ValueTable codes here. The 30 and 32 caps are checked after converting
            // back. The margin between heat and cool is 4 codes rather than 2 degrees.
            sumTem = ValueTable.toCode(sumTem) + 1d;
            if ("heat".equals(mWa201ParameterBean.getSystem())) {
                if (ValueTable.fromCode((int) sumTem) > 30d) {
                    sumTem = ValueTable.toCode(30d);
                }
                if (sumTem > mWa201ParameterBean.getCoolTemper() - 4d) {
                    mWa201ParameterBean.setCoolTemper(ValueTable
                            .fromCode((int) (sumTem + 4d)));
                }
                mWa201ParameterBean.setHeatTemper(ValueTable
                        .fromCode((int) sumTem));
            } else if ("cool".equals(mWa201ParameterBean.getSystem())) {
                if (ValueTable.fromCode((int) sumTem) > 32d) {
                    sumTem = ValueTable.toCode(32d);
                }
                mWa201ParameterBean.setCoolTemper(ValueTable
                        .fromCode((int) sumTem));
            }
        }
        mowonsdkutil.setHeatCoolTemper(mDeviceInfoBean,
                mWa201ParameterBean.getHeatTemper(),
                mWa201ParameterBean.getCoolTemper());
    }

    /**
     * Mirror of addTem, for lowering. Floors are 7 for heat and 18 for cool, and the heat set
     * point is pushed down when cool gets too close to it.
     */
    private void subTem(int sub) {
        showMyDialog();
        double subTem = 0;
        if ("heat".equals(mWa201ParameterBean.getSystem())) {
            subTem = mWa201ParameterBean.getHeatTemper();
        } else if ("cool".equals(mWa201ParameterBean.getSystem())) {
            subTem = mWa201ParameterBean.getCoolTemper();
        }
        if (mSharePreferenceUtil.isTempUnit()) {
            BigDecimal coolSubTem = new BigDecimal(subTem);
            BigDecimal temSub = new BigDecimal(sub);
            subTem = coolSubTem.subtract(temSub).doubleValue();
            if ("heat".equals(mWa201ParameterBean.getSystem())) {
                if (subTem < 7d) {
                    subTem = 7d;
                }
                mWa201ParameterBean.setHeatTemper(subTem);
            } else if ("cool".equals(mWa201ParameterBean.getSystem())) {
                if (subTem < 18d) {
                    subTem = 18d;
                }
                // Example: cool 20 minus 3 gives 17, which is floored to 18. With heat at 17, 18 <
                // 19, so heat becomes 16.
                if (subTem < mWa201ParameterBean.getHeatTemper() + 2d) {
                    mWa201ParameterBean.setHeatTemper(subTem - 2d);
                }
                mWa201ParameterBean.setCoolTemper(subTem);
            }
        } else {
            subTem = ValueTable.toCode(subTem) - 1d;
            if ("heat".equals(mWa201ParameterBean.getSystem())) {
                if (ValueTable.fromCode((int) subTem) < 7d) {
                    subTem = ValueTable.toCode(7d);
                }
                mWa201ParameterBean
                        .setHeatTemper(ValueTable.fromCode((int) subTem));
            } else if ("cool".equals(mWa201ParameterBean.getSystem())) {
                if (ValueTable.fromCode((int) subTem) < 18d) {
                    subTem = ValueTable.toCode(18d);
                }
                // Same code-space margin of 4 as in addTem, applied downward to heat.
                if (subTem < mWa201ParameterBean.getHeatTemper() + 4d) {
                    mWa201ParameterBean.setHeatTemper(ValueTable
                            .fromCode((int) (subTem - 4d)));
                }
                mWa201ParameterBean
                        .setCoolTemper(ValueTable.fromCode((int) subTem));
            }
        }
        mowonsdkutil.setHeatCoolTemper(mDeviceInfoBean,
                mWa201ParameterBean.getHeatTemper(),
                mWa201ParameterBean.getCoolTemper());
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    /**
     * Restarts a one-shot 500 ms delay that posts SET. The old timer and task are cancelled first,
     * so only the last step in a burst reaches the device.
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
                // Nulling the field after posting lets initData redraw the current temperature
                // again.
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
     * Restarts the one-second clock, starting at once. Each tick counts up, and once the count
     * passes 3, isChange is cleared. Because ADD and SUB reset the count, the user's value stays
     * on screen for about four seconds after the last step.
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
                mCountIsUpdate++;
                if (mCountIsUpdate > 3) {
                    isChange = false;
                }
            }
        };
        mIsUpdateTimer = new Timer();
        // No delay and a 1000 ms period. Ticks update mCountIsUpdate and isChange from the timer
        // thread.
        mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);
    }

    /**
     * Stops both timers that own temperature state: the one-second clock and any pending SET
     * delay.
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
     * Polls the device status in the background for as long as the screen is open.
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
                    mowonsdkutil.refreshDeviceStatus(mDeviceInfoBean);
                }
            }
        };
        mUpdateStatusTimer = new Timer();
        // Uses a 300000 ms (five-minute) delay and period. The first poll comes five minutes in;
        // onResume covers the start.
        mUpdateStatusTimer.schedule(mUpdateStatusTask, 300000, 300000);
    }

    /**
     * Cancels the poll timer and its task. Safe to repeat, because the fields are nulled.
     */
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

    /**
     * Clears isTouch so a late ACTION_UP does not send a second change after the device has
     * replied.
     */
    public void resetStatus() {
        isTouch = false;
    }

    /**
     * Entry point for device replies, called after the base class handles them. Each code casts
     * baseBean to the bean type that reply carries, then either updates storage or posts to
     * mHandler for UI work.
     */
    @Override
    public void getMessage(int action, BaseBean baseBean) {
        super.getMessage(action, baseBean);
        // Null beans are ignored for every action.
        if (baseBean != null) {
            switch (action) {
                // An endpoint-list update. The list is saved to the database, then this endpoint
                // is looked up by ieee and ep. If it is gone or unlinked, the screen reports that
                // and closes; initData still runs afterwards.
                case 1009:
                case 50006:
                    EPListBean epListBean = (EPListBean) baseBean;
                    Log.e("devuser", "memeda updateeplist " +action + " size=" + epListBean.getEpList().size());
                    DeviceSyncManager.getInstance().saveDevices(getContext(),
                            epListBean.getEpList());
                    DeviceDatabase mDeviceDatabase = DeviceDatabase
                            .getInstance(this);
                    DeviceInfoBean deviceInfoBean = mDeviceDatabase
                            .getDeviceByIeeeAndEp(ieee, ep);
                    if (deviceInfoBean == null) {
                        ToastUtil.show(this, getString(R.string.device_deleted));
                        AppManager.getInstance().finishCurrentActivity();
                    } else if (!deviceInfoBean.isLinkStatus()) {
                        ToastUtil.show(this, getString(R.string.device_disconnected));
                        AppManager.getInstance().finishCurrentActivity();
                    }
                    initData();
                    break;
                // After a successful login, onResume runs again to re-request status and show the
                // dialog.
                case 1017:
                    LoginBean loginBean = (LoginBean) baseBean;
                    if (loginBean.isResult()) {
                        onResume();
                    }
                    break;
                // A parameter reply. It is applied only if it is for this ieee and ep; replies for
                // other endpoints are dropped. A successful one replaces the bean and triggers a
                // redraw through message 1098.
                case 1098:
                    resetStatus();
                    super.disMissMyDialog();
                    Wa201ParameterBean wa201ParameterBean = (Wa201ParameterBean) baseBean;
                    if (wa201ParameterBean.getIeee().equals(
                            mDeviceInfoBean.getIeee())
                            && wa201ParameterBean.getEp() == mDeviceInfoBean
                            .getEp()) {
                        if (wa201ParameterBean.isResult()) {
                            mDeviceInfoBean
                                    .setDeviceParameter(wa201ParameterBean);
                            mHandler.sendEmptyMessage(1098);
                        } else {
                            mHandler.sendEmptyMessage(10075);
                        }
                    }
                    break;
                // The rename reply. Clearing isUpdate lets a later focus loss send another rename.
                case 1012:
                    resetStatus();
                    isUpdate = false;
                    if (baseBean.isResult()) {
                        mHandler.sendEmptyMessage(1012);
                    } else {
                        mHandler.sendEmptyMessage(10066);
                    }
                    break;
                // Stores the pushed parameters through DeviceSyncManager, then redraws from the
                // database.
                case 50001:
                    super.disMissMyDialog();
                    Wa201ParameterBean wa201ParameterBean2 = (Wa201ParameterBean) baseBean;
                    DeviceSyncManager.getInstance().updateWa201Parameter(
                            wa201ParameterBean2, getContext());
                    initData();
                    break;
                // Saves the current device to the database, then, with no break, falls through to
                // the shared result handling of 1101 and 1102.
                case 1100:
                    mDeviceInfoBean.setDeviceParameter(mDeviceInfoBean
                            .getDeviceParameter());
                    DeviceDatabase deviceDatabase = DeviceDatabase
                            .getInstance(this);
                    deviceDatabase.openDatabase();
                    deviceDatabase.addDevice(mDeviceInfoBean);
                    deviceDatabase.closeDatabase();
                case 1101:
                case 1102:
                    // On success, message 50001 triggers a redraw. On failure, the dialog is
                    // dismissed and 10091 clears isTouch.
                    if (baseBean.isResult()) {
                        mHandler.sendEmptyMessage(50001);
                    } else {
                        super.disMissMyDialog();
                        mHandler.sendEmptyMessage(10091);
                    }
                    break;
                case 40016:
                    resetStatus();
                    // Clearing isChange lets the next redraw show the device's own set point
                    // instead of the pending value.
                    isChange = false;
                    break;
            }
        }
    }
}
