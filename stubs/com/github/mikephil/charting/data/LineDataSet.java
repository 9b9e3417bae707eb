/*
 * Stand-in for LineDataSet of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves (it is published on JitPack only): the entries of one line (sorted by x) and how it
 * is drawn. setValues replaces the entries and recomputes the set's bounds.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

	private static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

	private final String mLabel;
	private List<Entry> mValues;
	private float mXMin, mXMax, mYMin, mYMax;
	private int mColor = DEFAULT_COLOR;
	private int mCircleColor = DEFAULT_COLOR;
	private int mFillColor = DEFAULT_COLOR;
	private float mLineWidth = 2.5f;
	private float mCircleRadius = 8f;
	private boolean mDrawCircleHole = true;
	private boolean mDrawValues = true;
	private boolean mDrawFilled;
	private boolean mHighlightEnabled = true;
	/** Kept as given: the entries of this stand-in carry no icons, so none are drawn either way. */
	private boolean mDrawIcons = true;

	public LineDataSet(List<Entry> values, String label) {
		mLabel = label;
		setValues(values);
	}

	/**
	 * A null list throws here when the loop reads it, whereas MPAndroidChart's data sets treat
	 * null as an empty list.
	 */
	public void setValues(List<Entry> values) {
		mValues = values;
		mXMin = mYMin = Float.MAX_VALUE;
		mXMax = mYMax = -Float.MAX_VALUE;
		for (Entry e : values) {
			mXMin = Math.min(mXMin, e.getX());
			mXMax = Math.max(mXMax, e.getX());
			mYMin = Math.min(mYMin, e.getY());
			mYMax = Math.max(mYMax, e.getY());
		}
	}

	public void setDrawIcons(boolean enabled) {
		mDrawIcons = enabled;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public void setFillColor(int color) {
		mFillColor = color;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public void setCircleRadius(float radius) {
		mCircleRadius = radius;
	}

	public void setDrawCircleHole(boolean enabled) {
		mDrawCircleHole = enabled;
	}

	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}

	public void setDrawFilled(boolean filled) {
		mDrawFilled = filled;
	}

	public void setHighlightEnabled(boolean enabled) {
		mHighlightEnabled = enabled;
	}

	@Override
	public String getLabel() {
		return mLabel;
	}

	@Override
	public int getEntryCount() {
		return mValues.size();
	}

	@Override
	public Entry getEntryForIndex(int index) {
		return mValues.get(index);
	}

	@Override
	public float getXMin() {
		return mXMin;
	}

	@Override
	public float getXMax() {
		return mXMax;
	}

	@Override
	public float getYMin() {
		return mYMin;
	}

	@Override
	public float getYMax() {
		return mYMax;
	}

	@Override
	public int getColor() {
		return mColor;
	}

	@Override
	public float getLineWidth() {
		return mLineWidth;
	}

	@Override
	public int getCircleColor() {
		return mCircleColor;
	}

	@Override
	public float getCircleRadius() {
		return mCircleRadius;
	}

	@Override
	public boolean isDrawCircleHoleEnabled() {
		return mDrawCircleHole;
	}

	@Override
	public boolean isDrawFilledEnabled() {
		return mDrawFilled;
	}

	@Override
	public int getFillColor() {
		return mFillColor;
	}

	@Override
	public boolean isDrawValuesEnabled() {
		return mDrawValues;
	}

	@Override
	public boolean isHighlightEnabled() {
		return mHighlightEnabled;
	}
}
