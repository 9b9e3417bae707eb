/*
 * Entry screen for time-of-use settings: each resume shows a loading dialog and queries the
 * device's prices, and the reply (event 1068) replaces mTouPriceBeans and gives each price a
 * colour. The same list is passed as the "tou_prices" extra to the price editor and to the
 * day-profile list. The time-period block starts disabled and is enabled through mHandler once a
 * reply holds at least one price.
 */
package com.app.owon.setting.tariff;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.DensityUtil;
import com.app.owon.util.PopupHelper;
import com.app.owon.util.ToastUtil;
import com.socket.api.SocketApi;

import java.util.ArrayList;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.TouPriceBean;
import owon.sdk.entity.TouPriceReturnBean;
import owon.sdk.util.DeviceCommander;

/**
 * 分时电量设置 TOUSettingActivity
 */
public class TOUSettingActivity extends BaseActionBarActivity {
    /**
     * Ends of the colour ramp: the first price gets END_COLOR and the last gets START_COLOR.
     */
    public final int START_COLOR = Color.parseColor("#f7c608");
    public final int END_COLOR = Color.parseColor("#c95b20");

    private View mMainView;
    private RelativeLayout mSetPriceBlock;
    private RelativeLayout mSetTimePeriodBlock;
    /**
     * time of use prices
     */
    private ArrayList<TouPriceBean> mTouPriceBeans;
    private SocketApi mSocketAPI;
    /**
     * Created while the activity is built, so its messages run on that thread's looper. Message
     * 10031 only shows an application error toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1068:
                    // Enabled only when the last reply left at least one price; nothing here
                    // disables the block again.
                    if (mTouPriceBeans.size() > 0) {
                        mSetTimePeriodBlock.setEnabled(true);
                    }
                    break;
                case 10031:
                    ToastUtil.show(TOUSettingActivity.this,R.string.application_error);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTouPriceBeans = new ArrayList<>();
        mowonsdkutil = new DeviceCommander(TOUSettingActivity.this);
        initDialog();
    }
	@Override
	protected void onResume() {
		super.onResume();
		// Querying on every resume refreshes the list after returning from the price editor.
		showMyDialog(R.string.loading);
		mowonsdkutil.queryTouPrices();
	}
    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(this).inflate(
                R.layout.tou_setting_layout, null);
        mSetPriceBlock = (RelativeLayout) mMainView.findViewById(R.id.set_price_block);
        mSetTimePeriodBlock = (RelativeLayout) mMainView.findViewById(R.id.set_time_period_block);

        mSetPriceBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TOUSettingActivity.this, SetTouPriceActivity.class);
                Bundle bundle = new Bundle();
                // The current list goes as a Serializable extra; before any reply it is empty, and
                // SetTouPriceActivity uses an empty list as is, without querying.
                bundle.putSerializable("tou_prices", mTouPriceBeans);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mSetTimePeriodBlock.setEnabled(false);

        mSetTimePeriodBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TOUSettingActivity.this, DayProfileListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tou_prices", mTouPriceBeans);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The hint popup is posted to run 10 ms after this method returns the view, anchored to
        // the time-period block.
        mMainView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String str = getString(R.string.dialog_tou_setting);
                PopupHelper.showPopupCentered(getContext(), str, PopupHelper.PopupPosition.UP_MIDDLE, true, mMainView.findViewById(R.id.set_time_period_block), 20, DensityUtil.getDisplayMetrics(TOUSettingActivity.this).widthPixels, false);
            }
        }, 10);
        setActionBarTitle(getString(R.string.tou_setting));
        return mMainView;
    }

    private void initDialog() {
        mSocketAPI = new SocketApi();
    }
    @Override
    public void getMessage(ResponseBean obj) {
    }
    @Override
    public void getMessage(int invoke_event, BaseBean obj) {
        super.getMessage(invoke_event, obj);
        disMissMyDialog();
        switch (invoke_event) {
            case 1068:
                TouPriceReturnBean bean = (TouPriceReturnBean) obj;
                // Same rule as the price editor: both arrays must be non-empty, and currency and
                // id are read with the same index as name. A reply without data keeps the previous
                // list and colours.
                if (bean != null && bean.getName()!=null && bean.getName().length>0 &&
                        bean.getPrice()!=null && bean.getPrice().length>0) {
                    mTouPriceBeans.clear();
                    for (int i=0;i<bean.getName().length;i++){
                        TouPriceBean priceBean = new TouPriceBean();
                        priceBean.setLable(bean.getName()[i]);
                        priceBean.setPrice(bean.getPrice()[i]);
                        priceBean.setCurrency(bean.getCurrency()[i]);
                        priceBean.setId(bean.getId()[i]);
                        mTouPriceBeans.add(priceBean);
                    }

                    int max = mTouPriceBeans.size();

                    // A single price needs its own case because the ramp divides by max - 1, which
                    // is zero here.
                    if (max == 1) {
                        mTouPriceBeans.get(0).setColor(END_COLOR);
                    } else {
                        // Each channel steps from END_COLOR to START_COLOR, so with 3 prices they
                        // get END_COLOR, a colour between and START_COLOR.
                        ArgbEvaluator ramp = new ArgbEvaluator();
                        for (int i = 0; i < mTouPriceBeans.size(); i++) {
                            mTouPriceBeans.get(i).setColor((Integer) ramp.evaluate((float) i / (max - 1), END_COLOR, START_COLOR));
                        }
                    }
                    // The block is enabled through the handler rather than directly here.
                    mHandler.sendEmptyMessage(1068);
                }else{
                    ToastUtil.show(getContext(), R.string.no_data);
                }
                break;
        }
    }





}
