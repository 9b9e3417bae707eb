package com.app.owon.widget;

/**
 * The value a LightControlSeekBar was let go at.
 */
public interface OnSeekBarValueChangeListener {
	void onValueChanged(int value);
}
