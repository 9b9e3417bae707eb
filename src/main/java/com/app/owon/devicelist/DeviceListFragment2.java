/*
 * Shows the devices stored in DeviceDatabase in a pull-to-refresh list and drives them through a
 * DeviceCommander, whose replies come back to getMessage under integer tags. After each reply that
 * changes stored state, the list is rebuilt from the database by refreshView. Adapter callbacks
 * (delete, rename, switch, identify, control) store fields such as selectedDevice, renameDevice or
 * pendingSwitchDevice, and the matching reply reads them later. While the polling flag is set, a
 * status cycle walks the parallel arrays of buildSendArgs(1), one index per 1199 step;
 * startPolling begins it once the device list is marked loaded. A separate 30 s timer queries
 * sensorDevices only while polling is false, and pull-to-refresh requests the list again under a
 * 35 s timeout that a 1009 reply cancels.
 */
package com.app.owon.devicelist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.adapter.DeviceListAdapter2;
import com.app.owon.base.BaseFragment;
import com.app.owon.home.activity.HomeScheduleListActivity;
import com.app.owon.home.activity.LightBindPIRActivity;
import com.app.owon.home.activity.LightControlActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.AppManager;
import com.app.owon.widget.CountdownDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.socket.api.SocketApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseReturnBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.SendArgsBean;
import owon.sdk.entity.z_SensorIlluminationBean;
import owon.sdk.entity.z_SmartLightBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.util.DeviceCommander;

/**
 * Acts as the click listener for the menu, edit and cancel buttons, and passes itself to
 * DeviceListAdapter2 in setupAdapter.
 */
public class DeviceListFragment2 extends BaseFragment implements View.OnClickListener {
    private View menuButton;
    private TextView editButton;
    private TextView cancelButton;
    private PullToRefreshListView refreshList;
    private ListView deviceListView;
    private DeviceListAdapter2 adapter;
    private boolean visible = false;
    /**
     * Passed to the adapter by setupAdapter and refreshView. The menu and cancel buttons clear it,
     * and so does a delete that leaves the database empty; openLightControl does nothing while it
     * is set.
     */
    public boolean editMode = false;
    /**
     * Set by startPolling. It is cleared when the status cycle passes its last index, when a 10074
     * reply arrives during polling, or just before a list reply restarts polling. While true, the
     * sensor timer sends nothing and startPolling returns at once.
     */
    private boolean polling = false;
    /**
     * refreshTimer waits for the loaded list before starting a cycle, timeoutTimer guards a
     * pull-to-refresh, and pollTimer runs the sensor queries.
     */
    private Timer refreshTimer;
    private Timer timeoutTimer;
    private Timer pollTimer;
    private SocketApi requestHelper;
    /**
     * Kept so refreshWithTimeout can cancel a task that is still pending before it schedules a new
     * one.
     */
    private TimerTask timeoutTask;
    /**
     * Cursor into the parallel arrays of buildSendArgs(1). pollDeviceStatus sets it to 0 and each
     * 1199 step adds one; ieeeCount is the array length read at each step.
     */
    private int ieeeCount, ieeeIndex = 0;
    /**
     * A copy-on-write list, so the sensor timer thread iterates a snapshot while
     * updateSensorDevices clears and refills it, with no ConcurrentModificationException.
     */
    private List<DeviceInfoBean> sensorDevices = new CopyOnWriteArrayList<>();
    /**
     * Holds the last device of type 544 that switchDevice switched; a successful 1143 reply with
     * the same ieee triggers a status query for it.
     */
    private DeviceInfoBean pendingSwitchDevice;
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    private boolean firstLoad=true;
    /**
     * Only its first message shows the loading dialog, because firstLoad is cleared at that point;
     * later status cycles post here without effect.
     */
    Handler firstLoadHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(firstLoad){
                showLoading();
                firstLoad=false;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_home_layout, null);
        FontUtil.applyFont((ViewGroup) view, getActivity(), "fonts/Kelson Sans Regular.ttf");
        initRequestHelper();
        // bindViews must run first because setupAdapter attaches listeners to the buttons and the
        // adapter to deviceListView. setupAdapter must run before initDevices, whose refreshView
        // calls into adapter.
        bindViews(view);
        setupAdapter();
        // Replaces devices with a new list that refreshView fills and hands to the adapter through
        // setDeviceList.
        initDevices();
        commander = new DeviceCommander(this);
        return view;

    }
    @Override
    public void onResume() {
        // Both timers start before super.onResume; startPolling does nothing if polling is already
        // true.
        startPolling();
        startSensorPolling();


        super.onResume();
    }

    @Override
    public void onPause() {
        // Cancels the list-wait timer and the sensor timer; the polling flag keeps its value.
        stopRefreshTimer();
        stopSensorPolling();
        super.onPause();
    }
    /**
     * Sets the flag directly, without starting or stopping any timer.
     */
    public void setPolling(boolean polling) {
        this.polling = polling;

    }

    /**
     * Timer.cancel discards the pending task, and nulling the field lets startPolling create a
     * fresh timer.
     */
    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void initRequestHelper() {
        requestHelper = new SocketApi();
    }

    /**
     * Dismisses the dialog and repaints from the database, and always returns true.
     */
    private boolean refreshDevices() {
        dismissDialog();
        refreshView();
        return true;
    }

    /**
     * The SocketApi set here replaces the one made by initRequestHelper.
     */
    private void initDevices() {
        requestHelper = new SocketApi();
        devices = new ArrayList<>();
        if (!refreshDevices()) {
            super.showLoading();
        }
    }

    private void bindViews(View view) {
        menuButton = view.findViewById(R.id.menu_btn);
        editButton = (TextView) view.findViewById(R.id.home_schedule_edit);
        cancelButton = (TextView) view.findViewById(R.id.home_schedule_cancel);
        refreshList = (PullToRefreshListView) view.findViewById(R.id.temperature_scrollView);
        // A pull stamps the current date and time on the header, then asks for the list again
        // under a timeout.
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshWithTimeout();
            }
        });
        deviceListView = refreshList.getRefreshableView();
    }

    /**
     * Appends lights, curtains, locks and illumination devices in that order, from queryAllLights,
     * queryAllCurtains, queryAllLocks and listIlluminationDevices. Entries already in devices stay
     * at the front.
     */
    private void setupAdapter() {
        menuButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        DeviceDatabase db = DeviceDatabase.getInstance(getActivity());
        db.openDatabase();
        if (devices == null) {
            devices = new ArrayList<>();
        }
        List<DeviceInfoBean> temperatureDevices = new ArrayList<>();
        List<DeviceInfoBean> coSmokeDevices = new ArrayList<>();
        List<DeviceInfoBean> gasDevices = new ArrayList<>();
        List<DeviceInfoBean> smokeDevices = new ArrayList<>();
        temperatureDevices = db.queryAllLights();
        coSmokeDevices = db.queryAllCurtains();
        gasDevices = db.queryAllLocks();
        smokeDevices = db.listIlluminationDevices();
        // The query results are in-memory lists, so the database can be closed before they are
        // copied.
        db.closeDatabase();
        for (int i = 0; i < temperatureDevices.size(); i++) {
            devices.add(temperatureDevices.get(i));
        }
        for (int i = 0; i < coSmokeDevices.size(); i++) {
            devices.add(coSmokeDevices.get(i));
        }
        for (int i = 0; i < gasDevices.size(); i++) {
            devices.add(gasDevices.get(i));
        }
        for (int i = 0; i < smokeDevices.size(); i++) {
            devices.add(smokeDevices.get(i));
        }
        // The adapter receives the same devices list object that refreshView later clears and
        // refills.
        adapter = new DeviceListAdapter2(this, devices, editMode);
        deviceListView.setAdapter(adapter);
    }

    /**
     * Rebuilds devices in place from the four database queries. The order differs from
     * setupAdapter: locks first, then illumination devices, then lights and curtains.
     */
    private void refreshView() {
        if (devices != null) {
            devices.clear();
        }
        DeviceDatabase db = DeviceDatabase.getInstance(getActivity());
        db.openDatabase();
        List<DeviceInfoBean> lights = new ArrayList<>();
        List<DeviceInfoBean> lightDevices = new ArrayList<>();
        List<DeviceInfoBean> coSmokeDevices = new ArrayList<>();
        List<DeviceInfoBean> gasDevices = new ArrayList<>();
        List<DeviceInfoBean> smokeDevices = new ArrayList<>();

        lightDevices = db.queryAllLights();
        coSmokeDevices = db.queryAllCurtains();
        gasDevices = db.queryAllLocks();
        smokeDevices = db.listIlluminationDevices();
        db.closeDatabase();

        // Lights and curtains go to the temporary list and are appended last. Example: 2 locks, 1
        // illumination device, 3 lights and 1 curtain give rows 0–1 locks, row 2 illumination,
        // rows 3–5 lights, row 6 curtain.
        for (int i = 0; i < lightDevices.size(); i++) {
            lights.add(lightDevices.get(i));
        }

        for (int i = 0; i < coSmokeDevices.size(); i++) {
            lights.add(coSmokeDevices.get(i));
        }

        for (int i = 0; i < gasDevices.size(); i++) {
            devices.add(gasDevices.get(i));
        }
        for (int i = 0; i < smokeDevices.size(); i++) {
            devices.add(smokeDevices.get(i));
        }
        Log.i("DeviceDBManager", "updateView222");
        devices.addAll(lights);
        // notifyDataSetChanged comes after the list and mode are set, so the ListView redraws with
        // both at once.
        adapter.setDeviceList(devices);
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }


    /**
     * Handler on the looper of the thread that created the fragment. Timer tasks post here instead
     * of touching views. Tag 1199 re-enters getMessage with a null bean to take one step of the
     * status cycle.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Posted by the refreshWithTimeout task after 35 s with no 1009 reply; it ends the
                // pull animation and shows the error toast.
                case 40016:
                    refreshList.onRefreshComplete();
                    ToastUtil.show(getActivity(),
                            R.string.auto_config_err6);
                    break;
                case 1011:// 删除成功
                    ToastUtil.show(getActivity(),
                            R.string.delete_success);
                    break;
                case 1012:// 重命名成功
                    ToastUtil.show(getActivity(),
                            R.string.rename_success);
                    break;
                case 50005: // 更新options:开关
                    refreshView();

                    break;

                case 10066:// 重命名失败
                    ToastUtil.show(getActivity(),
                            R.string.rename_fail);
                    break;

                case 10089:// 删除失败
                    ToastUtil.show(getActivity(),
                            R.string.delete_fail);
                    break;
                // Used by pollDeviceStatus and by getMessage itself to skip an index without
                // sending a query.
                case 1199:
                    getMessage(1199, null);
                    break;

            }

        }

    };

    // 从第一个ieee开始轮询设备状态
    private void pollDeviceStatus() {
        // Called on the refreshTimer thread. Only index 0 is queried here; every later index is
        // reached through a 1199 step in getMessage. The arrays of buildSendArgs(1) are parallel,
        // so one ieeeIndex picks the ieee, ep, device type and zone type of a single endpoint.
        DeviceDatabase db = DeviceDatabase.getInstance(getActivity());
        db.openDatabase();
        if (db.buildSendArgs(1) != null) {
            ieeeIndex = 0;
            // Each call restarts the cycle from the first entry, whatever index an earlier cycle
            // had reached.
            String[] ieees = new String[]{db.buildSendArgs(1).getIeees()[ieeeIndex]};
            // The query goes out only while polling is set. The loading dialog is skipped when
            // mSlidingMenu.isMenuShowing() returns true.
            if (ieees[0] != null && polling) {
                if(!((MainActivity) getActivity()).mSlidingMenu.isMenuShowing()){
                    firstLoadHandler.sendEmptyMessage(0);
                }
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();

                    deviceInfoBean.setIeee(db.buildSendArgs(1).getIeees()[ieeeIndex]);
                    deviceInfoBean.setEp(db.buildSendArgs(1).getEps()[ieeeIndex]);
                    deviceInfoBean.setDeviceType(db.buildSendArgs(1).getDeviceTypes()[ieeeIndex]);
                    deviceInfoBean.setIasZone(db.buildSendArgs(1).getZoneTypes()[ieeeIndex]);
                    commander.queryDeviceStatus(deviceInfoBean);
            } else {
                // A null first entry or a cleared flag goes straight to the 1199 step, which moves
                // past index 0 without querying it.
                messageHandler.sendEmptyMessage(1199);
            }
        } else {
            // With no send arguments there is nothing to poll, so only the dialog is closed.
            super.dismissDialog();
        }
        db.closeDatabase();
    }

    /**
     * Time of the last query sent by a 1199 step; the step keeps queries at least 400 ms apart.
     */
    private long lastRequestTime = 0;
    @Override
    public void getMessage(int tag, BaseBean bean) {
        // With a null bean the tag is a step or error signal; with a bean it is a reply from the
        // commander.
        super.getMessage(tag, bean);
        if (bean == null) {
            // Tags 40001–40999 go to handleError, except 40006.
            if (tag >= 40001 && tag <= 40999 && tag != 40006) {
                handleError(tag);
            }
            switch (tag) {
                // Example with 3 entries starting at index 0: a step moves to 1 and queries it,
                // the next moves to 2 and queries it, and the next moves to 3, where 3 + 1 > 3
                // resets the index to 0 and clears polling.
                case 1199: {
                    // 轮询下一个ieee
                    DeviceDatabase db = DeviceDatabase.getInstance(getActivity());
                    db.openDatabase();
                    SendArgsBean loginBean = db.buildSendArgs(1);
                    if (loginBean != null) {
                        ieeeCount = loginBean.getIeees().length;
                        ieeeIndex = ieeeIndex + 1;
                        if (ieeeIndex + 1 > ieeeCount) {
                            ieeeIndex = 0;
                            polling = false;

                        } else if (ieeeCount > ieeeIndex && db.buildSendArgs(1).getIeees()[ieeeIndex] != null) {
                            DeviceInfoBean deviceInfoBean = new DeviceInfoBean();

                                deviceInfoBean.setIeee(db.buildSendArgs(1).getIeees()[ieeeIndex]);
                                deviceInfoBean.setEp(db.buildSendArgs(1).getEps()[ieeeIndex]);
                                deviceInfoBean.setDeviceType(db.buildSendArgs(1).getDeviceTypes()[ieeeIndex]);
                                deviceInfoBean.setIasZone(db.buildSendArgs(1).getZoneTypes()[ieeeIndex]);

                                // 发送命令的时间控制
                                if (polling) {
                                    long currentTime = System.currentTimeMillis();
                                    // Example: a query sent 150 ms ago causes a sleep of 400 − 150
                                    // + 10 = 260 ms before the next one.
                                    if (currentTime - lastRequestTime < 400) {
                                        try {
                                            Thread.sleep(400 - (currentTime - lastRequestTime) + 10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    commander.queryDeviceStatus(deviceInfoBean);
                                    // The time is taken after the send, so the gap counts from the
                                    // moment the previous query went out.
                                    lastRequestTime = System.currentTimeMillis();
                                }
                            db.closeDatabase();
                        } else
                            messageHandler.sendEmptyMessage(1199);
                    } else {
                        // No send arguments ends the cycle and resets the cursor and count.
                        ieeeIndex = 0;
                        polling = false;
                        ieeeCount = 0;
                    }
                    break;
                }
                // Unlike 1199, this branch reads the current index without advancing it.
                case 10074: {
                    DeviceDatabase db = DeviceDatabase.getInstance(getActivity());
                    db.openDatabase();
                    if (db.buildSendArgs(1) != null) {
                        ieeeCount = db.buildSendArgs(1).getIeees().length;
                        if (ieeeIndex + 1 > ieeeCount) {
                            ieeeIndex = 0;
                            polling = false;
                        } else if (ieeeCount > ieeeIndex && db.buildSendArgs(1).getIeees()[ieeeIndex] != null) {

                            DeviceInfoBean deviceInfoBean = new DeviceInfoBean();

                                deviceInfoBean.setIeee(db.buildSendArgs(1).getIeees()[ieeeIndex]);
                                deviceInfoBean.setEp(db.buildSendArgs(1).getEps()[ieeeIndex]);
                                deviceInfoBean.setDeviceType(db.buildSendArgs(1).getDeviceTypes()[ieeeIndex]);
                                deviceInfoBean.setIasZone(db.buildSendArgs(1).getZoneTypes()[ieeeIndex]);

                                // With polling on, clearing the flag stops later 1199 steps from
                                // sending, and refreshTimer is replaced by a one-shot 15 s timer.
                                if (polling) {
                                    polling = false;
                                    stopRefreshTimer();
                                    refreshTimer = new Timer();
                                    refreshTimer.schedule(new TimerTask() {

                                        @Override
                                        public void run() {
                                            if (polling) {

                                            }

                                        }

                                    }, 15000);
                                }
                            db.closeDatabase();
                        } else
                            messageHandler.sendEmptyMessage(1199);
                    } else {
                        // As in the 1199 step, missing send arguments reset the whole cycle.
                        ieeeIndex = 0;
                        polling = false;
                        ieeeCount = 0;
                    }
                    break;
                }

            }

        } else {
            switch (tag) {

                // Stores the illumination reading, then repaints from the database.
                case 50015:
                    z_SensorIlluminationBean sensor_bean = (z_SensorIlluminationBean) bean;
                    DeviceSyncManager.getInstance().updateIllumination(sensor_bean, getActivity());
                    refreshView();
                    break;

                case 50006:
                    // Marking the list loaded lets the startPolling timer begin a status cycle on
                    // its next tick.
                    AppManager.getInstance().setDeviceListLoaded(true);
                    EPListBean epListBean2 = (EPListBean) bean;

                    // Devices are saved before refreshView so that the repaint reads the new
                    // entries from the database.
                    DeviceSyncManager.getInstance().saveDevices(getActivity(), epListBean2.getEpList());
                    refreshView();
                    // polling must be false first, because startPolling starts nothing while the
                    // flag is set. A new status cycle begins and the sensor timer is replaced
                    // (onResume would ask for the list again, and so on without end).
                    polling = false;

                    startPolling(); // 启动自动轮询
                    startSensorPolling();

                    // 更新传感器设备列表
                    updateSensorDevices(epListBean2.getEpList());


                    break;
                case 1017:
                    // A successful login calls onResume again, which restarts both the status and
                    // sensor polling.
                    LoginBean loginBean = (LoginBean) bean;
                    if (loginBean.isResult()) {
                        onResume();
                    }
                    break;
                // A reply whose switchgear is "error" only closes the dialog and leaves the stored
                // state and the pull animation unchanged.
                case 1142:

                    super.dismissDialog();
                    z_SmartLightBean bean1 = (z_SmartLightBean) bean;
                    // Example: a reply with ieee X, ep 1 and switchgear "on" is copied into a
                    // z_UpdateSwitchgearBean marked successful and written through
                    // DeviceSyncManager.
                    if (!bean1.getSwitchgear().equals("error")) {
                        z_UpdateSwitchgearBean epListBean = new z_UpdateSwitchgearBean();
                        epListBean.setIeee(bean1.getIeee());
                        epListBean.setEp(bean1.getEp());
                        epListBean.setSwitchgear(bean1.getSwitchgear());
                        epListBean.setResult(true);
                        DeviceSyncManager.getInstance().updateSwitchgear(epListBean, getActivity());
                        refreshList.onRefreshComplete();
                        refreshView();
                    }

                    break;
                // Only a successful result for the same ieee as the last type-544 switch leads to
                // a follow-up status query for that device.
                case 1143: {
                    dismissDialog();
                    BaseReturnBean returnBean = (BaseReturnBean) bean;
                    if (returnBean.isResult() && pendingSwitchDevice != null
                            && returnBean.getIeee().equals(pendingSwitchDevice.getIeee())) {
                        Log.e("memeda", "memeda ++" + pendingSwitchDevice);
                        commander.queryDeviceStatus(pendingSwitchDevice);
                    }
                    break;
                }
                // Saves the reading, ends any pull animation and repaints.
                case 1174: {
                    super.dismissDialog();
                    z_SensorIlluminationBean illuminationBean = (z_SensorIlluminationBean) bean;
                    DeviceSyncManager.getInstance().updateIllumination(illuminationBean, getActivity());
                    refreshList.onRefreshComplete();
                    refreshView();
                    break;
                }
                // Stores the new switch state carried in the bean and repaints.
                case 50005:
                    dismissDialog();
                    z_UpdateSwitchgearBean updateSwitchgearBean = (z_UpdateSwitchgearBean) bean;

                    DeviceSyncManager.getInstance().updateSwitchgear(updateSwitchgearBean, getActivity());
                    refreshView();
                    break;

                // Answers selectDevice. The device to remove is the one stored before the command
                // was sent.
                case 1011: // 删除设备
                    super.dismissDialog();
                    if (bean.isResult()) {
                        DeviceInfoBean deviceInfoBean = getSelectedDevice();
                        if (deviceInfoBean != null) {
                            DeviceDatabase db = DeviceDatabase.getInstance(getActivity());
                            // The device type chooses the table: 256, 257, 258 and 544 go to
                            // removeLight, 262 to deleteIlluminationDevice, 512 and 50194 to
                            // deleteCurtain, and 50257 to deleteLock. Any other type leaves the
                            // database unchanged.
                            switch (deviceInfoBean.getDeviceType()) {
                                case 256:
                                case 257:
                                case 258:
                                    db.removeLight(deviceInfoBean);

                                    break;
                                case 262:
                                    db.deleteIlluminationDevice(deviceInfoBean);
                                    break;
                                case 544:
                                    db.removeLight(deviceInfoBean);
                                    break;
                                case 512:
                                case 50194:
                                    db.deleteCurtain(deviceInfoBean);
                                    break;
                                case 50257:
                                    db.deleteLock(deviceInfoBean);
                                    break;
                                default:
                                    break;
                            }
                            db.closeDatabase();
                            DeviceDatabase db1 = DeviceDatabase.getInstance(getActivity());
                            // devices now refers to the list returned by getAllDevices;
                            // refreshView then clears and refills that same object.
                            devices = db1.getAllDevices();
                            db1.closeDatabase();
                            // When no device remains, edit mode ends and the edit and menu buttons
                            // return.
                            if (devices.isEmpty() || devices == null) {
                                editMode = false;
                                editButton.setVisibility(View.VISIBLE);
                                cancelButton.setVisibility(View.GONE);
                                menuButton.setVisibility(View.VISIBLE);
                            }
                        }
                        refreshView();
                        // The toast is posted only after the repaint, so it appears over the
                        // updated list.
                        messageHandler.sendEmptyMessage(1011);
                    } else {
                        // A failed delete changes nothing and shows only the failure toast.
                        messageHandler.sendEmptyMessage(10089);
                    }
                    break;
                // The new name is written to the table of the device's type, the same types the
                // delete above removes; for other types only the in-memory object gets it.
                case 1012:
                    super.dismissDialog();
                    if (bean.isResult()) {
                        DeviceInfoBean deviceInfo = getRenameDevice();
                        if (deviceInfo != null) {
                            // The name is set on the object before the table update, so the
                            // database write stores the new name.
                            deviceInfo.setName(getRenameName());
                            DeviceDatabase db = DeviceDatabase.getInstance(getActivity());
                            switch (deviceInfo.getDeviceType()) {
                                case 256:
                                case 257:
                                case 258:
                                case 544:
                                    db.updateLight(deviceInfo);
                                    break;
                                case 262:
                                    db.updateIlluminationDevice(deviceInfo);
                                    break;
                                case 512:
                                case 50194:
                                    db.updateCurtain(deviceInfo);
                                    break;
                                case 50257:
                                    db.updateLock(deviceInfo);
                                    break;
                                default:
                                    break;
                            }
                            db.closeDatabase();
                            refreshView();
                            // The success toast is posted only when a rename target was stored.
                            messageHandler.sendEmptyMessage(1012);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(10066);
                    }
                    break;
                // Only closes the dialog; the result is not used.
                case 1016:
                    super.dismissDialog();
                    if (bean.isResult()) {
                    }
                    break;

            }
            // A 1009 reply to refreshWithTimeout stops its timeout whether or not the result
            // succeeded, and refreshList.onRefreshComplete() runs in both cases.
            if (tag == 1009) {
                // The list counts as loaded even when the reply failed, so a waiting startPolling
                // timer can go on.
                AppManager.getInstance().setDeviceListLoaded(true);
                stopTimeout();
                EPListBean epListBean = (EPListBean) bean;

                // On success the steps match the 50006 case: save, repaint, restart both kinds of
                // polling, rebuild the sensor list.
                if (epListBean.isResult()) {

                    DeviceSyncManager.getInstance().saveDevices(getActivity(), epListBean.getEpList());

                    refreshView();
                    // As in the 50006 case, clearing polling first lets a new status cycle start.
                    polling = false;

                    startPolling(); // 启动自动轮询
                    startSensorPolling();

                    // 更新传感器设备列表
                    updateSensorDevices(epListBean.getEpList());


                } else {

                    ToastUtil.show(getActivity(),
                            R.string.auto_config_err6);
                }
                refreshList.onRefreshComplete();
            }
        }
    }

    /**
     * Opens the control screen only outside edit mode and only for device types 257 and 258; other
     * types do nothing.
     */
    public void openLightControl(DeviceInfoBean deviceInfo) {
        if (!editMode) {
            int deviceType = deviceInfo.getDeviceType();
            if (deviceType == 257 || deviceType == 258) {
                Intent intent = new Intent(getActivity(), LightControlActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("divice_info", deviceInfo);
                intent.putExtras(args);
                startActivity(intent);
            }

        }
    }

    /**
     * Target of the running identify; the dialog's cancel button stops identification on this
     * device.
     */
    private DeviceInfoBean identifyDevice;
    private CountdownDialog loadingDialog2;

    /**
     * Creates the dialog only if none is showing, so repeated calls do not stack dialogs.
     */
    private void showIdentifyDialog() {
        if (loadingDialog2 == null) {
            loadingDialog2 = new CountdownDialog(getActivity());
            loadingDialog2.setMessage(getResources().getString(R.string.text_identify));
            loadingDialog2.setCancelButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sending identify with 0 ends the identification started with 60 in
                    // identifyDevice; the field is then nulled so the next identify builds a new
                    // dialog.
                    commander.identify(identifyDevice, 0);
                    loadingDialog2.close();
                    loadingDialog2 = null;
                    dismissDialog();
                }

            }, 60);
            loadingDialog2.show();
            loadingDialog2.startCountdown(-1, 60, true);
        }
    }
    /**
     * Read by the 1011 reply to decide which table row to remove.
     */
    public DeviceInfoBean selectedDevice;
    private void setSelectedDevice(DeviceInfoBean deviceInfo) {
        this.selectedDevice = deviceInfo;
    }
    private DeviceInfoBean getSelectedDevice() {
        return selectedDevice;
    }
    List<DeviceInfoBean> devices;
    /**
     * Stores the target before sending the delete, because the 1011 reply carries no device.
     */
    public void selectDevice(DeviceInfoBean deviceInfo) {
        setSelectedDevice(deviceInfo);
        super.showLoading();
        commander.deleteDevice(deviceInfo);
    }
    public DeviceInfoBean renameDevice;
    public DeviceInfoBean getRenameDevice() {
        return renameDevice;
    }

    public void setRenameDevice(DeviceInfoBean renameDevice) {
        this.renameDevice = renameDevice;
    }
    public String renameName;
    public String getRenameName() {
        return renameName;
    }

    public void setRenameName(String renameName) {
        this.renameName = renameName;
    }
    /**
     * The name and device are stored first, because the 1012 reply reads them from these fields.
     */
    public void renameDevice(DeviceInfoBean deviceInfo, String name) {
        setRenameName(name);
        setRenameDevice(deviceInfo);
        super.showLoading();
        commander.renameDevice(deviceInfo, name);
    }

    /**
     * Apart from type 50257, deviceInfo must carry a z_SmartLightBean parameter, because it is
     * cast without a check.
     */
    public void switchDevice(DeviceInfoBean deviceInfo, boolean isOn) {
        // Type 50257 uses toggleDevice and ignores isOn.
        if (deviceInfo.getDeviceType() == 50257) {
            commander.toggleDevice(deviceInfo);
        } else {
            // 仅在目标状态与当前状态不同且非error时发送开关命令
            if ((!((z_SmartLightBean) deviceInfo.getDeviceParameter()).getSwitchgear().equals("on") || !isOn)
                    && (!((z_SmartLightBean) deviceInfo.getDeviceParameter()).getSwitchgear().equals("off") || isOn)
                    && !((z_SmartLightBean) deviceInfo.getDeviceParameter()).getSwitchgear().equals("error")) {

                // Example: state "on" with isOn false sends the command, state "on" with isOn true
                // sends nothing, and state "error" never sends.
                commander.setSwitch(deviceInfo, isOn);
                // Only type 544 is remembered for the follow-up query in the 1143 reply.
                if (deviceInfo.getDeviceType() == 544) {
                    this.pendingSwitchDevice = deviceInfo;
                }
                super.showLoading();

            }
        }
    }

    /**
     * title is the key for the serialized device in the extras, and the activity is started with
     * request code 0.
     */
    public void openScheduleList(String title, DeviceInfoBean deviceInfoBean) {
        Intent intent = new Intent(getActivity(), HomeScheduleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(title, deviceInfoBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * As in openScheduleList, title is the key for the device in the extras.
     */
    public void openBindPir(String title, DeviceInfoBean deviceInfoBean) {
        Intent intent = new Intent(getActivity(), LightBindPIRActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(title, deviceInfoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The target is stored before the dialog opens, so its cancel button stops identification on
     * this device.
     */
    public void identifyDevice(DeviceInfoBean deviceInfoBean) {
        commander.identify(deviceInfoBean, 60);
        super.showLoading();
        identifyDevice = deviceInfoBean;
        showIdentifyDialog();
    }

    /**
     * State 1 and 0 go to setDeviceState and 2 to stopDevice; any other value sends nothing.
     */
    public void controlDevice(DeviceInfoBean deviceInfoBean, int state) {
        switch (state) {
            case 1:
                commander.setDeviceState(deviceInfoBean, 1);
                break;
            case 0:
                commander.setDeviceState(deviceInfoBean, 0);
                break;
            case 2:
                commander.stopDevice(deviceInfoBean);
                break;
            default:
                break;
        }
    }

    /**
     * The timer first fires after 500 ms and then every second until the list is marked loaded,
     * because stopRefreshTimer runs right after pollDeviceStatus. Example: loaded at 2.3 s, the
     * ticks run at 0.5 s, 1.5 s and 2.5 s, and the third starts the cycle.
     */
    public void startPolling() {
        if (!polling) { // 仅在不轮询时启动
            polling = true;
            stopRefreshTimer();

            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (AppManager.getInstance().isDeviceListLoaded()) {
                        pollDeviceStatus();
                        stopRefreshTimer();

                    }

                }
            }, 500, 1000);
        }
    }

    /**
     * Replaces any running sensor timer, so repeated calls leave one timer. The first run comes
     * after 30 s and runs repeat every 30 s.
     */
    public void startSensorPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        pollTimer = new Timer();
        TimerTask sensorPollTask = new TimerTask() {
            @Override
            public void run() {
                // The whole run is skipped while a status cycle is active, so the two kinds of
                // query do not interleave.
                if (!polling) { // 在常规轮询时不执行
                    for (DeviceInfoBean device : sensorDevices) {
                        try {
                            commander.queryDeviceStatus(device);
                            // The sleep runs on the timer thread and spaces queries one second
                            // apart, so 5 sensors take about 5 s per run.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        pollTimer.schedule(sensorPollTask, 30000, 30000);
    }

    public void stopSensorPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * Cancels all three timers so that no task posts to the handler after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        stopRefreshTimer();
        stopSensorPolling();
        stopTimeout();
        super.onDestroy();
    }

    /**
     * Restores the edit button and repaints the rows in normal mode; the menu button's visibility
     * is left unchanged.
     */
    public void exitEditMode() {
        editButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        editMode = false;
        refreshView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving through the menu also ends edit mode.
            case R.id.menu_btn:
                ((MainActivity) getActivity()).onBackMenu();
                editMode = false;
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                refreshView();
                break;
            case R.id.home_schedule_edit:
                // Edit mode is entered only when refreshList.isRefreshing() returns false.
                if (!refreshList.isRefreshing()) {
                    editMode = true;
                    refreshView();
                    editButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                }

                break;
            // Cancel ends edit mode and repaints the rows in normal mode.
            case R.id.home_schedule_cancel:
                editMode = false;
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                refreshView();
                break;
            default:
                break;
        }
    }

    /**
     * 更新传感器设备列表
     * @param epList 设备列表
     */
    private void updateSensorDevices(List<DeviceInfoBean> epList) {
        // Keeps only devices of type 544 with profile id 49246; the earlier entries are dropped
        // first, so a list with none of these empties the sensor list.
        sensorDevices.clear();
        for (DeviceInfoBean device : epList) {
            if (device.getDeviceType() == 544 && device.getProfileid() == 49246) {
                sensorDevices.add(device);
            }
        }
    }

    /**
     * Asks the commander to start polling. It cancels any earlier timeout and its task, then
     * schedules a new 35 s timeout.
     */
    public void refreshWithTimeout() {
        commander.startPolling();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        timeoutTimer = new Timer();
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                // On timeout the handler ends the pull animation and shows the error toast on its
                // own thread; this task then stops its timer and calls DeviceSyncManager.clear.
                messageHandler.sendEmptyMessage(40016);
                stopTimeout();
                DeviceSyncManager.getInstance().clear();
            }
        };
        timeoutTimer.schedule(timeoutTask, 35000);

    }


    /**
     * Timer.cancel drops the scheduled task, so a 1009 reply that arrives in time prevents the
     * timeout message.
     */
    public void stopTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }
}
