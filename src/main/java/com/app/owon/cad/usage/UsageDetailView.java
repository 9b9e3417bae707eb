/*
 * Draws a vertical usage gauge: a 30-tick y axis, a rounded tank outline, and coloured fills for
 * the budget and used levels. It also draws a dashed line and a grey tag for the estimated level.
 * A UsageBean passed to setmUsageBean supplies power, cost or CO2 figures, chosen by
 * getCurrentIndex. Each figure is divided by AxisScale's step size to get a level in tick units,
 * and the set*Level methods turn that level into a pixel y. animateLevels runs a LevelAnimator on
 * a background thread that raises the budget and used levels and calls postInvalidate, while
 * onDraw reads the same pixel fields on the UI thread.
 */
package com.app.owon.cad.usage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.app.FIBERSERV.R;
import com.app.owon.util.AxisScale;
import com.app.owon.util.DensityUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import owon.sdk.entity.UsageBean;

public class UsageDetailView extends View {
    /**
     * Width and height left after the inner padding is removed; both are computed only in
     * onSizeChanged.
     */
    private int contentWidth;
    private int contentHeight;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * Width of the y-axis label column. drawGrid sets it and drawWaterLevel reads it, which works
     * because onDraw calls drawGrid first.
     */
    private float axisLabelWidth;
    /**
     * Pixel y of each level line; a larger value sits lower on screen. These fields are written by
     * set*Level from the UI thread and also from the animator thread.
     */
    private float usedLevelY, budgetLevelY, estimatedLevelY;
    /**
     * Target levels in tick units; the LevelAnimator constructor writes them and its run loop
     * animates toward them.
     */
    private float usedValue, budgetValue, estimatedValue;
    /**
     * y轴每个间隔代表的像素，原始数据乘以这个值才是最终要显示的的刻度的像素
     */
    private float yStep;
    /**
     * Y轴刻度的个数
     */
    private int gridCount = 30;
    /**
     * 每个刻度显示的值
     */
    private double[] gridValues = new double[5];
    /**
     * barWidth and chartLeft are set in drawWaterLevel and read by drawValueLabels to start the
     * connector line at the bar's right edge.
     */
    private int barWidth;
    private float chartLeft;
    private String estimatedLabel = "Estimated";
    private Typeface typeface;

    /**
     * A single worker thread, so several animateLevels calls queue their animations one after
     * another instead of overlapping.
     */
    private ExecutorService executor;
    /**
     * Starts as an empty bean so drawing before setmUsageBean still has a bean to read.
     */
    private UsageBean usageBean;

    public UsageDetailView(Context context)
    {
        super(context);
        executor = Executors.newSingleThreadExecutor();
        usageBean = new UsageBean();

        init(context);

        // setLayerType exists only from API 11. Software rendering is forced because
        // drawWaterLevel clips the canvas to a Path.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public UsageDetailView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        executor = Executors.newSingleThreadExecutor();
        usageBean = new UsageBean();

        init(context);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Loads the label typeface from assets and sets 10dp side padding and 35dp top and bottom
     * padding. The extra height leaves room for the tank caps, which reach about ovalSize/6 beyond
     * the content area.
     */
    private void init(Context context)
    {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Kelson Sans Regular.ttf");
        int topPadding = DensityUtil.dip2px(getContext(), 35);//y轴刻度顶部空余高度
        int bottomPadding = DensityUtil.dip2px(getContext(), 35);//x轴坐标刻度底部空余高度
        setInnerPadding(DensityUtil.dip2px(getContext(), 10), topPadding,
                DensityUtil.dip2px(getContext(), 10), bottomPadding);
    }

    /**
     * Recomputes the content area and the pixels per tick, then puts all three levels at the
     * bottom line. Any levels set before layout are lost here. For example, a height of 600 with
     * 70px top and bottom padding gives contentHeight 460 and a yStep of about 15.33.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        contentWidth = w - (paddingLeft + paddingRight);
        contentHeight = h - (paddingTop + paddingBottom);
        yStep = contentHeight / (gridCount * 1.0f);
        setEstimatedLevel(0);
        setBudgetLevel(0);
        setUsedLevel(0);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Returns true when value times the axis step exactly equals one of the values from
     * computeAxisSteps. For example, with a step of 10, index 5 matches only if 50.0 is among
     * them. Each call recomputes both results from the bean's max and overwrites gridValues.
     */
    private boolean isGridValue(int value)
    {
        boolean isIn = false;
        double step = AxisScale.computeStepSize(usageBean.getMax());
        double[] values = AxisScale.computeAxisSteps(usageBean.getMax());
        this.gridValues = values;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value * step) {
                isIn = true;
                break;
            }
            else {
                continue;
            }
        }
        return isIn;
    }

    /**
     * The order matters: drawGrid fixes axisLabelWidth before drawWaterLevel places the bar, and
     * drawWaterLevel fixes chartLeft and barWidth before drawValueLabels uses them.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        drawGrid(canvas);
        drawWaterLevel(canvas);
        drawValueLabels(canvas);
        super.onDraw(canvas);
    }


    /**
     * Animates the budget and used levels over 39 frames, 20 ms apart, so about 0.8 s in all. The
     * estimated level is set at once on every frame.
     */
    private class LevelAnimator implements Runnable
    {
        float budgetCurrent = 0.0F;
        float usedCurrent = 0.0F;
        float budgetStep = 0.0F;
        float usedStep = 0.0F;
        boolean budgetRising = true;
        boolean usedRising = true;
        boolean running = true;
        int frameLimit = 39;
        int frame = 1;

        /**
         * Runs on the caller's thread, so it reads the bean as it is when animateLevels is called.
         * Budget moves target/38 per frame; used moves target/28 per frame.
         */
        public  LevelAnimator()
        {
            float budget, used, estimated;
            double step = AxisScale.computeStepSize(usageBean.getMax());
            budget=used=estimated=0;
            // An index outside 0 to 2 leaves every target at 0.
            switch (usageBean.getCurrentIndex()) {
            case 0:
                budget= (float) (usageBean.getBudgetPower() / step);
                used = (float) (usageBean.getActualPower() / step);
                estimated  =(float) (usageBean.getEstimatePower() / step);
                break;
            case 1:
                budget = (float) (usageBean.getBudgetCost() / step);
                used = (float) (usageBean.getActualCost() / step);
                estimated = (float) (usageBean.getEstimateCost() / step);
                break;
            case 2:
                budget = (float) (usageBean.getBudgetCo2() / step);
                used = (float) (usageBean.getActualCo2() / step);
                estimated = (float) (usageBean.getEstimateCo2() / step);
                break;
            }
            budgetValue = budget;
            usedValue = used;
            estimatedValue = estimated;
            budgetStep = budget / 38.0f;
            usedStep = used / 28.0f;

        }

        @Override
        public void run()
        {
            // Each pass applies the current values first and advances them afterwards, so a frame
            // shows the values reached in the previous pass.
            while (running) {
                setBudgetLevel(budgetCurrent);
                setUsedLevel(usedCurrent);
                setEstimatedLevel(estimatedValue);
                // Budget rises from frame 1 while it is below its target. At frame 38 it snaps to
                // the target if the rising branch was not taken on that frame.
                if (frame > 0 && budgetCurrent < budgetValue && budgetRising)
                    budgetCurrent += budgetStep;
                else {
                    if (frame == 38) {
                        budgetCurrent = budgetValue;
                        budgetRising = false;
                    }
                }
                // Used starts rising only after frame 10, so its 28 steps end around frame 38,
                // together with the budget.
                if (frame > 10 && usedCurrent < usedValue && usedRising)
                    usedCurrent += usedStep;
                else {
                    if (frame == 38) {
                        usedCurrent = usedValue;
                        usedRising = false;
                    }
                }
                // The loop stops after frame 39 has run; running cannot be cleared from outside.
                if (frame >= frameLimit)
                    running = false;
                else
                    frame++;

                UsageDetailView.this.postInvalidate();
                // An interrupt only prints a stack trace; the animation continues.
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Queues a new animation on the executor; the view redraws through postInvalidate on each
     * frame.
     */
    public void animateLevels()
    {
        executor.execute(new LevelAnimator());
    }

    /**
     * 画幕布
      * @param canvas
     */
    private void drawWaterLevel(Canvas canvas)
    {
        // Builds the tank outline clockwise. Its straight sides run from contentHeight/12 below
        // paddingTop down to contentHeight/12 above the bottom, and pointed caps meet at
        // paddingTop and at paddingTop+contentHeight. The integer divisions truncate; for example,
        // contentWidth 400 gives barWidth 150.
        int ovalSize = DensityUtil.dip2px(getContext(), 18);
        barWidth = contentWidth * 3 / 8;
        float left = paddingLeft + axisLabelWidth + 10;
        float top = paddingTop + contentHeight * 1 / 12;
        chartLeft = left;

        Path path = new Path();
        path.moveTo(left, top);
        path.quadTo(left, top - ovalSize / 4, left + ovalSize / 2, top
                - ovalSize / 2);
        path.lineTo(left + barWidth / 2 - ovalSize / 2, paddingTop);
        path.quadTo(left + barWidth / 2, paddingTop - ovalSize / 6, left
                + barWidth / 2 + ovalSize / 2, paddingTop);
        path.lineTo(left + barWidth - ovalSize / 2, top - ovalSize / 2);
        path.quadTo(left + barWidth, top - ovalSize / 4, left + barWidth, top);
        path.lineTo(left + barWidth, paddingTop + contentHeight - contentHeight
                / 12);
        path.quadTo(left + barWidth, paddingTop + contentHeight - contentHeight
                / 12 + ovalSize / 4, left + barWidth - ovalSize / 2, paddingTop
                + contentHeight - contentHeight / 12 + ovalSize / 2);
        path.lineTo(left + barWidth / 2 + ovalSize / 2, paddingTop
                + contentHeight);
        path.quadTo(left + barWidth / 2, paddingTop + contentHeight + ovalSize
                / 6, left + barWidth / 2 - ovalSize / 2, paddingTop
                + contentHeight);
        path.lineTo(left + ovalSize / 2, paddingTop + contentHeight - contentHeight
                / 12 + ovalSize / 2);
        path.quadTo(left, paddingTop + contentHeight - contentHeight / 12
                + ovalSize / 4, left, paddingTop + contentHeight - contentHeight
                / 12);
        path.close();

        /**
         * 先画的背景，后画的前景色
         */
        Paint area = new Paint();
        area.setColor(getResources().getColor(R.color.base_background));
        canvas.drawPath(path, area);

        // Clipping to the path keeps the fills and the dashed line inside the tank; restore
        // removes the clip before the white outline is drawn.
        canvas.save();
        canvas.clipPath(path);
        Paint belowArea = new Paint();
        belowArea
                .setColor(getResources().getColor(R.color.realtime_bottom_text_yellow));
        canvas.drawRect(left, budgetLevelY, left + barWidth, paddingTop
                + contentHeight + ovalSize / 2, belowArea);

        // Green is drawn over yellow. When used sits below budget, a yellow band shows between the
        // two levels.
        Paint actualArea = new Paint();
        actualArea
                .setColor(getResources().getColor(R.color.realtime_bottom_text_green));
        canvas.drawRect(left, usedLevelY, left + barWidth, paddingTop
                + contentHeight + ovalSize / 2, actualArea);

        // When used is above budget, green hides all the yellow, so a yellow 2dp line marks the
        // budget level instead.
        if (usedLevelY < budgetLevelY) {
            Paint horizonLine = new Paint(); // 水平线
            horizonLine.setStyle(Style.STROKE);
            horizonLine.setColor(getResources().getColor(
                    R.color.realtime_bottom_text_yellow));
            horizonLine.setAntiAlias(true);
            horizonLine.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
            canvas.drawLine(left, budgetLevelY, left + barWidth, budgetLevelY,
                    horizonLine);
        }

        Paint estimatedPaint = new Paint();
        estimatedPaint.setColor(getResources().getColor(
                R.color.grey_cccccc));
        estimatedPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));

        // Define the path effect.
        int stepUnitLength = DensityUtil.dip2px(getContext(), 3);
        PathEffect effects = new DashPathEffect(new float[] { stepUnitLength,
                stepUnitLength + stepUnitLength, stepUnitLength }, stepUnitLength);
        estimatedPaint.setPathEffect(effects);
        canvas.drawLine(left, estimatedLevelY, left + barWidth, estimatedLevelY,
                estimatedPaint);
        canvas.restore();

        Paint bounding = new Paint();
        bounding.setStyle(Style.STROKE);
        bounding.setColor(Color.WHITE);
        bounding.setAntiAlias(true);
        bounding.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
        canvas.drawPath(path, bounding);
    }

    /**
     * Draws a 3dp connector from the bar to a grey tag at the estimated level, with "Estimated"
     * and the formatted value plus its unit inside the tag.
     */
    private void drawValueLabels(Canvas canvas)
    {
        String estimated = null, unitTextDown = null;
        // The "00.00" pattern keeps at least two integer digits, so 5.5 is shown as "05.50".
        DecimalFormat costFormat2 = new DecimalFormat("00.00");
        switch (usageBean.getCurrentIndex()) {
        case 0:
            estimated = costFormat2.format(usageBean.getEstimatePower());
            unitTextDown = "kWh";
            break;
        case 1:
            estimated = costFormat2.format(usageBean.getEstimateCost());
            unitTextDown = usageBean.getCostUnit();
            break;
        case 2:
            estimated = costFormat2.format(usageBean.getEstimateCo2());
            unitTextDown = "kg";
            break;
        default:
            unitTextDown = "";
            estimated = "";
            break;
        }
        float marginLeft = DensityUtil.dip2px(getContext(), 5);
        float smallMarginLeft = DensityUtil.dip2px(getContext(), 2);
        float space = DensityUtil.dip2px(getContext(), 7);

        Rect rectEstimatedLabel = new Rect();
        Paint tagPaint = new Paint();
        tagPaint.setTextSize(DensityUtil.dip2px(getContext(), 12));
        tagPaint.setColor(Color.WHITE);
        tagPaint.setAntiAlias(true);
        tagPaint.setTypeface(typeface);
        tagPaint.getTextBounds(estimatedLabel, 0, estimatedLabel.length(),
                rectEstimatedLabel);

        Rect rectEstimated = new Rect();
        Paint estimatedPaint = new Paint();
        estimatedPaint.setTextSize(DensityUtil.dip2px(getContext(), 18));
        estimatedPaint.setColor(getResources().getColor(R.color.grey_cccccc));
        estimatedPaint.setAntiAlias(true);
        estimatedPaint.setTypeface(typeface);
        estimatedPaint.getTextBounds(estimated, 0, estimated.length(), rectEstimated);

        Rect rectUnitDown = new Rect();
        Paint unitPaintDown = new Paint();
        unitPaintDown.setTextSize(DensityUtil.dip2px(getContext(), 12));
        unitPaintDown.setColor(getResources().getColor(R.color.grey_cccccc));
        unitPaintDown.setAntiAlias(true);
        unitPaintDown.setTypeface(typeface);
        unitPaintDown.getTextBounds(unitTextDown, 0, unitTextDown.length(), rectUnitDown);

        float firstTextDownX, firstTextDownY;
        // The tag sits 5/8 across the padded width, plus 10dp. With equal side padding this is 5/8
        // of the view width; a 420px view gives 262px plus 10dp.
        firstTextDownX = (contentWidth + paddingLeft * 2) * 5 / 8
                + DensityUtil.dip2px(getContext(), 10);

        Paint dottedLine = new Paint();
        dottedLine.setColor(getResources().getColor(
                R.color.grey_cccccc));
        dottedLine.setStrokeWidth(DensityUtil.dip2px(getContext(), 3));
        canvas.drawLine(chartLeft + barWidth, estimatedLevelY, firstTextDownX,
                estimatedLevelY, dottedLine);

        // The bitmap is centred vertically on the estimated line. The label baseline sits 3/20 of
        // the bitmap height above that line, using integer math.
        Bitmap estimatedBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.tag_gray);
        canvas.drawBitmap(estimatedBitmap, firstTextDownX, estimatedLevelY
                - estimatedBitmap.getHeight() / 2, null);
        firstTextDownY = estimatedLevelY - estimatedBitmap.getHeight() * 3 / 20;
        canvas.drawText(estimatedLabel, firstTextDownX + marginLeft,
                firstTextDownY, tagPaint);

        float secondTextDownX = firstTextDownX + marginLeft;
        float secondTextDownY = firstTextDownY + space;
        // Adding |top+bottom| of the value's bounds moves the baseline down by about the glyph
        // height, so the value sits 7dp below the label. The unit follows at the value's right
        // edge plus 2dp.
        canvas.drawText(estimated, secondTextDownX,
                secondTextDownY + Math.abs(rectEstimated.top + rectEstimated.bottom),
                estimatedPaint);
        canvas.drawText(unitTextDown, secondTextDownX + rectEstimated.right
                        + smallMarginLeft,
                secondTextDownY + Math.abs(rectEstimated.top + rectEstimated.bottom),
                unitPaintDown);
    }

    /**
     * Draws 31 ticks from index 30 at the top (row i = 0) to index 0 at the bottom. The tick at
     * row i sits at paddingTop + i*yStep, which is the same y that set*Level gives for level =
     * index.
     */
    private void drawGrid(Canvas canvas)
    {

        double totalValue = usageBean.getMax();

        Paint levelPaintLittle = new Paint();
        levelPaintLittle.setColor(Color.WHITE);
        levelPaintLittle.setTypeface(typeface);
        // 坐标轴刻度的大小
        levelPaintLittle.setTextSize(yStep);
        Rect rectLittle = new Rect();
        // Text size equals yStep so labels fit the tick spacing. little is the width of "00"; big
        // is the width of max as a double string, such as "1250.0".
        levelPaintLittle.getTextBounds("00", 0, "00".length(), rectLittle);
        levelPaintLittle.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
        float little = rectLittle.right;

        Paint levelPaintBig = new Paint();
        levelPaintBig.setColor(Color.WHITE);
        levelPaintBig.setTypeface(typeface);
        levelPaintBig.setTextSize(yStep);
        Rect rectBig = new Rect();
        levelPaintBig.getTextBounds(totalValue + "", 0, (totalValue + "").length(),
                rectBig);
        levelPaintBig.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
        float big = rectBig.right;

        // 这里定义了Y坐标最大刻度值的文字所占的px长度
        if (totalValue < 500) {
            axisLabelWidth = little * 2;
        } else {
            // TODO 现在是根据最大值的那个刻度的宽度定义的，其他的彻底显示出来了
            axisLabelWidth = little + big;
        }
        for (int index = gridCount, i = 0; index >= 0; index--, i++) {
            if (isGridValue(index)) {
                // The label value is index times the step, multiplied through BigDecimal.
                double text = new BigDecimal(AxisScale.computeStepSize(totalValue))
                        .multiply(new BigDecimal(index)).doubleValue();
                DecimalFormat costFormat = new DecimalFormat("0.00");
                DecimalFormat df = new DecimalFormat("0");
                String label;
                // Values in (0, 1] keep two decimals, so 0.5 becomes "0.50". Any other value is
                // rounded to a whole number with DecimalFormat's default HALF_EVEN, so 2.5 becomes
                // "2".
                if ((text <= 1) && (text != 0)) {
                    label = costFormat.format(text);
                } else {
                    label = df.format(text);
                }
                Rect areaRect = new Rect();
                levelPaintLittle.getTextBounds(label, 0, label.length(),
                        areaRect);

                // Labels are right-aligned to the column edge, and half of |top+bottom| centres
                // the text on the tick. Labelled ticks start a quarter of "00" past the column
                // edge.
                int offset = Math.abs(areaRect.top + areaRect.bottom);
                if (totalValue < 500) {
                    float startY = paddingTop + i * yStep + offset / 2;
                    canvas.drawText(label, paddingLeft + little - areaRect.right,
                            startY, levelPaintLittle);
                    canvas.drawLine(paddingLeft + little + little / 4, paddingTop + i
                            * yStep, paddingLeft + 2 * little, paddingTop + i * yStep,
                            levelPaintLittle);
                } else {
                    float startY = paddingTop + i * yStep + offset / 2;
                    canvas.drawText(label, paddingLeft + big - areaRect.right,
                            startY, levelPaintLittle);
                    canvas.drawLine(paddingLeft + big + little / 4, paddingTop + i
                            * yStep, paddingLeft + little + big, paddingTop + i * yStep,
                            levelPaintLittle);

                }
            } else {
                // 只画短刻度线
                if (totalValue < 500) {
                    // Unlabelled ticks start half of "00" past the column edge, so they are
                    // shorter but end at the same x.
                    canvas.drawLine(paddingLeft + little + little / 2, paddingTop + i
                            * yStep, paddingLeft + 2 * little, paddingTop + i * yStep,
                            levelPaintLittle);
                } else {
                    canvas.drawLine(paddingLeft + big + little / 2, paddingTop + i
                            * yStep, paddingLeft + little + big, paddingTop + i * yStep,
                            levelPaintLittle);
                }
            }
        }
    }

    /**
     * Sets the levels at once, without animation, using the same per-index figures as
     * LevelAnimator. It does not invalidate, so the new levels appear on the next draw.
     */
    public void setmUsageBean(UsageBean usageBean)
    {
        this.usageBean = usageBean;
        double step = AxisScale.computeStepSize(usageBean.getMax());
        switch (usageBean.getCurrentIndex()) {
        case 0:
            setEstimatedLevel((float) (usageBean.getEstimatePower() / step));
            setUsedLevel((float) (usageBean.getActualPower() / step));
            setBudgetLevel((float) (usageBean.getBudgetPower() / step));
            break;
        case 1:
            setEstimatedLevel((float) (usageBean.getEstimateCost() / step));
            setUsedLevel((float) (usageBean.getActualCost() / step));
            setBudgetLevel((float) (usageBean.getBudgetCost() / step));
            break;
        case 2:
            setEstimatedLevel((float) (usageBean.getEstimateCo2() / step));
            setUsedLevel((float) (usageBean.getActualCo2() / step));
            setBudgetLevel((float) (usageBean.getBudgetCo2() / step));
            break;
        }

    }

    /**
     * The padding values are only stored here; contentWidth and contentHeight use them at the next
     * onSizeChanged.
     */
    public void setContentPadding(int padding)
    {
        setInnerPadding(padding, padding, padding, padding);
    }

    public void setInnerPadding(int left, int top, int right, int bottom)
    {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * The level is in tick units, not a percentage. Values outside 0 to gridCount, including NaN,
     * keep the previous y. For example, with paddingTop 70, contentHeight 460 and yStep 15.33,
     * level 15 gives a y of about 300.
     */
    private void setUsedLevel(float percent)
    {
        if (percent >= 0 && percent <= gridCount) {
            this.usedLevelY = paddingTop + contentHeight - yStep * percent;
        }
    }

    private void setBudgetLevel(float percent)
    {
        if (percent >= 0 && percent <= gridCount) {
            this.budgetLevelY = paddingTop + contentHeight - yStep * percent;
        }
    }

    private void setEstimatedLevel(float percent)
    {
        if (percent >= 0 && percent <= gridCount) {
            this.estimatedLevelY = paddingTop + contentHeight - yStep * percent;
        }
    }
}
