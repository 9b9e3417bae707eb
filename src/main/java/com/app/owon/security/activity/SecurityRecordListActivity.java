/*
 * Shows a paged, pull-to-refresh list of security records that can be filtered by device, alarm
 * status and date range. onCreate creates the settings store and commander, findView wires the
 * list and filter buttons, and initData loads the saved filters and sends the first
 * mowonsdkutil.querySecurityRecordList request. Replies reach getMessage(int, BaseBean): case
 * 20014 fills mLogInfo and binds the list adapter, and case 1188 reconciles the DeviceDatabase
 * device rows. Before each filter change re-queries, it calls clearBuf so that the reply is
 * treated as page 1. The device filter lives in the database "status" column (1 means included),
 * which MaptoDeviceList reads for every query.
 */
package com.app.owon.security.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.DeviceListAdapter5;
import com.app.owon.adapter.SecurityRecordListAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.PickerDialogs;
import com.app.owon.util.TimeUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.ConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.LogDeviceInfoBean;
import owon.sdk.entity.LogDeviceListBean;
import owon.sdk.entity.LogInfoBean1;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SecurityRecordListBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;


/**
 * Gets the record-list replies through the getMessage overloads, and handles its own action-bar
 * buttons and filter buttons in onClick.
 */
public class SecurityRecordListActivity extends BaseActionBarActivity implements OnClickListener {
    public static final String	DEVICEID	= "SecurityRecordList";

    private ImageView mDropDownToogle;
    private PopupWindow mDropDownPopWindow;
    private TextView mDeviceSelectButton;
    private TextView mTimeSelectButton;
    private TextView mStatusSelectButton;
    private TextView mModeSelectButton;


    /**
     * The adapter for the device-selection dialog; it is built each time the dialog opens and set
     * to null when the dialog closes.
     */
    DeviceListAdapter5 mListAdapter = null;
    private SecurityRecordListAdapter securityRecordListAdapter;
    /**
     * The most recent record-list reply; it supplies the paging numbers and the entries for the
     * current page.
     */
    SecurityRecordListBean securityActionRecordListBean;
    PullToRefreshListView temperatureContent;
    public ListView editListView;
    private SettingsStore mSharePreferenceUtil;
    private String                    mUser;
    private String                    mPass;

    /**
     * The 1-based page number sent with each query; clearBuf resets it to 1 and pull-up increments
     * it.
     */
    private int                       mPage;
    /**
     * mLogInfo holds the entries gathered over all loaded pages and backs the list adapter;
     * logInfo is only the latest page from the reply.
     */
    private List<LogInfoBean1> mLogInfo;
    private List<LogInfoBean1> logInfo;
    private int                       mRpage;
    /**
     * The reply's page size; 0 means no reply has been received since the last clearBuf, and
     * pull-up then refuses to load more.
     */
    private int                       mRpagecount;
    private int                       mRpageTotal;
    /**
     * The total record count from the reply; together with mRpagecount it gives the number of
     * pages.
     */
    private int                       mRcount;
    /**
     * The alarm-status filter; it equals the position chosen in the status picker and is persisted
     * with setLogStatus.
     */
    private int                       mAlarm;
    private int                       mAStatus;
    private int                       mStatus;
    private int                       mZoneType;
    /**
     * The range bounds in UTC epoch seconds; the value 0 in both means no range is set.
     */
    private long                      mSUTC;
    private long                      mEUTC;
    /**
     * The selection state of the device dialog: 1 when every row has status 1, 2 when none do, 3
     * when only some do.
     */
    int allSelectFlag=1;
    /**
     * listBuf holds the device rows from DeviceDatabase, as maps with the keys ieee, ep, name,
     * zonetype and status; deviceSelectFlag is a snapshot of the rows that had status 1 when the
     * dialog opened.
     */
    List<Map<String, Object>> listBuf;
    List<Map<String, Object>> deviceSelectFlag;
    ListView deviceListView;
    /**
     * Set to 1 when a custom date range is chosen and to 0 when it is cleared; it is persisted and
     * passed to the range picker.
     */
    int mQueryLogTimeFlag=0;
    int mQueryLogMode=0;
    int mQueryLogStatus=1;
    /**
     * Counts the ieee+ep matches while the old and new device selections are compared on confirm;
     * it is reset to 0 after each comparison.
     */
    int mDeviceChangeFlag=0;
    long endPopWindowDismiss;
    /**
     * Updated to the current time whenever the drop-down popup is dismissed.
     */
    long beginPopWindowDismiss = System.currentTimeMillis();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.history_record), false);
        setActionBarRightButton(R.drawable.drop_down_list_normal, this);
        setLeftImageButton(false, this);
        mSharePreferenceUtil=new SettingsStore(this,"owon_info");
        mowonsdkutil=new DeviceCommander(this);
        findView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void findView() {
        // The pull-to-refresh wrapper; editListView is the plain ListView inside it, and that
        // ListView receives the record adapter.
        temperatureContent=(PullToRefreshListView)findViewById(R.id.security_record_list);
        editListView=temperatureContent.getRefreshableView();
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        temperatureContent.setMode(PullToRefreshBase.Mode.BOTH);
        // These labels are set on the end (pull-up) loading layout only.
        temperatureContent.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.temperature_refresh_pull_to_refresh));
        temperatureContent.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        temperatureContent.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.temperature_refresh_release_to_refresh));
        temperatureContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 and dropping the adapter makes the reply replace the whole
                // list instead of being appended.
                clearBuf();
                mowonsdkutil.querySecurityRecordList(getContext(), mPage, mAlarm, MaptoDeviceList());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no page size known the page count can't be computed, so the spinner is
                // stopped and nothing is sent.
                if (mRpagecount==0) {
                    temperatureContent.onRefreshComplete();
                } else {
                    // Rounds the page count up: with 45 records and 20 per page, 45/20 = 2 and
                    // 2*20 = 40 < 45, so the total becomes 3 pages.
                    mRpageTotal = mRcount / mRpagecount;
                    if (mRpageTotal * mRpagecount < mRcount) {
                        mRpageTotal ++;
                    }
                    // Increments before the bound check; on page 3 of 3, mPage becomes 4 > 3, so
                    // the bottom toast shows and no query is sent.
                    mPage ++;
                    if (mPage > mRpageTotal) {
                        // Posted so that onRefreshComplete runs after the current refresh callback
                        // has returned.
                        editListView.post(new Runnable() {
                            @Override
                            public void run() {
                                temperatureContent.onRefreshComplete();
                            }
                        });
                        ToastUtil.show(getContext(), R.string.list_bottom);
                    } else {
                        mowonsdkutil.querySecurityRecordList(getContext(), mPage, mAlarm, MaptoDeviceList());
                    }
                }
            }
        });
        mDeviceSelectButton=(TextView)findViewById(R.id.device_select);
        mTimeSelectButton=(TextView)findViewById(R.id.time_select);
        mStatusSelectButton=(TextView)findViewById(R.id.status_select);
        mModeSelectButton=(TextView)findViewById(R.id.mode_select);
        mDeviceSelectButton.setOnClickListener(this);
        mTimeSelectButton.setOnClickListener(this);
        mStatusSelectButton.setOnClickListener(this);
        mModeSelectButton.setOnClickListener(this);

        mDropDownToogle = (ImageView)findViewById(R.id.drop_down_list);
    }

    private void initData() {
        // Restores the filters from the last visit, so a reopened screen queries with the same
        // status, range and range flag.
        mUser= mSharePreferenceUtil.getUserName();
        mPass= mSharePreferenceUtil.getLoginPass();
        mSUTC= mSharePreferenceUtil.getLsutc();
        mEUTC= mSharePreferenceUtil.getLeutc();
        mAlarm= mSharePreferenceUtil.getLogStatus();
        mStatus=-1;
        mZoneType=-1;
        mAStatus=-1;
        mPage=1;
        mQueryLogTimeFlag=mSharePreferenceUtil.getLogTimeFlag();
        // A progress dialog is shown before the query and dismissed when the case 20014 reply
        // arrives.
        showMyDialog();
        mowonsdkutil.querySecurityRecordList(getContext(), mPage, mAlarm, MaptoDeviceList());
    }

    @Override
    public View setMainContainer() {
        // Supplies the content layout to the base activity; that layout must contain the list and
        // filter-button ids used in findView.
        return getLayoutInflater().inflate(R.layout.z_security_record_list_layout_content, null);
    }
    @Override
    public void getMessage(ResponseBean bean) {

    }

    @SuppressLint("HandlerLeak")
    private Handler                                 handler	       = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    ToastUtil.show(getApplicationContext(), R.string.synchronized_failed);
                    break;
                case 40016:
                    temperatureContent.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }

    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Resets the paging state without clearing mLogInfo; the old entries are dropped only when the
     * next reply arrives with mPage equal to 1.
     */
    private void clearBuf(){
        mPage = 1;
        if (mLogInfo != null) {
        }
        mRpageTotal = 0;
        mRpagecount = 0;
        // With the adapter null, the next reply builds a new adapter and sets it on the list.
        securityRecordListAdapter = null;
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.right_iv:
                // The right-hand action-bar button opens or closes the history drop-down.
                showDropDownList(v);
                break;
            case R.id.device_select:
                // Opens a dialog that lists every stored device with a leading select-all row;
                // toggling a row writes its status straight to the database.
                final DeviceDatabase database=DeviceDatabase.getInstance(this);
                final ConfirmDialog dialog = new ConfirmDialog(this);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View device_list_show = layoutInflater.inflate(R.layout.dialog_log_device_list_layout, null);
                deviceListView = (ListView)device_list_show.findViewById(R.id.list_view);

                if (listBuf == null) {
                    listBuf = new ArrayList<Map<String, Object>>();
                }
                // Replaces the list with fresh rows from the database, so the dialog shows the
                // current statuses.
                listBuf=database.getRecordMaps();
                // Rebuilt on every open so that the snapshot reflects the selection at the moment
                // the dialog appeared.
                if (deviceSelectFlag==null) {
                    deviceSelectFlag=new ArrayList<Map<String, Object>>();
                }else {
                    deviceSelectFlag.clear();
                    deviceSelectFlag=null;
                    deviceSelectFlag=new ArrayList<Map<String,Object>>();
                }

                // Counts the selected rows to derive allSelectFlag: with 3 of 5 selected, count is
                // 3, which is neither 5 nor 0, so the flag is 3.
                int count=0;
                for (int i = 0; i < listBuf.size(); i++) {
                    if (Integer.valueOf(listBuf.get(i).get("status").toString())==1) {
                        count++;
                        deviceSelectFlag.add(listBuf.get(i));
                    }
                }

                if (count==listBuf.size()) {
                    allSelectFlag=1;
                }else if (count==0) {
                    allSelectFlag=2;
                }else if (count<listBuf.size()) {
                    allSelectFlag=3;
                }

                // each open inflates a new list view, so it gets a new adapter
                mListAdapter = new DeviceListAdapter5(this, listBuf,allSelectFlag);
                deviceListView.setAdapter(mListAdapter);

                deviceListView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the select-all row, so device rows are reached through
                        // position-1.
                        if (position==0) {
                            // The select-all row clears every row (flag 2) when all are selected;
                            // otherwise it selects every row (flag 1).
                            if (allSelectFlag==1) {
                                for (int i = 0; i < listBuf.size(); i++) {
                                    database.updateRecord( listBuf.get(i).get("ieee").toString(), Integer.valueOf(listBuf.get(i).get("ep").toString()), listBuf.get(i).get("name").toString(), Integer.valueOf(listBuf.get(i).get("zonetype").toString()), 0);
                                }
                                allSelectFlag=2;
                            }else if (allSelectFlag==2) {

                                for (int i = 0; i < listBuf.size(); i++) {
                                    database.updateRecord( listBuf.get(i).get("ieee").toString(), Integer.valueOf(listBuf.get(i).get("ep").toString()), listBuf.get(i).get("name").toString(), Integer.valueOf(listBuf.get(i).get("zonetype").toString()), 1);
                                }

                                allSelectFlag=1;
                            }else {

                                for (int i = 0; i < listBuf.size(); i++) {
                                    database.updateRecord( listBuf.get(i).get("ieee").toString(), Integer.valueOf(listBuf.get(i).get("ep").toString()), listBuf.get(i).get("name").toString(), Integer.valueOf(listBuf.get(i).get("zonetype").toString()), 1);
                                }

                                allSelectFlag=1;
                            }
                        }else {
                            // Flips one row between 0 and 1, then recounts from the database to
                            // recompute the select-all state.
                            if (Integer.valueOf(listBuf.get(position-1).get("status").toString()) == 0 ) {
                                database.updateRecord( listBuf.get(position-1).get("ieee").toString(), Integer.valueOf(listBuf.get(position-1).get("ep").toString()), listBuf.get(position-1).get("name").toString(), Integer.valueOf(listBuf.get(position-1).get("zonetype").toString()), 1);
                            } else {
                                database.updateRecord( listBuf.get(position-1).get("ieee").toString(), Integer.valueOf(listBuf.get(position-1).get("ep").toString()), listBuf.get(position-1).get("name").toString(), Integer.valueOf(listBuf.get(position-1).get("zonetype").toString()), 0);
                            }

                            List<Map<String, Object>> listDatabase=database.getRecordMaps();
                            int count=0;

                            for (int i = 0; i < listDatabase.size(); i++) {
                                if (Integer.valueOf(listDatabase.get(i).get("status").toString())==1) {
                                    count++;
                                }
                            }

                            if (count==listDatabase.size()) {
                                allSelectFlag=1;
                            }else if (count==0) {
                                allSelectFlag=2;
                            }else if (count<listDatabase.size()) {
                                allSelectFlag=3;
                            }
                        }
                        // Refills the same list object that was handed to the adapter, then passes
                        // it the new mode before redrawing.
                        if (listBuf != null) {
                            listBuf.clear();
                        }
                        listBuf.addAll(database.getRecordMaps());
                        mListAdapter.setSelectMode(allSelectFlag);
                        mListAdapter.notifyDataSetChanged();
                    }
                });

                dialog.setCustomView(device_list_show);
                // Cancel restores the selection as it was when the dialog opened: with an empty
                // snapshot, every row is set to 1; otherwise every row is set to 0 and then the
                // snapshot rows are set back to 1.
                dialog.setCancelListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mListAdapter=null;
                        allSelectFlag=1;
                        List<Map<String, Object>> list=database.getRecordMaps();
                        if (deviceSelectFlag.size()==0) {
                            for (int i = 0; i < list.size(); i++) {
                                database.updateRecord(list.get(i).get("ieee").toString(),Integer.valueOf(list.get(i).get("ep").toString()), list.get(i).get("name").toString(), Integer.valueOf(list.get(i).get("zonetype").toString()), 1);
                            }
                        }else {
                            for (int i = 0; i < list.size(); i++) {
                                database.updateRecord(list.get(i).get("ieee").toString(),Integer.valueOf(list.get(i).get("ep").toString()), list.get(i).get("name").toString(), Integer.valueOf(list.get(i).get("zonetype").toString()), 0);
                            }

                            for (int i = 0; i < deviceSelectFlag.size(); i++) {
                                database.updateRecord(deviceSelectFlag.get(i).get("ieee").toString(), Integer.valueOf(deviceSelectFlag.get(i).get("ep").toString()), deviceSelectFlag.get(i).get("name").toString(), Integer.valueOf(deviceSelectFlag.get(i).get("zonetype").toString()), 1);
                            }
                        }
                    }
                });

                dialog.setConfirmText(R.string.text_done);
                // Confirm compares the rows now selected with the snapshot and re-queries only
                // when the selection differs.
                dialog.setConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mListAdapter=null;
                        allSelectFlag=1;
                        List<Map<String, Object>> listChange=new ArrayList<Map<String,Object>>();
                        List<Map<String, Object>> listDatabase=database.getRecordMaps();

                        for (int i = 0; i < listDatabase.size(); i++) {
                            if (Integer.valueOf(listDatabase.get(i).get("status").toString())==1) {
                                listChange.add(listDatabase.get(i));
                            }
                        }

                        // An empty selection is refused: the snapshot rows get their stored status
                        // back and a toast is shown, with no query.
                        if (listChange.size()==0) {
                            for (int i = 0; i < deviceSelectFlag.size(); i++) {
                                database.updateRecord( deviceSelectFlag.get(i).get("ieee").toString(), Integer.valueOf(deviceSelectFlag.get(i).get("ep").toString()), deviceSelectFlag.get(i).get("name").toString(), Integer.valueOf(deviceSelectFlag.get(i).get("zonetype").toString()), Integer.valueOf(deviceSelectFlag.get(i).get("status").toString()));
                            }
                            ToastUtil.show(SecurityRecordListActivity.this,getResources().getString(R.string.log_device_list_null));
                        }else {
                            // Different counts mean a changed selection; with equal counts, each
                            // ieee+ep pair is matched, for example snapshot {A,B} against {A,C}
                            // gives 1 match out of 2, so paging is reset.
                            if (listChange.size()!=deviceSelectFlag.size()) {
                                clearBuf();
                            }else {
                                for (int i = 0; i < listChange.size(); i++) {
                                    for (int j = 0; j < deviceSelectFlag.size(); j++) {
                                        if (deviceSelectFlag.get(j).get("ieee").equals(listChange.get(i).get("ieee"))) {
                                            if (deviceSelectFlag.get(j).get("ep").equals(listChange.get(i).get("ep"))) {
                                                mDeviceChangeFlag++;
                                            }
                                        }
                                    }
                                }

                                // When every selected row matched the snapshot, the selection is
                                // unchanged and the method returns before any query is sent.
                                if (mDeviceChangeFlag==listChange.size()) {
                                    mDeviceChangeFlag=0;
                                    return;
                                }
                                clearBuf();
                                mDeviceChangeFlag=0;
                            }
                            // listBuf now holds only the selected rows until the dialog reloads
                            // it.
                            listBuf=listChange;
                            showMyDialog();
                            // MaptoDeviceList rereads the database, so this query uses the
                            // selection just confirmed.
                            mowonsdkutil.querySecurityRecordList(getContext(), mPage, mAlarm, MaptoDeviceList());
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.status_select:
                // The picker position is used directly as the alarm filter; choosing the current
                // value sends nothing.
                PickerDialogs.createStatusPicker(this, v, mAlarm, new PickerDialogs.OnStatusSelectListener() {
					
					@Override
					public void onStatusSelected(View v, int position) {
                        if (mAlarm!=position) {
                            clearBuf();
                            mAlarm=position;
                            mSharePreferenceUtil.setLogStatus(mAlarm);
                            showMyDialog();
                            mowonsdkutil.querySecurityRecordList(getContext(), mPage, mAlarm, MaptoDeviceList());
                        }
						
					}
				}).show();

                break;
            case R.id.time_select:
                // The picker is preset from the stored UTC bounds, shifted into the area's local
                // time by offset hours times 3600.
                long startUtc= mSharePreferenceUtil.getLsutc();
                long endUtc= mSharePreferenceUtil.getLeutc();

                // For an area at +5:30, subTimezone returns 5.5, so 19800 seconds are added.
                float timezoneOffset=subTimezone(mSharePreferenceUtil.getArea());
                Time startTime=TimeUtil.toTime((long) ((startUtc+(timezoneOffset*3600))));
                Time endTime=TimeUtil.toTime((long) (endUtc+(timezoneOffset*3600))-24*3600);

                PickerDialogs.createTimeRangeDialog(this, v, mQueryLogTimeFlag, startTime.year, startTime.month, startTime.monthDay, endTime.year, endTime.month, endTime.monthDay, new PickerDialogs.TimeRangeListener() {

					@Override
					public void onTimeRangeSelected(View v, int startYear, int startMonth, int startDayOfMonth,int endYear, int endMonth, int endDayOfMonth,boolean isCancel) {
                        // Clear resets the range only when one is set (both bounds nonzero), then
                        // persists the reset and re-queries.
                        if (isCancel) {
                            if (mSUTC!=0&& mEUTC!=0) {
                                clearBuf();
                                mSUTC=0;
                                mEUTC=0;
                                mQueryLogTimeFlag=0;
                                mSharePreferenceUtil.setLsutc(mSUTC);
                                mSharePreferenceUtil.setLeutc(mEUTC);
                                mSharePreferenceUtil.setLogTimeFlag(mQueryLogTimeFlag);
                                showMyDialog();
                                mowonsdkutil.querySecurityRecordList(getContext(), mPage, mAlarm, MaptoDeviceList());
                            }
                        }else {
                            // The start bound is 00:00:00 and the end bound is 23:59:59 of the
                            // chosen days, built from the picker fields with the day value plus
                            // one.
                            long starttime=TimeUtil.fieldsToEpochSeconds(startYear, startMonth, startDayOfMonth+1, 0, 0, 0);
                            long endtime=TimeUtil.fieldsToEpochSeconds(endYear, endMonth,endDayOfMonth+1, 23, 59, 59);
                            // Turns local time into UTC by subtracting the rounded offset: at 5.5
                            // hours, 19800 seconds are taken off each bound.
                            long offsetStartTime=(long) ((long) (starttime-Math.round(timezoneOffset*3600)));
                            long offsetEndTime=(long) ((long) (endtime-Math.round(timezoneOffset*3600)));
                            // A range that equals the current one sends no query and leaves paging
                            // unchanged.
                            if (!(mSUTC==offsetStartTime&& mEUTC==offsetEndTime)) {
                                clearBuf();
                                mSUTC=offsetStartTime;
                                mEUTC=offsetEndTime;
                                mQueryLogTimeFlag=1;
                                mSharePreferenceUtil.setLsutc(mSUTC);
                                // The stored end is one second below mEUTC; initData later loads
                                // that stored value into mEUTC.
                                mSharePreferenceUtil.setLeutc(mEUTC-1);
                                mSharePreferenceUtil.setLogTimeFlag(mQueryLogTimeFlag);
                                showMyDialog();
                                mowonsdkutil.querySecurityRecordList(getContext(), mPage, mAlarm, MaptoDeviceList());
                            }
                        }
					}
				}).show();
                break;
            case R.id.left_iv:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Returns the zone's current UTC offset in fractional hours, with daylight saving applied at
     * this instant. An unknown id resolves to GMT, so the result is 0.
     */
    private float subTimezone(String timezoneId) {

        TimeZone timeZone=TimeZone.getTimeZone(timezoneId);

        Calendar calendar = Calendar.getInstance();

        int timeZoneOffset=timeZone.getOffset(calendar.getTimeInMillis());

        // The sign is removed here and put back at the end: for -12600000 ms, time is 12600 s,
        // hour is 3, minute is 30, and the result is -3.0 - 0.5 = -3.5.
        int value = Math.abs(timeZoneOffset);

        int time=value/1000;

        int minute=time/60%60;

        int hour=time/3600;

        float timeZoneOffsets=timeZoneOffset<0? Float.valueOf("-"+String.valueOf(hour)+"."+"0")-((float) (minute/60.0)) : Float.valueOf(String.valueOf(hour)+"."+"0")+(float) (minute/60.0);
        return timeZoneOffsets;
    }

    /**
     * Builds the history popup once and reuses it; each call opens it when hidden and closes it
     * when shown.
     */
    private void showDropDownList(View v) {
        if (mDropDownPopWindow == null) {
            View view = View.inflate(getContext(), R.layout.drop_down_list_history, null);
            // Applies the app's bundled font to every view in the popup.
            FontUtil.applyFont((ViewGroup) view, (Activity) getContext(), "fonts/Kelson Sans Regular.ttf");
            mDropDownPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches together with a background drawable let a tap outside dismiss the
            // popup.
            mDropDownPopWindow.setOutsideTouchable(true);
            mDropDownPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));

            // The record button only closes the popup, because this screen already shows the
            // records.
            view.findViewById(R.id.record_btn).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDropDownPopWindow != null && mDropDownPopWindow.isShowing()) {
                        mDropDownPopWindow.dismiss();
                    }
                }
            });
            // The action button closes the popup, finishes this screen and opens the action list
            // in its place.
            view.findViewById(R.id.action_btn).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDropDownPopWindow != null && mDropDownPopWindow.isShowing()) {
                        mDropDownPopWindow.dismiss();
                    }
                    finish();
                    Intent securityIntent= new Intent(getApplicationContext(), SecurityActionListActivity.class);

                    startActivity(securityIntent);
                }
            });
        }
        // The listener is set again on every call; it only records the dismiss time.
        mDropDownPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            beginPopWindowDismiss = System.currentTimeMillis();
            }
        });
        // Returning false lets every touch reach the popup's own handling.
        mDropDownPopWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        if (!mDropDownPopWindow.isShowing()) {
            mDropDownPopWindow.showAsDropDown(v, 0, 0);
        } else {
            mDropDownPopWindow.dismiss();
        }
    }

    @Override
    public void getMessage(int cmdId, BaseBean value) {
        // The base class handles the message first; a null value is ignored here.
        super.getMessage(cmdId, value);
        if (value != null) {
            switch (cmdId) {
                case 20014:
                    securityActionRecordListBean = (SecurityRecordListBean) value;
                    // Hides the progress dialog and stops any pull spinner, whichever one started
                    // the request.
                    disMissMyDialog();
                    if (temperatureContent.isRefreshing()) {
                        temperatureContent.onRefreshComplete();
                    }
                    // Saves the paging numbers that the next pull-up uses to decide whether
                    // another page exists.
                    mRpage=securityActionRecordListBean.getRpage();
                    mRpagecount=securityActionRecordListBean.getRpagecount();
                    mRcount=securityActionRecordListBean.getRcount();
                    logInfo = securityActionRecordListBean.getListLogInfoBeans();
                    // An empty page shows the no-data toast, even when earlier pages are still
                    // listed.
                    if(logInfo.size() == 0){
                        ToastUtil.show(getContext(), R.string.no_data);
                    }
                    if (mLogInfo == null) {
                        mLogInfo = new ArrayList<LogInfoBean1>();
                    }
                    // Page 1 replaces the gathered entries; any later page is appended to them.
                    if (mPage == 1) {
                        mLogInfo.clear();
                    }

                    for (int i = 0; i < logInfo.size(); i++) {
                        // Each entry is copied field by field into a new LogInfoBean1, so mLogInfo
                        // holds its own objects.
                        LogInfoBean1 bean = new LogInfoBean1();
                        bean.setIeee(logInfo.get(i).getIeee());
                        bean.setUtc(logInfo.get(i).getUtc());
                        bean.setAlarm(logInfo.get(i).getAlarm());
                        bean.setAstatus(logInfo.get(i).getAstatus());
                        bean.setEp(logInfo.get(i).getEp());
                        bean.setName(logInfo.get(i).getName());
                        bean.setStatus(logInfo.get(i).getStatus());
                        bean.setZoneType(logInfo.get(i).getZoneType());
                        mLogInfo.add(bean);
                    }

                    // After clearBuf the adapter is null and is rebuilt on mLogInfo; otherwise the
                    // existing adapter redraws the grown list.
                    if (securityRecordListAdapter == null) {
                        securityRecordListAdapter = new SecurityRecordListAdapter(this, mLogInfo);
                        editListView.setAdapter(securityRecordListAdapter);
                    } else {
                        securityRecordListAdapter.notifyDataSetChanged();
                    }

                    break;
                case 1188:
                    // Case 1188 carries the device list, which is merged into the local device
                    // rows.
                    List<LogDeviceInfoBean> logDeviceInfoBean = ((LogDeviceListBean) value).getLogdevices();

                    updatelogdevices(logDeviceInfoBean);
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Merges the received device list into the database rows, matching on ieee and ep. An empty
     * table gets every device with status 1. When the table has more rows than the list, matched
     * rows take the new name and zone while keeping their status, and unmatched rows are deleted.
     * Otherwise each device is checked against each row: a match updates the row, and a non-match
     * calls insertRecord with status 1.
     */
    private void updatelogdevices(List<LogDeviceInfoBean> logDeviceInfoBean){
        new ArrayList<Map<String,Object>>();
        DeviceDatabase database=new DeviceDatabase();
        listBuf = database.getRecordMaps();
        if (listBuf.size() == 0) {
            for (int i = 0; i < logDeviceInfoBean.size(); i++) {
                database.insertRecord(logDeviceInfoBean.get(i).getIeee(), logDeviceInfoBean.get(i).getEp(), logDeviceInfoBean.get(i).getName(), logDeviceInfoBean.get(i).getIasZone(), 1);
            }
        }else {
            if (listBuf.size() > logDeviceInfoBean.size()) {
                for (int i = 0; i < listBuf.size(); i++) {
                    boolean found = false;
                    for (int j = 0; j < logDeviceInfoBean.size(); j++) {
                        if (logDeviceInfoBean.get(j).getIeee().equals(listBuf.get(i).get("ieee").toString())) {
                            if (logDeviceInfoBean.get(j).getEp()==Integer.valueOf(listBuf.get(i).get("ep").toString())) {
                                // Keeps the stored status, so the user's device selection survives
                                // a name or zone change.
                                database.updateRecord(logDeviceInfoBean.get(j).getIeee(), logDeviceInfoBean.get(j).getEp(), logDeviceInfoBean.get(j).getName(), logDeviceInfoBean.get(j).getIasZone(),Integer.valueOf(listBuf.get(i).get("status").toString()));
                                found = true;
                            }
                        }

                    }
                    if (!found) {
                        database.deleteRecord(String.valueOf(listBuf.get(i).get("ieee").toString()),Integer.valueOf(listBuf.get(i).get("ep").toString()));
                    }
                }
            }else {
                for (int i = 0; i < logDeviceInfoBean.size(); i++) {
                    for (int j = 0; j < listBuf.size(); j++) {
                        if (logDeviceInfoBean.get(i).getIeee().equals(listBuf.get(j).get("ieee").toString())) {
                            if (logDeviceInfoBean.get(i).getEp()==Integer.valueOf(listBuf.get(j).get("ep").toString())) {
                                database.updateRecord(logDeviceInfoBean.get(i).getIeee(), logDeviceInfoBean.get(i).getEp(), logDeviceInfoBean.get(i).getName(), logDeviceInfoBean.get(i).getIasZone(), Integer.valueOf(listBuf.get(j).get("status").toString()));
                            }else {
                                database.insertRecord(logDeviceInfoBean.get(i).getIeee(), logDeviceInfoBean.get(i).getEp(), logDeviceInfoBean.get(i).getName(), logDeviceInfoBean.get(i).getIasZone(), 1);
                            }
                        }else {
                            database.insertRecord(logDeviceInfoBean.get(i).getIeee(), logDeviceInfoBean.get(i).getEp(), logDeviceInfoBean.get(i).getName(), logDeviceInfoBean.get(i).getIasZone(), 1);
                        }

                    }
                }
            }

        }
    }

    /**
     * Builds the device filter sent with each query: the ieee and ep of every row whose status is
     * 1. It returns null when the database gives no list, and an empty list when no row is
     * selected.
     */
    List<DeviceInfoBean> MaptoDeviceList(){
        List<Map<String, Object>> listBuf = DeviceDatabase.getInstance(this).getRecordMaps();
        List<DeviceInfoBean> mDeviceInfoBeanList = null;
        if(listBuf==null){
        }else {
            Log.e("memeda", "listbuf.size=" + listBuf.size());
            mDeviceInfoBeanList = new ArrayList<>();
            for (Map<String, Object> device : listBuf) {
                // Only the ieee and ep fields are filled, because the query needs nothing more to
                // identify a device.
                if (Integer.valueOf(device.get("status").toString()) == 1) {
                    DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                    deviceInfoBean.setIeee(device.get("ieee").toString());
                    deviceInfoBean.setEp(Integer.valueOf(device.get("ep").toString()));
                    mDeviceInfoBeanList.add(deviceInfoBean);
                }
            }
        }
        return mDeviceInfoBeanList;
    }
    


}
