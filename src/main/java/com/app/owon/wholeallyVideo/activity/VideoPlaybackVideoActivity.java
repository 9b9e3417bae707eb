/*
 * Plays back recordings stored on a camera channel. It opens a replay handle through the shared
 * QYSession, lists the recorded time buckets for a chosen day, and streams a chosen bucket onto a
 * SurfaceView with a seek bar and a play/stop button. Loading runs as a chain: createReplayRoom
 * connects a handle, mHandler message 40023 forwards to 40035, which labels the date and calls
 * getRecordDateList; its 40021 runs getRecordView, and 40022 refreshes the list. mTimeList,
 * mPlayPosition and mPlayingTime are shared by the list, the seek bar, the SDK callbacks and the
 * handler. If the handle cannot be created or connected, a toast is shown and the activity closes.
 */
package com.app.owon.wholeallyVideo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.DeviceListAdapter;
import com.app.owon.adapter.PlaybackTimeAdapter;
import com.app.owon.base.BaseActivity;
import com.app.owon.devicelist.AppConfig;
import com.app.owon.util.PickerDialogs;
import com.app.owon.util.TimeUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.wholeallyVideo.db.DeviceDatabase;
import com.app.owon.wholeallyVideo.model.DeviceRecord;
import com.app.owon.wholeallyVideo.model.TimeBucketItem;
import com.app.owon.widget.ConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evmevex.qysdk.QYDaysIndex;
import com.evmevex.qysdk.QYDevRunStatusInfo;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYRecordStatus;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSession.OnCreateView;
import com.evmevex.qysdk.QYSession.OnGetStoreFileListDayIndex;
import com.evmevex.qysdk.QYSession.OnQueryDevRunStatusInfo;
import com.evmevex.qysdk.QYSession.OnSetAreraTiemInfo;
import com.evmevex.qysdk.QYStroeTime;
import com.evmevex.qysdk.QYTimeIndex;
import com.evmevex.qysdk.QYTimeStamp;
import com.evmevex.qysdk.QYView;
import com.evmevex.qysdk.QYView.OnCtrlReplayTimeV2;
import com.evmevex.qysdk.QYView.OnGetStoreFileIndexV2;
import com.evmevex.qysdk.QYDevice.OnStartConnect;
import com.evmevex.qysdk.QYViewDelegate;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SettingsStore;

public class VideoPlaybackVideoActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshListView mPullToRefreshListView;
	private TextView mDeviceSelectButton;
	private TextView mTimeSelectButton;
	private TextView mStartTimeTV;
	private TextView mEndTimeTV;
	private TextView mPlayTimeView;
	private SurfaceView surface_playback_views;
	private SeekBar mPlaybackSB;
	private ImageButton mPlayBtn;
	private RelativeLayout mCtrlLayout;
	private Context mContext;
	private ListView mListView;
	/**
	 * Assigned from AppConfig in onCreate. All day-index, handle and status requests go through
	 * it, and onResume and createReplayRoom do nothing while it is null.
	 */
	private static QYSession mSession;
	/**
	 * mMonth and mDay are zero-based (January is 0, the first of the month is 0); every place that
	 * shows or queries them adds one.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private SettingsStore mSharePreferenceUtil;
	private PlaybackTimeAdapter mListAdapter;
	private QYView qyApplyWatch;
	/**
	 * True while the user drags the seek bar. It stops playback-time updates from overwriting the
	 * start label and progress, and is cleared after the seek request completes.
	 */
	private boolean mOnStartTrackingTouchFlag = false;
	/**
	 * Last playback time from onReplayTimeChange, in milliseconds. Bucket timestamps are in
	 * seconds, hence the /1000 and *1000 conversions wherever the two meet.
	 */
	private long mPlayingTime;
	private long mCurrentChannelNo;// 当前设备通道号，查询回看文件列表使用
	/**
	 * Recorded buckets for the selected day. Indexes match mPlayPosition and are one less than the
	 * list view's item positions.
	 */
	private ArrayList<TimeBucketItem> mTimeList;
	/**
	 * Parallel lists for the device dialog: entry i of IPCList is the label shown for the device
	 * at entry i of mVideoIPCParameterBeans.
	 */
	private List<String> IPCList;
	private List<DeviceRecord> mVideoIPCParameterBeans;
	/**
	 * Split-query state. 0 means a single query or none running, 1 means the first half of the day
	 * was requested, and 2 means the second half was requested and its results are appended.
	 */
	private int mSubpackageFlag = 0;
	/**
	 * Days of the loaded month that have recordings; handed to the date picker.
	 */
	private ArrayList<QYDaysIndex.Day> qyDaysIndexList;
	/**
	 * Play flag sent with the last CtrlReplayTimeV2 request; the play button chooses its next
	 * request from it.
	 */
	private int mPlayFlag;
	/**
	 * Index in mTimeList of the bucket being played, or 0xffff when none is chosen. Seeking,
	 * progress updates and the play button all return early on 0xffff.
	 */
	private int mPlayPosition = 0xffff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_video_playback_video_layout);
		mContext = VideoPlaybackVideoActivity.this;
		Intent mIntent = this.getIntent();
		// The caller must pass a Long "channelID" extra; unboxing a missing one into this long
		// throws.
		mCurrentChannelNo = (Long) mIntent.getSerializableExtra("channelID");
		mSession = AppConfig.qySession;
		mSharePreferenceUtil = new SettingsStore(mContext ,
		           "owon_info");
		// initView must run first, since initEvent uses the list view and device button that
		// initView looks up.
		initView();
		initEvent();
		if (mTimeList != null) {
			mTimeList.clear();
			mTimeList = null;
		}
		mTimeList = new ArrayList<TimeBucketItem>();
		showMyDialog();
		// The date defaults to today. Nothing is queried here; onResume starts the handle chain
		// that loads this date.
		Time t = new Time();
		t.setToNow();
		mYear = t.year;
		mMonth = t.month;
		mDay=t.monthDay-1;// 日期按从0开始计数
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reruns the whole load, because onPause released the handle: selections are
		// cleared, the list is redrawn, and createReplayRoom opens a fresh handle and reloads the
		// day.
		if (mSession != null) {
			surface_playback_views.invalidate();// 界面刷新更新
			if (mListAdapter != null) {
				for (int i = 0; i < mTimeList.size(); i++) {
					mTimeList.get(i).setSelected(false);
				}
				mListAdapter.setItems(mTimeList);
			}
			updateView();
			createReplayRoom();
		}
	}

	@Override
	protected void onPause() {
		// Releasing here stops playback while the activity is hidden; onResume builds a new
		// handle.
		if (qyApplyWatch != null) {
			qyApplyWatch.Release();
			qyApplyWatch = null;
		}
		super.onPause();
	}
	// 获取控件
	public void initView() {

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.playback_video_scrollView);
		mDeviceSelectButton = (TextView) findViewById(R.id.device_select);
		mTimeSelectButton = (TextView) findViewById(R.id.time_select);
		surface_playback_views = (SurfaceView) findViewById(R.id.surface_video_view);
		surface_playback_views.setOnClickListener(this);
		mDeviceSelectButton.setOnClickListener(this);
		mTimeSelectButton.setOnClickListener(this);
		mPlaybackSB = (SeekBar) findViewById(R.id.playback_seekbar);
		mPlayBtn = (ImageButton) findViewById(R.id.playback_play_btn);
		mPlayBtn.setOnClickListener(this);
		mStartTimeTV = (TextView) findViewById(R.id.playback_start_time);
		mEndTimeTV = (TextView) findViewById(R.id.playback_end_time);
		mCtrlLayout = (RelativeLayout) findViewById(R.id.playback_ctrl_layout);
		mCtrlLayout.setVisibility(View.GONE);
		findViewById(R.id.left_iv).setOnClickListener(this);
		((TextView)findViewById(R.id.title_tv)).setText(getString(R.string.text_video_playback_video));
		mPlayTimeView=(TextView) findViewById(R.id.evmevex_realtime);
		
		// Progress is a percentage of the chosen bucket's length.
		mPlaybackSB.setMax(100);
		mPlaybackSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 0xffff means no bucket is chosen, so there is no range to seek in.
				if (mTimeList == null ||mPlayPosition==0xffff||mTimeList.size() == 0) {
					return;
				}
				// The seek target is the bucket start plus that fraction of its length in seconds.
				// For example, a 3600-second bucket at progress 25 starts replay 900 seconds in.
				// The * 1000L / 1000L step gives back delta unchanged.
				long delta = mTimeList.get(mPlayPosition).getBucket().getEnd() - mTimeList.get(mPlayPosition).getBucket().getStart();
				long newTime = delta * 1000L / 1000L;
				long deltaSec = newTime;
				float progress = seekBar.getProgress() / 100.0f;
				QYStroeTime startTime = new QYStroeTime();
				startTime.setStartTimeStamp(mTimeList.get(mPlayPosition).getBucket().getStart() + (long) (deltaSec * progress));
				startTime.setEndTimeStamp(mTimeList.get(mPlayPosition).getBucket().getEnd());
				// At 0 the target equals the bucket start, and the createPlaybackView callback
				// only clears the drag flag on its other branch, so it is cleared here instead.
				if (progress == 0) {
					mOnStartTrackingTouchFlag = false;
				}
				// Seeking always requests play flag 1, whatever state the play button was in.
				createPlaybackView(startTime, mPlayPosition,1);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mOnStartTrackingTouchFlag = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags move the start label. Progress set by the 40036 handler is ignored
				// because the flag is false then.
				if (mOnStartTrackingTouchFlag&&  mPlayPosition != 0xffff &&mTimeList != null && mTimeList.size() != 0) {

					long delta = mTimeList.get(mPlayPosition).getBucket().getEnd() - mTimeList.get(mPlayPosition).getBucket().getStart();
					long newTime = delta * 1000L / 1000L;
					long deltaSec = newTime;
					float progress0 = seekBar.getProgress() / 100.0f;
					long startSec = (long) (deltaSec * progress0);
					long quantum = deltaSec;
					// An offset outside the bucket length falls back to 0 before formatting.
					if (startSec >= 0 && startSec <= quantum) {
					} else {
						startSec = 0;
					}
					mStartTimeTV.setText(parsetimetostr(startSec));
				}
			}
		});
	}

	// 初始化事件
	public void initEvent() {
		// channelToType and the database lookup both index by channel minus one. LT devices show
		// their name; every other type shows its alternate name.
		if (channelToType(mCurrentChannelNo) == 1) {
			mDeviceSelectButton.setText(DeviceDatabase.getInstance(mContext).getDevice(mCurrentChannelNo - 1).getName());
		} else {
			mDeviceSelectButton.setText(DeviceDatabase.getInstance(mContext).getDevice(mCurrentChannelNo - 1).getAltName());
		}
		// Pulling to refresh re-queries buckets for the currently selected date.
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getRecordView(mYear,mMonth,mDay);
			}
		});
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PlaybackTimeAdapter.ViewHolder holder = (PlaybackTimeAdapter.ViewHolder) view.getTag();
				if (mTimeList != null) {
					// position - 1 turns the list view position into an mTimeList index, since the
					// pull-to-refresh header takes position 0. Selection is only reset when a
					// different bucket than the playing one is tapped.
					if (position - 1 != mPlayPosition) {
						if (!mTimeList.get(position - 1).isSelected()) {
							for (int i = 0; i < mTimeList.size(); i++) {
								mTimeList.get(i).setSelected(false);
							}
							mTimeList.get(position - 1).setSelected(true);
						}
						mListAdapter.setItems(mTimeList);
						updateView();
					}
				}
				
					// Tapping any bucket, even the one already playing, restarts playback from its
					// first second with play flag 1.
					QYStroeTime startTime = new QYStroeTime();
				startTime.setStartTimeStamp(mTimeList.get(position - 1).getBucket().getStart());
				startTime.setEndTimeStamp(mTimeList.get(position - 1).getBucket().getEnd());
				createPlaybackView(startTime, (position - 1),1);
				
			}
		});
	}

	/**
	 * Creates the adapter on first use; later calls only notify it that its data changed.
	 */
	public void updateView() {
		if (mListAdapter == null) {
			mListAdapter = new PlaybackTimeAdapter(mContext, mTimeList);
			mListView.setAdapter(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.device_select:
				// Only enabled devices are offered. LT models are listed by name when their LT
				// flag is 1; every other model is listed by alternate name when its SWH flag is 1.
				final List<DeviceRecord> list = DeviceDatabase.getInstance(mContext).getDeviceList();
				final ConfirmDialog dialog = new ConfirmDialog(this);
				LayoutInflater mInflater = LayoutInflater.from(this);
				View deviceListDialog = mInflater.inflate(R.layout.dialog_log_device_list_layout, null);
				ListView mListView = (ListView) deviceListDialog.findViewById(R.id.list_view);
				if (IPCList != null) {
					IPCList.clear();
					IPCList = null;
				}
				// Both lists are rebuilt each time the dialog opens, so their indexes stay aligned
				// with this database read.
				IPCList = new ArrayList<String>();
				if (mVideoIPCParameterBeans != null){
					mVideoIPCParameterBeans.clear();
					mVideoIPCParameterBeans = null;
				}
				mVideoIPCParameterBeans = new ArrayList<DeviceRecord>();
				for (int i = 0; i < list.size(); i++) {
					if (channelToType(list.get(i).getBaseChannel() + list.get(i).getChannelOffset()) == 1) {
						if (list.get(i).getEnabledLt() == 1) {
							IPCList.add(list.get(i).getName());
							mVideoIPCParameterBeans.add(list.get(i));
						}
					} else {
						if (list.get(i).getEnabledSwh() == 1) {
							IPCList.add(list.get(i).getAltName());
							mVideoIPCParameterBeans.add(list.get(i));
						}
					}
				}

				mListView.setAdapter(new DeviceListAdapter(IPCList, mContext));
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mDeviceSelectButton.setText(IPCList.get(position));
						// The new channel is the base channel plus the offset. The display is
						// reset, and createReplayRoom reloads days and buckets for that channel
						// through the handler chain.
						mCurrentChannelNo = mVideoIPCParameterBeans.get(position).getBaseChannel() + mVideoIPCParameterBeans.get(position).getChannelOffset();
						showMyDialog();
						surface_playback_views.setBackgroundColor(Color.BLACK);
						surface_playback_views.invalidate();
						mPlayTimeView.setText("");
						mStartTimeTV.setText("00:00:00");
						mEndTimeTV.setText("00:00:00");
						mPlaybackSB.setProgress(0);
						createReplayRoom();
						dialog.dismiss();
					}
				});

				dialog.setCustomView(deviceListDialog);
				dialog.setConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			case R.id.left_iv:
				// The handle is released before leaving, as onPause would do.
				if (qyApplyWatch != null) {
					qyApplyWatch.Release();
					qyApplyWatch = null;
				}
				finish();
				break;
			case R.id.playback_play_btn:
			 if(mTimeList.size()!=0&&mTimeList!=null&&mPlayPosition!=0xffff) {
                 QYStroeTime startTime = new QYStroeTime();
                 // A last flag of 1 sends flag 0 and shows the play icon; otherwise flag 1 is sent
                 // and the stop icon is shown. Both resume from the last reported time, converted
                 // from milliseconds to seconds, and run to the bucket end.
                 if (mPlayFlag == 1) {
                     mPlayBtn.setBackground(getResources().getDrawable(R.drawable.z_video_playback_play));
                     startTime.setStartTimeStamp(mPlayingTime / 1000);
                     startTime.setEndTimeStamp(mTimeList.get(mPlayPosition).getBucket().getEnd());
                     createPlaybackView(startTime, mPlayPosition,0);
                 } else {

                     mPlayBtn.setBackground(getResources().getDrawable(R.drawable.z_video_playback_stop));
                     startTime.setStartTimeStamp(mPlayingTime / 1000);
                     startTime.setEndTimeStamp(mTimeList.get(mPlayPosition).getBucket().getEnd());
                     createPlaybackView(startTime, mPlayPosition,1);
                 }
             }
				break;
			case R.id.surface_video_view:
				// Tapping the video toggles the control bar, which initView hides at start.
				if (mCtrlLayout.getVisibility() == View.GONE) {
					mCtrlLayout.setVisibility(View.VISIBLE);
				} else {
					mCtrlLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.time_select:
				PickerDialogs.OnDateSelectListener mOnDateSelectListener = new PickerDialogs.OnDateSelectListener() {

					@Override
					public void onDateSelected(View view, int year, int month, int day) {

						// The picker's month and day are zero-based, so one is added for display;
						// for example, month 0 and day 8 give "01" and "09".
						String mMonthStr = (month + 1) < 10 ? ("0" + (month + 1)) : ("" + (month + 1));
						String mDayStr = (day + 1) < 10 ? ("0" + (day + 1)) : ("" + (day + 1));
						mTimeSelectButton.setText(year + "-" + mMonthStr + "-" + mDayStr);
						mYear = year;
						mMonth = month;
						mDay = day;
						showMyDialog();
						// With the handle released, getRecordView finds it null and calls
						// createReplayRoom. The handler chain then loads days and buckets for the
						// date stored above.
						if (qyApplyWatch != null) {
							qyApplyWatch.Release();
							qyApplyWatch = null;
						}
						if (mTimeList != null) {
							mTimeList.clear();
						}
						updateView();
						getRecordView(year, month, day);
					}
				};

				// The picker gets the recorded days of the month last loaded by getRecordDateList.
				PickerDialogs.createDatePickerDialog(mContext,qyDaysIndexList,mYear,mMonth,mDay,mOnDateSelectListener ).show();
				break;
			default:
				break;
		}
	}

	/**
	 * The SDK month is one-based, hence month + 1. Success continues the load with 40021; failure
	 * empties both lists and resets the display.
	 */
	public void getRecordDateList(int year, int month) {
		showMyDialog();
		mSession.GetStoreFileListDayIndex(mCurrentChannelNo, year, month + 1, 0, new OnGetStoreFileListDayIndex() {

			@Override
			public void on(int nRet, QYDaysIndex datesIndex) {
				if (nRet >= 0) {
					if (qyDaysIndexList != null) {
						qyDaysIndexList.clear();
						qyDaysIndexList = null;
					}
					qyDaysIndexList = new ArrayList<QYDaysIndex.Day>();
					QYDaysIndex.Day[] daysIndex = datesIndex.getDays();
					for (QYDaysIndex.Day day : daysIndex) {
						// Entries whose year is 0 or less are skipped, so only real recorded days
						// reach the picker.
						if (day.getYear() > 0) {
							day.setYear(day.getYear());
							day.setMonth(day.getMonth());
							day.setDay(day.getDay());
							qyDaysIndexList.add(day);
						}
					}
					mHandler.sendEmptyMessage(40021);
				} else {
					if (qyDaysIndexList != null) {
						qyDaysIndexList.clear();
						qyDaysIndexList = null;
					}
					qyDaysIndexList = new ArrayList<QYDaysIndex.Day>();
					disMissMyDialog();
					if (mTimeList != null) {
						mTimeList.clear();
					}
					List<TimeBucketItem> list = new ArrayList<TimeBucketItem>();
					mTimeList.addAll(list);
					// 40022 redraws the now-empty bucket list.
					mHandler.sendEmptyMessage(40022);
					mPullToRefreshListView.onRefreshComplete();
					ToastUtil.show(mContext, getString(R.string.no_data));
					mPlayTimeView.setText("");
					mStartTimeTV.setText("00:00:00");
					mEndTimeTV.setText("00:00:00");
					mPlaybackSB.setProgress(0);
				}

			}
		});
	}

	/**
	 * 创建回放对象
	 * 
	 */
	private void createReplayRoom() {
		
		// Only one replay handle is kept: any existing one is released before a new one is
		// requested for the current channel.
		if (mSession != null) {
			if (qyApplyWatch != null) {
				qyApplyWatch.Release();
				qyApplyWatch = null;
			}
			// A new handle plays nothing yet, so no bucket is chosen.
			mPlayPosition = 0xffff;
			mSession.CreateRePlayHandle(mCurrentChannelNo, 0, new OnCreateView() {

				@Override
				public void on(int nRet, QYView qyApply) {
					if (nRet >= 0) {
						qyApplyWatch = qyApply;
						// The event delegate is set before connecting, so replay time changes are
						// caught from the start.
						setCallback();
						qyApplyWatch.StartConnect(new OnStartConnect() {

							@Override
							public void on(int nCmd) {
								if (nCmd >= 0) {
									// 40023 leads through 40035 to getRecordDateList and then
									// getRecordView.
									mHandler.sendEmptyMessage(40023);
								} else {
									disMissMyDialog();
									ToastUtil.show(mContext, getString(R.string.video_create_playback_room_fail));
									finish();
								}

							}
						});
					} else {
						disMissMyDialog();
						ToastUtil.show(mContext, getString(R.string.video_create_playback_room_fail));
						finish();
					}
				}
			});
		}
	}

	
	
	public void getRecordView(int year,int month, int day) {
		// day + 1 turns the zero-based mDay into a day of the month. The stored area's offset
		// decides whether the day is fetched in one request or in two.
		float val=TimeUtil.getTimeZoneOffsetHours(mSharePreferenceUtil.getArea());
		 QYTimeStamp timeStamp = new QYTimeStamp();
		 long bCalendrst = TimeUtil.toEpochSeconds(mContext, year, month,day+1, 0, 0, 0);
         long bCalendred = TimeUtil.toEpochSeconds(mContext, year, month, day+1, 23, 59, 59);
		 
        //判断时区，若是本机所在时区，则不分两条；
		//若不是，则获取本机时区和应用显示时区的差值，分两条查询
        if (val==0) {
        	mSubpackageFlag=0;
			  // 设置开始时间
            timeStamp.setStartTimeStamp(bCalendrst);
            timeStamp.setEndTimeStamp(bCalendred);
		}else {
        // First half: from the day start to the offset boundary. With +8 hours it covers [start,
        // start + 28799]. With -5 hours it covers [start, start + 68399], because a negative
        // offset is wrapped by adding a day.
        if(mSubpackageFlag==0){
        	mSubpackageFlag=1;
            // 设置开始时间
            timeStamp.setStartTimeStamp(bCalendrst);
            //从始到本机时间与所选时区的时间差
           if(val>0){
            	timeStamp.setEndTimeStamp((long)(val*3600)+bCalendrst-1);
            }else{
            	timeStamp.setEndTimeStamp((long)(val*3600)+bCalendrst+24*60*60-1);
            }	
        }else{
        	// Second half: from that same boundary (for example start + 28800 at +8 hours) to the
        	// day's last second.
        	mSubpackageFlag=2;
        	 if(val>0){
             	timeStamp.setStartTimeStamp((long)(val*3600)+bCalendrst);
             }else{
            	 timeStamp.setStartTimeStamp((long)(val*3600)+bCalendrst+24*60*60);
             }	
        	// 设置结束时间
            timeStamp.setEndTimeStamp(bCalendred);
        }
		}
        // Without a handle no query can run. A new handle is created, its connect chain calls this
        // method again, and the split state is reset so that call begins with the first half.
        if (qyApplyWatch == null) {
			createReplayRoom();
			mSubpackageFlag=0;
		} else {
			qyApplyWatch.GetStoreFileIndexV2(timeStamp, new OnGetStoreFileIndexV2() {
				@Override
				public void on(int error, QYTimeIndex timeIndex) {
					// Second-half results are appended to the first half's instead of replacing
					// them.
					if (mTimeList != null &&mSubpackageFlag != 2) {
						mTimeList.clear();
					}
					List<TimeBucketItem> list =new ArrayList<TimeBucketItem>();
					for (int i = 0; i < timeIndex.getNum(); i++) {
						TimeBucketItem timeBucketItem=new TimeBucketItem();
						timeBucketItem.setSelected(false);
						timeBucketItem.setBucket((QYTimeIndex.TimeBucket) timeIndex.getTimes().get(i));
						list.add(timeBucketItem);
					}
					mTimeList.addAll(list);
					if(mSubpackageFlag==0){
						mHandler.sendEmptyMessage(40022);
						disMissMyDialog();
						mPullToRefreshListView.onRefreshComplete();
						if (timeIndex.getNum() == 0) {
							ToastUtil.show(mContext, getString(R.string.no_data));
							surface_playback_views.setBackgroundColor(Color.BLACK);
							surface_playback_views.invalidate();
							mPlayTimeView.setText("");
							mStartTimeTV.setText("00:00:00");
							mEndTimeTV.setText("00:00:00");
							mPlaybackSB.setProgress(0);
						}
					}else if(mSubpackageFlag==1){
						// After the first half, this call runs with flag 1 and therefore requests
						// the second half.
						getRecordView(mYear,mMonth,mDay);
					}else if(mSubpackageFlag==2){
						// Both halves are in. The flag returns to 0, and the empty check uses the
						// combined list.
						mSubpackageFlag=0;
						mHandler.sendEmptyMessage(40022);
						disMissMyDialog();
						mPullToRefreshListView.onRefreshComplete();
						if (mTimeList.size() == 0) {
							ToastUtil.show(mContext, getString(R.string.no_data));
							surface_playback_views.setBackgroundColor(Color.BLACK);
							surface_playback_views.invalidate();
							mPlayTimeView.setText("");
							mStartTimeTV.setText("00:00:00");
							mEndTimeTV.setText("00:00:00");
							mPlaybackSB.setProgress(0);
						}
							
					}
				}
			});
		}
	}
	
	public void queryDeviceRunStatusInfo() {
		// Copies the device's time zone, city zone and daylight-saving area to the session for
		// this channel, then reloads through 40035 whatever the set call returns.
		mSession.QueryDevRunStatusInfo(mCurrentChannelNo, new OnQueryDevRunStatusInfo() {

			@Override
			public void on(int nRet, QYDevRunStatusInfo devRunStatusInfo) {
				if (nRet >= 0) {
					if (devRunStatusInfo != null) {
						mSession.SetAreraTiemInfo(mCurrentChannelNo, devRunStatusInfo.getTimeZone(),
								devRunStatusInfo.getDevCityZone(), devRunStatusInfo.getDstArera(), new OnSetAreraTiemInfo() {
									@Override
									public void on(int cmd) {
										mHandler.sendEmptyMessage(40035);
									}
								});
					}
				}
			}
		});
	}

	public void createPlaybackView(QYStroeTime startTime, int position,int playFlag) {
		// position and playFlag are stored before the request, so the seek bar, play button and
		// time handler refer to this bucket. On success, the callback sets the end label to the
		// bucket length and the start label to the elapsed time.
		if(qyApplyWatch!=null){
			showMyDialog();
			qyApplyWatch.SetCanvas(surface_playback_views);
            // The surface is made transparent and drawn on top so the video shows. Resets
            // elsewhere paint it black again.
            surface_playback_views.setBackgroundColor(Color.TRANSPARENT);
            surface_playback_views.setZOrderOnTop(true);
            surface_playback_views.setZOrderMediaOverlay(true);

			mPlayPosition = position;
			mPlayFlag = playFlag;
			qyApplyWatch.CtrlReplayTimeV2(startTime, playFlag, new OnCtrlReplayTimeV2() {
				
				@Override
				public void on(int nRet) {
					disMissMyDialog();
					if (nRet >= 0) {
						mPlayTimeView.setVisibility(View.VISIBLE);
						long endSec = mTimeList.get(position).getBucket().getEnd() - mTimeList.get(position).getBucket().getStart();
						if (endSec < 0) {
							endSec = 0;
						}

						mEndTimeTV.setText(parsetimetostr(endSec));
						// A start at the bucket's first second shows 00:00:00.
						if (startTime.getStartTimeStamp() == mTimeList.get(position).getBucket().getStart()) {
							long startSec = startTime.getStartTimeStamp()- mTimeList.get(position).getBucket().getStart();
							if (startSec < 0) {
								startSec = 0;
							}
							mStartTimeTV.setText(parsetimetostr(startSec));//更新已播放时长（小时:分钟:秒）
						} else {
							// Otherwise elapsed time is the bucket length minus the time left from
							// the last reported position. For example, a 600-second bucket with
							// 450 seconds left shows 00:02:30. After a seek, the flag is cleared
							// instead and the label set during the drag is kept.
							long startSec = (mTimeList.get(mPlayPosition).getBucket().getEnd()*1000L-mPlayingTime) / 1000L;
							if (startSec < 0) {
								startSec = 0;
							}
							if (mOnStartTrackingTouchFlag) {
								mOnStartTrackingTouchFlag = false;
							}else{
								mStartTimeTV.setText(parsetimetostr(endSec - startSec));
							}
						}
					} else {
						mPlayTimeView.setVisibility(View.GONE);
						ToastUtil.show(mContext, "请求观看回放失败");
					}
				}
			});
		}
	}

	public void setCallback() {
		if (qyApplyWatch != null) {
			qyApplyWatch.SetEventDelegate(new QYViewDelegate() {

				@Override
				public void onVideoSizeChange(int nWidth, int nHeight) {

				}

				@Override
				public void onReplayTimeChange(long time) {
					// The reported time goes to mHandler as a string in a Bundle, and is also kept
					// in mPlayingTime for the play button.
					Message msg = new Message();  
	                msg.what = 40036;  
	                Bundle data = new Bundle();  
	                data.putString("time", String.valueOf(time));  
	                msg.setData(data);
	                mHandler.sendMessage(msg);
	                mPlayingTime = time;
				}

				@Override
				public void onRecordStatus(QYRecordStatus status) {
					
				}
				@Override
				public void onVolumeChange(double volume) {
					
				}

				@Override
				public void onDisConnect(QYDisconnectReason reason) {

				}
			});
		}
	}

	/**
	 * Formats seconds as zero-padded hours:minutes:seconds, with no limit on hours; for example,
	 * 3725 gives 01:02:05. Negative input gives 0:0:0.
	 */
	private String parsetimetostr(long time) {
		if (time < 0){
			return "0:0:0";
		}else{
			String hour = "";
			String min = "";
			String sec = "";
			if (time / 3600 >= 10) {
				hour = String.valueOf(time / 3600);
			} else {
				hour = "0" + String.valueOf(time / 3600);
			}
			time %= 3600;
			if (time / 60 >= 10) {
				min = String.valueOf(time / 60);
			} else {
				min = "0" + String.valueOf(time / 60);
			}
			time %= 60;
			if (time >= 10) {
				sec = String.valueOf(time);
			} else {
				sec = "0" + String.valueOf(time);;
			}
			return hour + ":" + min + ":" + sec;
		}
	}
	/**
	 * Classifies the device at channel minus one by its model string: 0 if it contains SWH
	 * (checked first), 1 if it contains LT, and 0xff if the record or model is missing or matches
	 * neither.
	 */
	private int channelToType(long channelID){
		DeviceRecord m=DeviceDatabase.getInstance(this).getDevice(channelID - 1);
		if (m==null ||m.getModel()==null) {
			return 0xff;	
		}
		else if (m.getModel().contains("SWH")) {
			return 0;
		}
		else if (m.getModel().contains("LT")) {
			return 1;
		}else {
			return 0xff;
		}
	}
	@Override
	public void getMessage(ResponseBean mResponseBean) {
		
	}
	/**
	 * Builds a month name from string resources, a comma, the one-based day and the year. For
	 * example, month 2 and dayOfMonth 4 give the March string followed by ",5 " and the year. An
	 * unmatched month leaves the name empty.
	 */
	private String getDateFormate(int year, int month, int dayOfMonth) {
		String time = "";
		switch (month) {
			case 0:
				time = getString(R.string.jan);
				break;
			case 1:
				time = getString(R.string.feb);
				break;
			case 2:
				time = getString(R.string.mar);
				break;
			case 3:
				time = getString(R.string.apr);
				break;
			case 4:
				time = getString(R.string.maymay);
				break;
			case 5:
				time = getString(R.string.jun);
				break;
			case 6:
				time = getString(R.string.jul);
				break;
			case 7:
				time = getString(R.string.aug);
				break;
			case 8:
				time = getString(R.string.sep);
				break;

			case 9:
				time = getString(R.string.oct);
				break;
			case 10:
				time = getString(R.string.nov);
				break;
			case 11:
				time = getString(R.string.dec);
				break;
		}
		time += ",";
		time += (String.valueOf(dayOfMonth+1)+" "+String.valueOf(year));
		return time;
	}
	/**
	 * Load-chain steps and playback time updates all pass through this handler, created on the
	 * thread that builds the activity.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// 40021 loads buckets after the day index, 40022 redraws the list, 40023 and 40035
			// start a load for the current date, and 40036 updates the playback clock.
			switch (msg.what) {
				case 40021:
					getRecordView(mYear,mMonth,mDay);
					break;
				case 40022:
					disMissMyDialog();
					mPullToRefreshListView.onRefreshComplete();
					updateView();
					break;
				case 40023:
					mHandler.sendEmptyMessage(40035);
					break;
				case 40035:
					String monthStr=(mMonth+1)<10?("0"+(mMonth+1)):(""+(mMonth+1));
					String dayStr=(mDay+1)<10?("0"+(mDay+1)):(""+(mDay+1));
					mTimeSelectButton.setText(mYear+"-"+monthStr+"-"+dayStr);
					getRecordDateList(mYear, mMonth);
					break;
				case 40036:
					// The millisecond time is shown in the time zone of the area stored in
					// settings.
					SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SettingsStore sh=new SettingsStore(mContext, "owon_info");  
					formatter.setTimeZone(TimeZone .getTimeZone(sh.getArea()));
					long ms=Long.valueOf(msg.getData().get("time").toString());
					String dateString = formatter.format(new  Date(ms));
					mPlayTimeView.setText(dateString);
					if (mTimeList == null || mTimeList.size() == 0 || mPlayPosition == 0xffff) {
						return;
					}
					if (mTimeList.size() == 0) {
						mPlayPosition = 0xffff;
						return;
					}
					// Seconds left to the bucket end, clamped at 0.
					long deltaSec = mTimeList.get(mPlayPosition).getBucket().getEnd() * 1000L - ms;
					long playTime = deltaSec / 1000L;
					if (playTime >= 0) {
					} else {
						playTime = 0;
					}
					long delta = mTimeList.get(mPlayPosition).getBucket().getEnd() - mTimeList.get(mPlayPosition).getBucket().getStart();
					long newTime = delta * 1000L / 1000L;
					long quantum = newTime;
					
					// Progress is elapsed seconds over bucket length, times 100. For example, a
					// 3600-second bucket starting at S and a time of (S + 900) * 1000 give 25.
					int progress =(int)(((float) ((ms -mTimeList.get(mPlayPosition).getBucket().getStart()* 1000L) / 1000L))/quantum*100);
					// Both updates are skipped while the user drags, so the drag preview is not
					// overwritten.
					if (!mOnStartTrackingTouchFlag) {
						mStartTimeTV.setText(parsetimetostr(quantum-playTime));//更新已播放时长（小时:分钟:秒）
					}
					if (!mOnStartTrackingTouchFlag) {
						mPlaybackSB.setProgress(progress);
					}
					break;
				default:
					break;
			}
		};
	};

	 
}
