/*
 * Shows the schedules stored on one device and sends the commands that add, edit, enable or delete
 * them. Loading happens in two steps: a count query, then one or more page queries. Replies come
 * back through getMessage(int, BaseBean) keyed by numeric codes, and the pages are merged in
 * mScheduleValueBuf until the list is complete. Only then is the adapter rebuilt. Add and edit
 * open HomeScheduleSettingActivity, and an OK result from it, or a successful command reply,
 * starts a fresh count query. Pull-to-refresh also arms a 35-second timer whose message ends the
 * refresh animation if no reply finishes it first.
 */
package com.app.owon.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.ScheduleListAdapter2;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.AppManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.core.CommandChannel;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_SmartLightQueryScheduleBean;
import owon.sdk.entity.z_SmartLightQueryScheduleCountBean;
import owon.sdk.entity.z_SmartPlugQueryScheduleBean;
import owon.sdk.entity.z_SmartPlugQueryScheduleCountBean;
import owon.sdk.entity.z_TrackPlugQueryScheduleBean;
import owon.sdk.entity.z_TrackPlugQueryScheduleCountBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

/**
 * Lists the schedules stored on one device and lets the user add, edit, enable or delete them. The
 * device type picks the query family: types 256, 257, 258 and 544 use the light queries (mode 0),
 * type 9 uses the plug queries (mode 1) and type 65361 uses the track plug queries (mode 2). Any
 * other type sends no query and leaves the mode at 0.
 */
public class HomeScheduleListActivity extends BaseActionBarActivity implements OnClickListener {

    /**
     * Bundle key for the serializable passed to HomeScheduleSettingActivity. Adding passes the
     * device bean under it; editing passes the current page bean for the mode.
     */
    public static final String DEVICEID = "homeScheduleList";
    /**
     * Right-hand action bar text. onClick flips it between the delete and cancel labels along with
     * isDelete.
     */
    private TextView mEdit;

    private PullToRefreshListView mPullToRefreshListView;
    public ListView editListView;

    /**
     * Replaced by a new adapter on every reload or mode toggle rather than updated in place, so it
     * always reflects the bean and isDelete at the time it was built.
     */
    private ScheduleListAdapter2 mHomeScheduleListAdapter;

    private TextView title_tv;

    /**
     * Count beans hold the total number of schedules from the last count reply. Page beans hold
     * the last page received, or the whole list once merging finishes. Each one stays null until
     * its matching reply arrives.
     */
    private z_SmartLightQueryScheduleCountBean slqscBean;
    private z_SmartLightQueryScheduleBean slqsBean;
    private z_SmartPlugQueryScheduleBean spqsBean;
    private z_SmartPlugQueryScheduleCountBean spqscBean;
    private z_TrackPlugQueryScheduleCountBean tpqscBean;
    private z_TrackPlugQueryScheduleBean tpqsBean;

    /**
     * True is the normal mode: row taps open the editor and the button reads delete. False is the
     * delete mode: row taps are ignored and the button reads cancel. The adapter receives the
     * value when it is built.
     */
    private boolean isDelete = true;
    /**
     * Chosen from the device type in onCreate and reset by each full page load. It selects which
     * bean, title and "mode" extra are used.
     */
    private int currentMode = 0; //0，智能灯；1，插座
    /**
     * Timer and task are armed only by GetScheduleList and cleared by cancelTimer. At most one
     * pair is live because each arm cancels the previous pair.
     */
    private Timer m_Timer;
    private TimerTask m_Task;

    private SettingsStore mSharePreferenceUtil;

    /**
     * Merged schedule rows, four values per schedule, sized to the total from the count reply. It
     * is nulled on every successful count reply and allocated only when a list needs more than one
     * page, so it stays null for single-page lists.
     */
    private Integer[][] mScheduleValueBuf;

    /**
     * Read from the "ControlLightList" extra. Nearly every method reads its device type, so the
     * screen needs this extra to be present.
     */
    private DeviceInfoBean mDeviceInfoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.edit_x3_list), false);
        setActionBarRightButton(getResources().getString(R.string.text_delete), this);
        // The device type here decides the query family for the whole life of the screen. Later
        // branches test this bean again instead of currentMode.
        mDeviceInfoBean = (DeviceInfoBean) this.getIntent().getSerializableExtra("ControlLightList");
        // Must run before initView and before any reply, because both use editListView, title_tv
        // and mEdit looked up here.
        findView();
        mowonsdkutil = new DeviceCommander(this);
        super.showMyDialog();
        mSharePreferenceUtil = new SettingsStore(this.getContext(), "owon_info");

        // Sets currentMode before initView, so the first layout already shows the right title. The
        // schedule beans are still null at this point, so the adapter starts empty until the count
        // and page replies arrive.
        if (mDeviceInfoBean.getDeviceType() == 256
                || mDeviceInfoBean.getDeviceType() == 257
                || mDeviceInfoBean.getDeviceType() == 258
                || mDeviceInfoBean.getDeviceType() == 544) {
            currentMode = 0;
            super.showMyDialog();
            mowonsdkutil.querySmartLightScheduleCount(mDeviceInfoBean);
        } else if (mDeviceInfoBean.getDeviceType() == 9) {
            currentMode = 1;
            super.showMyDialog();
            mowonsdkutil.querySmartPlugScheduleCount(mDeviceInfoBean);
        } else if (mDeviceInfoBean.getDeviceType() == 65361) {
            currentMode = 2;
            super.showMyDialog();
            mowonsdkutil.queryTrackPlugScheduleCount(mDeviceInfoBean);
        }

        // Builds the adapter from a still-null bean just to show the title. For an unrecognised
        // type no branch matches, so neither adapter nor title is set.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called on pull-to-refresh. It sends the same count query as onCreate but without the
     * progress dialog. It then arms a 35-second watchdog that ends the refresh animation even if
     * no reply completes the load.
     */
    public void GetScheduleList() {
        if (mDeviceInfoBean.getDeviceType() == 256
                || mDeviceInfoBean.getDeviceType() == 257
                || mDeviceInfoBean.getDeviceType() == 258
                || mDeviceInfoBean.getDeviceType() == 544) {
            currentMode = 0;
            mowonsdkutil.querySmartLightScheduleCount(mDeviceInfoBean);
        } else if (mDeviceInfoBean.getDeviceType() == 9) {
            currentMode = 1;
            mowonsdkutil.querySmartPlugScheduleCount(mDeviceInfoBean);
        } else if (mDeviceInfoBean.getDeviceType() == 65361) {
            currentMode = 2;
            mowonsdkutil.queryTrackPlugScheduleCount(mDeviceInfoBean);
        }

        // Cancelling the earlier pair first keeps repeated pulls from leaving older timers that
        // would fire stray 40016 messages.
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (m_Task != null) {
            m_Task.cancel();
            m_Task = null;
        }
        m_Timer = new Timer();
        m_Task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the UI work is posted to mHandler
                // instead of being done here. cancelTimer then stops the timer thread after this
                // single run.
                mHandler.sendEmptyMessage(40016);
                cancelTimer();
            }
        };

        // 35000 ms is the longest the refresh spinner can stay up when no reply ends it.
        m_Timer.schedule(m_Task, 35000);

    }

    /**
     * Safe to call repeatedly: each field is cancelled only when non-null and then set to null.
     * Every path that finishes or abandons a load calls it.
     */
    private void cancelTimer() {
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (m_Task != null) {
            m_Task.cancel();
            m_Task = null;
        }
    }


    private void findView() {
        mEdit = (TextView) findViewById(R.id.right_tv);
        mEdit.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);

        // The footer row is the add button. Tapping it opens the editor with flag 0 and the device
        // bean, with the mode extra equal to currentMode.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.plus_layout, null);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(HomeScheduleListActivity.this, HomeScheduleSettingActivity.class);
                intent.putExtra("flag", 0);
                Bundle b = new Bundle();
                // currentMode is only ever 0, 1 or 2 in this class, so one of these branches
                // always fills the bundle before it is attached.
                if (currentMode == 0) {
                    intent.putExtra("mode", 0);
                    b.putSerializable(DEVICEID, mDeviceInfoBean);
                } else if (currentMode == 1) {
                    intent.putExtra("mode", 1);
                    b.putSerializable(DEVICEID, mDeviceInfoBean);
                } else if (currentMode == 2) {
                    intent.putExtra("mode", 2);
                    b.putSerializable(DEVICEID, mDeviceInfoBean);
                }
                intent.putExtras(b);
                // Request code 0 is not checked on return. onActivityResult reacts only to the
                // result code.
                startActivityForResult(intent, 0);

            }
        });

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mPullToRefreshListView.setSystemUiVisibility(View.VISIBLE);
        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Stamps the refresh header with the current date and time before the count query
                // goes out.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                GetScheduleList();
            }

        });

        // The footer is added before any setAdapter call. ListView before Android 4.4 accepts
        // footer views only before an adapter is set, and initView sets one later.
        editListView = mPullToRefreshListView.getRefreshableView();
        editListView.addFooterView(view);
        // Row taps open the editor with flag 1 and position minus one, so list position 1 reaches
        // the editor as schedule index 0. The bean passed holds the full merged list once loading
        // has finished.
        editListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Taps are acted on only in the normal mode. While deleting, rows are left to the
                // adapter's own controls.
                if (isDelete) {
                    Intent intent = new Intent(HomeScheduleListActivity.this, HomeScheduleSettingActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("position", position - 1);
                    Bundle b = new Bundle();
                    if (currentMode == 0) {
                        intent.putExtra("mode", 0);
                        b.putSerializable(DEVICEID, slqsBean);
                    } else if (currentMode == 1) {
                        intent.putExtra("mode", 1);
                        b.putSerializable(DEVICEID, spqsBean);
                    } else if (currentMode == 2) {
                        intent.putExtra("mode", 2);
                        b.putSerializable(DEVICEID, tpqsBean);
                    }
                    intent.putExtras(b);
                    startActivityForResult(intent, 0);
                }

            }

        });
    }

    /**
     * Rebuilds the list from the bean of currentMode and the current isDelete. The adapter is
     * detached first and a new one attached, and the title is set to match the mode.
     */
    private void initView() {

        if (currentMode == 0) {
            editListView.setAdapter(null);
            mHomeScheduleListAdapter = new ScheduleListAdapter2(this.getContext(), slqsBean, isDelete);
            editListView.setAdapter(mHomeScheduleListAdapter);
            title_tv.setText(getResources().getString(R.string.smartlight_schedule));
        } else if (currentMode == 1) {
            editListView.setAdapter(null);
            mHomeScheduleListAdapter = new ScheduleListAdapter2(this.getContext(), spqsBean, isDelete);
            editListView.setAdapter(mHomeScheduleListAdapter);
            title_tv.setText(getResources().getString(R.string.smartplug_schedule));
        } else if (currentMode == 2) {
            editListView.setAdapter(null);
            mHomeScheduleListAdapter = new ScheduleListAdapter2(this.getContext(), tpqsBean, isDelete);
            editListView.setAdapter(mHomeScheduleListAdapter);
            title_tv.setText(getResources().getString(R.string.trackplug_schedule));
        }

    }


    /**
     * Supplies the content view that the base activity places under its action bar.
     */
    @Override
    public View setMainContainer() {

        return getLayoutInflater()
                .inflate(R.layout.z_home_schedule_list_layout_content, null);
    }

    /**
     * Left empty because this screen handles replies only through the code-based getMessage
     * overload below.
     */
    @Override
    public void getMessage(ResponseBean message) {

    }

    /**
     * Any RESULT_OK from the editor shows the dialog and re-queries the count for the current
     * mode, which reloads every page. Other result codes change nothing. No watchdog timer is
     * armed on this path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                super.showMyDialog();
                if (currentMode == 0)
                    mowonsdkutil.querySmartLightScheduleCount(mDeviceInfoBean);
                else if (currentMode == 1)
                    mowonsdkutil.querySmartPlugScheduleCount(mDeviceInfoBean);
                else if (currentMode == 2)
                    mowonsdkutil.queryTrackPlugScheduleCount(mDeviceInfoBean);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The toggle always flips isDelete and the label. The list is rebuilt only when a page bean
     * exists and the count is above zero. For example, with three schedules loaded, one tap
     * switches to delete mode with the cancel label and a fresh adapter, and a second tap restores
     * the normal mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                if (isDelete) {
                    isDelete = false;
                    mEdit.setText(R.string.text_cancel);
                } else {
                    isDelete = true;
                    mEdit.setText(R.string.text_delete);
                }

                if (mDeviceInfoBean.getDeviceType() == 256
                        || mDeviceInfoBean.getDeviceType() == 257
                        || mDeviceInfoBean.getDeviceType() == 258
                        || mDeviceInfoBean.getDeviceType() == 544) {
                    // The page bean is null-checked, but the count bean is not. It is read
                    // directly and is only known to be set once a count reply has arrived.
                    if (slqsBean != null && slqscBean.getCount() > 0)
                        initView();
                } else if (mDeviceInfoBean.getDeviceType() == 9) {
                    if (spqsBean != null && spqscBean.getCount() > 0)
                        initView();
                } else if (mDeviceInfoBean.getDeviceType() == 65361) {
                    if (tpqsBean != null && tpqscBean.getCount() > 0)
                        initView();
                }
                break;
        }

    }

    /**
     * Index given to the most recent onDelete call, or -1 before any delete.
     */
    private int deletePosition = -1;

    /**
     * Deletes one schedule by index in the merged rows, only when the index is below the known
     * total. Columns 2 and 3 of the row become two flags, where any nonzero value means true. For
     * example, a row {x, y, 1, 0} gives enable0 true and enable1 false. The commander receives
     * this activity as the listener for the reply.
     */
    public void onDelete(int position) {
        deletePosition = position;
        if (mDeviceInfoBean.getDeviceType() == 256
                || mDeviceInfoBean.getDeviceType() == 257
                || mDeviceInfoBean.getDeviceType() == 258
                || mDeviceInfoBean.getDeviceType() == 544) {
            if (slqscBean.getCount() > position) {
                boolean enable0;
                boolean enable1;
                enable0 = (slqsBean.getValue()[position][2] != 0);
                enable1 = (slqsBean.getValue()[position][3] != 0);
                super.showMyDialog();
                mowonsdkutil.deleteSchedule(slqsBean, position, enable0, enable1, this);
            }
        } else if (mDeviceInfoBean.getDeviceType() == 9) {
            if (spqscBean.getCount() > position) {
                boolean enable0;
                boolean enable1;
                enable0 = (spqsBean.getValue()[position][2] != 0);
                enable1 = (spqsBean.getValue()[position][3] != 0);
                super.showMyDialog();
                mowonsdkutil.deleteSchedule(spqsBean, position, enable0, enable1, this);
            }
        } else if (mDeviceInfoBean.getDeviceType() == 65361) {
            if (tpqscBean.getCount() > position) {
                boolean enable0;
                boolean enable1;
                enable0 = (tpqsBean.getValue()[position][2] != 0);
                enable1 = (tpqsBean.getValue()[position][3] != 0);
                super.showMyDialog();
                mowonsdkutil.deleteSchedule(tpqsBean, position, enable0, enable1, this);
            }
        }

    }

    /**
     * Changes one schedule's enabled state. The row's current column-2 flag goes first and the
     * requested flag second, under the same index-below-total guard as onDelete. The reply comes
     * back through getMessage.
     */
    public void onEnable(int position, boolean flag) {
        if (mDeviceInfoBean.getDeviceType() == 256
                || mDeviceInfoBean.getDeviceType() == 257
                || mDeviceInfoBean.getDeviceType() == 258
                || mDeviceInfoBean.getDeviceType() == 544) {
            if (slqscBean.getCount() > position) {
                boolean enable0;
                enable0 = (slqsBean.getValue()[position][2] != 0);
                super.showMyDialog();
                mowonsdkutil.enableSchedule(slqsBean, position, enable0, flag, this);
            }
        } else if (mDeviceInfoBean.getDeviceType() == 9) {
            if (spqscBean.getCount() > position) {
                boolean enable0;
                enable0 = (spqsBean.getValue()[position][2] != 0);
                super.showMyDialog();
                mowonsdkutil.enableSchedule(spqsBean, position, enable0, flag, this);
            }
        } else if (mDeviceInfoBean.getDeviceType() == 65361) {
            if (tpqscBean.getCount() > position) {
                boolean enable0;
                enable0 = (tpqsBean.getValue()[position][2] != 0);
                super.showMyDialog();
                mowonsdkutil.enableSchedule(tpqsBean, position, enable0, flag, this);
            }
        }
    }


    /**
     * The base class sees every reply first. Null beans are dropped before any cast.
     */
    @Override
    public void getMessage(int what, BaseBean bb) {
        super.getMessage(what, bb);

        if (bb == null)
            return;
        switch (what) {
            // Device list replies are saved locally. This device is then looked up again by its
            // ieee and ep with the query for its type. If it is missing, or its link status is
            // down, the screen shows a notice and closes. An unrecognised type leaves the lookup
            // null, so it also closes.
            case 1009:
            case 50006:
                EPListBean epListBean = (EPListBean) bb;
                List<DeviceInfoBean> list = epListBean.getEpList();
                DeviceSyncManager.getInstance().saveDevices(this, list);
                DeviceInfoBean deviceInfoBean = null;
                if (mDeviceInfoBean.getDeviceType() == 256
                        || mDeviceInfoBean.getDeviceType() == 257
                        || mDeviceInfoBean.getDeviceType() == 258
                        || mDeviceInfoBean.getDeviceType() == 544) {
                    deviceInfoBean = DeviceDatabase.getInstance(this).queryLightDevice(
                            mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
                } else if (mDeviceInfoBean.getDeviceType() == 9) {
                    deviceInfoBean = DeviceDatabase.getInstance(this).querySmartPlug(
                            mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
                } else if (mDeviceInfoBean.getDeviceType() == 65361) {
                    deviceInfoBean = DeviceDatabase.getInstance(this).queryTrackPlug(
                            mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
                }

                // Close the screen when the device is gone or offline
                if (deviceInfoBean == null)
                {
                    ToastUtil.show(this, getString(R.string.device_deleted));
                    AppManager.getInstance().finishCurrentActivity();
                } else {
                    if (!deviceInfoBean.isLinkStatus())
                    {
                        ToastUtil.show(this, getString(R.string.device_disconnected));
                        AppManager.getInstance().finishCurrentActivity();
                    }
                }

                break;

            // Plug count reply. A successful reply clears any partial buffer from an earlier load.
            // A failed reply changes nothing here.
            case 1124://z_SmartPlugQueryScheduleCount

                spqscBean = (z_SmartPlugQueryScheduleCountBean) bb;
                if (spqscBean.isResult()) {
                    mScheduleValueBuf = null;
                    // With zero schedules the list is emptied, the normal mode and delete label
                    // are restored, and the dialog, spinner and watchdog are all ended. Nothing
                    // further is queried.
                    if (spqscBean.getCount() == 0) {
                        super.disMissMyDialog();
                        editListView.setAdapter(null);
                        isDelete = true;
                        mEdit.setText(R.string.text_delete);
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                        break;
                    } else {
                        editListView.setVisibility(View.VISIBLE);
                        // The first page starts at row 0 and asks for the whole total if it fits
                        // in one page, otherwise one page size. For example, if QUERY_PAGE_SIZE is
                        // 10, a total of 23 first asks for rows 0 to 9.
                        if (spqscBean.getCount() <= CommandChannel.QUERY_PAGE_SIZE)
                            mowonsdkutil.querySchedule(spqscBean, this, 0, spqscBean.getCount());
                        else
                            mowonsdkutil.querySchedule(spqscBean, this, 0, CommandChannel.QUERY_PAGE_SIZE);
                    }
                }
                break;

            // Plug page reply. The dialog is closed on every page, not just the last one.
            case 1125://z_SmartPlugQuerySchedule

                super.disMissMyDialog();
                spqsBean = (z_SmartPlugQueryScheduleBean) bb;
                if (spqsBean.isResult()) {
                    // The page is the last one when its start plus its length reaches the total.
                    // With 23 schedules and a page size of 10, pages start at 0, 10 and 20, and
                    // only 20 + 3 >= 23 ends the load.
                    if (spqsBean.getStartNum() + spqsBean.getCount() >= spqscBean.getCount()) {
                        // For a multi-page load, the final rows are copied into the buffer and the
                        // buffer replaces the bean's values. After this the bean holds all
                        // schedules, and row taps, onDelete and onEnable index into it. A
                        // single-page bean is used as received.
                        if (mScheduleValueBuf != null) {
                            for (int i = 0; i < spqsBean.getCount(); i++) {
                                mScheduleValueBuf[spqsBean.getStartNum() + i][0] = spqsBean.getValue()[i][0];
                                mScheduleValueBuf[spqsBean.getStartNum() + i][1] = spqsBean.getValue()[i][1];
                                mScheduleValueBuf[spqsBean.getStartNum() + i][2] = spqsBean.getValue()[i][2];
                                mScheduleValueBuf[spqsBean.getStartNum() + i][3] = spqsBean.getValue()[i][3];
                            }
                            spqsBean.setValue(mScheduleValueBuf);
                        }
                        editListView.setAdapter(null);
                        mHomeScheduleListAdapter = new ScheduleListAdapter2(this.getContext(), spqsBean, isDelete);
                        editListView.setAdapter(mHomeScheduleListAdapter);
                        currentMode = 1;
                        title_tv.setText(getResources().getString(R.string.smartplug_schedule));
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    } else {
                        // The buffer is allocated on the first non-final page only, sized total by
                        // four. Each page's rows go to the offset of its start number.
                        if (mScheduleValueBuf == null) {
                            mScheduleValueBuf = new Integer[spqscBean.getCount()][4];
                        }
                        for (int i = 0; i < spqsBean.getCount(); i++) {
                            mScheduleValueBuf[spqsBean.getStartNum() + i][0] = spqsBean.getValue()[i][0];
                            mScheduleValueBuf[spqsBean.getStartNum() + i][1] = spqsBean.getValue()[i][1];
                            mScheduleValueBuf[spqsBean.getStartNum() + i][2] = spqsBean.getValue()[i][2];
                            mScheduleValueBuf[spqsBean.getStartNum() + i][3] = spqsBean.getValue()[i][3];
                        }
                        // The next start is the current start plus one full page size, and each
                        // request asks for a full page even when fewer rows remain. The device is
                        // expected to return only what exists, which the last-page check then
                        // detects.
                        mowonsdkutil.querySchedule(spqscBean, this, spqsBean.getStartNum() + CommandChannel.QUERY_PAGE_SIZE, CommandChannel.QUERY_PAGE_SIZE);
                    }
                } else {
                    // A failed page shows the device's description and posts 20009, which ends the
                    // spinner and cancels the watchdog. Rows already merged stay in the buffer
                    // until the next count reply.
                    ToastUtil.show(this, bb.getDescription());
                    mHandler.sendEmptyMessage(20009);
                }

                break;

            // A successful reply re-queries the plug count, which reloads every page. A failure is
            // ignored here.
            case 1127:

                if (bb.isResult())
                    mowonsdkutil.querySmartPlugScheduleCount(mDeviceInfoBean);

                break;
            // A success reloads the list. On failure the dialog is closed and a notice is shown:
            // the exact text "schedule existed" when the description equals it, otherwise the
            // description itself.
            case 1128:
                if (bb.isResult()) {
                    mowonsdkutil.querySmartPlugScheduleCount(mDeviceInfoBean);
                } else {
                    if (bb.getDescription().equals("schedule existed")) {
                        super.disMissMyDialog();
                        ToastUtil.show(this, "schedule existed");
                    } else {
                        super.disMissMyDialog();
                        ToastUtil.show(this, bb.getDescription());
                    }
                }
                break;

            // Track plug count reply. It follows the same rules as the plug count case: the buffer
            // is cleared, zero empties the list, and otherwise the first page is queried.
            case 1134://z_TrackPlugQueryScheduleCount

                tpqscBean = (z_TrackPlugQueryScheduleCountBean) bb;
                if (tpqscBean.isResult()) {
                    mScheduleValueBuf = null;
                    if (tpqscBean.getCount() == 0) {
                        super.disMissMyDialog();
                        editListView.setAdapter(null);
                        isDelete = true;
                        mEdit.setText(R.string.text_delete);
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                        break;
                    } else {
                        editListView.setVisibility(View.VISIBLE);
                        if (tpqscBean.getCount() <= CommandChannel.QUERY_PAGE_SIZE)
                            mowonsdkutil.querySchedule(tpqscBean, this, 0, tpqscBean.getCount());
                        else
                            mowonsdkutil.querySchedule(tpqscBean, this, 0, CommandChannel.QUERY_PAGE_SIZE);
                    }
                }

                break;

            // Track plug page reply. It uses the same last-page test, buffer merge and next-page
            // request as the plug page case, ending in mode 2 with the track plug title.
            case 1135://z_TrackPlugQuerySchedule

                super.disMissMyDialog();
                tpqsBean = (z_TrackPlugQueryScheduleBean) bb;
                if (tpqsBean.isResult()) {
                    if (tpqsBean.getStartNum() + tpqsBean.getCount() >= tpqscBean.getCount()) {
                        if (mScheduleValueBuf != null) {
                            for (int i = 0; i < tpqsBean.getCount(); i++) {
                                mScheduleValueBuf[tpqsBean.getStartNum() + i][0] = tpqsBean.getValue()[i][0];
                                mScheduleValueBuf[tpqsBean.getStartNum() + i][1] = tpqsBean.getValue()[i][1];
                                mScheduleValueBuf[tpqsBean.getStartNum() + i][2] = tpqsBean.getValue()[i][2];
                                mScheduleValueBuf[tpqsBean.getStartNum() + i][3] = tpqsBean.getValue()[i][3];
                            }
                            tpqsBean.setValue(mScheduleValueBuf);
                        }
                        editListView.setAdapter(null);
                        mHomeScheduleListAdapter = new ScheduleListAdapter2(this.getContext(), tpqsBean, isDelete);
                        editListView.setAdapter(mHomeScheduleListAdapter);
                        currentMode = 2;
                        title_tv.setText(getResources().getString(R.string.trackplug_schedule));
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();

                    } else {
                        if (mScheduleValueBuf == null) {
                            mScheduleValueBuf = new Integer[tpqscBean.getCount()][4];
                        }
                        for (int i = 0; i < tpqsBean.getCount(); i++) {
                            mScheduleValueBuf[tpqsBean.getStartNum() + i][0] = tpqsBean.getValue()[i][0];
                            mScheduleValueBuf[tpqsBean.getStartNum() + i][1] = tpqsBean.getValue()[i][1];
                            mScheduleValueBuf[tpqsBean.getStartNum() + i][2] = tpqsBean.getValue()[i][2];
                            mScheduleValueBuf[tpqsBean.getStartNum() + i][3] = tpqsBean.getValue()[i][3];
                        }
                        mowonsdkutil.querySchedule(tpqscBean, this, tpqsBean.getStartNum() + CommandChannel.QUERY_PAGE_SIZE, CommandChannel.QUERY_PAGE_SIZE);
                    }
                } else {
                    ToastUtil.show(this, bb.getDescription());
                    mHandler.sendEmptyMessage(20009);
                }

                break;

            // A successful reply re-queries the track plug count. A failure is ignored here.
            case 1137:

                if (bb.isResult())
                    mowonsdkutil.queryTrackPlugScheduleCount(mDeviceInfoBean);

                break;
            // A success reloads the track plug list. A failure closes the dialog and shows the
            // literal "schedule existed" text or the reply's description.
            case 1138:
                if (bb.isResult()) {
                    mowonsdkutil.queryTrackPlugScheduleCount(mDeviceInfoBean);
                } else {
                    if (bb.getDescription().equals("schedule existed")) {
                        super.disMissMyDialog();
                        ToastUtil.show(this, "schedule existed");
                    } else {
                        super.disMissMyDialog();
                        ToastUtil.show(this, bb.getDescription());
                    }
                }
                break;

            // Smart light count reply. It follows the same flow as the plug and track plug count
            // cases.
            case 1144://z_SmartLightQueryScheduleCount

                slqscBean = (z_SmartLightQueryScheduleCountBean) bb;
                if (slqscBean.isResult()) {
                    mScheduleValueBuf = null;
                    if (slqscBean.getCount() == 0) {
                        super.disMissMyDialog();
                        editListView.setAdapter(null);
                        isDelete = true;
                        mEdit.setText(R.string.text_delete);
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                        break;
                    } else {

                        editListView.setVisibility(View.VISIBLE);
                        if (slqscBean.getCount() <= CommandChannel.QUERY_PAGE_SIZE)
                            mowonsdkutil.querySchedule(slqscBean, this, 0, slqscBean.getCount());
                        else
                            mowonsdkutil.querySchedule(slqscBean, this, 0, CommandChannel.QUERY_PAGE_SIZE);
                    }
                }
                break;

            // Smart light page reply. It merges and pages the same way, ending in mode 0 with the
            // smart light title.
            case 1145://z_SmartLightQuerySchedule

                super.disMissMyDialog();
                slqsBean = (z_SmartLightQueryScheduleBean) bb;
                if (slqsBean.isResult()) {
                    if (slqsBean.getStartNum() + slqsBean.getCount() >= slqscBean.getCount()) {
                        if (mScheduleValueBuf != null) {
                            for (int i = 0; i < slqsBean.getCount(); i++) {
                                mScheduleValueBuf[slqsBean.getStartNum() + i][0] = slqsBean.getValue()[i][0];
                                mScheduleValueBuf[slqsBean.getStartNum() + i][1] = slqsBean.getValue()[i][1];
                                mScheduleValueBuf[slqsBean.getStartNum() + i][2] = slqsBean.getValue()[i][2];
                                mScheduleValueBuf[slqsBean.getStartNum() + i][3] = slqsBean.getValue()[i][3];
                            }
                            slqsBean.setValue(mScheduleValueBuf);
                        }
                        editListView.setAdapter(null);
                        mHomeScheduleListAdapter = new ScheduleListAdapter2(this.getContext(), slqsBean, isDelete);
                        editListView.setAdapter(mHomeScheduleListAdapter);
                        currentMode = 0;
                        title_tv.setText(getResources().getString(R.string.smartlight_schedule));
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    } else {
                        if (mScheduleValueBuf == null) {
                            mScheduleValueBuf = new Integer[slqscBean.getCount()][4];
                        }
                        for (int i = 0; i < slqsBean.getCount(); i++) {
                            mScheduleValueBuf[slqsBean.getStartNum() + i][0] = slqsBean.getValue()[i][0];
                            mScheduleValueBuf[slqsBean.getStartNum() + i][1] = slqsBean.getValue()[i][1];
                            mScheduleValueBuf[slqsBean.getStartNum() + i][2] = slqsBean.getValue()[i][2];
                            mScheduleValueBuf[slqsBean.getStartNum() + i][3] = slqsBean.getValue()[i][3];
                        }
                        mowonsdkutil.querySchedule(slqscBean, this, slqsBean.getStartNum() + CommandChannel.QUERY_PAGE_SIZE, CommandChannel.QUERY_PAGE_SIZE);
                    }
                } else {
                    // Unlike the plug and track plug cases, a failed light page shows no notice.
                    // It only closes the dialog and posts 20008 to end the spinner and watchdog.
                    super.disMissMyDialog();
                    mHandler.sendEmptyMessage(20008);
                }

                break;

            // A successful reply re-queries the light count. A failure is ignored here.
            case 1147:

                if (bb.isResult())
                    mowonsdkutil.querySmartLightScheduleCount(mDeviceInfoBean);

                break;
            // A success reloads the light list. A failure closes the dialog and shows the literal
            // "schedule existed" text or the reply's description.
            case 1148:
                if (bb.isResult()) {
                    mowonsdkutil.querySmartLightScheduleCount(mDeviceInfoBean);
                } else {
                    if (bb.getDescription().equals("schedule existed")) {
                        super.disMissMyDialog();
                        ToastUtil.show(this, "schedule existed");
                    } else {
                        super.disMissMyDialog();
                        ToastUtil.show(this, bb.getDescription());
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * messages from the timer thread run on the UI thread. All three codes end the pull-to-refresh
     * animation and cancel the watchdog. The null check skips a message that arrives before
     * findView has run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20008:
                case 20009:
                case 40016:
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    }
                    break;
            }
        }
    };

}
