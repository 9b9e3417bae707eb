/*
 * Drives the login screen: it restores saved credentials into the form, validates them and hands
 * them to the device commander, then reacts to the numbered progress, error and data callbacks
 * that arrive through getMessage. Progress codes 101 to 105 are stored in currentState and shown
 * in a loading dialog. Codes 40001 to 40999 go to doError, which picks a retry or QR-code dialog
 * partly from that stored state. The 1017 callback saves the credentials and opens MainActivity,
 * unless the Home key was pressed since the last resume, in which case the connection is closed
 * instead. On creation it also shows a first-run wizard prompt or a notification-permission
 * notice, and starts an update check once seven or more days have passed since the stored update
 * time.
 */
package com.app.owon.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.base.BaseActivity;
import com.app.owon.update.UpdateManager;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.wholeallyVideo.db.VideoDeviceDBManager;
import com.app.owon.widget.AppManager;
import com.app.owon.widget.ConfirmDialog;
import com.app.owon.widget.LoadingDialog;
import com.socket.api.SocketApi;

import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.command.TcpClient;
import owon.sdk.core.CommandChannel;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.entity.z_PhoneQueryRegisterFormServerBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.NameValidator;
import owon.sdk.util.NotificationUtil;
import owon.sdk.util.SettingsStore;

/**
 * Registered as the click listener for all four tappable views in initView; onClick dispatches on
 * the view id.
 */
public class AutoLoginActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code passed to startActivityForResult in goQRCode and matched in onActivityResult;
	 * both must stay equal for scan results to be handled.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 11;
	private TextView forgetBtn;
	private Button loginBtn;
	private TextView wizardBtn;
	private EditText mUserName;
	private EditText mPassword;
	/**
	 * Shared ConfirmDialog slot. Every helper that fills it dismisses the previous dialog through
	 * dialogDismiss first, so the field always tracks the latest one.
	 */
	private ConfirmDialog dialog;
	private TextView aploginBtn;

	private UpdateManager mAppManager;
	private SocketApi mSocketAPI;
	private SettingsStore mSharePreferenceUtil;
	DeviceDatabase dbDeviceDBManager;

	/**
	 * Set by mHomeKeyEventReceiver when the Home key closes system dialogs; cleared on each
	 * onResume and when the 1017 callback consumes it.
	 */
	private boolean isBackHomeFlag = false;
	/**
	 * Last progress code between 101 and 105 seen in getMessage, 0 until one arrives. doError uses
	 * it to choose messages, and showRetryDialog reconnects only when it is non-zero.
	 */
	private int currentState = 0;

	/**
	 * from Update thread
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages come from UpdateManager (given this handler in onCreate), from handlerMsg,
			// and from the LoadingDialog built in onActivityResult. 1101 and 1102 only stamp the
			// update time; 1106 also shows a one-button notice. Stamping restarts the seven-day
			// window checked in onCreate.
			switch (msg.what) {
			case 1101:
			case 1102:
				mSharePreferenceUtil.setUpdateTime(System.currentTimeMillis());
				break;
			case 1106:
				msg.getData();
				mSharePreferenceUtil.setUpdateTime(System.currentTimeMillis());
				final ConfirmDialog confirmDialog = new ConfirmDialog(
						getContext());
				confirmDialog.setSingleButton();
				confirmDialog.setMessage(getContext(),
						getString(R.string.new_available_updates));
				confirmDialog.setConfirmText(R.string.text_confirm);
				confirmDialog.setConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.show();

				break;
			}
		}

	};
	/**
	 * Back-key double-press guard, true for 2000 ms after the first Back press.
	 */
	private boolean isQuit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_login_layout);
		dbDeviceDBManager = DeviceDatabase.getInstance(this);
		FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this,
				"fonts/Kelson Sans Regular.ttf");

		// The "owon_info" store holds the credentials, flags and update timestamp used by this
		// screen; the login flag is reset on every creation and set again only in goMain.
		mSharePreferenceUtil = new SettingsStore(this, "owon_info");
		mSharePreferenceUtil.setLoginFlag(false);

		// The TCP client is a static shared across screens; it is created only when none exists,
		// so an existing connection is reused.
		if (CommandChannel.tcpClient == null) {
			CommandChannel.tcpClient = new TcpClient();
			CommandChannel.tcpClient.setContext(this);
		}

		// initView must run before initData, which writes into the EditText fields that initView
		// looks up.
		initView();
		initData();

		// A negative first-open value marks the first run. Backdating the update time by 604800000
		// ms makes the check below compute 604800000/1000/60/60/24 = 7, so the update check also
		// runs on first launch.
		if (mSharePreferenceUtil.getFirstOpen() < 0) {
			// 首次运行
			mSharePreferenceUtil.setUpdateTime(System.currentTimeMillis()
					- 604800000L);
			mSharePreferenceUtil.setFirstOpen(0);
			showWizardDialog();
		} else {
			// Whether the notification permission is enabled.
			boolean isEnabled = NotificationUtil.isNotificationEnabled(AutoLoginActivity.this);
			// Checked only on later launches; on the first run the wizard prompt fills the dialog
			// field instead.
			if (!isEnabled) {
				disMissMyDialog();
				dialogDismiss();
				dialog = new ConfirmDialog(getContext());
				dialog.setTitle(getString(R.string.tip_notification_permission));
				dialog.setConfirmText(R.string.text_ok);
				dialog.setConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogDismiss();
					}
				});
				dialog.setSingleButton();
				dialog.show();
			}
		}

		// 是否需要更新
		if ((System.currentTimeMillis() - mSharePreferenceUtil
				.getUpdateTime())
				/ 1000L / 60L / 60L / 24L >= 7L) {
			// Integer division truncates: a gap of 6 days 23 hours gives 6 and skips the check,
			// while 7 or more triggers it. The version file URL is the stored update server plus a
			// fixed path.
			mAppManager = new UpdateManager(this, mHandler);
			mAppManager.checkUpdate(mSharePreferenceUtil.getUpdateServer() + "download/app/android/phone/version.xml",
					mAppManager.getVersionCode(this));
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Stops the back-press timer's thread together with the activity; a cancelled Timer
		// accepts no further tasks.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Created lazily on resume, so the commander exists before any click handler can use it.
		if (mowonsdkutil == null) {
			mowonsdkutil = new DeviceCommander(this);
		}

		isBackHomeFlag = false;
		super.onResume();
		// Registered on each resume and unregistered in onStop, so Home-key detection is active
		// only while the screen is visible.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any exception from unregistering, such as for a receiver that is not registered, is
		// ignored.
		try {
			unregisterReceiver(mHomeKeyEventReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 扫描二维码/条形码返回
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			// Only a successful scan is handled: the "result" extra goes to loginByQRCode, and a
			// loading dialog replaces any current one while the reply is awaited.
			if (resultCode == RESULT_OK) {
				final Bundle bundle = data.getExtras();
				String imei = bundle.getString("result");
				mowonsdkutil.loginByQRCode(getContext(), imei);

				disMissMyDialog();
				mDialogUtil = new LoadingDialog(getContext(),
						getString(R.string.auto_login_msg13), 35000, mHandler,
						true);
				mDialogUtil.show();
			}
			break;
		}
	}

	private void initData() {
		// Prefills the form with the credentials goMain last saved.
		mUserName.setText(mSharePreferenceUtil.getLoginUser());
		mPassword.setText(mSharePreferenceUtil.getLoginPass());
	}

	private void initView() {

		mUserName = (EditText) findViewById(R.id.user_name);
		mPassword = (EditText) findViewById(R.id.password);
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);

		forgetBtn = (TextView) findViewById(R.id.login_forget);
		forgetBtn.setOnClickListener(this);

		aploginBtn = (TextView) findViewById(R.id.ap_login);
		aploginBtn.setOnClickListener(this);

		wizardBtn = (TextView) findViewById(R.id.login_x3wizard);
		wizardBtn.setOnClickListener(this);
	}

	@Override
	public void getMessage(ResponseBean msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			startLogin();
			break;
		case R.id.login_forget:
			goQRCode();
			break;
		case R.id.login_x3wizard:
			goWizard();
			break;
		case R.id.ap_login:
			startLoginAP();
			break;

		}
	}

	/**
	 * In the shown code, called only from the 1017 callback. It switches the shared client out of
	 * UDP mode and clears queued responses. It then saves the login flag and the form's
	 * credentials (username trimmed, password as typed) before opening MainActivity and finishing.
	 */
	public void goMain() {
		CommandChannel.tcpClient.setUdpMode(false);
		String username = mUserName.getText().toString().trim();
		String userpass = mPassword.getText().toString();
		CommandChannel.tcpClient.clearResponses();
		mSharePreferenceUtil.setLoginFlag(true);
		mSharePreferenceUtil.setLoginUser(username);
		mSharePreferenceUtil.setLoginPass(userpass);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * Releases the commander before this screen finishes and hands over to the setup wizard.
	 */
	public void goWizard() {
		mowonsdkutil.release();
		startActivity(new Intent(this, Step1Activity.class));
		finish();
	}

	/**
	 * Opens the scanner with CLEAR_TOP and a "textview" extra of 0; its result returns through
	 * onActivityResult under SCANNIN_GREQUEST_CODE.
	 */
	public void goQRCode() {
		Intent intent = new Intent();
		intent.setClass(this, MipcaCaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("textview", 0);
		intent.putExtras(bundle);
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	public void checkQRCode(String mac) {

	}

	/**
	 * Validation runs in order: empty username, then empty password, then a password shorter than
	 * 6 characters, which reuses the empty-password message. For example, "abc12" has length 5 and
	 * is rejected. Only the username is trimmed, so spaces in a password count toward its length.
	 */
	public void startLogin() {
		String username = mUserName.getText().toString().trim();
		String userpass = mPassword.getText().toString();

		// check input
		if (NameValidator.isEmpty(username)) {
			toastMsg(R.string.auto_login_msg7);
			return;
		}

		if (NameValidator.isEmpty(userpass)) {
			toastMsg(R.string.auto_login_msg8);
			return;
		}

		if (userpass.length() < 6) {
			toastMsg(R.string.auto_login_msg8);
			return;
		}
		mowonsdkutil.login(username, userpass, getContext());
	}

	/**
	 * Shows the loading dialog and sets the stored value behind setEvmevexAuth to an empty string
	 * before starting the AP login.
	 */
	public void startLoginAP() {
		showMyDialog();
		mSharePreferenceUtil.setEvmevexAuth("");
		mowonsdkutil.loginAP(getContext());
	}

	/**
	 * reason holds 1 to 4 string resource ids, passed to the setMessage overload that takes that
	 * many strings. Retry switches to UDP mode and reconnects only when start is non-zero, meaning
	 * a progress code from 101 to 105 has been recorded; otherwise it just closes the dialog.
	 */
	private void showRetryDialog(final int[] reason, final int start) {
		dialogDismiss();
		dialog = new ConfirmDialog(getContext());
		if (reason.length == 1) {
			dialog.setMessage(getContext(), getString(reason[0]));
		} else if (reason.length == 2) {
			dialog.setMessage(getContext(), getString(reason[0]), getString(reason[1]));
		} else if (reason.length == 3) {
			dialog.setMessage(getContext(), getString(reason[0]), getString(reason[1]),
					getString(reason[2]));
		} else if (reason.length == 4) {
			dialog.setMessage(getContext(), getString(reason[0]), getString(reason[1]),
					getString(reason[2]), getString(reason[3]));
		}

		dialog.setConfirmText(R.string.text_retry);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (start != 0) {
					CommandChannel.tcpClient.setUdpMode(true);
					mowonsdkutil.reconnect();
				}
				dialog.dismiss();
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Shown on the first run; confirming goes to the setup wizard, and cancelling leaves the user
	 * on the login form.
	 */
	private void showWizardDialog() {
		dialogDismiss();
		dialog = new ConfirmDialog(getContext());
		dialog.setMessage(getContext(), getString(R.string.auto_login_msg4),
				getString(R.string.auto_login_msg5));
		dialog.setConfirmText(R.string.auto_login_startwizard);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goWizard();
				dialog.dismiss();
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the credentials from the 1198 callback. On Login it copies them into the form and runs
	 * startLogin, so they go through the same validation as typed input.
	 */
	private void showUserInfoDialog(final String user, final String pass) {
		disMissMyDialog();
		dialogDismiss();
		String from = getString(R.string.auto_login_msg11);
		String from1 = getString(R.string.auto_config_msg9_2) + user;
		String from2 = getString(R.string.auto_config_msg9_3) + pass;
		dialog = new ConfirmDialog(getContext());
		dialog.setMessage(getContext(), from, from1, from2);
		dialog.setConfirmText(R.string.text_login);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mUserName.setText(user);
				mPassword.setText(pass);
				startLogin();
				dialog.dismiss();
			}
		});
		dialog.setCancelText(R.string.text_cancel);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * type 0 and 40017 pick their own texts, and anything else (doError passes 1 for 40022) gets
	 * the generic pair. All three end with the auto_config_err1_msg2 line, and Retry reopens the
	 * QR scanner.
	 */
	private void showUserInfoErrorDialog(int type) {
		disMissMyDialog();
		dialogDismiss();
		String from = null, from1 = null, from2 = null;
		if (type == 0) {
			from = getString(R.string.auto_config_err1);
			from1 = getString(R.string.auto_config_err1_msg1);
			from2 = getString(R.string.auto_config_err1_msg2);
		} else if (type == 40017) {
			from = getString(R.string.auto_login_err3);
			from1 = getString(R.string.auto_login_err3_msg1);
			from2 = getString(R.string.auto_config_err1_msg2);
		} else {
			from = getString(R.string.auto_login_msg12);
			from1 = getString(R.string.auto_login_msg12_1);
			from2 = getString(R.string.auto_config_err1_msg2);
		}
		dialog = new ConfirmDialog(getContext());
		dialog.setMessage(getContext(), from, from1, from2);
		dialog.setConfirmText(R.string.text_retry);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goQRCode();
				dialog.dismiss();
			}
		});
		dialog.setCancelText(R.string.text_cancel);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Tolerates a null dialog, so callers can use it before any dialog has been created.
	 */
	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void doError(int type) {
		disMissMyDialog();
		switch (type) {
		case 40001:
		case 40003:
		case 40004:
			showRetryDialog(new int[] { R.string.auto_login_err1,
					R.string.auto_login_err1_msg1 }, currentState);
			break;
		case 40002:
		case 40005:
			int[] reason = { R.string.auto_config_err1,
					R.string.auto_config_err1_msg1,
					R.string.auto_config_err1_msg2 };
			// currentState is only ever 0 or 101 to 105, so above 104 means 105, which leads to
			// the QR-retry dialog. At 104 a four-line retry dialog is shown; otherwise the
			// three-line config reason is used, for example when currentState is still 0.
			if (currentState > 104) {
				showUserInfoErrorDialog(0);
			} else if (currentState == 104) {
				showRetryDialog(new int[] { R.string.auto_login_err2,
						R.string.auto_login_err2_msg4,
						R.string.auto_config_err2_msg2,
						R.string.auto_config_err2_msg3, }, currentState);
			} else {
				showRetryDialog(reason, currentState);
			}
			break;
		case 40014:
			int[] invalidReason = { R.string.auto_login_err2,
					R.string.auto_login_err2_msg1 };
			// At state 104 the second line becomes msg5; the array is built fresh on each call, so
			// the swap does not persist.
			if (currentState == 104) {
				invalidReason[1] = R.string.auto_login_err2_msg5;
			}
			showRetryDialog(invalidReason, currentState);
			break;
		case 40015:
			showRetryDialog(new int[] { R.string.auto_login_err2,
					R.string.auto_login_err2_msg2,
					R.string.auto_login_err2_msg3 }, currentState);
			break;
		case 40016:
			showRetryDialog(new int[] { R.string.auto_config_err6,
					R.string.auto_config_err6_msg1 }, currentState);
			break;
		case 40019:
			showRetryDialog(new int[] { R.string.auto_config_err7,
					R.string.auto_config_err7_msg1 }, currentState);
			break;
		case 40022:
			showUserInfoErrorDialog(1);
			break;
		case 40999:
			showRetryDialog(new int[] { R.string.auto_config_err_other, },
					currentState);
			break;
		}

	}

	/**
	 * Posts a numbered empty message to mHandler, which can be done from any thread; only 1101,
	 * 1102 and 1106 have an effect there.
	 */
	public void handlerMsg(final int nUiSeq) {
		mHandler.sendEmptyMessage(nUiSeq);

	}

	public void toastMsg(String msg) {
		ToastUtil.show(getContext(), msg);
	}

	public void toastMsg(int resId) {
		ToastUtil.show(getContext(), resId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first Back press shows a notice and sets isQuit, which the timer clears after 2000
		// ms; a second press within that window calls close(). The method returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isQuit) {
				isQuit = true;
				ToastUtil.show(getContext(),
						getString(R.string.msg_exit_notice));
				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						isQuit = false;
					}
				};
				timer.schedule(task, 2000);
			} else {
				close();
			}
		}
		return false;
	}

	/**
	 * One timer per activity instance, shared by every Back-press reset and cancelled in
	 * onDestroy.
	 */
	Timer timer = new Timer();

	@Override
	public void getMessage(int UINO, BaseBean baseBean) {
		Log.e("memeda", "memeda main seq=" + UINO);
		super.getMessage(UINO, baseBean);
		// Callbacks without a bean are status codes. 40001 to 40999, except 40006, go to doError
		// and return early. 101 to 105 are stored as currentState before the dialog switch.
		if (baseBean == null) {
			if (UINO >= 40001
					&& UINO <= 40999) {
				if (UINO != 40006) {
					doError(UINO);
				}
				return;
			}
			if (UINO >= 101
					&& UINO <= 105) {
				currentState = UINO;
			}
			// 104 is recorded but shows no dialog here. 106 and 107 both wipe stored device info
			// and video devices and reset the channel, window, account flag and fragment
			// selection; 106 also clears the log info.
			switch (UINO) {
			case 101:
				showMyDialog(R.string.auto_login_msg1, null);
				break;
			case 102:
				showMyDialog(R.string.auto_login_msg2, null);
				break;
			case 103:
				showMyDialog(R.string.auto_login_msg3, 65000, null);
				break;
			case 105:
				showMyDialog(R.string.auto_login_msg13, null);
				break;
			case 106:
				Log.e("memeda", "memeda x3change");
				dbDeviceDBManager.openDatabase();
				dbDeviceDBManager.clearDeviceInfo();
				dbDeviceDBManager.clearLogInfo();
				VideoDeviceDBManager.getInstance(getContext()).openDatabase();
				VideoDeviceDBManager.getInstance(getContext()).clearDevices();
				mSharePreferenceUtil.setChannelNum(-1L);
				mSharePreferenceUtil.setWindow(255);
				mSharePreferenceUtil.setAccountFlag(true);
				mSharePreferenceUtil.setFragmentSelect(7);
				break;
			case 107:
				dbDeviceDBManager.openDatabase();
				dbDeviceDBManager.clearDeviceInfo();
				VideoDeviceDBManager.getInstance(getContext()).openDatabase();
				VideoDeviceDBManager.getInstance(getContext()).clearDevices();
				mSharePreferenceUtil.setChannelNum(-1L);
				mSharePreferenceUtil.setWindow(255);
				mSharePreferenceUtil.setAccountFlag(true);
				mSharePreferenceUtil.setFragmentSelect(7);
				break;
			}
		}
		// This switch runs whether or not a bean was given; codes 1025 and 1198 cast the bean to
		// the type each needs.
		switch (UINO) {
		case 1025:
			z_GetTimezoneFormSegX3Bean x3Bean = (z_GetTimezoneFormSegX3Bean) baseBean;
			mSharePreferenceUtil.setTimezone(x3Bean.getTimezone());
			mSharePreferenceUtil.setDst(x3Bean.isDst());
			break;
		case 1198:
			z_PhoneQueryRegisterFormServerBean mNfgDevice = (z_PhoneQueryRegisterFormServerBean) baseBean;
			showUserInfoDialog(mNfgDevice.getUsername(),
					mNfgDevice.getPassword());
			Log.e("tester",
					"memeda compare*" + mNfgDevice.getUsername() + "* *"
							+ mUserName.getText().toString() + "* "
							+ mNfgDevice.getUsername().equals(mUserName.getText().toString()));

			break;
		case 1017:
			// If Home was pressed since the last resume, the login callback is discarded: the
			// login flag is cleared and the shared client is closed with error notification turned
			// off, so the main screen is not opened while the user is away.
			if (isBackHomeFlag) {
				isBackHomeFlag = false;
				mSharePreferenceUtil.setLoginFlag(false);
				if (CommandChannel.tcpClient != null) {
					CommandChannel.tcpClient.setErrorNotify(false);
					CommandChannel.tcpClient.closeByUser();
				}
				disMissMyDialog();
			} else {
				LoginBean login = (LoginBean) baseBean;
				Log.e("tester", "rev content result=" + login.isResult());
				Log.e("tester", "rev content isresult");
				goMain();
			}
			break;
		}

	}

	@Override
	public void close() {
		AppManager.getInstance().removeActivity(this);
		finish();
	}

	/**
	 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and sets isBackHomeFlag only when the "reason" extra
	 * equals "homekey".
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey"; // home key
		String SYSTEM_RECENT_APPS = "recentapps"; // recent apps key

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) { // 监听action
				String reason = intent.getStringExtra(SYSTEM_REASON); // 获取原因
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) { // 判断是否是Home键
					isBackHomeFlag = true;
				} else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
				}
			}
		}
	};

}
