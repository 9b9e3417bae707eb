/*
 * Stand-in for PullToRefreshBase of Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library),
 * which no registry here serves. Written from this app's callers: a vertical LinearLayout holding the
 * refreshable view between a loading row at its start and one at its end. Pulling down at the top (or up at
 * the bottom, in Mode.BOTH) past a threshold and letting go shows the refreshing label and calls the
 * listener; onRefreshComplete hides the row again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a view that a subclass builds in a vertical layout, with one loading row above it and one
 * below. onInterceptTouchEvent claims a vertical drag that starts at the top of the view, or at
 * its bottom in Mode.BOTH. onTouchEvent shows the pull or release label, and on a release past
 * 64dp it shows the refreshing label and calls the listener. onRefreshComplete hides both rows.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * This stub has three modes. The library's Mode also has PULL_FROM_END and
	 * MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The loading row: one line of text that shows the label of the current pull state. */
	static class LoadingLayout extends TextView implements ILoadingLayout {
		private CharSequence mPullLabel = "Pull to refresh...";
		private CharSequence mReleaseLabel = "Release to refresh...";
		private CharSequence mRefreshingLabel = "Loading...";
		private CharSequence mLastUpdatedLabel;

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			setVisibility(GONE);
		}

		void show(CharSequence label) {
			setText(mLastUpdatedLabel == null ? label : label + "\n" + mLastUpdatedLabel);
			setVisibility(VISIBLE);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mLastUpdatedLabel = label;
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}
	}

	final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private float mDownY;
	/** 1 while pulling down from the start, -1 while pulling up from the end, else 0. */
	private int mPull;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context);
		mFooterLayout = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		// The id in the layout names this view, not the one inside it.
		mRefreshableView.setId(NO_ID);
		if (mHeaderLayout.getParent() == null) {
			addView(mHeaderLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/** Builds the view that is refreshed; a subclass may place mHeaderLayout inside it. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLayout.setVisibility(GONE);
		mFooterLayout.setVisibility(GONE);
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();
		if (includeStart) {
			layouts.add(mHeaderLayout);
		}
		if (includeEnd) {
			layouts.add(mFooterLayout);
		}
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				for (LoadingLayout layout : layouts) layout.setLastUpdatedLabel(label);
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				for (LoadingLayout layout : layouts) layout.setPullLabel(pullLabel);
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				for (LoadingLayout layout : layouts) layout.setRefreshingLabel(refreshingLabel);
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				for (LoadingLayout layout : layouts) layout.setReleaseLabel(releaseLabel);
			}
		};
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPull = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
				mPull = 1;
			} else if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
				mPull = -1;
			}
		}
		return mPull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPull == 0) {
			return false;
		}
		LoadingLayout layout = mPull > 0 ? mHeaderLayout : mFooterLayout;
		// This stub uses a fixed 64dp threshold and snaps the rows without animation. The library
		// compares the pull with the loading row's size and scrolls back smoothly.
		boolean pastThreshold = Math.abs(ev.getY() - mDownY) > 64 * getResources().getDisplayMetrics().density;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			layout.show(pastThreshold ? layout.mReleaseLabel : layout.mPullLabel);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean fromStart = mPull > 0;
			mPull = 0;
			if (pastThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				mRefreshing = true;
				layout.show(layout.mRefreshingLabel);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				} else if (mOnRefreshListener2 != null && fromStart) {
					mOnRefreshListener2.onPullDownToRefresh(this);
				} else if (mOnRefreshListener2 != null) {
					mOnRefreshListener2.onPullUpToRefresh(this);
				}
			} else {
				layout.setVisibility(GONE);
			}
			break;
		}
		return true;
	}
}
