/*
 * Shows one thermostat's room temperature, humidity, run state and setpoints, and sends
 * system-mode, fan-mode, hold/away and setpoint changes to it. Numbered replies arrive in
 * getMessage and update shared fields such as the parameter bean, limits, deadband and away
 * setpoints; most then end in initData, which redraws every widget from those fields. A parameter
 * reply starts a chain of queries: schedule name, then system configuration, then limits. Arrow
 * presses edit the setpoint text through mHandler and, 500 ms after the last press, send both
 * setpoints. Timers poll status, poll away setpoints while away, and release the isChange edit
 * lock.
 */
package com.app.owon.hvac.activity;

import android.content.Context;
import android.content.Intent;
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
 * Listens for clicks on its own buttons and drop-down items, for focus changes on the title and
 * for touches; replies from the command helper come back through the getMessage overrides.
 */
public class Thermostat503Activity extends BaseActionBarActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
	private ViewGroup mMainView;
	/**
	 * Device passed in under the "divice_info" extra. It is replaced by fresh database copies in
	 * onCreate, in initData and in the 50014 reply.
	 */
	private DeviceInfoBean mDeviceInfoBean;
	/**
	 * Parameter set taken from mDeviceInfoBean in initData. Its temperatures are hundredths of a
	 * degree, so 2345 shows as 23.4. The SET step writes new setpoints into it before sending
	 * them.
	 */
	private Pct503ParameterBean mPct503ParameterBean;
	private TextView mTitleTextView;
	private SettingsStore mSharePreferenceUtil;

	/**
	 * Frame animations of the right arrow pair. They stay null until initAnimation first runs, and
	 * that null check decides whether it starts them at once or posts an AnimationStarter.
	 */
	private AnimationDrawable upAnimation;
	private AnimationDrawable downAnimation;
	/**
	 * Left arrow pair, managed the same way but only in the AUTO layout.
	 */
	private AnimationDrawable upAnimation_left;
	private AnimationDrawable downAnimation_left;

	/**
	 * System configuration from the 1083 reply. Bit 0x10 and ctrlSeqOfOper decide which
	 * system-mode items changeSelect shows; with these defaults every item, emergency heat
	 * included, is shown.
	 */
	private int sysTypeCfg = 0x10;
	private int ctrlSeqOfOper = 5;

	/**
	 * Setpoint limits in hundredths of a degree, replaced by the 1084 reply. The arrow steps
	 * divide them by 100 with integer division, so 3000 caps heat at 30 and 700 floors it at 7.
	 */
	private int maxHeat = 3000;
	private int minHeat = 700;
	private int maxCool = 3300;
	private int minCool = 1600;
	/**
	 * Minimum gap between the heat and cool setpoints, in tenths. The ℃ screen uses deadBand/10
	 * (20 gives 2.0) and the other display mode uses deadBand/5 (20 gives 4). SET compares
	 * deadBand*10 against hundredths (200).
	 */
	private int deadBand = 20;
	/**
	 * Away setpoints in hundredths, from the 1085 reply. They are shown while occupancy is 0; for
	 * example 2000 displays as 20.0.
	 */
	private int awayHeat = 2000;
	private int awayCool = 3000;
	/**
	 * Becomes false when the 1094 reply's column name equals the all-F literal. The
	 * follow-schedule item is then disabled in the mode drop-down.
	 */
	private boolean hasschedule = true;

	/**
	 * Mirrors whether the title view has focus, so initData does not overwrite a title that is
	 * being edited.
	 */
	private boolean hasFocus = false;
	/**
	 * Set by the arrow clicks: true for the left pair, false for the right. In auto mode SET uses
	 * it to choose which setpoint gives way when the deadband is broken.
	 */
	private boolean chooseleft = false;

	/**
	 * mAwayTimer runs only between onResume and onStop. mTempTimer exists only while a setpoint
	 * submit is pending. mIsUpdateTimer and mUpdateStatusTimer run from onCreate until onDestroy
	 * or the back button.
	 */
	private Timer mAwayTimer;
	private Timer mTempTimer;
	private Timer mIsUpdateTimer;
	private Timer mUpdateStatusTimer;

	private TimerTask mTempTask;
	private TimerTask mIsUpdateTask;
	private TimerTask mUpdateStatusTask;
	/**
	 * One-second ticks counted by mIsUpdateTask since the last arrow press; each press resets it
	 * to 0.
	 */
	private int mCountIsUpdate = 0;
	
	private TextView mHumidity;

	/**
	 * Message codes handled by mHandler. The right arrows send ADD and SUB, the left arrows send
	 * ADD_LEFT and SUB_LEFT, and the debounce timer sends SET.
	 */
	private static final int ADD = 11;// 加温度
	private static final int SUB = 22;// 减温度
	private static final int SET = 33;
	private static final int ADD_LEFT = 44;// 加温度
	private static final int SUB_LEFT = 55;// 减温度

	/** 运行状态 */
	public static final int COOLING = 0;
	/**
	 * State codes passed to setCurrentState and initAnimation. AUTO switches initAnimation to the
	 * two-setpoint layout.
	 */
	public static final int HEATING = 1;
	public static final int OFF = 2;
	public static final int EMERGENCY_HEAT = 3;
	public static final int AUTO = 4;

	private long startTime = 0;
	private long endTime = 0;

	private long moveTime = 0;
	private int sub = 0;
	private int add = 0;

	private boolean isTouch = false;
	/**
	 * While isChange is true, initData leaves the set-to text alone, so incoming data does not
	 * overwrite a value being adjusted. The arrow handlers set it; mIsUpdateTask and handler
	 * message 40016 clear it.
	 */
	private boolean isChange = false;// ture 为正在调节的 状态 ；false为更新状态 。

	private boolean sendLoadingFlag = true;
	private boolean sendLoadingFlag1 = true;
	private boolean sendLoadingFlag2 = true;
	private boolean sendLoadingFlag3 = true;

	/**
	 * True while a rename is outstanding. It is set in onFocusChange and cleared by the 1012
	 * reply, so only one rename is sent at a time.
	 */
	private boolean isUpdate = false;

	/* UI VIEW */
	private View modeArrow, systemArrow, fanArrow;
	private TextView temperatureValue, temperatureValueUnit;
	private TextView setToTextView;
	private TextView setToTextView_left;
	private SetToTextView setToTemperatureValue;
	private SetToTextView setToTemperatureValue_left;
	private View btnHold;
	private View heatingIcon, coolingIcon, fanIcon;
	private View ovalBackGround;
	private View awaysettingBtn, scheduleBtnl;
	private View tempcontrol_left;
	private View ovalBackGround_left;

	private ImageView upArrow;
	private ImageView downArrow;
	private ImageView upArrow_left;
	private ImageView downArrow_left;

	private View divideline1, divideline2, divideline3, system_droplayout;

	/** mode view **/
	private View modeBtn, modeDrop;// 主模式 容器
	private TextView modeIntent, modePopFllowing, modePopHold, modePopAway;// 实际 状态+弹出
	/** system view **/
	private View systemBtn, systemDrop;// 系统状态 容器
	private TextView systemIntent, systemPopHeat, systemPopCool, systemPopOff, systemPopEmergency_heat, systemPopAuto;// 实际
	private View fanBtn, fanDrop;// 风扇状态 容器
	private TextView fanIntent, fanPopAuto, fanPopCircle, fanPopOpen;// 实际+弹出

	/**
	 * Creates the command helper and settings store, inflates the layout and reads the device from
	 * the "divice_info" extra. findView and onCreate read the device and mowonsdkutil that are set
	 * here.
	 */
	@Override
	public View setMainContainer() {// 返回主容器
		mowonsdkutil = new DeviceCommander(this);
		mSharePreferenceUtil = new SettingsStore(getContext(), "owon_info");
		mMainView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hvac_thermostat_503, null);
		mDeviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra("divice_info");
		return mMainView;
	}

	/**
	 * Binds views and listeners. If a device was passed and its getDeviceParameter() is null, it
	 * is reloaded by IEEE from the database before initData draws it. The edit-lock timer and the
	 * five-minute status poll start here and run until onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		initButton();
		if (mDeviceInfoBean != null) {
			if (mDeviceInfoBean.getDeviceParameter() == null) {
				DeviceDatabase mydb = DeviceDatabase.getInstance(this);
				mydb.openDatabase();
				mDeviceInfoBean = mydb.findInfo503ByIeee(mDeviceInfoBean.getIeee());
				mydb.closeDatabase();
			}

			initData();
		}

		initDialog();
		isUpdateTemp();
		isUpdateStatus();
	}

	/**
	 * Each time the screen returns to the front it asks the device for its status and restarts the
	 * 30 s away poll. The loading dialog shown here is closed by later replies such as 1084 or
	 * 50014.
	 */
	@Override
	protected void onResume() {
		if (mDeviceInfoBean != null) {
			mowonsdkutil.queryStatus(mDeviceInfoBean);
			initAwayTimer();// 初始化away定时器
		}
		super.showMyDialog();
		super.onResume();
	}

	/**
	 * Stops only the away poll; the status and setpoint timers keep running until onDestroy.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		cancleAwayTimer();
	}

	/**
	 * Cancels the setpoint timers, including any pending SET, and the status poll before the base
	 * class tears down.
	 */
	@Override
	protected void onDestroy() {
		isUpdateTempClose();
		isUpdateStatusClose();
		super.onDestroy();
	}

	/**
	 * Debounces setpoint edits. Every arrow press cancels any pending submit and schedules a new
	 * one, so a burst of presses leads to a single SET message 500 ms after the last press.
	 */
	public void handleTempTimer() { // 500ms 后提交设定温度
		// Timer and task are both cancelled and a new Timer is built below, because a cancelled
		// java.util.Timer cannot schedule again.
		if (mTempTimer != null) {
			mTempTimer.cancel();
			mTempTimer = null;
		}
		if (mTempTask != null) {
			mTempTask.cancel();
			mTempTask = null;
		}

		// The task runs on the Timer thread and hands SET to mHandler. It then clears mTempTimer;
		// initData treats a non-null mTempTimer as a submit in progress and skips redrawing the
		// room temperature.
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
	 * Starts a one-second tick that releases the isChange lock. Each arrow press resets
	 * mCountIsUpdate to 0; on the fourth tick after that the count exceeds 3 and isChange turns
	 * false, so initData may again write device values into the set-to text.
	 */
	public void isUpdateTemp() {// 判断温度是否更新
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
		mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);
	}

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
	 * Polls the device status every five minutes, with the first poll after five minutes; onResume
	 * has already sent one query. Replies come back through getMessage.
	 */
	public void isUpdateStatus() { // 网络请求在线状态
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
					mowonsdkutil.queryStatus(mDeviceInfoBean);// 获取服务器端更新的值
				}
			}
		};

		mUpdateStatusTimer = new Timer();
		mUpdateStatusTimer.schedule(mUpdateStatusTask, 5 * 60 * 1000, 5 * 60 * 1000);
	}

	/**
	 * Called from onDestroy and the back button. Once the fields are null, repeated calls do
	 * nothing.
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

	private void initDialog() {

	}

	/**
	 * Reloads the device by IEEE from the database and redraws the screen from its parameters:
	 * room temperature, humidity, run-state icons and colours, which controls are enabled for the
	 * system mode, the system, fan and hold labels, and the away layout. Many replies call it, so
	 * it runs repeatedly. Set-to text is rewritten only while isChange is false, except for the
	 * away values.
	 */
	private void initData() {
		DeviceDatabase mydb = DeviceDatabase.getInstance(this);
		mydb.openDatabase();
		mDeviceInfoBean = mydb.findInfo503ByIeee(mDeviceInfoBean.getIeee());
		mydb.closeDatabase();
		// The left control is hidden first. initAnimation shows it again only in AUTO state, which
		// happens in auto mode or when away.
		tempcontrol_left.setVisibility(View.GONE);
		setToTextView.setText(R.string.text_setto);
		setToTextView_left.setText(R.string.text_setto);

		// Leaves the action-bar title alone while the user is editing it.
		if (!hasFocus) {
			setActionBarTitle(mDeviceInfoBean.getName(), true);
		}
		if (mDeviceInfoBean != null) {
			mPct503ParameterBean = (Pct503ParameterBean) mDeviceInfoBean.getDeviceParameter();
		}

		// The room temperature is not redrawn while a setpoint submit is pending. Raw values are
		// hundredths: 2345 / 10 = 234 by integer division, then / 10.0 gives 23.4. Display mode 0
		// shows that in ℃; any other mode passes it through ValueTable.toCode and labels it ℉.
		if (mTempTimer == null) {
			if (mPct503ParameterBean.getDisplayMode() == 0) {
				temperatureValue.setText(mPct503ParameterBean.getLocalTemp() / 10 / 10.0 + " ");
				temperatureValueUnit.setText("℃");
			} else {
				temperatureValue.setText(ValueTable.toCode(mPct503ParameterBean.getLocalTemp() / 10 / 10.0) + "");
				temperatureValueUnit.setText("℉");
			}
		}

		// Humidity is in hundredths of a percent. Adding 50 before the integer division rounds to
		// the nearest whole percent: 4550 gives 4600 / 100 = 46%.
		mHumidity.setText((mPct503ParameterBean.getHumidity() + 50) / 100 + "%");
		
		// running is a bit mask: bit 1 or 8 means heating, bit 2 or 0x10 means cooling, bit 4
		// means fan. Heating is tested first, so 0x09 shows heating, 0x12 shows cooling, and a
		// value with both kinds of bit shows heating. A value with none of them, or 0, shows the
		// off state.
		int running = mPct503ParameterBean.getRunning();

		if (running == 0) {
			coolingIcon.setVisibility(View.GONE);
			heatingIcon.setVisibility(View.GONE);
			setCurrentState(OFF);
		} else if (((running & 1) == 1) || ((running & 8) == 8)) {
			coolingIcon.setVisibility(View.GONE);
			heatingIcon.setVisibility(View.VISIBLE);
			setCurrentState(HEATING);
		} else if (((running & 2) == 2) || ((running & 0x10) == 0x10)) {
			coolingIcon.setVisibility(View.VISIBLE);
			heatingIcon.setVisibility(View.GONE);
			setCurrentState(COOLING);
		} else {
			coolingIcon.setVisibility(View.GONE);
			heatingIcon.setVisibility(View.GONE);
			setCurrentState(OFF);
		}

		// The fan icon follows bit 4 on its own, so running 5 shows both the heating icon and the
		// fan icon.
		if ((running & 4) == 4) {
			fanIcon.setVisibility(View.VISIBLE);
		} else {
			fanIcon.setVisibility(View.GONE);
		}

		// The hold button is visible only while a heating or cooling icon is showing.
		if (heatingIcon.getVisibility() == View.GONE && coolingIcon.getVisibility() == View.GONE)
			btnHold.setVisibility(View.GONE);
		else
			btnHold.setVisibility(View.VISIBLE);

		// System mode codes as drawn below: 0 off, 1 auto, 3 cool, 4 heat, 5 emergency heat.
		int mode = mPct503ParameterBean.getMode();

		fanBtn.setEnabled(true);
		fanIntent.setTextColor(0xffffffff);
		// Modes above 1 show a single set-to value: the cool setpoint in mode 3 and the heat
		// setpoint in modes 4 and 5. Mode 2 leaves the text as it was.
		if (mode > 1) {
			modeBtn.setEnabled(true);
			setToTemperatureValue.setVisibility(View.VISIBLE);
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.VISIBLE);

			if (mPct503ParameterBean.getDisplayMode() == 0) {
				if (!isChange) {
					if (mode == 3) {
						setToTemperatureValue.setText(mPct503ParameterBean.getCoolTemper() / 10 / 10.0 + " ");
					} else if (mode == 4 || mode == 5) {
						setToTemperatureValue.setText(mPct503ParameterBean.getHeatTemper() / 10 / 10.0 + " ");
					}
				}
			} else {
				if (!isChange) {
					if (mode == 3) {
						setToTemperatureValue
								.setText(ValueTable.toCode(mPct503ParameterBean.getCoolTemper() / 10 / 10.0) + "");
					} else if (mode == 4 || mode == 5) {
						setToTemperatureValue
								.setText(ValueTable.toCode(mPct503ParameterBean.getHeatTemper() / 10 / 10.0) + "");
					}
				}
			}

		} else if (mode == 1) {
			// Auto mode fills both fields: the right one with the cool setpoint and the left one
			// with the heat setpoint.
			modeBtn.setEnabled(true);
			setToTemperatureValue.setVisibility(View.VISIBLE);
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.VISIBLE);
			if (mPct503ParameterBean.getDisplayMode() == 0) {
				if (!isChange) {
					setToTemperatureValue.setText(mPct503ParameterBean.getCoolTemper() / 10 / 10.0 + " ");
					setToTemperatureValue_left.setText(mPct503ParameterBean.getHeatTemper() / 10 / 10.0 + " ");
				}
			} else {
				if (!isChange) {
					setToTemperatureValue.setText(ValueTable.toCode(mPct503ParameterBean.getCoolTemper() / 10 / 10.0)
							+ "");
					setToTemperatureValue_left.setText(ValueTable.toCode(mPct503ParameterBean.getHeatTemper() / 10 / 10.0)
							+ "");
				}
			}
		} else {
			// Mode 0, and any negative mode, disables the mode and fan buttons, greys the fan
			// label and hides the right arrows and setpoint.
			modeBtn.setEnabled(false);
			fanBtn.setEnabled(false);
			fanIntent.setTextColor(0xff888888);
			upArrow.setVisibility(View.GONE);
			downArrow.setVisibility(View.GONE);
			setToTemperatureValue.setVisibility(View.GONE);
		}

		// The system label takes its text from the mode. It turns red while heating or blue while
		// cooling in a matching mode. Unknown modes fall back to the off text and keep their
		// current colour.
		int systemresID = R.string.text_off;
		if (mode == 4) {

			systemresID = R.string.text_heat;

			if (((running & 1) == 1) || ((running & 8) == 8)) {
				systemIntent.setTextColor(getResources().getColor(R.color.red));
			} else {
				systemIntent.setTextColor(getResources().getColor(R.color.white));
			}

		} else if (mode == 5) {
			systemresID = R.string.text_emrgency_heat;
			if (((running & 1) == 1) || ((running & 8) == 8)) {
				systemIntent.setTextColor(getResources().getColor(R.color.red));
			} else {
				systemIntent.setTextColor(getResources().getColor(R.color.white));
			}

		} else if (mode == 3) {
			systemresID = R.string.text_cool;
			if (((running & 2) == 2) || ((running & 0x10) == 0x10)) {
				systemIntent.setTextColor(getResources().getColor(R.color.blue_0195ff));
			} else {
				systemIntent.setTextColor(getResources().getColor(R.color.white));
			}

		} else if (mode == 0) {
			systemresID = R.string.text_off;
			systemIntent.setTextColor(getResources().getColor(R.color.white));

		} else if (mode == 1) {
			systemresID = R.string.text_auto;

			if (((running & 1) == 1) || ((running & 8) == 8)) {
				systemIntent.setTextColor(getResources().getColor(R.color.red));
			} else if (((running & 2) == 2) || ((running & 0x10) == 0x10)) {
				systemIntent.setTextColor(getResources().getColor(R.color.blue_0195ff));
			} else {
				systemIntent.setTextColor(getResources().getColor(R.color.white));
			}
		} else {
			systemresID = R.string.text_off;
		}
		systemIntent.setText(systemresID);

		// Fan mode codes: 4 on, 5 circulate, 6 auto. Any other value shows the none string.
		int fanresID = R.string.none;
		if (mPct503ParameterBean.getFanMode() == 4) {
			fanresID = R.string.on;
		} else if (mPct503ParameterBean.getFanMode() == 5) {
			fanresID = R.string.text_circle;
		} else if (mPct503ParameterBean.getFanMode() == 6) {
			fanresID = R.string.text_auto;
		}
		fanIntent.setText(fanresID);

		// Occupancy 0 means away. It overrides the hold label, shows the away setpoints in both
		// fields, disables the system button and hides all four arrows, so setpoints cannot be
		// stepped while away.
		int hold = mPct503ParameterBean.getHold();
		int holdDuration = mPct503ParameterBean.getHoldDuration();
		int occuptationcy = mPct503ParameterBean.getOccupancy();
		int modeid = R.string.none;
		if (occuptationcy == 0) {
			modeid = R.string.text_away;
			setToTextView.setText(R.string.text_coolto);
			setToTextView_left.setText(R.string.text_heatto);
			systemBtn.setEnabled(false);
			systemIntent.setTextColor(0xff888888);
			// AUTO state shows the left control and colours whichever side is running.
			initAnimation(AUTO, running);
			upArrow.setVisibility(View.INVISIBLE);
			downArrow.setVisibility(View.INVISIBLE);
			upArrow_left.setVisibility(View.INVISIBLE);
			downArrow_left.setVisibility(View.INVISIBLE);

			if (mPct503ParameterBean.getDisplayMode() == 0) {
				// Unlike the normal setpoints, these are written even while isChange is true; for
				// example, awayCool 3000 shows 30.0.
				setToTemperatureValue.setText(awayCool / 10 / 10.0 + " ");
				setToTemperatureValue_left.setText(awayHeat / 10 / 10.0 + " ");
			} else {
				setToTemperatureValue.setText(ValueTable.toCode(awayCool / 10 / 10.0) + "");
				setToTemperatureValue_left.setText(ValueTable.toCode(awayHeat / 10 / 10.0) + "");
			}

		} else {
			// The right arrows come back only when the system is not off. The left arrows always
			// come back, but their control stays hidden outside the AUTO layout.
			if (mode != 0) {
				upArrow.setVisibility(View.VISIBLE);
				downArrow.setVisibility(View.VISIBLE);
			}
			upArrow_left.setVisibility(View.VISIBLE);
			downArrow_left.setVisibility(View.VISIBLE);
			systemBtn.setEnabled(true);
			// A hold with duration 65535 shows the fhold string, any other hold shows the thold
			// string, and hold 0 shows the follow-schedule string. Other hold values keep the none
			// string.
			if (hold == 1 && holdDuration == 65535) {
				modeid = R.string.text_fhold;
			} else if (hold == 1) {
				modeid = R.string.text_thold;
			} else if (hold == 0) {
				modeid = R.string.text_fllowing_sche_1;
			}
		}

		modeIntent.setText(modeid);
	}

	/**
	 * Looks up every widget once; all later code assumes these fields are set, so it runs before
	 * initButton and initData. It also writes the device name into the title view.
	 */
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
		fanIcon = findViewById(R.id.ththermostat_fan_btn);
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
		setToTextView = (TextView) findViewById(R.id.thermostat_setto_textview);
		setToTextView_left = (TextView) findViewById(R.id.thermostat_setto_textview_left);
		setToTemperatureValue = (SetToTextView) findViewById(R.id.thermostat_temperature_value_set);
		setToTemperatureValue_left = (SetToTextView) findViewById(R.id.thermostat_temperature_value_set_left);
		awaysettingBtn = findViewById(R.id.thermostat_awaysetting_btn);
		scheduleBtnl = findViewById(R.id.thermostat_schedule_btn);
		divideline1 = findViewById(R.id.thermostat_pop_system_divideline1);
		divideline2 = findViewById(R.id.thermostat_pop_system_divideline2);
		divideline3 = findViewById(R.id.thermostat_pop_system_divideline3);
		system_droplayout = findViewById(R.id.thermostat_system_drop_layout);

		upArrow = (ImageView) findViewById(R.id.thermostat_animation_up);
		downArrow = (ImageView) findViewById(R.id.thermostat_animation_down);
		tempcontrol_left = findViewById(R.id.thermostat_tempcontrol_left);
		upArrow_left = (ImageView) findViewById(R.id.thermostat_animation_up_left);
		downArrow_left = (ImageView) findViewById(R.id.thermostat_animation_down_left);

		mHumidity = (TextView) findViewById(R.id.thermostat_humidity_value);
		mTitleTextView = (TextView) findViewById(R.id.title_tv);
		mTitleTextView.setText(mDeviceInfoBean.getName());
	}

	/**
	 * Routes every clickable control, the back icon included, to onClick.
	 */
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
		findViewById(R.id.left_iv).setOnClickListener(this);
	}

	/**
	 * Resets both set-to panels to white text on a grey oval and hides the left control, then
	 * recolours them and swaps the arrow animations for the given state. Heat and emergency heat
	 * use red arrows, cool uses blue, and off uses grey. AUTO shows both panels, with a blue or
	 * grey right pair and a red or grey left pair. Text and oval colours change only when the
	 * matching running bit is set, so an idle heating mode keeps white text with red arrows.
	 */
	private void initAnimation(int state, int running) {
		tempcontrol_left.setVisibility(View.GONE);
		setToTemperatureValue.setTextColor(getResources().getColor(R.color.white));
		setToTextView.setTextColor(getResources().getColor(R.color.white));
		ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_grey);
		setToTemperatureValue_left.setTextColor(getResources().getColor(R.color.white));
		setToTextView_left.setTextColor(getResources().getColor(R.color.white));
		ovalBackGround_left.setBackgroundResource(R.drawable.thermostat_oval_grey);

		if (state == HEATING || state == EMERGENCY_HEAT) {
			if (((running & 1) == 1) || ((running & 8) == 8)) {
				setToTemperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
				setToTextView.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
				ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_red);
				temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
				temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
			}

			// Once an animation exists, the running one is stopped before its drawable is
			// replaced, and the new one starts at once. On the first call the start is instead
			// posted to the arrow view, so it runs later on the UI thread after onCreate has
			// returned.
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
			} else {

				upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_red);
				downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_red);
				upAnimation = (AnimationDrawable) upArrow.getDrawable();
				downAnimation = (AnimationDrawable) downArrow.getDrawable();

				downArrow.post(new AnimationStarter());
			}
		} else if (state == COOLING) {
			if (((running & 2) == 2) || ((running & 0x10) == 0x10)) {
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
			} else {
				upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
				downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
				upAnimation = (AnimationDrawable) upArrow.getDrawable();
				downAnimation = (AnimationDrawable) downArrow.getDrawable();

				downArrow.post(new AnimationStarter());
			}
		} else if (state == OFF) {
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
			} else {
				upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
				downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
				upAnimation = (AnimationDrawable) upArrow.getDrawable();
				downAnimation = (AnimationDrawable) downArrow.getDrawable();

				downArrow.post(new AnimationStarter());
			}
		} else if (state == AUTO) {
			// In AUTO only one side is coloured: heating bits turn the left panel red; otherwise,
			// cooling bits turn the right panel blue.
			if (((running & 1) == 1) || ((running & 8) == 8)) {
				setToTemperatureValue_left.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
				setToTextView_left.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
				ovalBackGround_left.setBackgroundResource(R.drawable.thermostat_oval_red);
				temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
				temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
			} else if (((running & 2) == 2) || ((running & 0x10) == 0x10)) {
				setToTemperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
				setToTextView.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
				ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
				temperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
				temperatureValueUnit.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
			}
			setToTextView.setText(R.string.text_coolto);
			setToTextView_left.setText(R.string.text_heatto);
			tempcontrol_left.setVisibility(View.VISIBLE);
			if (upAnimation != null) {
				if (upAnimation.isRunning()) {
					upAnimation.stop();
					downAnimation.stop();
				}
				if (((running & 2) == 2) || ((running & 0x10) == 0x10)) {
					upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
					downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
				} else {
					upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
					downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
				}
				upAnimation = (AnimationDrawable) upArrow.getDrawable();
				downAnimation = (AnimationDrawable) downArrow.getDrawable();

				upAnimation.start();
				downAnimation.start();
			} else {
				if (((running & 2) == 2) || ((running & 0x10) == 0x10)) {
					upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
					downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
				} else {
					upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
					downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
				}
				upAnimation = (AnimationDrawable) upArrow.getDrawable();
				downAnimation = (AnimationDrawable) downArrow.getDrawable();

				downArrow.post(new AnimationStarter());
			}

			// The left arrows follow the same pattern with their own animation fields;
			// AnimationStarter starts them as well once they are non-null.
			if (upAnimation_left != null) {
				if (upAnimation_left.isRunning()) {
					upAnimation_left.stop();
					downAnimation_left.stop();
				}
				if (((running & 1) == 1) || ((running & 8) == 8)) {
					upArrow_left.setImageResource(R.drawable.thermostat_frameanimation_up_red);
					downArrow_left.setImageResource(R.drawable.thermostat_frameanimation_down_red);
				} else {
					upArrow_left.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
					downArrow_left.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
				}
				upAnimation_left = (AnimationDrawable) upArrow_left.getDrawable();
				downAnimation_left = (AnimationDrawable) downArrow_left.getDrawable();

				upAnimation_left.start();
				downAnimation_left.start();
			} else {
				if (((running & 1) == 1) || ((running & 8) == 8)) {
					upArrow_left.setImageResource(R.drawable.thermostat_frameanimation_up_red);
					downArrow_left.setImageResource(R.drawable.thermostat_frameanimation_down_red);
				} else {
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
	 * 开启箭头动画
	 * */
	private class AnimationStarter implements Runnable {

		/**
		 * Every posting path assigns upAnimation and downAnimation first; the left pair is started
		 * only if initAnimation has already created it.
		 */
		@Override
		public void run() {
			upAnimation.start();
			downAnimation.start();
			if (upAnimation_left != null)
				upAnimation_left.start();
			if (downAnimation_left != null)
				downAnimation_left.start();
		}
	}

	/**
	 * Copies the chosen item's label into the given view and closes all drop-downs. The
	 * follow-schedule item is written from its string resource, which carries the same text.
	 */
	public void changeText(TextView intent, TextView select) {// intent--列表
																// ；select--选中的值
		if (select.getText().equals(getString(R.string.text_fllowing_sche_1))) {
			intent.setText(getResources().getString(R.string.text_fllowing_sche_1));
			dismissAllPop();
		} else { // 点击调节弹出界面消失
			intent.setText(select.getText());
			dismissAllPop();
		}
	}

	/**
	 * 底部三个按钮收起3个popwindow
	 * */
	private void dismissAllPop() {
		// Also clears the selected state of the three buttons and their arrows, so none looks
		// open.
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
	 * 底部三个按钮改变样式
	 * */
	private void changeSelect(int resId, boolean isSelect) {
		// Opens the drop-down of the given button when isSelect is true, or closes it when false.
		// Opening closes the other two, marks only that button as selected and presses the item
		// that matches the device's current value; closing touches only that one drop-down.
		switch (resId) {
		case R.id.thermostat_fan_container:
			if (isSelect) {
				modeDrop.setVisibility(View.GONE);
				systemDrop.setVisibility(View.GONE);
				fanDrop.setVisibility(View.VISIBLE);
				modeBtn.setSelected(!isSelect);
				modeArrow.setSelected(!isSelect);
				systemBtn.setSelected(!isSelect);
				systemArrow.setSelected(!isSelect);
				fanBtn.setSelected(isSelect);
				fanArrow.setSelected(isSelect);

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
				fanBtn.setSelected(isSelect);
				fanArrow.setSelected(isSelect);
			}
			break;

		case R.id.thermostat_mode_container:
			if (isSelect) {
				modeDrop.setVisibility(View.VISIBLE);
				// Re-reads the parameters from the device before choosing the enabled and pressed
				// items.
				mPct503ParameterBean = (Pct503ParameterBean) mDeviceInfoBean.getDeviceParameter();
				modePopFllowing.setEnabled(true);
				modePopHold.setEnabled(true);

				// Follow-schedule is enabled only when the device has a schedule. Hold is disabled
				// while away, unless there is no schedule, in which case it stays enabled from
				// above.
				if (hasschedule) {
					modePopFllowing.setEnabled(true);
				} else {
					modePopFllowing.setEnabled(false);
				}
				if (mPct503ParameterBean.getOccupancy() == 0) {
					if (hasschedule) {
						modePopHold.setEnabled(false);
					}
				} else {
					modePopHold.setEnabled(true);
				}
				systemDrop.setVisibility(View.GONE);
				fanDrop.setVisibility(View.GONE);
				modeBtn.setSelected(isSelect);
				modeArrow.setSelected(isSelect);
				systemBtn.setSelected(!isSelect);
				systemArrow.setSelected(!isSelect);
				fanBtn.setSelected(!isSelect);
				fanArrow.setSelected(!isSelect);

				int hold = mPct503ParameterBean.getHold();
				mPct503ParameterBean.getHoldDuration();
				// Away wins over hold when choosing the pressed item: occupancy 0 presses Away,
				// hold 0 presses Follow, and any other hold presses Hold.
				if (mPct503ParameterBean.getOccupancy() == 0) {
					modePopFllowing.setPressed(false);
					modePopAway.setPressed(true);
					modePopHold.setPressed(false);
				} else if (hold == 0) {
					modePopFllowing.setPressed(true);
					modePopAway.setPressed(false);
					modePopHold.setPressed(false);
				} else {
					modePopFllowing.setPressed(false);
					modePopAway.setPressed(false);
					modePopHold.setPressed(true);
				}

			} else {
				modeDrop.setVisibility(View.GONE);
				modeBtn.setSelected(isSelect);
				modeArrow.setSelected(isSelect);
			}
			break;

		case R.id.thermostat_system_container:
			if (isSelect) {
				modeDrop.setVisibility(View.GONE);
				systemDrop.setVisibility(View.VISIBLE);
				fanDrop.setVisibility(View.GONE);
				modeBtn.setSelected(!isSelect);
				modeArrow.setSelected(!isSelect);
				systemBtn.setSelected(isSelect);
				systemArrow.setSelected(isSelect);
				fanBtn.setSelected(!isSelect);
				fanArrow.setSelected(!isSelect);

				// The drop-down layout is hidden first and shown again below only for
				// configurations that include the auto item.
				system_droplayout.setVisibility(View.GONE);
				Log.e("memeda", "memeda visibility" + system_droplayout.getVisibility());
				// Without bit 0x10, ctrlSeqOfOper 0 or 1 shows cool and off, 2 or 3 shows heat and
				// off, and any other value shows heat, cool, off and auto. With the bit, 4 shows
				// heat, cool, off and auto, and any other value adds emergency heat. With the
				// defaults 0x10 and 5, all five items appear.
				if ((sysTypeCfg & 0x10) == 0) {// No Emergency Heat
					if ((ctrlSeqOfOper == 0) || (ctrlSeqOfOper == 1)) {// Cooling
																		// Only
						systemPopHeat.setVisibility(View.GONE);
						divideline1.setVisibility(View.GONE);

						systemPopCool.setVisibility(View.VISIBLE);
						divideline2.setVisibility(View.VISIBLE);
						systemPopOff.setVisibility(View.VISIBLE);
						systemPopEmergency_heat.setVisibility(View.GONE);
						divideline3.setVisibility(View.GONE);
						systemPopAuto.setVisibility(View.GONE);
						system_droplayout.setVisibility(View.GONE);
					} else if ((ctrlSeqOfOper == 2) || (ctrlSeqOfOper == 3)) {// Heating
																				// Only

						systemPopHeat.setVisibility(View.VISIBLE);
						divideline1.setVisibility(View.GONE);
						systemPopCool.setVisibility(View.GONE);
						divideline2.setVisibility(View.GONE);
						systemPopOff.setVisibility(View.VISIBLE);
						systemPopEmergency_heat.setVisibility(View.GONE);
						divideline3.setVisibility(View.GONE);
						systemPopAuto.setVisibility(View.GONE);
						system_droplayout.setVisibility(View.GONE);
					} else {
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
				} else if ((sysTypeCfg & 0x10) == 0x10) {// Has Emergency Heat
					if (ctrlSeqOfOper == 4) { // Cooling&Heating
						systemPopHeat.setVisibility(View.VISIBLE);
						divideline1.setVisibility(View.VISIBLE);

						systemPopCool.setVisibility(View.VISIBLE);
						divideline2.setVisibility(View.VISIBLE);
						systemPopOff.setVisibility(View.VISIBLE);
						systemPopEmergency_heat.setVisibility(View.GONE);
						divideline3.setVisibility(View.GONE);
						systemPopAuto.setVisibility(View.VISIBLE);
						system_droplayout.setVisibility(View.VISIBLE);
					} else {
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
				// Presses the item matching the current mode. Modes other than 0, 1, 3, 4 and 5
				// leave the pressed states unchanged.
				if (mPct503ParameterBean.getMode() == 4) {
					systemPopHeat.setPressed(true);
					systemPopCool.setPressed(false);
					systemPopOff.setPressed(false);
					systemPopAuto.setPressed(false);
					systemPopEmergency_heat.setPressed(false);
				} else if (mPct503ParameterBean.getMode() == 3) {
					systemPopHeat.setPressed(false);
					systemPopCool.setPressed(true);
					systemPopOff.setPressed(false);
					systemPopAuto.setPressed(false);
					systemPopEmergency_heat.setPressed(false);
				} else if (mPct503ParameterBean.getMode() == 0) {
					systemPopHeat.setPressed(false);
					systemPopCool.setPressed(false);
					systemPopOff.setPressed(true);
					systemPopAuto.setPressed(false);
					systemPopEmergency_heat.setPressed(false);
				} else if (mPct503ParameterBean.getMode() == 1) {
					systemPopHeat.setPressed(false);
					systemPopCool.setPressed(false);
					systemPopOff.setPressed(false);
					systemPopAuto.setPressed(true);
					systemPopEmergency_heat.setPressed(false);
				} else if (mPct503ParameterBean.getMode() == 5) {
					systemPopHeat.setPressed(false);
					systemPopCool.setPressed(false);
					systemPopOff.setPressed(false);
					systemPopAuto.setPressed(false);
					systemPopEmergency_heat.setPressed(true);
				}

			} else {
				systemDrop.setVisibility(View.GONE);
				systemBtn.setSelected(isSelect);
				systemArrow.setSelected(isSelect);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 设置当前状态 HEATING=1;COOLING=0;OFF=2
	 */
	private void setCurrentState(int state) {
		// Colours the room temperature, set-to text and oval red, blue or grey. initAnimation,
		// called below, then repaints the set-to text and oval again according to the running
		// bits.
		if (state == HEATING) {// 加热
			temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
			temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
			setToTemperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
			setToTextView.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
			ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_red);
		} else if (state == COOLING) {// 制冷
			temperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
			temperatureValueUnit.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
			setToTemperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
			setToTextView.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
			ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
		} else if (state == OFF) {// 关闭
			temperatureValue.setTextColor(getResources().getColor(R.color.grey_cccccc));
			temperatureValueUnit.setTextColor(getResources().getColor(R.color.grey_cccccc));
			setToTemperatureValue.setTextColor(getResources().getColor(R.color.grey_cccccc));
			setToTextView.setTextColor(getResources().getColor(R.color.grey_cccccc));
			ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_grey);
		}
		// In auto mode the arrows always use the AUTO layout, whatever state was passed, so both
		// setpoints stay adjustable.
		if (mPct503ParameterBean.getMode() == 1) {// 校正auto模式动画方向
			initAnimation(AUTO, mPct503ParameterBean.getRunning());
		} else {
			initAnimation(state, mPct503ParameterBean.getRunning());
		}
	}

	/**
	 * Each device command is sent only when it would change the current value, and it then shows
	 * the loading dialog that the matching reply closes. The local parameters are not changed
	 * here, so the labels change only when new device data is drawn.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back stops the setpoint and status timers before finishing, so no pending SET or poll
		// fires afterwards.
		case R.id.left_iv:
			isUpdateTempClose();
			isUpdateStatusClose();
			finish();
			break;
		// Passes the device, its display mode and the deadband in degrees (deadBand/10, so 20
		// gives 2.0) to the away settings screen.
		case R.id.thermostat_awaysetting_btn:
			dismissAllPop();
			Intent awayIntent = new Intent(getContext(), AwaySettingActivity.class);
			Bundle awayBundle = new Bundle();
			awayBundle.putSerializable("divice_info", mDeviceInfoBean);
			awayBundle.putInt("dispalyMode", mPct503ParameterBean.getDisplayMode());
			awayBundle.putDouble("deadband", (double) ((double) deadBand / 10));
			awayIntent.putExtras(awayBundle);
			startActivity(awayIntent);

			break;

		case R.id.thermostat_schedule_btn:
			dismissAllPop();
			Intent scheduleIntent = new Intent(getContext(), ScheduleActivity.class);
			Bundle scheduleBundle = new Bundle();
			scheduleBundle.putSerializable("divice_info", mDeviceInfoBean);
			scheduleBundle.putDouble("deadband", (double) ((double) deadBand / 10));
			scheduleIntent.putExtras(scheduleBundle);
			startActivity(scheduleIntent);

			break;

		// System items send setSystemMode with 4 for heat, 3 for cool, 0 for off, 5 for emergency
		// heat and 1 for auto.
		case R.id.thermostat_pop_system_heat:
			dismissAllPop();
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
		case R.id.thermostat_pop_system_emergency_heat:
			dismissAllPop();
			if (mPct503ParameterBean.getMode() != 5) {
				mowonsdkutil.setSystemMode(mDeviceInfoBean, 5);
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
		// Fan items send setFanMode with 6 for auto, 5 for circulate and 4 for on.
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
		// Sends occupancy 1, hold 0, duration 0. It is sent again even when the device already
		// follows its schedule.
		case R.id.thermostat_pop_mode_fllowing:
			dismissAllPop();

			/** 仅系统关闭时，不做处理，其它情况，均可发送 **/
			if (mPct503ParameterBean.getMode() == 0 && mPct503ParameterBean.getOccupancy() == 1)
				break;

			mowonsdkutil.setOccupancyHold(mDeviceInfoBean, 1, 0, 0);
			super.showMyDialog();
			break;
		// Permanent hold sends occupancy 1, hold 1, duration 65535, the same duration initData
		// shows with the fhold label. It is skipped in auto mode when that duration is already
		// set.
		case R.id.thermostat_pop_mode_hold:
			dismissAllPop();

			if (mPct503ParameterBean.getMode() == 1 && mPct503ParameterBean.getHoldDuration() == 65535)
				break;

			mowonsdkutil.setOccupancyHold(mDeviceInfoBean, 1, 1, 65535);
			super.showMyDialog();
			break;

		// Away sends occupancy 0 with hold and duration 0, and only when the device is not already
		// away.
		case R.id.thermostat_pop_mode_away:
			dismissAllPop();

			if (mPct503ParameterBean.getOccupancy() != 0) {
				mowonsdkutil.setOccupancyHold(mDeviceInfoBean, 0, 0, 0);
				super.showMyDialog();
			}

			break;
		// Each bottom button toggles its drop-down: a closed one opens and closes the others, an
		// open one closes.
		case R.id.thermostat_mode_container:
			if (modeDrop.getVisibility() == View.GONE) {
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
		case R.id.thermostat_system_container:
			if (systemDrop.getVisibility() == View.GONE) {
				changeSelect(v.getId(), true);
			} else {
				changeSelect(v.getId(), false);
			}
			break;

		// Arrow clicks record which side was pressed for SET and leave the edit itself to
		// mHandler.
		case R.id.thermostat_animation_up:
			chooseleft = false;
			dismissAllPop();
			mHandler.sendEmptyMessage(ADD);
			break;
		case R.id.thermostat_animation_down:
			chooseleft = false;
			dismissAllPop();
			mHandler.sendEmptyMessage(SUB);
			break;
		case R.id.thermostat_animation_up_left:
			chooseleft = true;
			dismissAllPop();
			mHandler.sendEmptyMessage(ADD_LEFT);
			break;
		case R.id.thermostat_animation_down_left:
			chooseleft = true;
			dismissAllPop();
			mHandler.sendEmptyMessage(SUB_LEFT);
			break;

		default:
			break;

		}
	}

	/**
	 * A touch that reaches the activity drops focus from the title, hides the keyboard and closes
	 * any open drop-down. The event still goes on to the base class.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getTitleText().clearFocus();
			getTitleText().setFocusable(false);
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getTitleText().getWindowToken(), 0);
			KeyboardHelper.handleKeyboard(this, imm.isActive());
			if ((modeDrop.getVisibility() == View.VISIBLE) || (systemDrop.getVisibility() == View.VISIBLE)
					|| (fanDrop.getVisibility() == View.VISIBLE)) {
				dismissAllPop();
			}
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void addTem(int what) {

	}

	private void subTem(int what) {

	}

	/**
	 * For the title view, gaining focus, or losing it with the name unchanged, only restores the
	 * name as a hint. Losing focus with a new non-empty name sends one rename; isUpdate blocks
	 * further renames until the 1012 reply. Losing focus with empty text restores the hint.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.title_tv:
			this.hasFocus = hasFocus;
			String title = mTitleTextView.getText().toString();
			if (hasFocus || title.equals(mDeviceInfoBean.getName())) {
				if (!isUpdate) {
					mTitleTextView.setHint(mDeviceInfoBean.getName());
				}
			} else {
				if (!title.equals("")) {
					if (!isUpdate) {
						isUpdate = true;
						mowonsdkutil.renameDevice(mDeviceInfoBean, mTitleTextView.getText().toString());
					}
				} else {
					mTitleTextView.setHint(mDeviceInfoBean.getName());
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Returning false lets the touch go on to the view's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void getMessage(ResponseBean rb) {
	}

	/**
	 * Receives numbered replies; null beans are ignored after the base class has seen them. A
	 * parameter reply (1082) starts the chain 1094 schedule name, then 1083 system configuration,
	 * then 1084 limits; each reply sends the next query and the last one redraws. 1085 carries the
	 * away setpoints, 1012 the rename result, 1009 and 50006 a device list, and 50014 a parameter
	 * push.
	 */
	@Override
	public void getMessage(int what, BaseBean b) {
		super.getMessage(what, b);
		if (b == null) {
			return;
		}

		switch (what) {
		case 1009:
		case 50006:// 获取eplist

			// The device list is saved, then the device is looked up by IEEE and endpoint. If it
			// is gone or its link is down, a toast is shown and the activity is finished. When it
			// is gone the case stops there; when it is only unlinked, initData still runs.
			EPListBean ep = (EPListBean) b;
			Log.e("jdoe", "memeda updateeplist " + what + " size=" + ep.getEpList().size());
			DeviceSyncManager.getInstance().saveDevices(getContext(), ep.getEpList());
			DeviceDatabase db = DeviceDatabase.getInstance(this);
			DeviceInfoBean dev = db.findInfo503ByIeeeAndEp(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
			if (dev == null) { // 设备被移除
				ToastUtil.show(this, getString(R.string.device_deleted));
				AppManager.getInstance().finishCurrentActivity();
				break;
			} else if (!dev.isLinkStatus()) {
				ToastUtil.show(this, getString(R.string.device_disconnected));
				AppManager.getInstance().finishCurrentActivity();
			}
			initData();
			break;
		// isUpdate is cleared whatever the result; the handler then shows success after a redraw,
		// or shows failure.
		case 1012:
			isUpdate = false;
			if (b.isResult()) {
				mHandler.sendEmptyMessage(1012);
			} else {
				mHandler.sendEmptyMessage(10066);
			}
			break;
		// A successful login reruns onResume, so status is queried again and the away poll
		// restarts.
		case 1017:
			LoginBean lb = (LoginBean) b;
			if (lb.isResult()) {
				onResume();
			}
			break;
		// On success the configuration is stored and the limit query sent, and the dialog stays
		// open until that reply. On failure the dialog closes and the screen redraws with the
		// earlier values.
		case 1083:
			PCT503QuerySystemModeBean psmb = (PCT503QuerySystemModeBean) b;
			if (b.isResult()) {
				sysTypeCfg = psmb.getSysTypeCfg();
				ctrlSeqOfOper = psmb.getCtrlSeqOfOper();
				mowonsdkutil.queryTempLimit(mDeviceInfoBean);
			} else {
				disMissMyDialog();
				initData();
			}
			break;
		// Limits end the chain: the dialog closes and the screen redraws either way, and the old
		// limits are kept on failure.
		case 1084:
			disMissMyDialog();
			PCT503QueryTempLimitBean templimit = (PCT503QueryTempLimitBean) b;
			if (b.isResult()) {
				maxHeat = templimit.getMaxHeat();
				minHeat = templimit.getMinHeat();
				maxCool = templimit.getMaxCool();
				minCool = templimit.getMinCool();
				deadBand = templimit.getDeadBand();
			}

			initData();
			break;
		// Away setpoints are stored and redrawn only on success.
		case 1085:
			disMissMyDialog();
			if (b.isResult()) {
				PCT503QueryAwayTempBean aatb = (PCT503QueryAwayTempBean) b;
				awayCool = aatb.getAwayCool();
				awayHeat = aatb.getAwayHeat();
				initData();
			}

			break;
		// Whatever the result, the chain goes on to the system configuration query; on failure
		// hasschedule keeps its previous value.
		case 1094:
			disMissMyDialog();
			if (b.isResult()) {
				PCT503QueryScheduleColumnNameBean pctb = (PCT503QueryScheduleColumnNameBean) b;
				if (pctb.getColumnname().equals("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF")) {
					hasschedule = false;
				} else {
					hasschedule = true;
				}

			}
			mowonsdkutil.querySystemMode(mDeviceInfoBean);
			break;
		// Failure shows a setup-failure toast; success is passed to the handler as 1089.
		case 1089:
			disMissMyDialog();
			if (b.isResult()) {
				mHandler.sendEmptyMessage(1089);

			} else {
				ToastUtil.show(getContext(), R.string.setup_fail);
			}

			break;

		// 1088, 1090 and 1091 only close the dialog and report a failure.
		case 1088:
			disMissMyDialog();
			if (!b.isResult()) {
				ToastUtil.show(getContext(), R.string.setup_fail);
			}

			break;

		case 1090:
			disMissMyDialog();
			if (!b.isResult()) {
				ToastUtil.show(getContext(), R.string.setup_fail);
			}

			break;

		case 1091:
			disMissMyDialog();
			if (!b.isResult()) {
				ToastUtil.show(getContext(), R.string.setup_fail);
			}

			break;

		// A parameter reply is used only when its IEEE matches this device. On success it replaces
		// the device's parameters and continues the chain through the handler. When the device is
		// away it also asks for the away setpoints under a loading dialog.
		case 1082:
			Pct503ParameterBean pb = (Pct503ParameterBean) b;
			if (pb != null && pb.getIeee() != null && pb.getIeee().equals(mDeviceInfoBean.getIeee())) {
				if (pb.isResult()) {

					mDeviceInfoBean.setDeviceParameter(pb);
					mHandler.sendEmptyMessage(1082);
					if (pb.getOccupancy() == 0) {
						mowonsdkutil.queryAwayTemp(mDeviceInfoBean);
						showMyDialog();
					}
				} else {
					ToastUtil.show(getContext(), R.string.query_fail);
				}
			}
			break;

		// A parameter push is always stored through DeviceSyncManager. If it belongs to this
		// device, the device is reloaded from the database by IEEE and endpoint and the screen is
		// redrawn through the handler; when away, the away setpoints are also requested.
		case 50014:
			Pct503ParameterBean b503 = (Pct503ParameterBean) b;
			if (b503 != null) {
				DeviceSyncManager.getInstance().updatePct503Parameter(b503, getContext());

				if (b503.getIeee().equals(mDeviceInfoBean.getIeee())) {
					DeviceDatabase mydb = DeviceDatabase.getInstance(this);
					mydb.openDatabase();
					mDeviceInfoBean = mydb.findInfo503ByIeeeAndEp(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
					mydb.closeDatabase();
					mHandler.sendEmptyMessage(50014);
					if (b503.getOccupancy() == 0) {
						mowonsdkutil.queryAwayTemp(mDeviceInfoBean);
					}
					super.disMissMyDialog();

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Restarts a fixed-rate poll that first runs after 30 s and then every 30 s. It asks for away
	 * setpoints only while the last drawn parameters say the device is away. Cancelling first
	 * keeps a single poll across repeated onResume calls.
	 */
	public void initAwayTimer() {
		cancleAwayTimer();
		mAwayTimer = new Timer();
		mAwayTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				if (mPct503ParameterBean != null) {
					if (mPct503ParameterBean.getOccupancy() == 0) {
						mowonsdkutil.queryAwayTemp(mDeviceInfoBean);
					}
				}

			}
		}, 30 * 1000, 30 * 1000);
	}

	/**
	 * Called from onStop and initAwayTimer. A cancelled Timer cannot be reused, so the field is
	 * cleared and a new Timer is made next time.
	 */
	public void cancleAwayTimer() {
		if (mAwayTimer != null) {
			mAwayTimer.cancel();
			mAwayTimer = null;
		}
	}

	/**
	 * Created with the activity, so its messages are handled on the UI thread; the Timer threads
	 * reach the UI only by sending SET here. Arrow cases change only the text fields and restart
	 * the submit timer. SET converts the text to hundredths, applies the deadband and sends both
	 * setpoints. The remaining cases finish handling replies.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			double temcool = 0;
			double temheat = 0;
			switch (msg.what) {
			// Raises the right field by 0.5 in display mode 0, or by 1 otherwise, and resets the
			// edit lock. The cap is maxHeat/100 in modes 4 and 5 and maxCool/100 in modes 3 and 1;
			// other modes are not capped. With maxHeat 3000, 29.5 becomes 30.0, and 30.0 would
			// become 30.5 but is capped back to 30.
			case ADD:// up
				isChange = true;
				mCountIsUpdate = 0;
				/* 设置温度最高限止 */
				int maxTem = 0;
				int maxCoolTem = 0;
				double step = 0.5;
				if (mPct503ParameterBean.getDisplayMode() == 0) {
					maxTem = maxHeat / 100;
					maxCoolTem = maxCool / 100;
				} else {
					maxTem = ValueTable.toCode(maxHeat / 100);
					maxCoolTem = ValueTable.toCode(maxCool / 100);
					step = 1;
				}
				// An empty field counts as 0 before the step is added.
				if (!setToTemperatureValue.getText().toString().equals("")) {
					temcool = Double.parseDouble(setToTemperatureValue.getText().toString());
				}
				BigDecimal tValueAdd = new BigDecimal(temcool).add(new BigDecimal(step));
				temcool = tValueAdd.doubleValue();
				if (mPct503ParameterBean.getMode() == 4 || mPct503ParameterBean.getMode() == 5) {
					if (temcool > maxTem) {
						temcool = maxTem;
					}
				} else if (mPct503ParameterBean.getMode() == 3 || mPct503ParameterBean.getMode() == 1) {
					if (temcool > maxCoolTem) { // cool
						temcool = maxCoolTem;
					}
				}
				// Display mode 0 keeps one decimal, as in 23.5; the other mode truncates to a
				// whole number.
				if (mPct503ParameterBean.getDisplayMode() == 0) {
					setToTemperatureValue.setText(temcool + "");
				} else {
					setToTemperatureValue.setText((int) temcool + "");
				}
				handleTempTimer();
				System.out.println("addTem--->" + temcool);
				break;
			// Lowers the right field by the same step, with floors of minHeat/100 for modes 4 and
			// 5 and minCool/100 for modes 3 and 1. It then keeps the left field at least the
			// deadband below. In mode 0 with deadBand 20, right 24.0 becomes 23.5; left 22.0
			// leaves a gap of 1.5, which is under 2.0, so left becomes 21.5.
			case SUB:// down

				isChange = true;
				mCountIsUpdate = 0;
				int minTem = 0;
				int minCoolTem = 0;
				double stepdown = 0.5;
				if (mPct503ParameterBean.getDisplayMode() == 0) {
					minTem = minHeat / 100;
					minCoolTem = minCool / 100;
					stepdown = 0.5;
				} else {
					minTem = ValueTable.toCode(minHeat / 100);
					minCoolTem = ValueTable.toCode(minCool / 100);
					stepdown = 1;
				}
				double tempheat = 0;
				if (!setToTemperatureValue_left.getText().toString().equals("")) {
					tempheat = Double.parseDouble(setToTemperatureValue_left.getText().toString());
				}
				if (!setToTemperatureValue.getText().toString().equals("")) {
					temcool = Double.parseDouble(setToTemperatureValue.getText().toString());
				}
				BigDecimal tValueSubtract = new BigDecimal(temcool).subtract(new BigDecimal(stepdown));
				temcool = tValueSubtract.doubleValue();

				if (mPct503ParameterBean.getMode() == 4 || mPct503ParameterBean.getMode() == 5) {
					if (temcool < minTem) {
						temcool = minTem;
					}
				} else if (mPct503ParameterBean.getMode() == 3 || mPct503ParameterBean.getMode() == 1) {
					if (temcool < minCoolTem) {
						temcool = minCoolTem;
					}
				}
				Log.e("memeda", "memeda tempheat=" + tempheat + " tempcool=" + temcool);
				if (mPct503ParameterBean.getDisplayMode() == 0) {
					setToTemperatureValue.setText(temcool + "");
					if ((temcool - tempheat) < ((double) deadBand / 10)) {
						tempheat = temcool - ((double) deadBand / 10);

					}
					setToTemperatureValue_left.setText(tempheat + "");
				} else {
					setToTemperatureValue.setText((int) temcool + "");
					if ((temcool - tempheat) < (double) (deadBand / 5)) {
						tempheat = temcool - deadBand / 5;
					}
					setToTemperatureValue_left.setText((int) tempheat + "");
				}
				handleTempTimer();

				System.out.println("subTem--->" + temcool);
				break;

			// Parses both fields (empty counts as 0), converts them back with ValueTable.fromCode
			// outside display mode 0, and scales them to hundredths. Heat modes treat the right
			// field as the heat setpoint and raise the cool setpoint if needed. Cool mode lowers
			// the heat setpoint. Auto moves whichever side was not pressed last. The stored
			// setpoints are then sent together.
			case SET:
				showMyDialog(this);
				int deadTem = deadBand;
				String strright = setToTemperatureValue.getText().toString();
				String strleft = setToTemperatureValue_left.getText().toString();
				double tempcool = 0;
				double tempheat1 = 0;
				if (!strright.equals("")) {
					tempcool = Double.parseDouble(strright);
				}
				if (!strleft.equals("")) {
					tempheat1 = Double.parseDouble(strleft);
				}
				if (mPct503ParameterBean.getDisplayMode() != 0) {
					tempcool = ValueTable.fromCode((int) tempcool);
					tempheat1 = ValueTable.fromCode((int) tempheat1);
				}
				// For example, 23.5 becomes 2350; the int casts below drop any fraction of a
				// hundredth.
				tempcool = tempcool * 100;
				tempheat1 = tempheat1 * 100;

				int coolValue = (int) tempcool;
				int heatValue = (int) tempheat1;
				// Heat example with deadBand 20: right field 22.0 gives heat 2200. With cool at
				// 2300 the gap of 100 is under 200, so cool is raised to 2400.
				if (mPct503ParameterBean.getMode() == 4 || mPct503ParameterBean.getMode() == 5) {
					mPct503ParameterBean.setHeatTemper(coolValue);
					if ((mPct503ParameterBean.getCoolTemper() - coolValue) < (deadTem * 10)) {
						mPct503ParameterBean.setCoolTemper(coolValue + (deadTem * 10));
					}
				} else if (mPct503ParameterBean.getMode() == 3) {
					mPct503ParameterBean.setCoolTemper(coolValue);
					if ((coolValue - mPct503ParameterBean.getHeatTemper()) < (deadTem * 10)) {
						mPct503ParameterBean.setHeatTemper(coolValue - (deadTem * 10));
					}
				} else if (mPct503ParameterBean.getMode() == 1) {

					// Auto example with deadBand 20: right 24.0 and left 23.0 give 2400 - 2300 =
					// 100, which is under 200. After a left press cool becomes 2500; after a right
					// press heat becomes 2200.
					if (coolValue - heatValue < (deadTem * 10)) {
						if (chooseleft) {
							coolValue = heatValue + (deadTem * 10);
						} else {
							heatValue = coolValue - deadTem * 10;
						}
					}

					mPct503ParameterBean.setHeatTemper(heatValue);
					mPct503ParameterBean.setCoolTemper(coolValue);
				}

				// Sent in every mode; modes 0 and 2 send the stored setpoints unchanged.
				mowonsdkutil.setSetpoints(mDeviceInfoBean, mPct503ParameterBean.getHeatTemper(), mPct503ParameterBean.getCoolTemper());

				break;

			// Lowers the left field by 0.5 or 1, with a floor of minHeat/100 (7 for 700). The
			// right field is left alone, since lowering heat only widens the gap.
			case SUB_LEFT:

				isChange = true;
				mCountIsUpdate = 0;

				int minTem2 = 0;
				double stepdown2 = 0.5;
				if (mPct503ParameterBean.getDisplayMode() == 0) {
					minTem2 = minHeat / 100;
					stepdown2 = 0.5;
				} else {
					minTem2 = ValueTable.toCode(minHeat / 100);
					stepdown2 = 1;
				}
				double temheat2 = 0;
				if (!setToTemperatureValue_left.getText().toString().equals("")) {
					temheat2 = Double.parseDouble(setToTemperatureValue_left.getText().toString());
				}
				BigDecimal tValueSubtract2 = new BigDecimal(temheat2).subtract(new BigDecimal(stepdown2));
				temheat2 = tValueSubtract2.doubleValue();
				if (temheat2 < minTem2) {
					temheat2 = minTem2;
				}
				if (mPct503ParameterBean.getDisplayMode() == 0) {
					setToTemperatureValue_left.setText(temheat2 + "");
				} else {
					setToTemperatureValue_left.setText((int) temheat2 + "");
				}
				handleTempTimer();
				break;
			// Raises the left field, capped at maxHeat/100, and pushes the right field up to keep
			// the deadband. Left 22.0 becomes 22.5; right 24.0 then leaves a gap of 1.5, which is
			// under 2.0, so right becomes 24.5.
			case ADD_LEFT:// up left

				isChange = true;

				mCountIsUpdate = 0;

				int maxTem1 = 0;
				double step1 = 0.5;
				if (mPct503ParameterBean.getDisplayMode() == 0) {
					maxTem1 = maxHeat / 100;
				} else {
					maxTem1 = ValueTable.toCode(maxHeat / 100);
					step1 = 1;
				}
				if (!setToTemperatureValue.getText().toString().equals("")) {
					temcool = Double.parseDouble(setToTemperatureValue.getText().toString());
				}
				if (!setToTemperatureValue_left.getText().toString().equals("")) {
					temheat = Double.parseDouble(setToTemperatureValue_left.getText().toString());
				}
				BigDecimal aValueAdd = new BigDecimal(temheat).add(new BigDecimal(step1));
				temheat = aValueAdd.doubleValue();

				if (temheat > maxTem1) {
					temheat = maxTem1;
				}

				if (mPct503ParameterBean.getDisplayMode() == 0) {
					setToTemperatureValue_left.setText(temheat + "");
					if ((temcool - temheat) < ((double) deadBand / 10)) {
						temcool = temheat + ((double) deadBand / 10);

					}
					setToTemperatureValue.setText(temcool + "");
				} else {

					setToTemperatureValue_left.setText((int) temheat + "");
					if ((temcool - temheat) < (double) (deadBand / 5)) {
						temcool = temheat + deadBand / 5;
					}
					setToTemperatureValue.setText((int) temcool + "");
				}
				handleTempTimer();

				System.out.println("addTem--->" + temheat);
				break;

			/** 修改deviceInfo的名称成功时 获取新值 **/
			case 1012:
				// Successful rename: the redraw reloads the device, and with it the title, from
				// the database before the confirmation toast.
				initData();
				ToastUtil.show(getContext(), R.string.edit_success);
				break;
			case 1082:
				// Second step of the parameter chain; its reply, 1094, goes on to the system
				// configuration query.
				mowonsdkutil.queryScheduleColumnName(mDeviceInfoBean);
				break;
			case 10066:
				ToastUtil.show(getContext(), R.string.edit_fail);
				break;
			// Clears the touch and edit flags together, releasing the edit lock at once.
			case 40016:
				isTouch = false;
				isChange = false;
				break;
			case 50014:
				// Redraws after a parameter push for this device.
				initData();
				break;
			}
		};

	};
}
