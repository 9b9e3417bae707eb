/*
 * Stand-in for PullToRefreshGridView of Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library),
 * which no registry here serves: a GridView (built with the layout's attributes, e.g. numColumns) in a
 * PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}
}
