/*
 * Stand-in for LineChart of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no registry
 * here serves (it is published on JitPack only). Written from this app's callers: a plain View that draws the
 * LineData it is given in onDraw - grid, axes with labels, each set's line (filled, with circles and values as
 * the set says), legend and description - scaled to the axis ranges that notifyDataSetChanged takes from the
 * data. animateX reveals the data from left to right. A touch highlights the nearest entry (dragging moves the
 * highlight unless dragging is enabled) and the marker, if any, is drawn there. It neither pans nor zooms.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

public class LineChart extends View {

	/**
	 * Each axis gets LABEL_STEPS + 1 labels at even splits of its raw range, so a range of 0 to 1
	 * gives 0, 0.2, 0.4, 0.6, 0.8 and 1; MPAndroidChart instead rounds the label step to a tidy
	 * interval and lets the label count be set.
	 */
	private static final int LABEL_STEPS = 5;

	private final Description mDescription = new Description();
	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();
	private final Legend mLegend = new Legend();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat mFormat = new DecimalFormat("#.#");
	private final RectF mPlot = new RectF();
	private LineData mData;
	private MarkerView mMarker;
	private Highlight mHighlight;
	/**
	 * The grid background is drawn by default in this stub, whereas MPAndroidChart's charts leave
	 * it off until setDrawGridBackground(true) is called.
	 */
	private boolean mDrawGridBackground = true;
	private boolean mTouchEnabled = true;
	private boolean mDragEnabled = true;
	/** Kept as given: this chart does not zoom, whatever these say. */
	private boolean mScaleEnabled = true, mPinchZoom;
	private float mPhaseX = 1f;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		mData = data;
		mHighlight = null;
		notifyDataSetChanged();
		invalidate();
	}

	public LineData getData() {
		return mData;
	}

	/** Takes the axis ranges from the data again, after it changed. */
	public void notifyDataSetChanged() {
		if (mData != null) {
			mXAxis.calculate(mData.getXMin(), mData.getXMax());
			mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
			mAxisRight.calculate(mData.getYMin(), mData.getYMax());
		}
	}

	public Description getDescription() {
		return mDescription;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setMarker(MarkerView marker) {
		mMarker = marker;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		mScaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		mPinchZoom = enabled;
	}

	public void animateX(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(a -> {
			mPhaseX = (float) a.getAnimatedValue();
			invalidate();
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTouchEnabled || mData == null) {
			return false;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && !mDragEnabled)) {
			mHighlight = null;
			float best = Float.MAX_VALUE;
			for (int i = 0; i < mData.getDataSetCount(); i++) {
				ILineDataSet set = mData.getDataSetByIndex(i);
				for (int j = 0; set.isHighlightEnabled() && j < set.getEntryCount(); j++) {
					Entry e = set.getEntryForIndex(j);
					float distance = Math.abs(xPx(e.getX()) - ev.getX());
					if (distance < best) {
						best = distance;
						mHighlight = new Highlight(e.getX(), e.getY(), i);
					}
				}
			}
			invalidate();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		if (mData == null) {
			mPaint.setColor(Color.rgb(247, 189, 51));
			mPaint.setTextSize(dp(12));
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
			return;
		}
		float pad = dp(10);
		mPlot.set(getPaddingLeft() + pad, getPaddingTop() + pad,
				getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad);
		if (mAxisLeft.isEnabled()) {
			mPlot.left += labelWidth(mAxisLeft);
		}
		if (mAxisRight.isEnabled()) {
			mPlot.right -= labelWidth(mAxisRight);
		}
		if (mXAxis.isEnabled()) {
			mPlot.bottom -= dp(mXAxis.getTextSize()) + pad;
		}
		if (mLegend.isEnabled() || mDescription.isEnabled()) {
			mPlot.bottom -= Math.max(dp(mLegend.getTextSize()), dp(mDescription.getTextSize())) + pad;
		}
		if (mDrawGridBackground) {
			mPaint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(mPlot, mPaint);
		}
		drawAxis(canvas, mXAxis, true, mPlot.bottom);
		drawAxis(canvas, mAxisLeft, false, mPlot.left);
		drawAxis(canvas, mAxisRight, false, mPlot.right);
		for (int i = 0; i < mData.getDataSetCount(); i++) {
			drawDataSet(canvas, mData.getDataSetByIndex(i));
		}
		// Only the marker shows which entry is highlighted; no highlight lines are drawn, whereas
		// MPAndroidChart draws crossing highlight lines through the entry by default.
		Entry highlighted = highlightedEntry();
		if (mMarker != null && highlighted != null) {
			mMarker.refreshContent(highlighted, mHighlight);
			mMarker.draw(canvas, xPx(highlighted.getX()), yPx(highlighted.getY()));
		}
		float bottom = getHeight() - getPaddingBottom() - pad;
		if (mLegend.isEnabled()) {
			float x = mPlot.left;
			float size = dp(mLegend.getTextSize());
			mPaint.setTextSize(size);
			mPaint.setTextAlign(Paint.Align.LEFT);
			for (int i = 0; i < mData.getDataSetCount(); i++) {
				ILineDataSet set = mData.getDataSetByIndex(i);
				mPaint.setColor(set.getColor());
				canvas.drawRect(x, bottom - size, x + size, bottom, mPaint);
				mPaint.setColor(mLegend.getTextColor());
				canvas.drawText(set.getLabel(), x + size * 1.5f, bottom, mPaint);
				x += size * 3f + mPaint.measureText(set.getLabel());
			}
		}
		if (mDescription.isEnabled()) {
			mPaint.setColor(mDescription.getTextColor());
			mPaint.setTextSize(dp(mDescription.getTextSize()));
			mPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription.getText(), mPlot.right, bottom, mPaint);
		}
	}

	/** Grid lines, labels and axis line of one axis; at is the x (vertical axis) or y (horizontal) of its line. */
	private void drawAxis(Canvas canvas, AxisBase axis, boolean horizontal, float at) {
		if (!axis.isEnabled()) {
			return;
		}
		mPaint.setTextSize(dp(axis.getTextSize()));
		mPaint.setTextAlign(horizontal ? Paint.Align.CENTER : at == mPlot.left ? Paint.Align.RIGHT : Paint.Align.LEFT);
		float gap = dp(4) * (at == mPlot.left ? -1 : 1);
		for (int i = 0; i <= LABEL_STEPS; i++) {
			float value = axis.mAxisMinimum + (axis.mAxisMaximum - axis.mAxisMinimum) * i / LABEL_STEPS;
			float p = horizontal ? xPx(value) : yPx(value);
			if (axis.isDrawGridLinesEnabled()) {
				mPaint.setColor(axis.getGridColor());
				mPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
				if (horizontal) {
					canvas.drawLine(p, mPlot.top, p, mPlot.bottom, mPaint);
				} else {
					canvas.drawLine(mPlot.left, p, mPlot.right, p, mPaint);
				}
			}
			mPaint.setColor(axis.getTextColor());
			if (horizontal) {
				canvas.drawText(mFormat.format(value), p, at + mPaint.getTextSize() + dp(4), mPaint);
			} else {
				canvas.drawText(mFormat.format(value), at + gap, p + mPaint.getTextSize() / 3f, mPaint);
			}
		}
		if (axis.isDrawAxisLineEnabled()) {
			mPaint.setColor(axis.getAxisLineColor());
			mPaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
			if (horizontal) {
				canvas.drawLine(mPlot.left, at, mPlot.right, at, mPaint);
			} else {
				canvas.drawLine(at, mPlot.top, at, mPlot.bottom, mPaint);
			}
		}
	}

	private void drawDataSet(Canvas canvas, ILineDataSet set) {
		float lastX = mXAxis.mAxisMinimum + (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum) * mPhaseX;
		Path line = new Path();
		int count = 0;
		while (count < set.getEntryCount() && set.getEntryForIndex(count).getX() <= lastX) {
			Entry e = set.getEntryForIndex(count);
			if (count++ == 0) {
				line.moveTo(xPx(e.getX()), yPx(e.getY()));
			} else {
				line.lineTo(xPx(e.getX()), yPx(e.getY()));
			}
		}
		if (count == 0) {
			return;
		}
		if (set.isDrawFilledEnabled()) {
			Path fill = new Path(line);
			fill.lineTo(xPx(set.getEntryForIndex(count - 1).getX()), mPlot.bottom);
			fill.lineTo(xPx(set.getEntryForIndex(0).getX()), mPlot.bottom);
			fill.close();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(set.getFillColor());
			mPaint.setAlpha(85);
			canvas.drawPath(fill, mPaint);
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(set.getColor());
		mPaint.setStrokeWidth(dp(set.getLineWidth()));
		canvas.drawPath(line, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(dp(9));
		mPaint.setTextAlign(Paint.Align.CENTER);
		float radius = dp(set.getCircleRadius());
		// Circles are drawn for every revealed entry and cannot be turned off here, whereas
		// MPAndroidChart's line data sets can leave them out with setDrawCircles(false).
		for (int i = 0; i < count; i++) {
			float x = xPx(set.getEntryForIndex(i).getX());
			float y = yPx(set.getEntryForIndex(i).getY());
			mPaint.setColor(set.getCircleColor());
			canvas.drawCircle(x, y, radius, mPaint);
			if (set.isDrawCircleHoleEnabled()) {
				mPaint.setColor(Color.WHITE);
				canvas.drawCircle(x, y, radius / 2f, mPaint);
			}
			if (set.isDrawValuesEnabled()) {
				mPaint.setColor(set.getColor());
				canvas.drawText(mFormat.format(set.getEntryForIndex(i).getY()), x, y - radius - dp(2), mPaint);
			}
		}
	}

	private Entry highlightedEntry() {
		if (mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSetCount()) {
			return null;
		}
		ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
		for (int i = 0; i < set.getEntryCount(); i++) {
			if (set.getEntryForIndex(i).getX() == mHighlight.getX()) {
				return set.getEntryForIndex(i);
			}
		}
		return null;
	}

	private float labelWidth(YAxis axis) {
		mPaint.setTextSize(dp(axis.getTextSize()));
		return Math.max(mPaint.measureText(mFormat.format(axis.mAxisMinimum)),
				mPaint.measureText(mFormat.format(axis.mAxisMaximum))) + dp(8);
	}

	private float xPx(float x) {
		return mPlot.left + (x - mXAxis.mAxisMinimum) / (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum) * mPlot.width();
	}

	private float yPx(float y) {
		return mPlot.bottom - (y - mAxisLeft.mAxisMinimum) / (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum) * mPlot.height();
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}
}
