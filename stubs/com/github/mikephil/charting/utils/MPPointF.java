/*
 * Stand-in for MPPointF of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no registry
 * here serves (it is published on JitPack only): a point with float coordinates.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

	public float x;
	public float y;

	public MPPointF(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
