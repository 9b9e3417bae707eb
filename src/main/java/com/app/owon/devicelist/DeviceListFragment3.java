/*
 * Shows the stored devices in a pull-to-refresh list, opens the screen that fits each tapped
 * device, and walks through the devices one query at a time. startPolling waits for AppManager to
 * report the device list as loaded, then pollCurrentDevice queries the device at index 0 of
 * buildSendArgs(0). Each callback to getMessage posts a message to messageHandler, which advances
 * ieeeIndex and spaces the next query at least 400 ms after the last one. The polling flag,
 * ieeeIndex and deviceCount are shared by the timer thread, the handler and the callbacks, and the
 * polling flag must be true for any query to go out. Delete, rename and parameter replies update
 * DeviceDatabase first, and then refreshList rebuilds the list from the database.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.adapter.DeviceListAdapter4;
import com.app.owon.base.BaseFragment;
import com.app.owon.hvac.activity.AirConditionActivity;
import com.app.owon.hvac.activity.AirConditionStudyActivity;
import com.app.owon.hvac.activity.PairingListActivity;
import com.app.owon.hvac.activity.Thermostat502Activity;
import com.app.owon.hvac.activity.Thermostat503Activity;
import com.app.owon.hvac.activity.ThermostatActivity;
import com.app.owon.hvac.activity.WA201ScheduleListActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.AppManager;
import com.app.owon.widget.CountdownDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.command.CommandSender;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.entity.z_SensorHumBean;
import owon.sdk.entity.z_SensorTempBean;
import owon.sdk.entity.z_SensorTempHumBean;
import owon.sdk.entity.z_UpdateHumSensorBean;
import owon.sdk.entity.z_UpdateTempSensorBean;
import owon.sdk.util.DeviceCommander;

/**
 * Lists the devices stored in DeviceDatabase, opens the matching screen on a tap, and steps
 * through the devices from buildSendArgs(0) one query at a time. Replies from commander come
 * back through getMessage, and UI work is handed to messageHandler.
 */
public class DeviceListFragment3 extends BaseFragment implements
        View.OnClickListener {
    /**
     * Timer for the pull-to-refresh timeout. startRefreshTimeout replaces it, and
     * cancelRefreshTimeout or onDestroy stop it.
     */
    private Timer refreshTimer;
    private TimerTask timeoutTask;
    /**
     * Cursor into the parallel arrays of buildSendArgs(0) (ieees, eps, device types, zone types),
     * so one index picks all four values of a single device. It is reset to 0 whenever a cycle
     * ends or restarts.
     */
    private int ieeeIndex = 0;
    private View menuButton;
    /**
     * Shared by startPolling and the 10074 retry, so stopPolling (for example from onPause) also
     * cancels a pending 15-second retry.
     */
    private Timer pollTimer;
    private TextView deleteButton;
    private View cancelButton;
    PullToRefreshListView pullList;
    /**
     * The list backing deviceAdapter. refreshList clears and refills this same object, so the
     * adapter and the reply handlers always see one shared instance.
     */
    private List<DeviceInfoBean> deviceList;
    /**
     * Gate for the polling cycle. startPolling sets it, the end of a cycle clears it, and the 1199
     * path stops sending queries while it is false.
     */
    private boolean polling = false;
    private ListView listView;
    private DeviceListAdapter4 deviceAdapter;
    /**
     * Set by selectDevice before a delete is sent. The 1011 reply reads it to decide which table
     * to delete the device from.
     */
    public DeviceInfoBean selectedDevice;
    /**
     * Paired with editName. renameDevice sets both, and the 1012 reply applies the name to this
     * device before saving it.
     */
    public DeviceInfoBean editDevice;
    public String editName;
    /**
     * Set by blinkDevice. When a 1103 reply succeeds, its status is refreshed.
     */
    public DeviceInfoBean pendingDevice;
    /**
     * Length of the ieee array at the last check. The handler compares ieeeIndex against it to
     * detect the end of a cycle.
     */
    private int deviceCount;
    /**
     * Device whose identify dialog is open. The dialog's Cancel button sends its ieee and ep.
     */
    private DeviceInfoBean identifyTarget;
    private CountdownDialog identifyDialog;
    /**
     * Passed to the adapter on every refreshList. The delete, cancel and menu buttons switch it,
     * and so does a delete that leaves the list empty.
     */
    public boolean editMode = false;

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    private boolean autoRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order below matters. initDevices uses the views found by initViews, and loadDevices
        // goes through refreshList, which needs the deviceAdapter that initDevices creates.
        View rootView = inflater.inflate(R.layout.hvac_layout, null);
        FontUtil.applyFont((ViewGroup) rootView, getActivity(), "fonts/Kelson Sans Regular.ttf");
        // The commander is given this fragment, and its replies arrive in getMessage. It must
        // exist before anything sends a command.
        commander = new DeviceCommander(this);
        initViews(rootView);
        initDevices();
        loadDevices();
        return rootView;
    }

    /**
     * Starts a poll cycle at the first device. When the first ieee is missing or polling is off,
     * it hands over to the 1199 handler, which moves on or stops. It opens and closes the database
     * itself, and when there is nothing to send it only dismisses the dialog.
     */
    private void pollCurrentDevice() {
        DeviceDatabase usersDB = DeviceDatabase
                .getInstance(getActivity());
        usersDB.openDatabase();
        // buildSendArgs(0) is called again for every field below, so each value is read from the
        // database while it is open.
        if (usersDB.buildSendArgs(0) != null) {
            // Every cycle starts from the first device, whatever index a previous cycle reached.
            ieeeIndex = 0;
            String[] ieeearray = new String[]{usersDB.buildSendArgs(
                    0).getIeees()[ieeeIndex]};

            // Sending 1199 here lets the handler skip this slot. With polling off, the handler
            // then stops the cycle without sending any query.
            if (ieeearray[0] == null || !polling) {
                messageHandler.sendEmptyMessage(1199);
            } else {
                // The loading indicator is shown only while the sliding menu is closed, and
                // firstRunHandler shows it at most once per fragment.
                if (!((MainActivity) getActivity()).mSlidingMenu
                        .isMenuShowing())
                    firstRunHandler.sendEmptyMessage(0);
                // The query needs a bean built from the same index in all four arrays, because the
                // arrays are parallel per device.
                DeviceInfoBean deviceInfo = new DeviceInfoBean();
                deviceInfo.setIeee(usersDB.buildSendArgs(0)
                        .getIeees()[ieeeIndex]);
                deviceInfo.setEp(usersDB.buildSendArgs(0)
                        .getEps()[ieeeIndex]);
                deviceInfo.setDeviceType(usersDB.buildSendArgs(0)
                        .getDeviceTypes()[ieeeIndex]);
                deviceInfo.setIasZone(usersDB.buildSendArgs(0)
                        .getZoneTypes()[ieeeIndex]);
                commander.queryDeviceStatus(deviceInfo);
            }
        } else {
            super.dismissDialog();
        }
        // The database is closed on both branches. The call is reached after either path.
        usersDB.closeDatabase();

    }

    @Override
    public void onResume() {
        // Polling restarts each time the fragment becomes visible. startPolling ignores the call
        // while a cycle is already marked active.
        this.startPolling();
        super.onResume();
    }

    /**
     * Does nothing while polling is true, so callers that need a new cycle clear the flag first,
     * as the 1009 and 50006 replies do.
     */
    public void startPolling() {
        if (!polling) {
            polling = true;
            // stopPolling only cancels the old timer and leaves the flag alone, so setting the
            // flag first and then cancelling gives exactly one live poll timer.
            stopPolling();
            pollTimer = new Timer();
            // Checks after 500 ms and then every 1000 ms until the device list is marked loaded.
            // Then it runs one pollCurrentDevice on the timer thread and cancels itself.
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    if (AppManager.getInstance().isDeviceListLoaded()) {
                        // poll once, then stop the timer
                        pollCurrentDevice();
                        stopPolling();
                    }
                }
            }, 500, 1000);

        }

    }

    @Override
    public void onPause() {
        // Stopping the timer here keeps the background tick from querying while the fragment is
        // not shown. The polling flag keeps its value.
        stopPolling();
        super.onPause();
    }

    /**
     * Lets other code turn the gate on or off directly without starting or stopping any timer.
     */
    public void setPolling(boolean flag) {
        polling = flag;
    }

    public void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    private boolean firstRun = true;
    /**
     * Created on the thread that builds the fragment, so the timer thread can trigger showLoading
     * through it. The firstRun flag limits it to the first poll.
     */
    Handler firstRunHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (firstRun) {
                showLoading();
                firstRun = false;
            }
        }
    };

    /**
     * Clears the dialog, ends the pull-to-refresh spinner and rebuilds the list from the database,
     * then reports true.
     */
    private boolean reloadDevices() {
        dismissDialog();
        pullList.onRefreshComplete();
        refreshList();
        return true;
    }

    /**
     * Runs once from onCreateView to fill the list from the database before any poll replies
     * arrive.
     */
    private void loadDevices() {
        if (!reloadDevices()) {
            super.showLoading();
        }
    }

    /**
     * Finds the buttons and the list and wires up pull-to-refresh and item taps. The click
     * listeners are attached later in initDevices.
     */
    private void initViews(View rootView) {
        menuButton = rootView.findViewById(R.id.menu_btn);
        deleteButton = (TextView) rootView
                .findViewById(R.id.temperature_delete);
        cancelButton = (TextView) rootView.findViewById(R.id.temperature_cancel);
        pullList = (PullToRefreshListView) rootView
                .findViewById(R.id.temperature_scrollView);
        // A pull stamps the current time on the refresh header and starts a refresh with a
        // 35-second timeout.
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // For example, the label shows an abbreviated date and time such as the month, day
                // and hour:minute of the pull.
                String label = DateUtils
                        .formatDateTime(
                                getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                startRefreshTimeout();
            }
        });

        listView = pullList.getRefreshableView();
        // Each branch opens a different screen and passes the tapped DeviceInfoBean under the same
        // extra key. Some branches also clear that device's new flag in the database.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The adapter index is position - 1, treating position 0 as a row outside
                // deviceList. Every lookup below uses that offset.
                DeviceDatabase db = DeviceDatabase.getInstance(getActivity());
                // A device whose link status is false is never opened. The user only gets a toast.
                if (!((DeviceInfoBean) deviceList.get(position - 1)).isLinkStatus()) { // offline device
                    ToastUtil.show(getActivity(), R.string.equipment_is_not_connected);
                } else if (((DeviceInfoBean) deviceList.get(position - 1)).getDeviceParameter() instanceof Pct501ParameterBean) {
                    // A device whose parameter is a Pct501ParameterBean opens ThermostatActivity.
                    // Its new flag is cleared after the screen is started.
                    Pct501ParameterBean bean = (Pct501ParameterBean) ((DeviceInfoBean) deviceList
                            .get(position - 1)).getDeviceParameter();

                    DeviceDatabase usersDB = DeviceDatabase
                            .getInstance(getActivity());
                    usersDB.openDatabase();
                    Intent intent = new Intent(getActivity(),
                            ThermostatActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("divice_info",
                            (DeviceInfoBean) deviceList.get(position - 1));
                    intent.putExtras(mBundle);
                    getActivity().startActivity(intent);

                    // The flag is read through db and written through usersDB. Both come from the
                    // same getInstance call.
                    if (db.getIsNew(bean.getIeee(), bean.getEp()) == 1) {
                        usersDB.setIsNew(bean.getIeee(), bean.getEp(), 0);
                    }
                } else if (((DeviceInfoBean) deviceList.get(position - 1)).getDeviceType() == 49921) {
                    // Device type 49921 opens Thermostat503Activity. Its parameter is cast to
                    // Pct503ParameterBean, and the flag cleared is the getIsNew2/setIsNew2 pair.
                    Pct503ParameterBean bean = (Pct503ParameterBean) ((DeviceInfoBean) deviceList
                            .get(position - 1)).getDeviceParameter();

                    DeviceDatabase usersDB = DeviceDatabase
                            .getInstance(getActivity());
                    usersDB.openDatabase();

                    Intent intent = new Intent(getActivity(),
                            Thermostat503Activity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("divice_info",
                            (DeviceInfoBean) deviceList.get(position - 1));
                    intent.putExtras(mBundle);
                    getActivity().startActivity(intent);

                    if (db.getIsNew2(bean.getIeee(), bean.getEp()) == 1) {
                        usersDB.setIsNew2(bean.getIeee(), bean.getEp(), 0);
                    }
                } else if (((DeviceInfoBean) deviceList.get(position - 1)).getDeviceType() == 49922) {
                    // Device type 49922 also carries a Pct503ParameterBean but opens
                    // Thermostat502Activity. No new flag is read or cleared here.
                    Pct503ParameterBean bean = (Pct503ParameterBean) ((DeviceInfoBean) deviceList
                            .get(position - 1)).getDeviceParameter();

                    DeviceDatabase usersDB = DeviceDatabase
                            .getInstance(getActivity());
                    usersDB.openDatabase();

                    Intent intent = new Intent(getActivity(),
                            Thermostat502Activity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("divice_info",
                            (DeviceInfoBean) deviceList.get(position - 1));
                    intent.putExtras(mBundle);
                    getActivity().startActivity(intent);
                } else if (((DeviceInfoBean) deviceList.get(position - 1)).getDeviceParameter() instanceof Wa201ParameterBean) {

                    // These devices are routed by the status in their parameter rather than by
                    // device type.
                    Wa201ParameterBean bean = (Wa201ParameterBean) ((DeviceInfoBean) deviceList
                            .get(position - 1)).getDeviceParameter();

                    // Status 1 opens AirConditionActivity and status 2 opens
                    // AirConditionStudyActivity. Status 0 and any other value open
                    // PairingListActivity.
                    switch (bean.getStatus()) {
                        case 0:
                            Intent intent = new Intent(getActivity(),
                                    PairingListActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("divice_info",
                                    (DeviceInfoBean) deviceList.get(position - 1));
                            intent.putExtras(mBundle);
                            getActivity().startActivity(intent);
                            break;
                        case 1:
                            // Only status 1 clears the new flag before opening. The check after
                            // the switch clears it for the other statuses when it is still set.
                            DeviceDatabase usersDB = DeviceDatabase.getInstance(getActivity());
                            usersDB.openDatabase();
                            usersDB.setIsNew3(bean.getIeee(),
                                    bean.getEp(), 0);

                            Intent intent1 = new Intent(getActivity(),
                                    AirConditionActivity.class);
                            Bundle mBundle1 = new Bundle();
                            mBundle1.putSerializable("divice_info",
                                    (DeviceInfoBean) deviceList.get(position - 1));
                            intent1.putExtras(mBundle1);
                            getActivity().startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(getActivity(),
                                    AirConditionStudyActivity.class);
                            Bundle mBundle2 = new Bundle();
                            mBundle2.putSerializable("divice_info",
                                    (DeviceInfoBean) deviceList.get(position - 1));
                            intent2.putExtras(mBundle2);
                            getActivity().startActivity(intent2);
                            break;
                        default:
                            Intent intent3 = new Intent(getActivity(),
                                    PairingListActivity.class);
                            Bundle mBundle3 = new Bundle();
                            mBundle3.putSerializable("divice_info",
                                    (DeviceInfoBean) deviceList.get(position - 1));
                            intent3.putExtras(mBundle3);
                            getActivity().startActivity(intent3);
                            break;
                    }

                    // Runs after any status branch, so a device left marked new is cleared once
                    // its screen has been started.
                    if (db.getIsNew3(bean.getIeee(),
                            bean.getEp()) == 1) {
                        db.setIsNew3(bean.getIeee(),
                                bean.getEp(), 0);
                    }
                }
            }
        });

    }

    /**
     * Builds the first list and the adapter. The view lookups in initViews must already be done.
     */
    private void initDevices() {
        menuButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        DeviceDatabase usersDB = DeviceDatabase.getInstance(getActivity());
        usersDB.openDatabase();
        // Reuses an existing list so the adapter created below and later refreshList calls share
        // one object.
        if (deviceList == null)
            deviceList = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> deviceList1 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> deviceList2 = new ArrayList<DeviceInfoBean>();

        List<DeviceInfoBean> deviceList3 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> deviceList4 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> deviceList5 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> deviceList6 = new ArrayList<DeviceInfoBean>();
        // Each query fills its own list. The database is closed before the lists are merged.
        deviceList1 = usersDB.getAllDevices2();
        deviceList2 = usersDB.queryAllPct501Devices();
        deviceList3 = usersDB.listTempDevices();
        deviceList4 = usersDB.listHumDevices();
        deviceList5 = usersDB.listInfo503Devices();
        deviceList6 = usersDB.listInfo502Devices();
        usersDB.closeDatabase();
        // The merge order is 501 devices, 502, 503, the getAllDevices2 devices, temperature
        // sensors and then humidity sensors. refreshList repeats the same order so rows keep their
        // places.
        for (int i = 0; i < deviceList2.size(); i++) {
            deviceList.add(deviceList2.get(i));
        }
        for (int i = 0; i < deviceList6.size(); i++) {
            deviceList.add(deviceList6.get(i));
            Log.e("memeda", "memeda 502" + deviceList6.get(i).getDeviceType());
        }
        for (int i = 0; i < deviceList5.size(); i++) {
            deviceList.add(deviceList5.get(i));
        }
        for (int i = 0; i < deviceList1.size(); i++) {
            deviceList.add(deviceList1.get(i));
        }
        for (int i = 0; i < deviceList3.size(); i++) {
            deviceList.add(deviceList3.get(i));
        }
        for (int i = 0; i < deviceList4.size(); i++) {
            deviceList.add(deviceList4.get(i));
        }
        // The adapter is given the fragment itself, the shared list and the current editMode.
        deviceAdapter = new DeviceListAdapter4(DeviceListFragment3.this,
                deviceList, editMode);
        listView.setAdapter(deviceAdapter);
    }

    /**
     * Set by the 50006 reply. On the next refreshList it triggers status queries for 501 and
     * getAllDevices2 devices whose isNew is 1, and refreshList then clears it.
     */
    private boolean needsRefresh = false;

    /**
     * Rebuilds deviceList in place from the six device queries and pushes it to the adapter
     * together with editMode. Every reply that changes stored devices calls it.
     */
    private void refreshList() {
        // Clearing rather than replacing keeps the adapter, and any iterator caller, on the same
        // list object.
        if (deviceList != null)
            deviceList.clear();
        DeviceDatabase usersDB = DeviceDatabase.getInstance(getActivity());
        usersDB.openDatabase();

        List<DeviceInfoBean> infoBeans = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> deviceList1 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> deviceList2 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> deviceList3 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> deviceList4 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> deviceList5 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> deviceList6 = new ArrayList<DeviceInfoBean>();
        deviceList1 = usersDB.getAllDevices2();
        deviceList2 = usersDB.queryAllPct501Devices();
        deviceList3 = usersDB.listTempDevices();
        deviceList4 = usersDB.listHumDevices();
        deviceList5 = usersDB.listInfo503Devices();
        deviceList6 = usersDB.listInfo502Devices();
        usersDB.closeDatabase();
        // The lists are collected in infoBeans first and added to deviceList in one addAll at the
        // end.
        for (int i = 0; i < deviceList2.size(); i++) {
            infoBeans.add(deviceList2.get(i));
            // Each 501 device's parameter is cast to Pct501ParameterBean, and only those flagged
            // new are queried.
            if (needsRefresh) {
                Pct501ParameterBean bean = (Pct501ParameterBean) deviceList2
                        .get(i).getDeviceParameter();
                if (bean.getIsNew() == 1) {
                    commander.queryStatus(deviceList2.get(i));
                }
            }
        }
        // 502 devices are only listed and logged. Their parameters are cast to
        // Pct503ParameterBean.
        for (int i = 0; i < deviceList6.size(); i++) {
            infoBeans.add(deviceList6.get(i));
            Pct503ParameterBean bean = (Pct503ParameterBean) deviceList6
                    .get(i).getDeviceParameter();
            Log.e("memeda", "memeda 502+++" + bean.getIeee() + " " + bean.getMode() + " " + bean.getMode());
        }
        for (int i = 0; i < deviceList5.size(); i++) {
            infoBeans.add(deviceList5.get(i));
        }

        // getAllDevices2 entries are cast to Wa201ParameterBean and refreshed with
        // refreshDeviceStatus when flagged new and needsRefresh is set.
        for (int i = 0; i < deviceList1.size(); i++) {
            infoBeans.add(deviceList1.get(i));
            if (needsRefresh) {
                Wa201ParameterBean bean = (Wa201ParameterBean) deviceList1
                        .get(i).getDeviceParameter();
                if (bean.getIsNew() == 1) {
                    commander.refreshDeviceStatus(deviceList1.get(i));
                }
            }
        }
        for (int i = 0; i < deviceList3.size(); i++) {
            infoBeans.add(deviceList3.get(i));
        }
        for (int i = 0; i < deviceList4.size(); i++) {
            infoBeans.add(deviceList4.get(i));
        }
        // The flag is consumed by one rebuild, so later rebuilds send no queries until another
        // 50006 reply sets it again.
        needsRefresh = false;
        deviceList.addAll(infoBeans);
        // The adapter receives the same list object, the current editMode, and a change notice to
        // redraw.
        deviceAdapter.setDevices(deviceList);
        deviceAdapter.setEditMode(editMode);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the commander to start polling and arms a single 35-second timeout. Any earlier timer
     * and task are cancelled first, so repeated pulls keep one live timeout.
     */
    public void startRefreshTimeout() {
        commander.startPolling();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        refreshTimer = new Timer();
        // On timeout it posts 40016 to the handler, which ends the spinner and shows an error. It
        // stops its own timer and clears DeviceSyncManager.
        timeoutTask = new TimerTask() {
            @Override
            public void run() {

                messageHandler.sendEmptyMessage(40016);
                cancelRefreshTimeout();
                DeviceSyncManager.getInstance().clear();
            }
        };
        // For example, a pull at time t with no 1009 reply by t + 35 s reaches the failure toast.
        refreshTimer.schedule(timeoutTask, 35000);
    }

    /**
     * Called when the 1009 reply arrives, so the timeout never fires after a list has been
     * received.
     */
    public void cancelRefreshTimeout() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Runs UI and polling steps on the thread that created the fragment. Timer threads and
     * commander callbacks post here rather than touching views directly.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Advances to the next device in the cycle. It stops when the index passes the end
                // or polling is off, and skips any slot whose ieee is null.
                case 1199:

                    DeviceDatabase usersDB = DeviceDatabase
                            .getInstance(getActivity());
                    usersDB.openDatabase();
                    if (usersDB == null) {
                        messageHandler.sendEmptyMessage(1199);
                        break;
                    }
                    // A missing argument set ends the cycle and resets the counters.
                    if (usersDB.buildSendArgs(0) != null) {
                        deviceCount = usersDB.buildSendArgs(0).getIeees().length;
                    } else {

                        polling = false;
                        deviceCount = 0;
                        ieeeIndex = 0;
                        break;
                    }
                    // The index moves before the end check, so the first device handled here is
                    // index 1. pollCurrentDevice already sent index 0.
                    ieeeIndex++;
                    // For example, with 3 devices, index 1 and index 2 are queried. Then the index
                    // reaches 3, 3 + 1 > 3, so polling stops and the index returns to 0.
                    if (ieeeIndex + 1 > deviceCount) {
                        polling = false;
                        ieeeIndex = 0;
                        break;
                    }

                    // A null ieee at this slot posts 1199 again, which moves straight on to the
                    // next index.
                    if (deviceCount <= ieeeIndex
                            || usersDB.buildSendArgs(0)
                            .getIeees()[ieeeIndex] == null) {
                        messageHandler.sendEmptyMessage(1199);
                        break;
                    }

                    // The bean is built only while polling is on. When it is off, the handler
                    // closes the database and sends nothing.
                    if (polling) {
                        DeviceInfoBean deviceInfo = new DeviceInfoBean();
                        deviceInfo.setIeee(usersDB.buildSendArgs(0)
                                .getIeees()[ieeeIndex]);
                        deviceInfo.setEp(usersDB.buildSendArgs(0)
                                .getEps()[ieeeIndex]);
                        deviceInfo.setDeviceType(usersDB.buildSendArgs(0)
                                .getDeviceTypes()[ieeeIndex]);
                        deviceInfo.setIasZone(usersDB.buildSendArgs(0)
                                .getZoneTypes()[ieeeIndex]);

                        // keep at least 400 ms between two device queries
                        long val = System.currentTimeMillis() - lastCommandTime;
                        // Example: 150 ms since the last query waits 400 - 150 + 10 = 260 ms,
                        // leaving a gap of about 410 ms.
                        final DeviceInfoBean queued = deviceInfo;
                        // lastCommandTime is set when the delayed query actually runs, so the 400
                        // ms spacing is measured from real sends.
                        messageHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                commander.queryDeviceStatus(queued);
                                lastCommandTime = System.currentTimeMillis();
                            }
                        }, val < 400 ? 400 - val + 10 : 0);
                    }
                    usersDB.closeDatabase();
                    break;

                // These codes all rebuild the list from the database. getMessage has already
                // stored the new values before posting.
                case 50000:
                case 50001:
                case 50012:
                case 50013:
                case 50014:
                    refreshList();
                    break;

                // Asks the device at the current index again after 15 seconds. Unlike 1199, this
                // path does not advance ieeeIndex. It applies the same end-of-cycle and null-slot
                // checks first.
                case 10074:

                    DeviceDatabase usersDB1 = DeviceDatabase
                            .getInstance(getActivity());
                    usersDB1.openDatabase();
                    if (usersDB1.buildSendArgs(0) != null) {
                        deviceCount = usersDB1.buildSendArgs(0).getIeees().length;
                    } else {

                        polling = false;
                        deviceCount = 0;
                        ieeeIndex = 0;
                        break;
                    }
                    // For example, with 2 devices and ieeeIndex 1, 1 + 1 > 2 is false, so device 1
                    // is retried.
                    if (ieeeIndex + 1 > deviceCount) {
                        polling = false;
                        ieeeIndex = 0;
                        break;
                    }

                    if (deviceCount <= ieeeIndex
                            || usersDB1.buildSendArgs(0)
                            .getIeees()[ieeeIndex] == null) {
                        messageHandler.sendEmptyMessage(1199);
                        break;
                    }

                    final DeviceInfoBean device = new DeviceInfoBean();
                    device.setIeee(usersDB1.buildSendArgs(0)
                            .getIeees()[ieeeIndex]);
                    device.setEp(usersDB1.buildSendArgs(0).getEps()[ieeeIndex]);
                    device.setDeviceType(usersDB1.buildSendArgs(0)
                            .getDeviceTypes()[ieeeIndex]);
                    device.setIasZone(usersDB1.buildSendArgs(0)
                            .getZoneTypes()[ieeeIndex]);

                    // Polling is cleared while the retry waits, so a 1199 arriving in the meantime
                    // does not query. startPolling would also start a fresh cycle and cancel this
                    // timer.
                    if (polling) {
                        polling = false;
                        stopPolling();
                        pollTimer = new Timer();
                        pollTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The timer turns polling back on and sends the query once. If
                                // polling was set true meanwhile, no query is sent.
                                if (polling == false) {
                                    polling = true;
                                    commander.queryDeviceStatus(device);
                                }
                            }
                        }, 15000);
                    }

                    usersDB1.closeDatabase();
                    break;

                case 40016:// get devices fail
                    pullList.onRefreshComplete();

                    ToastUtil.show(getActivity(),
                            R.string.auto_config_err6);
                    break;
                // Toasts for the delete and rename outcomes. getMessage posts these codes after
                // the database work is done.
                case 1011:
                    ToastUtil.show(getActivity(), R.string.delete_success);
                    break;
                case 1012:
                    ToastUtil.show(getActivity(), R.string.rename_success);
                    break;
                case 10066:
                    ToastUtil.show(getActivity(), R.string.rename_fail);
                    break;
                case 10089:
                    ToastUtil.show(getActivity(), R.string.delete_fail);
                    break;

                // Unlisted codes go to the default Handler handling.
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Both timers are stopped so no timer thread posts to the handler or queries after
     * destruction.
     */
    @Override
    public void onDestroy() {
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
     * Returns the buttons and the adapter to normal mode. This matches the cancel button path in
     * onClick.
     */
    public void exitEditMode() {
        deleteButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        editMode = false;
        refreshList();
    }

    /**
     * The menu and cancel buttons both leave edit mode. The menu button also calls back into
     * MainActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:
                ((MainActivity) getActivity()).onBackMenu();
                deleteButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                editMode = false;
                refreshList();
                break;
            case R.id.temperature_cancel:
                deleteButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                editMode = false;
                refreshList();
                break;
            case R.id.temperature_delete:
                // Edit mode is entered only when no pull-to-refresh is running, so the list is not
                // rebuilt underneath a refresh.
                if (!pullList.isRefreshing()) {
                    editMode = true;
                    refreshList();
                    deleteButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void setSelectedDevice(DeviceInfoBean device) {
        selectedDevice = device;
    }

    private DeviceInfoBean getSelectedDevice() {
        return this.selectedDevice;
    }

    /**
     * Remembers the device and sends a delete. The 1011 reply uses the remembered device to choose
     * its table.
     */
    public void selectDevice(DeviceInfoBean device) {
        setSelectedDevice(device);
        showLoading();
        commander.deleteDevice(device);
    }

    public DeviceInfoBean getEditDevice() {
        return this.editDevice;
    }

    public void setEditDevice(DeviceInfoBean editDevice) {
        this.editDevice = editDevice;
    }

    public String getEditName() {
        return editName;
    }

    public void setEditName(String newName) {
        this.editName = newName;
    }

    /**
     * The name and device are kept so the 1012 reply can write the new name to the right table
     * once the device confirms.
     */
    public void renameDevice(DeviceInfoBean districtInfo, String name) {
        setEditName(name);
        setEditDevice(districtInfo);
        showLoading();
        commander.renameDevice(districtInfo, name);
    }

    /**
     * Sends the system mode value for the given device and shows loading until a reply clears it.
     */
    public void setDeviceValue(DeviceInfoBean districtInfo, int value) {
        showLoading();
        commander.setSystemMode(districtInfo, value);
    }

    public DeviceInfoBean getPendingDevice() {
        return this.pendingDevice;
    }

    public void setPendingDevice(DeviceInfoBean pendingDevice) {
        this.pendingDevice = pendingDevice;
    }

    /**
     * Time of the last delayed poll query. It starts at 0, so the first gap is large and that
     * query goes out with no delay.
     */
    private long lastCommandTime = 0;

    /**
     * Stores the device for the 1103 reply, then sends a pair code followed by the blink mode
     * command, in that order.
     */
    public void blinkDevice(DeviceInfoBean deviceInfo) {
        Log.e("jordan", "memeda err rr " + deviceInfo);
        setPendingDevice(deviceInfo);
        showLoading();
        commander.sendPairCode(deviceInfo, 65535);
        commander.sendBlinkMode(deviceInfo, 7);
    }


    /**
     * show identifying dialog
     */
    private void showIdentifyDialog() {
        // The null check keeps at most one identify dialog. Cancel clears the field so a later
        // identifyDevice can open a new one.
        if (identifyDialog == null) {
            identifyDialog = new CountdownDialog(getActivity());
            identifyDialog.setMessage("Identify");
            // Cancel sends command 1016 for the current target with 0, then closes and drops the
            // dialog.
            identifyDialog.setCancelButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CommandSender.getInstance().sendCommand1016(
                            identifyTarget.getIeee(),
                            identifyTarget.getEp(),
                            0);
                    identifyDialog.close();
                    identifyDialog = null;
                }
            }, 60);
            identifyDialog.show();
            // Starts the 60-second countdown shown in the dialog, matching the 60 passed to
            // commander.identify.
            identifyDialog.startCountdown(-1, 60, true);

        }
    }

    /**
     * Sends identify for 60 seconds, shows loading, and records the target before the dialog
     * opens, because the dialog's Cancel button reads the target.
     */
    public void identifyDevice(DeviceInfoBean deviceInfo) {
        commander.identify(deviceInfo, 60);
        showLoading();
        this.identifyTarget = deviceInfo;
        showIdentifyDialog();
    }

    /**
     * The caller chooses the extra key. The schedule screen is started for a result with request
     * code 0.
     */
    public void openScheduleList(String key, DeviceInfoBean districtInfo) {
        Intent intent = new Intent(getActivity(), WA201ScheduleListActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(key, districtInfo);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Runs the base handling first, then splits on whether a bean came back. A null bean only
     * drives the polling steps, and a bean carries a result to store.
     */
    @Override
    public void getMessage(int requestCode, BaseBean baseBean) {
        super.getMessage(requestCode, baseBean);
        // With no bean, only 1199 and 10074 are acted on. Every other code is ignored.
        if (baseBean == null) {
            switch (requestCode) {
                case 1199:

                    Message m = new Message();
                    m.what = 1199;
                    // After every third device the next step waits one second. For example, at
                    // ieeeIndex 3 or 6 the 1199 message is posted with a 1000 ms delay, and at 1,
                    // 2 or 4 it is sent at once.
                    if (ieeeIndex > 0 && ieeeIndex % 3 == 0) {
                        messageHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                messageHandler.sendEmptyMessage(1199);
                            }
                        }, 1000);
                    } else
                        messageHandler.sendEmptyMessage(1199);
                    break;
                case 10074:

                    messageHandler.sendEmptyMessage(10074);
                    break;

            }
        } else
            switch (requestCode) {

                // Marks the device list as loaded, which lets the startPolling timer proceed. It
                // also cancels the 35-second timeout.
                case 1009:
                    AppManager.getInstance()
                            .setDeviceListLoaded(true);
                    cancelRefreshTimeout();
                    EPListBean bean = (EPListBean) baseBean;
                    // On success the received endpoints are saved, the list is rebuilt and a new
                    // poll cycle starts. On failure a toast is shown. Both paths end the spinner.
                    if (bean.isResult()) {
                        DeviceSyncManager manager = DeviceSyncManager
                                .getInstance();
                        manager.saveDevices(getActivity(), bean.getEpList());
                        refreshList();
                        // startPolling does nothing while polling is true, so the flag has to be
                        // cleared first, or no new poll cycle starts after the device list is
                        // saved (onResume would ask for the list again, and so on without end).
                        polling = false;
                        startPolling();
                    } else {
                        ToastUtil.show(getActivity(),
                                R.string.auto_config_err6);
                    }
                    pullList.onRefreshComplete();
                    break;
                // On a successful delete, the remembered device is removed from the table that
                // matches its device type. A type outside these six cases removes nothing but
                // still refreshes.
                case 1011:
                    dismissDialog();
                    if (baseBean.isResult()) {
                        DeviceInfoBean deviceInfo = getSelectedDevice();
                        if (deviceInfo != null) {
                            DeviceDatabase usersDB = DeviceDatabase
                                    .getInstance(getActivity());
                            switch (deviceInfo.getDeviceType()) {
                                case 0x0301:
                                    usersDB.deletePct501DeviceIfTyped(deviceInfo);
                                    break;
                                case 0x0302:
                                    usersDB.deleteTempDevice(deviceInfo);
                                    break;
                                case 0x8302:
                                    usersDB.deleteHumDevice(deviceInfo);
                                    break;
                                case 0xc302:
                                    usersDB.remove(deviceInfo);
                                    break;
                                case 0xc201:
                                    usersDB.removeDevice(deviceInfo);
                                    break;
                                case 0xc301:
                                    usersDB.deletePct503Device(deviceInfo);
                                    break;
                            }
                            usersDB.closeDatabase();
                            refreshList();
                            // When the last device is gone, edit mode is left and the normal
                            // buttons are shown again.
                            if (deviceList.isEmpty() || deviceList == null) {
                                editMode = false;
                                deleteButton.setVisibility(View.VISIBLE);
                                cancelButton.setVisibility(View.GONE);
                                menuButton.setVisibility(View.VISIBLE);
                            }

                            messageHandler.sendEmptyMessage(1011);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(10089);
                    }
                    break;

                // On success the stored name is set on the remembered device and saved into the
                // table for its type. A type not listed is not saved.
                case 1012:
                    super.dismissDialog();
                    if (baseBean.isResult()) {
                        super.dismissDialog();
                        DeviceInfoBean deviceInfo = getEditDevice();
                        if (deviceInfo != null) {
                            deviceInfo.setName(getEditName());
                            DeviceDatabase usersDB = DeviceDatabase
                                    .getInstance(getActivity());
                            if (deviceInfo.getDeviceType() == 0x0301) {
                                usersDB.insertPct501Device(deviceInfo);
                            } else if (deviceInfo.getDeviceType() == 0xC301) {
                                usersDB.insertPct503Device(deviceInfo);
                            } else if (deviceInfo.getDeviceType() == 0xC201) {
                                usersDB.addDevice(deviceInfo);
                            } else if (deviceInfo.getDeviceType() == 0xC302) {
                                usersDB.save(deviceInfo);
                            } else if (deviceInfo.getDeviceType() == 0x0302) {
                                usersDB.saveTempDevice(deviceInfo);
                            } else if (deviceInfo.getDeviceType() == 0x8302) {
                                usersDB.saveHumDevice(deviceInfo);
                            }
                            usersDB.closeDatabase();
                            refreshList();
                            messageHandler.sendEmptyMessage(1012);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(10066);
                    }
                    break;
                // Only dismisses the loading dialog. The result is not acted on.
                case 1016:
                    super.dismissDialog();
                    if (baseBean.isResult()) {
                    }
                    break;
                // After a successful login the resume path runs, which starts polling again when
                // no cycle is marked active.
                case 1017:
                    LoginBean loginBean = (LoginBean) baseBean;
                    if (loginBean.isResult()) {
                        this.onResume();
                    }
                    break;


                // Finds the list row with the same ieee and ep, stores the new 501 parameter on
                // it, and writes it to the database.
                case 1076: {
                    Pct501ParameterBean deviceParameter = (Pct501ParameterBean) baseBean;
                    if (deviceParameter.isResult()) {
                        Iterator<DeviceInfoBean> iterator = deviceList.iterator();
                        while (iterator.hasNext()) {
                            DeviceInfoBean deviceInfo = iterator.next();
                            if (deviceInfo.getIeee().equals(deviceParameter.getIeee())
                                    && deviceInfo.getEp() == deviceParameter.getEp()) {

                                if (deviceParameter instanceof Pct501ParameterBean) {
                                    if (deviceParameter.isResult()) {
                                        deviceInfo.setDeviceParameter(deviceParameter);

                                        DeviceDatabase usersDB = DeviceDatabase
                                                .getInstance(getActivity());
                                        usersDB.openDatabase();
                                        usersDB.insertPct501Device(deviceInfo);
                                        usersDB.closeDatabase();

                                    } else {
                                        messageHandler.sendEmptyMessage(10067);
                                    }
                                }
                                // The loop must break right after refreshList, because refreshList
                                // clears and refills deviceList and advancing this iterator
                                // afterwards would throw ConcurrentModificationException.
                                refreshList();
                                super.dismissDialog();
                                break;
                            }
                        }
                    }
                    break;
                }
                // Same matching as 1076 for Wa201 parameters, saved through addDevice. No explicit
                // openDatabase is called here.
                case 1098: {
                    Wa201ParameterBean deviceParameter = (Wa201ParameterBean) baseBean;
                    if (deviceParameter.isResult()) {
                        Iterator<DeviceInfoBean> iterator = deviceList.iterator();
                        while (iterator.hasNext()) {
                            DeviceInfoBean deviceInfo = iterator.next();
                            if (deviceInfo.getIeee().equals(deviceParameter.getIeee())
                                    && deviceInfo.getEp() == deviceParameter.getEp()) {

                                if (deviceParameter instanceof Wa201ParameterBean) {
                                    if (deviceParameter.isResult()) {
                                        deviceInfo.setDeviceParameter(deviceParameter);

                                        DeviceDatabase usersDB = DeviceDatabase
                                                .getInstance(getActivity());
                                        usersDB.addDevice(deviceInfo);
                                        usersDB.closeDatabase();
                                    } else {
                                        messageHandler.sendEmptyMessage(10075);
                                    }
                                }
                                refreshList();
                                super.dismissDialog();
                                break;
                            }
                        }
                    }
                    break;
                }
                // On success, clicks are enabled on the adapter and the list is rebuilt. Both
                // paths dismiss the dialog.
                case 1100:
                    if (baseBean.isResult()) {
                        deviceAdapter.setClickEnabled(true);
                        refreshList();
                        dismissDialog();
                        break;
                    }
                    dismissDialog();
                    break;
                // A successful reply shows loading and refreshes the status of the device stored
                // by blinkDevice, if there is one.
                case 1103:
                    if (baseBean.isResult()) {
                        showLoading();
                        Log.e("jordan", "memeda err" + getPendingDevice());
                        if (getPendingDevice() != null) {
                            commander.refreshDeviceStatus(getPendingDevice());
                        }
                    }
                    break;
                // Like 1009 but without checking the result or cancelling the timeout. It saves
                // the list, restarts polling, and arms needsRefresh for the next rebuild.
                case 50006:
                    AppManager.getInstance()
                            .setDeviceListLoaded(true);
                    EPListBean bean1 = (EPListBean) baseBean;


                    DeviceSyncManager manager = DeviceSyncManager
                            .getInstance();
                    manager.saveDevices(getActivity(), bean1.getEpList());
                    refreshList();
                    polling = false;
                    startPolling();
                    // Set after this refreshList, so the new-device queries go out on the
                    // following rebuild rather than this one.
                    needsRefresh = true;
                    break;
                // A pushed Wa201 update is stored through DeviceSyncManager, and then the list is
                // rebuilt.
                case 50001: {
                    Wa201ParameterBean parameterBean = (Wa201ParameterBean) baseBean;

                    DeviceSyncManager dsm = DeviceSyncManager.getInstance();
                    dsm.updateWa201Parameter(parameterBean, getActivity());
                    refreshList();
                    break;
                }


                // A pushed 501 update is stored through DeviceSyncManager, and then the list is
                // rebuilt.
                case 50000: {
                    Pct501ParameterBean pct501ParameterBean = (Pct501ParameterBean) baseBean;

                    DeviceSyncManager dsm = DeviceSyncManager.getInstance();
                    dsm.updatePct501Parameter(pct501ParameterBean, getActivity());
                    refreshList();
                    break;
                }


                // A 503-style parameter for the matching row is written through insertPct503Device
                // and also through save, so both tables hold it.
                case 1082: {
                    Pct503ParameterBean deviceParameter = (Pct503ParameterBean) baseBean;
                    if (deviceParameter.isResult()) {
                        Iterator<DeviceInfoBean> iterator = deviceList.iterator();
                        while (iterator.hasNext()) {
                            DeviceInfoBean deviceInfo = iterator.next();
                            if (deviceInfo.getIeee().equals(deviceParameter.getIeee())
                                    && deviceInfo.getEp() == deviceParameter.getEp()) {
                                if (deviceParameter instanceof Pct503ParameterBean) {
                                    if (deviceParameter.isResult()) {
                                        deviceInfo.setDeviceParameter(deviceParameter);

                                        DeviceDatabase usersDB = DeviceDatabase
                                                .getInstance(getActivity());
                                        usersDB.openDatabase();
                                        usersDB.insertPct503Device(deviceInfo);
                                        usersDB.save(deviceInfo);
                                        usersDB.closeDatabase();
                                    }
                                }
                                refreshList();
                                super.dismissDialog();
                                break;
                            }
                        }
                    }
                    break;
                }
                // Like 1082, but the matching row is updated in place through updatePct503Device
                // and updateInfo502 instead of being inserted.
                case 50014: {
                    Pct503ParameterBean deviceParameter = (Pct503ParameterBean) baseBean;
                    if (deviceParameter.isResult()) {
                        Iterator<DeviceInfoBean> iterator = deviceList.iterator();
                        while (iterator.hasNext()) {
                            DeviceInfoBean deviceInfo = iterator.next();
                            if (deviceInfo.getIeee().equals(deviceParameter.getIeee())
                                    && deviceInfo.getEp() == deviceParameter.getEp()) {

                                if (deviceParameter instanceof Pct503ParameterBean) {
                                    if (deviceParameter.isResult()) {

                                        deviceInfo.setDeviceParameter(deviceParameter);

                                        DeviceDatabase usersDB = DeviceDatabase
                                                .getInstance(getActivity());
                                        usersDB.openDatabase();
                                        usersDB.updatePct503Device(deviceInfo);
                                        usersDB.updateInfo502(deviceInfo);
                                        usersDB.closeDatabase();

                                    }
                                }
                                refreshList();
                                super.dismissDialog();
                                break;
                            }
                        }
                    }
                    break;
                }
                // A pushed temperature sensor update is stored through DeviceSyncManager before
                // the rebuild.
                case 50012: {
                    z_UpdateTempSensorBean parameterBean = (z_UpdateTempSensorBean) baseBean;

                    DeviceSyncManager dsm = DeviceSyncManager.getInstance();
                    dsm.updateTempSensor(parameterBean, getActivity());
                    refreshList();
                    break;
                }
                // A pushed humidity sensor update is stored through DeviceSyncManager before the
                // rebuild.
                case 50013: {
                    z_UpdateHumSensorBean parameterBean = (z_UpdateHumSensorBean) baseBean;

                    DeviceSyncManager dsm = DeviceSyncManager.getInstance();
                    dsm.updateHumSensor(parameterBean, getActivity());
                    refreshList();
                    break;
                }
                // Stores the temperature reading on the matching row and saves it as a temperature
                // device.
                case 1169: {
                    z_SensorTempBean sensorBean = (z_SensorTempBean) baseBean;
                    if (sensorBean.isResult()) {
                        Iterator<DeviceInfoBean> iterator = deviceList.iterator();
                        while (iterator.hasNext()) {
                            DeviceInfoBean deviceInfo = iterator.next();
                            if (deviceInfo.getIeee().equals(sensorBean.getIeee())
                                    && deviceInfo.getEp() == sensorBean.getEp()) {

                                if (sensorBean instanceof z_SensorTempBean) {
                                    if (sensorBean.isResult()) {
                                        deviceInfo.setDeviceParameter(sensorBean);

                                        DeviceDatabase usersDB = DeviceDatabase
                                                .getInstance(getActivity());
                                        usersDB.saveTempDevice(deviceInfo);
                                        usersDB.closeDatabase();

                                    }
                                }
                                refreshList();
                                super.dismissDialog();
                                break;
                            }
                        }
                    }
                    break;
                }
                // Stores the humidity reading on the matching row and saves it as a humidity
                // device.
                case 1170: {
                    z_SensorHumBean sensorBean = (z_SensorHumBean) baseBean;
                    if (sensorBean.isResult()) {
                        Iterator<DeviceInfoBean> iterator = deviceList.iterator();
                        while (iterator.hasNext()) {
                            DeviceInfoBean deviceInfo = iterator.next();
                            if (deviceInfo.getIeee().equals(sensorBean.getIeee())
                                    && deviceInfo.getEp() == sensorBean.getEp()) {

                                if (sensorBean instanceof z_SensorHumBean) {
                                    if (sensorBean.isResult()) {
                                        deviceInfo.setDeviceParameter(sensorBean);

                                        DeviceDatabase usersDB = DeviceDatabase
                                                .getInstance(getActivity());
                                        usersDB.saveHumDevice(deviceInfo);
                                        usersDB.closeDatabase();

                                    }
                                }
                                refreshList();
                                super.dismissDialog();
                                break;
                            }
                        }
                    }
                    break;
                }
                // Splits one combined reading into separate temperature and humidity beans for the
                // matching row.
                case 1171: {
                    z_SensorTempHumBean sensorTempBean = (z_SensorTempHumBean) baseBean;
                    if (sensorTempBean.isResult()) {
                        Iterator<DeviceInfoBean> iterator = deviceList.iterator();
                        while (iterator.hasNext()) {
                            DeviceInfoBean deviceInfo = iterator.next();
                            if (deviceInfo.getIeee().equals(sensorTempBean.getIeee())
                                    && deviceInfo.getEp() == sensorTempBean.getEp()) {

                                // The parameter is swapped before each save, so the temperature
                                // table gets the temperature bean and the humidity table gets the
                                // humidity bean.
                                z_SensorTempBean tempbean = new z_SensorTempBean();
                                tempbean.setTemp(sensorTempBean.getTemp());
                                deviceInfo.setDeviceParameter(tempbean);

                                DeviceDatabase usersDB = DeviceDatabase
                                        .getInstance(getActivity());
                                usersDB.saveTempDevice(deviceInfo);

                                z_SensorHumBean humBean = new z_SensorHumBean();
                                humBean.setHum(sensorTempBean.getHum());
                                deviceInfo.setDeviceParameter(humBean);
                                usersDB.saveHumDevice(deviceInfo);
                                usersDB.closeDatabase();

                                // The rebuild reloads both rows from the database. The humidity
                                // bean left on deviceInfo does not stay in the list.
                                refreshList();
                                super.dismissDialog();
                                break;
                            }
                        }
                    }
                    break;
                }
            }
    }

}
