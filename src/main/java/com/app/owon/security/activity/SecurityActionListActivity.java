/*
 * Shows a paged, pull-to-refresh list of action records, filtered by a time range and a mode
 * status that are saved in SettingsStore. initData restores those filters and requests page 1
 * through mowonsdkutil. The reply comes back in getMessage with flag 20013, which copies the
 * records into mActionInfo and binds or refreshes the adapter. Pulling down resets paging and
 * fetches page 1 again. Pulling up advances mPage while pages remain. The time and mode dialogs
 * save a changed filter, reset paging and refetch, and the action-bar drop-down can switch to the
 * record list screen.
 */
package com.app.owon.security.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.SecurityActionListAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.PickerDialogs;
import com.app.owon.util.TimeUtil;
import com.app.owon.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.entity.ActionInfoBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SecurityActionListBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

public class SecurityActionListActivity extends BaseActionBarActivity implements View.OnClickListener {
	public static final String DEVICEID = "SecurityActionList";
	private String mUser;
	private String mPass;
	private long mSUTC;
	private long mEUTC;
	private int mAStatus;
	private int mActive;
	private int mPage;
	SecurityActionListBean securityactionlistbean;
	private List<ActionInfoBean> mActionInfo;
	/**
	 * Paging figures copied from the latest reply. In the page-total calculation, mRpagecount acts
	 * as the page size and mRcount as the total record count.
	 */
	private int mRpage;
	private int mRpagecount;
	private int mRcount;
	private int mRpageTotal;

	private SettingsStore mSharePreferenceUtil;
	PullToRefreshListView temperatureContent;
	public ListView editListView;
	private SecurityActionListAdapter securityActionListAdapter;
	private PopupWindow mDropDownPopWindow;
	private TextView mTimeSelectButton, mModeSelectButton;

	/**
	 * Set to 1 when a custom range is applied and 0 when it is cleared. It is saved to the store
	 * and passed to the time-range dialog.
	 */
	int mQueryActionTimeFlag = 0;
	int mQueryActionMode = 0;
	int mQueryActionStatus = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setActionBarTitle(getResources().getString(R.string.history_action), false);
		this.setActionBarRightButton(R.drawable.drop_down_list_normal, this);
		this.setLeftImageButton(false, this);
		mSharePreferenceUtil = new SettingsStore(SecurityActionListActivity.this, "owon_info");
		// Must be created before findView and initData, because the refresh listener and initData
		// both send requests through it.
		mowonsdkutil = new DeviceCommander(this);

		findView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findView() {
		temperatureContent = (PullToRefreshListView) findViewById(R.id.security_record_list);
		editListView = temperatureContent.getRefreshableView();

		// BOTH enables pull-down and pull-up. The label calls below pass (false, true), so only
		// the pull-up end gets custom labels.
		temperatureContent.setMode(PullToRefreshBase.Mode.BOTH);
		temperatureContent.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.temperature_refresh_pull_to_refresh));
		temperatureContent.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		temperatureContent.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.temperature_refresh_release_to_refresh));

		temperatureContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// clearBuf sets mPage back to 1, so the reply replaces the list instead of
				// appending to it.
				clearBuf();
				mowonsdkutil.requestActionList(SecurityActionListActivity.this.getContext(), mPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// mRpagecount stays 0 until a reply arrives, and clearBuf sets it to 0 again. This
				// branch avoids dividing by zero and just ends the refresh.
				if (mRpagecount == 0) {
					temperatureContent.onRefreshComplete();
				} else {
					// This is a ceiling division. For example, mRcount 120 and mRpagecount 50 give
					// 2; since 2*50=100 is less than 120, the total becomes 3 pages.
					mRpageTotal = mRcount / mRpagecount;
					if (mRpageTotal * mRpagecount < mRcount) {
						mRpageTotal = mRpageTotal + 1;
					}
					mPage = mPage + 1;
					if (mPage > mRpageTotal) {
						// Posting the call defers onRefreshComplete until after this pull callback
						// has returned.
						editListView.post(new Runnable() {
							@Override
							public void run() {
								temperatureContent.onRefreshComplete();
							}
						});
						ToastUtil.show(SecurityActionListActivity.this.getContext(), "This is the bottom of the list.");
					} else {
						mowonsdkutil.requestActionList(SecurityActionListActivity.this.getContext(), mPage);
					}
				}
			}
		});

		mTimeSelectButton = (TextView) findViewById(R.id.time_select);
		mModeSelectButton = (TextView) findViewById(R.id.mode_select);
		mTimeSelectButton.setOnClickListener(this);
		mModeSelectButton.setOnClickListener(this);

	}

	private void initData() {
		mUser = mSharePreferenceUtil.getLoginUser();
		mPass = mSharePreferenceUtil.getLoginPass();
		// The filters are restored from the store, so a range or mode chosen earlier still applies
		// when the screen is reopened.
		mSUTC = mSharePreferenceUtil.getAsutc();
		mEUTC = mSharePreferenceUtil.getAeutc();
		mAStatus = mSharePreferenceUtil.getActionStatus();
		mActive = -1;
		mPage = 1;
		mQueryActionTimeFlag = mSharePreferenceUtil.getActionTimeFlag();
		// The progress dialog shown here is dismissed in getMessage when the flag 20013 reply
		// arrives.
		super.showMyDialog();
		mowonsdkutil.requestActionList(SecurityActionListActivity.this.getContext(), mPage);
	}

	@Override
	public View setMainContainer() {
		return getLayoutInflater().inflate(R.layout.z_security_action_list_layout_content, null);
	}

	@Override
	public void getMessage(ResponseBean Bean) {

	}

	/**
	 * Holds the time the drop-down last closed; the dismiss listener in showDropDownList updates
	 * it.
	 */
	long beginPopWindowDismiss = System.currentTimeMillis();
	long endPopWindowDismiss;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dropping the adapter makes the next reply create and bind a new one. mActionInfo itself is
	 * emptied when the page-1 reply arrives.
	 */
	private void clearBuf() {
		mPage = 1;
		if (mActionInfo != null) {
		}
		mRpageTotal = 0;
		mRpagecount = 0;
		securityActionListAdapter = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_select:
			// The stored UTC bounds are shifted into the area's local time to give the dialog its
			// initial dates. For an area at +5.5 hours, 19800 seconds are added. The end date is
			// moved back one day (86400 s).
			long utcSetMin = mSharePreferenceUtil.getAsutc();
			long utcSetMax = mSharePreferenceUtil.getAeutc();
			float timezoneCfg = subTimezone(mSharePreferenceUtil.getArea());
			Time timeMin = TimeUtil.toTime(utcSetMin + Math.round(3600L * timezoneCfg));
			Time timeMax = TimeUtil.toTime((long) (utcSetMax + 3600L * timezoneCfg) - 86400);
			PickerDialogs.createTimeRangeDialog(SecurityActionListActivity.this, v, mQueryActionTimeFlag, timeMin.year,
					timeMin.month, timeMin.monthDay, timeMax.year, timeMax.month, timeMax.monthDay,
					new PickerDialogs.TimeRangeListener() {

						@Override
						public void onTimeRangeSelected(View v, int startYear, int startMonth, int startPday, int endYear,
								int endMonth, int endPday, boolean clear) {
							// Clearing only takes effect when both bounds are nonzero. Otherwise
							// the dialog result is ignored and nothing is refetched.
							if (clear) {
								if (mSUTC != 0 && mEUTC != 0) {
									clearBuf();
									mSUTC = 0;
									mEUTC = 0;
									mQueryActionTimeFlag = 0;

									mSharePreferenceUtil.setAsutc(mSUTC);
									mSharePreferenceUtil.setAeutc(mEUTC);
									mSharePreferenceUtil.setActionTimeFlag(mQueryActionTimeFlag);
									showMyDialog();
									mowonsdkutil.requestActionList(SecurityActionListActivity.this.getContext(), mPage);
								}
							} else {
								// The range runs from 00:00:00 of the start day to 23:59:59 of the
								// end day in the area's local time. Subtracting the area offset
								// converts it to UTC; for example, an area at +8 subtracts 28800 s
								// from both bounds.
								long utcSetMin = TimeUtil.fieldsToEpochSeconds(
										startYear, startMonth, startPday + 1, 0, 0, 0);
								long utcSetMax = TimeUtil.fieldsToEpochSeconds(
										endYear, endMonth, endPday + 1, 23, 59, 59);
								float timezoneSub = subTimezone(mSharePreferenceUtil.getArea());
								long utcSetSysMin = utcSetMin - Math.round(3600 * timezoneSub);
								long utcSetSysMax = utcSetMax - Math.round(3600 * timezoneSub);
								// A reset and refetch happen only when a bound actually changed.
								// Choosing the same range again does nothing.
								if (mSUTC != utcSetSysMin || mEUTC != utcSetSysMax) {
									clearBuf();
									mSUTC = utcSetSysMin;
									mEUTC = utcSetSysMax;
									mQueryActionTimeFlag = 1;

									mSharePreferenceUtil.setAsutc(mSUTC);
									mSharePreferenceUtil.setAeutc(mEUTC);
									mSharePreferenceUtil.setActionTimeFlag(mQueryActionTimeFlag);

									showMyDialog();
									mowonsdkutil.requestActionList(SecurityActionListActivity.this.getContext(), mPage);
								}
							}
						}
					}).show();
			break;
		case R.id.mode_select:
			PickerDialogs.createModeDialog(SecurityActionListActivity.this, v, mAStatus,
							new PickerDialogs.ModeSelectListener() {

								@Override
								public void onModeSelected(View v, int status) {
									// Selecting the mode that is already active does not reload
									// the list.
									if (mAStatus != status) {
										clearBuf();
										mAStatus = status;

										mSharePreferenceUtil.setActionStatus(mAStatus);

										showMyDialog();
										mowonsdkutil.requestActionList(SecurityActionListActivity.this.getContext(), mPage);
									}
								}
							}).show();
			break;
		// These ids belong to the action-bar buttons that onCreate registers with this listener.
		case R.id.left_iv:
			this.finish();
			break;
		case R.id.right_iv:
				showDropDownList(v);
			break;
		}
	}

	/**
	 * Returns the zone's UTC offset in hours at the current moment, so daylight saving time is
	 * included. For an offset of -9,000,000 ms, Hours is 2 and Minutes is 30, giving -2.0 - 0.5 =
	 * -2.5. TimeZone.getTimeZone falls back to GMT for an unknown id, which gives 0.
	 */
	private float subTimezone(String timeZoneId) {
		float result = 0.0f;
		TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
		Calendar cal = Calendar.getInstance();
		long time = cal.getTimeInMillis();
		int offset = timeZone.getOffset(time);

		int Hours = Math.abs(offset) / (1000 * 60 * 60);// 出于时区的小时数
		int Minutes = Math.abs(offset) / (1000 * 60) % 60;// 处于时区相对小时的分钟数

		if (offset < 0) {
			result = Float.valueOf("-" + String.valueOf(Hours) + ".0") - (float) (Minutes / 60.000);
		} else {
			result = Float.valueOf(String.valueOf(Hours) + ".0") + (float) (Minutes / 60.000);
		}
		return result;
	}

	private void showDropDownList(View v) {
		// The popup and its button listeners are built once. The dismiss and touch listeners below
		// are set again on every call.
		if (mDropDownPopWindow == null) {
			View mDropDownPopLayout = View.inflate(getContext(), R.layout.drop_down_list_history, null);
			FontUtil.applyFont((ViewGroup) mDropDownPopLayout, (Activity) (getContext()),
					"fonts/Kelson Sans Regular.ttf");
			mDropDownPopWindow = new PopupWindow(mDropDownPopLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mDropDownPopWindow.setOutsideTouchable(true);
			// A background is set so that outside touches can dismiss the window on platform
			// versions that need one.
			mDropDownPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
			mDropDownPopLayout.findViewById(R.id.record_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mDropDownPopWindow != null && mDropDownPopWindow.isShowing()) {
								mDropDownPopWindow.dismiss();
							}
							// This screen is finished before the record list opens, so going back
							// from there does not return here.
							SecurityActionListActivity.this.finish();
							Intent in = new Intent(getApplicationContext(), SecurityRecordListActivity.class);
							SecurityActionListActivity.this.startActivity(in);
						}
					});
			mDropDownPopLayout.findViewById(R.id.action_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mDropDownPopWindow != null && mDropDownPopWindow.isShowing()) {
								mDropDownPopWindow.dismiss();
							}
						}
					});
		}
		mDropDownPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				beginPopWindowDismiss = System.currentTimeMillis();
			}
		});
		mDropDownPopWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch reach the popup's normal handling.
				return false;
			}
		});

		if (!mDropDownPopWindow.isShowing()) {
			mDropDownPopWindow.showAsDropDown(v, 0, 0);
		} else {
			mDropDownPopWindow.dismiss();
		}
	}

	@Override
	public void getMessage(int flag, BaseBean Bean) {
		super.getMessage(flag, Bean);
		// Null beans are ignored, and only flag 20013 is handled here, with the bean cast to
		// SecurityActionListBean.
		if (Bean != null) {
			switch (flag) {
			case 20013:
				securityactionlistbean = (SecurityActionListBean) Bean;
				disMissMyDialog();
				if (temperatureContent.isRefreshing()) {
					temperatureContent.onRefreshComplete();
				}
				mRpage = securityactionlistbean.getRpage();
				mRpagecount = securityactionlistbean.getRpagecount();
				mRcount = securityactionlistbean.getRcount();

				List<ActionInfoBean> mActionList = securityactionlistbean.getActionInfo();
				// The list is created once and handed to the adapter. Later additions then appear
				// after notifyDataSetChanged.
				if (mActionInfo == null) {
					mActionInfo = new ArrayList<ActionInfoBean>();
				}
				if (mActionList.size() == 0) {
					ToastUtil.show(this.getContext(), "No data!");
				}
				// A page-1 reply replaces the contents, and any later page is appended.
				if (mPage == 1) {
					mActionInfo.clear();
				}
				// Each record is copied into a new bean with only its utc, active and astatus
				// values.
				for (int seq = 0; seq < mActionList.size(); seq++) {
					ActionInfoBean single = new ActionInfoBean();
					single.setUtc(mActionList.get(seq).getUtc());
					single.setActive(mActionList.get(seq).getActive());
					single.setAstatus(mActionList.get(seq).getAstatus());
					mActionInfo.add(single);
				}
				if (securityActionListAdapter == null) {
					securityActionListAdapter = new SecurityActionListAdapter(this, mActionInfo);
                    editListView.setAdapter(securityActionListAdapter);
				} else {
					securityActionListAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * A message with what 2 shows a sync-failure toast, and one with what 40016 ends the
	 * pull-to-refresh.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				ToastUtil.show(getApplicationContext(), R.string.synchronized_failed);
				break;
			case 40016:
				temperatureContent.onRefreshComplete();
				break;
			}
		}
	};

}
