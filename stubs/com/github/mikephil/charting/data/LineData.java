/*
 * Stand-in for LineData of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no registry
 * here serves (it is published on JitPack only): the data sets of a LineChart and their common bounds, which
 * notifyDataChanged recomputes after a set changed.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

	private final List<ILineDataSet> mDataSets;
	private float mXMin, mXMax, mYMin, mYMax;

	public LineData(List<ILineDataSet> dataSets) {
		mDataSets = dataSets;
		notifyDataChanged();
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}

	public ILineDataSet getDataSetByIndex(int index) {
		return mDataSets.get(index);
	}

	public void notifyDataChanged() {
		mXMin = mYMin = Float.MAX_VALUE;
		mXMax = mYMax = -Float.MAX_VALUE;
		for (ILineDataSet set : mDataSets) {
			if (set.getEntryCount() > 0) {
				mXMin = Math.min(mXMin, set.getXMin());
				mXMax = Math.max(mXMax, set.getXMax());
				mYMin = Math.min(mYMin, set.getYMin());
				mYMax = Math.max(mYMax, set.getYMax());
			}
		}
		if (mXMin > mXMax) {
			mXMin = mXMax = mYMin = mYMax = 0f;
		}
	}

	public float getXMin() {
		return mXMin;
	}

	public float getXMax() {
		return mXMax;
	}

	public float getYMin() {
		return mYMin;
	}

	public float getYMax() {
		return mYMax;
	}
}
