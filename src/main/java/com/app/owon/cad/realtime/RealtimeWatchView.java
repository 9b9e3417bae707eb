/*
 * Draws a power gauge: a dial bitmap scaled to the view's smaller side, a needle rotated to match
 * the latest reading, a circle-clipped scrolling line chart of recent readings inside the dial,
 * and the reading as text with a kW unit. updatePower stores a reading and posts updateRunnable,
 * which appends a chart point 40 px right of the last one and starts an AngleAnimator on a
 * single-thread executor. That animator sends 20 messages to animHandler, which steps needleAngle,
 * scrolls the chart 2 px per message and redraws. setPointValues replaces the history in bulk, and
 * a tap on the chart band opens InstantaneousPowerActivity with the stored readings.
 */
package com.app.owon.cad.realtime;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.FIBERSERV.R;
import com.app.owon.util.DensityUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import owon.sdk.entity.InstantaneousPowerBean;
import owon.sdk.entity.RealtimePointBean;

/**
 * Watch Graph View
 *
 */
public class RealtimeWatchView extends View {
    /**
     * the dial image
     */
    private Bitmap dialBitmap;
    /**
     * Needle image; onDraw rotates it about the view center by needleAngle.
     */
    private Bitmap cursorBitmap;
    /**
     * Watch Graph View's width
     */
    private int width;
    /**
     * Watch Graph View's height
     */
    private int height;
    /**
     * Left offset
     */
    private int plotLeft;
    /**
     * Top offset
     */
    private int plotTop;
    /**
     * the image of watch Width
     */
    private int dialWidth;
    /**
     * Scale
     */
    private double scale;
    /**
     * the offset of pointer
     */
    private int cursorOffsetX;
    /**
     * the offset of pointer
     */
    private int cursorOffsetY;
    /**
     * the top of curve view
     */
    private int chartTop;
    /**
     * the bottom of curve view
     */
    private int chartBottom;
    /**
     * the diameter of dial
     */
    private int dialDiameter;

    /**
     * history of received power points
     */
    private ArrayList<DataPoint> powerHistory = new ArrayList<DataPoint>();
    /**
     * Points the chart draws, in x order; updateRunnable keeps at most 16 when they arrive one at
     * a time, while setPointValues loads as many as it is given.
     */
    private ArrayList<DataPoint> visiblePoints = new ArrayList<DataPoint>();

    /**
     * passed to InstantaneousPowerActivity when the curve is tapped
     */
    private ArrayList<InstantaneousPowerBean> powerBeans = new ArrayList<InstantaneousPowerBean>();

    /**
     * instantaneous power
     */
    private double currentPower = 0;
    /**
     * the time corresponding to the current power
     */
    private long currentTime = 0;
    /**
     * the string text of instantaneous power
     */
    private String powerText = "00.00";

    /**
     * the bmp drawing paint
     */
    private Paint bitmapPaint;
    /**
     * angle of the pointer to rotate
     */
    private float needleAngle = -180;
    /**
     * offset of drawing of curve.
     */
    private float scrollOffset = 0;

    /**
     * font style for instantaneous text
     */
    private Typeface typeface;

    private Context context;
    /**
     * Side of the square the dial is scaled to: the view's smaller dimension minus 20 px. It is
     * also the width of the chart band and of the tap area.
     */
    private int plotSize;

    /**
     * One worker thread, so AngleAnimator runs queue up and play one after another instead of
     * overlapping.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public RealtimeWatchView(Context context) {
        super(context);

        if (Build.VERSION.SDK_INT >= 11) {//setLayerType表示设置View的绘制类型
            // Software rendering keeps the circular clipPath in drawClippedPlot working;
            // hardware-accelerated canvases support clipPath only from API 18.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);//软件绘制
        }

        this.context = context;
        this.loadResources(context);

    }

    public RealtimeWatchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        if (Build.VERSION.SDK_INT >= 11) { //setLayerType表示设置View的绘制类型
            setLayerType(View.LAYER_TYPE_SOFTWARE, null); //软件绘制
        }

        this.context = context;
        this.loadResources(context);

    }

    /**
     * Where the current gesture went down; ACTION_UP tests these, not the lift point, against the
     * chart band.
     */
    private float downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starting at true consumes ACTION_DOWN, which the framework needs before it delivers the
        // matching ACTION_UP to this view.
        boolean b = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // a tap inside the curve area opens the power history
            if (downX >= plotLeft && downX <= plotLeft + plotSize && downY >= chartTop
                    && downY <= chartBottom) {
                // With no readings there is nothing to show, so the tap is ignored.
                if (powerBeans.size() > 0) {
                    Intent intent = new Intent(context, InstantaneousPowerActivity.class);
                    Bundle bundle = new Bundle();
                    // Stores the reading list under this key as a Serializable extra.
                    bundle.putSerializable("instantaneousPowers", powerBeans);
                    intent.putExtras(bundle);

                    context.startActivity(intent);
                }
            }

            b = super.onTouchEvent(event);
        } else {
            b = super.onTouchEvent(event);
        }

        return b;
    }

    /**
     * Frees the dial's pixels; drawing before onSizeChanged decodes a fresh dial would use a
     * recycled bitmap and throw.
     */
    public void recycle() {
        dialBitmap.recycle();
    }

    /**
     * Chart band height less 16 dp of padding; point heights are measured up from its bottom.
     */
    private int plotHeight;
    /**
     * drawCurve resets this to plotHeight / 12 before using it.
     */
    private int gridSpacing;

    /**
     * initialization resource
     */
    private void loadResources(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Kelson Sans Regular.ttf");

        dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.time_circle);
        dialWidth = dialBitmap.getWidth();

        // Ratio of the decoded dial width to a 481 px reference, in whose pixels the band and
        // circle below are given. Example: a 962 px bitmap gives 2.0, so chartTop 552, chartBottom
        // 754 and diameter 914.
        double scale1 = dialWidth * 1.0 / 481;

        //adjust the curve's bounds and the dial diameter to the bitmap width
        cursorOffsetX = 14;
        // The needle offsets stay unscaled here; onSizeChanged scales them together with the
        // needle bitmap.
        cursorOffsetY = 10;
        chartTop = (int) (276 * scale1);
        chartBottom = (int) (377 * scale1);
        dialDiameter = (int) (457 * scale1);

        plotHeight = (chartBottom - chartTop) - DensityUtil.dip2px(context, 16);

        gridSpacing = plotHeight / 24;
        cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cursor);
        bitmapPaint = new Paint();
        // Bitmap filtering smooths the needle when it is drawn rotated.
        bitmapPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // each size scales the values and bitmaps as loaded, not those a previous size scaled
        loadResources(context);
        width = w;
        height = h;

        plotSize = w > h ? h : w;//use the smaller side

        plotSize -= 20;

        // Example: a 500x600 view gives plotSize 480, plotLeft 10 and plotTop 60, which centres
        // the dial in the view, as onDraw's rotation pivot and the clip circle assume.
        plotLeft = (w - plotSize) / 2;
        plotTop = (h - plotSize) / 2;

        dialBitmap = Bitmap.createScaledBitmap(dialBitmap, plotSize, plotSize, true);

        //zoom ratio. adjust other elements
        scale = dialBitmap.getWidth() * 1.0 / dialWidth;

        cursorOffsetX = (int) (cursorOffsetX * scale);
        cursorOffsetY = (int) (cursorOffsetY * scale);
        // chartTop becomes a view coordinate, and the old value is kept so chartBottom can be
        // rebuilt from the band height. With a 481 px dial and the view above, scale is 480/481,
        // giving chartTop 60+275=335 and chartBottom 335+100=435.
        int oldChartTop = chartTop;
        chartTop = plotTop + (int) (chartTop * scale);

        chartBottom = chartTop + (int) ((chartBottom - oldChartTop) * scale);
        dialDiameter = (int) (dialDiameter * scale);

        cursorBitmap =
                Bitmap.createScaledBitmap(cursorBitmap, (int) (cursorBitmap.getWidth() * scale),
                        (int) (cursorBitmap.getHeight() * scale), true);

        // Puts the newest point, at x = tick*40, at plotSize + 40 - 53 dp from the left edge; each
        // later point moves scrollOffset back by 40, so that spot holds.
        scrollOffset = plotSize - DensityUtil.dip2px(context, 9 + 44) - (tick - 1) * 40;
        plotHeight = (chartBottom - chartTop) - DensityUtil.dip2px(context, 16);

        gridSpacing = plotHeight / 24;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(dialBitmap, plotLeft, plotTop, null);

        canvas.save();
        // Rotate around the view's center, then draw the pointer
        canvas.rotate(needleAngle, width / 2, height / 2);
        // The needle bitmap's point (cursorOffsetX, cursorOffsetY) lands on the dial center, which
        // the rotation above pivots on.
        canvas.drawBitmap(cursorBitmap, plotLeft + dialBitmap.getWidth() / 2 - cursorOffsetX,
                plotTop + dialBitmap.getHeight() / 2 - cursorOffsetY, bitmapPaint);
        canvas.restore(); // Save operation must be used with the restore.

        // Drawn after the needle, so the chart band covers it where they overlap.
        drawClippedPlot(canvas);// drawing Curve

        drawPowerText(canvas);

        super.onDraw(canvas);
    }

    private void drawPowerText(Canvas canvas) {
        Paint valuePaint = new Paint();
        valuePaint.setColor(Color.WHITE);
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(DensityUtil.dip2px(context, 25));
        valuePaint.setTypeface(typeface);

        Rect valueBounds = new Rect();
        valuePaint.getTextBounds(powerText, 0, powerText.length(), valueBounds);// text area

        Paint kwPaint = new Paint();
        kwPaint.setColor(Color.WHITE);
        kwPaint.setAntiAlias(true);
        kwPaint.setTextSize(DensityUtil.dip2px(context, 20));
        kwPaint.setTypeface(typeface);

        Rect unitBounds = new Rect();
        kwPaint.getTextBounds("kW", 0, "kW".length(), unitBounds);

        // Value and unit sit side by side with a 5 px gap and are centred as one block.
        int wholeTextWidth = Math.abs(valueBounds.right) + 5 + Math.abs(unitBounds.right);
        int offsetX = width / 2 - wholeTextWidth / 2;

        // The text area of instantaneous power start to draw text.
        int textTop = (height - chartBottom - Math.abs(valueBounds.bottom)) / 2 + chartBottom;

        // The baseline sits midway between the chart's bottom and the view's bottom, shifted by
        // the value's descent.
        canvas.drawText(powerText, offsetX, textTop, valuePaint);
        // The unit's baseline is moved by the difference of the two descents so both texts end on
        // the same bottom line.
        canvas.drawText("kW", offsetX + Math.abs(valueBounds.right) + 5, textTop + Math.abs(valueBounds.bottom)
                - Math.abs(unitBounds.bottom), kwPaint);
    }

    /**
     * draw the Curve
     */
    private void drawClippedPlot(Canvas canvas) {
        canvas.save();

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.base_background));

        Path path = new Path();
        // The circle has the dial's inner diameter, so the band's corners are cut to the dial
        // face.
        path.addCircle(width / 2, height / 2, dialDiameter / 2, Path.Direction.CW);

        canvas.clipPath(path, Region.Op.INTERSECT);

        canvas.drawRect(plotLeft, chartTop, plotLeft + plotSize, chartBottom, paint);// draws background of  Curve

        drawCurve(canvas);

        canvas.restore();
    }

    /**
     * draw history Curve.
     */
    private void drawCurve(Canvas canvas) {
        Paint paint = new Paint();

        // Intersects with the circular clip already set, so drop lines running to the view bottom
        // stop at the band's edge.
        canvas.clipRect(new RectF(plotLeft, chartTop, plotLeft + plotSize, chartBottom));

        paint.setColor(getResources().getColor(R.color.orange));

        Paint dotLinePaint = new Paint();
        dotLinePaint.setColor(paint.getColor());
        dotLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));

        // set dot attribute
        dotLinePaint.setPathEffect(new DashPathEffect(new float[] {DensityUtil.dip2px(getContext(), 3),
                DensityUtil.dip2px(getContext(), 6), 3}, DensityUtil.dip2px(getContext(), 3)));

        Paint pointpaint = new Paint();
        pointpaint.setStyle(Paint.Style.STROKE);
        pointpaint.setColor(paint.getColor());
        pointpaint.setStrokeWidth(2);

        Path lineChartPath = new Path();

        // Twelve grid steps span plotHeight, while values reach at most ten steps, leaving
        // headroom at the top.
        gridSpacing = plotHeight / 12;

        double min = 0;//the minimum value in visiblePoints
        double max = 0;//the Maximum value in visiblePoints
        double area = 2.4;//the range of min to max

        if (visiblePoints.size() > 0) {
            max = maxValue(visiblePoints);
            min = minValue(visiblePoints);
            // Each grid step spans a tenth of the value range, so the maximum maps to 10 steps.
            // Dividing by ten always yields an exact decimal, so this unscaled divide cannot
            // throw.
            area = new BigDecimal(max - min).divide(new BigDecimal(10)).doubleValue();
        }

        //avoid dividing by zero when all values are equal
        if (area == 0) {
            area = 2.4;
        }

        for (int i = 0; i < visiblePoints.size(); i++) {
            DataPoint dp = visiblePoints.get(i);

            // Screen x is the stored x shifted by scrollOffset; plotLeft is not added.
            float offsetX = (float) (dp.x + scrollOffset);
            double offsetY = 0;

            //calculate pixel of y-axis
            double gridUnits =
                    new BigDecimal(dp.y - min).divide(new BigDecimal(area), 3,
                            BigDecimal.ROUND_HALF_UP).doubleValue();
            // Example: min 2 and max 4 give area 0.2; a 3 kW point is 5 steps, and with plotHeight
            // 120 (gridSpacing 10) it sits 50 px above the baseline.
            double pixelsY = new BigDecimal(gridSpacing).multiply(new BigDecimal(gridUnits)).doubleValue();

            // Heights count up from the band bottom less 8 dp; when all values are equal every
            // point gets 0 steps and lies on this baseline.
            offsetY = plotHeight - pixelsY - DensityUtil.dip2px(context, 8);

            float cy = (float) (offsetY + chartTop + 8);

            // Dashed drop line from the point toward the view bottom; the clip trims it to the
            // band.
            canvas.drawLine(offsetX, cy, offsetX, this.height, dotLinePaint);

            canvas.drawCircle(offsetX, cy, 2, pointpaint);

            // The first point starts the path; the lineTo that follows on the same point adds no
            // visible segment.
            if (i == 0) {
                lineChartPath.moveTo(offsetX, cy);
            }

            lineChartPath.lineTo(offsetX, cy);
        }

        canvas.drawPath(lineChartPath, pointpaint);

    }

    /**
     * return max value
     */
    private double maxValue(List<DataPoint> values) {
        // Expects a non-empty list; drawCurve calls this and minValue only when visiblePoints has
        // entries.
        double d = values.get(0).y;
        for (int i = 1; i < values.size(); i++) {
            if (d < values.get(i).y) {
                d = values.get(i).y;
            }
        }
        return d;
    }

    /**
     * return min value
     */
    private double minValue(List<DataPoint> values) {
        double d = values.get(0).y;
        for (int i = 1; i < values.size(); i++) {
            if (d > values.get(i).y) {
                d = values.get(i).y;
            }
        }
        return d;
    }

    /**
     * Receive instantaneous power to update the UI of the pointer and the history Curve
     *
     * @param power The Unit is kW
     * @param time the time corresponding to the power
     */
    public void updatePower(double power, long time) {
        // The pattern pads to two integer digits and rounds to two decimals: 3.14159 becomes 03.14
        // and 123.456 becomes 123.46.
        DecimalFormat decimalFormat = new DecimalFormat("00.00");

        // updateRunnable and AngleAnimator read these fields later, so they use whatever values
        // are current when they run.
        currentPower = power;
        currentTime = time;
        powerText = decimalFormat.format(currentPower);

        // Runs the update on the looper of the thread that built the view, where the lists and
        // animation state are changed.
        handler.post(updateRunnable);
    }

    private Handler handler = new Handler();
    /**
     * Counts points added; each new point's x is tick*40, so consecutive points are 40 px apart.
     */
    private int tick = 1;

    /**
     * The thread of update UI.
     */
    private Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {

            // One entry is dropped per run, so growth by single updates caps this list at 32 after
            // the add.
            if (powerHistory.size() > 31) {
                powerHistory.remove(0);
            }

            if (powerBeans.size() > 31) {
                powerBeans.remove(0);
            }

            if (visiblePoints.size() > 15) {
                visiblePoints.remove(0);
            }

            tick++;
            powerHistory.add(new DataPoint(tick * 40, currentPower));
            visiblePoints.add(new DataPoint(tick * 40, currentPower));
            powerBeans.add(new InstantaneousPowerBean(currentPower, currentTime));
            // The new point lands 40 px right of the last; the animator's 20 scroll steps of 2 px
            // slide it back to where the previous newest point sat.
            executor.execute(new AngleAnimator());

            // Drops queued repeats of this runnable, so several updatePower calls before it runs
            // yield one point with the latest values.
            handler.removeCallbacks(updateRunnable);
        }
    };

    /**
     * Add animation
     *
     */
    class AngleAnimator implements Runnable {
        private int step = 0;
        private float angleStep = 0f;

        public AngleAnimator() {
            // Splits the move from the current angle to power*7.5 - 180 into 20 equal steps; 0 kW
            // sits at -180 and each kW turns 7.5 degrees. Example: from -180 to 4 kW's -150 gives
            // 1.5 per step. The start angle is read when the animator is created, not when it
            // runs.
            angleStep = (float) ((currentPower * 7.5 - 180 - needleAngle) / 20);
        }

        @Override
        public void run() {

            // Twenty messages 10 ms apart make an animation of about 200 ms; an interrupt only
            // cuts one pause short.
            while (step < 20) {
                try {
                    step++;
                    Message msg = new Message();
                    msg.what = 654321;
                    msg.obj = angleStep;

                    // Flags the final message so the handler snaps to the exact target, dropping
                    // rounding left by the summed steps.
                    if (step == 20) {
                        msg.arg1 = 123456;
                    }

                    animHandler.sendMessage(msg);

                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Created during construction, so it handles messages on that thread's looper, where it can
     * change view state and call invalidate.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 654321) {
                needleAngle += (Float) msg.obj;

                // Twenty 2 px shifts add up to the 40 px spacing of one new point.
                scrollOffset -= 2;

                if (msg.arg1 == 123456) {
                    needleAngle = (float) (currentPower * 7.5 - 180);
                }
                invalidate();
            }
        }
    };

    /**
     * Replaces all readings with the bean's arrays, index by index up to getLength(). tick keeps
     * counting and scrollOffset moves back 40 per point, so the last loaded point lands where the
     * newest point sits on screen; no cap is applied and no redraw is requested.
     */
    public void setPointValues(RealtimePointBean realtimePointBean) {

        powerBeans.clear();
        powerHistory.clear();
        visiblePoints.clear();

        for (int i = 0; i < realtimePointBean.getLength(); i++) {
            tick++;
            scrollOffset -= 40;

            powerBeans.add(new InstantaneousPowerBean(realtimePointBean.getPower()[i],
                    realtimePointBean.getTime()[i]));
            powerHistory.add(new DataPoint(tick * 40, realtimePointBean.getPower()[i]));
            visiblePoints.add(new DataPoint(tick * 40, realtimePointBean.getPower()[i]));
        }
    }

    /**
     * One chart point: x in unscrolled pixels, y the power in kW.
     */
    private class DataPoint {
        public double x;
        public double y;

        public DataPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
