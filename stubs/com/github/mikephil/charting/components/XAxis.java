/*
 * Stand-in for XAxis of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no registry
 * here serves (it is published on JitPack only): the chart's horizontal axis, drawn below the data.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
