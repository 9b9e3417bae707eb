/*
 * Loads the saved login credentials and a set of default record filters, then posts two JSON
 * requests to the security record servlet. The SocketApi builds each request body, and ApiClient
 * sends it asynchronously. One request is built from the credentials alone. The other adds paging,
 * time-range and status filter values. Each success callback only logs the status code and
 * response body, so the screen shows no data from either reply.
 */
package com.app.owon.security.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.socket.api.SocketApi;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import owon.sdk.entity.ResponseBean;
import owon.sdk.http.ApiClient;
import owon.sdk.util.SettingsStore;

public class LogsActivity extends BaseActionBarActivity implements View.OnClickListener {
    public static final String DEVICEID                = "Logs";

    private String             mUser;
    private String             mPass;
    private String             mIeees;
    private long               mSUTC;
    private long               mEUTC;
    private int                mAlarm;
    private int                mStatus;
    private int                mZoneType;
    private int                mAStatus;
    private int                mActive;
    private int                mPage;

    private SettingsStore      mSharePreferenceUtil;

    private SocketApi          mSocketAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.record_list), false);
        setLeftImageButton(false, this);
        findView();

        // Both objects must exist before initData and the request calls: initData reads the
        // credentials from the store, and the request builders run on mSocketAPI.
        mSocketAPI = new SocketApi();
        mSharePreferenceUtil = new SettingsStore(LogsActivity.this, "owon_info");
        initData();
        // The calls share one try block. If building the first request throws JSONException, the
        // calls after it are skipped.
        try {
            getIeees();
            getLogs();
            getArms();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Start and end UTC of 0 are the same values the action list stores when its time range is
     * cleared. Paging here starts at 1.
     */
    private void initData() {
        mUser = mSharePreferenceUtil.getLoginUser();
        mPass = mSharePreferenceUtil.getLoginPass();
        mIeees = "";
        mSUTC = 0l;
        mEUTC = 0l;
        mAlarm = 0;
        mStatus = 0;
        mZoneType = 0;
        mAStatus = 0;
        mActive = 0;
        mPage = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void findView() {
    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.z_security_record_list_layout_content, null);
    }

    public void getIeees() throws JSONException {
        // Only the login user and password go into this request. The filter fields set in initData
        // are not passed.
        String message = mSocketAPI.buildLogDeviceRequest(mUser, mPass);
        // Only the JSONObject success callback is overridden. A successful reply is logged at
        // error level and is not stored or shown.
        ApiClient.postJson(this, "servlet/SecurityRecordServlet", message, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("LogsActivity", statusCode + "");
                Log.e("LogsActivity", response.toString());
            }
        });
    }

    public void getLogs() {

    }

    public void getArms() throws JSONException {
        // mPage is 1 here, and the time range and status values are the zeros set by initData.
        String message = mSocketAPI.buildActionRecordRequest(mUser, mPass, 2, mPage, 50, mSUTC, mEUTC,
                                      mActive, mAStatus);
        ApiClient.postJson(this, "servlet/SecurityRecordServlet", message, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("LogsActivity", statusCode + "");
                Log.e("LogsActivity", response.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getMessage(ResponseBean Bean) {

    }
}
