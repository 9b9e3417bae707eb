/*
 * Draws a twelve-month chart of one series from a HistoryBean (power, cost or CO2, picked by its
 * current index) as dots joined by a line over a gradient fill, with a y axis, month ticks and a
 * tap-to-show value tooltip. setHistoryBean stores the bean, scales the chosen series into y-axis
 * step units and can start a background animation. onSizeChanged sizes the content area, and each
 * onDraw runs drawAxes first because it recomputes the layout fields that drawCurve, drawTooltip
 * and onTouchEvent read. The animation thread grows animatedWidth, which reveals the line and fill
 * left to right, and sets animationDone, which gates tap selection.
 */
package com.app.owon.cad.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import owon.sdk.entity.HistoryBean;

public class HistoryDetailView extends View {
    /**
     * Chart margins in pixels, kept apart from the View's own padding; onSizeChanged and drawAxes
     * read these fields, not getPaddingLeft() and its siblings.
     */
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private int contentWidth;
    private int contentHeight;
    private int width;
    private int height;
    /**
     * Plot rectangle edges in pixels, recomputed by drawAxes on every draw; touch hit-testing and
     * the tooltip use the values from the last draw.
     */
    private float chartTop;
    private float chartBottom;
    private float chartLeft;
    private float chartRight;
    /**
     * Seven ninths of the content height, set in onSizeChanged; the rest holds the month labels
     * below and the tooltip space above chartTop.
     */
    private float chartHeight;
    private float plotWidth;
    /**
     * Pixels per axis grid step (chartHeight / gridSteps); a value of 1 in values is drawn yUnit
     * pixels above chartBottom.
     */
    private float yUnit;
    /**
     * Pixels between neighbouring months, plotWidth / 11, so point 0 sits at chartLeft and point
     * 11 at chartRight.
     */
    private float xStep;
    /**
     * Series in axis-step units from setValueList; the default twelve zeros draw a flat line on
     * the baseline.
     */
    private float[] values = new float[12];
    private double[] tickValues = new double[5];
    private HistoryBean historyBean;
    private Drawable fillDrawable;
    private boolean showSelection;
    private int selectedIndex;
    private Typeface typeface;
    float touchDownX;
    float touchDownY;
    private int gridSteps = 30;
    /**
     * A single worker thread, so animations started back to back run one after another.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Width in pixels from chartLeft of the revealed line and fill; written by the animation
     * thread, read in onDraw, and 0 until an animation has run.
     */
    float animatedWidth = 0;
    /**
     * Set by the animation thread once animatedWidth reaches plotWidth; until then taps go to
     * default handling only.
     */
    public boolean animationDone;
    private Context context;

    public HistoryDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(this.context);
        // A software layer keeps canvas.clipPath in drawCurve working on hardware-accelerated
        // devices before API 18, where clipPath was not supported.
        if (Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public HistoryDetailView(Context context) {
        super(context);
        this.context = context;
        initView(this.context);
        if (Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void initView(Context context) {
        setClickable(true);
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/Kelson Sans Regular.ttf");
        // Margins are given in dp and converted to pixels, so spacing stays the same physical size
        // across screen densities.
        int paddingBottom = 10;
        int paddingTop = 10;
        int paddingLeft = 10;
        int paddingRight = 17;
        paddingLeft = (int) DensityUtil
                .dip2px(getContext(), paddingLeft);
        paddingTop = (int) DensityUtil
                .dip2px(getContext(), paddingTop);
        paddingRight = (int) DensityUtil
                .dip2px(getContext(), paddingRight);
        paddingBottom = (int) DensityUtil
                .dip2px(getContext(), paddingBottom);
        setChartPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        fillDrawable = getResources().getDrawable(R.drawable.gradient_orange_bg);
        if (Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setContentPadding(int padding) {
        this.setChartPadding(padding, padding, padding, padding);
    }

    /**
     * Only stores the margins without redrawing; contentWidth and contentHeight pick them up at
     * the next onSizeChanged, while drawAxes reads paddingLeft and paddingBottom directly on the
     * next draw.
     */
    public void setChartPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // Example: a 1080 x 600 px view with margins 30, 30, 51, 30 gives contentWidth 999 and
        // contentHeight 540, so chartHeight is 420.
        contentWidth = width - (paddingLeft + paddingRight);
        contentHeight = height - (paddingTop + paddingBottom);
        chartHeight = contentHeight * 1.0f * 7 / 9;
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawAxes must run first: it computes chartLeft, chartBottom, yUnit, xStep and plotWidth
        // for this size and bean, and it reads historyBean.getMax(), so a bean has to be set
        // before drawing.
        drawAxes(canvas);
        drawCurve(canvas);
        // The tooltip indexes all three series at selectedIndex, so it is skipped unless each
        // array exists and is long enough.
        if (showSelection && historyBean != null && historyBean.getCo2() != null && historyBean.getCost() != null && historyBean.getPower() != null) {
            if (historyBean.getCo2().length > selectedIndex && historyBean.getCost().length > selectedIndex && historyBean.getPower().length > selectedIndex)
                drawTooltip(canvas, historyBean);
        }
        super.onDraw(canvas);
    }

    private void drawCurve(Canvas canvas) {
        Paint mPointPaint = new Paint();
        mPointPaint.setColor(getResources().getColor(R.color.orange));
        Paint mLinePaint = new Paint();
        mLinePaint.setColor(mPointPaint.getColor());
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
        Path path = new Path();

        // Each point sits i * xStep right of chartLeft and values[i] grid units above chartBottom;
        // dots are not clipped, so they show before the line is revealed.
        for (int i = 0; i < values.length; i++) {
            float x = chartLeft + i * xStep;
            float y = chartBottom - values[i] * yUnit;
            canvas.drawCircle(x, y, DensityUtil.dip2px(getContext(), 3), mPointPaint);
            if (i == 0)
                path.moveTo(x, y);
            path.lineTo(x, y);
        }
        // Clipping to animatedWidth reveals the stroke left to right as the animation advances.
        canvas.save();
        canvas.clipRect(new RectF(chartLeft, chartTop, chartLeft + animatedWidth, chartBottom));
        canvas.drawPath(path, mLinePaint);
        canvas.restore();
        canvas.save();
        // Running the path down to the baseline at both ends turns it into the area under the
        // curve, used as the clip for the gradient.
        path.lineTo(chartRight, chartBottom);
        path.lineTo(chartLeft, chartBottom);
        path.close();
        canvas.clipPath(path);
        // The gradient spans from the height of the largest value to the baseline and is only
        // animatedWidth wide, so the fill reveals together with the line.
        fillDrawable.setBounds((int) (chartLeft), (int) (chartBottom - getMaxValue() * yUnit), (int) (chartLeft + animatedWidth), (int) (chartBottom));
        fillDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Largest entry in values but never below 0; an empty or all-negative series gives 0.
     */
    private float getMaxValue() {
        float maxValue = 0;
        for (int i = 0; i < values.length; i++) {
            if (maxValue < values[i]) {
                maxValue = values[i];
            }
        }
        return maxValue;
    }

    private void drawTooltip(Canvas canvas, HistoryBean historyBean) {
        // The unit follows the series: index 0 power, 1 cost with the bean's own unit, 2 CO2; any
        // other index leaves both unit and value text empty.
        String unitString = "";
        switch (historyBean.getCurrentIndex()) {
            case 0:
                unitString = context.getString(R.string.kwh);
                break;
            case 1:
                unitString = historyBean.getCostUnit();
                break;
            case 2:
                unitString = context.getString(R.string.unit_kg);
                break;
            default:
                break;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        DecimalFormat decimalFormat1 = new DecimalFormat("0");
        String dataString = "";
        // Values are whole numbers when that series' maximum exceeds 100, otherwise two decimals:
        // 1234.567 with a max of 1500 shows "1235", 3.4 with a max of 50 shows "3.40".
        switch (historyBean.getCurrentIndex()) {
            case 0:
                double pValue = historyBean.getPower()[selectedIndex];
                if (historyBean.getPowerMax() > 100) {
                    dataString = decimalFormat1.format(pValue);
                } else {
                    dataString = decimalFormat.format(pValue);
                }
                break;
            case 1:
                double cValue = historyBean.getCost()[selectedIndex];
                if (historyBean.getCostMax() > 100) {
                    dataString = decimalFormat1.format(cValue);
                } else {
                    dataString = decimalFormat.format(cValue);
                }
                break;
            case 2:
                double Value = historyBean.getCo2()[selectedIndex];
                if (historyBean.getCo2Max() > 100) {
                    dataString = decimalFormat1.format(Value);
                } else {
                    dataString = decimalFormat.format(Value);
                }
                break;
            default:
                break;
        }
        float dataFontSize = DensityUtil.dip2px(getContext(), 18);
        float unitFontSize = dataFontSize * 2f / 3;
        float padding = 2;

        Paint dataPaint = new Paint();
        dataPaint.setColor(Color.WHITE);
        dataPaint.setAntiAlias(true);
        dataPaint.setTextSize(dataFontSize);
        dataPaint.setTypeface(typeface);
        Rect dataRect = new Rect();
        dataPaint.getTextBounds(dataString, 0, dataString.length(), dataRect);
        float dataHeight = Math.abs(dataRect.top) + Math.abs(dataRect.bottom);
        float dataWidth = dataRect.right;

        Rect unitRect = new Rect();
        Paint unitPaint = new Paint();
        unitPaint.setColor(Color.WHITE);
        unitPaint.setAntiAlias(true);
        unitPaint.setTextSize(unitFontSize);
        unitPaint.setTypeface(typeface);
        unitPaint.getTextBounds(unitString, 0, unitString.length(), unitRect);
        float unitWidth = unitRect.right;
        padding = DensityUtil.dip2px(getContext(), padding);
        // The box fits the value and unit text with one padding on the left, one between them and
        // one on the right.
        float width = unitWidth + (dataWidth + 3 * padding);
        float height = 2 * padding + dataHeight;
        // The box is centred over the selected point and lifted 10 dp above chartTop.
        float left = chartLeft + selectedIndex * xStep - width / 2;
        float top = chartTop - DensityUtil.dip2px(getContext(), 10) - height;
        Paint rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(getResources().getColor(R.color.blue_0195ff));
        RectF rect = new RectF(left, top, left + width, top + height);
        float corner = (float) DensityUtil
                .dip2px(getContext(), 3);
        boolean isRightEdge = false;
        // If the centred box would pass the view's right edge, it is pinned flush with that edge
        // and the text is laid out from the shifted left; the left edge is not clamped.
        if (left > this.width - width) {
            rect.left = this.width - width;
            rect.right = this.width;
            isRightEdge = true;
        }
        canvas.drawRoundRect(rect, corner, corner, rectPaint);
        if (isRightEdge) {
            // The baseline is top + padding + value text height, so the value and the smaller unit
            // share one baseline.
            canvas.drawText(dataString, rect.left + padding, top + padding + (Math.abs(dataRect.top) + Math.abs(dataRect.bottom)), dataPaint);
            canvas.drawText(unitString, rect.left + padding + dataRect.right + padding, top + padding + (Math.abs(dataRect.top) + Math.abs(dataRect.bottom)), unitPaint);
        } else {
            canvas.drawText(dataString, left + padding, top + padding + (Math.abs(dataRect.top) + Math.abs(dataRect.bottom)), dataPaint);
            canvas.drawText(unitString, left + padding + dataRect.right + padding, top + padding + (Math.abs(dataRect.top) + Math.abs(dataRect.bottom)), unitPaint);
        }
        // A connector runs from the box to the baseline, then a 6 dp blue dot over a 7 dp white
        // one rings the selected point.
        canvas.drawLine(chartLeft + selectedIndex * xStep, top + height, chartLeft + selectedIndex * xStep, chartBottom, rectPaint);
        Paint bgCircle = new Paint();
        bgCircle.setAntiAlias(true);
        bgCircle.setColor(Color.WHITE);
        canvas.drawCircle(chartLeft + selectedIndex * xStep, chartBottom - values[selectedIndex] * yUnit, DensityUtil.dip2px(getContext(), 7), bgCircle);
        canvas.drawCircle(chartLeft + selectedIndex * xStep, chartBottom - values[selectedIndex] * yUnit, DensityUtil.dip2px(getContext(), 6), rectPaint);
    }

    /**
     * Checks whether grid row i lands exactly on one of AxisScale's tick values by comparing i
     * times the step size; step and ticks are recomputed from the bean's max on every call.
     */
    private boolean isTickValue(int i) {
        boolean flag = false;
        double step = AxisScale.computeStepSize(historyBean.getMax());
        tickValues = AxisScale.computeAxisSteps(historyBean.getMax());
        for (int j = 0; j < tickValues.length; j++) {
            if (tickValues[j] == i * step) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private void drawAxes(Canvas canvas) {
        // gridSteps units over chartHeight; the same unit also sets the y-label text size.
        yUnit = chartHeight / gridSteps;

        Paint yAxisPaint = new Paint();
        yAxisPaint.setColor(Color.WHITE);
        yAxisPaint.setTextSize(yUnit);
        yAxisPaint.setTypeface(typeface);
        Rect rect = new Rect();

        // The max label sets the y-label column width: whole number above 1, two decimals
        // otherwise, plus a 10 dp gap before the plot.
        double max = historyBean.getMax();
        String maxString;
        if (max > 1) {
            DecimalFormat df = new DecimalFormat("0");
            maxString = df.format(max);//四舍五入拿整数
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            maxString = df.format(max);
        }
        yAxisPaint.getTextBounds(maxString, 0, maxString.length(), rect);
        float yAxisRectWidth = rect.right;
        float axisWidth = yAxisRectWidth + DensityUtil.dip2px(getContext(), 10);
        plotWidth = contentWidth - axisWidth;
        // This works out to the view width minus the right margin, since plotWidth is contentWidth
        // minus axisWidth.
        chartRight = paddingLeft + axisWidth + plotWidth;
        Paint xAxisPaint = new Paint();
        xAxisPaint.setAntiAlias(true);
        xAxisPaint.setColor(Color.WHITE);
        xAxisPaint.setTextSize(yUnit + DensityUtil.dip2px(getContext(), 3));
        xAxisPaint.setTypeface(typeface);
        Rect xRect = new Rect();
        xAxisPaint.getTextBounds("Ag", 0, "Ag".length(), xRect);
        float height = Math.abs(xRect.top) + Math.abs(xRect.bottom);

        // Two month-label heights are kept between the plot baseline and the bottom margin for the
        // month ticks and labels.
        chartBottom = this.height - paddingBottom - 2 * height;
        chartTop = chartBottom - chartHeight;
        chartLeft = paddingLeft + axisWidth;

        Paint gridLinePaint = new Paint();
        gridLinePaint.setColor(getResources().getColor(R.color.grey_cccccc));
        gridLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
        // i counts grid units down from gridSteps at the top to 0 at the baseline while j counts
        // rows from chartTop, so row j lies at chartTop + j * yUnit.
        for (int i = gridSteps, j = 0; i >= 0; i--, j++) {
            // Tick rows get a label and an 8 dp mark, or a full-width line at the baseline; other
            // rows get a 5 dp mark.
            if (isTickValue(i)) {
                double labelValue = new BigDecimal(AxisScale.computeStepSize(historyBean.getMax())).multiply(new BigDecimal(i)).doubleValue();
                DecimalFormat df2 = new DecimalFormat("0.00");
                DecimalFormat df3 = new DecimalFormat("0");
                String format2;
                // Labels at or below 1, except zero, get two decimals: with a step of 0.05, row 10
                // reads "0.50" and row 0 reads "0".
                if (labelValue <= 1 && labelValue != 0) {
                    format2 = df2.format(labelValue);
                } else {
                    format2 = df3.format(labelValue);
                }
                yAxisPaint.getTextBounds(format2, 0, format2.length(), rect);
                // The label is centred in the y-label column and vertically on its row.
                canvas.drawText(format2, paddingLeft + (yAxisRectWidth - rect.right) / 2, chartTop + j * yUnit + Math.abs(rect.top + rect.bottom) / 2, yAxisPaint);
                if (i == 0) {
                    canvas.drawLine(chartLeft, j * yUnit + chartTop, plotWidth + chartLeft, j * yUnit + chartTop, gridLinePaint);
                } else {
                    canvas.drawLine(chartLeft, j * yUnit + chartTop, DensityUtil.dip2px(getContext(), 8) + chartLeft, j * yUnit + chartTop, gridLinePaint);
                }
            } else {
                canvas.drawLine(chartLeft, j * yUnit + chartTop, DensityUtil.dip2px(getContext(), 5) + chartLeft, j * yUnit + chartTop, gridLinePaint);
            }
        }
        xStep = plotWidth / 11;
        String[] xTexts = new String[12];
        xTexts[0] = context.getString(R.string.jan);
        xTexts[3] = context.getString(R.string.apr);
        xTexts[7] = context.getString(R.string.aug);
        xTexts[11] = context.getString(R.string.dec);
        // Only January, April, August and December are labelled, centred under their ticks at the
        // bottom margin; labelled months get a tick 3/4 of a label height long, others half.
        for (int i = 1; i <= 12; i++) {
            if (i == 1 || i == 4 || i == 8 || i == 12) {
                String text = xTexts[i - 1];
                xAxisPaint.getTextBounds(text, 0, text.length(), xRect);
                float left = chartLeft + (i - 1) * xStep - xRect.right / 2;
                if (i == 1) {
                    left = chartLeft - xRect.right / 2;
                }
                canvas.drawText(text, left, this.height - paddingBottom, xAxisPaint);
                canvas.drawLine(chartLeft + (i - 1) * xStep, chartBottom, chartLeft + (i - 1) * xStep, 3 * height / 4 + chartBottom, gridLinePaint);
            } else {
                canvas.drawLine(chartLeft + (i - 1) * xStep, chartBottom, chartLeft + (i - 1) * xStep, height / 2 + chartBottom, gridLinePaint);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        // While the animation runs, touches get only default View handling and cannot select a
        // month.
        if (!animationDone) {
            flag = super.onTouchEvent(event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getX();
                touchDownY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float curTouchX = event.getX();
                float curTouchY = event.getY();
                // A release more than 5 px from the press on either axis counts as a drag and
                // selects nothing.
                if (Math.abs(touchDownX - curTouchX) > 5 || Math.abs(touchDownY - curTouchY) > 5) {
                    flag = super.onTouchEvent(event);
                    return flag;
                }
                // Only taps inside the plot rectangle from the last draw change the selection.
                if (curTouchX >= chartLeft && curTouchX <= chartRight && curTouchY >= chartTop && curTouchY <= chartBottom) {
                    showSelection = true;
                    float index = curTouchX - chartLeft;
                    // Snap to the nearest month point
                    selectedIndex = (int) index / (int) xStep;
                    // Example: with xStep 50 px, a tap 130 px right of chartLeft gives 130 / 50 =
                    // 2 with remainder 30, at least 25, so index 3 is selected.
                    if (((int) index) % (int) xStep < xStep / 2) {
                    } else {
                        selectedIndex += 1;
                    }
                    invalidate();
                }
            }
            // Default handling runs for every event here, so click listeners on this clickable
            // view still fire after a tap.
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    /**
     * The TickAnimator constructor runs on the calling thread, so animatedWidth and animationDone
     * reset at once, before the worker starts it.
     */
    public void startAnimation() {
        executor.execute(new TickAnimator());
    }

    /**
     * postInvalidate lets this be called from any thread.
     */
    public void setClick(boolean isClick) {
        this.showSelection = isClick;
        postInvalidate();
    }

    /**
     * Only a non-null, non-empty series replaces values; otherwise the previous values are drawn
     * with the new bean's max and units.
     */
    public void setHistoryBean(HistoryBean historyBean, boolean hasAnimation) {
        this.historyBean = historyBean;
        switch (historyBean.getCurrentIndex()) {
            case 0:
                if (historyBean.getPower() != null && historyBean.getPower().length > 0) {
                    setValueList(historyBean.getPower());
                }
                break;
            case 1:
                if (historyBean.getCost() != null && historyBean.getCost().length > 0) {
                    setValueList(historyBean.getCost());
                }
                break;
            case 2:
                if (historyBean.getCo2() != null && historyBean.getCo2().length > 0) {
                    setValueList(historyBean.getCo2());
                }
                break;
            default:
                break;
        }
        if (hasAnimation)
            startAnimation();
    }

    // Stores the values in units of the y axis step
    public void setValueList(double[] list) {
        // Example: if AxisScale gives a step of 20 for the bean's max, 150 becomes 7.5 grid units,
        // drawn 7.5 * yUnit above the baseline. The bean must already be stored, since the step
        // comes from its max.
        double stepSize = AxisScale.computeStepSize(historyBean.getMax());
        values = new float[list.length];
        for (int i = 0; i < list.length; i++) {
            values[i] = (float) (list[i] / stepSize);
        }
    }

    // Grows the visible curve width step by step until it spans the plot
    private class TickAnimator implements Runnable {
        /**
         * Fifty increments with 20 ms sleeps, so a full reveal takes about one second.
         */
        int steps = 50;
        float stepSize = 0;
        boolean running = true;

        public TickAnimator() {
            animationDone = false;
            animatedWidth = 0;
        }

        @Override
        public void run() {
            while (running) {
                // plotWidth is reread each pass, so before the first layout (plotWidth 0) the loop
                // adds nothing and waits until drawAxes sets it.
                stepSize = plotWidth / steps;
                animatedWidth += stepSize;
                // Clamping to plotWidth keeps float rounding from overshooting the plot, and
                // clearing running ends the loop.
                if (plotWidth > 0 && animatedWidth >= plotWidth) {
                    running = false;
                    animatedWidth = plotWidth;
                    animationDone = true;
                }
                // postInvalidate because this runs on the executor thread, not the UI thread.
                postInvalidate();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
