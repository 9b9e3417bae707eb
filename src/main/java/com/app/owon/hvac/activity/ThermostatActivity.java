/*
 * Drives the control screen for one thermostat device. It loads the device record passed in the
 * intent, re-reading it from DeviceDatabase when the parameter bean is missing. It shows current
 * temperature, humidity, working state, set point, mode, system and fan, and sends user changes
 * through the DeviceCommander held in mowonsdkutil. SDK replies arrive in getMessage, which maps
 * each command type to a message on mHandler, so view refreshes and toasts go through the handler;
 * most refreshes end in initData, which re-reads the device and redraws every view. Set-point
 * edits are debounced: ADD and SUB change only the shown value and restart a 500 ms timer whose
 * SET message sends the heat and cool targets, while a one-second tick clears isChange a few
 * seconds after the last edit so device reports may overwrite the display again. A third timer
 * re-queries status every five minutes, and all timers are cancelled on back or destroy.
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
import com.app.owon.util.KeyboardHelper;
import com.app.owon.util.ValueTable;
import com.app.owon.util.ToastUtil;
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
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

public class ThermostatActivity extends BaseActionBarActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
	/**
	 * Working-state codes passed to setCurrentState and initAnimation to pick the red, blue or
	 * grey colour set and arrow animation.
	 */
	public static final int HEATING = 1;
	public static final int COOLING = 0;
	public static final int OFF = 2;
	/**
	 * Device record shown on this screen; onCreate, initData and the 50000 reply replace it with
	 * fresh database reads, so references taken from an earlier instance go stale after each
	 * refresh.
	 */
	private DeviceInfoBean mDeviceInfoBean;
	/**
	 * Parameter bean taken from mDeviceInfoBean in initData; click handlers and the set-point code
	 * edit it in place before sending, so the screen shows the requested value until the next
	 * device report arrives.
	 */
	private Pct501ParameterBean mPct501ParameterBean;
	private SettingsStore mSharePreferenceUtil;
	private ViewGroup mMainView;
	private View modeBtn;
	private View systemBtn;
	private View fanBtn;
	private View modeArrow;
	private View systemArrow;
	private View fanArrow;
	private View modeDrop;
	private View systemDrop;
	private View fanDrop;
	private TextView fanPopAuto;
	private TextView fanPopCircle;
	private TextView fanPopOpen;
	private TextView systemPopHeat;
	private TextView systemPopCool;
	private TextView systemPopOff;
	private TextView modePopFllowing;
	private TextView modePopHold;
	private TextView modePopAway;
	private View heatingIcon;
	private View coolingIcon;
	private TextView modeIntent;
	private TextView systemIntent;
	private TextView fanIntent;
	private TextView temperatureValue;
	private TextView temperatureValueUnit;
	private TextView setToTextView;
	private SetToTextView setToTemperatureValue;
	private View awaysettingBtn;
	private View scheduleBtnl;
	private View ovalBackGround;
	private TextView mHumidity;
	private ImageView upArrow;
	private ImageView downArrow;
	private AnimationDrawable upAnimation;
	private AnimationDrawable downAnimation;
	private TextView mTitleTextView;
	/**
	 * True while the title view has focus; initData then leaves the action-bar title alone so a
	 * name being typed is not overwritten.
	 */
	private boolean hasFocus = false;
	/**
	 * Count of one-second ticks since the last set-point edit or touch-down; the isUpdateTemp task
	 * clears isChange once it passes 3.
	 */
	private int mCountIsUpdate = 0;
	/**
	 * Pending 500 ms debounce for sending the set point; it is non-null from handleTempTimer until
	 * the task fires or is cancelled, and initData skips redrawing the current temperature in that
	 * window.
	 */
	private Timer mTempTimer;
	private TimerTask mTempTask;
	private Timer mIsUpdateTimer;
	private TimerTask mIsUpdateTask;
	private Timer mUpdateStatusTimer;
	private TimerTask mUpdateStatusTask;
	/**
	 * Touch timestamps in milliseconds, used by onTouch to turn hold time into a step count.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private long moveTime = 0;
	/**
	 * Message codes for mHandler used by the set-point controls; they differ from the command-type
	 * codes (1012, 1076, 50000, 40016 and the 100xx failure codes) that share the same handler.
	 */
	private static final int ADD = 11;
	private static final int SUB = 22;
	private static final int SET = 33;
	private int sub = 0;
	private int add = 0;
	/**
	 * isTouch marks that a press began on an arrow, so ACTION_MOVE repeats only during that press;
	 * isChange marks a user-edited set point that initData must not overwrite.
	 */
	private boolean isTouch = false;
	private boolean isChange = false;
	private boolean sendLoadingFlag = true;
	private boolean sendLoadingFlag1 = true;
	private boolean sendLoadingFlag2 = true;
	private boolean sendLoadingFlag3 = true;
	/**
	 * Set while a rename request is in flight so losing focus again does not send a duplicate; the
	 * 1012 reply resets it.
	 */
	private boolean isUpdate = false;

	/**
	 * Builds the commander, the preferences store and the inflated layout, and reads the device
	 * record from the "divice_info" extra; findView later reads the device name, so this record
	 * has to be present by then.
	 */
	@Override
	public View setMainContainer() {
		mowonsdkutil = new DeviceCommander(this);
		mSharePreferenceUtil = new SettingsStore(getContext(), "owon_info");
		mMainView=(ViewGroup)LayoutInflater.from(this).inflate(R.layout.hvac_thermostat_layout, null);
		mDeviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra("divice_info");

		return mMainView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findView();
		initButton();

		// With no record in the intent, initData is skipped and the layout defaults stay on
		// screen, though both polling timers still start.
		if (mDeviceInfoBean != null) {
			// 没有PCT参数时从数据库重新读取设备
			if (mDeviceInfoBean.getDeviceParameter() == null) {
				// The lookup uses getIeee alone, without the endpoint.
				DeviceDatabase mDeviceDatabase = DeviceDatabase.getInstance(this);
				mDeviceDatabase.openDatabase();
				mDeviceInfoBean = mDeviceDatabase.queryPct501DeviceByIeee(mDeviceInfoBean.getIeee());
				mDeviceDatabase.closeDatabase();
			}
			initData();
		}
		initDialog();
		isUpdateTemp();
		isUpdateStatus();
	}

	/** SDK回调 */
	@Override
	public void getMessage(ResponseBean baseResponseBean) {
	}

	/**
	 * Runs for each SDK reply and turns the command type into a handler message instead of
	 * updating most views directly. For 1072 to 1075 a failed result becomes one of 10068 to
	 * 10071, each showing the generic setup-failure toast. A null bean is ignored entirely.
	 */
	@Override
	public void getMessage(int cmdtype, BaseBean bean) {
		super.getMessage(cmdtype, bean);
		if (bean != null) {
			switch (cmdtype) {
			case 1072:
				if (bean.isResult()) {
					mHandler.sendEmptyMessage(1072);
				} else {
					mHandler.sendEmptyMessage(10071);
				}
				break;
			case 1073:
				if (bean.isResult()) {
					mHandler.sendEmptyMessage(1073);
				} else {
					mHandler.sendEmptyMessage(10068);
				}
				break;
			case 1074:
				if (bean.isResult()) {
					mHandler.sendEmptyMessage(1074);
				} else {
					mHandler.sendEmptyMessage(10069);
				}
				break;
			case 1075:
				if (bean.isResult()) {
					mHandler.sendEmptyMessage(1075);
				} else {
					mHandler.sendEmptyMessage(10070);
				}
				break;
			case 1076: // 查询状态
				super.disMissMyDialog();
				// Status replies for other devices are filtered out by comparing getIeee with the
				// shown device; a matching success replaces the parameter bean and enables the
				// mode button only when the system is not "off".
				Pct501ParameterBean p = (Pct501ParameterBean) bean;
				if (p != null && p.getIeee() != null && p.getIeee().equals(mDeviceInfoBean.getIeee())) {
					if (p.isResult()) {
						mDeviceInfoBean.setDeviceParameter(p);
						if (p.getSystem().equals("off")) {
							modeBtn.setEnabled(false);
						} else {
							modeBtn.setEnabled(true);
						}
						mHandler.sendEmptyMessage(1076);
					} else {
						mHandler.sendEmptyMessage(10067);
					}
				}
				break;
			case 50000: 	// owon私有协议 PCT501状态改变
				super.disMissMyDialog();
				// A status change may carry only some fields: -1 in numeric fields, "default" in
				// text fields and 0xff in the display mode mark values left unchanged, so only
				// real values are merged into the current bean, or into a new one when none
				// exists.
				Pct501ParameterBean pctBean = (Pct501ParameterBean) bean;
				if (pctBean != null && pctBean.getIeee().equals(mDeviceInfoBean.getIeee())) {
					if (pctBean.isResult()) {
						Pct501ParameterBean sourceBean = (Pct501ParameterBean) mDeviceInfoBean.getDeviceParameter();
						if (sourceBean == null) {
							sourceBean = new Pct501ParameterBean();
						}
						if (pctBean.getCoolTemper() != -1) {
							sourceBean.setCoolTemper(pctBean.getCoolTemper());
						}
						if (pctBean.getCurrentTemper() != -1) {
							sourceBean.setCurrentTemper(pctBean.getCurrentTemper());
						}
						if (pctBean.getHeatTemper() != -1) {
							sourceBean.setHeatTemper(pctBean.getHeatTemper());
						}
						if (pctBean.getCurrentTemper() != -1) {
							sourceBean.setCurrentTemper(pctBean.getCurrentTemper());
						}
						if (pctBean.getHoldDuration() != -1) {
							sourceBean.setHoldDuration(pctBean.getHoldDuration());
						}
						if (!pctBean.getFanMode().equals("default")) {
							sourceBean.setFanMode(pctBean.getFanMode());
						}
						if (!pctBean.getMode().equals("default")) {
							sourceBean.setMode(pctBean.getMode());
						}
						if (!pctBean.getSystem().equals("default")) {
							sourceBean.setSystem(pctBean.getSystem());
							if (pctBean.getSystem().equals("off")) {
								modeBtn.setEnabled(false);
							} else {
								modeBtn.setEnabled(true);
							}
						}
						if (!pctBean.getWorking().equals("default")) {
							sourceBean.setWorking(pctBean.getWorking());
						}
						if (pctBean.getDisplayMode() != 0xff) {
							sourceBean.setDisplayMode(pctBean.getDisplayMode());
						}
						mDeviceInfoBean.setDeviceParameter(sourceBean);

						// After merging, the device is re-read from the database by ieee and
						// endpoint, and the handler's 50000 case redraws from that record through
						// initData.
						DeviceDatabase mDeviceDatabase = DeviceDatabase.getInstance(this);
						mDeviceDatabase.openDatabase();
						mDeviceInfoBean = mDeviceDatabase.queryPct501DeviceByIeeeAndEp(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
						mDeviceDatabase.closeDatabase();
						mHandler.sendEmptyMessage(50000);
					} else {
						mHandler.sendEmptyMessage(10065);
					}
				}
				break;
			case 1012: // 设置设备名称
				// Clearing isUpdate here, on success or failure, lets the next focus change send
				// another rename.
				isUpdate = false;
				if (bean.isResult()) {	
					mHandler.sendEmptyMessage(1012);
				} else {
					mHandler.sendEmptyMessage(10066);
				}
				break;
			case 1009: 	// 更新ep-list
			case 50006:
				EPListBean mEPListBean = (EPListBean) bean;
				Log.e("marlo", "memeda updateeplist " + cmdtype + " size=" + mEPListBean.getEpList().size());
				// The new endpoint list is saved first, so the lookup below sees whether this
				// device still exists and is linked; either failure shows a toast and closes every
				// activity through AppManager.
				DeviceSyncManager.getInstance().saveDevices(getContext(), mEPListBean.getEpList());
				DeviceDatabase mDeviceDatabase = DeviceDatabase.getInstance(this);
				DeviceInfoBean device = mDeviceDatabase.queryPct501DeviceByIeeeAndEp(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
				if (device == null) {
					ToastUtil.show(this, getString(R.string.device_deleted));// 设备已被删除
					AppManager.getInstance().finishAllActivities();
				} else {
					if (!device.isLinkStatus()) {
						ToastUtil.show(this, getString(R.string.device_disconnected));// 设备已断开连接
						AppManager.getInstance().finishAllActivities();
					}
				}
				initData();
				break;
			case 1017: // 登陆
				LoginBean mLoginBean = (LoginBean) bean;
				if (mLoginBean.isResult()) {
					// A successful login reruns onResume, so status is queried again and the wait
					// dialog shown.
					onResume();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Each return to the screen queries status and shows the wait dialog; the 1076 or 50000 reply
	 * in getMessage dismisses it.
	 */
	@Override
	protected void onResume() {
		if (mDeviceInfoBean != null) {
			mowonsdkutil.queryStatus(mDeviceInfoBean);
		}
		super.showMyDialog();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// All timers are cancelled so their tasks stop posting after the activity is gone.
		if (mTempTimer != null) {
			mTempTimer.cancel();
			mTempTimer = null;
		}
		if (mTempTask != null) {
			mTempTask.cancel();
			mTempTask = null;
		}
		// The timer is cancelled above first, so no new SET can be posted after this removal and a
		// debounced send already queued is dropped too.
		mHandler.removeMessages(SET);
		isUpdateTempClose();
		isUpdateStatusClose();
		super.onDestroy();
	}

	/**
	 * Restarts the 500 ms debounce: each ADD or SUB cancels any pending task and schedules a fresh
	 * one, so only the last shown value is sent. For example, three taps 300 ms apart give one SET
	 * 500 ms after the third tap. The task runs on the Timer thread and only posts SET, so the
	 * send happens in the handler; it also clears mTempTimer, which lets initData redraw the
	 * current temperature again.
	 */
	public void handleTempTimer() {
		// 停止之前设置的任务
		if (mTempTimer != null) {
			mTempTimer.cancel();
			mTempTimer = null;
		}
		if (mTempTask != null) {
			mTempTask.cancel();
			mTempTask = null;
		}
		// 重新设置任务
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
	 * Starts a one-second tick that counts mCountIsUpdate up; once the count exceeds 3, isChange
	 * is cleared so device reports may overwrite the set point again. ADD, SUB and touch-down
	 * reset the count to 0, so an edit stays protected for roughly four ticks. The tick keeps
	 * running afterwards, leaving isChange false until the next edit.
	 */
	public void isUpdateTemp() {
		// 停止之前设置的任务
		if (mIsUpdateTimer != null) {
			mIsUpdateTimer.cancel();
			mIsUpdateTimer = null;
		}
		if (mIsUpdateTask != null) {
			mIsUpdateTask.cancel();
			mIsUpdateTask = null;
		}
		// 重新设置任务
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

	/**
	 * Stops the isChange tick; after this, an edited set point stays protected from initData until
	 * isChange is cleared some other way.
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
	}

	/**
	 * Schedules the periodic status query; the first query runs one full period after start, while
	 * the query on entry comes from onResume. The task calls the commander directly on the Timer
	 * thread.
	 */
	public void isUpdateStatus() {
		// 停止之前设置的任务
		if (mUpdateStatusTimer != null) {
			mUpdateStatusTimer.cancel();
			mUpdateStatusTimer = null;
		}
		if (mUpdateStatusTask != null) {
			mUpdateStatusTask.cancel();
			mUpdateStatusTask = null;
		}
		// 重新设置任务
		mUpdateStatusTask = new TimerTask() {

			@Override
			public void run() {
				if (mDeviceInfoBean != null) {
					mowonsdkutil.queryStatus(mDeviceInfoBean);
				}
			}
		};
		mUpdateStatusTimer = new Timer();

		mUpdateStatusTimer.schedule(mUpdateStatusTask, 300000, 300000);// 每5分钟查询一次状态
	}

	/**
	 * Each field is checked for null, so a second call, as from the back button and then
	 * onDestroy, does nothing extra.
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
	 * Redraws the whole screen from a fresh database read of the device by getIeee. Every block
	 * below reads the parameter bean. User-edited set points are kept while isChange is true, and
	 * the current temperature is kept while a debounced send is pending.
	 */
	private void initData() {
		DeviceDatabase mDeviceDatabase = DeviceDatabase.getInstance(this);
		mDeviceDatabase.openDatabase();
		mDeviceInfoBean = mDeviceDatabase.queryPct501DeviceByIeee(mDeviceInfoBean.getIeee());
		mDeviceDatabase.closeDatabase();

		if (!hasFocus && mDeviceInfoBean != null) {
			setActionBarTitle(mDeviceInfoBean.getName(), true);
		}
		if (mDeviceInfoBean != null) {
			mPct501ParameterBean = (Pct501ParameterBean) mDeviceInfoBean.getDeviceParameter();
		}

		/** 温度 */
		if (mTempTimer == null) {
			// In Celsius display the tenths digit picks the format: (int)(t*10)%10 for 23.5 gives
			// 5, so the value is shown cut to one decimal as "23.5"; for 23.46 it gives 4, and the
			// value is passed through ValueTable.toCode and back with fromCode instead. Other
			// display modes show the integer from ValueTable.toCode.
			if (mPct501ParameterBean.getDisplayMode() == 0) {// 摄氏度
				int code = (int) (mPct501ParameterBean.getCurrentTemper() * 10) % 10;
				if (code == 0 || code == 5) {
					temperatureValue.setText("" + (float) ((int) (mPct501ParameterBean.getCurrentTemper() * 10) / 10.0));
				} else {
					double value = ValueTable.fromCode(ValueTable.toCode(mPct501ParameterBean.getCurrentTemper()));
					temperatureValue.setText("" + value);
				}
				temperatureValueUnit.setText("℃");
			} else {// 华氏度
				temperatureValue.setText("" + ValueTable.toCode(mPct501ParameterBean.getCurrentTemper()));
				temperatureValueUnit.setText("℉");
			}
		}

		/** 湿度 */
		mHumidity.setText(mPct501ParameterBean.getHumidity() + "%");

		/** 当前状态更新 */
		if (!("free".equals(mPct501ParameterBean.getWorking()))) {
			// Working values heat and heat2nd count as heating, cool and cool2nd as cooling; free
			// and any other value fall to the grey OFF look, and setCurrentState also swaps the
			// arrow animation.
			if ("heat".equals(mPct501ParameterBean.getWorking()) || "heat2nd".equals(mPct501ParameterBean.getWorking())){
				coolingIcon.setVisibility(View.GONE);
				heatingIcon.setVisibility(View.VISIBLE);
				setCurrentState(HEATING);// 加热
			} else if ("cool".equals(mPct501ParameterBean.getWorking()) || "cool2nd".equals(mPct501ParameterBean.getWorking())) {
				coolingIcon.setVisibility(View.VISIBLE);
				heatingIcon.setVisibility(View.GONE);
				setCurrentState(COOLING);// 制冷
			} else {
				coolingIcon.setVisibility(View.GONE);
				heatingIcon.setVisibility(View.GONE);
				setCurrentState(OFF);// 关闭
			}
		} else {
			coolingIcon.setVisibility(View.GONE);
			heatingIcon.setVisibility(View.GONE);
			setCurrentState(OFF);// 关闭
		}

		/** 设置温度 */
		if ("heat".equals(mPct501ParameterBean.getSystem())) {
			// Only heat and cool systems show the set point and arrows; each branch shows its own
			// target, heat or cool, in the same tenths-digit format as the current temperature,
			// but leaves the text alone while isChange protects a user edit.
			setToTemperatureValue.setVisibility(View.VISIBLE);
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.VISIBLE);
			if (mPct501ParameterBean.getDisplayMode() == 0) {
				if (!isChange) {
					int code = (int) (mPct501ParameterBean.getHeatTemper() * 10) % 10;
					if (code == 0 || code == 5) {
						setToTemperatureValue.setText("" + (float) ((int) (mPct501ParameterBean.getHeatTemper() * 10) / 10.0));
					} else {
						double value = ValueTable.fromCode(ValueTable.toCode(mPct501ParameterBean.getHeatTemper()));
						setToTemperatureValue.setText("" + value);
					}
				}

			} else {
				if (!isChange) {
					setToTemperatureValue.setText("" + ValueTable.toCode(mPct501ParameterBean.getHeatTemper()));
				}

			}
			
		} else if ("cool".equals(mPct501ParameterBean.getSystem())) {
			setToTemperatureValue.setVisibility(View.VISIBLE);
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.VISIBLE);
			if (mPct501ParameterBean.getDisplayMode() == 0) {
				if (!isChange) {
					int code = (int) (mPct501ParameterBean.getCoolTemper() * 10) % 10;
					if (code == 0 || code == 5) {
						setToTemperatureValue.setText("" + (float) ((int) (mPct501ParameterBean.getCoolTemper() * 10) / 10.0));
					} else {
						double value = ValueTable.fromCode(ValueTable.toCode(mPct501ParameterBean.getCoolTemper()));
						setToTemperatureValue.setText("" + value);
					}
				}

			} else {
				if (!isChange) {
					setToTemperatureValue.setText("" + ValueTable.toCode(mPct501ParameterBean.getCoolTemper()));
				}

			}
			
		} else if ("off".equals(mPct501ParameterBean.getSystem())) {
			// System off hides the set point and both arrows; a system value other than heat, cool
			// or off leaves their visibility as it was.
			upArrow.setVisibility(View.GONE);
			downArrow.setVisibility(View.GONE);
			setToTemperatureValue.setVisibility(View.GONE);
		}

		/** 当前模式 */
		int modeRes = 0;
		// Unknown mode strings fall back to the away label; tempHold has a label here, while the
		// mode drop-down offers only followSchedule, holdForever and away.
		if ("followSchedule".equals(mPct501ParameterBean.getMode())) {
			modeRes = R.string.text_fllowing_sche_1;
		} else if ("holdForever".equals(mPct501ParameterBean.getMode())) {
			modeRes = R.string.text_fhold;
		} else if ("tempHold".equals(mPct501ParameterBean.getMode())) {
			modeRes = R.string.text_thold;
		} else if ("away".equals(mPct501ParameterBean.getMode())) {
			modeRes = R.string.text_away;
		}else {
			modeRes = R.string.text_away;
		}
		modeIntent.setText(modeRes);

		/** 当前系统模式 */
		int systemRes = 0;
		// Unknown system strings show the off label but keep whatever colour systemIntent had
		// before.
		if ("heat".equals(mPct501ParameterBean.getSystem())) {
			systemRes = R.string.text_heat;
			systemIntent.setTextColor(getResources().getColor(R.color.red));
		} else if ("cool".equals(mPct501ParameterBean.getSystem())) {
			systemRes = R.string.text_cool;
			systemIntent.setTextColor(getResources().getColor(R.color.blue_0195ff));
		} else if ("off".equals(mPct501ParameterBean.getSystem())) {
			systemRes = R.string.text_off;
			systemIntent.setTextColor(getResources().getColor(R.color.white));
		} else {
			systemRes = R.string.text_off;
		}
		systemIntent.setText(systemRes);

		/** 当前风扇模式 */
		int fanRes = 0;
		// Unknown fan strings show the auto label.
		if ("on".equals(mPct501ParameterBean.getFanMode())) {
			fanRes = R.string.on;
		} else if ("circle".equals(mPct501ParameterBean.getFanMode())) {
			fanRes = R.string.text_circle;
		} else if ("auto".equals(mPct501ParameterBean.getFanMode())) {
			fanRes = R.string.text_auto;
		} else {
			fanRes = R.string.text_auto;
		}
		fanIntent.setText(fanRes);
		fanIntent.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Binds every view once; it must run before initButton and initData, which use these fields
	 * without null checks. The fan item fields do not follow their ids: fanPopAuto is bound to the
	 * "on" item, and fanPopOpen is the item that sends "auto".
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
		ovalBackGround = findViewById(R.id.thermostat_top_right_center);

		modeIntent = (TextView) findViewById(R.id.thermostat_mode_intent);
		systemIntent = (TextView) findViewById(R.id.thermostat_system_intent);
		fanIntent = (TextView) findViewById(R.id.thermostat_fan_intent);

		modePopFllowing = (TextView) findViewById(R.id.thermostat_pop_mode_fllowing);
		modePopHold = (TextView) findViewById(R.id.thermostat_pop_mode_hold);
		modePopAway = (TextView) findViewById(R.id.thermostat_pop_mode_away);
		systemPopHeat = (TextView) findViewById(R.id.thermostat_pop_system_heat);
		systemPopCool = (TextView) findViewById(R.id.thermostat_pop_system_cool);
		systemPopOff = (TextView) findViewById(R.id.thermostat_pop_system_off);
		fanPopAuto = (TextView) findViewById(R.id.thermostat_pop_fan_on);
		fanPopCircle = (TextView) findViewById(R.id.thermostat_pop_fan_circle);
		fanPopOpen = (TextView) findViewById(R.id.thermostat_pop_fan_open);

		temperatureValue = (TextView) findViewById(R.id.thermostat_temperature_value);
		temperatureValueUnit = (TextView) findViewById(R.id.thermostat_temperature_value_unit);
		setToTextView = (TextView) findViewById(R.id.thermostat_setto_textview);
		setToTemperatureValue = (SetToTextView) findViewById(R.id.thermostat_temperature_value_set);

		awaysettingBtn = findViewById(R.id.thermostat_awaysetting_btn);
		scheduleBtnl = findViewById(R.id.thermostat_schedule_btn);

		upArrow = (ImageView) findViewById(R.id.thermostat_animation_up);
		downArrow = (ImageView) findViewById(R.id.thermostat_animation_down);

		mHumidity = (TextView) findViewById(R.id.thermostat_humidity_value);

		// The title is filled from the device record here, so mDeviceInfoBean must be non-null
		// when findView runs.
		mTitleTextView = (TextView) findViewById(R.id.title_tv);
		mTitleTextView.setText(mDeviceInfoBean.getName());
	}

	/**
	 * Routes all clicks to onClick, including the up and down arrows, whose clicks step the shown
	 * set point through ADD and SUB.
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
		fanPopAuto.setOnClickListener(this);
		fanPopCircle.setOnClickListener(this);
		fanPopOpen.setOnClickListener(this);

		upArrow.setOnClickListener(this);
		downArrow.setOnClickListener(this);

		awaysettingBtn.setOnClickListener(this);
		scheduleBtnl.setOnClickListener(this);

		findViewById(R.id.left_iv).setOnClickListener(this);

	}

	/**
	 * Picks red, blue or grey frame animations for both arrows by state. When animations already
	 * exist, a running pair is stopped, the drawables swapped and the new pair started at once; on
	 * the first call the start is posted to downArrow instead, so it runs later from the view's
	 * queue. A null upAnimation marks that first call.
	 */
	private void initAnimation(int mDeviceState) {
		if (mDeviceState == HEATING) {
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

		} else if (mDeviceState == COOLING) {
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

		} else if (mDeviceState == OFF) {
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

		}
	}

	/** 文字转换及点击关闭 */
	public void changeText(TextView textView1, TextView textView2) {
		// Copies textView2's text into textView1 and closes every drop-down; when the text equals
		// the follow-schedule label, that label is loaded from resources instead.
		if (textView2.getText().equals(getString(R.string.text_fllowing_sche_1))) {// "跟随日程"
			textView1.setText(getResources().getString(R.string.text_fllowing_sche_1));
			dismissAllPop();
		} else {
			textView1.setText(textView2.getText());
			dismissAllPop();
		}
	}

	/** 选中状态恢复常态 */
	private void dismissAllPop() {
		// Hides all three drop-downs and clears the selected state on their buttons and arrows,
		// without touching the pressed state of the items inside.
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

	/** 导航下拉选中状态变化 */
	private void changeSelect(int id, boolean boo) {
		// With boo true, opens the drop-down for this id, closes the other two and marks the item
		// matching the current value as pressed; with boo false, only that one drop-down closes. A
		// value with no item, such as tempHold or an unknown string, leaves the pressed states as
		// they were.
		switch (id) {
		case R.id.thermostat_mode_container://模式
			if (boo) {
				modeDrop.setVisibility(View.VISIBLE);
				systemDrop.setVisibility(View.GONE);
				fanDrop.setVisibility(View.GONE);

				modeBtn.setSelected(boo);
				modeArrow.setSelected(boo);
				systemBtn.setSelected(!boo);
				systemArrow.setSelected(!boo);
				fanBtn.setSelected(!boo);
				fanArrow.setSelected(!boo);
				if (mPct501ParameterBean.getMode().equals("followSchedule")) {
					modePopFllowing.setPressed(true);
					modePopAway.setPressed(false);
					modePopHold.setPressed(false);
				} else if (mPct501ParameterBean.getMode().equals("holdForever")) {
					modePopFllowing.setPressed(false);
					modePopAway.setPressed(false);
					modePopHold.setPressed(true);
				} else if (mPct501ParameterBean.getMode().equals("away")) {
					modePopFllowing.setPressed(false);
					modePopAway.setPressed(true);
					modePopHold.setPressed(false);
				}
			} else {
				modeDrop.setVisibility(View.GONE);
				modeBtn.setSelected(boo);
				modeArrow.setSelected(boo);
			}
			break;
		case R.id.thermostat_system_container://系统
			if (boo) {
				modeDrop.setVisibility(View.GONE);
				systemDrop.setVisibility(View.VISIBLE);
				fanDrop.setVisibility(View.GONE);

				modeBtn.setSelected(!boo);
				modeArrow.setSelected(!boo);
				systemBtn.setSelected(boo);
				systemArrow.setSelected(boo);
				fanBtn.setSelected(!boo);
				fanArrow.setSelected(!boo);
				if (mPct501ParameterBean.getSystem().equals("heat")) {
					systemPopHeat.setPressed(true);
					systemPopCool.setPressed(false);
					systemPopOff.setPressed(false);
				} else if (mPct501ParameterBean.getSystem().equals("cool")) {
					systemPopHeat.setPressed(false);
					systemPopCool.setPressed(true);
					systemPopOff.setPressed(false);
				} else if (mPct501ParameterBean.getSystem().equals("off")) {
					systemPopHeat.setPressed(false);
					systemPopCool.setPressed(false);
					systemPopOff.setPressed(true);
				}

			} else {
				systemDrop.setVisibility(View.GONE);
				systemBtn.setSelected(boo);
				systemArrow.setSelected(boo);
			}
			break;
		case R.id.thermostat_fan_container://风扇
			if (boo) {
				modeDrop.setVisibility(View.GONE);
				systemDrop.setVisibility(View.GONE);
				fanDrop.setVisibility(View.VISIBLE);

				modeBtn.setSelected(!boo);
				modeArrow.setSelected(!boo);
				systemBtn.setSelected(!boo);
				systemArrow.setSelected(!boo);
				fanBtn.setSelected(boo);
				fanArrow.setSelected(boo);
				// The "on" value presses fanPopAuto and "auto" presses fanPopOpen, matching the
				// ids those views were bound to in findView and the values onClick sends for them.
				if (mPct501ParameterBean.getFanMode().equals("on")) {
					fanPopOpen.setPressed(false);
					fanPopCircle.setPressed(false);
					fanPopAuto.setPressed(true);
				} else if (mPct501ParameterBean.getFanMode().equals("circle")) {
					fanPopOpen.setPressed(false);
					fanPopCircle.setPressed(true);
					fanPopAuto.setPressed(false);
				} else if (mPct501ParameterBean.getFanMode().equals("auto")) {
					fanPopOpen.setPressed(true);
					fanPopCircle.setPressed(false);
					fanPopAuto.setPressed(false);
				}

			} else {
				fanDrop.setVisibility(View.GONE);
				fanBtn.setSelected(boo);
				fanArrow.setSelected(boo);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies one colour to the current temperature, its unit, the set point and its label, swaps
	 * the oval background, then restarts the arrow animation in the matching colour; a value other
	 * than the three state codes changes nothing.
	 */
	private void setCurrentState(int mDeviceState) {
		if (mDeviceState == HEATING) {
			temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
			temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
			setToTemperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
			setToTextView.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
			ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_red);
			initAnimation(mDeviceState);
		} else if (mDeviceState == COOLING) {
			temperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
			temperatureValueUnit.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
			setToTemperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
			setToTextView.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
			ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
			initAnimation(mDeviceState);
		} else if (mDeviceState == OFF) {
			temperatureValue.setTextColor(getResources().getColor(R.color.grey_cccccc));
			temperatureValueUnit.setTextColor(getResources().getColor(R.color.grey_cccccc));
			setToTemperatureValue.setTextColor(getResources().getColor(R.color.grey_cccccc));
			setToTextView.setTextColor(getResources().getColor(R.color.grey_cccccc));
			ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_grey);
			initAnimation(mDeviceState);
		}
	}

	/**
	 * Posted to downArrow on the first initAnimation call; it reads the animation fields when it
	 * runs, so it starts whichever pair was set last.
	 */
	private class AnimationStarter implements Runnable {
		@Override
		public void run() {
			upAnimation.start();
			downAnimation.start();
		}
	}

	// HandlerMessage
	private Handler mHandler = new Handler() {
		// Created with no Looper argument, so it runs on the thread that built the activity; SDK
		// replies and Timer ticks reach the views through it. Limits are set per message: Celsius
		// display (displayMode 0) uses 0.5-degree steps with heat up to 30 and cool up to 32 for
		// ADD, and heat down to 7 and cool down to 18 for SUB; other modes use steps of 1 with
		// 86/90 and 45/64.
		public void handleMessage(Message msg) {
			double temp = 0;
			double step = 1;
			double max = 1;// 制热最大值
			double min = 1;// 制热最小值
			double coolMax = 1;// 制冷最大值
			double coolMin = 1;// 制冷最小值
			switch (msg.what) {
			case 50000: // owon私有协议 PCT501状态改变
				initData();
				break;
			case 1012: // 设置设备名称成功
				initData();
				ToastUtil.show(getContext(), R.string.edit_success);
				break;
			case 1076: // 查询状态成功
				initData();
				break;
			// Resets both the touch and edit flags, so the next device report redraws the set
			// point.
			case 40016:
				isTouch = false;
				isChange = false;
				break;
			// SET sends what the user sees: the text is parsed, converted with ValueTable.fromCode
			// outside Celsius display, stored as the heat or cool target, and the other target is
			// pushed to keep a 2-degree gap. For example, in cool with heat at 21, setting 22
			// gives 22 - 21 = 1 < 2, so heat becomes 20 before both targets are sent.
			case SET:
				showMyDialog(mHandler);
				double setTem = Double.parseDouble(setToTemperatureValue.getText().toString());
				if (mPct501ParameterBean.getDisplayMode() != 0) {
					setTem = ValueTable.fromCode((int) setTem);
				}
				if ("heat".equals(mPct501ParameterBean.getSystem())) {
					mPct501ParameterBean.setHeatTemper(setTem);
					if (mPct501ParameterBean.getCoolTemper() - setTem < 2) {
						mPct501ParameterBean.setCoolTemper(setTem + 2);
					}
				} else if ("cool".equals(mPct501ParameterBean.getSystem())) {

					mPct501ParameterBean.setCoolTemper(setTem);
					if (setTem - mPct501ParameterBean.getHeatTemper() < 2) {
						mPct501ParameterBean.setHeatTemper(setTem - 2);
					}
				}

				mowonsdkutil.setTemperature(mDeviceInfoBean, mPct501ParameterBean.getHeatTemper(), mPct501ParameterBean.getCoolTemper());
				break;
			// ADD changes only the text: it parses the shown value (empty text counts as 0), adds
			// the step with BigDecimal so 0.5 steps stay exact, clamps by system, and writes it
			// back, as an integer outside Celsius display. For example, 29.5 + 0.5 = 30.0 stays in
			// heat, while 30.0 + 0.5 = 30.5 clamps back to 30.0; with system off no clamp applies.
			// The restarted debounce timer then sends the value.
			case ADD:
				isChange = true;
				mCountIsUpdate = 0;

				if (mPct501ParameterBean.getDisplayMode() == 0) {
					max = 30;
					coolMax = 32;
					step = 0.5;
				} else {
					max = 86;
					coolMax = 90;
					step = 1;
				}
				temp = !(setToTemperatureValue.getText().toString().equals("")) ? Double.parseDouble(setToTemperatureValue.getText().toString()) : 0;
				BigDecimal b1 = new BigDecimal(temp);// 读数
				BigDecimal b2 = new BigDecimal(step);// 步长
				double result = b1.add(b2).doubleValue();
				if ("heat".equals(mPct501ParameterBean.getSystem())) {
					if (result > max) {
						result = max;
					}

				} else if ("cool".equals(mPct501ParameterBean.getSystem())) {
					if (result > coolMax) {
						result = coolMax;
					}

				}
				if (mPct501ParameterBean.getDisplayMode() == 0) {
					setToTemperatureValue.setText("" + result);
				} else {
					setToTemperatureValue.setText("" + (int) result);
				}
				handleTempTimer();
				System.out.println("addTem--->" + result);
				break;
			// SUB mirrors ADD downwards; outside Celsius display the step keeps its default of 1.
			// For example, 7.5 - 0.5 = 7.0 stays in heat, while 7.0 - 0.5 = 6.5 clamps to 7.0.
			case SUB:
				isChange = true;
				mCountIsUpdate = 0;

				if (mPct501ParameterBean.getDisplayMode() == 0) {
					min = 7;
					coolMin = 18;
					step = 0.5;
				} else {
					min = 45;
					coolMin = 64;
				}
				temp = !(setToTemperatureValue.getText().toString().equals("")) ? Double.parseDouble(setToTemperatureValue.getText().toString()) : 0;
				BigDecimal b3 = new BigDecimal(temp);
				BigDecimal b4 = new BigDecimal(step);// 步长
				double result2 = b3.subtract(b4).doubleValue();
				if ("heat".equals(mPct501ParameterBean.getSystem())) {
					if (result2 < min) {
						result2 = min;
					}
				} else if ("cool".equals(mPct501ParameterBean.getSystem())) {
					if (result2 < coolMin) {
						result2 = coolMin;
					}
				}
				if (mPct501ParameterBean.getDisplayMode() == 0) {
					setToTemperatureValue.setText("" + result2);
				} else {
					setToTemperatureValue.setText("" + (int) result2);
				}
				handleTempTimer();
				System.out.println("subTem--->" + result2);
				break;
			case 10067: // 查询状态失败
				ToastUtil.show(getContext(), R.string.query_fail);
				break;
			case 10065: 	// 状态更新失败
				ToastUtil.show(getContext(), R.string.update_fail);
				break;
			case 10066: // 设置设备名称失败
				ToastUtil.show(getContext(), R.string.edit_fail);
				break;
			// The four setup failures, from commands 1072 to 1075, share one toast text.
			case 10068:
				ToastUtil.show(getContext(), R.string.setup_fail);
				break;
			case 10069:
				ToastUtil.show(getContext(), R.string.setup_fail);
				break;
			case 10070:
				ToastUtil.show(getContext(), R.string.setup_fail);
				break;
			case 10071:
				ToastUtil.show(getContext(), R.string.setup_fail);
				break;
			default:
				break;
			}
		}
	};

	/** 点击监听 */
	@Override
	public void onClick(View v) {
		// Handles clicks on every bound view. Choosing a mode, system or fan item closes the
		// drop-downs and, only when the value differs, sends the command, writes the new value
		// into the bean at once and shows the wait dialog, so the screen shows the request until
		// the device reply refreshes it. Codes sent: mode 1 followSchedule, 2 holdForever, 3 away;
		// system 1 heat, 2 cool, 3 off; fan 1 on, 2 auto, 3 circle.
		switch (v.getId()) {
		case R.id.left_iv: {
			// Back stops both polling timers before finishing; the second stop in onDestroy then
			// finds the fields null and does nothing.
			isUpdateTempClose();
			isUpdateStatusClose();
			this.finish();
			break;
		}
		case R.id.thermostat_mode_container:// 普通模式/保持模式/温度保持/离家模式
			// Each header toggles its own drop-down, choosing open or close from its current
			// visibility.
			if (modeDrop.getVisibility() == View.GONE) {
				changeSelect(v.getId(), true);
			} else {
				changeSelect(v.getId(), false);
			}
			break;
		case R.id.thermostat_pop_mode_fllowing:
			dismissAllPop();
			if (!mPct501ParameterBean.getMode().equals("followSchedule")) {
				mowonsdkutil.setMode(mDeviceInfoBean, 1);
				mPct501ParameterBean.setMode("followSchedule");
				mDeviceInfoBean.setDeviceParameter(mPct501ParameterBean);
				super.showMyDialog();
			}
			break;
		case R.id.thermostat_pop_mode_hold:
			dismissAllPop();
			if (!mPct501ParameterBean.getMode().equals("holdForever")) {
				mowonsdkutil.setMode(mDeviceInfoBean, 2);
				mPct501ParameterBean.setMode("holdForever");
				mDeviceInfoBean.setDeviceParameter(mPct501ParameterBean);
				super.showMyDialog();
			}
			break;
		case R.id.thermostat_pop_mode_away:
			dismissAllPop();
			if (!mPct501ParameterBean.getMode().equals("away")) {
				mowonsdkutil.setMode(mDeviceInfoBean, 3);
				mPct501ParameterBean.setMode("away");
				mDeviceInfoBean.setDeviceParameter(mPct501ParameterBean);
				super.showMyDialog();
			}
			break;
		case R.id.thermostat_system_container:// 系统
			if (systemDrop.getVisibility() == View.GONE) {
				changeSelect(v.getId(), true);
			} else {
				changeSelect(v.getId(), false);
			}
			break;
		case R.id.thermostat_pop_system_heat:
			dismissAllPop();
			if (!mPct501ParameterBean.getSystem().equals("heat")) {
				mowonsdkutil.setSystem(mDeviceInfoBean, 1);
				mPct501ParameterBean.setSystem("heat");
				mDeviceInfoBean.setDeviceParameter(mPct501ParameterBean);
				super.showMyDialog();
			}
			break;
		case R.id.thermostat_pop_system_cool:
			dismissAllPop();
			if (!mPct501ParameterBean.getSystem().equals("cool")) {
				mowonsdkutil.setSystem(mDeviceInfoBean, 2);
				mPct501ParameterBean.setSystem("cool");
				mDeviceInfoBean.setDeviceParameter(mPct501ParameterBean);
				super.showMyDialog();
			}
			break;
		case R.id.thermostat_pop_system_off:
			dismissAllPop();
			if (!mPct501ParameterBean.getSystem().equals("off")) {
				mowonsdkutil.setSystem(mDeviceInfoBean, 3);
				mPct501ParameterBean.setSystem("off");
				mDeviceInfoBean.setDeviceParameter(mPct501ParameterBean);
				super.showMyDialog();
			}
			break;
		case R.id.thermostat_fan_container:// 风扇
			if (fanDrop.getVisibility() == View.GONE) {
				changeSelect(v.getId(), true);
			} else {
				changeSelect(v.getId(), false);
			}
			break;
		case R.id.thermostat_pop_fan_on:
			dismissAllPop();
			if (!mPct501ParameterBean.getFanMode().equals("on")) {
				mowonsdkutil.setFanMode(mDeviceInfoBean, 1);
				mPct501ParameterBean.setFanMode("on");
				mDeviceInfoBean.setDeviceParameter(mPct501ParameterBean);
				super.showMyDialog();
			}
			break;
		case R.id.thermostat_pop_fan_circle:
			dismissAllPop();
			if (!mPct501ParameterBean.getFanMode().equals("circle")) {
				mowonsdkutil.setFanMode(mDeviceInfoBean, 3);
				mPct501ParameterBean.setFanMode("circle");
				mDeviceInfoBean.setDeviceParameter(mPct501ParameterBean);
				super.showMyDialog();
			}
			break;
		case R.id.thermostat_pop_fan_open:
			dismissAllPop();
			if (!mPct501ParameterBean.getFanMode().equals("auto")) {
				mowonsdkutil.setFanMode(mDeviceInfoBean, 2);
				mPct501ParameterBean.setFanMode("auto");
				mDeviceInfoBean.setDeviceParameter(mPct501ParameterBean);
				super.showMyDialog();
			}
			break;
		case R.id.thermostat_animation_up:
			dismissAllPop();
			// A tap posts ADD, which changes only the shown value; the debounce timer started
			// there does the sending.
			mHandler.sendEmptyMessage(ADD);
			break;
		case R.id.thermostat_animation_down:
			dismissAllPop();
			mHandler.sendEmptyMessage(SUB);
			break;
		case R.id.thermostat_awaysetting_btn:
			dismissAllPop();
			Intent awayIntent = new Intent(getContext(), AwaySettingActivity.class);
			Bundle awayBundle = new Bundle();
			awayBundle.putSerializable("divice_info", mDeviceInfoBean);
			// The display mode is added under the key "dispalyMode" next to the device record.
			awayBundle.putInt("dispalyMode", mPct501ParameterBean.getDisplayMode());
			awayIntent.putExtras(awayBundle);
			startActivity(awayIntent);
			break;
		case R.id.thermostat_schedule_btn:
			dismissAllPop();
			Intent scheduleIntent = new Intent(getContext(), ScheduleActivity.class);
			Bundle scheduleBundle = new Bundle();
			scheduleBundle.putSerializable("divice_info", mDeviceInfoBean);
			scheduleIntent.putExtras(scheduleBundle);
			startActivity(scheduleIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Touches that reach the activity itself, because no view consumed them, drop focus from the
	 * title, hide the soft keyboard and close any open drop-down; the event still goes on to the
	 * superclass.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			getTitleText().clearFocus();
			getTitleText().setFocusable(false);
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
			KeyboardHelper.handleKeyboard(this, inputManager.isActive());
			if (modeDrop.getVisibility() == View.VISIBLE || systemDrop.getVisibility() == View.VISIBLE || fanDrop.getVisibility() == View.VISIBLE) {
				dismissAllPop();
			}
			break;
		}
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Turns a press on an arrow into a hold-sized step: up to 500 ms counts as 1, and longer holds
	 * add one per full 500 ms, so a 1300 ms hold gives 1300 / 500 + 1 = 3. ACTION_UP applies that
	 * step through addTem or subTem, which send at once without the debounce, and each ACTION_MOVE
	 * during the press posts one ADD or SUB too. Only ACTION_DOWN returns true, which keeps the
	 * rest of the gesture coming to this view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startTime = System.currentTimeMillis();
			isTouch = true;//一次按下标志
			mCountIsUpdate = 0;//确保不清除isChange
			System.out.println("按下...");
			return true;
		case MotionEvent.ACTION_MOVE:
			moveTime = System.currentTimeMillis();
			switch (v.getId()) {
			case R.id.thermostat_animation_up:
				if (isTouch) {
					long otime = moveTime - startTime;
					if (otime <= 500) {
						add = 1;
					} else {
						add = (int) (otime / 500) + 1;
					}
					mHandler.sendEmptyMessage(ADD);
				}
				break;
			case R.id.thermostat_animation_down:
				if (isTouch) {
					long otime = moveTime - startTime;
					if (otime <= 500) {
						sub = 1;
					} else {
						sub = (int) (otime / 500) + 1;
					}
					mHandler.sendEmptyMessage(SUB);
				}
				break;
			default:
				break;
			}
			System.out.println("move...");
			break;
		case MotionEvent.ACTION_UP:
			isTouch = false;
			endTime = System.currentTimeMillis();
			long time = endTime - startTime;
			int step = 1;
			if (time > 500) {
				step = (int) (time / 500) + 1;
			}
			switch (v.getId()) {
			case R.id.thermostat_animation_up:
				addTem(step);
				break;
			case R.id.thermostat_animation_down:
				subTem(step);
				break;
			default:
				break;
			}
			System.out.println("抬起...发送--> " + step);
			break;
		case MotionEvent.ACTION_CANCEL:
			isTouch = false;
			System.out.println("取消...");
			break;
		default:
			break;
		}
		return false;
	}

	/** 生成加温度方法 */
	private void addTem(int step) {
		// Raises the stored target of the active system by step whole degrees in Celsius display,
		// clamping heat at 30 and cool at 32, then sends both targets at once. Raising heat to
		// within 2 degrees of cool pushes cool to heat + 2: heat 27 and cool 28 with step 2 gives
		// 29, and cool becomes 31. Other display modes move the target one ValueTable code up and
		// clamp by converting back with fromCode. With system off, the unchanged targets are still
		// sent.
		double temper = 0;
		BigDecimal b1;
		BigDecimal b2;
		double result;
		if ("heat".equals(mPct501ParameterBean.getSystem())) {
			temper = mPct501ParameterBean.getHeatTemper();
		} else if ("cool".equals(mPct501ParameterBean.getSystem())) {
			temper = mPct501ParameterBean.getCoolTemper();
		}
		if (mPct501ParameterBean.getDisplayMode() == 0) {
			b1 = new BigDecimal(temper);
			b2 = new BigDecimal(step);
			result = b1.add(b2).doubleValue();

			if ("heat".equals(mPct501ParameterBean.getSystem())) {
				if (result > 30) {
					result = 30;
				}
				if (result > mPct501ParameterBean.getCoolTemper() - 2) {
					mPct501ParameterBean.setCoolTemper(result + 2);
				}
				mPct501ParameterBean.setHeatTemper(result);
			} else if ("cool".equals(mPct501ParameterBean.getSystem())) {
				if (result > 32) {
					result = 32;
				}
				mPct501ParameterBean.setCoolTemper(result);
			}

		} else {
			result = (1) + ValueTable.toCode(temper);
			if ("heat".equals(mPct501ParameterBean.getSystem())) {
				if (ValueTable.fromCode((int) result) > 30) {
					result = ValueTable.toCode(30.0);
				}
				if (result > mPct501ParameterBean.getCoolTemper() - 4) {
					mPct501ParameterBean.setCoolTemper(ValueTable.fromCode((int) (result + 4)));
				}
				mPct501ParameterBean.setHeatTemper(ValueTable.fromCode((int) result));

			} else if ("cool".equals(mPct501ParameterBean.getSystem())) {
				if (ValueTable.fromCode((int) result) > 32) {
					result = ValueTable.toCode(32.0);
				}
				mPct501ParameterBean.setCoolTemper(ValueTable.fromCode((int) result));
			}

		}
		super.showMyDialog();
		mowonsdkutil.setTemperature(mDeviceInfoBean, mPct501ParameterBean.getHeatTemper(), mPct501ParameterBean.getCoolTemper());
	}

	/** 生成减温度方法 */
	private void subTem(int step) {
		// Mirror of addTem: in Celsius display it lowers heat to no less than 7 or cool to no less
		// than 18, and lowering cool to within 2 degrees of heat pushes heat to cool - 2; cool 20
		// and heat 19 with step 1 gives 19, so heat becomes 17. Both targets are then sent without
		// the debounce.
		double temper = 0;
		BigDecimal b1;
		BigDecimal b2;
		double result;
		if ("heat".equals(mPct501ParameterBean.getSystem())) {
			temper = mPct501ParameterBean.getHeatTemper();
		} else if ("cool".equals(mPct501ParameterBean.getSystem())) {
			temper = mPct501ParameterBean.getCoolTemper();
		}
		if (mPct501ParameterBean.getDisplayMode() == 0) {
			b1 = new BigDecimal(temper);
			b2 = new BigDecimal(step);
			result = b1.subtract(b2).doubleValue();
			if ("heat".equals(mPct501ParameterBean.getSystem())) {
				if (result < 7) {
					result = 7;
				}
				mPct501ParameterBean.setHeatTemper(result);
			} else if ("cool".equals(mPct501ParameterBean.getSystem())) {
				if (result < 18) {
					result = 18;
				}
				if (result < mPct501ParameterBean.getHeatTemper() + 2) {
					mPct501ParameterBean.setHeatTemper(result - 2);
				}
				mPct501ParameterBean.setCoolTemper(result);

			}

		} else {
			result = -(1) + ValueTable.toCode(temper);
			if ("heat".equals(mPct501ParameterBean.getSystem())) {
				if (ValueTable.fromCode((int) result) < 7) {
					result = ValueTable.toCode(7.0);
				}
				mPct501ParameterBean.setHeatTemper(ValueTable.fromCode((int) result));

			} else if ("cool".equals(mPct501ParameterBean.getSystem())) {
				if (ValueTable.fromCode((int) result) < 18) {
					result = ValueTable.toCode(18.0);
				}
				if (result < mPct501ParameterBean.getHeatTemper() + 4) {
					mPct501ParameterBean.setHeatTemper(ValueTable.fromCode((int) (result - 4)));
				}
				mPct501ParameterBean.setCoolTemper(ValueTable.fromCode((int) result));

			}

		}
		super.showMyDialog();
		mowonsdkutil.setTemperature(mDeviceInfoBean, mPct501ParameterBean.getHeatTemper(), mPct501ParameterBean.getCoolTemper());
	}

	/** 焦点变换监听 EditText */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Renames the device through the title view. Losing focus with the original name or with
		// empty text restores the name as hint; a different non-empty name sends renameDevice
		// once, and isUpdate blocks further sends until the 1012 reply clears it. hasFocus is
		// copied into the field so initData leaves the title alone while it is being edited.
		switch (v.getId()) {
		case R.id.title_tv:
			this.hasFocus = hasFocus;
			String name = mTitleTextView.getText().toString();
			if (!hasFocus) {
				if (name.equals(mDeviceInfoBean.getName())) {
					if (!isUpdate) {
						mTitleTextView.setHint(mDeviceInfoBean.getName());
					}
				} else if (!name.equals("")) {
					if (!isUpdate) {
						isUpdate = true;
						mowonsdkutil.renameDevice(mDeviceInfoBean, mTitleTextView.getText().toString());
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
		default:
			break;
		}
	}

}
