/*
 * Lets the user view and edit the devices of one scene, named by the group and scene ids in the
 * launching intent, and writes the changes back through DeviceCommander. On start and on
 * pull-to-refresh it asks for every device in the scene. getMessage turns the flag 1206 reply into
 * a snapshot, mSrcDataArrayList, and into the displayed rows, mSSDIBeanList. updateSceneDeviceList
 * then reads capability, color temperature, color and mode for lights of type 258, one light at a
 * time, before it redraws the adapter. The add button opens a selection dialog that appends rows.
 * Saving runs three phases driven by SDK replies and mHandler messages: new rows join the group,
 * linked rows are added to the scene with their attribute values, and snapshot entries no longer
 * shown are removed, with failed steps resent up to mRetryCount times.
 */
package com.app.owon.scenes.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.SceneAddDeviceAdapter;
import com.app.owon.adapter.SceneSettingAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.ByteLimitWatcher;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.ConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SceneAddDeviceInfoBean;
import owon.sdk.entity.SceneDeviceAIDCIDValueInfoBean;
import owon.sdk.entity.SceneGroupManagerDeviceAddToGroupBean;
import owon.sdk.entity.SceneSceneManagerDeviceAddToSceneBean;
import owon.sdk.entity.SceneSceneManagerQueryAllDeviceInfoFromSceneBean;
import owon.sdk.entity.SceneSceneManagerRemoveSceneBean;
import owon.sdk.entity.SceneSettingDeviceAIDCIDValueInfoBean;
import owon.sdk.entity.SceneSettingDeviceInfoBean;
import owon.sdk.entity.SmartLightColorCapabilityBean;
import owon.sdk.entity.SmartLightColorModeBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.entity.z_SmartCurtainBean;
import owon.sdk.entity.z_SmartLightBean;
import owon.sdk.entity.z_SmartPlugBean;
import owon.sdk.entity.z_TrackPlugBean;
import owon.sdk.entity.z_UpdateLightColorBean;
import owon.sdk.entity.z_UpdateLightColorTempbean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.NameValidator;
import owon.sdk.util.SettingsStore;

/**
 * 场景设置列表
 */

public class SceneSettingListActivity extends BaseActionBarActivity implements View.OnClickListener {
    private TextView mSaveBtn;
    private SceneSettingAdapter mSceneSettingListAdapter;
    /**
     * Edit mode handed to the adapter. The delete button flips it, and updateSceneDeviceList
     * forces it back to false when it rebuilds the adapter over an empty list.
     */
    private boolean mEditFlag;
    private TextView title_tv;
    private ListView editListView;
    private ImageView mDeleteBtn;
    private ImageView mAddBtn;
    /**
     * Rows that are shown and saved, one per (ieee, ep) pair. Each 1206 reply rebuilds it and the
     * add dialog appends to it. The save phases index into it with their counters, so its order
     * and size are taken as fixed while a save runs.
     */
    private ArrayList<SceneSettingDeviceInfoBean> mSSDIBeanList;
    private EditText mRenameEt;
    private SettingsStore mSharePreferenceUtil;
    /**
     * Set when the add dialog is confirmed, or when the name field differs from mSceneName at
     * leave time. Once true, leaving asks whether to save. Nothing in this class sets it back to
     * false.
     */
    private boolean mIsChangedFlag = false;
    /**
     * Starts as the name from the intent and is replaced by a non-empty scene name from a 1206
     * reply. Back handling calls equals on it, so the sceneName extra must be present.
     */
    private String mSceneName;
    private Integer[][] mScheduleValueBuf;
    public static final String DEVICEID = "sceneSettingList";
    public void setmIsChangedFlag(boolean isChangedFlag) {
        this.mIsChangedFlag = isChangedFlag;
    }

    public boolean getmIsChangedFlag() {
        return this.mIsChangedFlag;
    }

    /**
     * 处理添加设备列表
     */
    private List<SceneAddDeviceInfoBean> listBuf;
    /**
     * A second list holding the same candidate beans as listBuf, in the same order. The click
     * handler changes selection through this list and then copies it back into listBuf.
     */
    private List<SceneAddDeviceInfoBean> deviceSelectFlag;
    private SceneAddDeviceAdapter mListAdapter;
    /**
     * Select-all state shared by addDeviceToScene and its click handler, and passed to
     * SceneSettingAdapter as its select state.
     */
    private int allSelectFlag;


        /**
         * Replaces only the list reference. The adapter keeps the list it was given until
         * updateSceneDeviceList hands it the current one.
         */
        public void setSSDIBeanList(ArrayList<SceneSettingDeviceInfoBean> ssdibeanlist) {
            this.mSSDIBeanList = ssdibeanlist;
        }
    private Context mContext;
    /**
     * Setup order matters here. findView must run before the rename field is filled, and
     * DeviceCommander must exist before the query is sent. groupID and sceneID fall back to 1 when
     * the intent lacks them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.scenes_setting_title), false);
        // The save text and the left image button both report to onClick, as right_tv and left_iv.
        setActionBarRightButton(getResources().getString(R.string.text_save),this);
        setLeftImageButton(false,this);
        mContext = this;
        findView();

        mGroupID = getIntent().getIntExtra("groupID",1);
        mSceneID = getIntent().getIntExtra("sceneID",1);
        mSceneName = getIntent().getStringExtra("sceneName");
        mRenameEt.setText(mSceneName);
        mowonsdkutil = new DeviceCommander(this);
        mSharePreferenceUtil = new SettingsStore(getContext(), "owon_info");
        // The loading dialog stays up until the 1206 reply closes it. updateSceneDeviceList may
        // then reopen it while light reads run.
        showMyDialog();
        mowonsdkutil.queryAllDevicesInScene(mGroupID, mSceneID);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View setMainContainer() {
        // Returns the layout whose views findView looks up by id.
        return getLayoutInflater().inflate(R.layout.z_scenes_setting_layout, null);
    }

    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Binds the views and listeners, then sets a SceneSettingAdapter over mSSDIBeanList with the
     * current edit flag, so the list has an adapter before the first query reply arrives.
     */
    private void findView() {
        mSaveBtn = (TextView) findViewById(R.id.right_tv);
        mSaveBtn.setOnClickListener(this);

        title_tv = (TextView) findViewById(R.id.title_tv);

        mAddBtn = (ImageView) findViewById(R.id.scene_add_btn);
        mAddBtn.setOnClickListener(this);

        mDeleteBtn = (ImageView) findViewById(R.id.scene_delete_btn);
        mDeleteBtn.setOnClickListener(this);

        mRenameEt = (EditText) findViewById(R.id.scene_rename_et);
        // The watcher gets the limit 16 and the field it watches. sendDeviceAddToGroup still
        // checks for empty text and runs NameValidator when saving.
        mRenameEt.addTextChangedListener(new ByteLimitWatcher(16,mRenameEt));

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mPullToRefreshListView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // Pull-to-refresh sets the current date and time as the last-updated label, empties the
        // rows and sends the scene query again. The 1206 reply ends the refresh animation.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The old list object is cleared as well as replaced, so anything still holding
                // that object, such as an adapter given it, sees it empty.
                if (mSSDIBeanList != null) {
                    mSSDIBeanList.clear();
                    mSSDIBeanList = null;
                    mSSDIBeanList = new ArrayList<SceneSettingDeviceInfoBean>();
                }
                mowonsdkutil.queryAllDevicesInScene(mGroupID, mSceneID);
            }
        });
        editListView = mPullToRefreshListView.getRefreshableView();
        editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // mSSDIBeanList is null here unless setSSDIBeanList ran earlier, so an empty list is made
        // for the adapter to wrap.
        if(mSSDIBeanList == null) {
            mSSDIBeanList = new ArrayList<SceneSettingDeviceInfoBean>();
        }
        mSceneSettingListAdapter = new SceneSettingAdapter(mContext, mSSDIBeanList,mEditFlag);
        editListView.setAdapter(mSceneSettingListAdapter);
    }

    @Override
    public void getMessage(ResponseBean mBeanMessage) {

    }
    /**
     * Asks whether to save before leaving. Cancel drops all edits and finishes. Save closes the
     * dialog and starts the same sequence as the save button, which finishes the activity only
     * when the save completes.
     */
    private void showAlertDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage(getContext(), getResources().getString(R.string.scenes_save));
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setConfirmText(R.string.text_save);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                sendDeviceAddToGroup();//添加设备到组
            }
        });
        dialog.show();
    }

    /**
     * Back works like the left action bar button: a changed name marks the screen as changed, and
     * a changed screen asks before finishing. The method returns false for every key and never
     * calls the superclass, so no key gets default Activity handling here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode)  {
            case KeyEvent.KEYCODE_BACK:
                if(!mSceneName.equals(mRenameEt.getText().toString())){
                    setmIsChangedFlag(true);
                }
                if (getmIsChangedFlag()) {
                    showAlertDialog();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                if(!mSceneName.equals(mRenameEt.getText().toString())){
                    setmIsChangedFlag(true);
                }
                if (getmIsChangedFlag()) {
                    showAlertDialog();
                } else {
                    finish();
                }
                break;
            // The save button starts the sequence directly, with no confirmation dialog.
            case R.id.right_tv:
                sendDeviceAddToGroup();
                break;
            // Adding works only outside edit mode. The current rows' ieee and ep values go to the
            // dialog as exclusions. An empty screen passes zero-length arrays.
            case R.id.scene_add_btn:
                if (mEditFlag) {

                } else {
                    String [] ieee;
                    int [] ep;
                    if (mSSDIBeanList.size() != 0) {
                        ieee = new String [mSSDIBeanList.size()];
                        ep = new int [mSSDIBeanList.size()];
                        for (int i = 0; i < mSSDIBeanList.size(); i++) {
                            ieee[i] = mSSDIBeanList.get(i).getIeee();
                            ep[i] = mSSDIBeanList.get(i).getEp();
                        }
                        addDeviceToScene(ieee,ep);
                    } else {
                        ieee = new String [0];
                        ep = new int [0];
                        addDeviceToScene(ieee,ep);
                    }

                }
                break;
            // The delete button only toggles edit mode. updateSceneDeviceList passes the new mode
            // to the adapter, though a pending light read can delay the redraw.
            case R.id.scene_delete_btn:
                if (mEditFlag) {
                    mEditFlag = false;
                } else {
                    mEditFlag = true;
                }
                updateSceneDeviceList();
                break;
            default:
                break;
        }
    }
    private int [] mEPBuf;
    private String [] mIEEEBuf;
    /**
     * Ids of the scene being edited. They come from the intent, each 1206 reply overwrites them,
     * and they are used for new rows and for every removal.
     */
    private int mGroupID;
    private int mSceneID;
    /**
     * Index into mSSDIBeanList of the light whose color reads are running. Replies 1153, 1154,
     * 1156 and 1157 all write to that row, so only one chain may run at a time.
     * updateSceneDeviceList keeps it that way by returning as soon as it starts one.
     */
    private int mGetColorModeCount;
    /**
     * Takes SDK replies by flag and ignores a null bean. Save-related replies only move counters
     * and post handler messages, so mHandler, not this method, sends each next command.
     */
    @Override
    public void getMessage(int flag, BaseBean mBeanMessage) {
        super.getMessage(flag, mBeanMessage);
        if (mBeanMessage != null) {
            switch (flag) {
                // An endpoint list reply updates the database when it reports success. Every row's
                // link status is then recomputed from the database whether or not it succeeded.
                // Rows with no record, including the arm/disarm row, become unlinked.
                case 50006:
                case 1009:
                    EPListBean epListBean = (EPListBean) mBeanMessage;
                    if (epListBean.isResult()) {
                        // The database is saved first so that the link status loop below reads the
                        // fresh records.
                        DeviceSyncManager.getInstance().saveDevices(SceneSettingListActivity.this, epListBean.getEpList());
                    }
                    for (int i = 0; i < mSSDIBeanList.size(); i++) {
                        if (queryDeviceIsDisconnect(mSSDIBeanList.get(i).getIeee(),mSSDIBeanList.get(i).getEp())) {
                            mSSDIBeanList.get(i).setLinkStatus(true);
                        } else {
                            mSSDIBeanList.get(i).setLinkStatus(false);
                        }
                    }

                    updateSceneDeviceList();
                    break;
                // Color temperature reply for row mGetColorModeCount. The database copy is
                // updated. A row in mode 1 goes on to a color read, which answers with 1154. Any
                // other mode ends the chain with the dialog closed and the list not redrawn.
                case 1153:
                    z_UpdateLightColorTempbean colorTempbean = (z_UpdateLightColorTempbean) mBeanMessage;
                    DeviceSyncManager.getInstance().updateLightColorTemp(colorTempbean, SceneSettingListActivity.this);
                    if (mSSDIBeanList.get(mGetColorModeCount).getCTorRGBMode() == 1) {
                        DeviceInfoBean deviceInfoBean = DeviceDatabase.getInstance(getContext()).findDeviceByIeeeEp(mSSDIBeanList.get(mGetColorModeCount).getIeee(), mSSDIBeanList.get(mGetColorModeCount).getEp());
                        mowonsdkutil.readColor(deviceInfoBean);
                    } else {
                        disMissMyDialog();
                    }
                    break;
                // Color reply: X and Y are stored on the row. Mode 1 goes on to read the color
                // mode, answered by 1156. Otherwise the row is fixed at mode 2 and
                // updateSceneDeviceList moves on to the next light that still needs reads.
                case 1154:
                    z_UpdateLightColorBean colorBean = (z_UpdateLightColorBean) mBeanMessage;
                    mSSDIBeanList.get(mGetColorModeCount).setSrcXAttirbute(colorBean.getColorX());
                    mSSDIBeanList.get(mGetColorModeCount).setSrcYAttirbute(colorBean.getColorY());
                    if (mSSDIBeanList.get(mGetColorModeCount).getCTorRGBMode() == 1) {
                        DeviceInfoBean deviceInfoBean = DeviceDatabase.getInstance(getContext()).findDeviceByIeeeEp(mSSDIBeanList.get(mGetColorModeCount).getIeee(), mSSDIBeanList.get(mGetColorModeCount).getEp());
                        mowonsdkutil.readColorMode(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
                    } else {
                        disMissMyDialog();
                        mSSDIBeanList.get(mGetColorModeCount).setCTorRGBMode(2);
                        updateSceneDeviceList();
                    }
                    break;
                // Last step of a mode 1 chain. A device color mode of 2 maps to row mode 1 and any
                // other value maps to row mode 2. The list is then checked again for further
                // lights.
                case 1156:
                    disMissMyDialog();
                    SmartLightColorModeBean modeBean = (SmartLightColorModeBean) mBeanMessage;
                    if (modeBean.getColormode() == 2) {
                        mSSDIBeanList.get(mGetColorModeCount).setCTorRGBMode(1);
                    } else {
                        mSSDIBeanList.get(mGetColorModeCount).setCTorRGBMode(2);
                    }
                    updateSceneDeviceList();
                    break;
                // Capability reply, which starts each chain. Storing the capability stops
                // updateSceneDeviceList from asking for this row again, unless the value is 0xFF,
                // or 0 together with mode 0. The bits under mask 0x18 choose the next read.
                case 1157:
                    SmartLightColorCapabilityBean capability = (SmartLightColorCapabilityBean) mBeanMessage;
                    if (capability.isResult()) {

                        mSSDIBeanList.get(mGetColorModeCount).setColorCapability(capability.getColorCapability());
                        DeviceInfoBean deviceInfoBean = DeviceDatabase.getInstance(getContext()).findDeviceByIeeeEp(mSSDIBeanList.get(mGetColorModeCount).getIeee(), mSSDIBeanList.get(mGetColorModeCount).getEp());
                        // Example: capability 0x19 gives 0x19 & 0x18 = 0x18, and capability 0x10
                        // gives 0x10. Both read color temperature and set mode 1, so the chain
                        // runs 1153, 1154, 1156. Capability 0x08 reads color and sets mode 2, so
                        // its chain ends at 1154.
                        if ((capability.getColorCapability() & 0x18) == 0x18) {
                            mowonsdkutil.readColorTemp(deviceInfoBean);
                            mSSDIBeanList.get(mGetColorModeCount).setCTorRGBMode(1);
                        } else if ((capability.getColorCapability() & 0x18) == 0x10) {
                            mowonsdkutil.readColorTemp(deviceInfoBean);
                            mSSDIBeanList.get(mGetColorModeCount).setCTorRGBMode(1);
                        } else if ((capability.getColorCapability() & 0x18) == 0x08) {
                            mowonsdkutil.readColor(deviceInfoBean);
                            mSSDIBeanList.get(mGetColorModeCount).setCTorRGBMode(2);
                        } else {
                            mSSDIBeanList.get(mGetColorModeCount).setCTorRGBMode(0xFF);
                            updateSceneDeviceList();
                        }
                    } else {
                        disMissMyDialog();
                    }
                    break;
                // Add-to-group reply. Only success moves mCurrentSendingDeviceAddToGroupNum on.
                // Failure leaves it on the same row so the fail handler can resend that row.
                case 1201:
                    SceneGroupManagerDeviceAddToGroupBean sgmdatgb = (SceneGroupManagerDeviceAddToGroupBean) mBeanMessage;
                    if (sgmdatgb.isResult()) {
                        mCurrentSendingDeviceAddToGroupNum++;
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupSuccess);
                    } else {
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupFail);
                    }
                    break;
                // Scene contents reply. The dialog and the refresh animation end whatever the
                // result. Only a successful reply replaces the name, the ids, the snapshot and the
                // rows.
                case 1206:
                    disMissMyDialog();
                    mPullToRefreshListView.onRefreshComplete();
                    SceneSceneManagerQueryAllDeviceInfoFromSceneBean qadis = (SceneSceneManagerQueryAllDeviceInfoFromSceneBean) mBeanMessage;
                    if (qadis.isResult()) {
                        // An empty name in the reply keeps the name already shown. A non-empty
                        // name becomes mSceneName, so later back presses compare against it.
                        if (qadis.getGroupName().equals("")) {
                            mRenameEt.setText(mSceneName);
                        } else {
                            mRenameEt.setText(qadis.getGroupName());
                            mSceneName = qadis.getGroupName();
                        }
                        mIEEEBuf = qadis.getIeee();
                        mEPBuf = qadis.getEp();
                        mGroupID = qadis.getGroupID();
                        mSceneID = qadis.getSceneID();
                        // The reply holds parallel arrays, and each index is one (aid, cid, value)
                        // triple of one (ieee, ep) pair. The triples are grouped into one snapshot
                        // entry per pair. For example, ieee [A, A, B] with ep [1, 1, 1] gives two
                        // entries: A/1 with two triples and B/1 with one.
                        if (mSrcDataArrayList != null) {
                            mSrcDataArrayList.clear();
                            mSrcDataArrayList = null;
                        }
                        mSrcDataArrayList = new ArrayList<SceneSettingDeviceAIDCIDValueInfoBean>();
                        for (int j = 0; j < qadis.getIeee().length; j++) {
                            boolean isExistDeviceAdd = false;
                            // This branch builds the same entry as the not-found branch below. It
                            // only skips the search on the first triple, when the snapshot is
                            // still empty.
                            if (mSrcDataArrayList.size()  == 0 ) {
                                SceneSettingDeviceAIDCIDValueInfoBean aidFrom = new SceneSettingDeviceAIDCIDValueInfoBean();
                                aidFrom.setIeee(qadis.getIeee()[j]);
                                aidFrom.setEp(qadis.getEp()[j]);
                                aidFrom.setGroupName(qadis.getGroupName());
                                aidFrom.setGroupID(qadis.getGroupID());
                                aidFrom.setSceneID(qadis.getSceneID());
                                ArrayList<SceneDeviceAIDCIDValueInfoBean> sdbeanlist = new ArrayList<SceneDeviceAIDCIDValueInfoBean>();
                                SceneDeviceAIDCIDValueInfoBean sceneDeviceAidBean = new SceneDeviceAIDCIDValueInfoBean();
                                sceneDeviceAidBean.setAid(qadis.getAid()[j]);
                                sceneDeviceAidBean.setCid(qadis.getCid()[j]);
                                sceneDeviceAidBean.setValue(qadis.getValue()[j]);
                                sdbeanlist.add(sceneDeviceAidBean);
                                aidFrom.setList(sdbeanlist);
                                mSrcDataArrayList.add(aidFrom);
                            } else {
                                // Pairs match on both ieee and ep, so two endpoints of one device
                                // become separate entries.
                                for (int i = 0; i < mSrcDataArrayList.size(); i++) {
                                    if (qadis.getIeee()[j].equals(mSrcDataArrayList.get(i).getIeee()) && qadis.getEp()[j] == mSrcDataArrayList.get(i).getEp()) {
                                        isExistDeviceAdd = true;
                                        SceneDeviceAIDCIDValueInfoBean sceneDeviceAidBean = new SceneDeviceAIDCIDValueInfoBean();
                                        sceneDeviceAidBean.setAid(qadis.getAid()[j]);
                                        sceneDeviceAidBean.setCid(qadis.getCid()[j]);
                                        sceneDeviceAidBean.setValue(qadis.getValue()[j]);
                                        mSrcDataArrayList.get(i).getList().add(sceneDeviceAidBean);
                                        break;
                                    }
                                }
                                if (!isExistDeviceAdd) {
                                    SceneSettingDeviceAIDCIDValueInfoBean aidFrom = new SceneSettingDeviceAIDCIDValueInfoBean();
                                    aidFrom.setIeee(qadis.getIeee()[j]);
                                    aidFrom.setEp(qadis.getEp()[j]);
                                    aidFrom.setGroupName(qadis.getGroupName());
                                    aidFrom.setGroupID(qadis.getGroupID());
                                    aidFrom.setSceneID(qadis.getSceneID());
                                    ArrayList<SceneDeviceAIDCIDValueInfoBean> sdbeanlist = new ArrayList<SceneDeviceAIDCIDValueInfoBean>();
                                    SceneDeviceAIDCIDValueInfoBean sceneDeviceAidBean = new SceneDeviceAIDCIDValueInfoBean();
                                    sceneDeviceAidBean.setAid(qadis.getAid()[j]);
                                    sceneDeviceAidBean.setCid(qadis.getCid()[j]);
                                    sceneDeviceAidBean.setValue(qadis.getValue()[j]);
                                    sdbeanlist.add(sceneDeviceAidBean);
                                    aidFrom.setList(sdbeanlist);
                                    mSrcDataArrayList.add(aidFrom);
                                }
                            }


                        }
                        // The rows are rebuilt from scratch in a new list. The adapter receives
                        // that list in updateSceneDeviceList.
                        mSSDIBeanList = new ArrayList<SceneSettingDeviceInfoBean>();
                        int deviceType = 0;

                        for(int i = 0 ; i < mSrcDataArrayList.size(); i++) {
                            DeviceInfoBean deviceInfoBean = null;
                            DeviceDatabase deviceDatabase = new DeviceDatabase();
                            deviceInfoBean = deviceDatabase.getInstance(mContext).findDeviceByIeeeEp(mSrcDataArrayList.get(i).getIeee(),mSrcDataArrayList.get(i).getEp());
                            // The pair ieee FFFFFFFFFFFFFFFF with ep 0xFF is the arm/disarm entry.
                            // It has no database record, gets type 1026, and is always kept.
                            if (mSrcDataArrayList.get(i).getIeee().equals("FFFFFFFFFFFFFFFF") && mSrcDataArrayList.get(i).getEp() == 0xFF) {
                                deviceType = 1026;
                            } else {
                                if(deviceInfoBean == null) {
                                    //不存在设备的话，把之前已经存在的场景删除
                                    mSrcDataArrayList.remove(i);
                                    // Stepping i back checks again the entry that moved into slot
                                    // i after the removal. Dropping the pair from the snapshot
                                    // also means saving never sends a removal for it.
                                    i--;
                                    continue;
                                }
                                deviceType = deviceInfoBean.getDeviceType();
                            }
                            SceneSettingDeviceInfoBean ssdi = new SceneSettingDeviceInfoBean();
                            ssdi.setIeee(mSrcDataArrayList.get(i).getIeee());
                            ssdi.setEp(mSrcDataArrayList.get(i).getEp());
                            ssdi.setSceneName(mSrcDataArrayList.get(i).getGroupName());
                            // deviceInfoBean is null here only for the arm/disarm entry. It gets
                            // fixed values: its display string, linked status, and 0xFFFF for
                            // profile id and IAS zone.
                            if(deviceInfoBean == null) {
                                ssdi.setDeviceName(getString(R.string.scenes_arm_disarm));
                                ssdi.setDeviceType(deviceType);
                                ssdi.setLinkStatus(true);
                                ssdi.setProfileid(0xFFFF);
                                ssdi.setIasZone(0xFFFF);
                            } else {
                                ssdi.setDeviceName(deviceInfoBean.getName());
                                ssdi.setDeviceType(deviceType);
                                ssdi.setLinkStatus(deviceInfoBean.isLinkStatus());
                                ssdi.setProfileid(deviceInfoBean.getProfileid());
                                ssdi.setIasZone(deviceInfoBean.getIasZone());
                            }
                            ssdi.setGroupID(mSrcDataArrayList.get(i).getGroupID());
                            ssdi.setSceneID(mSrcDataArrayList.get(i).getSceneID());
                            ssdi.saveValueToAIDCIDValue(mSrcDataArrayList.get(i).getList());
                            mSSDIBeanList.add(ssdi);
                        }
                        updateSceneDeviceList();
                    }
                    break;
                // Removal reply, following the same pattern as 1201 and 1212: success moves the
                // delete counter on before posting, and failure leaves it in place for a resend.
                case 1207:
                    SceneSceneManagerRemoveSceneBean ssmsb = (SceneSceneManagerRemoveSceneBean) mBeanMessage;
                    if (ssmsb.isResult()) {
                        mCurrentSendingDeviceDeleteFromSceneNum++;
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceDeleteFromSceneSuccess);
                    }else {
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceDeleteFromSceneFail);
                    }
                    break;
                case 1212:
                    SceneSceneManagerDeviceAddToSceneBean sceneSceneManagerDeviceAddToSceneBean = (SceneSceneManagerDeviceAddToSceneBean) mBeanMessage;
                    if (sceneSceneManagerDeviceAddToSceneBean.isResult()) {
                        mCurrentSendingDeviceAddToSceneNum++;
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToSceneSuccess);
                    }else{
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToSceneFail);
                    }
                    break;
            }
        }
    }
    /**
     * Shows a dialog of devices that can be added. Confirmed selections are appended to
     * mSSDIBeanList as new rows seeded with each device's current state. Nothing is sent to any
     * device until the user saves.
     */
    private void addDeviceToScene(String [] ieee,int [] ep) {
        LayoutInflater layoutInflater;
        View view;
        final DeviceDatabase deviceDatabase = DeviceDatabase.getInstance(this);
        final ConfirmDialog dialog = new ConfirmDialog(this);
        layoutInflater = LayoutInflater.from(this);
        view = layoutInflater.inflate(R.layout.z_scene_add_device_list_layout, null);
        ListView deviceListView = (ListView) view.findViewById(R.id.list_view);
        if (listBuf != null){
            listBuf.clear();
            listBuf = null;
            listBuf = new ArrayList<SceneAddDeviceInfoBean>();
        } else {
            listBuf = new ArrayList<SceneAddDeviceInfoBean>();
        }
        // The current pairs go to the database query as exclusions. The confirm handler still
        // skips any selected pair that is already shown.
        listBuf= deviceDatabase.getSceneAddDevicesExcluding(ieee,ep);
        // The arm/disarm entry counts as present by its ieee alone. The ep is not checked here.
        boolean isArminPanel = false;
        for (String mEachIEEE:ieee) {
            if (mEachIEEE.equals("FFFFFFFFFFFFFFFF")) {
                isArminPanel = true;
                break;
            }
        }
        if (!isArminPanel) {
            // The pseudo-device gets type 0x0402, which equals 1026. The confirm handler therefore
            // treats it as the security case and seeds it from SettingsStore.getArmingFlag.
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
            deviceInfoBean.setIeee("FFFFFFFFFFFFFFFF");
            deviceInfoBean.setEp(0xFF);
            deviceInfoBean.setLinkStatus(true);
            deviceInfoBean.setDeviceType(0x0402);
            deviceInfoBean.setName(getString(R.string.scenes_arm_disarm));
            SceneAddDeviceInfoBean sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
            sceneAddDeviceInfoBean.setSelect(false);
            sceneAddDeviceInfoBean.setDeviceInfoBean(deviceInfoBean);
            listBuf.add(0,sceneAddDeviceInfoBean);
        }
        // notSelectCount counts beans already marked selected. The added arm/disarm bean starts
        // unselected.
        int notSelectCount = 0;
        if ( deviceSelectFlag == null) {
            deviceSelectFlag = new ArrayList<SceneAddDeviceInfoBean>();
        } else {
            deviceSelectFlag.clear();
            deviceSelectFlag = null;
            deviceSelectFlag = new ArrayList<SceneAddDeviceInfoBean>();
        }

        for (int i = 0; i < listBuf.size(); i++) {
            if (listBuf.get(i).isSelect()) {
                notSelectCount++;
            }
            deviceSelectFlag.add(listBuf.get(i));
        }


        // 1:全选 2:全不选 3:部分选中
        if (notSelectCount == listBuf.size()) {
            // An empty candidate list makes the count 0 equal to the size 0, so the first test
            // wins and the state becomes 1.
            allSelectFlag = 1;
        } else if(notSelectCount == 0) {
            allSelectFlag = 2;
        } else if(notSelectCount < listBuf.size()) {
            allSelectFlag = 3;
        }
        mListAdapter = new SceneAddDeviceAdapter(mContext, listBuf,allSelectFlag);
        deviceListView.setAdapter(mListAdapter);
        // Position 0 acts as the select-all row, so a tap at position p toggles candidate p - 1.
        // From state 1, a select-all tap clears every bean and gives state 2; from states 2 or 3
        // it selects every bean and gives state 1. A single toggle recounts: for example, 2 of 5
        // selected gives state 3.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0) {
                    if (allSelectFlag == 1) {
                        for (int i = 0;i < deviceSelectFlag.size(); i ++) {
                            deviceSelectFlag.get(i).setSelect(false);
                        }
                        allSelectFlag = 2;
                    } else if (allSelectFlag == 2) {
                        for (int i = 0;i < deviceSelectFlag.size(); i ++) {
                            deviceSelectFlag.get(i).setSelect(true);
                        }
                        allSelectFlag = 1;
                    } else {
                        for (int i = 0;i < deviceSelectFlag.size(); i ++) {
                            deviceSelectFlag.get(i).setSelect(true);
                        }
                        allSelectFlag = 1;
                    }

                } else {
                    if (deviceSelectFlag.get(position - 1).isSelect()) {
                        deviceSelectFlag.get(position - 1).setSelect(false);
                    } else {
                        deviceSelectFlag.get(position - 1).setSelect(true);
                    }
                    int notSelectCount = 0;
                    for (int i = 0; i < deviceSelectFlag.size(); i++) {
                        if (deviceSelectFlag.get(i).isSelect()) {
                            notSelectCount++;
                        }
                    }

                    if (notSelectCount == deviceSelectFlag.size()) {
                        allSelectFlag = 1;
                    } else if(notSelectCount == 0) {
                        allSelectFlag = 2;
                    } else if(notSelectCount < deviceSelectFlag.size()) {
                        allSelectFlag = 3;
                    }
                }
                // deviceSelectFlag holds the same bean objects as listBuf. Clearing listBuf and
                // refilling it from deviceSelectFlag keeps every candidate, with its new
                // selection, before the adapter redraws.
                if(listBuf != null) {
                    listBuf.clear();
                }
                listBuf.addAll(deviceSelectFlag);
                mListAdapter.setSelectState(allSelectFlag);
                mListAdapter.notifyDataSetChanged();
            }
        });
        dialog.setCustomView(view);
        // Cancel closes the dialog and keeps every selection change out of the rows.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmText(R.string.text_done);
        // Appends one row per selected candidate that is not already shown, matched by ieee and
        // ep, so no pair is added twice. New rows take the current group id, scene id and name,
        // are marked linked, and get starting values chosen by device type and parameter class.
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mSSDIBeanList == null) {
                    mSSDIBeanList = new ArrayList<SceneSettingDeviceInfoBean>();
                }
                if (listBuf.size() != 0) {
                    for (int i = 0; i < listBuf.size(); i++) {
                        if (listBuf.get(i).isSelect()) {
                            boolean isExistDeviceAdd = false;

                            for (int j = 0; j < mSSDIBeanList.size(); j++) {
                                if (listBuf.get(i).getDeviceInfoBean().getIeee().equals(mSSDIBeanList.get(j).getIeee()) && listBuf.get(i).getDeviceInfoBean().getEp() == mSSDIBeanList.get(j).getEp()) {
                                    isExistDeviceAdd = true;

                                    break;
                                }
                            }
                            if (isExistDeviceAdd) {
                                continue;
                            }
                            SceneSettingDeviceInfoBean ssdi = new SceneSettingDeviceInfoBean();
                            ssdi.setIeee(listBuf.get(i).getDeviceInfoBean().getIeee());
                            ssdi.setEp(listBuf.get(i).getDeviceInfoBean().getEp());
                            ssdi.setDeviceName(listBuf.get(i).getDeviceInfoBean().getName());
                            ssdi.setIasZone(listBuf.get(i).getDeviceInfoBean().getIasZone());
                            ssdi.setProfileid(listBuf.get(i).getDeviceInfoBean().getProfileid());
                            ssdi.setLinkStatus(true);
                            ssdi.setGroupID(mGroupID);
                            ssdi.setSceneName(mSceneName);
                            ssdi.setSceneID(mSceneID);
                            int deviceType = listBuf.get(i).getDeviceInfoBean().getDeviceType();
                            ssdi.setDeviceType(deviceType);
                            // The checks run in order. The 1026 and 49922 type tests come before
                            // the parameter class tests, so a type 49922 device always takes the
                            // second branch, which reads its parameter as a Pct503ParameterBean.
                            if(listBuf.get(i).getDeviceInfoBean().getDeviceType() == 1026) {//Security
                                ssdi.setSrcSecurity(mSharePreferenceUtil.getArmingFlag());
                            } else if (listBuf.get(i).getDeviceInfoBean().getDeviceType() == 49922) {//OFF
                                ssdi.setSrcHeatSetpoint(((Pct503ParameterBean)listBuf.get(i).getDeviceInfoBean().getDeviceParameter()).getHeatTemper());
                                ssdi.setSrcSystem("off");
                            } else if(listBuf.get(i).getDeviceInfoBean().getDeviceParameter() instanceof Pct501ParameterBean) {
                                Pct501ParameterBean pct501ParameterBean = (Pct501ParameterBean)listBuf.get(i).getDeviceInfoBean().getDeviceParameter();
                                ssdi.setSrcCoolSetpoint(pct501ParameterBean.getCoolTemper());
                                ssdi.setSrcHeatSetpoint(pct501ParameterBean.getHeatTemper());
                                ssdi.setSrcSystem(pct501ParameterBean.getSystem());
                            } else if(listBuf.get(i).getDeviceInfoBean().getDeviceParameter() instanceof Pct503ParameterBean) {
                                Pct503ParameterBean pct503ParameterBean = (Pct503ParameterBean)listBuf.get(i).getDeviceInfoBean().getDeviceParameter();
                                ssdi.setSrcCoolSetpoint(pct503ParameterBean.getCoolTemper());
                                ssdi.setSrcHeatSetpoint(pct503ParameterBean.getHeatTemper());
                                ssdi.setSrcSystem("off");
                            } else if(listBuf.get(i).getDeviceInfoBean().getDeviceParameter() instanceof Wa201ParameterBean) {
                                Wa201ParameterBean wa201ParameterBean = (Wa201ParameterBean)listBuf.get(i).getDeviceInfoBean().getDeviceParameter();
                                ssdi.setSrcCoolSetpoint(wa201ParameterBean.getCoolTemper());
                                ssdi.setSrcHeatSetpoint(wa201ParameterBean.getHeatTemper());
                                ssdi.setSrcSystem(wa201ParameterBean.getSystem());
                            } else if (listBuf.get(i).getDeviceInfoBean().getDeviceParameter() instanceof z_SmartLightBean) {
                                z_SmartLightBean mSmartLightBean = (z_SmartLightBean) listBuf.get(i).getDeviceInfoBean().getDeviceParameter();
                                ssdi.setSrcSwitchStatus(mSmartLightBean.getSwitchgear());
                                switch (deviceType) {
                                    case 257:
                                            ssdi.setSrclevel(mSmartLightBean.getBrightness());
                                        break;
                                    case 258:
                                            ssdi.setSrclevel(mSmartLightBean.getBrightness());
                                            ssdi.setSrcXAttirbute(0);
                                            ssdi.setSrcYAttirbute(0);
                                            ssdi.setColorCapability(0xFF);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (listBuf.get(i).getDeviceInfoBean().getDeviceParameter() instanceof z_SmartPlugBean) {
                                z_SmartPlugBean mSmartPlugBean = (z_SmartPlugBean) listBuf.get(i).getDeviceInfoBean().getDeviceParameter();
                                ssdi.setSrcSwitchStatus(mSmartPlugBean.getSwitchgear());
                            } else if (listBuf.get(i).getDeviceInfoBean().getDeviceParameter() instanceof z_TrackPlugBean) {
                                z_TrackPlugBean mTrackPlugBean = (z_TrackPlugBean) listBuf.get(i).getDeviceInfoBean().getDeviceParameter();
                                ssdi.setSrcSwitchStatus(mTrackPlugBean.getSwitchgear());
                            } else if (listBuf.get(i).getDeviceInfoBean().getDeviceParameter() instanceof z_SmartCurtainBean) {
                                z_SmartCurtainBean mCurtainBean = (z_SmartCurtainBean) listBuf.get(i).getDeviceInfoBean().getDeviceParameter();
                                // Curtains always start with switch status "on".
                                ssdi.setSrcSwitchStatus("on");
                            }

                            mSSDIBeanList.add(ssdi);
                        }
                    }
                }
                // The changed flag is set even when nothing was selected, so leaving then asks
                // whether to save.
                setmIsChangedFlag(true);
                updateSceneDeviceList();
            }
        });
        dialog.show();
    }

    /**
     * Starts saving. After the name checks, it writes the text onto every row. It then runs the
     * group phase when rows exist, or, with no rows, goes straight to the delete phase for the
     * snapshot. Each phase sends one command and waits for its reply in getMessage, and mHandler
     * sends the next one.
     */
    private void sendDeviceAddToGroup() {
        showMyDialog();
        // The empty test uses the raw text, while NameValidator gets the trimmed text. A name of
        // only spaces passes the first test and is judged by NameValidator.
        if (mRenameEt.getText().toString().equals("")) {
            disMissMyDialog();
            ToastUtil.show(mContext, R.string.scenes_edittext_name);
        } else if (!NameValidator.isValidName(mRenameEt.getText().toString().trim())) {
            disMissMyDialog();
            ToastUtil.show(mContext, R.string.device_regex_string);
        } else {
            // Rows get the untrimmed text as their scene name.
            for(int i =0; i < mSSDIBeanList.size(); i++){
                mSSDIBeanList.get(i).setSceneName(mRenameEt.getText().toString());
            }

            // The counter is reset before compareSrcData, which moves it past leading rows already
            // in the snapshot. Both branches of the snapshot-size test then take the same step.
            // The arm/disarm row is skipped by posting success, any other row gets
            // addDeviceToGroup, and a counter already past the end posts success so the handler
            // starts the scene phase.
            if (mSSDIBeanList.size() != 0) {
                mCurrentSendingDeviceAddToGroupNum = 0;
                compareSrcData();
                if (mSrcDataArrayList.size() == 0) {
                    if (mSSDIBeanList.size() > mCurrentSendingDeviceAddToGroupNum) {
                        if (mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getIeee().equals("FFFFFFFFFFFFFFFF") && mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getEp() == 0xFF) {
                            mCurrentSendingDeviceAddToGroupNum++;
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupSuccess);
                        } else {
                            mowonsdkutil.addDeviceToGroup(mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getIeee(),mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getEp(), mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getGroupID(),mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getSceneName());
                        }
                    } else {
                        mCurrentSendingDeviceAddToGroupNum = mSSDIBeanList.size();
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupSuccess);
                    }
                } else {
                    if (mSSDIBeanList.size() > mCurrentSendingDeviceAddToGroupNum) {
                        if (mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getIeee().equals("FFFFFFFFFFFFFFFF") && mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getEp() == 0xFF) {
                            mCurrentSendingDeviceAddToGroupNum++;
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupSuccess);
                        } else {
                            mowonsdkutil.addDeviceToGroup(mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getIeee(),mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getEp(), mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getGroupID(),mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getSceneName());
                        }
                    } else {
                        mCurrentSendingDeviceAddToGroupNum = mSSDIBeanList.size();
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupSuccess);
                    }
                }
            } else {
                // With no rows, every snapshot entry is to be removed. This needs
                // mSrcDataArrayList to have been built by a 1206 reply or an earlier
                // compareSrcData call.
                if (mSrcDataArrayList.size() != 0) {
                    mCurrentSendingDeviceDeleteFromSceneNum = 0;
                    // Only linked entries and the arm/disarm entry get a removal command. Other
                    // entries are skipped by moving the counter on and posting success.
                    if(queryDeviceIsDisconnect(mSrcDataArrayList.get(mCurrentSendingDeviceDeleteFromSceneNum).getIeee(),mSrcDataArrayList.get(mCurrentSendingDeviceDeleteFromSceneNum).getEp())) {
                        mowonsdkutil.removeDeviceFromScene(mSrcDataArrayList.get(mCurrentSendingDeviceDeleteFromSceneNum).getIeee(), mSrcDataArrayList.get(mCurrentSendingDeviceDeleteFromSceneNum).getEp(), mGroupID, mSceneID);
                    } else if(mSrcDataArrayList.get(mCurrentSendingDeviceDeleteFromSceneNum).getIeee().equals("FFFFFFFFFFFFFFFF") && mSrcDataArrayList.get(mCurrentSendingDeviceDeleteFromSceneNum).getEp() == 0xFF) {
                        mowonsdkutil.removeDeviceFromScene(mSrcDataArrayList.get(mCurrentSendingDeviceDeleteFromSceneNum).getIeee(), mSrcDataArrayList.get(mCurrentSendingDeviceDeleteFromSceneNum).getEp(), mGroupID, mSceneID);
                    } else {
                        mCurrentSendingDeviceDeleteFromSceneNum++;
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceDeleteFromSceneSuccess);
                    }
                } else {
                    disMissMyDialog();
                    ToastUtil.show(mContext, R.string.scenes_no_select_device);
                }
            }
        }
    }

    /**
     * Index of the next row in the group phase. A 1201 success, compareSrcData, and skipping the
     * arm/disarm row each move it on.
     */
    private int mCurrentSendingDeviceAddToGroupNum = 0;
    /**
     * Resends made for the current row in the group phase. It is cleared whenever a group success
     * message is handled.
     */
    private int mCurrentSendingDeviceAddToGroupRetryNum = 0;
    /**
     * Limits resends per entry in all three phases. With 3, an entry is sent at most four times.
     */
    private int mRetryCount = 3;
    /**
     * Message codes for mHandler. getMessage posts them on replies, and the handler posts them to
     * itself when it skips an entry.
     */
    private final int mCurrentSendingDeviceAddToGroupSuccess = 11000;
    private final int mCurrentSendingDeviceAddToGroupFail = 11001;
    /**
     * Runs the save as a chain of messages on the thread that created the activity, the main
     * thread, so views and toasts can be used here. Each success message either sends the current
     * entry's command or, once the phase counter has passed the end, starts the next phase.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mCurrentSendingDeviceAddToGroupSuccess: {
                    if (mCurrentSendingDeviceAddToGroupRetryNum != 0) {
                        mCurrentSendingDeviceAddToGroupRetryNum = 0;
                    }
                    // The counter reaching the row count ends the group phase. The scene phase
                    // starts at row 0 and covers every row, including rows that compareSrcData
                    // skipped in the group phase.
                    if (mCurrentSendingDeviceAddToGroupNum >= mSSDIBeanList.size()) {
                        //设备已全部加入组，开始加入场景
                        mCurrentSendingDeviceAddToSceneNum = 0;
                        SceneSettingDeviceInfoBean ssdi = mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum);
                        // queryDeviceIsDisconnect returns the stored link status, so true means
                        // the device is linked and gets the command. Unlinked rows are skipped.
                        // The arm/disarm row has no database record and is sent anyway.
                        if (queryDeviceIsDisconnect(ssdi.getIeee(), ssdi.getEp())) {
                            mowonsdkutil.addDeviceToScene(ssdi.getIeee(), ssdi.getEp(), ssdi.getGroupID(), ssdi.getSceneID(), ssdi.getSceneName(), getDeviceCidAidValue());
                        } else if (ssdi.getIeee().equals("FFFFFFFFFFFFFFFF") && ssdi.getEp() == 0xFF) {
                            mowonsdkutil.addDeviceToScene(ssdi.getIeee(), ssdi.getEp(), ssdi.getGroupID(), ssdi.getSceneID(), ssdi.getSceneName(), getDeviceCidAidValue());
                        } else {
                            mCurrentSendingDeviceAddToSceneNum++;
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToSceneSuccess);
                        }
                        break;
                    }
                    // Each step first lets compareSrcData skip the row at the counter when that
                    // row is still in the snapshot. Its snapshot entry is removed, so it is not
                    // deleted later.
                    compareSrcData();
                    if (mSrcDataArrayList.size() == 0) {
                        if (mSSDIBeanList.size() > mCurrentSendingDeviceAddToGroupNum) {
                            SceneSettingDeviceInfoBean ssdi = mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum);
                            if (ssdi.getIeee().equals("FFFFFFFFFFFFFFFF") && ssdi.getEp() == 0xFF) {
                                mCurrentSendingDeviceAddToGroupNum++;
                                mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupSuccess);
                            } else {
                                mowonsdkutil.addDeviceToGroup(ssdi.getIeee(), ssdi.getEp(), ssdi.getGroupID(), ssdi.getSceneName());
                            }
                        } else {
                            mCurrentSendingDeviceAddToGroupNum = mSSDIBeanList.size();
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupSuccess);
                        }
                    } else {
                        if (mSSDIBeanList.size() > mCurrentSendingDeviceAddToGroupNum) {
                            SceneSettingDeviceInfoBean ssdi = mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum);
                            if (ssdi.getIeee().equals("FFFFFFFFFFFFFFFF") && ssdi.getEp() == 0xFF) {
                                mCurrentSendingDeviceAddToGroupNum++;
                                mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupSuccess);
                            } else {
                                mowonsdkutil.addDeviceToGroup(ssdi.getIeee(), ssdi.getEp(), ssdi.getGroupID(), ssdi.getSceneName());
                            }
                        } else {
                            mCurrentSendingDeviceAddToGroupNum = mSSDIBeanList.size();
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupSuccess);
                        }
                    }
                    break;
                }
                case mCurrentSendingDeviceAddToGroupFail: {
                    // While resends remain, the same row is sent again and the counter stays where
                    // it is.
                    if (mCurrentSendingDeviceAddToGroupRetryNum < mRetryCount) {
                        mCurrentSendingDeviceAddToGroupRetryNum++;
                        SceneSettingDeviceInfoBean ssdi = mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum);
                        mowonsdkutil.addDeviceToGroup(ssdi.getIeee(), ssdi.getEp(), ssdi.getGroupID(), ssdi.getSceneName());
                        break;
                    }
                    // After the retries run out, this entry is given up. The next one is tried,
                    // or, if it was the last, the dialog is closed and the save-failed toast is shown.
                    mCurrentSendingDeviceAddToGroupNum++;
                    if (mCurrentSendingDeviceAddToGroupNum >= mSSDIBeanList.size()) {
                        disMissMyDialog();
                        ToastUtil.show(mContext, getString(R.string.scenes_save_fail));
                    } else {
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupSuccess);
                    }
                    break;
                }
                // Scene phase. getDeviceCidAidValue reads the row at
                // mCurrentSendingDeviceAddToSceneNum, so the counter must point at the row being
                // sent before each call.
                case mCurrentSendingDeviceAddToSceneSuccess: {
                    if (mCurrentSendingDeviceAddToSceneRetryNum != 0) {
                        mCurrentSendingDeviceAddToSceneRetryNum = 0;
                    }
                    // After the last row, the snapshot holds only entries that were shown at load
                    // time but are no longer rows. If none are left, the save ends here with the
                    // success toast and the activity finishes.
                    if (mCurrentSendingDeviceAddToSceneNum >= mSSDIBeanList.size()) {
                        if (mSrcDataArrayList.size() == 0) {
                            disMissMyDialog();
                            ToastUtil.show(mContext, getString(R.string.scenes_save_success));
                            backToHomeFragment();
                            break;
                        }
                        //开始从场景中删除已移除的设备
                        mCurrentSendingDeviceDeleteFromSceneNum = 0;
                        SceneSettingDeviceAIDCIDValueInfoBean src = mSrcDataArrayList.get(mCurrentSendingDeviceDeleteFromSceneNum);
                        if (queryDeviceIsDisconnect(src.getIeee(), src.getEp())) {
                            mowonsdkutil.removeDeviceFromScene(src.getIeee(), src.getEp(), mGroupID, mSceneID);
                        } else if (src.getIeee().equals("FFFFFFFFFFFFFFFF") && src.getEp() == 0xFF) {
                            mowonsdkutil.removeDeviceFromScene(src.getIeee(), src.getEp(), mGroupID, mSceneID);
                        } else {
                            mCurrentSendingDeviceDeleteFromSceneNum++;
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceDeleteFromSceneSuccess);
                        }
                        break;
                    }
                    SceneSettingDeviceInfoBean ssdi = mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum);
                    if (queryDeviceIsDisconnect(ssdi.getIeee(), ssdi.getEp())) {
                        mowonsdkutil.addDeviceToScene(ssdi.getIeee(), ssdi.getEp(), ssdi.getGroupID(), ssdi.getSceneID(), ssdi.getSceneName(), getDeviceCidAidValue());
                    } else if (ssdi.getIeee().equals("FFFFFFFFFFFFFFFF") && ssdi.getEp() == 0xFF) {
                        mowonsdkutil.addDeviceToScene(ssdi.getIeee(), ssdi.getEp(), ssdi.getGroupID(), ssdi.getSceneID(), ssdi.getSceneName(), getDeviceCidAidValue());
                    } else {
                        mCurrentSendingDeviceAddToSceneNum++;
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToSceneSuccess);
                    }
                    break;
                }
                // A failing row is resent only while it is linked. A row that is now unlinked,
                // including the arm/disarm row, is skipped as if it had succeeded.
                case mCurrentSendingDeviceAddToSceneFail: {
                    if (mCurrentSendingDeviceAddToSceneRetryNum < mRetryCount) {
                        mCurrentSendingDeviceAddToSceneRetryNum++;
                        SceneSettingDeviceInfoBean ssdi = mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum);
                        if (queryDeviceIsDisconnect(ssdi.getIeee(), ssdi.getEp())) {
                            mowonsdkutil.addDeviceToScene(ssdi.getIeee(), ssdi.getEp(), ssdi.getGroupID(), ssdi.getSceneID(), ssdi.getSceneName(), getDeviceCidAidValue());
                        } else {
                            mCurrentSendingDeviceAddToSceneNum++;
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToSceneSuccess);
                        }
                        break;
                    }
                    // With its resends used up, the row is dropped. If it was the last row, the
                    // save stops with the failure toast and the delete phase never runs.
                    mCurrentSendingDeviceAddToSceneNum++;
                    if (mCurrentSendingDeviceAddToSceneNum >= mSSDIBeanList.size()) {
                        disMissMyDialog();
                        ToastUtil.show(mContext, getString(R.string.scenes_save_fail));
                    } else {
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToSceneSuccess);
                    }
                    break;
                }
                // Delete phase. It walks the remaining snapshot entries with the same
                // linked-or-arm/disarm rule as the scene phase, and ends with success once the
                // counter passes the end.
                case mCurrentSendingDeviceDeleteFromSceneSuccess: {
                    if (mCurrentSendingDeviceDeleteFromSceneRetryNum != 0) {
                        mCurrentSendingDeviceDeleteFromSceneRetryNum = 0;
                    }
                    if (mCurrentSendingDeviceDeleteFromSceneNum >= mSrcDataArrayList.size()) {
                        disMissMyDialog();
                        ToastUtil.show(mContext, getString(R.string.scenes_save_success));
                        backToHomeFragment();
                        break;
                    }
                    SceneSettingDeviceAIDCIDValueInfoBean src = mSrcDataArrayList.get(mCurrentSendingDeviceDeleteFromSceneNum);
                    if (queryDeviceIsDisconnect(src.getIeee(), src.getEp())) {
                        mowonsdkutil.removeDeviceFromScene(src.getIeee(), src.getEp(), mGroupID, mSceneID);
                    } else if (src.getIeee().equals("FFFFFFFFFFFFFFFF") && src.getEp() == 0xFF) {
                        mowonsdkutil.removeDeviceFromScene(src.getIeee(), src.getEp(), mGroupID, mSceneID);
                    } else {
                        mCurrentSendingDeviceDeleteFromSceneNum++;
                        mHandler.sendEmptyMessage(mCurrentSendingDeviceDeleteFromSceneSuccess);
                    }
                    break;
                }
                case mCurrentSendingDeviceDeleteFromSceneFail: {
                    // Fail retries in the delete phase re-send the same entry, then move on.
                    if (mCurrentSendingDeviceDeleteFromSceneRetryNum < mRetryCount) {
                        mCurrentSendingDeviceDeleteFromSceneRetryNum++;
                        SceneSettingDeviceAIDCIDValueInfoBean src = mSrcDataArrayList.get(mCurrentSendingDeviceDeleteFromSceneNum);
                        if (queryDeviceIsDisconnect(src.getIeee(), src.getEp())) {
                            mowonsdkutil.removeDeviceFromScene(src.getIeee(), src.getEp(), mGroupID, mSceneID);
                        } else {
                            mCurrentSendingDeviceDeleteFromSceneNum++;
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceDeleteFromSceneSuccess);
                        }
                        break;
                    }
                    // When resends run out on the last entry, the save still ends with the success
                    // toast and the activity finishes.
                    mCurrentSendingDeviceDeleteFromSceneNum++;
                    if (mCurrentSendingDeviceDeleteFromSceneNum >= mSrcDataArrayList.size()) {
                        disMissMyDialog();
                        ToastUtil.show(mContext, getString(R.string.scenes_save_success));
                        backToHomeFragment();
                        break;
                    }
                    mHandler.sendEmptyMessage(mCurrentSendingDeviceDeleteFromSceneSuccess);
                    break;
                }
                // Code 40016 only ends the pull-to-refresh animation, if the list view exists.
                case 40016:
                    if(mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Builds the attribute table sent with addDeviceToScene for row
     * mCurrentSendingDeviceAddToSceneNum. Attributes are checked in fixed order: switch, level, X,
     * Y, cool setpoint, heat setpoint, system mode, fan mode, away mode, security mode. Each
     * non-null one fills the next row as [cid, aid, value] strings. For example, a light with only
     * switch and level fills rows 0 and 1 and leaves rows 2 to 9 null. Ten attributes exist, so
     * ten rows always suffice.
     */
    private String [][] getDeviceCidAidValue(){
        // row counts the filled rows and moves on only when an attribute is present, so the filled
        // rows stay together at the top.
        int row = 0;
        String [][] cidaidvalue = new String[10][3];
        for (int i = 0; i < 10; i++){
            switch (i) {
                case 0:
                    if (mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getSwitchStatus() != null) {
                        cidaidvalue[row][0] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getSwitchStatus().getCid());
                        cidaidvalue[row][1] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getSwitchStatus().getAid());
                        cidaidvalue[row][2] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getSwitchStatus().getValue());
                        row++;
                    }
                    break;
                case 1:
                    if (mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getLevelStatus() != null) {
                        cidaidvalue[row][0] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getLevelStatus().getCid());
                        cidaidvalue[row][1] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getLevelStatus().getAid());
                        cidaidvalue[row][2] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getLevelStatus().getValue());
                        row++;
                    }

                    break;
                case 2:
                    if (mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getLightXAttribute() != null) {
                        cidaidvalue[row][0] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getLightXAttribute().getCid());
                        cidaidvalue[row][1] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getLightXAttribute().getAid());
                        cidaidvalue[row][2] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getLightXAttribute().getValue());
                        row++;
                    }
                    break;
                case 3:
                    if (mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getLightYAttribute() != null) {
                        cidaidvalue[row][0] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getLightYAttribute().getCid());
                        cidaidvalue[row][1] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getLightYAttribute().getAid());
                        cidaidvalue[row][2] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getLightYAttribute().getValue());
                        row++;
                    }
                    break;
                case 4:
                    if (mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getCoolSetpoint() != null) {
                        cidaidvalue[row][0] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getCoolSetpoint().getCid());
                        cidaidvalue[row][1] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getCoolSetpoint().getAid());
                        cidaidvalue[row][2] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getCoolSetpoint().getValue());
                        row++;
                    }
                    break;
                case 5:
                    if (mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getHeatSetpoint() != null) {
                        cidaidvalue[row][0] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getHeatSetpoint().getCid());
                        cidaidvalue[row][1] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getHeatSetpoint().getAid());
                        cidaidvalue[row][2] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getHeatSetpoint().getValue());
                        row++;
                    }
                    break;
                case 6:
                    if (mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getSystemMode() != null) {
                        cidaidvalue[row][0] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getSystemMode().getCid());
                        cidaidvalue[row][1] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getSystemMode().getAid());
                        cidaidvalue[row][2] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getSystemMode().getValue());
                        row++;
                    }
                    break;
                case 7:
                    if (mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getFanMode() != null) {
                        cidaidvalue[row][0] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getFanMode().getCid());
                        cidaidvalue[row][1] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getFanMode().getAid());
                        cidaidvalue[row][2] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getFanMode().getValue());
                        row++;
                    }
                    break;
                case 8:
                    if (mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getAwayMode() != null) {
                        cidaidvalue[row][0] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getAwayMode().getCid());
                        cidaidvalue[row][1] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getAwayMode().getAid());
                        cidaidvalue[row][2] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getAwayMode().getValue());
                        row++;
                    }
                    break;
                case 9:
                    if (mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getSecurityMode() != null) {
                        cidaidvalue[row][0] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getSecurityMode().getCid());
                        cidaidvalue[row][1] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getSecurityMode().getAid());
                        cidaidvalue[row][2] =  String.valueOf(mSSDIBeanList.get(mCurrentSendingDeviceAddToSceneNum).getSecurityMode().getValue());
                        row++;
                    }
                    break;
            }
        }
        return cidaidvalue;
    }
    private int mCurrentSendingDeviceAddToSceneNum = 0;
    private int mCurrentSendingDeviceAddToSceneRetryNum = 0;
    private final int mCurrentSendingDeviceAddToSceneSuccess = 11002;
    private final int mCurrentSendingDeviceAddToSceneFail = 11003;
    private int mCurrentSendingDeviceDeleteFromSceneNum = 0;
    private int mCurrentSendingDeviceDeleteFromSceneRetryNum = 0;
    /**
     * Snapshot of the scene as last read, one entry per (ieee, ep) with its triples.
     * compareSrcData drops entries that are still rows, and whatever remains after the scene phase
     * is removed from the scene.
     */
    private ArrayList<SceneSettingDeviceAIDCIDValueInfoBean> mSrcDataArrayList;
    private final int mCurrentSendingDeviceDeleteFromSceneSuccess = 11004;
    private final int mCurrentSendingDeviceDeleteFromSceneFail = 11005;
    /**
     * Before redrawing, finds the first type 258 light whose capability is 0xFF, or 0 together
     * with mode 0, starts that row's read chain, and returns at once with the dialog shown. The
     * end of each chain normally calls this method again, so lights are read one after another and
     * the redraw happens only when no light needs reading.
     */
    public void updateSceneDeviceList() {
        for (int i = 0; i < mSSDIBeanList.size(); i++) {
            if (mSSDIBeanList.get(i).getDeviceType() == 258) {
                if (mSSDIBeanList.get(i).getColorCapability() == 0xFF) {
                    showMyDialog();
                    mGetColorModeCount = i;
                    mowonsdkutil.readColorCapability(mSSDIBeanList.get(i).getIeee(), mSSDIBeanList.get(i).getEp());
                    return;
                }
                if (mSSDIBeanList.get(i).getColorCapability() == 0 && mSSDIBeanList.get(i).getCTorRGBMode() == 0) {
                    showMyDialog();
                    mGetColorModeCount = i;
                    mowonsdkutil.readColorCapability(mSSDIBeanList.get(i).getIeee(), mSSDIBeanList.get(i).getEp());
                    return;
                }
            }
        }
        disMissMyDialog();
        // An adapter whose list is empty is replaced by a new one over the current rows, which
        // also turns edit mode off. Otherwise the existing adapter takes the rows and the mode and
        // redraws.
        if (mSceneSettingListAdapter.getDeviceList().size() == 0) {
            mEditFlag = false;
            mSceneSettingListAdapter = new SceneSettingAdapter(mContext, mSSDIBeanList,mEditFlag);
            editListView.setAdapter(mSceneSettingListAdapter);
        } else {
            mSceneSettingListAdapter.setDeviceList(mSSDIBeanList);
            mSceneSettingListAdapter.setEditMode(mEditFlag);
            mSceneSettingListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Ends the activity once a save has completed.
     */
    private void backToHomeFragment() {
        finish();
    }

    /**
     * Compares only the row at mCurrentSendingDeviceAddToGroupNum with the snapshot. If an entry
     * has the same ieee and ep, that entry is removed, the counter moves on, and the method calls
     * itself for the next row, so consecutive rows already in the scene are skipped in one call.
     * Example: rows [A, B, C] and snapshot [A, C] with counter 0 remove A and stop at B with
     * counter 1. After B's reply, the call at counter 2 removes C and empties the snapshot.
     */
    private void compareSrcData() {
        if (mSrcDataArrayList == null) {
            mSrcDataArrayList = new ArrayList<SceneSettingDeviceAIDCIDValueInfoBean>();
        }
        boolean isExistDeviceAdd = false;
        for (int i = 0; i < mSrcDataArrayList.size(); i++) {
            // The bound check keeps the row lookup in range once the counter has passed the last
            // row.
            if (mSSDIBeanList.size() > mCurrentSendingDeviceAddToGroupNum) {
                if (mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getIeee().equals(mSrcDataArrayList.get(i).getIeee()) && mSSDIBeanList.get(mCurrentSendingDeviceAddToGroupNum).getEp() == mSrcDataArrayList.get(i).getEp()) {
                    isExistDeviceAdd = true;
                    mCurrentSendingDeviceAddToGroupNum++;
                    mSrcDataArrayList.remove(i);
                }
                if (isExistDeviceAdd) {
                    compareSrcData();
                }
            }
        }
    }
    /**
     * Returns the link status stored in the database for (IEEE, ep), with true meaning linked, and
     * false when no record exists. Callers rely on that false result for the arm/disarm pair and
     * test that pair separately.
     */
    public boolean queryDeviceIsDisconnect(String IEEE,int ep) {
        DeviceDatabase deviceDatabase = new DeviceDatabase();
        DeviceInfoBean deviceInfo = DeviceDatabase.getInstance(mContext).findDeviceByIeeeEp(IEEE, ep);
        if (deviceInfo != null) {
            return deviceInfo.isLinkStatus();
        } else {
            return false;
        }
    }
}
