/*
 * Lets the user pick an air conditioner brand and then a remote-controller model from drop-down
 * popups filled from a local database, and sends that model's pairing code to the device passed in
 * through the intent. The brand list is loaded once while the content view is built. Picking a
 * brand reloads the remote-model list, and picking a model stores its code and enables the verify
 * button. Verifying sends the code, shows a progress dialog and raises isVerify, so that only the
 * next 1103 event's result is passed to mHandler. mHandler then either opens VerifyingActivity or
 * shows a failure toast, while device-list events close the screen if the device is gone or
 * offline.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.AirConditionAdapter;
import com.app.owon.adapter.StringListAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.DensityUtil;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.AppManager;
import com.app.owon.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.database.AirConditionDao;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.AirConditionFactoryBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;

public class SearchPairCodeActivity extends BaseActionBarActivity {

    /**
     * Root of the inflated layout; initView looks up every other screen view from it, so it must
     * be set before initView runs.
     */
    private View mMainView;
    /**
     * Content views of the three popups, inflated again each time a popup opens; the delayed
     * position update reads their measured size.
     */
    private View view1;
    private View view2;
    private View view3;
    private ImageView mFirst;
    private ImageView mSecond;
    private ImageView mThird;
    /**
     * Arrow images inside each popup layout; their width and height feed the popup's final offset.
     */
    private ImageView mArrowA;
    private ImageView mArrowB;
    private ImageView mArrowC;
    /**
     * Popups are rebuilt on every opening; their item-click and dismiss listeners read these
     * fields, which are assigned before showAsDropDown, so they are set by the time any callback
     * can fire.
     */
    private PopupWindow mPWFirst;
    private PopupWindow mPWSecond;
    private PopupWindow mPWThird;
    private ListView mLVFirst;
    private ListView mLVSecond;
    private ListView mLVThird;
    private LinearLayout mAcBrand;
    private LinearLayout mModelOfRemoteController;
    private LinearLayout mModelOfAc;
    private LinearLayout mSearch;
    private TextView mVerify;
    private TextView mNotice;
    private TextView mAcBrandContent;
    private TextView mModelOfRemoteControllerContent;
    private TextView mModelOfAcContent;
    private AirConditionAdapter mSecondAdapter;
    private AirConditionAdapter mThirdAdapter;
    private StringListAdapter mFirstAdapter;
    /**
     * Opened and closed around each query instead of staying open between queries.
     */
    private AirConditionDao dao;

    /**
     * The device being paired; it is looked up again after device-list events and passed on to
     * VerifyingActivity.
     */
    private DeviceInfoBean mDeviceInfoBean;
    /**
     * Pairing code of the most recently picked remote model; it stays 0 until a model is picked
     * and is sent as is by the verify button.
     */
    private int code = 0;
    /**
     * True from a verify tap until the next 1103 event, so 1103 events this screen did not ask for
     * only close the dialog.
     */
    private boolean isVerify = false;

    /**
     * Brand names from the database; mSecondBeans is replaced with the brand's remote models each
     * time a brand is picked.
     */
    private List<String> mFirstBeans;
    private List<AirConditionFactoryBean> mSecondBeans;
    private List<AirConditionFactoryBean> mThirdBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra key is spelled "divice_info" and must match the sender exactly; the same key
        // is used when starting VerifyingActivity.
        mDeviceInfoBean = (DeviceInfoBean) this.getIntent().getSerializableExtra("divice_info");
        // Created here so the verify button always has a commander to send the pairing code
        // through.
        mowonsdkutil = new DeviceCommander(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getMessage(ResponseBean bean) {

    }

    /**
     * Receives device events after the base class has handled them; events without a payload are
     * ignored.
     */
    @Override
    public void getMessage(int eventCode, BaseBean baseBean) {
        super.getMessage(eventCode, baseBean);
        if (baseBean != null) {
            switch (eventCode) {
                // Both device-list events save the new list and then read this device back by ieee
                // and endpoint. A missing device closes the screen with a device_deleted toast; a
                // device that is present but not linked closes it with a disconnected toast.
                case 1009:
                case 50006:
                    EPListBean epListBean = (EPListBean) baseBean;
                    Log.e("hvac_dev", "memeda updateeplist " + eventCode + " size=" + epListBean.getEpList().size());
                    DeviceSyncManager.getInstance().saveDevices(getContext(), epListBean.getEpList());
                    DeviceInfoBean deviceInfoBean = DeviceDatabase.getInstance(this).getDeviceByIeeeAndEp(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
                    if (deviceInfoBean == null) {
                        ToastUtil.show(SearchPairCodeActivity.this, getString(R.string.device_deleted));
                        AppManager.getInstance().finishCurrentActivity();
                    } else {
                        if (!deviceInfoBean.isLinkStatus()) {
                            ToastUtil.show(SearchPairCodeActivity.this, getString(R.string.device_disconnected));
                            AppManager.getInstance().finishCurrentActivity();
                        }
                    }
                    break;
                case 1103:
                    // The progress dialog is closed for every 1103 event. The flag is cleared
                    // before routing the result, so a repeated 1103 cannot open VerifyingActivity
                    // twice.
                    disMissMyDialog();

                    if (isVerify) {
                        isVerify = false;
                        if (baseBean.isResult()) {
                            mHandler.sendEmptyMessage(1103);
                        } else {
                            mHandler.sendEmptyMessage(10064);
                        }
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.hvac_search_pairing_code_layout, null);
        setActionBarTitle(getString(R.string.search_pairing_code));

        initData();
        initView();

        FontUtil.applyFont((ViewGroup) mMainView, this, "fonts/Kelson Sans Regular.ttf");
        return mMainView;
    }

    /**
     * Only the brand list is filled here; the model lists start empty, so the remote-model row
     * shows a toast until a brand is picked.
     */
    private void initData() {
        dao = new AirConditionDao(getContext());
        mFirstBeans = dao.getBrandList();
        mSecondBeans = new ArrayList<AirConditionFactoryBean>();
        mThirdBeans = new ArrayList<AirConditionFactoryBean>();

        dao.close();
    }

    /**
     * Builds a new brand popup on each call from the shared drop-down layout, then positions it
     * under the first icon.
     */
    private void showFirstPopWindow() {

        view1 = View.inflate(getContext(), R.layout.drop_down_list_view, null);
        mArrowA = (ImageView) view1.findViewById(R.id.arrow);
        mLVFirst = (ListView) view1.findViewById(R.id.list_view);

        mFirstAdapter = new StringListAdapter(getContext(), mFirstBeans);
        mLVFirst.setAdapter(mFirstAdapter);
        mLVFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A brand pick loads its remote models, shows the brand name and resets the remote
                // label to its placeholder. It also hides the notice and disables verify, because
                // any earlier code belonged to the old brand.
                if (mFirstBeans.size() > 0) {
                    dao = new AirConditionDao(getContext());
                    mSecondBeans = dao.getFactoryList(mFirstBeans.get(position));
                    dao.close();

                    mAcBrandContent.setText(mFirstBeans.get(position));
                    mModelOfRemoteControllerContent.setText(getString(R.string.model_of_remote_controller));

                    mNotice.setVisibility(View.INVISIBLE);
                    mNotice.setText(getString(R.string.none));

                    mVerify.setEnabled(false);
                }

                // Dismissing triggers the dismiss listener, which enables the brand row again.
                if (mPWFirst.isShowing()) {
                    mPWFirst.dismiss();
                }
            }
        });

        FontUtil.applyFont((ViewGroup) view1, this, "fonts/Kelson Sans Regular.ttf");

        // Eight or more entries cap the height at 300dp converted to pixels, so the list scrolls;
        // fewer entries let the popup wrap its content.
        if (mFirstBeans.size() >= 8) {
            mPWFirst = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 300.0F));
        } else {
            mPWFirst = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Outside touch, focus and a background drawable together let a tap outside the popup or
        // the back key close it.
        mPWFirst.setOutsideTouchable(true);
        mPWFirst.setFocusable(true);
        mPWFirst.setBackgroundDrawable(new BitmapDrawable(getResources()));
        // The row is disabled while the popup shows and enabled again here, so repeated taps
        // cannot stack popups.
        mPWFirst.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mAcBrand.setEnabled(true);
            }
        });

        // The popup is shown at its default spot first so its views get laid out, and the posted
        // runnable then runs after layout, when real widths are known. The x offset is minus the
        // popup width, plus 5dp, plus half the icon and half the arrow widths; the y offset is the
        // arrow height. For example, with a 600px popup, a 60px icon, a 20px arrow and 5dp equal
        // to 10px, x = -600 + 10 + 30 + 10 = -550.
        mPWFirst.showAsDropDown(mFirst);
        mFirst.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPWFirst.update(mFirst, -view1.getWidth() + DensityUtil.dip2px(getContext(), 5.0F) + mFirst.getWidth() / 2
                        + mArrowA.getWidth() / 2, mArrowA.getHeight(), view1.getWidth(), view1.getHeight());
            }

        }, 0);
    }

    /**
     * Same popup construction, sizing and positioning as the brand popup, applied to the chosen
     * brand's remote models under the second icon.
     */
    private void showSecondPopWindow() {
        view2 = View.inflate(getContext(), R.layout.drop_down_list_view, null);
        mArrowB = (ImageView) view2.findViewById(R.id.arrow);
        mLVSecond = (ListView) view2.findViewById(R.id.list_view);

        mSecondAdapter = new AirConditionAdapter(getContext(), mSecondBeans);
        mLVSecond.setAdapter(mSecondAdapter);
        mLVSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mSecondBeans.size() > 0) {

                    // The picked model's code is kept for verify and shown after the code_found
                    // text, and verify is enabled because a code now exists.
                    code = mSecondBeans.get(position).getCode();

                    mModelOfRemoteControllerContent.setText(mSecondBeans.get(position).getRemoteModel());

                    mNotice.setVisibility(View.VISIBLE);
                    mNotice.setText(getString(R.string.code_found) + code);

                    mVerify.setEnabled(true);
                }

                if (mPWSecond.isShowing()) {
                    mPWSecond.dismiss();
                }
            }
        });
        FontUtil.applyFont((ViewGroup) view2, this, "fonts/Kelson Sans Regular.ttf");

        if (mSecondBeans.size() >= 8) {
            mPWSecond = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(getContext(), 300.0F));
        } else {
            mPWSecond = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mPWSecond.setOutsideTouchable(true);
        mPWSecond.setFocusable(true);
        mPWSecond.setBackgroundDrawable(new BitmapDrawable(getResources()));
        mPWSecond.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mModelOfRemoteController.setEnabled(true);
            }
        });

        mPWSecond.showAsDropDown(mSecond);
        mSecond.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPWSecond.update(mSecond, -view2.getWidth() + DensityUtil.dip2px(getContext(), 5.0F) + mSecond.getWidth() / 2
                        + mArrowB.getWidth() / 2, mArrowB.getHeight(), view2.getWidth(), view2.getHeight());
            }

        }, 0);
    }

    /**
     * Same popup construction as the others for the third list, always sized to wrap its content
     * and placed under the third icon.
     */
    private void showThirdPopWindow() {
        view3 = View.inflate(getContext(), R.layout.drop_down_list_view, null);
        mArrowC = (ImageView) view3.findViewById(R.id.arrow);
        mLVThird = (ListView) view3.findViewById(R.id.list_view);

        mThirdAdapter = new AirConditionAdapter(getContext(), mThirdBeans);
        mLVThird.setAdapter(mThirdAdapter);
        mLVThird.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mThirdBeans.size() > 0) {

                }

                if (mPWThird.isShowing()) {
                    mPWThird.dismiss();
                }
            }
        });

        FontUtil.applyFont((ViewGroup) view3, this, "fonts/Kelson Sans Regular.ttf");

        mPWThird = new PopupWindow(view3, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPWThird.setOutsideTouchable(true);
        mPWThird.setFocusable(true);
        mPWThird.setBackgroundDrawable(new BitmapDrawable(getResources()));
        mPWThird.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mModelOfAc.setEnabled(true);
            }
        });

        mPWThird.showAsDropDown(mThird);
        mThird.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPWThird.update(mThird, -view3.getWidth() + DensityUtil.dip2px(getContext(), 5.0F) + mThird.getWidth() / 2
                        + mArrowC.getWidth() / 2, mArrowC.getHeight(), view3.getWidth(), view3.getHeight());
            }

        }, 0);
    }

    /**
     * Binds the screen views; each selector row opens its popup only when its list has entries.
     */
    private void initView() {
        mAcBrand = (LinearLayout) mMainView.findViewById(R.id.ac_brand);
        mModelOfRemoteController = (LinearLayout) mMainView.findViewById(R.id.model_of_remote_controller);
        mModelOfAc = (LinearLayout) mMainView.findViewById(R.id.model_of_ac);
        mSearch = (LinearLayout) mMainView.findViewById(R.id.search);
        mVerify = (TextView) mMainView.findViewById(R.id.verify);
        mNotice = (TextView) mMainView.findViewById(R.id.notice);
        mFirst = (ImageView) mMainView.findViewById(R.id.first);
        mSecond = (ImageView) mMainView.findViewById(R.id.second);
        mThird = (ImageView) mMainView.findViewById(R.id.third);

        mAcBrandContent = (TextView) mMainView.findViewById(R.id.ac_brand_content);
        mModelOfRemoteControllerContent = (TextView) mMainView.findViewById(R.id.model_of_remote_controller_content);
        mModelOfAcContent = (TextView) mMainView.findViewById(R.id.model_of_ac_content);

        mAcBrand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The row stays disabled until the popup's dismiss listener enables it.
                if (mFirstBeans.size() > 0) {
                    showFirstPopWindow();
                    mAcBrand.setEnabled(false);
                } else {
                    ToastUtil.show(getContext(), R.string.no_data);
                }
            }
        });
        mModelOfRemoteController.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty remote-model list means no brand has been picked yet, or the brand has
                // no models, so the user is asked to choose a brand.
                if (mSecondBeans.size() > 0) {
                    showSecondPopWindow();
                    mModelOfRemoteController.setEnabled(false);
                } else {
                    ToastUtil.show(getContext(), R.string.dialog_choose_acBrand);
                }
            }
        });
        mModelOfAc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mThirdBeans.size() > 0) {
                    showThirdPopWindow();
                    mModelOfAc.setEnabled(false);
                } else {
                    ToastUtil.show(getContext(), R.string.no_data);
                }
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        mVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isVerify is raised before the send, so the 1103 reply is recognised; the dialog
                // shown here is closed when that event arrives.
                if (mDeviceInfoBean != null) {
                    isVerify = true;
                    mowonsdkutil.sendPairCode(mDeviceInfoBean, code);
                    showMyDialog();
                }
            }
        });
    }

    /**
     * Builds a confirm dialog; cancel only closes it, and confirm checks that both selections were
     * made.
     */
    private void showAlertDialog() {

        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setConfirmText(R.string.text_research);
        dialog.setMessage(getContext(), getString(R.string.dialog_no_matching_code), "",
                getString(R.string.dialog_please_try_scan_or_study_options1));
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

                String acBrand = mAcBrandContent.getText().toString();
                String modelOfRemoteController = mModelOfRemoteControllerContent.getText().toString();
                // Both labels are checked against empty text and against their placeholder
                // strings, since they show a placeholder (as set when a brand is picked) until a
                // real choice exists.
                if (!"".equals(acBrand) && !getString(R.string.ac_brand).equals(acBrand)
                        && !"".equals(modelOfRemoteController)
                        && !getString(R.string.model_of_remote_controller).equals(modelOfRemoteController)) {
                    // 显示搜索码
                    mVerify.setEnabled(true);
                    mNotice.setVisibility(View.VISIBLE);
                    mNotice.setText(getString(R.string.code_found) + "12345678");

                    showAlertDialog();
                } else {
                    ToastUtil.show(getContext(), R.string.job_is_not_finished);
                }
            }
        });
        dialog.show();
    }

    /**
     * Handler created without a Looper argument binds to the thread that builds the activity,
     * normally the main thread, so the UI work in handleMessage runs there. Message 1103 opens
     * VerifyingActivity; 10064 and the other listed codes each show their own error toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1103:
                    // verify_type 2 and the device under the same "divice_info" key read in
                    // onCreate are passed on to the verifying screen.
                    Intent intent = new Intent(getContext(), VerifyingActivity.class);
                    intent.putExtra("verify_type", 2);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("divice_info", mDeviceInfoBean);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                    break;
                case 10031:
                    ToastUtil.show(getContext(), R.string.application_error);
                    break;
                case 10041:
                    ToastUtil.show(getContext(), R.string.network_error);
                    break;
                case 10001:
                    ToastUtil.show(getContext(), R.string.server_error);
                    break;
                case 10064:
                    ToastUtil.show(getContext(), R.string.setup_fail);
                    break;
                default:
                    break;
            }
        }

        ;
    };
}
