/*
 * Stand-in for Description of Philipp Jahoda's MPAndroidChart (com.github.mikephil.charting), which no
 * registry here serves (it is published on JitPack only): the text in the chart's bottom right corner.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

	public String getText() {
		return "Description Label";
	}
}
