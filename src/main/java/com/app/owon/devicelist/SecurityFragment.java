/*
 * Shows the security sensors kept in the local device database as one list, the arm state stored
 * in preferences, and one siren button bound to the first siren the database returns. Replies from
 * the socket layer arrive in getMessage, which updates the database and the rows and posts codes
 * to resultHandler, so toasts and the query chain run on that handler's thread. After the device
 * list is loaded, startPolling waits for AppManager's loaded flag, startDeviceQuery asks for the
 * status of index 0, and each 1199 step moves deviceIndex through the arrays from
 * buildSendArgs(2). The polling flag, deviceIndex and pollTimer are shared by these timers and
 * handlers, so a change to one path means checking the others.
 */
package com.app.owon.devicelist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.adapter.SecurityDeviceAdapter;
import com.app.owon.base.BaseFragment;
import com.app.owon.security.activity.SecurityRecordListActivity;
import com.app.owon.security.activity.SecurityScheduleListActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.AppManager;
import com.app.owon.widget.ConfirmDialog;
import com.socket.api.SocketApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.z_SecurityQueryStatusBean;
import owon.sdk.entity.z_SensorDoorBean;
import owon.sdk.entity.z_SensorGasBean;
import owon.sdk.entity.z_SensorMotionBean;
import owon.sdk.entity.z_SensorSOSTriggerBean;
import owon.sdk.entity.z_SensorSmokeBean;
import owon.sdk.entity.z_SensorVibrationBean;
import owon.sdk.entity.z_SensorWaterBean;
import owon.sdk.entity.z_UpdateSensorBean;
import owon.sdk.entity.z_UpdateSensorSirenBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

/**
 * Security screen. It lists security sensors, shows and toggles the arm state, and drives the
 * first siren found. It also queries each sensor's status one device at a time through
 * commander, with replies arriving in getMessage.
 */
public class SecurityFragment extends BaseFragment implements View.OnClickListener {
	public void setReloading(boolean reloading) {
		this.reloading = reloading;
	}

	/**
	 * When true, the adapter and the siren button show delete controls, and a tap on the siren
	 * asks to delete it instead of sounding it.
	 */
	public boolean editMode = false;
	private TextView scheduleEditButton;
	private SocketApi helper;
	private SettingsStore prefs;
	/**
	 * Read from prefs in initState and rewritten by arm state replies; initViews compares it with
	 * "Armed", so initState must run before initViews.
	 */
	private String armStatus;
	/**
	 * Zone status from the last report of the chosen siren; only the bit with value 8 is read, to
	 * pick one of two icons.
	 */
	private int zoneStatus;

	PullToRefreshListView listView;
	private Timer refreshTimer;
	private TimerTask refreshTask;
	/**
	 * Single timer used both for waiting until the device list is loaded and for the 15 s retry in
	 * code 10074; whichever path starts next cancels the other.
	 */
	private Timer pollTimer;
	/**
	 * Guards the query chain: startPolling starts a timer only while it is false, the 15 s retry
	 * sends only while it is false, and a 1199 step sends only while it is true.
	 */
	private boolean polling = false;
	/**
	 * Rows shown by the adapter; refreshList clears and refills this same list object, and status
	 * replies search it by ieee and endpoint.
	 */
	List<DeviceInfoBean> deviceItems;
	/**
	 * Every siren in the database, reloaded by each updateSirenButton call; the siren button and
	 * the confirm dialog act only on the entry that matches ieee and sirenEp.
	 */
	private List<DeviceInfoBean> deviceList;
	ConfirmDialog dialog;
	/**
	 * Position, in the arrays from buildSendArgs(2), of the device whose status is being asked
	 * for; it goes back to 0 once the chain passes the last device.
	 */
	private int deviceIndex = 0;
	private View menuButton;
	private View scheduleCancelButton;
	private LinearLayout armingLayout;
	private LinearLayout scheduleLayout;
	private RelativeLayout statusLayout;
	private LinearLayout recordLayout;
	private TextView statusValue;
	private TextView armingText;
	private TextView recordIcon;
	private TextView recordText;
	private ListView deviceListView;
	private SecurityDeviceAdapter adapter;
	private RadioButton sirenButton;

	private RadioButton sirenTriggerButton;
	/**
	 * Device of the last delete request, read back when the delete reply (1011) arrives to choose
	 * the table it is removed from.
	 */
	public DeviceInfoBean selectedDevice;	
	/**
	 * Kept with pendingName between renameDevice and its reply, so the new name is saved only when
	 * the reply reports success.
	 */
	public DeviceInfoBean renamingDevice;
	public String pendingName;
	
	/**
	 * Last option reported for the chosen siren and kept in prefs; 0 makes a siren tap ask to
	 * sound the siren, any other value asks to stop it, and it also picks the button's icon and
	 * text.
	 */
	private int sirenOption;
	/**
	 * Ieee of the siren the button controls, loaded from prefs in onResume and overwritten by
	 * updateSirenButton with the first siren found. getMessage treats the empty starting value as
	 * no siren chosen yet.
	 */
	private String ieee="";
	private int sirenEp;
	

	/**
	 * Number of devices in the query arrays, read again at each step so a list that changed size
	 * during the chain is noticed.
	 */
	private int ieeeCount;
	private ImageView sirenDeleteIcon;
	private boolean reloading =false;
	private boolean firstLoad=true;
	/**
	 * Shows the loading dialog only for the first status query after creation; startDeviceQuery
	 * posts here from the timer thread so that showLoading runs on this handler's thread.
	 */
	Handler firstLoadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (firstLoad) {
				showLoading();
				firstLoad= false;
			}	
		}
	};
	/**
	 * Time the last status request left from a 1199 step, used to keep requests apart.
	 */
	private long lastSendTime = 0l;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.z_security_layout, null);
		ViewGroup vg = (ViewGroup) v;
		FontUtil.applyFont(vg, getActivity(),"fonts/Kelson Sans Regular.ttf");
		
		// Order matters: prefs must exist before initState reads the arm flag, initViews needs
		// armStatus, initAdapter needs the views found by initViews, and initRecordView reloads
		// rows through the adapter.
		prefs = new SettingsStore(getActivity(), "owon_info");
		initState();
		initViews(v);
		initAdapter();
		initRecordView();
		//初始化设备列表消息处理
		commander = new DeviceCommander(this);
		return v;
	}

	@Override
	public void onResume() {
		// Siren settings come back from prefs on each resume, but updateSirenButton then rebinds
		// ieee and sirenEp to the first siren in the database when one exists.
		sirenOption = prefs.getSirenOptionFlag();
		ieee = prefs.getSirenIeee();
		sirenEp = prefs.getSirenEp();
		updateSirenButton();
		// Starts waiting for the device list so the status chain begins once it is loaded.
		startPolling();
		super.onResume();
	}

	/**
	 * Sets polling before creating the timer, so repeated calls start only one timer until polling
	 * is cleared. The timer checks every second, after a first 500 ms delay, whether AppManager
	 * reports the device list as loaded; it then starts the query chain and cancels itself,
	 * leaving polling true, which startDeviceQuery needs to send.
	 */
	public void startPolling() {
		if (!polling) {
			polling = true;
			// Cancels any earlier pollTimer, including a pending 15 s retry, before replacing it.
			stopPolling();
			pollTimer = new Timer();
			pollTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(AppManager.getInstance().isDeviceListLoaded()){
						startDeviceQuery();
						stopPolling();
					}
				}
			}, 500, 1000);
		}
	}

	@Override
	public void onPause() {
		// Only pollTimer is cancelled here; refreshTimer is cancelled in onDestroy.
		stopPolling();
		super.onPause();
	}

	public void setPolling(boolean polling) {
		this.polling = polling;
	}

	
	public void stopPolling() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	private void initState() {
		helper = new SocketApi();
		armStatus = prefs.getArmingFlag();
	}

	/**
	 * Closes the loading dialog, ends the pull animation and reloads rows. It always returns
	 * false, so the check in initRecordView always calls showLoading afterwards.
	 */
	private boolean reloadAll(){
		dismissDialog();
		listView.onRefreshComplete();
		refreshList();
		return false;

	}

	/**
	 * Runs the status-query chain and the result toasts on this handler's thread; timers and
	 * getMessage post codes here. Code 10074 re-sends the current device after 15 s, 1199 moves on
	 * to the next device, and 40016 ends a pull refresh whose 35 s timeout ran out.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {			
			case 40016:
				listView.onRefreshComplete();
				ToastUtil.show(getActivity(), R.string.auto_config_err6);
				break;
			case 10074:
				DeviceDatabase db7= DeviceDatabase.getInstance(getActivity());
				db7.openDatabase();
				// A null result means there is nothing to query; the chain then goes back to index
				// 0 and stops.
				if (db7.buildSendArgs(2)!=null) {
					// The ieees, eps, deviceTypes and zoneTypes arrays are read at the same index,
					// so one index names one device across all four.
					ieeeCount= db7.buildSendArgs(2).getIeees().length;																													
				}else {
					deviceIndex=0;
					polling = false;
					ieeeCount=0;						
					return;
				}	

				// deviceIndex+1 > ieeeCount is deviceIndex >= ieeeCount: with 3 devices, index 3
				// ends the chain and index 2 is still queried.
				if (deviceIndex+1>ieeeCount) {
					deviceIndex=0;
					polling = false;
				}else if(ieeeCount>deviceIndex&&db7.buildSendArgs(2).getIeees()[deviceIndex]!=null){				

					// Clearing polling now and setting it again inside the task means a second
					// 10074 or a 1199 step arriving during the 15 s wait sees polling false and
					// sends nothing, so the device is asked for once.
					if (polling) {	
						polling=false;
						stopPolling();
						pollTimer = new Timer();						
						pollTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								if(!polling){
									polling = true;
									DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
									deviceInfoBean.setIeee(db7.buildSendArgs(2).getIeees()[deviceIndex]);
									deviceInfoBean.setEp(db7.buildSendArgs(2).getEps()[deviceIndex]);
									deviceInfoBean.setDeviceType(db7.buildSendArgs(2).getDeviceTypes()[deviceIndex]);
									deviceInfoBean.setIasZone(db7.buildSendArgs(2).getZoneTypes()[deviceIndex]);
									commander.queryDeviceStatus(deviceInfoBean);
								}
							}
						}, 15000);
					}
					db7.closeDatabase();		
				}else {							
					// An empty ieee at this index is skipped by moving straight on to the next
					// device.
					resultHandler.sendEmptyMessage(1199);
				}
				break;
			case 50004:		
				// Reloads rows and stops the commander's polling.
				refreshList();
				commander.stopPolling();
				break;
			// Moves to the next device before checking: with 4 devices and deviceIndex 2 the index
			// becomes 3 and device 3 is asked for; from 3 it becomes 4, 4+1 > 4, so the chain
			// resets to 0 and the commander's polling stops.
			case 1199:
				DeviceDatabase db= DeviceDatabase.getInstance(getActivity());
				db.openDatabase();
				if (db.buildSendArgs(2)!=null) {
					ieeeCount= db.buildSendArgs(2).getIeees().length;
					deviceIndex++;
					if (deviceIndex+1>ieeeCount) {
						deviceIndex=0;
						polling = false;
						commander.stopPolling();
					}else if(ieeeCount>deviceIndex&&db.buildSendArgs(2).getIeees()[deviceIndex]!=null){

						// Sends only while polling is true, so anything that clears polling ends
						// the chain at this step.
						if (polling) {					
							DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
							deviceInfoBean.setIeee(db.buildSendArgs(2).getIeees()[deviceIndex]);
							deviceInfoBean.setEp(db.buildSendArgs(2).getEps()[deviceIndex]);
							deviceInfoBean.setDeviceType(db.buildSendArgs(2).getDeviceTypes()[deviceIndex]);
							deviceInfoBean.setIasZone(db.buildSendArgs(2).getZoneTypes()[deviceIndex]);
							// lastSendTime is set only on this path, so requests sent by
							// startDeviceQuery or by the 15 s retry do not count toward the
							// spacing.
							long curntSendTime = System.currentTimeMillis();
							long interval = curntSendTime - lastSendTime;
							// keep at least 400 ms between two status requests
							if (interval < 400) {
								// If the last request left 150 ms ago, this sleeps 400 - 150 + 10
								// = 260 ms; the sleep holds up this handler's thread for that
								// long.
								try {
									Thread.sleep(400 - interval + 10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}							
							commander.queryDeviceStatus(deviceInfoBean);
							lastSendTime = System.currentTimeMillis();
						}
						db.closeDatabase();
					}else {							
						// An empty ieee at the new index is skipped by posting another step.
						resultHandler.sendEmptyMessage(1199);
					}
				}else {
					deviceIndex=0;
					polling = false;
					ieeeCount=0;
					commander.stopPolling();
				}
				break;
			// Delete and rename results from getMessage end here as toasts: 1011 and 1012 on
			// success, 10089 and 10066 on failure.
			case 1011:
				ToastUtil.show(getActivity(), R.string.delete_success);
				break;
			case 10089:
				ToastUtil.show(getActivity(), R.string.delete_fail);
				break;
			case 1012:
				ToastUtil.show(getActivity(), R.string.rename_success);
				break;
			case 10066:
				ToastUtil.show(getActivity(), R.string.rename_fail);
				break;
			}
		}
	};

	/**
	 * Makes sure helper and deviceList exist, reloads rows, shows the loading dialog and styles
	 * the record entry by login mode.
	 */
	private void initRecordView() {
		if (helper == null) {
			helper = new SocketApi();
		}
		if (deviceList == null) {
			deviceList = new ArrayList<DeviceInfoBean>();
		}
		if (!reloadAll()) {
			super.showLoading();
		}
		// In login mode 1 the record entry is greyed out, and onClick ignores taps on it.
		if(prefs.getLoginMode() == 1){
			recordIcon.setBackgroundResource(R.drawable.z_ha_list_record1);
			recordText.setTextColor(Color.rgb(75, 75, 75));
		}else{
			recordIcon.setBackgroundResource(R.drawable.z_ha_list_record);
			recordText.setTextColor(Color.rgb(255, 255, 255));
		}
	}

	private void initViews(View v) {
		menuButton = v.findViewById(R.id.menu_btn);
		scheduleEditButton = (TextView) v
				.findViewById(R.id.security_schedule_edit);
		scheduleCancelButton = (TextView) v
				.findViewById(R.id.security_schedule_cancel);
		sirenButton = (RadioButton) v.findViewById(R.id.siren_button);
		sirenTriggerButton = (RadioButton) v.findViewById(R.id.siren_button1);
		sirenDeleteIcon = (ImageView)v.findViewById(R.id.siren_button_del);
		listView = (PullToRefreshListView) v
				.findViewById(R.id.temperature_scrollView);
		// A pull stamps the current date and time on the header, then startRefreshTimeout asks the
		// commander to poll and arms a 35 s timeout that the list reply (1009) cancels.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				startRefreshTimeout();
			}
		});
		// The inner ListView holds the adapter; listView itself only supplies the pull gesture.
		deviceListView = listView.getRefreshableView();

		armingLayout = (LinearLayout) v
				.findViewById(R.id.security_setup_arming);
		scheduleLayout = (LinearLayout) v
				.findViewById(R.id.security_setup_schedule);
		recordLayout = (LinearLayout) v
				.findViewById(R.id.security_setup_record);
		statusValue = (TextView) v.findViewById(R.id.security_status_value);
		armingText = (TextView) v.findViewById(R.id.security_setup_arming_text);
		recordIcon = (TextView)v.findViewById(R.id.security_setup_record_icon);
		recordText = (TextView)v.findViewById(R.id.security_setup_record_tv);

		// Any stored value other than "Armed" draws the disarmed state. armingText names the
		// action a tap will take, so it reads disarm while armed.
		if (armStatus.equals("Armed")) {
			armingText.setText(getResources().getString(
					R.string.text_disarming));
			statusValue.setTextColor(getResources().getColor(R.color.red));
			statusValue.setText(R.string.text_armed);
		} else {
			armingText.setText(getResources()
					.getString(R.string.text_arm));
			statusValue.setTextColor(getResources().getColor(R.color.green));
			statusValue.setText(R.string.text_disarmed);
		}
		statusLayout = (RelativeLayout) v.findViewById(R.id.security_status);
	}

	/**
	 * Wires the click listeners and builds the first rows in a fixed order: door, motion, smoke,
	 * water, gas, SOS and vibration sensors. The adapter keeps this deviceItems object, which
	 * refreshList later clears and refills in the same order.
	 */
	private void initAdapter() {
		menuButton.setOnClickListener(this);
		scheduleEditButton.setOnClickListener(this);
		scheduleCancelButton.setOnClickListener(this);
		armingLayout.setOnClickListener(this);
		scheduleLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		sirenButton.setOnClickListener(this);
		sirenTriggerButton.setOnClickListener(this);
		DeviceDatabase deviceDatabase = DeviceDatabase.getInstance(getActivity());
		deviceDatabase.openDatabase();
		// deviceItems is only created when null and the loops below append, so a second call would
		// add every sensor twice.
		if (deviceItems == null) {
			deviceItems = new ArrayList<DeviceInfoBean>();
		}
		List<DeviceInfoBean> doordevices = new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> motionDevices = new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> deviceJsonDatasmoke =new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> deviceJsonDatawater =new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> deviceJsonDataGas =new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> sosDevices = new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		
		doordevices = deviceDatabase.queryAllDoors();
		motionDevices = deviceDatabase.listMotionDevices();
		deviceJsonDatasmoke = deviceDatabase.listSmokeDevices();
		deviceJsonDatawater = deviceDatabase.listWaterDevices();
		deviceJsonDataGas = deviceDatabase.listGasDevices();
		sosDevices = deviceDatabase.getSosTriggerDevices();
		list = deviceDatabase.listVibrationDevices();
		deviceDatabase.closeDatabase();
		for (int i = 0; i < doordevices.size(); i++) {
			deviceItems.add(doordevices.get(i));
		}
		for (int i = 0; i < motionDevices.size(); i++) {
			deviceItems.add(motionDevices.get(i));
		}
		for (int i = 0; i < deviceJsonDatasmoke.size(); i++) {
			deviceItems.add(deviceJsonDatasmoke.get(i));
		}
		for (int i = 0; i < deviceJsonDatawater.size(); i++) {
			deviceItems.add(deviceJsonDatawater.get(i));
		}
		for (int i = 0; i < deviceJsonDataGas.size(); i++) {
			deviceItems.add(deviceJsonDataGas.get(i));
		}
		for (int i = 0; i < sosDevices.size(); i++) {
			deviceItems.add(sosDevices.get(i));
		}
		for (int i = 0; i < list.size(); i++) {
			deviceItems.add(list.get(i));
		}
		// The adapter gets editMode's value now; refreshList passes later changes with
		// setEditMode.
		adapter = new SecurityDeviceAdapter(this, deviceItems, editMode);
		deviceListView.setAdapter(adapter);
	}

	/**
	 * Rebuilds the rows in place: clears deviceItems, reads the seven sensor lists in the same
	 * order as initAdapter, appends them and notifies the adapter. It also redraws the siren
	 * button, which reloads deviceList. Rows removed from deviceItems come back here while they
	 * are still in the database.
	 */
	private void refreshList() {
		if (deviceItems != null) {
			deviceItems.clear();
		}
		DeviceDatabase deviceDatabase = DeviceDatabase.getInstance(getActivity());
		deviceDatabase.openDatabase();
		List<DeviceInfoBean> devices = new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> doordevices = new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> motionDevices = new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> deviceJsonDatasmoke =new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> deviceJsonDatawater =new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> deviceJsonDataGas =new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> sosDevices = new ArrayList<DeviceInfoBean>();
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		
		doordevices = deviceDatabase.queryAllDoors();
		motionDevices = deviceDatabase.listMotionDevices();
		deviceJsonDatasmoke = deviceDatabase.listSmokeDevices();
		deviceJsonDatawater = deviceDatabase.listWaterDevices();
		deviceJsonDataGas = deviceDatabase.listGasDevices();
		sosDevices = deviceDatabase.getSosTriggerDevices();
		list = deviceDatabase.listVibrationDevices();
		deviceDatabase.closeDatabase();
		for (int i = 0; i < doordevices.size(); i++) {
			devices.add(doordevices.get(i));
		}
		for (int i = 0; i < motionDevices.size(); i++) {
			devices.add(motionDevices.get(i));
		}
		for (int i = 0; i < deviceJsonDatasmoke.size(); i++) {
			devices.add(deviceJsonDatasmoke.get(i));
		}
		for (int i = 0; i < deviceJsonDatawater.size(); i++) {
			devices.add(deviceJsonDatawater.get(i));
		}
		for (int i = 0; i < deviceJsonDataGas.size(); i++) {
			devices.add(deviceJsonDataGas.get(i));
		}
		for (int i = 0; i < sosDevices.size(); i++) {
			devices.add(sosDevices.get(i));
		}
		for (int i = 0; i < list.size(); i++) {
			devices.add(list.get(i));
		}
		// The adapter is handed the same list object it already holds, then told the data changed.
		deviceItems.addAll(devices);
		adapter.setDevices(deviceItems);
		adapter.setEditMode(editMode);
		adapter.notifyDataSetChanged();
		updateSirenButton();
	}

	/**
	 * Runs on pollTimer's thread. When query arguments exist it asks for the status of index 0,
	 * provided its ieee is not null and polling is still true; otherwise it posts a 1199 step,
	 * which moves to index 1. With no arguments it only closes the loading dialog.
	 */
	private void startDeviceQuery() {
		DeviceDatabase db = DeviceDatabase.getInstance(getActivity());
		db.openDatabase();
		if (db.buildSendArgs(2)!=null) {
			deviceIndex = 0;
			String[] firstIeee = new String[1];
			firstIeee[0] = db.buildSendArgs(2).getIeees()[deviceIndex];
			if (firstIeee[0]!=null && polling) {
				// The dialog is requested only when mSlidingMenu.isMenuShowing() returns false.
				if (!((MainActivity)getActivity()).mSlidingMenu.isMenuShowing()) {
					firstLoadHandler.sendEmptyMessage(0);
				}
				DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
				deviceInfoBean.setIeee(db.buildSendArgs(2).getIeees()[deviceIndex]);
				deviceInfoBean.setEp(db.buildSendArgs(2).getEps()[deviceIndex]);
				deviceInfoBean.setDeviceType(db.buildSendArgs(2).getDeviceTypes()[deviceIndex]);
				deviceInfoBean.setIasZone(db.buildSendArgs(2).getZoneTypes()[deviceIndex]);
				commander.queryDeviceStatus(deviceInfoBean);			
			}else {						
				// A 1199 step sends only while polling is true, so with polling false this ends
				// the chain without a request.
				resultHandler.sendEmptyMessage(1199);
			}
		}else {
			super.dismissDialog();
		}
		db.closeDatabase();
	}

	/**
	 * Closes only the confirm dialog; the field still refers to it afterwards.
	 */
	private void dismissDialog2() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Action 1 asks to delete the siren, 2 to sound it and 3 to stop it. Confirming shows the
	 * loading dialog, applies the action to the matching siren and closes the dialog; any other
	 * action value shows no message and confirming only shows the loading dialog.
	 */
	private void showConfirmDialog(final int action) {
		dismissDialog2();
		dialog = new ConfirmDialog(getActivity());

		switch (action)
		{
		case 1:
			dialog.setMessage(getActivity(),getActivity().getString(R.string.text_del));
			break;
		case 2:
			dialog.setMessage(getActivity(),getActivity().getString(R.string.arouse_siren));
			break;
		case 3:			
			dialog.setMessage(getActivity(),getActivity().getString(R.string.stop_siren));
			break;
		default:
			break;
		}

		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog2();
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				// Every action acts only on the entry matching the stored ieee and sirenEp.
				for(int i = 0;i<deviceList.size();i++)
				{
					switch (action)
					{
					case 1:
						if (deviceList.get(i).getIeee().equals(ieee) && deviceList.get(i).getEp() == sirenEp) {
							// Delete goes through operateDevice so the reply can find the device
							// again.
							operateDevice(deviceList.get(i));
						}
						break;
					case 2:
						if (deviceList.get(i).getIeee().equals(ieee) && deviceList.get(i).getEp() == sirenEp) {							
							commander.sendSirenCommand(deviceList.get(i), 2, 300);
						}
						break;
					case 3:
						if (deviceList.get(i).getIeee().equals(ieee) && deviceList.get(i).getEp() == sirenEp) {							
							commander.sendSirenCommand(deviceList.get(i), 0, 0);
						}
						break;
					}
				}
				dismissDialog2();
			}
		});
		dialog.show();

	}	

	/**
	 * Leaves edit mode and redraws the rows and the siren button without edit controls.
	 */
	public void exitEditMode() {
		scheduleEditButton.setVisibility(View.VISIBLE);
		scheduleCancelButton.setVisibility(View.GONE);
		editMode = false;
		refreshList();
		updateSirenButton();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Opening the menu also leaves edit mode, so the list is never in edit mode behind the
		// menu.
		case R.id.menu_btn:
			((MainActivity) getActivity()).onBackMenu();
			editMode = false;
			scheduleEditButton.setVisibility(View.VISIBLE);
			scheduleCancelButton.setVisibility(View.GONE);
			refreshList();
			break;
		case R.id.security_schedule_edit:
			// Edit mode cannot start during a pull refresh, while rows may still change.
			if(!listView.isRefreshing()){
				editMode = true;
				refreshList();
				scheduleEditButton.setVisibility(View.GONE);
				scheduleCancelButton.setVisibility(View.VISIBLE);
				updateSirenButton();
			}

			break;
		case R.id.security_schedule_cancel:
			editMode = false;
			scheduleEditButton.setVisibility(View.VISIBLE);
			scheduleCancelButton.setVisibility(View.GONE);
			refreshList();
			updateSirenButton();
			break;
		case R.id.security_setup_arming:	
			// armStatus holds "Armed" or "Disarmed" as kept in prefs, whatever the language. A
			// value matching neither does nothing.
			if (armStatus.equals("Disarmed")) {
				super.showLoading();
				commander.requestArm();
			} else if (armStatus.equals("Armed")) {
				super.showLoading();
				commander.requestDisarm();
			}
			break;
		case R.id.security_setup_schedule:
			intent = new Intent(getActivity(),
					SecurityScheduleListActivity.class);
			startActivity(intent);
			break;
		case R.id.security_setup_record:
			// Matches the greyed style set in initRecordView: login mode 1 gets no record screen.
			if(prefs.getLoginMode() == 1){
				return;
			}
			intent = new Intent(getActivity(),
					SecurityRecordListActivity.class);
			startActivity(intent);
			break;
		case R.id.siren_button:

			
			// Only the siren matching ieee and sirenEp reacts. While online, edit mode asks to
			// delete it and otherwise sirenOption picks sound (0) or stop; while offline it can
			// only be deleted in edit mode.
			for(int i = 0;i<deviceList.size();i++)
			{
				if (deviceList.get(i).getIeee().equals(ieee) && deviceList.get(i).getEp() == sirenEp) {		
						if (deviceList.get(i).isLinkStatus()) {						
							if (editMode) {							
								showConfirmDialog(1);							
							} else {							
								if (sirenOption == 0) {
									showConfirmDialog(2);
								} else {
									showConfirmDialog(3);
								}
							}
							
						}else {
							if (editMode) {							
								showConfirmDialog(1);							
							}
						}

				}
			}
			break;
		case R.id.siren_button1:
			// This button sends to the matching siren at once, with no dialog, and only while it
			// is online.
			for(int i = 0;i<deviceList.size();i++)
			{
				if (deviceList.get(i).getIeee().equals(ieee) && deviceList.get(i).getEp() == sirenEp) {
					if (deviceList.get(i).isLinkStatus()) 
						commander.sendSirenCommand(deviceList.get(i), 2, 5);
				}
			}
			break;
		}
	}
	
	/**
	 * Starts the commander's polling and a single 35 s timeout; cancelling the earlier timer and
	 * task first keeps only one timeout pending. On expiry the task reports failure, cancels its
	 * timer and clears DeviceSyncManager's state.
	 */
	public void startRefreshTimeout() {
		commander.startPolling();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}

		refreshTimer = new Timer();
		refreshTask = new TimerTask() {
			public void run() {
				// The task runs on the timer's thread, so the toast and the end of the pull
				// animation go through resultHandler.
				resultHandler.sendEmptyMessage(40016);
				cancelRefreshTimeout();
				DeviceSyncManager.getInstance().clear();
			}
		};
		refreshTimer.schedule(refreshTask, 35000);
	}
	
	/**
	 * Called when the list reply arrives, so the 35 s failure toast is not shown.
	 */
	public void cancelRefreshTimeout() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
	
    @Override
    public void onDestroy() {
    	// Cancels both timers so neither fires after the fragment is gone; messages already queued
    	// on the handlers stay queued.
    	if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
    	if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
    	super.onDestroy();	
    }

    /**
     * Binds ieee and sirenEp to the first siren from the database and writes them to prefs, then
     * draws the button; with no siren it hides the button and the delete icon. In edit mode the
     * loop draws the plain icon and returns on its first pass. Otherwise only the matching entry
     * is drawn: online uses icons 1 or 4 with option 0 and 2 or 5 with any other option, offline
     * uses 3 or 6 and 8 or 9, the second of each pair when bit 8 of zoneStatus is set.
     */
    private void updateSirenButton() {

		DeviceDatabase deviceDatabase = DeviceDatabase.getInstance(getActivity());
		deviceList = deviceDatabase.listAllSirenDevices();
		
		int sirendev = deviceList.size();
		
		if(sirendev != 0)
		{
			ieee=deviceList.get(0).getIeee();
			sirenEp = deviceList.get(0).getEp();
			prefs.setSirenEp(sirenEp);
			prefs.setSirenIeee(ieee);
		}
		if (sirendev != 0) {
			sirenButton.setVisibility(View.VISIBLE);
			for (int i = 0; i<sirendev; i++) {
				if (editMode) {
					sirenDeleteIcon.setVisibility(View.VISIBLE);
					sirenButton.setText(getResources().getString(R.string.siren_btn));
					sirenButton.setTextColor(Color.WHITE);
					sirenButton.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources().getDrawable(R.drawable.z_sensor_siren_1),null, null);
					return;
				}else {
					sirenDeleteIcon.setVisibility(View.GONE);
				}
				if (deviceList.get(i).getIeee().equals(ieee) && deviceList.get(i).getEp() == sirenEp) {		
					if (deviceList.get(i).isLinkStatus()) {						
						sirenButton.setVisibility(View.VISIBLE);
						if (sirenOption == 0) {
							// Example: zoneStatus 12 gives 12 & 8 = 8, so an online siren with
							// option 0 shows z_sensor_siren_4; zoneStatus 4 gives 0 and shows
							// z_sensor_siren_1.
							if ((zoneStatus & 8) == 0) {
								sirenButton.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(R.drawable.z_sensor_siren_1),null, null);
							}else {
								sirenButton.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources().getDrawable(R.drawable.z_sensor_siren_4),null, null);
							}
							
							sirenButton.setText(getResources().getString(R.string.siren_btn));
							sirenButton.setTextColor(Color.WHITE);
						} else {
							if ((zoneStatus & 8) == 0) {
								sirenButton.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(R.drawable.z_sensor_siren_2),null, null);
							}else {
								sirenButton.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources().getDrawable(R.drawable.z_sensor_siren_5),null, null);
							}
							
							sirenButton.setText(getResources().getString(R.string.alarming));
							sirenButton.setTextColor(Color.RED);
						}
					}else {
						sirenButton.setVisibility(View.VISIBLE);
						if (sirenOption == 0) {
							if ((zoneStatus & 8) == 0) {
								sirenButton.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(R.drawable.z_sensor_siren_3),null, null);
							}else {
								sirenButton.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources().getDrawable(R.drawable.z_sensor_siren_6),null, null);
							}							
						}else {
							if ((zoneStatus & 8) == 0) {
								sirenButton.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(R.drawable.z_sensor_siren_8),null, null);
							}else {
								sirenButton.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources().getDrawable(R.drawable.z_sensor_siren_9),null, null);
							}
						}						
						// Offline sirens always read as disconnected in grey, whatever the option.
						sirenButton.setText(getResources().getString(R.string.disconnected));
						sirenButton.setTextColor(Color.rgb(75, 75, 75));
					}
				}
			}

		} else {
			sirenButton.setVisibility(View.GONE);
			sirenDeleteIcon.setVisibility(View.GONE);
		}
	}
    
    private void setSelectedDevice(DeviceInfoBean deviceInfoBean) {
		this.selectedDevice = deviceInfoBean;
	}

	private DeviceInfoBean getSelectedDevice() {
		return this.selectedDevice;
	}
	
	/**
	 * Records the device before sending the delete so the reply (1011) knows which table entry to
	 * remove.
	 */
	public void operateDevice(DeviceInfoBean deviceInfoBean) {
		setSelectedDevice(deviceInfoBean);
		showLoading();
		commander.deleteDevice(deviceInfoBean);
	}
	
	public DeviceInfoBean getRenamingDevice() {
		return renamingDevice;
	}

	public void setRenamingDevice(DeviceInfoBean renamingDevice) {
		this.renamingDevice = renamingDevice;
	}

	public String getPendingName() {
		return pendingName;
	}

	public	void setPendingName(String pendingName) {
		this.pendingName = pendingName;
	}

	/**
	 * Stores the new name and the device before sending, so the reply (1012) can save them.
	 */
	public void renameDevice(DeviceInfoBean deviceInfoBean,String newName) {
		setPendingName(newName);
		setRenamingDevice(deviceInfoBean);
		showLoading();
		commander.renameDevice(deviceInfoBean,newName);
	}
	
	//通知信息回调方法
	@Override
	public void getMessage(int code, BaseBean basebean) {
		// The base class sees every code first. A null bean carries only a code from the status
		// chain (10074 or 1199); otherwise the bean is cast to the type each code carries.
		super.getMessage(code, basebean);
		if (basebean== null) {
			switch (code) {
			case 10074:
				// Closes the loading dialog and hands the code to resultHandler, which retries the
				// same device after 15 s.
				dismissDialog();
				resultHandler.sendEmptyMessage(10074);
				break;
			case 1199:
				// A device's status reply is complete: rows are reloaded and the next device is
				// queued.
				refreshList();
				dismissDialog();
				// pause for a second after every third device
				if (deviceIndex>0&&deviceIndex%3==0) {
					// Indices 3, 6, 9 and so on wait 1000 ms before the next step; index 0, 1, 2,
					// 4 and so on go on at once.
					resultHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							resultHandler.sendEmptyMessage(1199);
						}
					}, 1000);
				}else {
					resultHandler.sendEmptyMessage(1199);
				}
				
				break;
			
			}
		}else
			switch (code) {
			case 1012://rename device
				super.dismissDialog();
				if (basebean.isResult()){
					super.dismissDialog();
					DeviceInfoBean deviceInfoBean = getRenamingDevice();
					// With no device recorded the reply is dropped without a toast.
					if (deviceInfoBean== null) {
						return;
					}
					deviceInfoBean.setName(getPendingName());
					DeviceDatabase deviceDatabase = DeviceDatabase.getInstance(getActivity());
					// Types 9, 256, 257, 258, 544 and 65361 are saved by these calls; type 1026 is
					// filed by IAS zone below. A device of any other type is not saved, but the
					// rows still reload.
					if (deviceInfoBean.getDeviceType() == 9) {
						deviceDatabase.saveSmartPlug(deviceInfoBean);
					} else if (deviceInfoBean.getDeviceType() == 256
							|| deviceInfoBean.getDeviceType() == 257
							|| deviceInfoBean.getDeviceType() == 258
							|| deviceInfoBean.getDeviceType() == 544) {
						deviceDatabase.addLight(deviceInfoBean);
					}else if (deviceInfoBean.getDeviceType() == 65361) {
						deviceDatabase.saveTrackPlug(deviceInfoBean);
					}
					if (deviceInfoBean.getDeviceType()==1026) {

						// Zone 13 goes to the motion table, 21 door, 40 smoke, 42 water, 43 gas,
						// 44 SOS and 45 vibration, the same mapping the delete reply uses.
						switch (deviceInfoBean.getIasZone()) {
						case 13:
							deviceDatabase.saveMotion(deviceInfoBean);
							break;
						case 21:
							deviceDatabase.saveDoor(deviceInfoBean);
							break;
						case 40:
							deviceDatabase.saveSmoke(deviceInfoBean);
							break;
						case 42:
							deviceDatabase.saveWater(deviceInfoBean);
							break;
						case 43:
							deviceDatabase.saveGasDevice(deviceInfoBean);
							break;
						case 44:
							deviceDatabase.saveSosTriggerDevice(deviceInfoBean);
							break;
						case 45:
							deviceDatabase.saveVibrationDevice(deviceInfoBean);
							break;
						}
					}
					deviceDatabase.closeDatabase();
					refreshList();
					resultHandler.sendEmptyMessage(1012);
				}else{
					resultHandler.sendEmptyMessage(10066);
				}
				break;
			case 1011:
				super.dismissDialog();
				if (basebean.isResult()){				
					// The device recorded by operateDevice picks the table to delete from: type
					// 1026 by IAS zone, and type 1027 with zone 549 from the siren table.
					DeviceInfoBean deviceInfoBean = getSelectedDevice();
					if (deviceInfoBean==null) {
						return;
					}
					DeviceDatabase deviceDatabase = DeviceDatabase.getInstance(getActivity());
					if (deviceInfoBean.getDeviceType()== 1026) {
						switch (deviceInfoBean.getIasZone()) {
						case 13:
							deviceDatabase.deleteMotion(deviceInfoBean);
							break;
						case 21:
							deviceDatabase.deleteDoor(deviceInfoBean);
							break;
						case 40:
							deviceDatabase.deleteSmoke(deviceInfoBean);
							break;
						case 42:
							deviceDatabase.deleteWater(deviceInfoBean);
							break;
						case 43:
							deviceDatabase.deleteGasDevice(deviceInfoBean);
							break;
						case 44:
							deviceDatabase.deleteSosTriggerDevice(deviceInfoBean);
							break;
						case 45:
							deviceDatabase.deleteVibrationDevice(deviceInfoBean);
							break;
						}				
					}
					if (deviceInfoBean.getDeviceType()== 1027) {
						switch (deviceInfoBean.getIasZone()) {
						case 549:
							deviceDatabase.deleteSiren(deviceInfoBean);
							break;				
						}				
					}
					deviceDatabase.closeDatabase();
					refreshList();
					// When no sensors remain, edit mode ends and the edit and menu buttons come
					// back.
					if (deviceItems.isEmpty()||deviceItems==null) {
						editMode = false;
						scheduleEditButton.setVisibility(View.VISIBLE);
						scheduleCancelButton.setVisibility(View.GONE);
						menuButton.setVisibility(View.VISIBLE);
					}
					resultHandler.sendEmptyMessage(1011);
				}else {//delete device fail	
					resultHandler.sendEmptyMessage(10089);						
				}
				break;
			case 1009:
				// The list reply marks the device list as loaded and cancels the 35 s timeout
				// before anything else, whether or not it succeeded.
				AppManager.getInstance().setDeviceListLoaded(true);
				cancelRefreshTimeout();
				EPListBean epListBean = (EPListBean)basebean;			

				
				if (epListBean.isResult()) {	
					DeviceSyncManager.getInstance().saveDevices(getActivity(), epListBean.getEpList());
					refreshList();
					// Clearing polling lets startPolling pass its guard, so status queries restart
					// from index 0 with the newly saved list. onResume would ask for the list again.
					polling = false;
					startPolling();
				}else {					
					ToastUtil.show(getActivity(), R.string.auto_config_err6);
				}
				// The pull animation ends on both success and failure.
				listView.onRefreshComplete();
				break;
			case 50006: {
				// A list carried by code 50006 is saved like 1009; onResume then reloads the siren
				// settings and, with polling cleared, restarts the status chain.
				AppManager.getInstance().setDeviceListLoaded(true);
				EPListBean reportedList = (EPListBean)basebean;
				DeviceSyncManager.getInstance().saveDevices(getActivity(), reportedList.getEpList());
				refreshList();
				polling = false;
				onResume();
				break;
			}
			case 1017:
				// A successful login reply reruns onResume to reload the siren settings and
				// restart the status chain.
				LoginBean loginBean = (LoginBean)basebean;
				if (loginBean.isResult()) {					
					onResume();
				}
				break;
			case 1177:
			case 50007:

				// Arm state reply or report: "on" sets Armed and red text, "off" sets Disarmed and
				// green text. Any other status leaves armStatus as it was and writes it back to
				// prefs unchanged.
				super.dismissDialog();
				z_SecurityQueryStatusBean z_SecurityQueryStatus = (z_SecurityQueryStatusBean)basebean;
				if (z_SecurityQueryStatus.isResult()) {
					if (z_SecurityQueryStatus.getStatus().equals("on")) {
						armStatus = "Armed";
						statusValue.setTextColor(getResources().getColor(R.color.red));
						statusValue.setText(R.string.text_armed);
						armingText.setText(R.string.text_disarming);
					}else if (z_SecurityQueryStatus.getStatus().equals("off")) {
						armStatus = "Disarmed";
						statusValue.setTextColor(getResources().getColor(R.color.green));
						statusValue.setText(R.string.text_disarmed);
						armingText.setText(R.string.text_arm);
					}
					prefs.setArmingFlag(armStatus);
				}			
				break;
			case 1178:
				// Closes the loading dialog; only a failed result posts a code to resultHandler.
				super.dismissDialog();
				if (!basebean.isResult()) {					
					resultHandler.sendEmptyMessage(20010);
				}	
				break;
			case 1179:
				
				super.dismissDialog();
				if (!basebean.isResult()) {					
					resultHandler.sendEmptyMessage(20011);
				}	
				break;
			case 1164: {
				// Each sensor reply finds its row by ieee and endpoint and ignores devices not in
				// the list. On success it copies the reported values into the row and saves the
				// row to that sensor's table; on failure it removes the row from deviceItems. Then
				// the pull animation ends, rows reload and the dialog closes.
				z_SensorDoorBean z_SensorDoorBean = (z_SensorDoorBean)basebean;
				DeviceInfoBean device4 = null;
				for (DeviceInfoBean item : deviceItems) {
					if (item.getIeee().equals(z_SensorDoorBean.getIeee()) && item.getEp() == z_SensorDoorBean.getEp()) {
						device4 = item;
						break;
					}
				}
				if (device4 == null) {
					break;
				}
				if (z_SensorDoorBean.isResult()) {							
					device4.setDeviceParameter(z_SensorDoorBean);
					DeviceDatabase deviceDatabase = DeviceDatabase.getInstance(getActivity());
					deviceDatabase.openDatabase();
					deviceDatabase.saveDoor(device4);
					deviceDatabase.closeDatabase();
				}else {
					// A failed door reply also posts code 20003; motion and smoke post 20004 and
					// 20005, while the other sensor types post nothing.
					deviceItems.remove(device4);
					resultHandler.sendEmptyMessage(20003);
				}
				listView.onRefreshComplete();
				refreshList();
				super.dismissDialog();
				break;
			}
			case 1165: {
				// Same pattern as the door reply, saved to the motion table.
				z_SensorMotionBean z_SensorMotionBean =(z_SensorMotionBean)basebean;
				DeviceInfoBean deviceInfoBean5 = null;
				for (DeviceInfoBean item : deviceItems) {
					if (item.getIeee().equals(z_SensorMotionBean.getIeee()) && item.getEp() == z_SensorMotionBean.getEp()) {
						deviceInfoBean5 = item;
						break;
					}
				}
				if (deviceInfoBean5 == null) {
					break;
				}
				if(z_SensorMotionBean.isResult()){
					deviceInfoBean5.setDeviceParameter(z_SensorMotionBean);
					DeviceDatabase deviceDatabase=DeviceDatabase.getInstance(getActivity());
					deviceDatabase.saveMotion(deviceInfoBean5);
					deviceDatabase.closeDatabase();

				}else {
					deviceItems.remove(deviceInfoBean5);
					resultHandler.sendEmptyMessage(20004);
				}
				listView.onRefreshComplete();
				refreshList();
				super.dismissDialog();
				break;
			}
			case 1166: {
				// Same pattern as the door reply, saved to the smoke table.
				z_SensorSmokeBean z_SensorSmokeBean =(z_SensorSmokeBean)basebean;
				DeviceInfoBean deviceInfoBean6 = null;
				for (DeviceInfoBean item : deviceItems) {
					if (item.getIeee().equals(z_SensorSmokeBean.getIeee()) && item.getEp() == z_SensorSmokeBean.getEp()) {
						deviceInfoBean6 = item;
						break;
					}
				}
				if (deviceInfoBean6 == null) {
					break;
				}
				if(z_SensorSmokeBean.isResult()){
					deviceInfoBean6.setDeviceParameter(z_SensorSmokeBean);
					DeviceDatabase deviceDatabase=DeviceDatabase.getInstance(getActivity());
					deviceDatabase.saveSmoke(deviceInfoBean6);
					deviceDatabase.closeDatabase();

				}else {
					deviceItems.remove(deviceInfoBean6);
					resultHandler.sendEmptyMessage(20005);
				}
				listView.onRefreshComplete();
				refreshList();
				super.dismissDialog();
				break;
			}
			case 1167: {
				// Same pattern as the door reply, saved to the water table, with no code posted on
				// failure.
				z_SensorWaterBean z_SensorWaterBean = (z_SensorWaterBean)basebean;
				DeviceInfoBean deviceInfoBean7 = null;
				for (DeviceInfoBean item : deviceItems) {
					if (item.getIeee().equals(z_SensorWaterBean.getIeee()) && item.getEp() == z_SensorWaterBean.getEp()) {
						deviceInfoBean7 = item;
						break;
					}
				}
				if (deviceInfoBean7 == null) {
					break;
				}
				if(z_SensorWaterBean.isResult()){
					deviceInfoBean7.setDeviceParameter(z_SensorWaterBean);
					DeviceDatabase deviceDatabase=DeviceDatabase.getInstance(getActivity());
					deviceDatabase.saveWater(deviceInfoBean7);
					deviceDatabase.closeDatabase();

				}else {
					deviceItems.remove(deviceInfoBean7);
				}
				listView.onRefreshComplete();
				refreshList();
				super.dismissDialog();
				break;
			}
			case 1168: {
				// Same pattern as the door reply, saved to the gas table, with no code posted on
				// failure.
				z_SensorGasBean z_SensorGas = (z_SensorGasBean)basebean;
				DeviceInfoBean deviceInfoBean8 = null;
				for (DeviceInfoBean item : deviceItems) {
					if (item.getIeee().equals(z_SensorGas.getIeee()) && item.getEp() == z_SensorGas.getEp()) {
						deviceInfoBean8 = item;
						break;
					}
				}
				if (deviceInfoBean8 == null) {
					break;
				}
				if(z_SensorGas.isResult()){
					deviceInfoBean8.setDeviceParameter(z_SensorGas);
					DeviceDatabase deviceDatabase=DeviceDatabase.getInstance(getActivity());
					deviceDatabase.saveGasDevice(deviceInfoBean8);
					deviceDatabase.closeDatabase();

				}else {
					deviceItems.remove(deviceInfoBean8);
				}
				listView.onRefreshComplete();
				refreshList();
				super.dismissDialog();
				break;
			}

			case 50004:
			case 60000:
				// Sensor updates for codes 50004 and 60000 are applied by DeviceSyncManager, then
				// the rows reload from the database.
				z_UpdateSensorBean z_UpdateSensorBean = (z_UpdateSensorBean)basebean;
				DeviceSyncManager.getInstance().updateSensor(z_UpdateSensorBean, getActivity());
				dismissDialog();
				refreshList();
				break;
			case 1175:
			case 50011:
				super.dismissDialog();
				// Siren report: when no siren is bound yet, the reporting siren is stored in
				// prefs. Only a report from the bound siren updates sirenOption and zoneStatus and
				// redraws the button.
				z_UpdateSensorSirenBean z_UpdateSensorSiren = (z_UpdateSensorSirenBean)basebean;
				if (z_UpdateSensorSiren.isResult()) {
					if (ieee.equals("")) {
						prefs.setSirenIeee(z_UpdateSensorSiren.getIeee());
						prefs.setSirenEp(z_UpdateSensorSiren.getEp());
					}
					if (z_UpdateSensorSiren.getIeee().equals(ieee) && z_UpdateSensorSiren.getEp() == sirenEp) {

						sirenOption = z_UpdateSensorSiren.getOption();
						zoneStatus = z_UpdateSensorSiren.getZoneStatus();
						prefs.setSirenOptionFlag(sirenOption);
						updateSirenButton();
					}

				}			
				break;
			case 1172: {
				// Same pattern as the door reply, saved to the SOS table, with no code posted on
				// failure.
				z_SensorSOSTriggerBean z_SensorSoS=(z_SensorSOSTriggerBean)basebean;
				DeviceInfoBean deviceInfoBean5 = null;
				for (DeviceInfoBean item : deviceItems) {
					if (item.getIeee().equals(z_SensorSoS.getIeee()) && item.getEp() == z_SensorSoS.getEp()) {
						deviceInfoBean5 = item;
						break;
					}
				}
				if (deviceInfoBean5 == null) {
					break;
				}
				if(z_SensorSoS.isResult()){
					deviceInfoBean5.setDeviceParameter(z_SensorSoS);
					DeviceDatabase deviceDatabase=DeviceDatabase.getInstance(getActivity());
					deviceDatabase.saveSosTriggerDevice(deviceInfoBean5);
					deviceDatabase.closeDatabase();
					
				}else {
					deviceItems.remove(deviceInfoBean5);
				}
				listView.onRefreshComplete();
				refreshList();
				super.dismissDialog();
				break;
			}
			case 1173: {
				// Same pattern as the door reply, saved to the vibration table, with no code
				// posted on failure.
				z_SensorVibrationBean z_VibrationBean=(z_SensorVibrationBean)basebean;
				DeviceInfoBean deviceInfoBean7 = null;
				for (DeviceInfoBean item : deviceItems) {
					if (item.getIeee().equals(z_VibrationBean.getIeee()) && item.getEp() == z_VibrationBean.getEp()) {
						deviceInfoBean7 = item;
						break;
					}
				}
				if (deviceInfoBean7 == null) {
					break;
				}
				if(z_VibrationBean.isResult()){
					deviceInfoBean7.setDeviceParameter(z_VibrationBean);
					DeviceDatabase deviceDatabase=DeviceDatabase.getInstance(getActivity());
					deviceDatabase.saveVibrationDevice(deviceInfoBean7);
					deviceDatabase.closeDatabase();
					
				}else {
					deviceItems.remove(deviceInfoBean7);
				}
				listView.onRefreshComplete();
				refreshList();
				super.dismissDialog();
				break;
			}
		}
	}
}
