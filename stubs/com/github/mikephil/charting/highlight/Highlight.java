/*
 * Stand-in for Highlight of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no registry
 * here serves (it is published on JitPack only): the entry a touch picked, by x value and data set index.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {

	private final float mX;
	private final float mY;
	private final int mDataSetIndex;

	public Highlight(float x, float y, int dataSetIndex) {
		mX = x;
		mY = y;
		mDataSetIndex = dataSetIndex;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public int getDataSetIndex() {
		return mDataSetIndex;
	}
}
