/*
 * Stand-in for ComponentBase of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves (it is published on JitPack only): what the chart's axes, legend and description
 * share - whether they are drawn, and their text colour and size (dp).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

	private boolean mEnabled = true;
	private int mTextColor = Color.BLACK;
	private float mTextSize = 10f;

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public void setTextSize(float size) {
		mTextSize = size;
	}

	public float getTextSize() {
		return mTextSize;
	}
}
