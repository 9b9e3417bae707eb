/*
 * Stand-in for YAxis of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no registry
 * here serves (it is published on JitPack only): a vertical axis, left or right of the data, whose range
 * leaves 10 % of space above and below the data.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	@Override
	public void calculate(float dataMin, float dataMax) {
		super.calculate(dataMin, dataMax);
		float space = (mAxisMaximum - mAxisMinimum) * 0.1f;
		mAxisMinimum -= space;
		mAxisMaximum += space;
	}
}
