/*
 * Shows a device's live power draw as a text reading, a rotating gauge pointer and a line chart of
 * up to 30 recent samples. On creation it reads the device address, endpoint, type and line flag
 * from the intent, then posts one energy request for the past hour and feeds each returned value
 * into the chart buffer. After that, device messages arriving through getMessage update stored
 * device state, read the current power back from the local database and drive the text, pointer
 * and chart. Pushed samples that arrive before the initial request ends are shown but not charted,
 * so the fetched values fill the chart first. The second tab opens the history screen with the
 * same extras.
 */
package com.app.owon.energy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActivity;
import com.app.owon.chart.PowerMarkerView;
import com.app.owon.util.TimeUtil;
import com.socket.api.SocketApi;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.RealtimeBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_ThreePhaseSmartPlugBean;
import owon.sdk.entity.z_UpdateSmartPlugPowerBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.entity.z_UpdateThreePhasePowerBean;
import owon.sdk.http.ApiClient;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

public class PlugRealTimeMainActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView mFirstTabBtn;
    private TextView mSecondTabBtn;
    private TextView mReallyTimeInstantaneous;
    private LineChart mLineChart;
    private SocketApi mSocketAPI;
    private TextView mKWTv;
    public String mIEEE;
    public int mEP;
    public int mDeviceType;
    /**
     * Selects the three-phase reading in the 1141 handler: 0 sums all three phases and 1 to 3 pick
     * one phase. The 0xff default matches none of them, so power stays 0.
     */
    public int mLineFlag;
    /**
     * Hour offset for the saved area, sent with the energy request. queryInstantaneous shifts its
     * end time by a separate offset from subTimezone.
     */
    public float mTimezone;
    public static final String DEVICEID = "plugrealtimemainactivity";
    private RotateAnimation rotateAnimation;
    private Bitmap mPointBitmap;
    private ImageView mPointView;
    /**
     * Target angle of the last pointer animation, used as the start of the next one so the needle
     * moves on from where it stopped. It holds the value before animPlay clamps it.
     */
    private float mStartDegrees = 0;
    private SettingsStore mSharePreferenceUtil;
    /**
     * Rolling window of plotted values, capped at 30 by setInstantaneousData, with index 0 the
     * oldest.
     */
    private List<Double> mInstantaneousBuf;
    /**
     * True until the initial energy request ends in success or failure. While true, pushed samples
     * update the text and pointer but are not added to the chart buffer.
     */
    private boolean mGetingInstantaneousFlag = true;
    int power;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_plug_realtime_main_activity);
        mContext = this.getContext();
        mowonsdkutil = new DeviceCommander(this);

        mSharePreferenceUtil = new SettingsStore(this
                .getContext(), "owon_info");
        mSocketAPI = new SocketApi();
        Intent intent = getIntent();
        mIEEE = intent.getStringExtra("ieee");
        mEP = intent.getIntExtra("ep", 0);
        // 65535 is the fallback when no type extra is present. It matches none of the type
        // branches in getMessage, so the power shown stays 0.
        mDeviceType = intent.getIntExtra("deviceType", 65535);
        mLineFlag = intent.getIntExtra("flag", 0xff);

        String areaString = mSharePreferenceUtil.getArea();
        mTimezone = TimeUtil.getTimeZoneOffsetHours(areaString);
        // Views must be bound before the chart and pointer are set up, because both init methods
        // use them.
        findView();
        initLineChart();
        initCircle();

        // The buffer must exist before the request is sent, because the success callback writes
        // into it.
        mInstantaneousBuf = new ArrayList<>();
        queryInstantaneous();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void findView() {
        findViewById(R.id.left_iv).setOnClickListener(this);
        mFirstTabBtn = findViewById(R.id.first_tab_btn);
        mSecondTabBtn = findViewById(R.id.second_tab_btn);
        mFirstTabBtn.setOnClickListener(this);
        mSecondTabBtn.setOnClickListener(this);
        mFirstTabBtn.setText(getResources().getString(R.string.realtime_btn_text));
        mSecondTabBtn.setText(getResources().getString(R.string.history_btn_text));
        mFirstTabBtn.setSelected(true);
        mReallyTimeInstantaneous = findViewById(R.id.reallytime_instantaneous);
        mLineChart = findViewById(R.id.history_detail_view);
        mPointView = findViewById(R.id.pointer_data1);
        mKWTv = findViewById(R.id.kw_tv);
    }

    /**
     * Loads the pointer bitmap and applies a 1 ms rotation about the image centre with fillAfter
     * set, so the needle starts at rest at 0 degrees.
     */
    private void initCircle() {
        mPointBitmap = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.point)).getBitmap();
        mPointView.setImageBitmap(mPointBitmap);

        rotateAnimation = new RotateAnimation(0, -0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1);
        mPointView.startAnimation(rotateAnimation);
    }

    public void animPlay(float fromDegrees, float toDegrees) {
        // 记录新的角度
        mStartDegrees = toDegrees;
        // The pointer bitmap is cleared and loaded again before each animation, and the reference
        // is dropped once the animation starts.
        mPointView.setImageBitmap(null);
        mPointBitmap = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.point)).getBitmap();
        mPointView.setImageBitmap(mPointBitmap);
        // 判断并恢复
        if (fromDegrees > 180 || fromDegrees < 0)
            fromDegrees = 0;
        if (toDegrees > 180 || toDegrees < 0)
            toDegrees = 0;
        rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // 记录动画播放完成位置
        rotateAnimation.setFillAfter(true);
        // Duration is one second per full turn, so moving from 0 to 90 degrees takes 250 ms. Equal
        // start and end angles give 0 ms.
        float angle = toDegrees - fromDegrees;
        if (angle < 0)
            angle = -angle;
        rotateAnimation.setDuration((long) (angle / 360 * 1000));
        mPointView.setAnimation(rotateAnimation);
        rotateAnimation.startNow();
        rotateAnimation = null;
        mPointBitmap = null;
    }

    /**
     * Touch stays on so the marker view can show a tapped value, while drag and zoom are off. The
     * x axis is hidden because x values are only sample indices.
     */
    private void initLineChart() {
        mLineChart.setDrawGridBackground(false);
        mLineChart.getDescription().setEnabled(false);

        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.setPinchZoom(false);
        PowerMarkerView mv = new PowerMarkerView(this, R.layout.custom_marker_view);
        mLineChart.setMarker(mv);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setEnabled(false);
        //设置Y轴
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setAxisLineColor(Color.WHITE);

        leftAxis.setAxisLineWidth(2.0f);
        leftAxis.setGridLineWidth(2.0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextSize(10.0f);
        leftAxis.setGridColor(Color.WHITE);

        YAxis axisRight = mLineChart.getAxisRight();
        axisRight.setEnabled(false);
        //设置动画
        mLineChart.animateX(2500);

        Legend mLegend = mLineChart.getLegend();     //设置比例图标示，就是那个一组y的value的
        mLegend.setEnabled(false);
    }

    /**
     * Sends one energy request covering the hour before now, with a progress dialog shown and the
     * kW label hidden until a successful reply arrives.
     */
    private void queryInstantaneous() {
        showMyDialog();
        mKWTv.setVisibility(View.GONE);
        String timeString = mSharePreferenceUtil.getArea();
        float timezoneOffset = subTimezone(timeString);
        Calendar calendar = Calendar.getInstance();
        // Builds epoch seconds from the local calendar fields, then subtracts the area's offset in
        // seconds. For example, an area at +5.5 hours subtracts 19800.
        long endDate = (long) (TimeUtil.fieldsToEpochSeconds(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND))
                - Math.round(timezoneOffset * 3600));
        String postData = null;
        try {
            // The window runs from endDate - 3600 to endDate, so each returned value covers part
            // of the last hour.
            postData = mSocketAPI.buildEnergyRequest(
                    mSharePreferenceUtil.getLoginUser(), mSharePreferenceUtil.getLoginPass(),
                    mIEEE, mEP, mTimezone, endDate - 3600, endDate, mLineFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every outcome closes the dialog and clears mGetingInstantaneousFlag, so live samples
        // start reaching the chart even if this request fails.
        ApiClient.postJson(mContext, "EnergyServlet",
                postData, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                disMissMyDialog();
                mGetingInstantaneousFlag = false;
                if (statusCode == 200) {
                    mKWTv.setVisibility(View.VISIBLE);
                    // Each value in the reply is passed through setInstantaneousData in order, so
                    // only the last 30 stay plotted.
                    double[] curData = resolvePowerBean(response.toString());
                    for (int i = 0; i < curData.length; i++) {
                        setInstantaneousData(curData[i]);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                disMissMyDialog();
                mGetingInstantaneousFlag = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                disMissMyDialog();
                mGetingInstantaneousFlag = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                disMissMyDialog();
                mGetingInstantaneousFlag = false;
            }

        });
    }

    /**
     * Appends until 30 values are held, then shifts each one left by one and writes the new value
     * at index 29. For example, [v0..v29] plus x becomes [v1..v29, x]. Every call redraws the
     * chart.
     */
    private void setInstantaneousData(double value) {
        if (mInstantaneousBuf.size() >= 30) {
            for (int i = 0; i < mInstantaneousBuf.size(); i++) {
                if (i == 29) {
                    mInstantaneousBuf.set(i, value);
                } else {
                    mInstantaneousBuf.set(i, mInstantaneousBuf.get(i + 1));
                }
            }
        } else {
            mInstantaneousBuf.add(value);
        }
        setData(mInstantaneousBuf);
    }

    /**
     * Maps the list to entries whose x is the list index, reusing the chart's first data set when
     * one exists and otherwise creating a new one with orange line, circle and fill.
     */
    private void setData(List<Double> currentDatas) {
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < currentDatas.size(); i++) {
            // Each double is narrowed to float by way of its string form.
            String value = String.valueOf(currentDatas.get(i));
            float data = Float.valueOf(value);
            values.add(new Entry(i, data));
        }

        LineDataSet set1;
        // Replacing the values of the existing set and notifying both the data and the chart
        // redraws without restyling the set. The first call instead creates and attaches the set.
        if (mLineChart.getData() != null &&
                ((LineData) mLineChart.getData()).getDataSetCount() > 0) {
            set1 = (LineDataSet) ((LineData) mLineChart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            ((LineData) mLineChart.getData()).notifyDataChanged();
            mLineChart.notifyDataSetChanged();
            mLineChart.invalidate();
        } else {
            set1 = new LineDataSet(values, "");

            set1.setDrawIcons(false);
            set1.setColor(getResources().getColor(R.color.orange));
            set1.setCircleColor(getResources().getColor(R.color.orange));
            set1.setFillColor(getResources().getColor(R.color.orange));
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setDrawValues(false);
            set1.setDrawFilled(true);
            set1.setHighlightEnabled(true);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);
            mLineChart.setData(data);
        }
    }

    @Override
    public void getMessage(ResponseBean arg0) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.first_tab_btn:
                if (mFirstTabBtn.isSelected()) {
                }
                break;
            case R.id.second_tab_btn:
                if (mSecondTabBtn.isSelected()) {
                } else {
                    Intent Energy = new Intent(mContext, PlugHistoryMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ieee", mIEEE);
                    bundle.putInt("ep", mEP);
                    bundle.putInt("deviceType", mDeviceType);
                    bundle.putInt("flag", mLineFlag);
                    Energy.putExtras(bundle);
                    startActivity(Energy);
                }
                break;
            default:
                break;
        }
    }

    // device types: 9 smart plug, 65361 track plug, 13 CT plug, 81 three-phase plug
    @Override
    public void getMessage(int sequence, BaseBean baseBean) {
        // Stays 0 when no branch below sets it, so unmatched device types or line flags report 0
        // kW.
        double powerValue = 0;
        super.getMessage(sequence, baseBean);
        // A null bean means the message carried no data, and the sequence number is treated as a
        // result code. Only codes from 40001 to 40999 reach doError.
        if (baseBean == null) {
            // error codes; 40006 (no record) is not reported
            if (sequence >= 40001
                    && sequence <= 40999) {
                if (sequence != 40006) {
                    doError(sequence);
                }
            }
        } else {
            switch (sequence) {
                case 1123:
                case 50008: {
                    // Sequences 1123 and 50008 both carry a smart-plug power bean. It is saved
                    // through DeviceSyncManager first, so the database query below reads the
                    // updated value.
                    z_UpdateSmartPlugPowerBean smartPlugPowerBean = (z_UpdateSmartPlugPowerBean) baseBean;
                    DeviceSyncManager.getInstance().updateSmartPlugPower(smartPlugPowerBean, this);
                    DeviceDatabase deviceDb = DeviceDatabase.getInstance(this);
                    if (mDeviceType == 9) {
                        powerValue = deviceDb.querySmartPlugPower(mIEEE, mEP);
                    } else if (mDeviceType == 65361) {
                        powerValue = deviceDb.queryTrackPlugPower(mIEEE, mEP);
                    } else if (mDeviceType == 13) {
                        powerValue = deviceDb.queryCtPlugPower(mIEEE, mEP);
                    } else if (mDeviceType == 81) {
                        // Type 81 leaves the switch here without updating the display, because
                        // three-phase power is handled under sequence 1141.
                        break;
                    }
                    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    long endDate = TimeUtil.fieldsToEpochSeconds(
                            c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH),
                            c.get(Calendar.DAY_OF_MONTH),
                            c.get(Calendar.HOUR_OF_DAY),
                            c.get(Calendar.MINUTE),
                            c.get(Calendar.SECOND));
                    RealtimeBean realtimeBean = new RealtimeBean();
                    realtimeBean.setResult(true);
                    realtimeBean.setSequence(1026);
                    realtimeBean.setDescription("");
                    realtimeBean.setPower(powerValue);
                    realtimeBean.setTime(endDate);

                    mReallyTimeInstantaneous.setText(String.valueOf(powerValue) + " kW");
                    // The gauge maps 7.5 degrees per kW, so 2 kW turns the pointer to 15 degrees.
                    // The text here prints the raw double.
                    float nextCount = (float) (7.5 * powerValue);
                    animPlay(mStartDegrees, nextCount);

                    // Live samples join the chart only after the initial request has finished, so
                    // they follow the fetched values in the buffer.
                    if (!mGetingInstantaneousFlag) {
                        setInstantaneousData(powerValue);
                    }
                    break;
                }
                case 50005: {
                    // Switch-state update. Only an "off" state changes the display, forcing a zero
                    // reading. An "on" state waits for the next power message.
                    z_UpdateSwitchgearBean bean = (z_UpdateSwitchgearBean) baseBean;
                    DeviceSyncManager.getInstance().updateSwitchgear(bean, this);
                    DeviceDatabase database = DeviceDatabase.getInstance(this);
                    String onOff = "";
                    if (mDeviceType == 9) {
                        onOff = database.querySmartPlugSwitchgear(mIEEE, mEP);

                    } else if (mDeviceType == 65361) {
                        onOff = database.queryTrackPlugSwitchgear(mIEEE, mEP);
                    } else if (mDeviceType == 13) {
                        // CT plugs (type 13) have no switch state to read here, so the update
                        // stops after it is saved.
                        break;
                    } else if (mDeviceType == 81) {
                        onOff = database.queryThreePhasePlugSwitchgear(mIEEE, mEP);
                    }

                    // onOff stays empty for types not listed above, so nothing is shown for them.
                    if (onOff.equals("off")) {
                        powerValue = 0;
                        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        long endDate = TimeUtil.fieldsToEpochSeconds(
                                c.get(Calendar.YEAR),
                                c.get(Calendar.MONTH),
                                c.get(Calendar.DAY_OF_MONTH),
                                c.get(Calendar.HOUR_OF_DAY),
                                c.get(Calendar.MINUTE),
                                c.get(Calendar.SECOND));
                        RealtimeBean realtimeBean = new RealtimeBean();
                        realtimeBean.setResult(true);
                        realtimeBean.setSequence(1026);
                        realtimeBean.setDescription("");
                        realtimeBean.setPower(powerValue);
                        realtimeBean.setTime(endDate);

                        mReallyTimeInstantaneous.setText(String.valueOf(powerValue) + " kW");
                        float nextCount = 0;
                        animPlay(mStartDegrees, nextCount);

                        if (!mGetingInstantaneousFlag) {
                            setInstantaneousData(powerValue);
                        }
                    }
                    break;
                }
                case 1141: {
                    z_UpdateThreePhasePowerBean bean1 = (z_UpdateThreePhasePowerBean) baseBean;
                    DeviceSyncManager.getInstance().updateThreePhasePower(bean1, mContext);
                    DeviceDatabase deviceDb1 = DeviceDatabase.getInstance(this);
                    if (mDeviceType == 81) {
                        // Reads the per-phase instantaneous powers stored for this three-phase
                        // device. They are only consulted when the device type is 81.
                        z_ThreePhaseSmartPlugBean bean2 = (z_ThreePhaseSmartPlugBean) deviceDb1.queryThreePhasePlug(mIEEE, mEP).getDeviceParameter();
                        if (mLineFlag == 0) {
                            double onePowerValue = bean2.getInspowerone();
                            double twoPowerValue = bean2.getInspowertwo();
                            double treePowerValue = bean2.getInspowerthree();
                            // Sums the three phases and divides by 1000. For example, 1200 + 800 +
                            // 500 gives 2.5, shown as 2.500 kW with the pointer at 18.75 degrees.
                            powerValue = (treePowerValue + (onePowerValue + twoPowerValue)) / 1000;
                        } else if (mLineFlag == 1) {
                            double onePowerValue = bean2.getInspowerone();
                            powerValue = onePowerValue / 1000;
                        } else if (mLineFlag == 2) {
                            double twoPowerValue = bean2.getInspowertwo();
                            powerValue = twoPowerValue / 1000;
                        } else if (mLineFlag == 3) {
                            double treePowerValue = bean2.getInspowerthree();
                            powerValue = treePowerValue / 1000;
                        }
                    }
                    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    long endDate = TimeUtil.fieldsToEpochSeconds(
                            c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH),
                            c.get(Calendar.DAY_OF_MONTH),
                            c.get(Calendar.HOUR_OF_DAY),
                            c.get(Calendar.MINUTE),
                            c.get(Calendar.SECOND));
                    RealtimeBean realtimeBean = new RealtimeBean();
                    realtimeBean.setResult(true);
                    realtimeBean.setSequence(1026);
                    realtimeBean.setDescription("");
                    realtimeBean.setPower(powerValue);
                    realtimeBean.setTime(endDate);

                    // Formatted to three decimals, unlike the raw double shown by the smart-plug
                    // branch.
                    mReallyTimeInstantaneous.setText(String.format("%.3f", powerValue) + " kW");
                    float nextCount = (float) (7.5 * powerValue);
                    animPlay(mStartDegrees, nextCount);

                    if (!mGetingInstantaneousFlag) {
                        setInstantaneousData(powerValue);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 解析实时用电数据
     *
     * @param powerstring json数据
     * @return 功率值
     */
    public static double[] resolvePowerBean(String powerstring) {
        // Returns an empty array when the string is null, when result is false or missing, or when
        // parsing fails before the energy array is sized. Otherwise it returns one "active" value
        // per array element.
        double[] curData = new double[0];
        if (powerstring != null) {
            JSONTokener parser = new JSONTokener(powerstring);
            JSONObject powerBean;
            try {
                powerBean = (JSONObject) parser.nextValue();
                boolean result = powerBean.optBoolean("result");
                if (result) {
                    JSONObject responseObject = powerBean.getJSONObject("response");
                    JSONArray curArray = responseObject.getJSONArray("energy");
                    // The array is sized before the loop, so if element i fails to parse, earlier
                    // values are kept and the rest stay 0.
                    curData = new double[curArray.length()];
                    for (int i = 0; i < curArray.length(); i++) {
                        JSONObject cur = curArray.getJSONObject(i);
                        double value = cur.getDouble("active");
                        curData[i] = value;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return curData;
    }

    /**
     * Converts the area's time zone into signed fractional hours. For example, -3:30 gives
     * hourOffset 3 and minOffset 30, so the result is -3.0 - 0.5 = -3.5, while +5:45 gives 5 +
     * 0.75 = 5.75. An unknown zone id resolves to GMT and returns 0.
     */
    private float subTimezone(String mTime) {
        Calendar r = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(mTime);
        // The offset is taken at the current instant, so daylight saving time in effect now is
        // included.
        int timeOffset = tz.getOffset(r.getTimeInMillis());
        int absTimeOffset = Math.abs(timeOffset);
        int hourOffset = absTimeOffset / (1000 * 60 * 60);
        int minOffset = absTimeOffset / (1000 * 60) % 60;
        float gmt;
        if (timeOffset < 0) {
            // The hour part is parsed with its sign, then the minute fraction is moved in the same
            // direction, so negative offsets grow more negative.
            gmt = Float.valueOf("-" + String.valueOf(hourOffset) + ".0");
            gmt -= (float) (minOffset / 60.0);
        } else {
            gmt = Float.valueOf(String.valueOf(hourOffset) + ".0");
            gmt += (float) (minOffset / 60.0);
        }
        return gmt;
    }

}
