/*
 * Shows live power readings and the current electricity tariff on one panel. Building it, or
 * making it visible again, sends the setup commands and starts a background Timer that asks for
 * power every five seconds; hiding it stops that Timer. Price results passed to updatePrices pick
 * one of three layouts (flat, block or time-of-use) and fill its text views, while power readings
 * passed to setInstaneousData and setPoints feed the watch view and, for block pricing, the stage
 * texts. For time-of-use prices, two Timers post message codes to a Handler, which counts the
 * remaining hours and minutes down and redraws them with a blinking separator.
 */
package com.app.owon.cad.realtime;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.base.BaseLayout;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.socket.api.SocketApi;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.command.CommandSender;
import owon.sdk.entity.QueryPriceBlockBean;
import owon.sdk.entity.QueryPriceFlatBean;
import owon.sdk.entity.QueryPriceTouBean;
import owon.sdk.entity.RealtimeBean;
import owon.sdk.entity.RealtimePointBean;
import owon.sdk.util.SettingsStore;

/**
 * The price type stored in preferences (0, 1 or 2) decides which views are bound and which
 * container is shown.
 */
public class RealtimePanel extends BaseLayout {
    /**
     * The three tariff containers; bindStageViews looks them up again on every price update.
     */
    private LinearLayout stageA;
    private LinearLayout stageB;
    private LinearLayout stageC;

    private ImageView stageCLeft;
    private ImageView stageCRight;
    private ImageView stageBRight;
    private ImageView stageBLeft;

    // 分时计价
    private TextView currentPeriodName;
    private TextView currentPeriodPrice;
    private TextView currentPeriodUnit;
    private TextView currentPeriodNameBottom;
    private TextView nextPeriodName;
    private TextView nextPeriodPrice;
    private TextView nextPeriodUnit;
    private TextView nextPeriodNameBottom;
    private TextView periodCountdown;

    // 阶梯计价
    private TextView currentStageName;
    private TextView currentStagePrice;
    private TextView currentStageUnit;
    private TextView nextStageName;
    private TextView nextStagePrice;
    private TextView nextStageUnit;
    private TextView stageCountdown;
    // 固定计价
    private TextView flatRate;
    private TextView flatRateUnit;

    private TextView touTitle;
    /**
     * The animations of whichever marquee images bindPriceViews last loaded; each block or
     * time-of-use update replaces both.
     */
    private AnimationDrawable leftMarquee;
    private AnimationDrawable rightMarquee;

    private RealtimeWatchView watchView;

    private SettingsStore preferences;
    private MainActivity activity;
    private SocketApi socketApi;
    /**
     * The last non-null beans given to updatePrices; blockPrice is read again each time a realtime
     * reading arrives.
     */
    private QueryPriceFlatBean flatPrice;
    private QueryPriceBlockBean blockPrice;
    private QueryPriceTouBean touPrice;

    /**
     * The context must be a MainActivity, because it is cast for resource strings and toasts.
     */
    public RealtimePanel(Context context, SocketApi socketApi) {
        super(context);
        this.activity = (MainActivity) context;
        this.socketApi = socketApi;
        inflate(getContext(), R.layout.cad_realtime_layout, this);
        // This store supplies the price type and holds the time-send flag and start time written
        // by startQuery.
        preferences = new SettingsStore(activity, "owon_info");
        FontUtil.applyFont((ViewGroup) getRootView(),
                (Activity) context, "fonts/Kelson Sans Regular.ttf");
        // touTitle and watchView must be bound before showTariffLayout or any data update uses
        // them.
        bindWatchViews();
        // Polling starts from the constructor, before any visibility change is seen.
        startQuery();
        Log.e("MainActivity", "RealTimeView:start");
    }

    public void resetWatch() {
        watchView.recycle();
    }

    /**
     * Posted through the image view, so both animations start later on its message queue, after
     * the new drawables have been set.
     */
    private class AnimationStarter implements Runnable {

        @Override
        public void run() {
            leftMarquee.start();
            rightMarquee.start();
        }

    }

    private TimerTask queryTask;
    private Timer queryTimer;

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        Log.e("MainActivity", "onVisibilityChanged");
        // startQuery only schedules a new poll when queryTimer is null, so it relies on the hidden
        // branch below having cleared it.
        if (changedView instanceof RealtimePanel && visibility == View.VISIBLE) {
            preferences.setTimeSend(true);
            startQuery();
            System.out.println("数据开始查询..." + preferences.isTimeSend());
        }
        if (changedView instanceof RealtimePanel
                && (visibility == View.GONE || visibility == View.INVISIBLE)) {
            preferences.setTimeSend(false);
            // A cancelled Timer cannot take new tasks, so the field is cleared to let the next
            // visible change build a fresh one.
            if (queryTimer != null) {
                queryTimer.cancel();
                queryTimer = null;
            }
            System.out.println("数据结束查询..." + preferences.isTimeSend());
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The countdown timers are replaced by restartTimers on the next price update.
        minuteTimer.cancel();
        secondTimer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Called at the start of each updatePrices, so the containers are found again every time.
     */
    private void bindStageViews() {
        stageA = (LinearLayout) findViewById(R.id.stage_a);
        stageB = (LinearLayout) findViewById(R.id.stage_b);
        stageC = (LinearLayout) findViewById(R.id.stage_c);
    }

    /**
     * Any price type other than 0, 1 or 2 leaves the title and all three containers as they were.
     */
    private void showTariffLayout() {
        switch (preferences.getPriceType()) {
            case 0:
                touTitle.setText(R.string.flat);
                stageA.setVisibility(View.VISIBLE);
                stageB.setVisibility(View.GONE);
                stageC.setVisibility(View.GONE);
                watchView.postInvalidate();
                break;
            case 1:
                touTitle.setText(R.string.block);
                stageB.setVisibility(View.VISIBLE);
                stageA.setVisibility(View.GONE);
                stageC.setVisibility(View.GONE);
                watchView.postInvalidate();
                break;
            case 2:
                touTitle.setText(R.string.tou);
                stageC.setVisibility(View.VISIBLE);
                stageA.setVisibility(View.GONE);
                stageB.setVisibility(View.GONE);
                watchView.postInvalidate();
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    private void bindWatchViews() {
        touTitle = (TextView) findViewById(R.id.tou_tv);
        watchView = (RealtimeWatchView) findViewById(R.id.watch_view);
    }

    /**
     * Only the views for the current price type are looked up; fields for the other types keep
     * their earlier values, or null if never bound.
     */
    private void bindPriceViews() {
        switch (preferences.getPriceType()) {
            case 0:
                flatRate = (TextView) findViewById(R.id.flat_rate);
                flatRateUnit = (TextView) findViewById(R.id.flat_rate_unit);
                break;
            case 1:
                currentStagePrice = (TextView) findViewById(R.id.current_stage);
                currentStageName = (TextView) findViewById(R.id.current_stage_name);
                currentStageUnit = (TextView) findViewById(R.id.current_stage_unit);

                nextStagePrice = (TextView) findViewById(R.id.next_stage);
                nextStageName = (TextView) findViewById(R.id.next_stage_name);
                nextStageUnit = (TextView) findViewById(R.id.next_stage_unit);
                stageCountdown = (TextView) findViewById(R.id.stage_countdown_time);

                stageBLeft = (ImageView) findViewById(R.id.stage_b_left);
                stageBRight = (ImageView) findViewById(R.id.stage_b_right);
                // Setting the image again gives fresh AnimationDrawable instances, which
                // AnimationStarter then starts.
                stageBLeft.setImageResource(R.drawable.cad_realtime_bottom_marquee_5_left);
                stageBRight.setImageResource(R.drawable.cad_realtime_bottom_marquee_5_right);
                leftMarquee = (AnimationDrawable) stageBLeft.getDrawable();
                rightMarquee = (AnimationDrawable) stageBRight.getDrawable();
                stageBLeft.post(new AnimationStarter());
                break;
            case 2:
                currentPeriodPrice = (TextView) findViewById(R.id.current_period);
                currentPeriodName = (TextView) findViewById(R.id.current_period_name);
                currentPeriodNameBottom = (TextView) findViewById(R.id.current_period_name_bottom);
                currentPeriodUnit = (TextView) findViewById(R.id.current_period_unit);

                nextPeriodPrice = (TextView) findViewById(R.id.next_period);
                nextPeriodName = (TextView) findViewById(R.id.next_period_name);
                nextPeriodNameBottom = (TextView) findViewById(R.id.next_period_name_bottom);
                nextPeriodUnit = (TextView) findViewById(R.id.next_period_unit);
                periodCountdown = (TextView) findViewById(R.id.period_countdown_time);

                stageCLeft = (ImageView) findViewById(R.id.stage_c_left);
                stageCRight = (ImageView) findViewById(R.id.stage_c_right);
                stageCLeft.setImageResource(R.drawable.cad_realtime_bottom_marquee_10_left);
                stageCRight.setImageResource(R.drawable.cad_realtime_bottom_marquee_10_right);
                leftMarquee = (AnimationDrawable) stageCLeft.getDrawable();
                rightMarquee = (AnimationDrawable) stageCRight.getDrawable();
                stageCLeft.post(new AnimationStarter());
                break;
        }
    }

    /**
     * Rebinds views and switches layout first, then fills text only from non-null beans; a null
     * bean leaves the stored one in place.
     */
    public void updatePrices(QueryPriceFlatBean flatBean,
                             QueryPriceBlockBean blockBean, QueryPriceTouBean touBean) {
        bindStageViews();
        bindPriceViews();
        showTariffLayout();

        if (flatBean != null) {
            flatPrice = flatBean;
            flatRate.setText("" + flatBean.getFlatPrice());
        }

        if (blockBean != null) {
            // Block prices are only stored here; their texts are filled when the next realtime
            // reading reaches setInstaneousData.
            blockPrice = blockBean;
        }

        if (touBean != null) {
            touPrice = touBean;
            currentPeriodName.setText(touBean.getCurrentPeriodFlag());
            currentPeriodPrice.setText("" + touBean.getCurrentPeriodPrice());
            nextPeriodName.setText(touBean.getNextPeriodFlag());
            nextPeriodPrice.setText("" + touBean.getNextPeriodPrice());
            currentPeriodNameBottom.setText(touBean.getCurrentPeriodFlag());
            nextPeriodNameBottom.setText(touBean.getNextPeriodFlag());

            // Example: a countdown of 3725 seconds gives 3725 / 3600 = 1 hour and 125 / 60 = 2
            // minutes, shown as 01 and 02.
            countdownSeconds = touBean.getCountdownTime();
            countdownHours = countdownSeconds / 60 / 60;
            countdownMinutes = (countdownSeconds % (60 * 60)) / 60;

            // A TimerTask can be scheduled only once, so fresh timers and tasks must exist before
            // the schedule calls below.
            restartTimers();

            // Worked example for a countdown of 3725: 3725 % 3600 = 125 and 125 % 60 = 5, so the
            // first minute tick waits 5000 ms before its first run and then repeats every 60000 ms.
            minuteTimer.schedule(minuteTask, (countdownSeconds % (60 * 60)) % 60 * 1000, 60 * 1000);
            // Runs every 500 ms with no delay, and each run flips the separator, so it shows for
            // half a second and hides for half a second.
            secondTimer.schedule(secondTask, 0, 500);
        }
    }

    /**
     * Each run only posts code 100001, so the countdown text changes on the Handler's thread and
     * not on the Timer thread.
     */
    TimerTask minuteTask = new TimerTask() {
        public void run() {
            handler.sendEmptyMessage(100001);
        }
    };

    /**
     * Cancels each timer and its task and builds new ones; a timer field that is null is left
     * null.
     */
    void restartTimers() {
        if (minuteTimer != null) {
            minuteTimer.cancel();
            minuteTimer = null;
            minuteTimer = new Timer();
            minuteTask.cancel();
            minuteTask = null;
            minuteTask = new TimerTask() {
                public void run() {
                    handler.sendEmptyMessage(100001);
                }
            };
        }

        if (secondTimer != null) {
            secondTimer.cancel();
            secondTimer = null;
            secondTimer = new Timer();
            secondTask.cancel();
            secondTask = null;
            secondTask = new TimerTask() {
                public void run() {
                    handler.sendEmptyMessage(100002);
                }
            };
        }
    }

    /**
     * These fields are set while the panel is being constructed, so both timers exist before the
     * first updatePrices.
     */
    Timer minuteTimer = new Timer();
    Timer secondTimer = new Timer();

    TimerTask secondTask = new TimerTask() {
        public void run() {
            handler.sendEmptyMessage(100002);
        }
    };

    /**
     * Countdown state shared by the two Handler cases; updatePrices sets it and the minute tick
     * counts it down.
     */
    private int countdownSeconds = 0;
    private int countdownHours = 0;
    private int countdownMinutes = 0;
    /**
     * Flipped on every 100002 message to pick which separator string is drawn.
     */
    private Boolean colonVisible = true;

    /**
     * Codes 100001 and 100002 come from the countdown tasks; the toast codes 10001, 10031 and
     * 10041 are not sent from this class.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100001:
                    if (periodCountdown != null) {
                        // Example: 1 hour 0 minutes becomes 0 minutes minus one, which wraps to 0
                        // hours 59 minutes.
                        countdownMinutes--;
                        if (countdownMinutes < 0) {
                            countdownHours--;
                            countdownMinutes = 59;
                        }
                        // Once the count passes 00:00 it is held at zero and stays there on later
                        // ticks.
                        if (countdownHours < 0) {
                            countdownHours = 0;
                            countdownMinutes = 0;
                        }

                        String countdnFormatString;

                        // Hours and minutes are padded to two digits, so 3 hours 7 minutes reads
                        // 03, then the maohao string, then 07.
                        if (countdownHours < 10) {
                            countdnFormatString = "0" + countdownHours + activity.getString(R.string.maohao);
                        } else {
                            countdnFormatString = countdownHours + activity.getString(R.string.maohao);
                        }

                        if (countdownMinutes < 10) {
                            countdnFormatString += "0" + countdownMinutes;
                        } else {
                            countdnFormatString += countdownMinutes;
                        }

                        periodCountdown.setText(countdnFormatString);
                    }
                    break;
                case 100002:
                    String hourString;
                    // Shows the maohao string, then on the next tick the kongge string in its
                    // place, so the separator blinks while the digits stay put.
                    if (colonVisible) {
                        if (countdownHours < 10) {
                            hourString = "0" + countdownHours
                                    + activity.getString(R.string.maohao);
                        } else {
                            hourString = countdownHours
                                    + activity.getString(R.string.maohao);
                        }
                        colonVisible = false;
                    } else {
                        if (countdownHours < 10) {
                            hourString = "0" + countdownHours
                                    + activity.getString(R.string.kongge);
                        } else {
                            hourString = countdownHours
                                    + activity.getString(R.string.kongge);
                        }
                        colonVisible = true;
                    }

                    String totalFormatString;
                    if (countdownMinutes < 10) {
                        totalFormatString = hourString + "0" + countdownMinutes;
                    } else {
                        totalFormatString = hourString + countdownMinutes;
                    }

                    periodCountdown.setText(totalFormatString);
                    break;
                // These cases show a toast with a server, application or network error message.
                case 10001:
                    ToastUtil.show(activity,
                            R.string.server_error);
                    break;
                case 10031:
                    ToastUtil.show(activity,
                            R.string.application_error);
                    break;
                case 10041:
                    ToastUtil.show(activity,
                            R.string.network_error);
                    break;
            }
        }
    };

    /**
     * Sends the device's current local time with command 1030.
     */
    private void syncTime() {
        Time t = new Time();
        t.setToNow();
        CommandSender.getInstance().sendCommand1030(t);
        if (blockPrice == null && flatPrice == null && touPrice == null) {
        }
    }

    /**
     * Sets the time-send flag and start time, sends command 1029, syncs the clock, then starts the
     * five-second poll if none is running.
     */
    private void startQuery() {
        preferences.setTimeSend(true);
        long startTime = System.currentTimeMillis();
        preferences.setSendTime(startTime);
        CommandSender.getInstance().sendCommand1029();

        syncTime();
        if (queryTimer == null) {
            queryTimer = new Timer();
            // The task runs on the Timer's own thread and only sends command 1026; it does not
            // touch any views.
            queryTask = new TimerTask() {
                public void run() {
                    Log.e("MainActivity", "sendData:CADQueryPower");
                    CommandSender.getInstance().sendCommand1026();
                }
            };
            // A zero delay sends the first power query at once.
            queryTimer.schedule(queryTask, 0, 5 * 1000);
        }
    }

    /**
     * 更新实时数据
     *
     * @param realtime 实时功率数据
     */
    public void setInstaneousData(RealtimeBean realtime) {
        // The watch view gets every reading, whatever the price type; only block pricing (type 1)
        // changes texts below.
        watchView.updatePower(realtime.getPower(), realtime.getTime());

        switch (preferences.getPriceType()) {
            case 1:
                if (blockPrice != null) {
                    if (blockPrice.getStartElect() != null
                            && blockPrice.getBlockPrice() != null) {
                        // Finds the first threshold above the cumulative reading. With thresholds
                        // {0, 100, 200} and a total of 150, i = 2 matches: 50.00 kWh remains, the
                        // current stage is 100~200 at price [1], and the next is 200 and up at
                        // price [2].
                        for (int i = 0; i < blockPrice.getStartElect().length; i++) {
                            if (realtime.getSumPower() < blockPrice
                                    .getStartElect()[i]) {
                                // The gap to the next threshold is found by BigDecimal
                                // subtraction, then converted to a double for display.
                                BigDecimal strparamsOne = new BigDecimal(
                                        blockPrice.getStartElect()[i]);
                                BigDecimal strParams = new BigDecimal(realtime.getSumPower());
                                double results = strparamsOne.subtract(strParams).doubleValue();
                                // The pattern gives at least two whole digits and exactly two
                                // decimals, so 5.5 shows as 05.50.
                                DecimalFormat df = new DecimalFormat("00.00");
                                stageCountdown.setText(df.format(results)
                                        + activity
                                        .getString(R.string.kwh));
                                currentStageName
                                        .setText(blockPrice.getStartElect()[i - 1]
                                                + "~"
                                                + blockPrice.getStartElect()[i]
                                                + activity.getString(R.string.kwh));
                                currentStagePrice
                                        .setText(""
                                                + blockPrice.getBlockPrice()[i - 1]);

                                // At the last threshold there is no upper bound, so the next stage
                                // reads as that threshold and up.
                                if (i == blockPrice.getStartElect().length - 1) {
                                    nextStageName
                                            .setText(blockPrice.getStartElect()[i]
                                                    + activity
                                                    .getString(R.string.kwh_and_up));
                                } else {
                                    nextStageName
                                            .setText(blockPrice.getStartElect()[i]
                                                    + "~"
                                                    + blockPrice.getStartElect()[i + 1]
                                                    + activity
                                                    .getString(R.string.kwh));
                                }

                                nextStagePrice.setText(""
                                        + blockPrice.getBlockPrice()[i]);
                                break;
                            } else if (i == blockPrice.getBlockPrice().length - 1
                                    && realtime.getSumPower() > blockPrice
                                    .getStartElect()[i]) {
                                stageCountdown.setText("0"
                                        + activity.getString(R.string.kwh));
                                currentStageName
                                        .setText(blockPrice.getStartElect()[i]
                                                + activity
                                                .getString(R.string.kwh_and_up));
                                currentStagePrice
                                        .setText(""
                                                + blockPrice
                                                .getBlockPrice()[i]);
                                nextStageName.setText("none");
                                nextStagePrice.setText("0");
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Passes the point data straight to the watch view.
     */
    public void setPoints(RealtimePointBean point) {
        watchView.setPointValues(point);
    }
}
