/*
 * Draws a bar chart of one CompareBean series (power, cost or CO2, chosen by getCurrentIndex) on a
 * 30-step grid, with the bars rising from zero on a background thread and a value label for a
 * tapped bar. setCompareBean picks the series, and setValueList turns it into grid-step units by
 * dividing by the AxisScale step size. onDraw then draws the grid, the bars and an optional label.
 * drawGrid recomputes gridLeft, gridTop, gridBottom, stepHeight and barSpacing on every frame, and
 * drawBars, the label and the touch hit tests read those values. startAnimation queues a
 * BarRevealTask on a single-thread executor, which grows animatedValues and posts redraws. Touches
 * select nothing until that task sets animationDone.
 */
package com.app.owon.cad.compare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.FIBERSERV.R;
import com.app.owon.util.AxisScale;
import com.app.owon.util.DensityUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import owon.sdk.entity.CompareBean;

public class CompareDetailView extends View {

    /**
     * The view size, and that size minus the inner padding; both are set only in onSizeChanged.
     */
    private int viewWidth, viewHeight, plotWidth, plotHeight;
    private int paddingTop, paddingBottom, paddingLeft, paddingRight;
    /**
     * Grid edges in pixels, rewritten by each drawGrid call; touch hit tests use the values from
     * the last frame drawn.
     */
    private float gridTop, gridBottom, gridLeft, gridRight;

    /**
     * chartHeight is 7/9 of plotHeight, stepHeight is chartHeight / 30, and barSpacing is
     * barAreaWidth / 11, the width of one column.
     */
    private float chartHeight, barAreaWidth, stepHeight, barSpacing;
    /**
     * selectedColumn is the odd column (1 to 9) of the tapped bar; selectedIndex is that bar's
     * position (0 to 4) in values.
     */
    private int selectedColumn, selectedIndex;
    private boolean detailVisible, animationDone;

    /**
     * values hold the targets in grid steps, so a bar is value * stepHeight tall; animatedValues
     * hold the current heights and are replaced by each new BarRevealTask.
     */
    private float[] values = new float[0], animatedValues = new float[0];
    private CompareBean compareBean = new CompareBean();
    private float touchDownX, touchDownY;
    /**
     * With one thread, tasks run in the order they are submitted; a newer task swaps
     * animatedValues in its constructor, on the caller's thread, so the running task sees the swap
     * and returns.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Number of grid steps from the bottom of the chart to the top.
     */
    private int gridSteps = 30;
    private double[] tickValues = new double[5];
    private Typeface typeface;

    public CompareDetailView(Context context) {
        super(context);
        initView(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public CompareDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void initView(Context context) {
        setClickable(true);
        // Loaded once per view and shared by every text paint.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Kelson Sans Regular.ttf");
        int defaultHPadding = DensityUtil.dip2px(getContext(), 10);
        int defaultVPadding = DensityUtil.dip2px(getContext(), 10);
        // The arguments are left, top, right, bottom, each 10dp.
        setInnerPadding(DensityUtil.dip2px(getContext(), 10), defaultHPadding, DensityUtil.dip2px(getContext(), 10), defaultVPadding);
    }

    public void setContentPadding(int padding) {
        setInnerPadding(padding, padding, padding, padding);
    }

    /**
     * Only stores the values; plotWidth and plotHeight are derived in onSizeChanged, so padding
     * set after layout has no effect until the next size change.
     */
    public void setInnerPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawGrid(canvas);
        drawBars(canvas);
        // The label reads values[selectedIndex], so it is drawn only while selectedIndex is below
        // values.length.
        if (detailVisible && compareBean.isResult() && (selectedIndex + 1) <= values.length)
            drawSelectedLabel(canvas, compareBean);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        plotWidth = viewWidth - (paddingLeft + paddingRight);
        plotHeight = viewHeight - (paddingTop + paddingBottom);
        // For example, plotHeight 900 gives chartHeight 700; the other 2/9 holds the time labels
        // below the grid and the selection label above it.
        chartHeight = (float) (plotHeight * 1.0f * 7 / 9);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void drawBars(Canvas canvas) {
        Paint bar = new Paint();
        bar.setColor(getResources().getColor(R.color.orange));
        int length = 0;
        // length counts columns for n bars plus n-1 gaps: 5 values give 9, so i visits 1, 3, 5, 7,
        // 9 and index visits 0 to 4. Any other currentIndex leaves length 0 and draws no bars.
        switch (compareBean.getCurrentIndex()) {
            case 0:
                length = compareBean.getPower().length * 2 - 1;
                break;
            case 1:
                length = compareBean.getCost().length * 2 - 1;
                break;
            case 2:
                length = compareBean.getCo2().length * 2 - 1;
                break;
        }
        // bars sit on the odd columns, one column gap between them
        if (animatedValues.length > 0) {
            for (int i = 1, index = 0; i <= length; i += 2, index++) {
                // The bar at column i spans one barSpacing from gridLeft + i * barSpacing; for i =
                // 3 it fills the fourth of the 11 columns.
                float left = gridLeft + (i) * barSpacing;
                // Height is the animated step count times stepHeight, measured up from gridBottom.
                float top = gridBottom - animatedValues[index] * stepHeight;
                float right = gridLeft + (i) * barSpacing + barSpacing;
                float bottom = gridBottom;
                canvas.drawRect(left, top, right, bottom, bar);
            }
        }
    }

    /**
     * Reports whether step i (0 to 30) lands on one of the AxisScale tick values, by comparing
     * each tick with i * stepSize. It is called once per grid row and recomputes both the step
     * size and tickValues each time.
     */
    private boolean isTickAt(int i) {
        boolean isTick = false;
        double maxValue;
        double stepSize;

        maxValue = compareBean.getMax();
        stepSize = AxisScale.computeStepSize(maxValue);

        tickValues = AxisScale.computeAxisSteps(maxValue);
        for (int k = 0; k < tickValues.length; k++) {
            if (tickValues[k] == i * stepSize) {
                isTick = true;
                break;
            }
        }
        return isTick;
    }

    /**
     * Sizes the left label column, lays out the grid and draws the value ticks from top to bottom,
     * then draws the time labels and column ticks along the bottom.
     */
    private void drawGrid(Canvas canvas) {
        DecimalFormat decimalFormat1;
        double maxValue = compareBean.getMax();
        String stepDistance;
        // The max is formatted like the tick labels so that its width can size the label column: a
        // max of 250.7 gives "251", and 0.5 gives "0.50".
        if (maxValue > 1) {
            decimalFormat1 = new DecimalFormat("0");
            stepDistance = decimalFormat1.format(maxValue);
        } else {
            decimalFormat1 = new DecimalFormat("0.00");
            stepDistance = decimalFormat1.format(maxValue);
        }
        // Text size equals one step height, so the labels scale with the chart.
        stepHeight = chartHeight / gridSteps;

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(stepHeight);
        paint.setTypeface(typeface);
        Rect rect = new Rect();
        paint.getTextBounds(stepDistance, 0, stepDistance.length(), rect);
        // rect.right serves as the text width.
        float maxWidth = rect.right;
        float leftWidth = maxWidth + DensityUtil.dip2px(getContext(), 10f);

        barAreaWidth = plotWidth - leftWidth;
        // This works out to paddingLeft + plotWidth, the right edge of the padded area.
        gridRight = paddingLeft + leftWidth + barAreaWidth;


        Paint timedigitpaint = new Paint();
        timedigitpaint.setAntiAlias(true);
        timedigitpaint.setColor(Color.WHITE);
        timedigitpaint.setTextSize(stepHeight + DensityUtil.dip2px(getContext(), 3));
        timedigitpaint.setTypeface(typeface);
        String text = "00";
        Rect textTimer = new Rect();
        timedigitpaint.getTextBounds(text, 0, text.length(), textTimer);
        // The height of "00" at time-label size; twice this height is kept below gridBottom for
        // the ticks and the times.
        float timerTextHeight = Math.abs(textTimer.top) + Math.abs(textTimer.bottom);
        gridBottom = viewHeight - paddingBottom - 2 * timerTextHeight;
        gridTop = gridBottom - chartHeight;
        gridLeft = paddingLeft + leftWidth;
        Paint linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.grey_cccccc));
        linePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));

        Paint dashPaint = new Paint();
        dashPaint.setColor(getResources().getColor(R.color.grey_cccccc));
        DashPathEffect dashPathEffect;
        int interval = (DensityUtil.dip2px(getContext(), 3));
        dashPathEffect = new DashPathEffect(new float[]{interval, interval, interval}, interval);
        dashPaint.setPathEffect(dashPathEffect);

        // i counts steps down from 30 while index counts rows down from the top, so i = 30 sits at
        // gridTop and i = 0 at gridTop + 30 * stepHeight, which equals gridBottom.
        for (int i = gridSteps, index = 0; i >= 0; i--, index++) {

            if (isTickAt(i)) {
                // The label value is stepSize * i, multiplied through BigDecimal; a stepSize of 10
                // at i = 20 gives 200.
                double value = new BigDecimal(AxisScale.computeStepSize(compareBean.getMax())).multiply(new BigDecimal(i)).doubleValue();
                DecimalFormat df0 = new DecimalFormat("0.00");
                DecimalFormat df1 = new DecimalFormat("0");
                String coordinateDigit;
                // Zero and values above 1 get no decimals; values from 0 to 1 get two.
                if (value > 1 || value == 0)
                    coordinateDigit = df1.format(value);
                else
                    coordinateDigit = df0.format(value);
                paint.getTextBounds("" + coordinateDigit, 0, ("" + coordinateDigit).length(), rect);
                // Centred horizontally in the label column of width maxWidth and vertically on the
                // row.
                canvas.drawText("" + coordinateDigit, paddingLeft + (maxWidth - rect.right) / 2, gridTop + index * stepHeight + Math.abs(rect.top + rect.bottom) / 2, paint);

                // Only the zero row gets a full-width baseline; other tick rows get 8dp marks, and
                // rows without a tick get 5dp.
                if (i == 0) {
                    canvas.drawLine(gridLeft, gridTop + index * stepHeight, gridLeft + barAreaWidth, gridTop + index * stepHeight, linePaint);
                } else {
                    canvas.drawLine(gridLeft, gridTop + index * stepHeight, gridLeft + DensityUtil.dip2px(getContext(), 8), gridTop + index * stepHeight, linePaint);
                }
            } else
                canvas.drawLine(gridLeft, gridTop + index * stepHeight, gridLeft + DensityUtil.dip2px(getContext(), 5), gridTop + index * stepHeight, linePaint);
        }
        // There are 11 columns: bars at odd columns 1 to 9, with gaps at even columns 0 to 10.
        barSpacing = (float) (barAreaWidth / 11.0);
        // For odd i, the time times[(i + 1) / 2 - 1] is drawn from the left edge of column i,
        // under its bar; i = 3 uses times[1]. The guard times.length > i / 2 keeps that index in
        // range. Every pass also draws a short tick at column boundary i - 1.
        for (int i = 1; i <= 14; i++) {
            if (compareBean.getTimes().length > i / 2)
                if ((i + 1) % 2 == 0) {
                    String text2 = compareBean.getTimes()[(i + 1) / 2 - 1];
                    timedigitpaint.getTextBounds(text2, 0, text2.length(), textTimer);
                    canvas.drawText(text2, gridLeft + i * barSpacing, viewHeight - paddingBottom, timedigitpaint);
                }
            canvas.drawLine(gridLeft + (i - 1) * barSpacing, gridBottom, gridLeft + (i - 1) * barSpacing, gridBottom + (timerTextHeight / 2), linePaint);
        }
    }

    /**
     * The task is built on the caller's thread, which zeroes animatedValues and clears
     * animationDone at once; it copies its per-frame increments from values at that moment, so the
     * series must be set first.
     */
    public void startAnimation() {
        executor.execute(new BarRevealTask());
    }

    private class BarRevealTask implements Runnable {


        /**
         * Forty frames with a 20 ms sleep each give about 800 ms of sleep in total.
         */
        int totalFrames = 40;
        int frame = 1;
        float[] increments = new float[values.length];
        float[] ownValues;
        boolean running = true;


        public BarRevealTask() {
            animationDone = false;
            increments = new float[values.length];
            animatedValues = new float[values.length];
            ownValues = animatedValues;

            for (int i = 0; i < animatedValues.length; i++)
                animatedValues[i] = 0f;

            for (int i = 0; i < values.length; i++)
                this.increments[i] = ((float) values[i]) / totalFrames;
        }

        @Override
        public void run() {
            while (running) {
                // Each height is clamped to its target before the redraw, so rounding in the
                // repeated float additions cannot draw a bar above its value.
                for (int i = 0; i < animatedValues.length; i++) {
                    if (values.length > 0) {
                        if (animatedValues[i] > values[i])
                            animatedValues[i] = values[i];
                    }
                }
                // postInvalidate is used because this loop runs off the UI thread.
                postInvalidate();
                for (int i = 0; i < animatedValues.length; i++) {
                    // A newer task has replaced animatedValues, so this task stops instead of
                    // changing the newer task's bars.
                    if (animatedValues != ownValues) {
                        return;
                    }
                    animatedValues[i] += increments[i];
                }
                // After the fortieth increment, the loop ends and animationDone lets taps select
                // bars.
                if (frame == totalFrames) {
                    running = false;
                    animationDone = true;
                }
                frame++;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Formats the selected entry of the current series, draws a rounded box above the grid centred
     * on the selected column, draws a line from the box down to gridBottom, and draws a ringed
     * marker at the bar's full height.
     */
    private void drawSelectedLabel(Canvas canvas, CompareBean compareBean) {
        String unit = "";
        DecimalFormat decimalFormat0 = new DecimalFormat("0.00");
        DecimalFormat decimalFormat1 = new DecimalFormat("0");
        String conditiontext = "";
        switch (compareBean.getCurrentIndex()) {
            case 0:
                unit = "kWh";
                double value = compareBean.getPower()[selectedIndex];
                // Precision follows the series max, not the value itself: with a max above 1, a
                // value of 3.6 shows as "4".
                if (compareBean.getPowerMax() > 1) {
                    conditiontext = decimalFormat1.format(value);
                } else {
                    conditiontext = decimalFormat0.format(value);

                }
                break;
            case 1:
                unit = compareBean.getCostUnit();
                value = compareBean.getCost()[selectedIndex];
                if (compareBean.getCostMax() > 1) {
                    conditiontext = decimalFormat1.format(value);
                } else {
                    conditiontext = decimalFormat0.format(value);
                }
                break;
            case 2:
                unit = "kg";
                value = compareBean.getCo2()[selectedIndex];
                if (compareBean.getCo2Max() > 1) {
                    conditiontext = decimalFormat1.format(value);
                } else {
                    conditiontext = decimalFormat0.format(value);

                }
                break;
        }

        float width;
        float height;
        float textSize = DensityUtil.dip2px(getContext(), 18);
        // The unit text is two thirds of 18dp, that is 12dp.
        float unitSize = (float) ((float) (textSize * 2) / 3.0);

        Paint conditionPaint = new Paint();
        conditionPaint.setColor(Color.WHITE);
        conditionPaint.setAntiAlias(true);
        conditionPaint.setTextSize(textSize);
        conditionPaint.setTypeface(typeface);
        Rect conditiontRect = new Rect();
        conditionPaint.getTextBounds(conditiontext, 0, conditiontext.length(), conditiontRect);
        float conditionHeight = Math.abs(conditiontRect.top) + Math.abs(conditiontRect.bottom);
        float conditionWidth = conditiontRect.right;


        Rect unitRect = new Rect();
        Paint unitPaint = new Paint();
        unitPaint.setColor(Color.WHITE);
        unitPaint.setAntiAlias(true);
        unitPaint.setTextSize(unitSize);
        unitPaint.setTypeface(typeface);
        unitPaint.getTextBounds(unit, 0, unit.length(), unitRect);
        float unitWidth = unitRect.right;

        int padding = DensityUtil.dip2px(getContext(), 2);
        // Three paddings: on the left, between the value and the unit, and on the right.
        width = conditionWidth + unitWidth + padding * 3;
        height = conditionHeight + padding * 2;

        // The column centre is gridLeft + (selectedColumn + 0.5) * barSpacing, which is 3.5
        // columns in for column 3; the box sits 10dp above gridTop.
        float left = gridLeft + selectedColumn * barSpacing + (barSpacing / 2) - (width / 2);
        float top = gridTop - DensityUtil.dip2px(getContext(), 10) - height;
        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.blue_0195ff));
        RectF rect = new RectF(left,
                top,
                left + width,
                top + height);
        float radius = DensityUtil.dip2px(getContext(), 3);
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        // The baseline is placed one text height below the box's inner top, so the digits sit
        // inside the box.
        canvas.drawText(conditiontext, padding + left, top + padding + Math.abs(conditiontRect.top) + Math.abs(conditiontRect.bottom), conditionPaint);
        canvas.drawText(unit, left + padding + conditiontRect.right + padding, top + padding + Math.abs(conditiontRect.top) + Math.abs(conditiontRect.bottom), unitPaint);

        canvas.drawLine(gridLeft + selectedColumn * barSpacing + (barSpacing / 2), top + height, gridLeft + selectedColumn * barSpacing + (barSpacing / 2), gridBottom, bgPaint);

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        System.out.println("value-->" + values.length + " index-->" + selectedIndex);
        // A 7dp white circle under a 6dp blue one leaves a 1dp white ring. The circles use the
        // full target in values, not the animated height.
        canvas.drawCircle(gridLeft + selectedColumn * barSpacing + (barSpacing / 2), gridBottom - values[selectedIndex] * stepHeight, DensityUtil.dip2px(getContext(), 7), circlePaint);
        canvas.drawCircle(gridLeft + selectedColumn * barSpacing + (barSpacing / 2), gridBottom - values[selectedIndex] * stepHeight, DensityUtil.dip2px(getContext(), 6), bgPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Until the reveal finishes, taps fall through to the default handling without selecting a
        // bar.
        if (!animationDone)
            return super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float newtouchDownX = event.getX();
            float newTouchDownY = event.getY();
            float distanceX = Math.abs(touchDownX - newtouchDownX);
            float distanceY = Math.abs(touchDownY - newTouchDownY);
            // Movement of more than 5 px on either axis between down and up counts as a drag, not
            // a tap.
            if (distanceX > 5 || distanceY > 5)
                return super.onTouchEvent(event);

            if (newtouchDownX >= gridLeft && newtouchDownX <= gridRight && newTouchDownY >= gridTop && newTouchDownY <= gridBottom) {

                detailVisible = true;
                // Each branch matches the span of the odd column k, from k * barSpacing to (k + 1)
                // * barSpacing past gridLeft; the 0 * stepHeight term adds nothing. A tap in a gap
                // hides the label. Only columns 1 to 9 are tested, so only the first five values
                // can be selected.
                if (newtouchDownX >= gridLeft + 0 * stepHeight + 1 * barSpacing && newtouchDownX <= gridLeft + 1 * barSpacing + barSpacing) {
                    selectedColumn = 1;
                    selectedIndex = 0;
                } else if (newtouchDownX >= gridLeft + 3 * barSpacing && newtouchDownX <= gridLeft + 3 * barSpacing + barSpacing) {
                    selectedColumn = 3;
                    selectedIndex = 1;
                } else if (newtouchDownX >= gridLeft + 5 * barSpacing && newtouchDownX <= gridLeft + 5 * barSpacing + barSpacing) {
                    selectedColumn = 5;
                    selectedIndex = 2;
                } else if (newtouchDownX >= gridLeft + 7 * barSpacing && newtouchDownX <= gridLeft + 7 * barSpacing + barSpacing) {
                    selectedColumn = 7;
                    selectedIndex = 3;
                } else if (newtouchDownX >= gridLeft + 9 * barSpacing && newtouchDownX <= gridLeft + 9 * barSpacing + barSpacing) {
                    selectedColumn = 9;
                    selectedIndex = 4;
                } else
                    detailVisible = false;
                this.invalidate();
            }

        }
        // The event always goes on to View handling, so the click behaviour set in initView still
        // runs.
        return super.onTouchEvent(event);
    }

    /**
     * Shows or hides the label; postInvalidate lets this be called from any thread.
     */
    public void setClick(boolean click) {
        this.detailVisible = click;
        this.postInvalidate();
    }

    /**
     * Picks the series by currentIndex and converts it into step units; it neither redraws nor
     * starts the animation, and animatedValues keep their old length until startAnimation.
     */
    public void setCompareBean(CompareBean compareBean) {
        this.compareBean = compareBean;
        switch (compareBean.getCurrentIndex()) {
            case 0:
                setValueList(compareBean.getPower());
                break;
            case 1:
                setValueList(compareBean.getCost());
                break;
            case 2:
                setValueList(compareBean.getCo2());
                break;
        }

        if (this.compareBean.isResult()) {
        }
    }

    /**
     * Divides by the step size for the current bean's max, so the bean must be set first. With
     * stepSize 10, 235 becomes 23.5 steps and is drawn 23.5 * stepHeight tall. A stepSize of 0
     * would give Infinity or NaN.
     */
    public void setValueList(final double[] valueList) {
        double stepSize;
        stepSize = AxisScale.computeStepSize(compareBean.getMax());
        this.values = new float[valueList.length];
        for (int i = 0; i < valueList.length; i++) {
            this.values[i] = (float) ((double) (valueList[i]) / stepSize);
        }
    }
}
