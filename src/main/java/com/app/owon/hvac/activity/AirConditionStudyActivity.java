/*
 * Shows the learned remote-control groups of an air-conditioner device, lets the user trigger one,
 * and keeps the device record current. On every resume, init rebuilds three group entries from the
 * device's learned flags and starts a chain of name queries. Each 1113 reply fills the next
 * unanswered entry and asks for the one after it, and the last reply closes the dialog and
 * refreshes the buttons through mHandler. Device list updates reload the device from the database
 * and close the screen if the device was deleted or disconnected. A settings button opens
 * StudyRemoteControllerActivity with the entries and reads edited entries back in
 * onActivityResult.
 */
package com.app.owon.hvac.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.KeyboardHelper;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.AppManager;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.StudyRemoteControllerBean;
import owon.sdk.entity.WA201QueryStudyPairNameBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.util.DeviceCommander;

public class AirConditionStudyActivity extends BaseActionBarActivity implements View.OnClickListener,
		View.OnFocusChangeListener {

	/**
	 * Request code for the settings screen; onActivityResult accepts its data only when that
	 * screen returns RESUST_CODE.
	 */
	public static final int REQUEST_CODE = 100001;
	public static final int RESUST_CODE = 100002;
	private DeviceInfoBean mDeviceInfoBean;
	private Wa201ParameterBean mWa201ParameterBean;
	private TextView mModel1, mModel2, mModel3, mModel4;
	private View mMainView;
	/**
	 * Number of entries built by init; setData reads one entry per button in tvs, which holds
	 * three.
	 */
	private int mStudyCount = 3;
	public static final String STUDY_INFO = "study_info";
	/**
	 * Per-group state: id, name, whether it is learned, and whether its name reply has arrived;
	 * that send flag drives the query chain.
	 */
	private ArrayList<StudyRemoteControllerBean> mAirConditionStudyBeans;
	private TextView mTitleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mowonsdkutil = new DeviceCommander(AirConditionStudyActivity.this);
		Intent intent = getIntent();
		mDeviceInfoBean = (DeviceInfoBean) intent.getSerializableExtra("divice_info");
		mAirConditionStudyBeans = (ArrayList<StudyRemoteControllerBean>) intent
				.getSerializableExtra(STUDY_INFO);
		// The intent's device supplies only its ieee; the full record and its parameter bean are
		// read from the database, which is closed again right after.
		DeviceDatabase database = DeviceDatabase.getInstance(AirConditionStudyActivity.this);
		database.openDatabase();
		mDeviceInfoBean = database.getDeviceByIeee(mDeviceInfoBean.getIeee());
		// The cast assumes the device's parameter object is a Wa201ParameterBean.
		mWa201ParameterBean = (Wa201ParameterBean) mDeviceInfoBean.getDeviceParameter();
		database.closeDatabase();

		mTitleTextView = (TextView) findViewById(R.id.title_tv);
		mTitleTextView.setText(mDeviceInfoBean.getName());
	}

	@Override
	public View setMainContainer() {
		mMainView = LayoutInflater.from(getContext()).inflate(
				R.layout.hvac_air_condition_study_layout, null);
		setActionBarTitle(getString(R.string.air_condition));
		// Opens the settings screen for a result, passing type 2, the device and the current group
		// entries.
		setActionBarRightButton(R.drawable.setting_icon_another, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), StudyRemoteControllerActivity.class);
				intent.putExtra("type", 2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("divice_info", mDeviceInfoBean);
				bundle.putSerializable(STUDY_INFO, mAirConditionStudyBeans);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
		initView();
		return mMainView;
	}

	@Override
	protected void onResume() {
		// init runs before super.onResume, so each return to the screen resets the entries and
		// restarts the name queries.
		init();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == RESUST_CODE) {
			mAirConditionStudyBeans = (ArrayList<StudyRemoteControllerBean>) data
					.getSerializableExtra(STUDY_INFO);
			setData();
		}

	}

	/**
	 * Sends the query for group 1 first, then builds entries with ids 1 to 3, empty names and send
	 * false; the 1113 replies fill them in order.
	 */
	private void init() {
		mowonsdkutil.queryStudyPairName(mDeviceInfoBean, 1);
		super.showMyDialog();
		setActionBarTitle(mDeviceInfoBean.getName(), true);
		mAirConditionStudyBeans = new ArrayList<StudyRemoteControllerBean>();
		for (int i = 0; i < mStudyCount; i++) {
			StudyRemoteControllerBean studyRemoteControllerBean = new StudyRemoteControllerBean();
			studyRemoteControllerBean.setId(i + 1);
			studyRemoteControllerBean.setName("");
			studyRemoteControllerBean.setStudy(false);
			switch (i) {
			case 0:
				if (mWa201ParameterBean.isGroup1isStudy()) {
					studyRemoteControllerBean.setStudy(true);
				}
				break;
			case 1:
				if (mWa201ParameterBean.isGroup2isStudy()) {
					studyRemoteControllerBean.setStudy(true);
				}
				break;
			case 2:
				if (mWa201ParameterBean.isGroup3isStudy()) {
					studyRemoteControllerBean.setStudy(true);
				}
				break;
			// Reached only if mStudyCount is raised above 3.
			case 3:
				if (mWa201ParameterBean.isGroup4isStudy()) {
					studyRemoteControllerBean.setStudy(true);
				}
				break;

			default:
				break;
			}
			studyRemoteControllerBean.setSend(false);
			mAirConditionStudyBeans.add(studyRemoteControllerBean);
		}
	}

	private void initView() {

		// Model 4 is wired up but hidden and left out of tvs, so setData never updates it.
		mModel1 = (TextView) mMainView.findViewById(R.id.model_1);
		mModel2 = (TextView) mMainView.findViewById(R.id.model_2);
		mModel3 = (TextView) mMainView.findViewById(R.id.model_3);
		mModel4 = (TextView) mMainView.findViewById(R.id.model_4);
		mModel1.setOnClickListener(this);
		mModel2.setOnClickListener(this);
		mModel3.setOnClickListener(this);
		mModel4.setOnClickListener(this);
		mModel4.setVisibility(View.GONE);
		tvs = new ArrayList<TextView>();
		tvs.add(mModel1);
		tvs.add(mModel2);
		tvs.add(mModel3);

	}

	private List<TextView> tvs = null;

	/**
	 * An empty name shows the n/a string; a group that is not learned gets a disabled button, so
	 * it cannot be clicked to send.
	 */
	private void setData() {
		for (int i = 0; i < tvs.size(); i++) {
			String name = mAirConditionStudyBeans.get(i).getName();
			if ("".equals(name)) {
				tvs.get(i).setText(R.string.na);
			} else {
				tvs.get(i).setText(name);
			}
			if (!mAirConditionStudyBeans.get(i).isStudy()) {
				tvs.get(i).setEnabled(false);
			} else {
				tvs.get(i).setEnabled(true);
			}
		}
	}

	@Override
	public void getMessage(ResponseBean mresponseBean) {

	}

	@Override
	public void onClick(View v) {
		// Each button sends its group number and shows the wait dialog, which the 1108 reply
		// dismisses.
		switch (v.getId()) {
		case R.id.model_1:
			super.showMyDialog();
			mowonsdkutil.sendStudyGroup(mDeviceInfoBean, 1);
			break;
		case R.id.model_2:
			super.showMyDialog();
			mowonsdkutil.sendStudyGroup(mDeviceInfoBean, 2);
			break;
		case R.id.model_3:
			super.showMyDialog();
			mowonsdkutil.sendStudyGroup(mDeviceInfoBean, 3);
			break;
		case R.id.model_4:
			super.showMyDialog();
			mowonsdkutil.sendStudyGroup(mDeviceInfoBean, 4);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch down anywhere on the activity drops focus from the title and hides the soft
		// keyboard.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getTitleText().clearFocus();
			getTitleText().setFocusable(false);

			InputMethodManager kManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			kManager.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
			KeyboardHelper.handleKeyboard(this, kManager.isActive());
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On losing focus, an unchanged name only resets the hint, a blank name is restored, and a
		// new name is sent once; isUpdate blocks further renames until the 1012 reply clears it.
		switch (v.getId()) {
		case R.id.title_tv:
			if (!hasFocus) {
				if (mTitleTextView.getText().toString().equals(mDeviceInfoBean.getName())) {
					if (!isUpdate) {
						mTitleTextView.setHint(mDeviceInfoBean.getName());
					}
				} else {
					if (mTitleTextView.getText().toString().trim().equals("")) {
						mTitleTextView.setText(mDeviceInfoBean.getName());
					} else {
						if (!isUpdate) {
							isUpdate = true;
							mowonsdkutil.renameDevice(mDeviceInfoBean, mTitleTextView.getText()
									.toString());
						}
					}
				}
			} else {
				if (isUpdate) {

				} else {
					mTitleTextView.setHint(mDeviceInfoBean.getName());
				}
			}
			break;
		default:
			break;
		}
	}

	private boolean isUpdate = false;

	/**
	 * Turns reply codes into view updates and toasts; it is created on the main thread during
	 * construction, so its messages run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1113:
				setData();
				break;
			// A failed query still refreshes, showing whatever names arrived before it.
			case 10062:
				setData();
				ToastUtil.show(getContext(), R.string.query_fail);
				break;
			case 10060:
				ToastUtil.show(getContext(), R.string.verify_fail);
				break;
			case 1012:
				ToastUtil.show(getContext(), R.string.edit_success);
				break;
			case 10066:
				ToastUtil.show(getContext(), R.string.edit_fail);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void getMessage(int order, BaseBean mbaseBean) {
		super.getMessage(order, mbaseBean);
		// Replies with no bean are ignored.
		if (mbaseBean != null) {
			switch (order) {
			// Device list update: store the list, then look this device up again by ieee and
			// endpoint.
			case 1009:
			case 50006:
				EPListBean mslistBean = (EPListBean) mbaseBean;
				Log.e("tester",
						"memeda updateeplist " + order + " size=" + mslistBean.getEpList().size());
				DeviceSyncManager.getInstance().saveDevices(getContext(), mslistBean.getEpList());
				DeviceInfoBean newbean = DeviceDatabase.getInstance(AirConditionStudyActivity.this)
						.getDeviceByIeeeAndEp(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());

				// A missing device ends the screen at once; a disconnected one also ends it but
				// still has its fields updated below.
				if (newbean == null) {
					ToastUtil.show(AirConditionStudyActivity.this,
							getString(R.string.device_deleted));
					AppManager.getInstance().finishCurrentActivity();
					break;
				} else {
					if (newbean.isLinkStatus()) {
					} else {
						ToastUtil.show(AirConditionStudyActivity.this,
								getString(R.string.device_disconnected));
						AppManager.getInstance().finishCurrentActivity();
					}
				}
				mDeviceInfoBean = newbean;
				mWa201ParameterBean = (Wa201ParameterBean) mDeviceInfoBean
						.getDeviceParameter();
				setActionBarTitle(newbean.getName(), true);
				break;
			case 1012:
				this.isUpdate = false;
				if (mbaseBean.isResult()) {
					mHandler.sendEmptyMessage(1012);
				} else {
					mHandler.sendEmptyMessage(10066);
				}
				break;
			case 1108:
				super.disMissMyDialog();
				if (mbaseBean.isResult()) {
					mHandler.sendEmptyMessage(1108);
				} else {
					mHandler.sendEmptyMessage(10060);
				}
				break;
			// Example with three entries: after the first reply, entry 1 is marked sent, the
			// second loop passes it (i becomes 1) and queries entry 2. After the third reply all
			// three are sent, and i+1 reaches 3 at the last entry, which ends the chain.
			case 1113:
				int i = 0;
				WA201QueryStudyPairNameBean mWA201QueryStudyPairNameBean = (WA201QueryStudyPairNameBean) mbaseBean;
				if (mWA201QueryStudyPairNameBean.isResult()) {
					// store the reply in the first group that has not been answered yet
					for (StudyRemoteControllerBean studyRemoteControllerBean : mAirConditionStudyBeans) {
						System.out.println("studyissend-->" + studyRemoteControllerBean.isSend());
						if (studyRemoteControllerBean.isSend()) {
						} else {
							studyRemoteControllerBean.setSend(true);
							if (!"".equals(mWA201QueryStudyPairNameBean.getName())) {
								studyRemoteControllerBean.setName(mWA201QueryStudyPairNameBean
										.getName());
							}
							// The entry takes its id from the group in the reply; a blank reply
							// name leaves the stored name as it was.
							studyRemoteControllerBean.setId(mWA201QueryStudyPairNameBean.getGroup());
							break;
						}
					}
					// query the next pending group, or finish once all groups are answered
					for (StudyRemoteControllerBean studyRemoteControllerBean : mAirConditionStudyBeans) {
						if (studyRemoteControllerBean.isSend()) {
							// i counts the sent entries seen so far; the chain ends only when the
							// last entry is reached with every earlier one sent.
							if ((i + 1) == mAirConditionStudyBeans.size()) {
								super.disMissMyDialog();
								for (StudyRemoteControllerBean studyRemoteControllerBean2 : mAirConditionStudyBeans) {

								}
								mHandler.sendEmptyMessage(1113);
								break;
							}
							i++;
						} else {
							mowonsdkutil.queryStudyPairName(mDeviceInfoBean, studyRemoteControllerBean.getId());
							break;
						}
					}
				} else {
					// A failed reply stops the chain; the remaining entries stay unsent until init
					// rebuilds them.
					super.disMissMyDialog();
					mHandler.sendEmptyMessage(10062);
				}
				break;
			default:
				break;
			}
		}
	}
}
