package com.app.owon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.app.owon.widget.wheelview.OnSeekBarColorChangeListener;

/**
 * A seek bar between setMin and setMax that reports where the user lets go: as the value, or,
 * as a colour bar, as the fully saturated colour of that position. The hue runs backwards round
 * the colour wheel, from red at the minimum (hue 360) to red at the maximum (hue 0), the inverse
 * of LightControlActivity.XYtoColorValue.
 */
public class LightControlSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	private OnSeekBarValueChangeListener valueListener;
	private OnSeekBarColorChangeListener colorListener;

	public LightControlSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(this);
	}

	public int getValue() {
		return getProgress();
	}

	public void setValue(int value) {
		setProgress(value);
	}

	public void setOnSeekBarValueChangeListener(OnSeekBarValueChangeListener listener) {
		valueListener = listener;
	}

	public void setOnSeekBarColorChangeListener(OnSeekBarColorChangeListener listener) {
		colorListener = listener;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (valueListener != null) {
			valueListener.onValueChanged(getValue());
		}
		if (colorListener != null) {
			float hue = 360f * (getMax() - getProgress()) / (getMax() - getMin());
			colorListener.onColorChanged(Color.HSVToColor(new float[] { hue % 360f, 1f, 1f }));
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
}
