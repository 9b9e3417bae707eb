/*
 * Stand-in for PullToRefreshListView of Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library),
 * which no registry here serves. Its ListView carries the start loading row as its one header row, so item
 * positions count from 1, as this app's callers expect.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// A frame, so that the row takes no height while the loading row in it is gone.
		FrameLayout frame = new FrameLayout(context);
		frame.addView(mHeaderLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		listView.addHeaderView(frame, null, false);
		return listView;
	}
}
