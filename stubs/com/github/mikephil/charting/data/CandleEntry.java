/*
 * Stand-in for CandleEntry of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves (it is published on JitPack only): an entry with a high and a low shadow, whose y is
 * their middle.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

	private final float mShadowHigh;

	public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
		super(x, (shadowH + shadowL) / 2f);
		mShadowHigh = shadowH;
	}

	public float getHigh() {
		return mShadowHigh;
	}
}
