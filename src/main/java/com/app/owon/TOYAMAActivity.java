/*
 * A panel of thirteen buttons that each send one fixed key code to a single device through command
 * 1108. onCreate clears the stored login flag, binds the buttons and requests command 1009. The
 * 1009 reply reaches getMessage, which saves the device list and reads mIEEE and mEP back from the
 * database. Every click goes from onClick to sendCMD, which sends with whatever mIEEE and mEP hold
 * at that moment.
 */
package com.app.owon;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActivity;
import com.socket.api.SocketApi;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.command.CommandSender;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

/**
 * Button panel that sends key codes to the device.
 */
public class TOYAMAActivity extends BaseActivity implements View.OnClickListener {

	private Button mNullBtn;
	private Button mSwitchBtn;

	private Button mOneBtn;
	private Button mTwoBtn;
	private Button mThreeBtn;
	private Button mFourBtn;
	private Button mFiveBtn;
	private Button mSixBtn;
	private Button mSevenBtn;

	private Button mLeftDecBtn;
	private Button mLeftIncBtn;

	private Button mRightDecBtn;
	private Button mRightIncBtn;
	
	/**
	 * Target address and endpoint for every key press. Only the 1009 branch of getMessage writes
	 * them.
	 */
	private String mIEEE;
	private int mEP;
	private SocketApi mSocketAPI;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toyama_layout);
		// Resets the login flag stored under "owon_info" every time this screen is created.
		new SettingsStore(TOYAMAActivity.this, "owon_info").setLoginFlag(false); 
		
		mSocketAPI = new SocketApi();
		
		// findView must run before initEvent, because initEvent sets listeners on the fields that
		// findView fills. In the other order, the first setOnClickListener would throw a
		// NullPointerException.
		findView();
		initEvent();
		
		// Asks for command 1009. The commander gathers its pages and hands the list to getMessage,
		// which stores it and sets mIEEE and mEP. Until then, sendCMD sends with mIEEE null and mEP 0.
		mowonsdkutil = new DeviceCommander(this);
		CommandSender.getInstance().sendCommand1009();
	}
	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void getMessage(ResponseBean responseBean) {
	}

	/**
	 * Every reply goes to the base class first. After that, only sequence 1009 is handled here,
	 * and other or non-positive sequences are ignored.
	 */
	@Override
	public void getMessage(int sequence, BaseBean bean) {
		super.getMessage(sequence, bean);
		try {
			if (sequence > 0) {
				switch (sequence) {
				case 1009:
					/** get all device **/
					// The commander's whole list is stored first, as the other pages store it (a
					// timed-out list stores nothing), then the IR controller is read back from it.
					if (bean.isResult())
						DeviceSyncManager.getInstance().saveDevices(this, ((EPListBean) bean).getEpList());
					// The database is opened only for this read and closed again before the loop.
					DeviceDatabase myInfoTfDatabase = DeviceDatabase.getInstance(this);
					myInfoTfDatabase.openDatabase();
					List<DeviceInfoBean> lstBoUserInfo = new ArrayList<DeviceInfoBean>();
					lstBoUserInfo = (List<DeviceInfoBean>) myInfoTfDatabase.getAllDevices2();
					myInfoTfDatabase.closeDatabase();
					// Each pass overwrites mIEEE and mEP, so the last device in the list wins.
					// With three devices, the third device's address and endpoint are kept. An
					// empty list leaves both values as they were.
					for (int i = 0; i < lstBoUserInfo.size(); i++) {
						mIEEE = lstBoUserInfo.get(i).getIeee();
						mEP = lstBoUserInfo.get(i).getEp();
					}
							
					break;
				}
			}
		} catch (Exception ee) {
			// Any failure is printed and swallowed, such as a reply bean that is not an
			// EPListBean. mIEEE and mEP keep their earlier values.
			ee.printStackTrace();
		}
	}
	
	private void findView() {
		mNullBtn = (Button) findViewById(R.id.toyama_null);
		mSwitchBtn = (Button) findViewById(R.id.toyama_switch);
		mOneBtn = (Button) findViewById(R.id.toyama_one);
		mTwoBtn = (Button) findViewById(R.id.toyama_two);
		mThreeBtn = (Button) findViewById(R.id.toyama_three);
		mFourBtn = (Button) findViewById(R.id.toyama_four);
		mFiveBtn = (Button) findViewById(R.id.toyama_five);
		mSixBtn = (Button) findViewById(R.id.toyama_six);
		mSevenBtn = (Button) findViewById(R.id.toyama_seven);
		
		mLeftDecBtn = (Button) findViewById(R.id.toyama_left_descrease);
		mLeftIncBtn = (Button) findViewById(R.id.toyama_left_increase);
		
		mRightDecBtn = (Button) findViewById(R.id.toyama_right_descrease);
		mRightIncBtn = (Button) findViewById(R.id.toyama_right_increase);
	}
	
	private void initEvent() {
		mNullBtn.setOnClickListener(this);
		mSwitchBtn.setOnClickListener(this);
		mOneBtn.setOnClickListener(this);
		mTwoBtn.setOnClickListener(this);
		mThreeBtn.setOnClickListener(this);
		mFourBtn.setOnClickListener(this);
		mFiveBtn.setOnClickListener(this);
		mSixBtn.setOnClickListener(this);
		mSevenBtn.setOnClickListener(this);
		mLeftDecBtn.setOnClickListener(this);
		mLeftIncBtn.setOnClickListener(this);
		mRightDecBtn.setOnClickListener(this);
		mRightIncBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Button to key code mapping: switch 100, digits one to seven 101 to 107, left increase
		// 108 and decrease 109, right increase 110 and decrease 111, and the null button 112. Each
		// decrease sends the code one above its increase.
		switch (v.getId()) {
		case R.id.toyama_null:
			sendCMD(112);
			break;
		case R.id.toyama_switch:
			sendCMD(100);
			break;
		case R.id.toyama_one:
			sendCMD(101);
			break;
		case R.id.toyama_two:
			sendCMD(102);
			break;
		case R.id.toyama_three:
			sendCMD(103);
			break;
		case R.id.toyama_four:
			sendCMD(104);
			break;
		case R.id.toyama_five:
			sendCMD(105);
			break;
		case R.id.toyama_six:
			sendCMD(106);
			break;
		case R.id.toyama_seven:
			sendCMD(107);
			break;
		case R.id.toyama_left_descrease:
			sendCMD(109);
			break;
		case R.id.toyama_left_increase:
			sendCMD(108);
			break;
		case R.id.toyama_right_descrease:
			sendCMD(111);
			break;
		case R.id.toyama_right_increase:
			sendCMD(110);
			break;
		default:break;
		}
	}
	
	/**
	 * Sends the key code with the current mIEEE and mEP. Nothing here checks whether the 1009
	 * reply has arrived.
	 */
	private void sendCMD(int val) {
		CommandSender.getInstance().sendCommand1108(mIEEE, mEP, val);
	}
}
