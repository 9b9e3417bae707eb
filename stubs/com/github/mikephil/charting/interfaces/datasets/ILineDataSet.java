/*
 * Stand-in for ILineDataSet of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves (it is published on JitPack only): what LineChart reads of a line data set to draw it.
 * Sizes (line width, circle radius) are in dp.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

	String getLabel();

	int getEntryCount();

	Entry getEntryForIndex(int index);

	float getXMin();

	float getXMax();

	float getYMin();

	float getYMax();

	int getColor();

	float getLineWidth();

	int getCircleColor();

	float getCircleRadius();

	boolean isDrawCircleHoleEnabled();

	boolean isDrawFilledEnabled();

	int getFillColor();

	boolean isDrawValuesEnabled();

	boolean isHighlightEnabled();
}
