/*
 * Lets the user view and edit a monthly budget for power, cost and CO2. setMainContainer inflates
 * the form, binds the three fields, creates the DeviceCommander and queries the stored budget; the
 * save button sends the three trimmed field strings with setBudget. Replies arrive in getMessage,
 * which for 1038 copies the values into fields and for 1036 picks a success or failure code, then
 * hands off to mHandler, which fills the form or shows a toast.
 */
package com.app.owon.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.socket.api.SocketApi;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_BudgetMonthBean;
import owon.sdk.util.DeviceCommander;

public class BudgetSettingActivity extends BaseActionBarActivity {


    private EditText power_text;
    private EditText cost_text;
    private EditText co2_text;


    private double mPower = 0;
    private double mCost = 0;
    private double mCo2 = 0;

    private SocketApi mSocketAPI;

    private View mMainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtil.applyFont(
                (ViewGroup) this.getWindow().getDecorView(), this,
                "fonts/Kelson Sans Regular.ttf");
    }

    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(this).inflate(R.layout.z_setup_budget_layout, null);
        setActionBarTitle(getResources().getText(R.string.text_set_budget).toString());

        // The text is sent as typed after trimming; nothing here parses or checks it, so an empty
        // field is sent as an empty string.
        setActionBarRightButton(getResources().getString(R.string.text_save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String power = power_text.getText().toString().trim();
                String cost = cost_text.getText().toString().trim();
                String co2 = co2_text.getText().toString().trim();
                mowonsdkutil.setBudget(power, cost, co2);
            }
        });

        findView(mMainView);
        // Created before initDialog, which queries the budget through it; the save listener reads
        // it only when clicked, after this line has run.
        mowonsdkutil = new DeviceCommander(this);
        initDialog();
        return mMainView;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void findView(View view) {
        power_text = (EditText) view.findViewById(R.id.power);
        cost_text = (EditText) view.findViewById(R.id.cost);
        co2_text = (EditText) view.findViewById(R.id.co2);
    }


    private void initDialog() {
        mSocketAPI = new SocketApi();
        // The query's answer comes back to getMessage as msgid 1038 and fills the form.
        mowonsdkutil.queryBudget();
    }

    /**
     * Runs the toasts and field updates on the thread that built the activity; getMessage only
     * posts message codes here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10010:
                    ToastUtil.show(BudgetSettingActivity.this, R.string.msg_success);
                    break;
                case 10011:
                    ToastUtil.show(BudgetSettingActivity.this, (String) msg.obj);
                    break;
                case 1036:
                    ToastUtil.show(BudgetSettingActivity.this, R.string.text_setup_success);
                    break;
                case 20012:
                    ToastUtil.show(BudgetSettingActivity.this, R.string.text_setup_fail);
                    break;
                case 10001:
                    ToastUtil.show(BudgetSettingActivity.this, R.string.server_error);
                    break;
                case 10041:
                    ToastUtil.show(BudgetSettingActivity.this, R.string.network_error);
                    break;
                case 10031:
                    ToastUtil.show(BudgetSettingActivity.this, R.string.application_error);
                    break;
                case 1038:
                    setData();
                    break;
            }
        }

        ;
    };

    /**
     * Shows each double in Java's default form, so 12.5 becomes "12.5" and an unset 0 becomes
     * "0.0".
     */
    private void setData() {
        power_text.setText(String.valueOf(mPower).toString());
        cost_text.setText(String.valueOf(mCost).toString());
        co2_text.setText(String.valueOf(mCo2).toString());
    }

    //获取单条消息
    @Override
    public void getMessage(ResponseBean mResponseBean) {

    }

    //获取单条消息
    @Override
    public void getMessage(final int msgid, BaseBean mBaseBean) {
        // Every reply closes the waiting dialog before it is dispatched.
        disMissMyDialog();
        super.getMessage(msgid, mBaseBean);

        switch (msgid) {
            case 1036:
                // A set reply becomes 1036 on success or 20012 on failure, which pick the success
                // or failure toast.
                if (mBaseBean.isResult()) {
                    mHandler.sendEmptyMessage(1036);
                } else {
                    mHandler.sendEmptyMessage(20012);
                }
                break;
            case 1038:
                z_BudgetMonthBean bean = (z_BudgetMonthBean) mBaseBean;
                // When the result is false the stored values and the form stay as they were.
                if (bean.isResult()) {
                    mPower = bean.getPower();
                    mCost = bean.getCost();
                    mCo2 = bean.getCo2();
                    mHandler.sendEmptyMessage(1038);
                }
                break;
            default:
                break;
        }
    }
}
