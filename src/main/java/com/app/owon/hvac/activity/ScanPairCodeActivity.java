/*
 * Runs a pairing-code scan for one air-conditioner device. The user picks a brand from a drop-down
 * built from stored factory records and starts pairing with that brand's code. From there the user
 * can pause, step backward or forward, resume, retry or move on to verification. Each button sends
 * a numeric scan command through the device commander and records it in codeIndex. Replies reach
 * getMessage, which forwards a result code to mHandler, and the handler picks a screen state
 * (showOver, showScanning, showStop or showWA201AutoStop) from that code and the last recorded
 * command. Back navigation sends command 6, and the screen finishes only when that command is
 * acknowledged.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.SimpleBeanAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.DensityUtil;
import com.app.owon.util.FontUtil;
import com.app.owon.util.PopupHelper;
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
import owon.sdk.entity.SimpleBean;
import owon.sdk.entity.z_UpdateWa201ScanBean;
import owon.sdk.util.DeviceCommander;

/**
 * Views are bound in initView, which setMainContainer calls, and onCreate's call to showOver
 * relies on those views already being set during super.onCreate.
 */
public class ScanPairCodeActivity extends BaseActionBarActivity {

    private LinearLayout mAcBrand;


    /**
     * Stop button, visible only while scanning; the brand picker checks whether it is visible to
     * decide whether to restart pairing at once.
     */
    private LinearLayout mStop;
    private LinearLayout mScan;

    /**
     * Container for the paused-state controls, shown by showStop and showWA201AutoStop.
     */
    private LinearLayout mContinueScan;

    private LinearLayout mNext;
    private LinearLayout mPrevious;
    private LinearLayout mContinue;
    private LinearLayout mTry;
    private TextView mVerify;

    private TextView mAcBrandContent;
    /**
     * Factory records loaded in initData, kept index-aligned with mSimpleBeans so a list position
     * picks the same record in both.
     */
    private List<AirConditionFactoryBean> mFirstBeans;
    private List<SimpleBean> mSimpleBeans;

    /**
     * Brand drop-down, rebuilt from scratch on every tap of the brand row.
     */
    private PopupWindow mPWFirst;

    private ListView mLVFirst;

    private SimpleBeanAdapter mFirstAdapter;
    private ImageView mArrowA;

    private ImageView mFirst;

    private View view1;

    private ProgressBar mProgressBar;
    private TextView mStateContent;

    private ImageView mPauseIcon;


    private LinearLayout mProgress;

    private View mMainView;


    private ImageView mBackBtn;

    private ConfirmDialog dialog;

    /**
     * Read by mHandler when a 1105 acknowledgement arrives, so it must be set before the command
     * goes out; goVerify resets it to 0 so a later acknowledgement changes nothing.
     */
    private int codeIndex = 0;//0 default  1 stop 2 previous 3 continue 4 next   6 finish

    /**
     * May be null; then the back arrow finishes directly and sendScanCode sends no command.
     */
    private DeviceInfoBean mDeviceInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this screen is shown, including while the scan
        // runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The "divice_info" key must match the one goVerify uses when passing the device on.
        mDeviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra("divice_info");
        mowonsdkutil = new DeviceCommander(this);
        mBackBtn = (ImageView) findViewById(R.id.left_iv);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a device, exiting goes through command 6 and waits for its acknowledgement
                // to finish.
                if (mDeviceInfoBean != null) {
                    sendScanCode(6);

                } else {
                    finish();
                }

            }
        });
        // Start in the idle state with Scan visible and the progress row hidden.
        showOver();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // A popup still showing after its activity is destroyed would leak its window, so it is
        // closed first.
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
        }
        dialogDismiss();
        super.onDestroy();

    }

    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.hvac_scan_pair_code_layout, null);
        setActionBarTitle(getString(R.string.scan_pair_code3));

        // Brand data is loaded before the views are wired, so the list is ready when the brand row
        // is tapped.
        initData();
        initView();
        return mMainView;
    }

    private AirConditionDao dao;
    private AirConditionFactoryBean airConditionFactoryBean;

    /**
     * Copies each factory name into a SimpleBean in the same order. For example, three factories
     * give three SimpleBeans at the same indexes. The DAO is closed once the read is done.
     */
    private void initData() {
        dao = new AirConditionDao(getContext());
        mFirstBeans = dao.getFactoryBeans();
        mSimpleBeans = new ArrayList<>();
        for (AirConditionFactoryBean s : mFirstBeans) {
            SimpleBean simpleBean = new SimpleBean();
            simpleBean.setContent(s.getFactoryName());
            mSimpleBeans.add(simpleBean);
        }
        dao.close();
    }

    private void showFirstPopWindow() {
        view1 = View.inflate(getContext(), R.layout.drop_down_list_view, null);
        mArrowA = (ImageView) view1.findViewById(R.id.arrow);
        mLVFirst = (ListView) view1.findViewById(R.id.list_view);

        mFirstAdapter = new SimpleBeanAdapter(getContext(), mSimpleBeans);
        mLVFirst.setAdapter(mFirstAdapter);
        mLVFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mFirstBeans directly, relying on the alignment with
                // mSimpleBeans; a brand is only stored when a device is present.
                if (mFirstBeans.size() > 0) {
                    if (mDeviceInfoBean != null) {
                        airConditionFactoryBean = mFirstBeans.get(i);
                        mAcBrandContent.setText(airConditionFactoryBean.getFactoryName());
                    }
                }
                if (mPWFirst.isShowing()) {
                    mPWFirst.dismiss();
                }
                // If a scan is running (Stop visible), picking a brand restarts pairing with the
                // new code; showOver then resets the buttons in every case.
                if (mStop.getVisibility() == View.VISIBLE) {
                    showMyDialog();
                    mowonsdkutil.startPairing(mDeviceInfoBean, airConditionFactoryBean.getCode());

                }
                showOver();

            }
        });
        FontUtil.applyFont((ViewGroup) view1, this, "fonts/Kelson Sans Regular.ttf");
        // Eight or more brands cap the height at 400 dp so the list scrolls; fewer brands wrap
        // their content.
        if (mFirstBeans.size() >= 8) {
            mPWFirst = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 400));
        } else {
            mPWFirst = new PopupWindow(view1,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Outside-touchable plus focusable with a non-null background lets a tap outside the popup
        // or the back key dismiss it.
        mPWFirst.setOutsideTouchable(true);
        mPWFirst.setFocusable(true);
        mPWFirst.setBackgroundDrawable(new BitmapDrawable(getResources()));
        // On dismiss, Scan is enabled only if a brand has been chosen.
        mPWFirst.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAcBrand.setEnabled(true);
                if (airConditionFactoryBean != null) {
                    mScan.setEnabled(true);
                } else {
                    mScan.setEnabled(false);
                }
            }
        });
        mPWFirst.showAsDropDown(mFirst);
        // Posted so the popup and arrow have been measured before repositioning. For example, a
        // 300 px popup, 5 dp = 10 px, a 40 px anchor and a 20 px arrow give -300+10+20+10 = -260,
        // which shifts the popup left so the arrow sits under the middle of mFirst.
        mFirst.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPWFirst.update(mFirst,
                        -view1.getWidth()
                                + DensityUtil.dip2px(getContext(), 5) + mFirst.getWidth() / 2 + mArrowA.getWidth() / 2,
                        mArrowA.getHeight(), view1.getWidth(),
                        view1.getHeight());
                if (airConditionFactoryBean != null) {
                    mScan.setEnabled(true);
                } else {
                    mScan.setEnabled(false);
                }
            }
        }, 0);
    }

    private void initView() {
        mAcBrand = (LinearLayout) mMainView.findViewById(R.id.ac_brand);
        mScan = (LinearLayout) mMainView.findViewById(R.id.search);

        mStop = (LinearLayout) mMainView.findViewById(R.id.stop);

        mScan.setEnabled(false);

        mContinueScan = (LinearLayout) mMainView.findViewById(R.id.continue_scan);


        mNext = (LinearLayout) mMainView.findViewById(R.id.next);
        mPrevious = (LinearLayout) mMainView.findViewById(R.id.previous);

        mContinue = (LinearLayout) mMainView.findViewById(R.id.continueBtn);
        mTry = (LinearLayout) mMainView.findViewById(R.id.tryBtn);
        mVerify = (TextView) mMainView.findViewById(R.id.verify);
        mFirst = (ImageView) mMainView.findViewById(R.id.first);
        mAcBrandContent = (TextView) mMainView.findViewById(R.id.ac_brand_content);

        mProgressBar = (ProgressBar) mMainView.findViewById(R.id.progressBar);
        mStateContent = (TextView) mMainView.findViewById(R.id.state_content);
        mPauseIcon = (ImageView) mMainView.findViewById(R.id.pause_icon);
        mProgress = (LinearLayout) mMainView.findViewById(R.id.progress);


        mAcBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFirstBeans.size() > 0) {
                    showFirstPopWindow();
                } else {
                    ToastUtil.show(getContext(), R.string.no_data);
                }

            }
        });
        // No brand is chosen on first layout, so Scan starts disabled.
        if (airConditionFactoryBean != null) {
            mScan.setEnabled(true);
        } else {
            mScan.setEnabled(false);
        }
        // Shows the progress dialog and starts pairing with the chosen brand's code; the screen
        // changes only when the reply arrives.
        mScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (airConditionFactoryBean != null) {
                    showMyDialog();
                    mowonsdkutil.startPairing(mDeviceInfoBean, airConditionFactoryBean.getCode());

                } else {

                    ToastUtil.show(getContext(), R.string.job_is_not_finished);

                }


            }
        });
        // Command 1; its acknowledgement moves the screen to the paused state through showStop.
        mStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendScanCode(1);

            }
        });

        // Command 4; the handler has no case for it, so its acknowledgement only clears the
        // progress dialog and the screen stays as it is.
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendScanCode(4);

            }
        });
        // Command 2; like Next, its acknowledgement leaves the screen unchanged.
        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendScanCode(2);

            }
        });
        // Command 3; its acknowledgement resumes the scanning state.
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendScanCode(3);

            }
        });
        // Verify is enabled only in the paused and ended states.
        mVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goVerify();
            }
        });
        // Restarts pairing from the start with the current brand's code.
        mTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (airConditionFactoryBean != null) {
                    showMyDialog();
                    mowonsdkutil.startPairing(mDeviceInfoBean, airConditionFactoryBean.getCode());
                } else {
                    ToastUtil.show(getContext(), R.string.job_is_not_finished);
                }


            }
        });

        //Tips
        mVerify.postDelayed(new Runnable() {
            @Override
            public void run() {
                //tips
                String message = getString(R.string.dialog_scan_pair_code_choose);
                // The tip is kept in popupWindow2 so later state changes can dismiss it or replace
                // it; it is shown after a short delay rather than inline so the anchor view is
                // already in the window.
                popupWindow2 = PopupHelper.showPopupCentered(getContext(),
                        message,
                        PopupHelper.PopupPosition.UP_MIDDLE,
                        true,
                        mVerify,
                        20, DensityUtil.getDisplayMetrics(ScanPairCodeActivity.this).widthPixels, false);
            }

        }, 10);

    }

    /**
     * Idle state. INVISIBLE on the progress row keeps its space in the layout, and Verify is
     * disabled.
     */
    private void showOver() {
        mScan.setVisibility(View.VISIBLE);
        mStop.setVisibility(View.GONE);
        mContinueScan.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mStateContent.setText(R.string.scanning);
        mPauseIcon.setVisibility(View.GONE);
        mProgress.setVisibility(View.INVISIBLE);
        mVerify.setEnabled(false);
    }

    /**
     * Scanning state; it replaces the first tip with the stop hint, so popupWindow2 must already
     * have been set by initView's delayed tip.
     */
    private void showScanning() {
        mScan.setVisibility(View.GONE);
        mStop.setVisibility(View.VISIBLE);
        mContinueScan.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mPauseIcon.setVisibility(View.GONE);
        mStateContent.setText(R.string.scanning);
        mVerify.setEnabled(false);


        popupWindow2.dismiss();
        String message = getString(R.string.dialog_scan_pair_code_stop);
        popupWindow2 = PopupHelper.showPopupCentered(getContext(),
                message,
                PopupHelper.PopupPosition.UP_MIDDLE,
                true,
                mVerify,
                20, DensityUtil.getDisplayMetrics(this).widthPixels, false);
    }

    /**
     * Sends command 3 without recording it, and resets codeIndex to 0, so no state change follows
     * its acknowledgement. Then opens the verifying screen with verify_type 3 and the same device.
     */
    private void goVerify() {
        mowonsdkutil.sendScanCode(mDeviceInfoBean, 3);
        codeIndex = 0;
        Intent intent = new Intent(getContext(), VerifyingActivity.class);
        intent.putExtra("verify_type", 3);
        Bundle bundle = new Bundle();
        bundle.putSerializable("divice_info", mDeviceInfoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Paused by the user: all three stepping buttons are shown, Try is hidden and Verify is
     * enabled.
     */
    private void showStop() {
        mScan.setVisibility(View.GONE);
        mStop.setVisibility(View.GONE);
        mContinueScan.setVisibility(View.VISIBLE);
        mPrevious.setVisibility(View.VISIBLE);
        mContinue.setVisibility(View.VISIBLE);
        mNext.setVisibility(View.VISIBLE);
        mTry.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mPauseIcon.setVisibility(View.VISIBLE);
        mStateContent.setText(R.string.pause);
        mVerify.setEnabled(true);
        popupWindow2.dismiss();
    }

    /**
     * Ended by the device itself: stepping is hidden, Try is offered instead and the end text
     * replaces pause.
     */
    private void showWA201AutoStop() {
        mScan.setVisibility(View.GONE);
        mStop.setVisibility(View.GONE);
        mContinueScan.setVisibility(View.VISIBLE);
        mPrevious.setVisibility(View.GONE);
        mContinue.setVisibility(View.GONE);
        mNext.setVisibility(View.GONE);
        mTry.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mPauseIcon.setVisibility(View.VISIBLE);
        mStateContent.setText(getResources().getString(R.string.text_end));
        mVerify.setEnabled(true);
        popupWindow2.dismiss();
    }

    /**
     * Restarts pairing, so a brand must already be chosen, and replaces any open dialog with a
     * loading one whose cancel sends command 6.
     */
    private void showLoadDialog() {
        mowonsdkutil.startPairing(mDeviceInfoBean, airConditionFactoryBean.getCode());
        dialogDismiss();
        dialog = new ConfirmDialog(this);
        dialog.setMessage(this, getString(R.string.loading));
        dialog.showLoading();
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendScanCode(6);
            }
        });
        dialog.show();
    }

    /**
     * Replaces any open dialog with a failure dialog whose retry button goes through
     * showLoadDialog again.
     */
    private void showLoadFaildDialog() {
        dialogDismiss();
        dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.load_fail));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
            }
        });
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadDialog();
            }
        });
        dialog.show();
    }

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Holds whichever tip popup is currently shown, replaced on each state change that shows a new
     * tip.
     */
    private PopupWindow popupWindow2;

    /**
     * Shows the progress dialog and records the command before sending, so the acknowledgement
     * handling sees the matching codeIndex.
     */
    private void sendScanCode(int code) {
        super.showMyDialog();
        codeIndex = code;
        if (mDeviceInfoBean != null) {
            mowonsdkutil.sendScanCode(mDeviceInfoBean, code);
        }
    }


    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    /**
     * Created as a field on the main thread, so handleMessage runs there and can change views;
     * getMessage posts reply codes to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Example: tapping Stop sets codeIndex to 1, a successful reply posts 1105, and
                // this case calls showStop.
                case 1105:
                    // react to the acknowledged scan command
                    switch (codeIndex) {
                        case 1:
                            showStop();
                            break;
                        case 3:
                            showScanning();
                            break;
                        case 5:
                            goVerify();
                            break;
                        case 6:
                            finish();
                            break;
                    }

                    break;
                // A successful 1106 reply returns the screen to the scanning state.
                case 1106:
                    showScanning();
                    break;
                // A failed 1106 reply opens the load-failure dialog with a retry button.
                case 10058:
                    showLoadFaildDialog();
                    break;
                // A failed 1103 or 1105 reply resets to idle and shows the scan-failure toast.
                case 10063:
                    showOver();
                    ToastUtil.show(getContext(), R.string.scan_fail);
                    break;
            }
        }
    };

    /**
     * The back key sends command 6, and closing waits for its acknowledgement; false is returned
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendScanCode(6);
        }
        return false;
    }

    /**
     * Dispatches replies by message id after the base class has handled them; null beans are
     * ignored.
     */
    @Override
    public void getMessage(int ii, BaseBean baseBean) {
        super.getMessage(ii, baseBean);
        if (baseBean != null) {
            switch (ii) {
                // A device-list update is saved first, then this device is looked up by ieee and
                // ep; if it is missing or offline, a toast is shown and the screen closes.
                case 1009:
                case 50006:
                    EPListBean epListBean = (EPListBean) baseBean;
                    Log.e("ScanPairCode", "memeda updateeplist " + ii + " size=" + epListBean.getEpList().size());
                    DeviceSyncManager.getInstance().saveDevices(getContext(), epListBean.getEpList());
                    DeviceInfoBean temp = DeviceDatabase.getInstance(this).getDeviceByIeeeAndEp(
                            mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
                    if (temp == null) {
                        ToastUtil.show(this, getString(R.string.device_deleted));
                        AppManager.getInstance().finishCurrentActivity();
                        return;
                    }
                    if (!temp.isLinkStatus()) {
                        ToastUtil.show(this, getString(R.string.device_disconnected));
                        AppManager.getInstance().finishCurrentActivity();
                        return;
                    }
                    break;
                // Replies 1103 and 1105 are handled alike: success posts 1105, failure posts
                // 10063.
                case 1103:
                    super.disMissMyDialog();
                    if (baseBean.isResult()) {
                        mHandler.sendEmptyMessage(1105);
                    } else {
                        mHandler.sendEmptyMessage(10063);
                    }
                    break;
                case 1105:
                    super.disMissMyDialog();
                    if (baseBean.isResult()) {
                        mHandler.sendEmptyMessage(1105);
                    } else {
                        mHandler.sendEmptyMessage(10063);
                    }
                    break;
                // On success the scanning state is posted; on failure the load-failure dialog is.
                case 1106:
                    disMissMyDialog();
                    if (baseBean.isResult()) {
                        mHandler.sendEmptyMessage(1106);
                    } else {
                        mHandler.sendEmptyMessage(10058);
                    }
                    break;
                // Status report: 0 gives idle, 2 and 5 give scanning, 3 and 6 give paused, and 35
                // and 38 give the device-ended state. Any other status, or a failed result, only
                // clears the progress dialog.
                case 50002:
                    z_UpdateWa201ScanBean temp2 = (z_UpdateWa201ScanBean) baseBean;
                    super.disMissMyDialog();
                    if (temp2.isResult()) {
                        switch (temp2.getStatus()) {
                            case 0:
                                showOver();
                                break;
                            case 2:

                                showScanning();
                                break;
                            case 3:

                                showStop();
                                break;
                            case 5:

                                showScanning();
                                break;
                            case 6:

                                showStop();
                                break;
                            case 35:
                            case 38:
                                showWA201AutoStop();
                                break;
                        }
                    }
                    break;
            }
        }

    }
}
