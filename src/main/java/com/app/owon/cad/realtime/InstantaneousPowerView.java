/*
 * Draws power over time as a line chart with a value axis on the left, a time axis at the bottom,
 * an orange fill under the curve and a value bubble for the tapped sample. onSizeChanged fixes the
 * vertical geometry. On each draw, drawAxis derives the horizontal geometry and x spacing that
 * drawCurve and drawSelection then read. startAnimation runs a background task that widens
 * mAnimatedWidth to reveal the line from left to right; taps count only after it sets
 * mAnimationFinished. setInstantaneousPowers must be called before the first draw.
 */
package com.app.owon.cad.realtime;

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
import com.app.owon.util.DensityUtil;
import com.app.owon.util.TimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import owon.sdk.entity.InstantaneousPowerBean;

public class InstantaneousPowerView extends View {

	private Context mContext;
	private Typeface mTypeface;
	private List<InstantaneousPowerBean> mPowers;
	private int mWidth;
	private int mHeight;
	private int mPlotWidth;
	private int mPlotHeight;
	private int mPaddingTop;
	private int mPaddingBottom;
	private int mPaddingLeft;
	private int mPaddingRight;
	private float mPlotTop;
	private float mPlotBottom;
	private float mPlotLeft;
	private float mPlotRight;
	private float mChartHeight;
	private float mChartWidth;
	/**
	 * Number of horizontal value bands; the axis shows mSegments + 1 labels, from step * 10 down
	 * to 0.
	 */
	private int mSegments = 10;
	private float mStepY;
	private float mStepX;
	private boolean mSelected;
	private int mSelectedIndex;
	private float mDownX;
	private float mDownY;
	/**
	 * Set by the animation thread; until it is true, onTouchEvent ignores taps.
	 */
	public boolean mAnimationFinished;
	private Drawable mGradient;
	/**
	 * Width of the curve revealed so far, grown by PowerAnimator from 0 up to mChartWidth.
	 */
	private float mAnimatedWidth = 0;
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public InstantaneousPowerView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public InstantaneousPowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public InstantaneousPowerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// Before the reveal ends, events get View's default handling; after it, DOWN returns true
		// so that the matching UP is delivered.
		if (!mAnimationFinished) {
			result = super.onTouchEvent(event);
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				float touchX = event.getX();
				float touchY = event.getY();

				// A press that moved more than 5 px in either direction is not a tap and selects
				// nothing.
				if ((Math.abs(mDownX - touchX) > 5) || (Math.abs(mDownY - touchY) > 5)) {
					return super.onTouchEvent(event);
				}

				if (touchX >= mPlotLeft && touchX <= mPlotRight && touchY >= mPlotTop
						&& touchY <= mPlotBottom) {

					mSelected = true;
					float diffX = touchX - mPlotLeft;
					// Rounds to the nearest sample: with mStepX 40.6 (cast to 40), diffX 95 gives
					// 2 remainder 15, so index 2; diffX 110 gives remainder 30, at least 20.3, so
					// index 3.
					int stepsOff = (int) diffX / (int) mStepX;
					int mod = (int) diffX % (int) mStepX;

					mSelectedIndex = stepsOff;

					if (mod >= mStepX / 2)
						mSelectedIndex++;

					// Rounding up near the right edge can pass the last sample, so the index is
					// clamped to size - 1.
					if (mSelectedIndex + 1 > mPowers.size()) {
						mSelectedIndex = mPowers.size() - 1;
					}
					System.out.println("clickIndxe-->" + mSelectedIndex);
					invalidate();
				}

			}
			result = super.onTouchEvent(event);
		}

		return result;
	}

	private void init() {
		// Hardware-accelerated canvases on early API levels lacked clipPath, which drawCurve uses,
		// so the view draws through a software layer.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mTypeface = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/Kelson Sans Regular.ttf");
		int paddingTop = DensityUtil.dip2px(mContext, 10);
		int bottomPadding = DensityUtil.dip2px(mContext, 100);
		setChartPadding(DensityUtil.dip2px(mContext, 20), paddingTop, DensityUtil.dip2px(mContext, 30),
				bottomPadding);

		mGradient = getResources().getDrawable(R.drawable.gradient_orange_bg);
	}

	private void setChartPadding(int left, int top, int right, int bottom) {
		mPaddingTop = top;
		mPaddingBottom = bottom;
		mPaddingLeft = left;
		mPaddingRight = right;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;

		mPlotWidth = mWidth - (mPaddingLeft + mPaddingRight);
		mPlotHeight = mHeight - (mPaddingTop + mPaddingBottom);

		// mPlotHeight * 8 is divided as an int before it becomes a float: a plot height of 900 px
		// gives a chart height of 800 and an mStepY of 80.
		mChartHeight = mPlotHeight * 8 / 9;
		mStepY = mChartHeight / mSegments;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawAxis(canvas);

		drawCurve(canvas);

		if (mSelected) {
			drawSelection(canvas);
		}

		super.onDraw(canvas);
	}

	private void drawAxis(Canvas canvas) {

		Paint axisTextPaint = new Paint();
		axisTextPaint.setColor(Color.WHITE);
		axisTextPaint.setTextSize(DensityUtil.dip2px(mContext, 18));
		axisTextPaint.setTypeface(mTypeface);

		Paint timeTextPaint = new Paint();
		timeTextPaint.setColor(Color.WHITE);
		timeTextPaint.setTextSize(DensityUtil.dip2px(mContext, 15));
		
		Rect bounds = new Rect();

		// The label column width is fixed by measuring four digits in the axis font, and the chart
		// takes the rest of mPlotWidth.
		String maxStr = "0000";
		axisTextPaint.getTextBounds(maxStr, 0, maxStr.length(), bounds);

		float axisTextWidth = bounds.right;
		mChartWidth = mPlotWidth - axisTextWidth;

		mPlotRight = mPaddingLeft + axisTextWidth + mChartWidth;

		Rect timeBounds = new Rect();
		String timeStr = "14:23:34";
		timeTextPaint.getTextBounds(timeStr, 0, timeStr.length(), timeBounds);
		float labelHeight = Math.abs(timeBounds.top);

		mPlotBottom = mHeight - mPaddingBottom - 2 * labelHeight;

		mPlotTop = mPlotBottom - mChartHeight;

		mPlotLeft = mPaddingLeft + axisTextWidth;

		Paint linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.grey_cccccc));
		linePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));

		double maxValue = getMaxValue();

		// Picks a band value so that ten bands cover the peak: a peak of 0.5 gives step 0.10 and
		// labels from 1.00 down to 0; a peak of 15 gives step 2; any peak above 20 gets step 3, so
		// the axis tops out at 30.
		double step = 0.00D;
		if (maxValue >= 0.00D && maxValue <= 0.10D)
			step = 0.01D;
		else if (maxValue > 0.10D && maxValue <= 1.00D)
			step = 0.10D;
		else if (maxValue > 1.00D && maxValue <= 10.00D)
			step = 1.00D;
		else if (maxValue > 10.00D && maxValue <= 20.00D)
			step = 2.00D;
		else
			step = 3.00D;
		int i = 0;
		for (int v = mSegments; v >= 0; v--, i++) {

			double val = step * v;
			/* 纵坐标显示方式 */
			DecimalFormat df1 = new DecimalFormat("0.00");// 格式化小数
			DecimalFormat df = new DecimalFormat("0");// 格式化小数

			String value = null;
			// Fractions show two decimals, as does a top label of exactly 1; every other value,
			// including a 1 lower down the axis, shows none.
			if (val < 1 && val > 0) {
				value = df1.format(val);
			} else if (val == 1.0 && v == mSegments) {
				value = df1.format(val);
			} else {
				value = df.format(val);
			}

			axisTextPaint.getTextBounds("" + value, 0, ("" + value).length(), bounds);

			canvas.drawText("" + value, mPaddingLeft + (axisTextWidth - bounds.right) / 2, mPlotTop
					+ (i * mStepY) + Math.abs(bounds.top) / 2, axisTextPaint);

			// Only the zero line spans the chart; the other values get a 5dp tick.
			if (v == 0) {
				canvas.drawLine(mPlotLeft, mPlotTop + (i * mStepY), mPlotLeft + mChartWidth,
						mPlotTop + (i * mStepY), linePaint);
			} else {
				canvas.drawLine(mPlotLeft, mPlotTop + (i * mStepY), mPlotLeft
						+ DensityUtil.dip2px(mContext, 5), mPlotTop + (i * mStepY), linePaint);
			}
		}

		int count = mPowers.size();
		// With one sample, count - 1 is zero and the float division gives infinity, which the next
		// line replaces with the full width.
		mStepX = mChartWidth / (count - 1);
		if (count == 1) {
			mStepX = mChartWidth;
		}

		for (i = 0; i < count; i++) {
			//显示坐标横轴开头、结尾、中点的记录时间
			if (i == 0 || i == count - 1 || i == (count - 1) / 2) {
				String timeLabel = TimeUtil.formatTime(mPowers.get(i).getTime());
				timeTextPaint.getTextBounds(timeLabel, 0, timeLabel.length(), timeBounds);
				canvas.drawText(timeLabel, mPlotLeft + (i * mStepX) - timeBounds.right / 2,
						mHeight - mPaddingBottom * 9 / 10, timeTextPaint);
				canvas.drawLine(mPlotLeft + (i * mStepX), mPlotBottom, mPlotLeft + (i * mStepX),
						mPlotBottom + labelHeight, linePaint);
			} else {
				canvas.drawLine(mPlotLeft + (i * mStepX), mPlotBottom, mPlotLeft + (i * mStepX),
						mPlotBottom + labelHeight / 2, linePaint);
			}

		}
	}

	private void drawCurve(Canvas canvas) {

		Paint fillPaint = new Paint();
		fillPaint.setColor(getResources().getColor(R.color.orange));

		Paint pointsPaint = new Paint();
		pointsPaint.setColor(fillPaint.getColor());
		pointsPaint.setStyle(Paint.Style.STROKE);

		pointsPaint.setAntiAlias(true);

		pointsPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));

		Path linePath = new Path();
		double maxValue = getMaxValue();

		double step = 0.00D;
		// Must match the step ladder in drawAxis and drawSelection, or the points stop lining up
		// with the axis labels.
		if (maxValue >= 0.00D && maxValue <= 0.10D)
			step = 0.01D;
		else if (maxValue > 0.10D && maxValue <= 1.00D)
			step = 0.10D;
		else if (maxValue > 1.00D && maxValue <= 10.00D)
			step = 1.00D;
		else if (maxValue > 10.00D && maxValue <= 20.00D)
			step = 2.00D;
		else
			step = 3.00D;

		for (int i = 0; i < mPowers.size(); i++) {

			float x = mPlotLeft + (i * mStepX);
			// A power sits power / step bands above the bottom: 0.35 with step 0.10 sits 3.5 bands
			// up.
			float y = (float) (mPlotBottom - ((mPowers.get(i).getPower() / step) * mStepY));

			if (i == 0) {
				linePath.moveTo(x, y);
			}
			linePath.lineTo(x, y);
			canvas.drawCircle(x, y, DensityUtil.dip2px(getContext(), 3), fillPaint);
		}

		canvas.save();
		// Clipping to mAnimatedWidth shows only the part of the line that the animation has
		// reached; the dots above were drawn unclipped.
		canvas.clipRect(new RectF(mPlotLeft, mPlotTop, mPlotLeft + mAnimatedWidth, mPlotBottom));

		canvas.drawPath(linePath, pointsPaint);
		canvas.restore();

		canvas.save();
		// Closing the path down to the baseline at both ends turns the curve into the area under
		// it; mPlotRight equals the last sample's x.
		linePath.lineTo(mPlotRight, mPlotBottom);
		linePath.lineTo(mPlotLeft, mPlotBottom);
		linePath.close();
		canvas.clipPath(linePath);

		// The gradient spans from the height of the peak down to the baseline and covers only the
		// revealed width; the clip path then trims it to the area under the curve.
		mGradient.setBounds(
				(int) mPlotLeft,
				(int) (mPlotBottom - ((getMaxValue() / step) * mStepY)),
				(int) (mPlotLeft + mAnimatedWidth),
				(int) (mPlotBottom));
		if (mPowers.size() > 1) {
			mGradient.draw(canvas);
		}
		canvas.restore();
	}

	private void drawSelection(Canvas canvas) {
		DecimalFormat df = new DecimalFormat("0.000");//格式化小数
		DecimalFormat df1 = new DecimalFormat("");
		
		String valueStr = "";

		double value = mPowers.get(mSelectedIndex).getPower();
		//功率显示格式
		if (value > 1) {
			valueStr = df1.format(value);
		} else {
			valueStr = df.format(value);
		}

		float valueTextSize = DensityUtil.dip2px(getContext(), 18);
		float unitTextSize = valueTextSize * 2 / 3;
		// draw info bubble

		Paint valueTextPaint = new Paint();
		valueTextPaint.setColor(Color.WHITE);
		valueTextPaint.setAntiAlias(true);
		valueTextPaint.setTextSize(valueTextSize);
		valueTextPaint.setTypeface(mTypeface);

		Rect valueBounds = new Rect();
		valueTextPaint.getTextBounds(valueStr, 0, valueStr.length(), valueBounds);
		float valueTextHeight = Math.abs(valueBounds.top) + Math.abs(valueBounds.bottom);
		float valueTextWidth = valueBounds.right;

		Rect unitBounds = new Rect();
		String unitStr = "kw";
		Paint unitTextPaint = new Paint();
		unitTextPaint.setColor(Color.WHITE);
		unitTextPaint.setAntiAlias(true);
		unitTextPaint.setTextSize(unitTextSize);
		unitTextPaint.setTypeface(mTypeface);
		unitTextPaint.getTextBounds(unitStr, 0, unitStr.length(), unitBounds);
		float unitTextWidth = unitBounds.right;

		int offset = DensityUtil.dip2px(getContext(), 2);
		// The bubble holds the value, the unit and three 2dp gaps, and sits 10dp above the chart,
		// centred on the selected sample.
		float width = valueTextWidth + unitTextWidth + offset * 3;
		float height = valueTextHeight + 2 * offset;

		float left = mPlotLeft + (mSelectedIndex * mStepX) - (width / 2);

		float top = mPlotTop - DensityUtil.dip2px(getContext(), 10) - height;

		Paint rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setColor(getResources().getColor(R.color.blue_0195ff));

		RectF rec = new RectF(left, top, left + width, top + height);

		float radius = DensityUtil.dip2px(getContext(), 3);

		boolean hasSpace = false;

		// A bubble that would run past the right edge is pinned flush to it, and hasSpace makes
		// the text follow rec.left instead of left.
		if (left > mWidth - width) {
			rec.left = (mWidth - width);
			rec.right = mWidth;

			hasSpace = true;
		}

		canvas.drawRoundRect(rec, radius, radius, rectPaint);

		if (hasSpace) {

			canvas.drawText(valueStr, rec.left + offset, top + offset
					+ Math.abs(valueBounds.top) + Math.abs(valueBounds.bottom),
					valueTextPaint);

			canvas.drawText(unitStr, rec.left + offset + valueBounds.right + offset, top + offset
					+ Math.abs(valueBounds.top) + Math.abs(valueBounds.bottom), unitTextPaint);

		} else {
			canvas.drawText(valueStr, left + offset, top + offset
					+ Math.abs(valueBounds.top) + Math.abs(valueBounds.bottom),
					valueTextPaint);

			canvas.drawText(unitStr, left + offset + valueBounds.right + offset, top + offset
					+ Math.abs(valueBounds.top) + Math.abs(valueBounds.bottom), unitTextPaint);
		}

		// draw line and selected point

		canvas.drawLine(
				mPlotLeft + (mSelectedIndex * mStepX),
				top + height,
				mPlotLeft + (mSelectedIndex * mStepX),
				mPlotBottom,
				rectPaint);

		Paint pointPaint = new Paint();
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(Color.WHITE);

		double maxValue = getMaxValue();

		double step = 0.00D;
		if (maxValue >= 0.00D && maxValue <= 0.10D)
			step = 0.01D;
		else if (maxValue > 0.10D && maxValue <= 1.00D)
			step = 0.10D;
		else if (maxValue > 1.00D && maxValue <= 10.00D)
			step = 1.00D;
		else if (maxValue > 10.00D && maxValue <= 20.00D)
			step = 2.00D;
		else
			step = 3.00D;

		// Uses the same y mapping as drawCurve; a 7dp white circle under a 6dp blue one leaves a
		// white ring on the point.
		canvas.drawCircle(mPlotLeft + (mSelectedIndex * mStepX),
				(float) (mPlotBottom - ((mPowers.get(mSelectedIndex).getPower() / step) * mStepY)),
				DensityUtil.dip2px(getContext(), 7), pointPaint);
		canvas.drawCircle(mPlotLeft + (mSelectedIndex * mStepX),
				(float) (mPlotBottom - ((mPowers.get(mSelectedIndex).getPower() / step) * mStepY)),
				DensityUtil.dip2px(getContext(), 6), rectPaint);
	}

	public void startAnimation() {
		// The PowerAnimator constructor resets mAnimatedWidth and mAnimationFinished at once, on
		// the calling thread.
		mExecutor.execute(new PowerAnimator());
	}

	private class PowerAnimator implements Runnable {

		int mSteps = 50;
		float mStep = 0;
		boolean mRunning = true;

		public PowerAnimator() {
			mAnimatedWidth = 0;
			mAnimationFinished = false;
		}

		@Override
		public void run() {
			while (mRunning) {
				// The step is recomputed on each pass because mChartWidth stays 0 until the first
				// drawAxis; 50 steps of 20 ms reveal the chart in about one second.
				mStep = mChartWidth / mSteps;
				mAnimatedWidth += mStep;

				// The mChartWidth > 0 test keeps the loop going until the view has been drawn at
				// least once, and the last step snaps to the exact width.
				if (mChartWidth > 0 && mAnimatedWidth >= mChartWidth) {
					mRunning = false;
					mAnimatedWidth = mChartWidth;
					mAnimationFinished = true;
				}
				postInvalidate();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Peak power of the samples; an empty list gives 0, which selects step 0.01.
	 */
	private double getMaxValue() {
		double value = 0;
		for (int i = 0; i < mPowers.size(); i++)
			if (value < (double) mPowers.get(i).getPower())
				value = (double) mPowers.get(i).getPower();
		return value;
	}
	
	/** 适用与实时动态监测 */
	public void setInstantaneousPower(InstantaneousPowerBean mPower){
		// Keeps at most 33 samples: at 33, the oldest is dropped before the new one is appended.
		// This changes the very list given to setInstantaneousPowers, which must be called first.
		if(mPowers.size()>32){
			mPowers.remove(0);
		}
		mPowers.add(mPower);
	}

	public void setInstantaneousPowers(ArrayList<InstantaneousPowerBean> mPowers) {
		this.mPowers = mPowers;
	}
}
