package com.app.owon.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame the panels built in code (GlassBoxLayout, RealtimePanel, MessageListView) extend.
 */
public class BaseLayout extends FrameLayout {

	public BaseLayout(Context context) {
		super(context);
	}
}
