/*
 * Lists time zones read from the timezones XML resource, sorted by their current UTC offset, and
 * sends the one the user taps to the device. A tap works out the offset in hours and whether
 * daylight time is in effect now, then passes both with the zone id to
 * DeviceCommander.applyTimezone. Code 1024 in getMessage confirms the change and stores the values
 * in SettingsStore. If AppConfig.qySession exists, mHandler then steps through mChannelNo one
 * entry at a time with message 40025 before finishing. Codes 1025 and 50010 carry an area id, from
 * which an offset and a daylight flag are derived and stored.
 */
package com.app.owon.setting.activity;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.TimezoneAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.devicelist.AppConfig;
import com.app.owon.util.FontUtil;
import com.evmevex.qysdk.QYSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.timezoneBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

/**
 * 时间设置页面
 */
public class TimezoneActivity extends BaseActionBarActivity implements View.OnClickListener {
    private TimezoneAdapter mListAdapter;
    private List<HashMap<String, Object>> sortedList;
    private SettingsStore mSharePreferenceUtil;
    private ListView editListView;
    List<timezoneBean> timezoneData;
    // Timezone xml attribute
    private static final String XMLTAG_TIMEZONE = "timezone";
    /**
     * These map keys are written by addItem; TimezoneAdapter reads the maps, and KEY_OFFSET is the
     * sort key.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_DISPLAYNAME = "name";
    private static final String KEY_GMT = "gmt";
    private static final String KEY_OFFSET = "offset";

    /**
     * One hour in milliseconds, which is 3,600,000.
     */
    private static final int HOURS_1 = 60 * 60000;
    private boolean mDSTFlag;
    /**
     * Offset in hours as a fraction, for example 5.5 for +5:30; set on a tap and stored when code
     * 1024 arrives.
     */
    private float mTimezone;
    private String mTimezonesString;
    private static final String TAG = "ZonePicker";
    private ArrayList<Long> mChannelNo;
    /**
     * Index into mChannelNo for the 40025 loop; each callback moves it forward by one.
     */
    private int mSetTimezoneCount = 0;
    /**
     * Each 40025 message handles one channel. Once the index reaches the list size, the loop
     * clears the loading flag, closes the dialog and finishes the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 40025:
                    if (mSetTimezoneCount >= mChannelNo.size()) {
                        mLoadingFlag = false;
                        disMissMyDialog();
                        finish();
                        return;
                    }
                    // The offset is scaled by 100 and truncated: 5.5 becomes 550, -3.5 becomes
                    // -350 and 5.75 becomes 575.
                    int zone = (int) (mSharePreferenceUtil.getTimezone() * 100);
                    int dst = mSharePreferenceUtil.isDst() ? 1 : 0;
                    AppConfig.qySession.SetAreraTiemInfo(mChannelNo.get(mSetTimezoneCount), zone, mSharePreferenceUtil.getArea(), dst,
                            new QYSession.OnSetAreraTiemInfo() {

                                @Override
                                public void on(int state) {
                                    // The index moves on and the next message is posted whatever
                                    // state is reported, so one channel's outcome does not stop
                                    // the loop.
                                    mSetTimezoneCount++;
                                    mHandler.sendEmptyMessage(40025);
                                }
                            });
                    break;
            }
        }
    };
    /**
     * While true, codes 1025 and 50010 leave the progress dialog open so the channel loop can
     * close it.
     */
    private boolean mLoadingFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mowonsdkutil = new DeviceCommander(this);
        FontUtil.applyFont((ViewGroup) this.getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        mSharePreferenceUtil = new SettingsStore(this, "owon_info");
        setLeftImageButton(false, this);
        initView();
        initData();
    }

    @Override
    public View setMainContainer() {
        View mainView = getLayoutInflater().inflate(R.layout.timezone_layout, null);
        setActionBarTitle(R.string.text_settime);
        setLeftImageButton(false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return mainView;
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Accepts a zone id or a "GMT+h:mm" string and returns the current offset in hours. For an
     * offset of -12,600,000 ms, n is 12,600,000, hour is 3 and minute is 210 % 60 = 30, so the
     * result is -3.0 - 0.5 = -3.5.
     */
    private float subTimezone(String str) {
        String timeRegionStr = str;
        Calendar c = Calendar.getInstance();
        TimeZone zone = TimeZone.getTimeZone(timeRegionStr);
        int offset = zone.getOffset(c.getTimeInMillis());
        int n = Math.abs(offset);
        int hour = n / HOURS_1;
        int minute = n / 60000 % 60;
        if (offset < 0) {
            // The sign goes into the string so that offsets under one hour stay negative: hour 0
            // with 30 minutes gives -0.0 - 0.5 = -0.5.
            return Float.valueOf("-" + String.valueOf(hour) + ".0").floatValue() - (float) (minute / 60.0);
        } else {
            return Float.valueOf(String.valueOf(hour) + ".0").floatValue() + (float) (minute / 60.0);
        }
    }

    private void initView() {
        editListView = (ListView) findViewById(R.id.timezone_list);

        editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                showMyDialog();
                // The "gmt" label was built from the offset when the list was loaded. subTimezone
                // parses that label, while the daylight check below uses the zone id.
                mTimezonesString = (String) sortedList.get(position).get("id");
                String timezoneStr = (String) sortedList.get(position).get("gmt");
                mDSTFlag = TimeZone.getTimeZone(mTimezonesString).inDaylightTime(new Date());
                mTimezone = subTimezone(timezoneStr);
                // The values set above are only stored once getMessage receives code 1024.
                mowonsdkutil.applyTimezone(mTimezone, mDSTFlag, mTimezonesString);

            }
        });
    }

    /**
     * Must run after initView because it sets the adapter on editListView. The sort orders maps by
     * their Integer offset, from the most negative first.
     */
    private void initData() {
        OffsetComparator offsetComparator = new OffsetComparator(KEY_OFFSET);
        sortedList = getZones(this);
        Collections.sort(sortedList, offsetComparator);
        if (mListAdapter == null) {
            mListAdapter = new TimezoneAdapter(this, sortedList);
            editListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.notifyDataSetChanged();
        }
    }





    @Override
    public void getMessage(ResponseBean message) {
    }

    @Override
    public void doError(int errorCode) {
        switch (errorCode) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
        }
    }

    /**
     * Skips to the root start tag and steps past it, then visits each child. For every "timezone"
     * element it takes the first attribute (by position, not by name) as the id and the element
     * text as the display name. The outer loop stops at the root's end tag, and reaching the end
     * of the document returns early. Parse or read errors are logged and the entries collected so
     * far are returned.
     */
    private static List<HashMap<String, Object>> getZones(Context context) {
        final List<HashMap<String, Object>> myData = new ArrayList<HashMap<String, Object>>();
        long date = Calendar.getInstance().getTimeInMillis();
        try {
            final XmlResourceParser xrp = context.getResources().getXml(R.xml.timezones);
            while (xrp.next() != XmlResourceParser.START_TAG)
                continue;
            xrp.next();
            while (xrp.getEventType() != XmlResourceParser.END_TAG) {
                while (xrp.getEventType() != XmlResourceParser.START_TAG) {
                    if (xrp.getEventType() == XmlResourceParser.END_DOCUMENT) {
                        return myData;
                    }
                    xrp.next();
                }
                if (xrp.getName().equals(XMLTAG_TIMEZONE)) {
                    String id = xrp.getAttributeValue(0);
                    // nextText leaves the parser on the element's end tag, so for timezone
                    // elements the following skip loop does not move.
                    String displayName = xrp.nextText();
                    addItem(myData, id, displayName, date);
                }
                while (xrp.getEventType() != XmlResourceParser.END_TAG) {
                    xrp.next();
                }
                xrp.next();
            }
            xrp.close();
        } catch (XmlPullParserException xppe) {
            Log.e(TAG, "Ill-formatted timezones.xml file");
        } catch (IOException ioe) {
            Log.e(TAG, "Unable to read timezones.xml file");
        }
        return myData;
    }

    /**
     * Builds a label with unpadded hours and two-digit minutes, for example -12,600,000 ms gives
     * "GMT-3:30" and 0 gives "GMT+0:00". The raw offset is stored as an Integer so
     * OffsetComparator can compare it.
     */
    private static void addItem(List<HashMap<String, Object>> myData,
                                String id, String name, long date) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_ID, id);
        map.put(KEY_DISPLAYNAME, name);
        TimeZone tz = TimeZone.getTimeZone(id);
        int offset = tz.getOffset(date);
        int p = Math.abs(offset);
        StringBuilder name2 = new StringBuilder();
        name2.append("GMT");
        if (offset < 0) {
            name2.append('-');
        } else {
            name2.append('+');
        }
        name2.append(p / (HOURS_1));
        name2.append(':');
        int min = p / 60000;
        min %= 60;
        if (min < 10) {
            name2.append('0');
        }
        name2.append(min);
        map.put(KEY_GMT, name2.toString());
        map.put(KEY_OFFSET, offset);
        myData.add(map);
    }

    private static class OffsetComparator implements Comparator {
        private String sortKey;

        public OffsetComparator(String key) {
            sortKey = key;
        }

        public int compare(Object o1, Object o2) {
            HashMap map1 = (HashMap) o1;
            HashMap map2 = (HashMap) o2;
            return compareByKey(map1, map2);
        }

        /**
         * Values that are missing or not Comparable sort after comparable ones, and two such
         * values count as equal.
         */
        @SuppressWarnings("unchecked")
        public int compareByKey(HashMap<?, ?> map1, HashMap<?, ?> map2) {
            Object valueI = map1.get(sortKey);
            Object valueJ = map2.get(sortKey);
            if (!isComparable(valueI)) {
                return isComparable(valueJ) ? 1 : 0;
            } else if (!isComparable(valueJ)) {
                return -1;
            } else {
                Comparable valueIc = (Comparable) valueI;
                Comparable valueJc = (Comparable) valueJ;
                return valueIc.compareTo(valueJc);
            }
        }

        private boolean isComparable(Object value) {
            return ((value != null) && (value instanceof Comparable));
        }
    }

    /**
     * 获取数据通知ui
     *
     * @param msg
     */
    @Override
    public void getMessage(int msg, BaseBean mBaseBean) {
        super.getMessage(msg, mBaseBean);
        if (mBaseBean == null) {
            return;
        }
        switch (msg) {
            case 1024:
                // Nothing is stored and the dialog stays open when the result is false.
                if (mBaseBean.isResult()) {
                    String oldTimeZone = mTimezonesString;
                    TimeZone mOperatingTimeZone = TimeZone.getTimeZone(oldTimeZone);
                    mOperatingTimeZone.inDaylightTime(new Date());
                    mSharePreferenceUtil.setArea(mTimezonesString);
                    mSharePreferenceUtil.setTimezone(mTimezone);
                    mSharePreferenceUtil.setDst(mDSTFlag);
                    if (AppConfig.qySession != null) {
                        // The channel loop starts at the current index, and this list is its
                        // bound, so the first 40025 message ends the loop once the index is at or
                        // past the list size.
                        mChannelNo = new ArrayList<Long>();
                        mLoadingFlag = true;
                        mHandler.sendEmptyMessage(40025);
                    } else {
                        disMissMyDialog();
                        finish();
                    }

                }
                break;
            case 1025:
            case 50010:
                // Both codes are expected to carry a z_GetTimezoneFormSegX3Bean.
                z_GetTimezoneFormSegX3Bean t = (z_GetTimezoneFormSegX3Bean) mBaseBean;
                if (t.isResult()) {
                    if (!mLoadingFlag) {
                        disMissMyDialog();
                    }

                    String locationTZ = t.getArea();

                    TimeZone tz = TimeZone.getTimeZone(locationTZ);
                    boolean DSTFlag = tz.inDaylightTime(new Date());
                    // The offset is computed for the area id at the current moment, so it already
                    // includes daylight time whenever Java's rules say it is in effect.
                    float AreaTime = subTimezone(locationTZ);

                    if (!locationTZ.equals("")) {
                        // When the bean's daylight flag differs from Java's, the offset is moved
                        // one hour. For example, 2.0 becomes 1.0 when Java sees daylight time and
                        // the bean does not.
                        if (DSTFlag != t.isDst()) {
                            AreaTime = AreaTime + (t.isDst() ? 1 : -1);
                        }

                        mSharePreferenceUtil.setDst(DSTFlag);
                        mSharePreferenceUtil.setArea(locationTZ);
                        mSharePreferenceUtil.setTimezone(AreaTime);
                    }
                }
                break;

        }
    }

}
