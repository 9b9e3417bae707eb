/*
 * Stand-in for AxisBase of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no registry
 * here serves (it is published on JitPack only): an axis' range, which the chart sets from its data, and
 * how its axis line and grid lines are drawn (widths in dp).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

	public float mAxisMinimum;
	public float mAxisMaximum;
	private boolean mDrawGridLines = true;
	private boolean mDrawAxisLine = true;
	private int mGridColor = Color.GRAY;
	private int mAxisLineColor = Color.GRAY;
	private float mGridLineWidth = 1f;
	private float mAxisLineWidth = 1f;

	/** Sets the range to the data's; a single value gets a range of one either side. */
	public void calculate(float dataMin, float dataMax) {
		if (dataMin == dataMax) {
			dataMin -= 1f;
			dataMax += 1f;
		}
		mAxisMinimum = dataMin;
		mAxisMaximum = dataMax;
	}

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return mDrawGridLines;
	}

	public void setDrawAxisLine(boolean enabled) {
		mDrawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return mDrawAxisLine;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public int getGridColor() {
		return mGridColor;
	}

	public void setAxisLineColor(int color) {
		mAxisLineColor = color;
	}

	public int getAxisLineColor() {
		return mAxisLineColor;
	}

	public void setGridLineWidth(float width) {
		mGridLineWidth = width;
	}

	public float getGridLineWidth() {
		return mGridLineWidth;
	}

	public void setAxisLineWidth(float width) {
		mAxisLineWidth = width;
	}

	public float getAxisLineWidth() {
		return mAxisLineWidth;
	}
}
