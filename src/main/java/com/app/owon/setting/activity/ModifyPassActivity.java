/*
 * Lets the user change the login password and then carries the new password over to the video
 * account. The save button runs startSave, which checks the three fields against the stored login
 * password and local rules, sends the change through mowonsdkutil, and shows a saving dialog
 * handed a 20000 value and mHandler. The answer comes back to getMessage under code 1197; on
 * success the new password is stored in SettingsStore and given to the shared TCP client, then
 * checkAccount and, when the account already exists, changePassword post to the video API server.
 * Error codes between 40001 and 40999 reach doError through mHandler, and code 40016 offers a
 * retry that reruns startSave.
 */
package com.app.owon.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.app.FIBERSERV.R;
import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.wholeallyVideo.http.HttpUtil;
import com.app.owon.wholeallyVideo.http.RequestBuilder;
import com.app.owon.widget.ConfirmDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import owon.sdk.core.CommandChannel;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.NetworkModifyPasswordBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.NameValidator;
import owon.sdk.util.SettingsStore;

/**
 * 修改管理员密码页面
 */
public class ModifyPassActivity extends WizardActionBarActivity implements View.OnClickListener {
    private EditText mNPasswordET;
    private EditText mCPasswordET;
    private EditText mOPasswordET;
    private Button mSaveBtn;
    private SettingsStore mSharePreferenceUtil;
    private DeviceDatabase dbDeviceDBManager;
    private ConfirmDialog dialog;
    /**
     * Forwards only codes 40001 through 40999 inclusive to doError and ignores every other
     * message; this is the handler passed to showMyDialog in startSave.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= 40001 && msg.what <= 40999)
                doError(msg.what);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and released in onDestroy; startSave and the 1197 answer both depend on it.
        mowonsdkutil = new DeviceCommander(this);
        FontUtil.applyFont((ViewGroup) this.getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        // The "owon_info" store holds the current login password that startSave checks against,
        // plus the user name and video API server used by the HTTP calls.
        mSharePreferenceUtil = new SettingsStore(this, "owon_info");

        dbDeviceDBManager = DeviceDatabase.getInstance(this);
        dbDeviceDBManager.openDatabase();
        dbDeviceDBManager.closeDatabase();
        initData();
        initView();
    }

    @Override
    public View setMainContainer() {
        View mainView = getLayoutInflater().inflate(R.layout.modifypass_layout, null);
        setActionBarTitle(R.string.text_modifypass);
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
        mowonsdkutil.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initData() {
    }


    /**
     * startSave reads these three fields, so this must run before the save button can be pressed.
     */
    private void initView() {
        mNPasswordET = (EditText) findViewById(R.id.modify_new_pass);
        mCPasswordET = (EditText) findViewById(R.id.modify_confirm_pass);
        mOPasswordET = (EditText) findViewById(R.id.modify_original_pass);
        mSaveBtn = (Button) findViewById(R.id.modify_save_btn);
        mSaveBtn.setOnClickListener(this);
        mSaveBtn.setEnabled(true);
    }


    @Override
    public void getMessage(ResponseBean message) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_save_btn:
                startSave();
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first failure toasts its message and returns: original
     * not empty and equal to the stored password, new at least 6 characters, confirmation equal to
     * new, new different from original, then NameValidator.isValidPassword. For example, original
     * "abc123" and new "abc12" stop at the length check (5 < 6) before the confirmation is
     * compared.
     */
    public void startSave() {
        String oPass = mOPasswordET.getText().toString();
        String cPass = mCPasswordET.getText().toString();
        String nPass = mNPasswordET.getText().toString();
        if (NameValidator.isEmpty(oPass) || !oPass.equals(mSharePreferenceUtil.getLoginPass())) {
            toastMsg(R.string.modify_pass_msg1);
            return;
        }

        if (NameValidator.isEmpty(nPass) || nPass.length() < 6) {
            toastMsg(R.string.auto_login_msg8);
            return;
        }

        if (!cPass.equals(nPass)) {
            toastMsg(R.string.auto_login_msg10);
            return;
        }
        if (oPass.equals(nPass)) {
            toastMsg(R.string.auto_login_msg14);
            return;
        }
        if (!NameValidator.isValidPassword(nPass)) {
            toastMsg(R.string.password_regex_string);
            return;
        }
        mSharePreferenceUtil.getMac();
        mSharePreferenceUtil.getLoginUser();
        // The result arrives later and asynchronously in getMessage under code 1197, not as a
        // return value.
        mowonsdkutil.changePassword(this.getContext(), oPass, nPass);
        showMyDialog(R.string.saving, 20000, mHandler);
    }

    /**
     * Builds a two-button dialog from one to three string resource ids; an array of any other
     * length leaves the message unset. Retry calls startSave, which reads the fields again, so
     * anything typed since then is what gets sent.
     */
    private void showRetryDialog(int[] res) {
        // Only one dialog is kept in the dialog field, so the old one is closed before it is
        // replaced.
        dialogDismiss();
        dialog = new ConfirmDialog(this.getContext());
        if (res.length == 1) {
            dialog.setMessage(this.getContext(), getString(res[0]));
        } else if (res.length == 2) {
            dialog.setMessage(this.getContext(), getString(res[0]), getString(res[1]));
        } else if (res.length == 3) {
            dialog.setMessage(this.getContext(), getString(res[0]), getString(res[1]), getString(res[2]));
        }
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSave();
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Uses the same message rules as showRetryDialog but shows a single Done button that only
     * closes the dialog.
     */
    private void showConfirmDialog(int[] res) {
        dialogDismiss();
        dialog = new ConfirmDialog(this.getContext());
        if (res.length == 1) {
            dialog.setMessage(this.getContext(), getString(res[0]));
        } else if (res.length == 2) {
            dialog.setMessage(this.getContext(), getString(res[0]), getString(res[1]));
        } else if (res.length == 3) {
            dialog.setMessage(this.getContext(), getString(res[0]), getString(res[1]), getString(res[2]));
        }
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setSingleButton();
        dialog.show();
    }

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void doError(int errorCode) {
        // The saving dialog closes for every code, including codes the switch ignores.
        disMissMyDialog();
        switch (errorCode) {
            case 40016://超时
                showRetryDialog(new int[]{R.string.auto_config_err6, R.string.auto_config_err6_msg1});
                break;
        }
    }


    public void toastMsg(String message) {
        ToastUtil.show(getContext(), message);
    }

    public void toastMsg(int resId) {
        ToastUtil.show(getContext(), resId);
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
            case 1197:
                // This cast relies on code 1197 always carrying a NetworkModifyPasswordBean.
                NetworkModifyPasswordBean networkModifyPasswordBean = (NetworkModifyPasswordBean) mBaseBean;
                disMissMyDialog();
                if (networkModifyPasswordBean.isResult()) {
                    // The new password is read from the field again at the moment the answer
                    // arrives, not from a copy saved when the request was sent.
                    mSharePreferenceUtil.setLoginPass(mNPasswordET.getText().toString());
                    CommandChannel.tcpClient.setPassword(mNPasswordET.getText().toString());
                    showConfirmDialog(new int[]{R.string.modify_pass_msg2});
                    // The camera account takes the new password too.
                    try {
                        checkAccount();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An error type of 0 gives a three-line message. Any other value gives two
                    // lines ending with modify_pass_msg1, the same text startSave shows for a
                    // wrong original password.
                    int[] res = networkModifyPasswordBean.getErrType() == 0 ? new int[]{R.string.modify_pass_msg3, R.string.auto_login_err2_msg2, R.string.auto_config_err1_msg2} : new int[]{R.string.modify_pass_msg3, R.string.modify_pass_msg1};

                    showRetryDialog(res);
                }
                break;
        }
    }

    /**
     * Posts an account check for the login user to the video API server. A ret of 0 shows the
     * success dialog again. Any other ret leads to a password change only when msg is exactly
     * "'account' already exists"; other answers and other statuses show nothing.
     */
    private void checkAccount() throws JSONException {
        RequestBuilder builder = new RequestBuilder();
        String json = builder.buildCheckAccount(mSharePreferenceUtil.getLoginUser() + "@vendor.example");
        HttpUtil.postJson(getApplicationContext(), mSharePreferenceUtil.getVideoApiServer() + "openapi/account/check_account", json, new com.loopj.android.http.JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                if (statusCode == 200) {
                    JSONTokener jsonParser = null;
                    int ret = 0;
                    String msg = null;
                    jsonParser = new JSONTokener(response.toString());
                    JSONObject countJson = null;
                    try {
                        countJson = (JSONObject) jsonParser.nextValue();
                        ret = countJson.getInt("ret");
                        msg = countJson.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (ret == 0) {
                        showConfirmDialog(new int[]{R.string.modify_pass_msg2});
                    } else {
                        if (msg.equals("'account' already exists")) {
                            try {
                                // By this point getMessage has already stored the new password, so
                                // the stored login password sent here is the new one.
                                changePassword(mSharePreferenceUtil.getLoginUser(), mSharePreferenceUtil.getLoginPass());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the user and password to the ret_pwd endpoint. Only a ret of 0 shows the success
     * dialog; every other outcome is silent.
     */
    private void changePassword(String user, String pass) throws JSONException {
        RequestBuilder builder = new RequestBuilder();
        String json = builder.buildChangePassword(user, pass);
        HttpUtil.postJson(getApplicationContext(), mSharePreferenceUtil.getVideoApiServer() + "openapi/account/ret_pwd", json, new com.loopj.android.http.JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                if (statusCode == 200) {
                    JSONTokener jsonParser = null;
                    int ret = 0;
                    String msg = null;
                    jsonParser = new JSONTokener(response.toString());
                    JSONObject countJson = null;
                    try {
                        countJson = (JSONObject) jsonParser.nextValue();
                        ret = countJson.getInt("ret");
                        msg = countJson.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (ret == 0) {
                        showConfirmDialog(new int[]{R.string.modify_pass_msg2});
                    }
                }
            }
        });
    }
}
