/*
 * Builds a request for one endpoint's power over the last 24 hours from the intent's extras and
 * the stored login, posts it, and redraws the chart from the reply. onCreate reads the extras and
 * sets up mLineChart before queryHistory runs, since the success callback writes into that chart.
 * The progress dialog opened before the post is closed by whichever callback answers, success or
 * failure. The back icon and the real-time tab both finish the activity.
 */
package com.app.owon.energy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActivity;
import com.app.owon.util.TimeUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.socket.api.SocketApi;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import owon.sdk.entity.ResponseBean;
import owon.sdk.http.ApiClient;
import owon.sdk.util.SettingsStore;

/**
 * History tab of a plug endpoint: the power of its line (extra "flag") over the last 24 hours,
 * read from the cloud's EnergyServlet and drawn as a line chart. The real-time tab goes back to
 * PlugRealTimeMainActivity, which opened this screen.
 */
public class PlugHistoryMainActivity extends BaseActivity implements View.OnClickListener {

    private LineChart mLineChart;
    private String mIEEE;
    private int mEP;
    private int mLineFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_plug_history_main_activity);
        Intent intent = getIntent();
        mIEEE = intent.getStringExtra("ieee");
        mEP = intent.getIntExtra("ep", 0);
        // Defaults to 0xff when the caller passes no flag, and the value goes unchanged into the
        // energy request.
        mLineFlag = intent.getIntExtra("flag", 0xff);

        findViewById(R.id.left_iv).setOnClickListener(this);
        TextView firstTab = (TextView) findViewById(R.id.first_tab_btn);
        TextView secondTab = (TextView) findViewById(R.id.second_tab_btn);
        firstTab.setText(R.string.realtime_btn_text);
        secondTab.setText(R.string.history_btn_text);
        firstTab.setOnClickListener(this);
        // Only the second tab is marked selected because this screen is the history tab; the first
        // tab's click closes this screen rather than opening another one.
        secondTab.setSelected(true);
        mLineChart = (LineChart) findViewById(R.id.history_chart);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getAxisLeft().setTextColor(Color.WHITE);
        // The x values are only sample indexes, as the response handler builds them, so an x axis
        // would carry no times.
        mLineChart.getXAxis().setEnabled(false);
        queryHistory();
    }

    private void queryHistory() {
        SettingsStore settings = new SettingsStore(this, "owon_info");
        // The window ends at the current time in UTC, taken field by field and turned into epoch
        // seconds by TimeUtil.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long endDate = TimeUtil.fieldsToEpochSeconds(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        String postData;
        try {
            // The window covers the 86400 seconds before endDate, and the zone offset comes from
            // the stored area. If the request cannot be built, the method returns before the
            // dialog opens, so no dialog is left showing.
            postData = new SocketApi().buildEnergyRequest(settings.getLoginUser(), settings.getLoginPass(), mIEEE, mEP,
                    TimeUtil.getTimeZoneOffsetHours(settings.getArea()), endDate - 24 * 3600, endDate, mLineFlag);
        } catch (JSONException e) {
            return;
        }
        showMyDialog();
        ApiClient.postJson(this, "EnergyServlet", postData, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                disMissMyDialog();
                // Each value becomes a point at its index: history [3.0, 5.5] gives (0, 3.0) and
                // (1, 5.5). An empty array gives a set with no points.
                double[] history = PlugRealTimeMainActivity.resolvePowerBean(response.toString());
                ArrayList<Entry> values = new ArrayList<>();
                for (int i = 0; i < history.length; i++) {
                    values.add(new Entry(i, (float) history[i]));
                }
                LineDataSet set = new LineDataSet(values, "");
                set.setColor(getResources().getColor(R.color.orange));
                set.setDrawValues(false);
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set);
                // setData replaces any earlier data, and invalidate makes the chart redraw with
                // it.
                mLineChart.setData(new LineData(dataSets));
                mLineChart.invalidate();
            }

            // Each failure overload only closes the dialog, and the chart keeps whatever it showed
            // before.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMissMyDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                disMissMyDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                disMissMyDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
            // The real-time tab returns to the screen below this one by finishing, the same as the
            // back icon.
            case R.id.first_tab_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getMessage(ResponseBean bean) {

    }
}
