/*
 * Shows how one smart light is linked to a motion sensor and lets the user create, change or
 * remove that link. On resume the commander is asked for the schedule count. The 1158 reply starts
 * paged loads answered by 1159, which fill scheduleList until the count is reached. initdata then
 * shows either the bound sensor with its time window and duration, or the list of still-unbound
 * motion sensors. Binding, duration changes and removal send schedule requests and show the wait
 * dialog, and successful 1160 and 1161 replies trigger a new count query that rebuilds the screen.
 */
package com.app.owon.home.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.PirListAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.widget.ConfirmDialog;
import com.app.owon.widget.CountdownDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LinkageScheduleBean;
import owon.sdk.entity.LinkageScheduleCountBean;
import owon.sdk.entity.LinkageScheduleListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_SmartLightBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

/**
 * Passed to PirListAdapter as its DeviceBindCallback, so onBind receives the sensor to link.
 * getMessage handles device replies while the commander is listening.
 */
public class LightBindPIRActivity extends BaseActionBarActivity implements
        DeviceBindCallback {

    /**
     * The light taken from the divice_info extra. Its device parameter must be a z_SmartLightBean,
     * because initview casts it.
     */
    DeviceInfoBean mDeviceInfoBean;
    TextView light_state, light_name, pir_name, switcher_enable,
            validtime_forever, validtime_never, validtime_onemin,
            validtime_tenmin, validtime_thirmin;
    boolean enable = false;
    boolean enabletrigger = false;
    Button btn_identify, pir_unbind, scheduleset, durationset;
    ListView pir_list;
    PirListAdapter mbindpirlistadapter;
    RelativeLayout layout_binded;
    /**
     * SettingsStore over owon_info. Only the timezone is read here, to shift schedule times for
     * display.
     */
    SettingsStore mSharePreferenceUtil;

    /**
     * Set when the activity is constructed and again each time the duration pop-up is dismissed.
     */
    long beginPopWindowDismiss;
    long endPopWindowDismiss;
    private PopupWindow mDropDownPopWindow;
    private ImageView mDropDownToogle;
    List<DeviceInfoBean> mAllMotionList;
    /**
     * Duration picked in the pop-up. It is applied to mschedulebean only on a successful 1161
     * reply. It starts at 65535, the same value onBind uses and initdata labels as forever.
     */
    int durationvalue = 65535;
    DeviceDatabase mDbManager;
    /**
     * Schedules gathered page by page from 1159 replies. The list is cleared when a page starting
     * at 0 arrives or when the count is zero.
     */
    List<LinkageScheduleBean> scheduleList;
    /**
     * Schedule total from the latest 1158 reply. Paging stops once a page's start plus its count
     * reaches this value.
     */
    int schedulenum;
    private ConfirmDialog dialog;
    private CountdownDialog mdialog;
    /**
     * Set by changeduration and cleared by the next 1161 reply.
     */
    boolean editable = false;
    /**
     * The schedule that links this light (same IEEE and endpoint) to a known motion sensor, or
     * null when there is none. Only initdata assigns it. The duration, schedule, switch and unbind
     * handlers read it.
     */
    LinkageScheduleBean mschedulebean;

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.light_bindpir, null);
    }

    /**
     * Stamps beginPopWindowDismiss so it has a value before any pop-up has closed.
     */
    public LightBindPIRActivity() {
        beginPopWindowDismiss = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The commander, the light and scheduleList are all set before initview and before any
        // reply can call initdata, which reads them.
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.activity_bind),
                false);

        // mowonsdkutil is inherited. It is created here, starts listening in onResume and is
        // released in onStop.
        mowonsdkutil = new DeviceCommander(this);

        mDeviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra(
                "divice_info");
        scheduleList = new ArrayList<>();
        mSharePreferenceUtil = new SettingsStore(getContext(), "owon_info");

        initview();
    }

    @Override
    protected void onResume() {
        // Each resume starts listening and then asks for the count, so returning from
        // LinkageScheduleActivity reloads the bound schedule. The wait dialog stays up until the
        // load chain ends.
        super.onResume();
        mowonsdkutil.startListening();
        mowonsdkutil.queryScheduleCount();

        showMyDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mowonsdkutil != null) {
            mowonsdkutil.release();
        }
    }

    private void initview() {

        light_state = (TextView) findViewById(R.id.light_bindpir_icon);
        // The icon follows the light's switch state. A value other than on or off leaves the
        // layout's default background.
        if (((z_SmartLightBean) mDeviceInfoBean.getDeviceParameter())
                .getSwitchgear().equals("on")) {
            light_state.setBackgroundResource(R.drawable.z_ha_list_light_open);
        } else if (((z_SmartLightBean) mDeviceInfoBean.getDeviceParameter())
                .getSwitchgear().equals("off")) {
            light_state.setBackgroundResource(R.drawable.z_ha_list_light_close);
        }

        light_name = (TextView) findViewById(R.id.light_bindpir_name);
        light_name.setText(mDeviceInfoBean.getName());

        btn_identify = (Button) findViewById(R.id.light_bindpir_identify);
        // Identify uses the light itself, not the selected sensor.
        btn_identify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIdentifyActivity(mDeviceInfoBean);
            }
        });

        switcher_enable = (TextView) findViewById(R.id.light_binder_switcher);
        // Stores the toggled state in enable, sets enabletrigger, sends mschedulebean and waits
        // for the reply.
        switcher_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enabletrigger = true;
                if (switcher_enable.isSelected()) {
                    enable = false;
                    mowonsdkutil.sendSchedule(mschedulebean);
                } else {
                    enable = true;
                    mowonsdkutil.sendSchedule(mschedulebean);
                }
                showMyDialog();
            }
        });

        layout_binded = (RelativeLayout) findViewById(R.id.layout_binded);
        pir_unbind = (Button) findViewById(R.id.light_bindpir_unbind);
        // Unbinding goes through a confirmation. The actual request is sent by the dialog's
        // confirm button.
        pir_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] msg = {
                        R.string.delete_schedule_confirm
                };
                showConfirmDialog(msg);
            }
        });

        pir_name = (TextView) findViewById(R.id.light_bindpir_pirname);

        scheduleset = (Button) findViewById(R.id.light_bindpir_timeselect);
        // Opens the schedule editor with the bound schedule under the divice_info key. The key is
        // the same one used for the light, but here it carries a LinkageScheduleBean.
        scheduleset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(),
                        LinkageScheduleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("divice_info", mschedulebean);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        durationset = (Button) findViewById(R.id.light_bindpir_duration);
        // Opens or closes the duration pop-up. The selected background is reset by the pop-up's
        // dismiss listener.
        durationset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDropDownList(durationset);
                durationset
                        .setBackgroundResource(R.drawable.light_duration_selected);
            }
        });

        pir_list = (ListView) findViewById(R.id.light_bindpri_lv);

        // get data from database
        mDbManager = DeviceDatabase.getInstance(this);
        mDbManager.openDatabase();
        if (mAllMotionList == null) {
            mAllMotionList = new ArrayList<>();
        }
        // The returned list becomes the adapter's backing list. The 1009/50006 handler clears and
        // refills this same instance instead of replacing it, so the adapter keeps seeing the
        // current data.
        mAllMotionList = mDbManager.listMotionDevices();

        mbindpirlistadapter = new PirListAdapter(getContext(), mAllMotionList,
                this);
        pir_list.setAdapter(mbindpirlistadapter);
        // The screen starts in the unbound layout until a reply runs initdata.
        pir_list.setVisibility(View.VISIBLE);
        layout_binded.setVisibility(View.GONE);
        pir_unbind.setVisibility(View.GONE);
        switcher_enable.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks the bound schedule out of scheduleList and switches the layout to match. It runs after
     * a full schedule load, after a zero count, and after each device-list refresh.
     */
    private void initdata() {
        mschedulebean = null;

        // Takes the first schedule whose actuator has the light's IEEE and endpoint and whose
        // first trigger's IEEE belongs to a known motion device. The sensor's name is copied onto
        // that trigger for display. A matching schedule must have at least one trigger.
        for (LinkageScheduleBean bean : scheduleList) {
            Log.e("memeda",
                    "memeda coop light" + this + " "
                            + bean.getActuator().getIeee() + " "
                            + mDeviceInfoBean.getIeee());
            if (bean.getActuator().getIeee().equals(mDeviceInfoBean.getIeee())
                    && bean.getActuator().getEp() == mDeviceInfoBean.getEp()) {
                for (DeviceInfoBean motion : mAllMotionList) {
                    Log.e("memeda",
                            "memeda coop pir"
                                    + bean
                                            .getTrigger().get(0).getIeee()
                                    + " " + motion.getIeee());
                    if (motion.getIeee().equals(
                            bean
                                    .getTrigger().get(0).getIeee())) {
                        bean
                                .getTrigger().get(0).setName(motion.getName());
                        mschedulebean = bean;
                    }
                }
            }
            if (mschedulebean != null) {
                break;
            }
        }
        if (mschedulebean != null) {
            pir_list.setVisibility(View.GONE);
            layout_binded.setVisibility(View.VISIBLE);
            pir_unbind.setVisibility(View.VISIBLE);
            switcher_enable.setVisibility(View.INVISIBLE);

            switcher_enable.setSelected(mschedulebean.isEnable());
            pir_name.setText(mschedulebean.getTrigger().get(0).getName());
            // Stored times are shifted by timezone×60 minutes and wrapped into 0..1440. With
            // timezone 8, start 60 and end 600 become 540 and 1080, shown as 09:00~18:00. Start
            // -480 equals -timezone×60 and skips the first wrap, so it becomes 0; with end 960
            // becoming 1440 the label is all time. Start -120 first gains 1440 (1320), then
            // becomes 1800, which wraps to 360.
            int start = mschedulebean.getStartTime();
            int end = mschedulebean.getEndTime();
            float timezone = mSharePreferenceUtil.getTimezone();
            start = (int) ((start < 0 && start != -timezone * 60) ? start + 1440
                    : start);
            start = (int) (start + timezone * 60);
            end = (int) (end + timezone * 60);
            start = start < 0 ? start + 1440 : start;
            start = start > 1440 ? start - 1440 : start;
            end = end < 0 ? end + 1440 : end;
            end = end > 1440 ? end - 1440 : end;
            // A full day (0 to 1440) and a window whose ends are equal both show the all-time
            // label.
            if ((start == 0 && end == 1440) || start == end) {
                scheduleset.setText(getResources().getString(R.string.all_time));
            } else {
                scheduleset.setText(String.format(
                        "%02d:%02d~%02d:%02d",
                        start / 60, start % 60, end / 60, end % 60));
            }

            // A duration other than the five listed leaves the button's previous text.
            switch (mschedulebean.getDuration()) {
                case 0:
                    durationset.setText(R.string.time_never);
                    break;
                case 1:
                    durationset.setText(R.string.time_one_minute);
                    break;
                case 10:
                    durationset.setText(R.string.time_ten_minutes);
                    break;
                case 30:
                    durationset.setText(R.string.time_thirty_minutes);
                    break;
                case 65535:
                    durationset.setText(R.string.time_forever);
                    break;
            }
        } else {
            // 移除添加过的传感器
            for (LinkageScheduleBean bean : scheduleList) {
                // Drops every motion device that appears as a trigger in any loaded schedule, so
                // the list offers only sensors not yet bound. The braceless for applies only to
                // the if, and removing through the iterator keeps the outer loop valid.
                Iterator<DeviceInfoBean> iterator = mAllMotionList
                        .iterator();
                while (iterator.hasNext()){
                    DeviceInfoBean item = iterator.next();
                    for(DeviceInfoBean iteem : bean.getTrigger())
                    if (item.getIeee().equals(iteem.getIeee())) {
                        iterator.remove();
                    }
                }
            }
            pir_list.setVisibility(View.VISIBLE);
            layout_binded.setVisibility(View.GONE);
            pir_unbind.setVisibility(View.GONE);
            switcher_enable.setVisibility(View.INVISIBLE);

            Log.e("memeda", "memeda remove 0 " + mAllMotionList.size());
            // Needed because the adapter's list was changed in place.
            mbindpirlistadapter.notifyDataSetChanged();
        }
    }

    public void showIdentifyActivity(DeviceInfoBean mode) {
        // The light identifies for 60 while a countdown of 60 is shown. The dialog's cancel sends
        // identify with 0.
        mowonsdkutil.identify(mode, 60);
        showAddNetworkDialog();
    }

    /**
     * Replaces the wait dialog with the countdown. While mdialog exists a second call shows
     * nothing new. Cancel clears mdialog so the next identify builds a fresh dialog.
     */
    private void showAddNetworkDialog() {
        disMissMyDialog();
        if (mdialog == null) {
            mdialog = new CountdownDialog(this);
            mdialog.setMessage(getResources().getString(
                    R.string.text_identify));

            mdialog.setCancelButton(
                    getResources().getString(R.string.text_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dia, int which) {
                            // 给网关发送取消
                            mowonsdkutil.identify(mDeviceInfoBean, 0);
                            mdialog.close();
                            mdialog = null;
                            disMissMyDialog();
                        }
                    }, 60);
            mdialog.show();
            mdialog.startCountdown(-1, 60, true);
        }
    }

    @Override
    public void onBind(DeviceInfoBean deviceObject) {
        // A new link defaults to the whole day (0 to 1440), enabled, turn-on, with duration 65535.
        // A successful 1160 reply then triggers a count query, and the reload shows the bound
        // layout.
        LinkageScheduleBean schedulebean = new LinkageScheduleBean();
        schedulebean.setActuator(mDeviceInfoBean);
        List<DeviceInfoBean> triger = new ArrayList<>();
        triger.add(deviceObject);
        schedulebean.setTrigger(triger);
        schedulebean.setStartTime(0);
        schedulebean.setEndTime(1440);
        schedulebean.setEnable(true);
        schedulebean.setAction("turn-on");
        schedulebean.setDuration(65535);
        mowonsdkutil.saveSchedule(this, schedulebean);
        showMyDialog();
    }

    @Override
    public void getMessage(ResponseBean bean) {

    }

    @Override
    public void getMessage(int returncmd, BaseBean object) {
        super.getMessage(returncmd, object);
        switch (returncmd) {
            // 1009 and 50006 carry an endpoint list. It is stored through DeviceSyncManager, the
            // motion list is refilled in place from the database, and initdata re-evaluates the
            // binding.
            case 1009:
            case 50006:
                EPListBean mEPListBean = (EPListBean) object;
                Log.e("stevne", "memeda updateeplist " + returncmd + " size="
                        + mEPListBean.getEpList().size());
                DeviceSyncManager.getInstance().saveDevices(this,
                        mEPListBean.getEpList());
                if (mDbManager != null) {
                    mAllMotionList.clear();
                    mAllMotionList.addAll(mDbManager.listMotionDevices());
                }
                initdata();
                break;
            case 1158:
                // A zero count clears the loaded schedules and shows the unbound list right away.
                // Otherwise the first page is requested and the wait dialog stays up.
                schedulenum = ((LinkageScheduleCountBean) object).getCount();
                if (schedulenum == 0) {
                    scheduleList.clear();
                    initdata();
                    disMissMyDialog();
                } else {
                    // More than 5 schedules start with the request (0, 4). Up to 5 are requested
                    // at once as (0, schedulenum).
                    if (schedulenum > 5) {
                        mowonsdkutil.loadScheduleList(0, 4);
                    } else {
                        mowonsdkutil.loadScheduleList(0, schedulenum);
                    }
                    showMyDialog();
                }
                break;
            case 1159:
                LinkageScheduleListBean bean = (LinkageScheduleListBean) object;
                // Pages are added only on success, and a page starting at 0 replaces whatever was
                // loaded before.
                if (bean.isResult()) {
                    if (bean.getStrat() == 0) {
                        scheduleList.clear();
                    }
                    scheduleList.addAll(bean.getSchedule());
                }
                // The next request starts where this page ended, even if the page failed. Example
                // with schedulenum 12: a page with start 0 and cnt 4 requests (4, 8), the next
                // requests (8, 12), and after start 8 with cnt 4 the total 12 is not below 12, so
                // the dialog closes and initdata runs.
                if (bean.getStrat() + bean.getCnt() < schedulenum) {
                    mowonsdkutil.loadScheduleList(
                            bean.getStrat() + bean.getCnt(), bean.getStrat()
                                    + bean.getCnt() + 4);
                } else {
                    disMissMyDialog();
                    initdata();
                }
                break;
            case 1160:
                // A successful reply restarts the whole load with a fresh count query.
                if (object.isResult()) {
                    mowonsdkutil.queryScheduleCount();
                }
                break;
            case 1161:
                if (object.isResult()) {
                    // editable marks a reply to changeduration's send. The picked duration is
                    // applied; 0 disables the schedule and any other value enables it.
                    if (editable) {
                        editable = false;
                        mschedulebean.setDuration(durationvalue);
                        if (durationvalue == 0) {
                            mschedulebean.setEnable(false);
                        } else {
                            mschedulebean.setEnable(true);
                        }

                        // Same conversion as in initdata, but the results are written back into
                        // the bean before saving, so the saved bean holds the displayed local
                        // minutes.
                        int start = mschedulebean.getStartTime();
                        int end = mschedulebean.getEndTime();
            float timezone = mSharePreferenceUtil.getTimezone();
                        start = (int) ((start < 0 && start != -timezone * 60) ? start + 1440
                                : start);
                        start = (int) (start + timezone * 60);
                        end = (int) (end + timezone * 60);
                        start = start < 0 ? start + 1440 : start;
                        start = start > 1440 ? start - 1440 : start;
                        end = end < 0 ? end + 1440 : end;
                        end = end > 1440 ? end - 1440 : end;
                        mschedulebean.setStartTime(start);
                        mschedulebean.setEndTime(end);
                        mowonsdkutil.saveSchedule(this, mschedulebean);
                    } else {
                        // With no duration change pending, a successful reply reloads everything
                        // through a new count query.
                        mowonsdkutil.queryScheduleCount();
                    }
                } else {
                    // A failed reply drops the pending change. durationvalue keeps the picked
                    // value but it is not applied.
                    editable = false;
                }
                break;
        }
    }

    /**
     * Accepts one to three string ids. Other lengths leave the dialog without a message. Confirm
     * sends mschedulebean and waits for the reply; cancel only closes the dialog.
     */
    private void showConfirmDialog(int[] msg) {
        dialog = new ConfirmDialog(getContext());
        if (msg.length == 1) {
            dialog.setMessage(getContext(), getString(msg[0]));
        } else if (msg.length == 2) {
            dialog.setMessage(getContext(), getString(msg[0]),
                    getString(msg[1]));
        } else if (msg.length == 3) {
            dialog.setMessage(getContext(), getString(msg[0]),
                    getString(msg[1]), getString(msg[2]));
        }
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mowonsdkutil.sendSchedule(mschedulebean);
                dialogDismiss(true);
                showMyDialog();
            }
        });

        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss(true);
            }
        });

        dialog.show();
    }

    /**
     * Only closes the confirm dialog when one was created. The activity is left open.
     */
    private void dialogDismiss(boolean needDismissActivity) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the pop-up once, refreshes its highlight from mschedulebean on every call, then
     * toggles it open or closed. It reads mschedulebean, so a bound schedule must have been found.
     */
    private void showDropDownList(View view) {
        if (mDropDownPopWindow == null) {
            View contentView = View.inflate(getContext(),
                    R.layout.drop_dowon_list_validtime, null);
            FontUtil.applyFont((ViewGroup) contentView,
                    (Activity) getContext(), "fonts/Kelson Sans Regular.ttf");
            mDropDownPopWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 允许点击弹窗外部
            mDropDownPopWindow.setOutsideTouchable(true);
            // The background drawable is set together with setOutsideTouchable so that a touch
            // outside the pop-up closes it.
            mDropDownPopWindow.setBackgroundDrawable(new BitmapDrawable(
                    getResources()));

            validtime_forever = (TextView) contentView
                    .findViewById(R.id.validtime_forever);
            validtime_forever.setBackgroundResource(R.drawable.pop_item_bg);
            validtime_never = (TextView) contentView
                    .findViewById(R.id.validtime_never);
            validtime_never.setBackgroundResource(R.drawable.pop_item_bg);
            validtime_onemin = (TextView) contentView
                    .findViewById(R.id.validtime_onemin);
            validtime_onemin.setBackgroundResource(R.drawable.pop_item_bg);
            validtime_tenmin = (TextView) contentView
                    .findViewById(R.id.validtime_tenmin);
            validtime_tenmin.setBackgroundResource(R.drawable.pop_item_bg);
            validtime_thirmin = (TextView) contentView
                    .findViewById(R.id.validtime_thirtymin);
            validtime_thirmin
                    .setBackgroundResource(R.drawable.pop_item_bg);

            // Each option requests a change only when it differs from the current duration.
            // Picking the current value just closes the pop-up.
            validtime_forever.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mschedulebean.getDuration() != 65535) {
                        changeduration(65535);
                    } else {
                        mDropDownPopWindow.dismiss();
                        // do nothing 只是隐藏弹出框
                    }

                }
            });
            validtime_never.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mschedulebean.getDuration() != 0) {
                        changeduration(0);
                    } else {
                        mDropDownPopWindow.dismiss();
                    }
                }
            });
            validtime_onemin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mschedulebean.getDuration() != 1) {
                        changeduration(1);
                    } else {
                        mDropDownPopWindow.dismiss();
                    }
                }
            });
            validtime_tenmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mschedulebean.getDuration() != 10) {
                        changeduration(10);
                    } else {
                        mDropDownPopWindow.dismiss();
                    }
                }
            });
            validtime_thirmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mschedulebean.getDuration() != 30) {
                        changeduration(30);
                    } else {
                        mDropDownPopWindow.dismiss();
                    }
                }
            });
        }
        // Highlights the option that matches the current duration. For any other duration the
        // previous backgrounds stay.
        switch (mschedulebean.getDuration()) {
            case 0:
                validtime_never
                        .setBackgroundResource(R.drawable.pop_item_selected);
                validtime_onemin
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_tenmin
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_thirmin
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_forever
                        .setBackgroundResource(R.drawable.transparent_bg);
                break;
            case 1:
                validtime_never
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_onemin
                        .setBackgroundResource(R.drawable.pop_item_selected);
                validtime_tenmin
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_thirmin
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_forever
                        .setBackgroundResource(R.drawable.transparent_bg);
                break;
            case 10:
                validtime_never
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_onemin
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_tenmin
                        .setBackgroundResource(R.drawable.pop_item_selected);
                validtime_thirmin
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_forever
                        .setBackgroundResource(R.drawable.transparent_bg);
                break;
            case 30:
                validtime_never
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_onemin
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_tenmin
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_thirmin
                        .setBackgroundResource(R.drawable.pop_item_selected);
                validtime_forever
                        .setBackgroundResource(R.drawable.transparent_bg);
                break;
            case 65535:
                validtime_never
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_onemin
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_tenmin
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_thirmin
                        .setBackgroundResource(R.drawable.transparent_bg);
                validtime_forever
                        .setBackgroundResource(R.drawable.pop_item_selected);
                break;
        }

        mDropDownPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Records the dismissal time and restores the button background set by the
                // durationset click.
                beginPopWindowDismiss = System.currentTimeMillis();
                durationset
                        .setBackgroundResource(R.drawable.light_duration_btn);
            }
        });

        mDropDownPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the pop-up's normal handling.
                return false;
            }
        });

        // A second click on the button while the pop-up is showing closes it.
        if (!mDropDownPopWindow.isShowing()) {
            mDropDownPopWindow.showAsDropDown(view, 0, 0);
        } else {
            mDropDownPopWindow.dismiss();
        }
    }

    /**
     * Closes the pop-up, marks the change as pending and sends the bean unchanged. The picked
     * value is stored in the bean and saved only when a successful 1161 reply arrives.
     */
    void changeduration(int duration) {
        mDropDownPopWindow.dismiss();
        editable = true;
        durationvalue = duration;
        mowonsdkutil.sendSchedule(mschedulebean);
        showMyDialog();
    }

}
