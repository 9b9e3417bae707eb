/*
 * Lets the user edit the list of time-of-use prices and sends saves and deletes to the device
 * through the DeviceCommander held in mowonsdkutil. The list comes from the "tou_prices" extra or,
 * when that is absent, from a query whose reply arrives in getMessage as event 1068.
 * showScrollView rebuilds every row from mTouPriceBeans after each change, and the rows edit those
 * same bean objects in place. Replies 1069 and 1070 report save and delete results, and 1070 also
 * replaces the list with the device's copy.
 */
package com.app.owon.setting.tariff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.socket.api.SocketApi;

import java.util.ArrayList;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.TouPriceBean;
import owon.sdk.entity.TouPriceReturnBean;
import owon.sdk.util.DeviceCommander;

/**
 * 设置电价
 */
public class SetTouPriceActivity extends BaseActionBarActivity {
    public final static int REQUEST_CODE = 1;
    public final static int RESULT_CODE = 2;

    /**
     * True while rows show normally; false while delete mode is on, with every row slid to its
     * left delete control (index 1). While it is false the delete button reads cancel and saving
     * is refused.
     */
    public boolean isDelete = true;
    public TextView deleteBtn;
    private View mMainView;
    private LinearLayout scrollContent;
    private SocketApi mSocketAPI;
    /**
     * Shared with every SetTouPriceItemView, which writes edits into these beans and removes
     * deleted ones, so the rows and this activity see the same objects.
     */
    private ArrayList<TouPriceBean> mTouPriceBeans;


    @Override
    public View setMainContainer() {

        mMainView = LayoutInflater.from(this).inflate(
                R.layout.tou_set_price_layout, null);
        return mMainView;
    }

    private void initDialog() {
        mSocketAPI = new SocketApi();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtil.applyFont(((ViewGroup) getWindow()
                .getDecorView()), SetTouPriceActivity.this, "fonts/Kelson Sans Regular.ttf");
        mowonsdkutil = new DeviceCommander(SetTouPriceActivity.this);
        initDialog();
        init();

        setActionBarTitle(getString(R.string.tou_price_setting));

        View rightView = LayoutInflater.from(getContext())
                .inflate(R.layout.base_action_bar_edit_btn, null);
        deleteBtn = (TextView) rightView.findViewById(R.id.delete_btn);
        View saveBtn = rightView.findViewById(R.id.save_btn);

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 makes a row open with its left delete control showing and index 0 resets
                // it; the flag is read before it flips below, so entering delete mode sets 1 and
                // leaving it sets 0.
                for (int i = 0; i < mTouPriceBeans.size(); i++) {

                    if (isDelete) {
                        mTouPriceBeans.get(i).setIndex(1);
                    } else {
                        mTouPriceBeans.get(i).setIndex(0);
                    }
                }
                if (isDelete) {
                    isDelete = false;
                    deleteBtn.setText(R.string.text_cancel);
                } else {
                    isDelete = true;
                    deleteBtn.setText(R.string.text_delete);
                }
                // Rows read their index only when they are built, so they are rebuilt to show the
                // new slide state.
                showScrollView();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs delete mode off and every row complete; otherwise a toast says why
                // nothing is sent.
                if (isDelete) {
                    if (checkData()) {
                        mowonsdkutil.saveTouPrices(mTouPriceBeans);
                    } else {
                        ToastUtil.show(getContext(), R.string.value_is_not_reasonable);
                    }

                } else {
                    ToastUtil.show(getContext(), R.string.job_is_not_finished);
                }
            }
        });

        setActionBarRightView(rightView);
    }

    /**
     * Returns true only when the list is non-empty and every bean has a non-empty label and a
     * non-zero price; the first bad row returns false at once, and an empty list stays false.
     * Example: labels "Peak" and "Off" with prices 0.3 and 0 fail on the second bean.
     */
    protected boolean checkData() {
        boolean isOk = false;
        if (!mTouPriceBeans.isEmpty()) {

            for (int i = 0;i<mTouPriceBeans.size();i++){

                if (mTouPriceBeans.get(i).getLable() != null && !mTouPriceBeans.get(i).getLable().equals("") && mTouPriceBeans.get(i).getPrice()!=0d) {

                    isOk = true;
                }else {
                    return false;
                }
            }
            return isOk;
        }
        return isOk;
    }

    /**
     * Allows adding a row only below ten rows and only when every existing row has a label,
     * showing a toast for whichever rule fails; an empty list passes. Prices are not checked here,
     * so a new row can follow one still priced at zero.
     */
    protected boolean checkAddData() {
        boolean isOk = true;
        if (mTouPriceBeans.size() < 10) {

            for (int i = 0; i < mTouPriceBeans.size(); i++) {

                if (mTouPriceBeans.get(i).getLable() != null && !mTouPriceBeans.get(i).getLable().equals("")) {

                    isOk = true;
                } else {
                    ToastUtil.show(getContext(), R.string.job_is_not_finished);
                    return false;
                }
            }
            return isOk;
        } else {
            ToastUtil.show(getContext(), R.string.over_max);
            return false;
        }
    }

    private void init() {
        scrollContent = ((LinearLayout) findViewById(R.id.scrollContent));
        // Without the extra the screen starts empty and fills when the query reply arrives as
        // event 1068.
        mTouPriceBeans = (ArrayList<TouPriceBean>) getIntent().getSerializableExtra("tou_prices");
        if (mTouPriceBeans == null) {
            mTouPriceBeans = new ArrayList<>();
            mowonsdkutil.queryTouPrices();
        }
        showScrollView();
    }

    private void showScrollView() {
        // Every row, the plus row and the help text are dropped and recreated, so a field being
        // typed in is replaced by a new one on each refresh.
        scrollContent.removeAllViews();

        int i = 0;
        for (TouPriceBean vo : mTouPriceBeans) {
            // i is the bean's position in mTouPriceBeans, which the row uses to find its bean and
            // reports back through onDelete.
            SetTouPriceItemView view = new SetTouPriceItemView(SetTouPriceActivity.this, mTouPriceBeans, i);

            view.setFlashListener(new SetTouPriceItemView.FlashListener() {
                @Override
                public void onRefresh() {
                    showScrollView();
                }

                @Override
                public void onDelete(long currentPosition) {
                    // Runs before the row removes its bean from the shared list, so the position
                    // still points at the bean being deleted; the dialog stays up until a reply
                    // reaches getMessage.
                    mowonsdkutil
                            .deleteTouPrice(mTouPriceBeans.get((int) currentPosition)
                                    .getId());
                    showMyDialog();
                }

            });

            scrollContent.addView(view);
            i++;
        }
        View plus = LayoutInflater.from(SetTouPriceActivity.this).inflate(R.layout.plus_layout, null);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkAddData()) {
                    // Adding first leaves delete mode, resetting every row to index 0, so the old
                    // rows and the new one show in normal mode.
                    if (!isDelete) {
                        for (TouPriceBean vo : mTouPriceBeans) {
                            vo.setIndex(0);
                        }
                        isDelete = true;
                        deleteBtn.setText(R.string.text_delete);
                    }

                    TouPriceBean bean = new TouPriceBean();
                    // The id is one past the current size, e.g. 4 when three prices are listed;
                    // unit and currency get fixed defaults, and label and price are set later
                    // through the row's fields.
                    bean.setId(mTouPriceBeans.size() + 1);
                    bean.setUnit("$");
                    bean.setCurrency(820);
                    mTouPriceBeans.add(bean);

                    showScrollView();
                }
            }
        });
        String str = getString(R.string.dialog_tou_price_setting);
        View view = LayoutInflater.from(this).inflate(R.layout.helper_middle_left_dialog_layout, null);
        ((TextView) view.findViewById(R.id.message)).setText(str);
        // The plus row and the help text always come after the price rows.
        scrollContent.addView(plus);
        scrollContent.addView(view);
    }

    @Override
    public void getMessage(ResponseBean obj) {
    }

    @Override
    public void getMessage(int invoke_event, BaseBean obj) {
        super.getMessage(invoke_event, obj);
        // The progress dialog is closed for any event, before its kind is checked.
        disMissMyDialog();
        switch (invoke_event) {
            case 1068:
                TouPriceReturnBean bean = (TouPriceReturnBean) obj;
                // The list is replaced only when the name and price arrays are non-empty; the loop
                // reads currency and id with the same i, so those arrays must be at least as long
                // as the name array. Otherwise the current list stays and a no-data toast shows.
                if (bean != null && bean.getName() != null && bean.getName().length > 0 &&
                        bean.getPrice() != null && bean.getPrice().length > 0) {
                    mTouPriceBeans.clear();
                    for (int i = 0; i < bean.getName().length; i++) {
                        TouPriceBean priceBean = new TouPriceBean();
                        priceBean.setLable(bean.getName()[i]);
                        priceBean.setPrice(bean.getPrice()[i]);
                        priceBean.setCurrency(bean.getCurrency()[i]);
                        priceBean.setId(bean.getId()[i]);
                        mTouPriceBeans.add(priceBean);
                    }
                    showScrollView();
                } else {
                    ToastUtil.show(getContext(), R.string.no_data);
                }
                break;
            case 1069:
                if (obj.isResult()) {
                    ToastUtil.show(getContext(), R.string.save_success);
                } else {
                    ToastUtil.show(getContext(), R.string.save_fail);
                }
                break;
            case 1070:

                TouPriceReturnBean return_bean = (TouPriceReturnBean) obj;
                // A reply without name or price arrays leaves the list unchanged and shows no
                // delete result; empty arrays (the last price deleted) leave the list empty.
                if (return_bean != null && return_bean.getName() != null &&
                        return_bean.getPrice() != null) {
                    mTouPriceBeans.clear();
                    for (int i = 0; i < return_bean.getName().length; i++) {
                        TouPriceBean priceBean = new TouPriceBean();
                        // Rows rebuilt while delete mode is on keep their left delete control
                        // showing.
                        if (!isDelete) {
                            priceBean.setIndex(1);
                        }
                        priceBean.setLable(return_bean.getName()[i]);
                        priceBean.setPrice(return_bean.getPrice()[i]);
                        priceBean.setCurrency(return_bean.getCurrency()[i]);
                        priceBean.setId(return_bean.getId()[i]);
                        mTouPriceBeans.add(priceBean);
                    }
                    if (return_bean.isResult()) {
                        ToastUtil.show(getContext(), R.string.delete_success);
                    } else {
                        ToastUtil.show(getContext(), R.string.delete_fail);
                    }
                    showScrollView();

                    disMissMyDialog();
                }

                break;
        }
    }

}
