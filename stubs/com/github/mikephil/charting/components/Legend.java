/*
 * Stand-in for Legend of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no registry
 * here serves (it is published on JitPack only): the row of data set colours and labels under the chart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
