package com.app.owon.hvac.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The set-point text of the thermostat and air-conditioner screens.
 */
public class SetToTextView extends TextView {

	public SetToTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
