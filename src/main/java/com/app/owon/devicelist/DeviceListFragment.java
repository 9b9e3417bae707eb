/*
 * Shows the locally stored plugs in a pull-to-refresh list and keeps them in step with the replies
 * delivered to getMessage. onCreateView binds the views, fills the adapter from DeviceDatabase and
 * rebuilds the list. Every later reply writes its change to the database and calls
 * refreshDeviceList so the adapter shows it. A Timer started by startPolling begins a status round
 * once AppManager reports the device list as loaded. The round walks the parallel arrays of
 * buildSendArgs(3) one index at a time through pollIndex, and messageHandler carries results back
 * to the thread it was created on.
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.adapter.DeviceListAdapter3;
import com.app.owon.adapter.IconAdapter;
import com.app.owon.base.BaseFragment;
import com.app.owon.util.FontUtil;
import com.app.owon.util.IconResolver;
import com.app.owon.util.ToastUtil;
import com.app.owon.energy.PlugRealTimeMainActivity;
import com.app.owon.home.activity.HomeScheduleListActivity;
import com.app.owon.widget.AppManager;
import com.app.owon.widget.ConfirmDialog;
import com.app.owon.widget.CountdownDialog;
import com.socket.api.SocketApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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
import owon.sdk.entity.SendArgsBean;
import owon.sdk.entity.z_ICONParameterBean;
import owon.sdk.entity.z_SmartPlugBean;
import owon.sdk.entity.z_SmartPlugStateBean;
import owon.sdk.entity.z_ThreePhaseSmartPlugBean;
import owon.sdk.entity.z_TrackPlugBean;
import owon.sdk.entity.z_TrackPlugStateBean;
import owon.sdk.entity.z_UpdateSmartPlugPowerBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.entity.z_UpdateThreePhasePowerBean;
import owon.sdk.util.DeviceCommander;

public class DeviceListFragment extends BaseFragment implements View.OnClickListener {

    private View menuButton;
    private SocketApi helper;
    private TextView cancelButton;
    private PullToRefreshListView refreshList;
    public boolean editMode = false;
    private boolean flagUpdating = false;

    private ListView listView;
    List<DeviceInfoBean> deviceList;

    private TextView editButton;
    /**
     * Set by startPolling. Cleared when a round passes the last index, when buildSendArgs(3)
     * returns null, by reply 10074, and just before 1009 and 50006 restart polling. While it is
     * true, startPolling does nothing.
     */
    private boolean polling = false;//是否开始轮询

    /**
     * Runs the status-round TimerTask, and is also replaced by the 15-second one-shot timer of
     * reply 10074; null when no timer is pending.
     */
    private Timer refreshTimer;

    /**
     * Length of the ieee array from the most recent buildSendArgs(3) read by getMessage; set to 0
     * when that call returned null.
     */
    private int deviceCount;
    /**
     * Index into the parallel ieee, ep, device type and zone arrays of buildSendArgs(3) for the
     * device being queried; set to 0 at the start and the end of each round.
     */
    private int pollIndex = 0;

    private boolean updating = false;

    private CountdownDialog identifyDialog;
    private DeviceListAdapter3 deviceAdapter;
    /**
     * Lets initHandler show the loading view only once in the fragment's lifetime.
     */
    private boolean firstLoad = true;
    /**
     * Together with timeoutTask, backs startRefreshTimeout's 35-second limit on a pull refresh;
     * cancelTimeout clears only the timer, and the next startRefreshTimeout cancels the old task.
     */
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    /**
     * Compared with the clock so that two status queries stay at least 400 ms apart; the starting
     * 0 lets the first query go without waiting.
     */
    private long lastPollTime = 0;   // 上次查询插座的时间

    public void setUpdating(boolean updating) {
        this.flagUpdating = updating;
    }


    /**
     * The order matters: bindViews must run before populateAdapter, which attaches listeners to
     * the bound buttons and sets the adapter on listView. populateAdapter must run before
     * setupDevices, because refreshDeviceList hands the rebuilt list to deviceAdapter. commander
     * is created last, so nothing before it may send a request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.z_energy_layout, null);
        FontUtil.applyFont((ViewGroup) view, getActivity(),
                "fonts/Kelson Sans Regular.ttf");

        initHelper();
        bindViews(view);
        populateAdapter();
        setupDevices();
        commander = new DeviceCommander(DeviceListFragment.this);

        return view;
    }

    /**
     * Starts a status round each time the fragment resumes, but startPolling does nothing while
     * polling is still true from an earlier round.
     */
    @Override
    public void onResume() {
        startPolling();
        super.onResume();
    }

    /**
     * Stops a pending round timer without clearing polling, so after resume startPolling schedules
     * nothing until polling has been cleared elsewhere.
     */
    @Override
    public void onPause() {
        cancelRefreshTimer();
        super.onPause();

    }

    /**
     * Setting the flag to false is what allows the next startPolling call to schedule a round.
     */
    public void setPolling(boolean isPolling) {
        polling = isPolling;
    }

    /**
     * Timer.cancel drops every pending run; when it is called from inside the timer's own task, as
     * startPolling's task does, the running pass completes and no further pass is made. Nulling
     * the field marks that no timer is pending.
     */
    public void cancelRefreshTimer() {
        if (refreshTimer != null) {

            refreshTimer.cancel();
            refreshTimer = null;


        }
    }

    // 初始化助手对象
    private void initHelper() {

        helper = new SocketApi();

    }

    /**
     * Hides any loading dialog, rebuilds the list from the database and returns true in every
     * case.
     */
    private boolean reloadDevices() {

        super.dismissDialog();
        refreshDeviceList();
        return true;

    }


    /**
     * Replaces deviceList with a new empty list, so the adapter keeps the list filled by
     * populateAdapter until refreshDeviceList refills this new one and passes it in through
     * setDevices.
     */
    private void setupDevices() {

        helper = new SocketApi();
        deviceList = new ArrayList<DeviceInfoBean>();

        // 加载设备列表
        if (reloadDevices() == false) {
            super.showLoading();
        }

    }


    /**
     * Finds the buttons and the pull-to-refresh list, and wires the pull gesture to stamp the
     * last-updated label and arm the refresh timeout.
     */
    private void bindViews(View view) {

        menuButton = view.findViewById(R.id.menu_btn);
        editButton = (TextView) view
                .findViewById(R.id.home_schedule_edit);
        cancelButton = (TextView) view
                .findViewById(R.id.home_schedule_cancel);
        refreshList = (PullToRefreshListView) view
                .findViewById(R.id.temperature_scrollView);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // Formats the current time as an abbreviated date and time for the pull header.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Sends the refresh request through commander and arms the 35-second timeout; the
                // refresh ends either with reply 1009 or with the 40016 timeout message.
                startRefreshTimeout();
            }

        });

        // listView must be assigned here, because populateAdapter sets the adapter on it.
        listView = refreshList.getRefreshableView();

        // Item positions count the header row that the pull-to-refresh list places above the
        // items, so position - 1 indexes deviceList.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // no action is taken on item clicks
                if (editMode == false && deviceList.get(position - 1).getDeviceType() != 81) {
                }
            }
        });
    }

    /**
     * Registers this fragment as the click listener for the three buttons, then fills deviceList
     * straight from the four plug queries before creating the adapter with the current editMode.
     * The database is closed as soon as the queries return, so the appending loops only touch
     * lists in memory.
     */
    private void populateAdapter() {

        menuButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        DeviceDatabase database = DeviceDatabase.getInstance(getActivity());
        database.openDatabase();
        // deviceList is still null on the call from onCreateView, because setupDevices runs
        // afterwards.
        if (deviceList == null) {
            deviceList = new ArrayList<DeviceInfoBean>();
        }

        List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> list0 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> list1 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> list2 = new ArrayList<DeviceInfoBean>();


        // The first fill appends in this order: CT, smart, track, then queryAllThreePhasePlugs.
        // refreshDeviceList rebuilds the list in its own order.
        list = database.queryAllCtPlugs();

        list0 = database.queryAllSmartPlugs();

        list1 = database.queryTrackPlugs();

        list2 = database.queryAllThreePhasePlugs();

        database.closeDatabase();
        for (int i = 0; i < list.size(); i++) {
            deviceList.add(list.get(i));
        }

        for (int i = 0; i < list0.size(); i++) {
            deviceList.add(list0.get(i));
        }

        for (int i = 0; i < list1.size(); i++) {
            deviceList.add(list1.get(i));
        }

        for (int i = 0; i < list2.size(); i++) {
            deviceList.add(list2.get(i));
        }

        // The adapter keeps this list until refreshDeviceList passes it a new one through
        // setDevices.
        deviceAdapter = new DeviceListAdapter3(this, deviceList, editMode);
        listView.setAdapter(deviceAdapter);

    }

    /**
     * Rebuilds deviceList from the database and pushes it, with the current editMode, to the
     * adapter. The final order is the queryAllThreePhasePlugs results first, then queryAllCtPlugs,
     * queryAllSmartPlugs and queryTrackPlugs. deviceAdapter must already exist, so this may only
     * run after populateAdapter, and it reads the database on the calling thread.
     */
    private void refreshDeviceList() {

        long time1 = System.currentTimeMillis();

        if (deviceList != null) {
            deviceList.clear();
        }
        DeviceDatabase database = DeviceDatabase.getInstance(getActivity());
        database.openDatabase();
        List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> list0 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> list1 = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> ctPlugList = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> smartPlugList = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> trackPlugList = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> threePhasePlugList = new ArrayList<DeviceInfoBean>();


        // ctPlugList gets queryAllSmartPlugs, smartPlugList gets queryTrackPlugs and trackPlugList
        // gets queryAllCtPlugs. list, list0 and list1 then copy trackPlugList, ctPlugList and
        // smartPlugList in that order.
        ctPlugList = database.queryAllSmartPlugs();
        smartPlugList = database.queryTrackPlugs();
        trackPlugList = database.queryAllCtPlugs();
        threePhasePlugList = database.queryAllThreePhasePlugs();

        database.closeDatabase();

        for (int i = 0; i < trackPlugList.size(); i++) {
            list.add(trackPlugList.get(i));
        }

        for (int i = 0; i < ctPlugList.size(); i++) {
            list0.add(ctPlugList.get(i));
        }

        for (int i = 0; i < smartPlugList.size(); i++) {
            list1.add(smartPlugList.get(i));
        }

        // Three-phase entries go straight into deviceList, ahead of the three lists appended after
        // the loop.
        for (int i = 0; i < threePhasePlugList.size(); i++) {
            this.deviceList.add(threePhasePlugList.get(i));
            // Every entry returned by queryAllThreePhasePlugs must carry a z_ThreePhaseSmartPlugBean
            // parameter, or this cast throws ClassCastException.
            z_ThreePhaseSmartPlugBean threePhaseSmartPlugBean = (z_ThreePhaseSmartPlugBean) threePhasePlugList.get(i).getDeviceParameter();


        }
        this.deviceList.addAll(list);
        this.deviceList.addAll(list0);
        this.deviceList.addAll(list1);


        // The adapter is given the same list object that this method cleared and refilled, so the
        // fragment and the adapter share it.
        deviceAdapter.setDevices(this.deviceList);
        deviceAdapter.setEditMode(editMode);
        deviceAdapter.notifyDataSetChanged();
        long time2 = System.currentTimeMillis();


    }

    /**
     * Starts a status round at index 0. If buildSendArgs(3) yields nothing, the loading dialog is
     * hidden and the method returns. If the first ieee is null or polling was cleared, the step is
     * handed to getMessage through message 1199 and no query is sent. Otherwise the first device's
     * ieee, ep, type and zone are copied from the parallel arrays and its status query is sent.
     */
    private void queryDeviceState() {

        DeviceDatabase database = DeviceDatabase.getInstance(getActivity());
        database.openDatabase();
        // buildSendArgs(3) is called again for each field below, and every result is read at the
        // same pollIndex, so the arrays must keep equal lengths and order between calls.
        if (database.buildSendArgs(3) == null) {
            super.dismissDialog();
            database.closeDatabase();
            return;
        }
        pollIndex = 0;
        if ((new String[]{database.buildSendArgs(3).getIeees()[pollIndex]})[0] == null || !polling) {
            // Sent through messageHandler so that getMessage(1199, null) runs on the handler's
            // thread rather than on the timer thread.
            messageHandler.sendEmptyMessage(1199);
        } else {
            // queryDeviceState is only called from the refresh TimerTask. The loading view is
            // therefore requested through initHandler, and only when mSlidingMenu.isMenuShowing() is false.
            if (!((MainActivity) getActivity()).mSlidingMenu.isMenuShowing()) {
                initHandler.sendEmptyMessage(0);
            }
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
            deviceInfoBean.setIeee(database.buildSendArgs(3).getIeees()[pollIndex]);
            deviceInfoBean.setEp(database.buildSendArgs(3).getEps()[pollIndex]);
            deviceInfoBean.setDeviceType(database.buildSendArgs(3).getDeviceTypes()[pollIndex]);
            deviceInfoBean.setIasZone(database.buildSendArgs(3).getZoneTypes()[pollIndex]);
            commander.queryDeviceStatus(deviceInfoBean);
        }

        database.closeDatabase();
    }

    /**
     * Shows the loading view from the handler's thread, because the timer thread that calls
     * queryDeviceState must not touch views; firstLoad limits this to one time.
     */
    Handler initHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (firstLoad) {
                showLoading();
                firstLoad = false;
            }

        }

        ;
    };
    /**
     * Maps result codes to toasts and UI work on the looper thread this handler was created on;
     * timer tasks and getMessage post here. Codes with no case, such as the 20001 posted after a
     * failed smart-plug state reply, are ignored.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1012:

                    ToastUtil.show(getActivity(),
                            R.string.rename_success);

                    break;
                case 10066:

                    ToastUtil.show(getActivity(),
                            R.string.rename_fail);
                    break;
                case 1011:

                    ToastUtil.show(getActivity(),
                            R.string.delete_success);

                    break;
                case 10089:

                    ToastUtil.show(getActivity(),
                            R.string.delete_fail);
                    break;

                // Posted by the 35-second refresh timeout: ends the pull-to-refresh spinner and
                // reports the failure.
                case 40016:
                    refreshList.onRefreshComplete();
                    ToastUtil.show(getActivity(),
                            R.string.auto_config_err6);
                    break;
                case 50005:
                    refreshDeviceList();

                    break;
                // Re-enters getMessage with no bean, which moves the status round on by one index.
                case 1199:
                    getMessage(1199, null);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Stops both the round timer and the refresh timeout, so neither timer task runs after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        cancelRefreshTimer();
        this.cancelTimeout();

        super.onDestroy();

    }

    /**
     * Cancel and the menu button both leave edit mode and rebuild the list, so the adapter is
     * given editMode false; the menu button first calls MainActivity.onBackMenu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_schedule_cancel:
                editMode = false;
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                refreshDeviceList();
                break;
            case R.id.home_schedule_edit:

                // Edit mode is entered only while refreshList.isRefreshing() returns false.
                if (refreshList.isRefreshing() == false) {
                    editMode = true;
                    refreshDeviceList();
                    editButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.menu_btn:
                ((MainActivity) getActivity()).onBackMenu();
                editMode = false;
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                refreshDeviceList();
                break;
            default:
                break;
        }

    }


    /**
     * Builds the countdown dialog only when none is open, so repeated startIdentify calls do not
     * stack dialogs. Its cancel button sends identify with 0 for identifyDevice, then closes the
     * dialog and clears the field so that the next call builds a new one. The 60 here matches the
     * 60 that startIdentify sends.
     */
    private void showIdentifyDialog() {

        if (identifyDialog == null) {
            identifyDialog = new CountdownDialog(getActivity());
            identifyDialog.setMessage(getResources().getString(
                    R.string.text_identify));
            identifyDialog.setCancelButton(getResources().getString(
                    R.string.text_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // stop identify
                    commander.identify(identifyDevice, 0);
                    identifyDialog.close();
                    identifyDialog = null;
                    dismissDialog();
                }
            }, 60);

            identifyDialog.show();
            identifyDialog.startCountdown(-1, 60, true);
        }
    }


    // 编辑的设备对象
    public DeviceInfoBean editingDevice;

    private void setEditingDevice(DeviceInfoBean editing) {
        editingDevice = editing;
    }

    private DeviceInfoBean getEditingDevice() {
        return editingDevice;
    }

    /**
     * Sends a delete request for dev through commander and shows the loading view. The device is
     * kept in editingDevice because the 1011 reply reads it back to remove the matching database
     * row.
     */
    public void editDevice(DeviceInfoBean dev) {
        setEditingDevice(dev);
        showLoading();
        commander.deleteDevice(dev);
    }

    /**
     * Device and name of the last rename request, both read back by the 1012 reply.
     */
    public DeviceInfoBean selectedDevice;

    public DeviceInfoBean getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(DeviceInfoBean device) {
        this.selectedDevice = device;
    }

    public String selectedName;

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(String name) {
        this.selectedName = name;
    }

    /**
     * Stores the device and the name before sending, because the 1012 branch takes the new name
     * from selectedName.
     */
    public void applyDeviceName(DeviceInfoBean device, String name) {
        setSelectedName(name);
        setSelectedDevice(device);
        showLoading();
        commander.renameDevice(device, name);
    }


    /**
     * Precondition: the device parameter is a z_SmartPlugBean or, for a track plug, a
     * z_TrackPlugBean with a non-null switch state. No request is sent if the plug is already in
     * the wanted state or reports "error".
     */
    public void setDeviceSwitch(DeviceInfoBean device, boolean on) {
        String switchgear = device.getDeviceParameter() instanceof z_TrackPlugBean
                ? ((z_TrackPlugBean) device.getDeviceParameter()).getSwitchgear()
                : ((z_SmartPlugBean) device.getDeviceParameter()).getSwitchgear();

        // Example: a track plug reporting "off" with on true passes both checks, so setSwitch is
        // sent and the loading view waits for the reply; "on" with on true returns at once and
        // sends nothing.
        if ((switchgear.equals("on") && on) || (switchgear.equals("off") && !on)) {
            return;
        }
        if (switchgear.equals("error")) {
            return;
        }

        this.commander.setSwitch(device, on);
        showLoading();
    }

    /**
     * Applies the same checks as setDeviceSwitch to a plug whose parameter is a
     * z_ThreePhaseSmartPlugBean: nothing is sent when the reported switchgear already matches on
     * or reads "error". A parameter of any other type makes the cast throw ClassCastException.
     */
    public void setThreePhaseSwitch(DeviceInfoBean device, boolean on) {

        if ((((z_ThreePhaseSmartPlugBean) device.getDeviceParameter()).getSwitchgear()
                .equals("on") && on)
                || (((z_ThreePhaseSmartPlugBean) device.getDeviceParameter()).getSwitchgear()
                .equals("off") && !on)) {
            return;
        }
        if (((z_ThreePhaseSmartPlugBean) device.getDeviceParameter()).getSwitchgear()
                .equals("error")) {
            return;
        }

        this.commander.setSwitch(device, on);
        showLoading();
    }

    /**
     * The caller chooses the extra key under which the device is serialized, so it must match the
     * key that HomeScheduleListActivity reads; the request code is 0.
     */
    public void openScheduleList(String key, DeviceInfoBean device) {
        Intent intent = new Intent(getActivity(),
                HomeScheduleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, device);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Passes the device as separate ieee, ep and deviceType extras rather than as the whole bean,
     * together with the caller's flag.
     */
    public void openRealTimePage(DeviceInfoBean device, int curFlag) {
        Intent intent = new Intent(getActivity(),
                PlugRealTimeMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ieee", device.getIeee());
        bundle.putInt("ep", device.getEp());
        bundle.putInt("deviceType", device.getDeviceType());
        bundle.putInt("flag", curFlag);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Device of the running identify countdown; the dialog's cancel button uses it to stop
     * identify.
     */
    private DeviceInfoBean identifyDevice;

    /**
     * identifyDevice is set before showIdentifyDialog, whose cancel handler reads it.
     */
    public void startIdentify(DeviceInfoBean device) {
        commander.identify(device, 60);
        showLoading();
        identifyDevice = device;
        showIdentifyDialog();
    }

    /**
     * Target of the last remove or reset request.
     */
    private DeviceInfoBean pendingDevice;

    public void setPendingDevice(DeviceInfoBean dev) {
        pendingDevice = dev;
    }

    // remove a device
    public void removeDevice(DeviceInfoBean dev) {
        setPendingDevice(dev);
        showLoading();
        commander.removeDevice(dev);
    }

    // reset a device
    public void resetDevice(DeviceInfoBean dev) {
        setPendingDevice(dev);
        showLoading();
        commander.resetDevice(dev);
    }

    /**
     * Shows a grid of icon names in a dialog. Tapping one saves that icon for the device and
     * closes the dialog, while both dialog buttons only dismiss it. Each name must resolve through
     * IconResolver to a string array with at least two entries.
     */
    public void showIconPicker(final String iconNames[], DeviceInfoBean device) {

        final DeviceDatabase database = DeviceDatabase
                .getInstance(getContext());


        final ConfirmDialog dialog = new ConfirmDialog(getContext());


        final View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_icon_list_layout, null);

        PullToRefreshGridView refreshGrid = (PullToRefreshGridView) view
                .findViewById(R.id.icon_scrollView);

        // Mode DISABLED turns pulling off, so the grid only scrolls.
        refreshGrid.setMode(PullToRefreshBase.Mode.DISABLED);

        GridView gridView = refreshGrid.getRefreshableView();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {

                // The tapped position indexes iconNames directly, because the adapter below is
                // built from the same array.
                String iconName = iconNames[i];

                int oriResId = IconResolver.getIconArrayId(getContext(), iconName);
                String[] resArray = getResources().getStringArray(oriResId);
                z_ICONParameterBean iconParameterBean = new z_ICONParameterBean();
                // Entry 0 becomes the open icon, and entry 1 serves as both the closed and the
                // disconnected icon.
                iconParameterBean.setIconNameClose(resArray[1]);
                iconParameterBean.setIconNameopen(resArray[0]);
                iconParameterBean.setIconNameDisconnection(resArray[1]);
                iconParameterBean.setIEEE(device.getIeee());
                iconParameterBean.setEP(device.getEp());
                database.saveIconInfo(iconParameterBean);
                dialog.dismiss();
                // Choosing an icon also leaves edit mode and rebuilds the list, so that the new
                // icon is drawn.
                editMode = false;
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                refreshDeviceList();
            }
        });

        IconAdapter adapter = new IconAdapter(getContext(), iconNames);

        gridView.setAdapter(adapter);
        dialog.setCustomView(view);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }


    /**
     * Schedules the round at most once while polling is true. The task first runs after 500 ms and
     * then every second, but only until AppManager reports the device list as loaded: the first
     * pass that finds it loaded calls queryDeviceState and cancels the timer. Example: if 1009
     * marks the list loaded 2.3 s after scheduling, the passes at 0.5 s, 1.5 s and 2.5 s check the
     * flag, and only the 2.5 s pass starts the round.
     */
    public void startPolling() {

        if (!polling) {
            polling = true;
            cancelRefreshTimer();
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    if (AppManager.getInstance().isDeviceListLoaded() == false) {
                        return;
                    }
                    // Runs on the timer thread, which is why queryDeviceState reaches the UI only
                    // through handlers.
                    queryDeviceState();

                    cancelRefreshTimer();

                }
            }, 500, 1000);
        }
    }

    /**
     * Handles every reply. With a null bean, the code is an error or a step of the status round;
     * otherwise the code fixes the bean's type, and the bean is cast without a check.
     * super.getMessage runs first in both cases.
     */
    @Override
    public void getMessage(int msg, BaseBean baseBean) {
        super.getMessage(msg, baseBean);
        if (baseBean == null) {

            // Codes 40001 to 40999 go to handleError, except 40006; the switch below still runs
            // for them, but it has no case in that range.
            if (msg >= 40001 && msg <= 40999 && msg != 40006) {
                handleError(msg);

            }
            switch (msg) {
                // One step of the status round. Example with three devices, entering at index 2: a
                // power query is sent if the type is 9, 65361, 81 or 13, pollIndex becomes 3, and
                // 3 + 1 > 3 ends the round with pollIndex 0 and polling false. Entering at index 0
                // instead, index 0 gets its power query and index 1 gets its status query.
                case 1199:

                    DeviceDatabase database = DeviceDatabase
                            .getInstance(getActivity());
                    database.openDatabase();
                    SendArgsBean sendArgsBean = database
                            .buildSendArgs(3);
                    if (sendArgsBean != null) {
                        deviceCount = sendArgsBean.getIeees().length;

                        // The power query goes to the index whose status was just handled, before
                        // pollIndex moves on; only the four plug types get one.
                        if (pollIndex < deviceCount
                                && (sendArgsBean.getDeviceTypes()[pollIndex] == 9
                                || sendArgsBean.getDeviceTypes()[pollIndex] == 65361
                                || sendArgsBean.getDeviceTypes()[pollIndex] == 81
                                || sendArgsBean.getDeviceTypes()[pollIndex] == 13)) {
                            DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                            deviceInfoBean.setIeee(sendArgsBean
                                    .getIeees()[pollIndex]);

                            deviceInfoBean.setEp(sendArgsBean.getEps()[pollIndex]);
                            commander.queryPower(deviceInfoBean);
                        }

                        pollIndex++;
                        // This is pollIndex >= deviceCount, meaning every index has been passed.
                        if (pollIndex + 1 > deviceCount) {
                            pollIndex = 0;
                            polling = false;
                            break;
                        }

                        if (deviceCount > pollIndex
                                && database.buildSendArgs(3)
                                .getIeees()[pollIndex] != null) {

                            DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                            deviceInfoBean.setIeee(database.buildSendArgs(3)
                                    .getIeees()[pollIndex]);
                            deviceInfoBean.setEp(database.buildSendArgs(3)
                                    .getEps()[pollIndex]);
                            deviceInfoBean.setDeviceType(database
                                    .buildSendArgs(3).getDeviceTypes()[pollIndex]);
                            deviceInfoBean.setIasZone(database
                                    .buildSendArgs(3).getZoneTypes()[pollIndex]);
                            if (polling) {
                                // keep at least 400 ms between two state queries
                                long timeInterval = System.currentTimeMillis() - lastPollTime;
                                // Example: if the last query was 150 ms ago, the thread sleeps 400
                                // - 150 + 10 = 260 ms; the sleep blocks whichever thread delivered
                                // this message.
                                if (timeInterval < 1000 * 0.4) {
                                    try {
                                        Thread.sleep((long) (1000 * 0.4) - timeInterval + 10);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                commander.queryDeviceStatus(deviceInfoBean);
                                // Stamped after sending, so the next gap is measured from this
                                // query.
                                lastPollTime = System.currentTimeMillis();
                            }
                            database.closeDatabase();
                            break;
                        } else {
                            // A null ieee at the new index is skipped by posting 1199 again, which
                            // moves on to the following index.
                            this.messageHandler.sendEmptyMessage(1199);
                        }
                    } else {
                        // With no send arguments, the round ends and both counters reset.
                        pollIndex = 0;
                        polling = false;
                        deviceCount = 0;
                    }


                    break;

                // Unlike 1199, this step does not advance pollIndex. If the index is past the end,
                // the round is reset. If the entry is valid while polling is true, polling is
                // cleared and the round timer is replaced by a one-shot 15-second timer.
                case 10074:

                    DeviceDatabase Doordatabase = DeviceDatabase
                            .getInstance(getActivity());
                    Doordatabase.openDatabase();
                    if (Doordatabase.buildSendArgs(3) != null) {

                        deviceCount = Doordatabase.buildSendArgs(3).getIeees().length;

                        if (pollIndex + 1 > deviceCount) {
                            pollIndex = 0;
                            polling = false;


                            break;
                        }


                        if (deviceCount > pollIndex
                                && Doordatabase.buildSendArgs(3).getIeees()[pollIndex] != null) {

                            DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                            deviceInfoBean.setIeee(Doordatabase.buildSendArgs(3)
                                    .getIeees()[pollIndex]);
                            deviceInfoBean
                                    .setEp(Doordatabase.buildSendArgs(3).getEps()[pollIndex]);
                            deviceInfoBean.setDeviceType(Doordatabase
                                    .buildSendArgs(3).getDeviceTypes()[pollIndex]);
                            deviceInfoBean.setIasZone(Doordatabase
                                    .buildSendArgs(3).getZoneTypes()[pollIndex]);

                            if (polling) {

                                polling = false;
                                cancelRefreshTimer();
                                refreshTimer = new Timer();
                                refreshTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (polling) {
                                        } else {
                                            return;
                                        }

                                    }
                                }, 15000);
                            }

                            Doordatabase.closeDatabase();
                            break;


                        } else {

                            this.messageHandler
                                    .sendEmptyMessage(1199);
                        }

                    } else {
                        pollIndex = 0;
                        polling = false;
                        deviceCount = 0;
                    }


                    break;

                default:
                    break;
            }

            return;
        }


        switch (msg) {


            // A successful login reply calls onResume again, which calls startPolling; a round is
            // scheduled only if polling is false.
            case 1017:
                if (((LoginBean) baseBean).isResult()) {

                    onResume();
                }
                break;

            // Marking the list loaded lets the waiting startPolling task go ahead, and
            // cancelTimeout stops the 35-second pull timeout before it can post 40016.
            case 1009:
                AppManager.getInstance().setDeviceListLoaded(true);
                //停止 计时器
                cancelTimeout();


                EPListBean epListBean = (EPListBean) baseBean;

                if (epListBean.isResult()) {
                    DeviceSyncManager.getInstance().saveDevices(
                            getActivity(), epListBean.getEpList());

                    refreshDeviceList();
                    // polling is cleared first so startPolling begins a new round with the fresh
                    // device list (onResume would ask for the list again, and so on without end).
                    polling = false;
                    startPolling();
                } else {

                    ToastUtil.show(getActivity(), R.string.auto_config_err6);
                }

                // Ends the pull spinner whether or not the reply succeeded.
                refreshList.onRefreshComplete();


                break;

            // Delete reply. The local row is removed for the plug types 9, 65361, 13 and 81; other
            // types keep their row. editingDevice, set by editDevice, identifies the device.
            case 1011:
                super.dismissDialog();
                if (baseBean.isResult()) {
                    DeviceInfoBean deletedDevice = getEditingDevice();
                    if (deletedDevice != null) {
                        DeviceDatabase deleteDatabase = DeviceDatabase.getInstance(getActivity());
                        switch (deletedDevice.getDeviceType()) {
                            case 9:
                                deleteDatabase.deleteSmartPlug(deletedDevice);
                                break;
                            case 65361:
                                deleteDatabase.deleteTrackPlug(deletedDevice);
                                break;
                            case 13:
                                deleteDatabase.deleteCtPlug(deletedDevice);
                                break;
                            case 81:
                                deleteDatabase.deleteThreePhasePlug(deletedDevice);
                                break;
                            default:
                                break;
                        }
                        deleteDatabase.closeDatabase();
                        DeviceDatabase allDevicesDatabase = DeviceDatabase.getInstance(getActivity());
                        // deviceList is replaced by the full device list here to test whether any
                        // device is left; refreshDeviceList below then clears and refills this
                        // same list.
                        deviceList = allDevicesDatabase.getAllDevices();
                        allDevicesDatabase.closeDatabase();
                        if (deviceList.isEmpty() || deviceList == null) {
                            // With no devices left, edit mode ends and the edit and menu buttons
                            // are shown again.
                            editMode = false;
                            editButton.setVisibility(View.VISIBLE);
                            cancelButton.setVisibility(View.GONE);
                            menuButton.setVisibility(View.VISIBLE);
                        }
                    }
                    refreshDeviceList();
                    // The success toast is shown through messageHandler, on that handler's thread.
                    this.messageHandler.sendEmptyMessage(1011);
                    break;
                }
                this.messageHandler.sendEmptyMessage(10089);
                break;

            // Rename reply. The name stored by applyDeviceName is written locally only on success,
            // and only for the plug types 9, 65361, 13 and 81.
            case 1012:
                super.dismissDialog();
                if (baseBean.isResult()) {
                    DeviceInfoBean renamedDevice = getSelectedDevice();
                    if (renamedDevice != null) {
                        renamedDevice.setName(getSelectedName());
                        DeviceDatabase renameDatabase = DeviceDatabase.getInstance(getActivity());
                        if (renamedDevice.getDeviceType() == 9) {
                            renameDatabase.updateSmartPlug(renamedDevice);
                        } else if (renamedDevice.getDeviceType() == 65361) {
                            renameDatabase.updateTrackPlug(renamedDevice);
                        } else if (renamedDevice.getDeviceType() == 13) {
                            renameDatabase.updateCtPlug(renamedDevice);
                        } else if (renamedDevice.getDeviceType() == 81) {
                            renameDatabase.updateThreePhasePlug(renamedDevice);
                        }
                        renameDatabase.closeDatabase();
                        refreshDeviceList();
                        this.messageHandler.sendEmptyMessage(1012);
                    }
                    break;
                }
                this.messageHandler.sendEmptyMessage(10066);
                break;

            case 1016:
                super.dismissDialog();
                if (baseBean.isResult()) {
                }
                break;

            case 1122:
            case 1132:
                dismissDialog();
                break;

            // Works like the successful path of 1009, but with no result check, no timeout cancel
            // and no end to the pull spinner.
            case 50006:


                AppManager.getInstance().setDeviceListLoaded(true);


                EPListBean DoorepListBean = (EPListBean) baseBean;
                DeviceSyncManager.getInstance().saveDevices(
                        getActivity(), DoorepListBean.getEpList());

                refreshDeviceList();
                polling = false;
                startPolling();
                break;

            // Stores a switch state update through DeviceSyncManager, then shows it by rebuilding
            // the list.
            case 50005:
                dismissDialog();
                z_UpdateSwitchgearBean updateSwitchgearBean = (z_UpdateSwitchgearBean) baseBean;
                DeviceSyncManager.getInstance().updateSwitchgear(updateSwitchgearBean, getActivity());
                refreshDeviceList();
                break;
            // State reply for a switch request or a status query. Only the first deviceList entry
            // with the same ieee and ep is handled, and an "error" state changes nothing. On
            // success the new state is written according to the device type; on failure the entry
            // is dropped from the list in memory and 20001 is posted.
            case 1121:
                dismissDialog();
                z_SmartPlugStateBean smartPlugStateBean = (z_SmartPlugStateBean) baseBean;
                if (smartPlugStateBean.getSwitchgear().equals("error")) {

                    break;
                }
                // The loop breaks right after handling the match. refreshDeviceList clears
                // deviceList and a removal changes it, and either would make the for-each iterator
                // throw ConcurrentModificationException on its next step.
                for (DeviceInfoBean device1 : deviceList) {
                    if (device1.getIeee().equals(smartPlugStateBean.getIeee()) &&
                            device1.getEp() == smartPlugStateBean.getEp()) {
                        if (smartPlugStateBean.isResult()) {
                            switch (device1.getDeviceType()) {
                                case 9:

                                    DeviceDatabase plugStatedatabase = DeviceDatabase.getInstance(getActivity());
                                    //更新数据库状态

                                    z_SmartPlugBean SmartPlugBean = new z_SmartPlugBean();

                                    SmartPlugBean.setIeee(smartPlugStateBean.getIeee());
                                    SmartPlugBean.setEp(smartPlugStateBean.getEp());
                                    SmartPlugBean.setSwitchgear(smartPlugStateBean.getSwitchgear());
                                    // A new z_SmartPlugBean replaces the parameter, so power and
                                    // sum power are read back from the database to carry them
                                    // over.
                                    double PowerValueState = plugStatedatabase.querySmartPlugPower(
                                            smartPlugStateBean.getIeee(), smartPlugStateBean.getEp());

                                    SmartPlugBean.setPower(PowerValueState);
                                    double PowerValue = plugStatedatabase.querySmartPlugSumPower(
                                            smartPlugStateBean.getIeee(), smartPlugStateBean.getEp());
                                    SmartPlugBean.setSumPower(PowerValue);
                                    device1.setDeviceParameter(SmartPlugBean);


                                    plugStatedatabase.closeDatabase();

                                    DeviceDatabase plugdatabase = DeviceDatabase.getInstance(getActivity());
                                    plugdatabase.updateSmartPlug(device1);
                                    plugdatabase.closeDatabase();
                                    break;

                                case 81:
                                    DeviceDatabase ctPlugStateplugdatabase = DeviceDatabase.getInstance(getActivity());
                                    // The three-phase bean is changed in place, so its other
                                    // values are kept; a parameter of another type makes this cast
                                    // throw.
                                    z_ThreePhaseSmartPlugBean CtSmartPlugBean = (z_ThreePhaseSmartPlugBean) device1.getDeviceParameter();
                                    CtSmartPlugBean.setSwitchgear(smartPlugStateBean.getSwitchgear());
                                    device1.setDeviceParameter(CtSmartPlugBean);
                                    Log.e("memeda", "memeda plug switch" + smartPlugStateBean.getSwitchgear());
                                    ctPlugStateplugdatabase.updateThreePhasePlug(device1);
                                    ctPlugStateplugdatabase.closeDatabase();
                                    break;

                                // A track plug's state (1131) is reported as 1121 too.
                                case 65361:
                                    z_UpdateSwitchgearBean trackState = new z_UpdateSwitchgearBean();
                                    trackState.setIeee(smartPlugStateBean.getIeee());
                                    trackState.setEp(smartPlugStateBean.getEp());
                                    trackState.setSwitchgear(smartPlugStateBean.getSwitchgear());
                                    trackState.setResult(true);
                                    DeviceSyncManager.getInstance().updateSwitchgear(trackState, getActivity());
                                    break;

                                default:
                                    break;
                            }

                        } else {
                            deviceList.remove(device1);
                            this.messageHandler.sendEmptyMessage(20001);
                        }

                        refreshList.onRefreshComplete();
                        refreshDeviceList();
                        break;
                    }
                }

                break;


            // Smart-plug power report: stored through DeviceSyncManager and shown, then the
            // loading view is hidden.
            case 1123:
                z_UpdateSmartPlugPowerBean updateSmartPlugPowerBean = (z_UpdateSmartPlugPowerBean) baseBean;
                Log.e("memeda", "SmartPlugQueryPower " + updateSmartPlugPowerBean.getEp());
                DeviceSyncManager.getInstance().updateSmartPlugPower(updateSmartPlugPowerBean, getActivity());
                refreshDeviceList();
                super.dismissDialog();
                break;
            // Same handling as 1123, except that the loading view is hidden before the update.
            case 50008:
                dismissDialog();
                z_UpdateSmartPlugPowerBean updateSmartPlugPowerBean1 = (z_UpdateSmartPlugPowerBean) baseBean;

                DeviceSyncManager.getInstance().updateSmartPlugPower(updateSmartPlugPowerBean1, getActivity());
                refreshDeviceList();
                break;
            case 1140:
                super.dismissDialog();
                break;
            // Three-phase power report, stored and shown; the loading view is not touched here.
            case 1141:
                z_UpdateThreePhasePowerBean updateThreePhasePowerBean = (z_UpdateThreePhasePowerBean) baseBean;
                Log.e("memeda", "memeda z_UpdateThreePhasePowerBean " + updateThreePhasePowerBean.getType() + " " + updateThreePhasePowerBean.getLine1()+ " "
                        + updateThreePhasePowerBean.getLine2() + " " + updateThreePhasePowerBean.getLine3() );
                DeviceSyncManager.getInstance().updateThreePhasePower(updateThreePhasePowerBean, getActivity());
                refreshDeviceList();
                break;
            // Track-plug state reply, handled like the smart-plug path of 1121 but with
            // z_TrackPlugBean; a failed reply drops the entry without posting 20001.
            case 1131:
                super.dismissDialog();
                z_TrackPlugStateBean trackPlugStateBean = (z_TrackPlugStateBean) baseBean;
                if (trackPlugStateBean.getSwitchgear().equals("error")) {

                    break;
                }
                for (DeviceInfoBean device1 : deviceList) {
                    if (device1.getIeee().equals(trackPlugStateBean.getIeee()) &&
                            device1.getEp() == trackPlugStateBean.getEp()) {
                        if (trackPlugStateBean.isResult()) {

                            DeviceDatabase plugdatabase = DeviceDatabase.getInstance(getActivity());
                            //更新数据库状态

                            z_TrackPlugBean trackPlugBean = new z_TrackPlugBean();

                            trackPlugBean.setIeee(trackPlugStateBean.getIeee());
                            trackPlugBean.setEp(trackPlugStateBean.getEp());
                            trackPlugBean.setSwitchgear(trackPlugStateBean.getSwitchgear());
                            double PowerValue = plugdatabase.queryTrackPlugPower(
                                    trackPlugStateBean.getIeee(), trackPlugStateBean.getEp());
                            trackPlugBean.setPower(PowerValue);
                            trackPlugBean.setSumPower(plugdatabase.queryTrackPlugSumPower(
                                    trackPlugStateBean.getIeee(), trackPlugStateBean.getEp()));
                            device1.setDeviceParameter(trackPlugBean);


                            plugdatabase.closeDatabase();


                            DeviceDatabase plugdatabase2 = DeviceDatabase.getInstance(getActivity());
                            plugdatabase2.updateTrackPlug(device1);
                            plugdatabase2.closeDatabase();

                        } else {
                            deviceList.remove(device1);
                        }

                        refreshList.onRefreshComplete();
                        refreshDeviceList();
                        break;
                    }
                }

                break;
            case 1130:
                super.dismissDialog();
                break;
            // Track-plug power arrives as a z_UpdateSmartPlugPowerBean and is stored through the
            // same updateSmartPlugPower call that smart plugs use.
            case 1133:
                z_UpdateSmartPlugPowerBean trackupdateSmartPlugPowerBean = (z_UpdateSmartPlugPowerBean) baseBean;

                DeviceSyncManager.getInstance().updateSmartPlugPower(trackupdateSmartPlugPowerBean, getActivity());

                refreshDeviceList();
                super.dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Calls commander.startPolling, then arms a single 35-second timeout. Any earlier timer and
     * task are cancelled first, so repeated pulls restart the count instead of stacking timeouts.
     * If no 1009 reply cancels it in time, the task posts 40016, cancels its own timer and clears
     * DeviceSyncManager.
     */
    public void startRefreshTimeout() {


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
                // Posted rather than handled here, because the task runs on the timer thread.
                messageHandler.sendEmptyMessage(40016);
                cancelTimeout();
                DeviceSyncManager.getInstance().clear();
            }
        };
        timeoutTimer.schedule(timeoutTask, 35000);
    }

    /**
     * Cancelling the timer also drops its scheduled task; timeoutTask keeps its reference until
     * the next startRefreshTimeout.
     */
    public void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }


    /**
     * Does the same work as the cancel button: shows edit, hides cancel, clears editMode and
     * rebuilds the list.
     */
    public void resetEditMode() {
        editButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        editMode = false;
        refreshDeviceList();
    }


}
