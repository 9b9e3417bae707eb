package com.app.owon.widget.wheelview;

/**
 * The colour a LightControlSeekBar used as a colour bar was let go at, as an ARGB int.
 */
public interface OnSeekBarColorChangeListener {
	void onColorChanged(int color);
}
