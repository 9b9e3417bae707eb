/*
 * Shows and edits the recording schedule of one camera channel through a QYSession. A query
 * returns each weekday's time ranges as "H:M" strings. Each range becomes a VideoSchedule with one
 * weekday bit and HHMM integer times. Ranges with identical times are merged into one entry
 * carrying several weekday bits, and the hours are then shifted by the stored area's time-zone
 * offset, splitting ranges that cross midnight. The result replaces mVideoScheduleList, and a
 * 40024 handler message pushes it into the adapter. Deleting removes an entry, hands the list to
 * VideoScheduleSettingActivity.subpackageTime, rebuilds a per-day plan, sends it to the device and
 * then queries again.
 */
package com.app.owon.evmevexVideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.VideoScheduleAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.devicelist.AppConfig;
import com.app.owon.util.TimeUtil;
import com.app.owon.evmevexVideo.model.VideoSchedule;
import com.socket.api.TimeZoneUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSetChannelRecordPan;

import java.util.ArrayList;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SettingsStore;

/**
 * 视频录像排程
 *
 */
public class VideoScheduleListActivity extends BaseActionBarActivity implements View.OnClickListener {
    // 设备id
    public static final String DEVICEID = "VideoScheduleList";
    // 编辑列表
    public ListView editListView;
    // 编辑按钮
    private TextView mEdit;
    private TextView title_tv;
    /**
     * True in the normal state, when the right button reads delete and tapping a row opens the
     * editor; false while the button reads cancel. The adapter receives the same value as its
     * delete mode.
     */
    private boolean isDelete = true;
    private PullToRefreshListView mPullToRefreshListView;
    private VideoScheduleAdapter mVideoScheduleListAdapter;
    /**
     * The displayed schedules after merging and time-zone shifting. Each successful query clears
     * it in place and may then replace it with a new list. The whole list is passed to the setting
     * activity under "planList".
     */
    private ArrayList<VideoSchedule> mVideoScheduleList;
    /**
     * Read from the "channelID" extra; used by every query and set call and passed on as
     * "channelNo".
     */
    private long mCurrentChannelNo;
    private Context mContext;
    private SettingsStore mSharePreferenceUtil;
    /**
     * Static, so every instance of this activity shares it; each onCreate reassigns it from
     * AppConfig.qySession.
     */
    private static QYSession mSession;
    /**
     * A Handler built without a looper argument binds to the looper of the thread creating the
     * activity, so both cases below run there and can touch the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only ends the pull-to-refresh animation.
                case 40016:
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                // Shows the current mVideoScheduleList and closes the loading dialog opened before
                // a query or a delete.
                case 40024:
                    disMissMyDialog();
                    if (mVideoScheduleListAdapter == null) {
                        mVideoScheduleListAdapter = new VideoScheduleAdapter(getContext(),
                                mVideoScheduleList, isDelete);
                        editListView.setAdapter(mVideoScheduleListAdapter);
                    } else {
                        // setData is needed because getChannelScheduleList replaces
                        // mVideoScheduleList with a new list whenever the result is non-empty, so
                        // the adapter's earlier reference would keep the old entries.
                        mVideoScheduleListAdapter.setDeleteMode(isDelete);
                        mVideoScheduleListAdapter.setData(mVideoScheduleList);
                        mVideoScheduleListAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.edit_x3_list), false);
        setActionBarRightButton(getResources().getString(R.string.text_delete), this);
        mSession = AppConfig.qySession;
        // The extra must be stored as a Long; if it is absent, unboxing the null throws
        // NullPointerException.
        mCurrentChannelNo = (Long) getIntent().getSerializableExtra("channelID");
        mVideoScheduleList = new ArrayList<>();
        mContext = getContext();
        // The area stored here later selects the time-zone offset used to shift hours, both when
        // loading and when deleting.
        mSharePreferenceUtil = new SettingsStore(mContext, "owon_info");
        findView();
        initView();
        // The dialog stays up until the 40024 message or a failed query dismisses it.
        showMyDialog();
        getChannelScheduleList();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so a first start issues two queries. It also
        // runs on returning from VideoScheduleSettingActivity, and that is what reloads edits,
        // since onActivityResult adds nothing beyond super.
        getChannelScheduleList();
        super.onResume();
    }

    private void findView() {
        mEdit = (TextView) findViewById(R.id.right_tv);
        mEdit.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        // The footer acts as the add row. It is inflated without a parent and attached below the
        // list items further down.
        View mFootView = LayoutInflater.from(VideoScheduleListActivity.this).inflate(
                R.layout.plus_layout, null);
        mFootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoScheduleListActivity.this,
                        VideoScheduleSettingActivity.class);
                // Flag 0 is sent with no position, unlike a row click, which sends flag 1 and an
                // index.
                intent.putExtra("flag", 0);
                intent.putExtra("channelNo", mCurrentChannelNo);
                Bundle bundle = new Bundle();
                bundle.putSerializable("planList", mVideoScheduleList);
                intent.putExtras(bundle);
                intent.putExtras(bundle);
                // Request code 0; the result is not examined here, and the reload comes from
                // onResume.
                startActivityForResult(intent, 0);
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mPullToRefreshListView.setSystemUiVisibility(View.VISIBLE);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current abbreviated date and time before
                // reloading.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The query callback calls onRefreshComplete whatever the return code, so the pull
                // animation always ends.
                getChannelScheduleList();
            }
        });
        editListView = mPullToRefreshListView.getRefreshableView();
        editListView.addFooterView(mFootView);
        editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows open the editor only while isDelete is true; in the cancel state, clicks do
                // nothing here.
                if (isDelete) {
                    Intent intent = new Intent(VideoScheduleListActivity.this,
                            VideoScheduleSettingActivity.class);
                    intent.putExtra("flag", 1);
                    // The list position is reduced by one before being sent as an index into
                    // planList, so position 1 maps to the first schedule, index 0.
                    intent.putExtra("position", position - 1);
                    intent.putExtra("channelNo", mCurrentChannelNo);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("planList", mVideoScheduleList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    private void initView() {
        // Leaves the list empty until the first 40024 message creates the adapter.
        editListView.setAdapter(null);
        title_tv.setText(getResources().getString(R.string.video_schedule));
    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.z_video_schedule_list_layout_content, null);
    }

    @Override
    public void getMessage(ResponseBean message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                // Flips between the two states and swaps the button label to match.
                if (isDelete) {
                    isDelete = false;
                    mEdit.setText(R.string.text_cancel);
                } else {
                    isDelete = true;
                    mEdit.setText(R.string.text_delete);
                }
                // Goes through the handler instead of the adapter directly, because the adapter
                // may still be null before the first query returns; case 40024 creates it in that
                // case.
                mHandler.sendEmptyMessage(40024);
                break;

            default:
                break;
        }
    }

    /**
     * 比较当前week和下一个week，有没有相同星期
     *
     * @param weekPresent 当前week
     * @param weekNext    下一个week
     * @return true 一致 false 不一致
     */
    private boolean compareWeekIsExist(int weekPresent, int weekNext) {
        // True only when every bit of weekNext is also set in weekPresent: 6 and 2 give 2, so
        // true; 6 and 9 give 0, not 9, so false. Partial overlap therefore counts as false.
        if ((weekPresent & weekNext) == weekNext) {
            return true;
        }
        return false;
    }

    /**
     * 将时间 12:35 转成 1235
     *
     * @param time
     */
    private int timeStringToInt(String time) {
        // Requires a colon with integers on both sides; otherwise substring or Integer.valueOf
        // throws. "9:5" yields 900 + 5 = 905, the same value scheduleFormatEvmevex wrote as "9:5".
        int subindex = time.indexOf(":");
        int hour = (Integer.valueOf(time.substring(0, subindex))) * 100;
        int minute = Integer.valueOf(time.substring(subindex + 1, time.length()));
        int temp = hour + minute;
        return temp;
    }

    /**
     * 获取当前通道的录像排程列表
     */
    private void getChannelScheduleList() {
        // The device's plan is fetched per channel; all list rebuilding happens inside this
        // callback.
        mSession.QueryChannelRecordPlan(mCurrentChannelNo, new QYSession.OnQueryChannelRecordPlan() {
            @Override
            public void on(int retCode, QYSetChannelRecordPan param) {
                mPullToRefreshListView.onRefreshComplete();
                // Any non-negative return code is treated as success.
                if (retCode >= 0) {
                    ArrayList<VideoSchedule> mScheduleList = null;
                    if (mVideoScheduleList != null) {
                        // Clearing in place also empties the list the adapter already holds. If
                        // the device returns no ranges, the next 40024 message therefore shows an
                        // empty list.
                        mVideoScheduleList.clear();
                    }
                    mScheduleList = new ArrayList<VideoSchedule>();
                    // 周日至周六，索引从0-6
                    for (int i = 0; i < param.getDays().length; i++) {
                        // 一天的每个时间段
                        for (int j = 0; j < param.getDays()[i].getPlanTimeCount(); j++) {
                            VideoSchedule mVideoSchedul = new VideoSchedule();
                            // Day index i becomes the single bit 1<<i. For example, index 2 gives
                            // week 4, and a day with ranges "8:0"-"12:0" and "13:0"-"18:0" yields
                            // two entries with week 4: 800-1200 and 1300-1800.
                            mVideoSchedul.setWeek(1<<i);
                            mVideoSchedul.setStartTime(timeStringToInt(param.getDays()[i].getTimes()[j].start));
                            mVideoSchedul.setEndTime(timeStringToInt(param.getDays()[i].getTimes()[j].end));
                            mScheduleList.add(mVideoSchedul);
                        }
                    }

                    // compareDate also applies the time-zone shift through subpackageTime; when
                    // the result is empty, mVideoScheduleList stays as the cleared list.
                    if (mScheduleList.size() != 0) {
                        // 将同一时间的排程合并，如果有有星期重复就过滤
                        mVideoScheduleList = compareDate(mScheduleList);
                    } else {
                        disMissMyDialog();
                    }
                    // Sent in both branches, so the adapter refreshes even when nothing came back.
                    mHandler.sendEmptyMessage(40024);
                } else {
                    // On a failed query the previous list stays on screen; only the dialog is
                    // closed.
                    disMissMyDialog();
                }
            }
        });
    }

    /**
     * 将同一时间的排程合并，如果有有星期重复就过滤
     *
     * @param planList 当前摄像机排程的数据
     * @return
     */
    private ArrayList<VideoSchedule> compareDate(ArrayList<VideoSchedule> planList) {
        // Builds new VideoSchedule objects for the result, so the entries in planList keep their
        // original week bits.
        ArrayList<VideoSchedule> result = new ArrayList<VideoSchedule>();
        for (int i = 0; i < planList.size(); i++) {
            boolean timeEqule = false;
            int position = 0xFFFF;
            // Entry i always matches itself at j == i, so the search in result always runs for it.
            // The outcome depends only on whether result already holds the same start and end, not
            // on which j triggered the search.
            for (int j = 0; j < planList.size(); j++) {
                if (planList.get(i).getStartTime() == planList.get(j).getStartTime()
                        && planList.get(i).getEndTime() == planList.get(j).getEndTime()) {
                    for (int k = 0; k < result.size(); k++) {
                        // 从result中取得星期数据，判断和当前i时间段是否相等 如果一直则重复，否则则将数据叠加
                        if (planList.get(i).getStartTime() == result.get(k).getStartTime()
                                && planList.get(i).getEndTime() == result.get(k).getEndTime()) {
                            timeEqule = true;
                            position = k;
                            break;
                        }
                    }
                }
                // No matching result entry yet, so the scan moves to the next j. If none is ever
                // found, position stays 0xFFFF, the loop ends and timeEqule is still false.
                if (position == 0xFFFF) {
                    continue;
                }

                // 比较当前week和下一个week，有没有相同星期
                boolean isPresent = compareWeekIsExist(result.get(position).getWeek(),
                        planList.get(i).getWeek());
                // 如果有不一致的叠加，相同的去掉
                if (!isPresent) {
                    // With the single-bit weeks built in getChannelScheduleList, isPresent false
                    // means the bit is absent, so this sum equals a bitwise OR. For example, 2 + 4
                    // gives 6.
                    int weekInt = result.get(position).getWeek() + planList.get(i).getWeek();
                    result.get(position).setWeek(weekInt);
                }
                break;
            }
            // Example: (2, 800-1200), (4, 800-1200), (4, 1300-1800) become (6, 800-1200) and (4,
            // 1300-1800).
            if (!timeEqule) {
                VideoSchedule videoSchedule = new VideoSchedule();
                videoSchedule.setWeek(planList.get(i).getWeek());
                videoSchedule.setStartTime(planList.get(i).getStartTime());
                videoSchedule.setEndTime(planList.get(i).getEndTime());
                result.add(videoSchedule);
            }
        }

        // The shift is applied after merging, so one merged entry may split into two entries on
        // different day masks.
        return subpackageTime(result);
    }

    /**
     * 服务器给的数据是UTC时区的差值 UTC减去时区差是当前显示时间
     *
     * @param planList
     */
    private ArrayList<VideoSchedule> subpackageTime(ArrayList<VideoSchedule> planList) {
        ArrayList<VideoSchedule> result = new ArrayList<VideoSchedule>();
        // Only whole hours are shifted; minutes pass through unchanged in every branch below.
        int timesZone = (int) TimeUtil
                .getTimeZoneOffsetHours(mSharePreferenceUtil.getArea());
        TimeZoneUtil timezoneUtil = new TimeZoneUtil();
        for (int i = 0; i < planList.size(); i++) {

            boolean isQWJ = false;
            boolean isERW = false;
            // Splits the HHMM value, e.g. 1830 into hour 18 and minute 30.
            int starthH = planList.get(i).getStartTime() / 100;
            int startmM = planList.get(i).getStartTime() % 100;
            int endhH = planList.get(i).getEndTime() / 100;
            int endmM = planList.get(i).getEndTime() % 100;
            int resultStartH = 0;
            int resultendH = 0;
            int week = planList.get(i).getWeek();

            // A non-negative offset can only push times past midnight into the next day.
            if (timesZone >= 0) {
                // 时区转换后时间大于24小时,也可以说是当前日期减1
                if ((starthH + timesZone) >= 24) {
                    resultStartH = (starthH + timesZone) - 24;
                    isQWJ = true;
                } else {
                    resultStartH = starthH + timesZone;
                }
                // 时区转换后时间大于24小时,也可以说是当前日期加1
                if ((endhH + timesZone) >= 24) {
                    // Equivalent to endhH + timesZone - 24; an end landing exactly on 24 becomes
                    // hour 0.
                    resultendH = (timesZone - 24) + endhH;
                    isERW = true;
                } else {
                    resultendH = endhH + timesZone;
                }
                // 今天至明天
                if (!isQWJ && !isERW) {
                    VideoSchedule daySchedule = new VideoSchedule();
                    daySchedule.setStartTime((resultStartH * 100) + startmM);
                    daySchedule.setEndTime((resultendH * 100) + endmM);
                    daySchedule.setWeek(week);
                    result.add(daySchedule);
                } else if (!isQWJ && isERW) {
                    // 今日后一天分为两段
                    VideoSchedule dayTimeOneSchedule = new VideoSchedule();
                    // Only the end wrapped. Example: offset 8 and week 2 with 1000-2000 give
                    // 1800-2400 on week 2 plus 0-400 on the next day, onSetWeekSelect(2, false) =
                    // 4.
                    dayTimeOneSchedule.setStartTime((resultStartH * 100) + startmM);
                    dayTimeOneSchedule.setEndTime(2400);
                    dayTimeOneSchedule.setWeek(week);
                    result.add(dayTimeOneSchedule);
                    VideoSchedule dayTimeTowSchedule = new VideoSchedule();
                    dayTimeTowSchedule.setStartTime(0);
                    dayTimeTowSchedule.setEndTime((resultendH * 100) + endmM);
                    dayTimeTowSchedule.setWeek(onSetWeekSelect(week, false));
                    // A range ending exactly at the new midnight, such as 1000-1600 with offset 8,
                    // would leave a 0-0 piece, so that piece is dropped.
                    if ((resultendH * 100) + endmM != 0) {
                        result.add(dayTimeTowSchedule);
                    }
                } else if (isQWJ && isERW) {
                    // 昨天至明天的时间
                    VideoSchedule dayTimeTwoSchedule = new VideoSchedule();
                    // Both ends wrapped. Example: offset 8 and 1800-2000 on week 2 give a single
                    // 200-400 range on week 4.
                    dayTimeTwoSchedule.setStartTime((resultStartH * 100) + startmM);
                    dayTimeTwoSchedule.setEndTime((resultendH * 100) + endmM);
                    dayTimeTwoSchedule.setWeek(onSetWeekSelect(week, false));
                    result.add(dayTimeTwoSchedule);

                }
            } else {
                // 时区转换后时间大于24小时,也可以说是当前日期减1
                if ((Math.abs(timesZone) - starthH) > 0) {
                    resultStartH = 24 - (Math.abs(timesZone) - starthH);
                    isQWJ = true;
                } else {
                    resultStartH = starthH - Math.abs(timesZone);
                }

                // 时区转换后时间大于24小时,也可以说是当前日期加1
                if ((Math.abs(timesZone) - endhH) > 0) {
                    // An end hour equal to the magnitude gives 0 here without setting isERW, so it
                    // lands on midnight of the same day.
                    resultendH = 24 - (Math.abs(timesZone) - endhH);
                    isERW = true;
                } else {
                    resultendH = endhH - Math.abs(timesZone);
                }

                // 今天至明天
                if (!isQWJ && !isERW) {
                    VideoSchedule daySchedule = new VideoSchedule();
                    daySchedule.setStartTime((resultStartH * 100) + startmM);
                    daySchedule.setEndTime((resultendH * 100) + endmM);
                    daySchedule.setWeek(week);
                    result.add(daySchedule);
                } else if (isQWJ && !isERW) {
                    // 昨日一天分为两段
                    VideoSchedule dayTimeOneSchedule = new VideoSchedule();
                    // Only the start wrapped. Example: offset -5 and week 4 with 300-1000 give
                    // 2200-2400 on onSetWeekSelect(4, true) = 2, plus 0-500 on week 4.
                    dayTimeOneSchedule.setStartTime((resultStartH * 100) + startmM);
                    dayTimeOneSchedule.setEndTime(2400);
                    dayTimeOneSchedule.setWeek(onSetWeekSelect(week, true));
                    result.add(dayTimeOneSchedule);
                    VideoSchedule dayTimeTowSchedule = new VideoSchedule();
                    dayTimeTowSchedule.setStartTime(0);
                    dayTimeTowSchedule.setEndTime((resultendH * 100) + endmM);
                    dayTimeTowSchedule.setWeek(week);
                    // Skips the empty 0-0 piece, e.g. 300-500 with offset -5 keeps only 2200-2400
                    // on the previous day.
                    if ((resultendH * 100) + endmM != 0) {
                        result.add(dayTimeTowSchedule);
                    }
                } else if (isQWJ && isERW) {
                    // 昨天至明天的时间
                    VideoSchedule dayTimeTwoSchedule = new VideoSchedule();
                    // Both ends fell into the previous day, so the whole range moves there with
                    // its shifted hours.
                    dayTimeTwoSchedule.setStartTime((resultStartH * 100) + startmM);
                    dayTimeTwoSchedule.setEndTime((resultendH * 100) + endmM);
                    dayTimeTwoSchedule.setWeek(onSetWeekSelect(week, true));
                    result.add(dayTimeTwoSchedule);
                }
            }

        }
        return result;
    }

    /**
     * @param week
     * @param isQWJ    是否往前移动一天
     * @return
     */
    public int onSetWeekSelect(int week, boolean isQWJ) {
        // Rotates the seven weekday bits by one day while keeping bit 7. isQWJ true moves each bit
        // d to d-1, with bit 0 wrapping to 6; false moves d to d+1, with bit 6 wrapping to 0. Bits
        // above 7 are dropped.
        int result = 0;
        // Bit 7 is copied through unchanged as 128.
        if (Integer.valueOf(week & (1 << 7)) == (1 << 7)) {
            result = 128;
        }
        if ((Integer.valueOf(week & (1 << 6)) == (1 << 6))) {
            if (isQWJ) {
                result = result + (1 << 5);
            } else {
                result = result + (1 << 0);
            }
        }
        if (Integer.valueOf(week & (1 << 5)) == (1 << 5)) {
            if (isQWJ) {
                result = result + (1 << 4);
            } else {
                result = result + (1 << 6);
            }
        }
        if (Integer.valueOf(week & (1 << 4)) == (1 << 4)) {
            if (isQWJ) {
                result = result + (1 << 3);
            } else {
                result = result + (1 << 5);
            }
        }
        if (Integer.valueOf(week & (1 << 3)) == (1 << 3)) {
            if (isQWJ) {
                result = result + (1 << 2);
            } else {
                result = result + (1 << 4);
            }
        }
        if (Integer.valueOf(week & (1 << 2)) == (1 << 2)) {
            if (isQWJ) {
                result = result + (1 << 1);
            } else {
                result = result + (1 << 3);
            }
        }
        if (Integer.valueOf(week & (1 << 1)) == (1 << 1)) {
            if (isQWJ) {
                result = result + (1 << 0);
            } else {
                result = result + (1 << 2);
            }
        }
        // Worked case: week 65 (bits 6 and 0) gives 1 + 2 = 3 when moving forward, and 32 + 64 =
        // 96 when moving back.
        if (Integer.valueOf(week & (1 << 0)) == (1 << 0)) {
            if (isQWJ) {
                result = result + (1 << 6);
            } else {
                result = result + (1 << 1);
            }
        }
        return result;
    }

    private int deletePosition = -1;

    /**
     * 单个时间段删除
     *
     * @param position 需要删除的position
     * @param planList present页面上的list
     */
    public void onDelete(final int position, final ArrayList<VideoSchedule> planList) {
        // Removes the entry from the caller's list in place before formatting, so the plan sent to
        // the device omits it. The index must be valid, or remove throws
        // IndexOutOfBoundsException.
        deletePosition = position;
        planList.remove(deletePosition);
        // The dialog is dismissed in setVideoSchedule's callback on either outcome.
        showMyDialog();
        // Uses the same stored area as the loading path, so the shift is made with the same offset
        // the list was displayed with.
        scheduleFormatEvmevex(VideoScheduleSettingActivity.subpackageTime(planList,
                mSharePreferenceUtil.getArea()));
    }

    /**
     * 格式化排程内容 传输给wholeally SDK
     *
     * @param planList present页面上的list
     */
    private void scheduleFormatEvmevex(ArrayList<VideoSchedule> planList) {
        // The plan is built from scratch from planList alone, with these fixed settings written on
        // every save.
        QYSetChannelRecordPan planItem = new QYSetChannelRecordPan();
        planItem.setChannelID(mCurrentChannelNo);
        planItem.setCloud(0);
        planItem.setCurindex(1);
        planItem.setCurstream(50);
        planItem.setEnable(1);
        planItem.setRecStreamscnt(5);
        // Per-day counters, each the next free slot in that day's times array and, after the loop,
        // that day's range count.
        int sun = 0, mon = 0, tue = 0, wed = 0, thu = 0, fri = 0, sat = 0;
        for (int i = 0; i < planList.size(); i++) {
            // The minutes equal the value mod 100 and are not zero-padded: 905 becomes "9:5" and 0
            // becomes "0:0", which timeStringToInt reads back as the same numbers.
            String startString = planList.get(i).getStartTime() / 100 + ":"
                    + (planList.get(i).getStartTime() - (planList.get(i).getStartTime() / 100) * 100);
            String endString = planList.get(i).getEndTime() / 100 + ":"
                    + (planList.get(i).getEndTime() - (planList.get(i).getEndTime() / 100) * 100);
            if ((planList.get(i).getWeek() & 1) == 1) {
                // 周日至周六，索引从0-6
                planItem.getDays()[0].setPlanTimeCount(sun + 1);
                planItem.getDays()[0].getTimes()[sun].setStart(startString);
                planItem.getDays()[0].getTimes()[sun].setEnd(endString);
                sun++;
            }

            if ((planList.get(i).getWeek() & 2) == 2) {
                // 周日至周六，索引从0-6
                planItem.getDays()[1].setPlanTimeCount(mon + 1);
                planItem.getDays()[1].getTimes()[mon].setStart(startString);
                planItem.getDays()[1].getTimes()[mon].setEnd(endString);
                mon++;
            }

            if ((planList.get(i).getWeek() & 4) == 4) {
                // 周日至周六，索引从0-6
                planItem.getDays()[2].setPlanTimeCount(tue + 1);
                planItem.getDays()[2].getTimes()[tue].setStart(startString);
                planItem.getDays()[2].getTimes()[tue].setEnd(endString);
                tue++;
            }

            if ((planList.get(i).getWeek() & 8) == 8) {
                // 周日至周六，索引从0-6
                planItem.getDays()[3].setPlanTimeCount(wed + 1);
                planItem.getDays()[3].getTimes()[wed].setStart(startString);
                planItem.getDays()[3].getTimes()[wed].setEnd(endString);
                wed++;
            }

            if ((planList.get(i).getWeek() & 16) == 16) {
                // 周日至周六，索引从0-6
                planItem.getDays()[4].setPlanTimeCount(thu + 1);
                planItem.getDays()[4].getTimes()[thu].setStart(startString);
                planItem.getDays()[4].getTimes()[thu].setEnd(endString);
                thu++;
            }

            if ((planList.get(i).getWeek() & 32) == 32) {
                // 周日至周六，索引从0-6
                planItem.getDays()[5].setPlanTimeCount(fri + 1);
                planItem.getDays()[5].getTimes()[fri].setStart(startString);
                planItem.getDays()[5].getTimes()[fri].setEnd(endString);
                fri++;
            }

            if ((planList.get(i).getWeek() & 64) == 64) {
                // 周日至周六，索引从0-6
                planItem.getDays()[6].setPlanTimeCount(sat + 1);
                planItem.getDays()[6].getTimes()[sat].setStart(startString);
                planItem.getDays()[6].getTimes()[sat].setEnd(endString);
                sat++;
            }
        }
        // The queried plan's other fields are not reused; only what this method set is sent.
        setVideoSchedule(planItem);
    }

    private void setVideoSchedule(QYSetChannelRecordPan planItem) {
        mSession.SetChannelRecordPlan(mCurrentChannelNo, planItem, new QYSession.OnSetChannelRecordPlan() {
            @Override
            public void on(int retCode) {
                // On success the list is queried again, so the screen shows the plan as the device
                // now stores it.
                if (retCode >= 0) {
                    disMissMyDialog();
                    getChannelScheduleList();
                } else {
                    // On failure the dialog closes but the entry already removed from planList
                    // stays removed from that list.
                    disMissMyDialog();
                }
            }
        });
    }

    @Override
    public void getMessage(int msgid, BaseBean bean) {
        super.getMessage(msgid, bean);
    }
}
