/*
 * Stand-in for ILoadingLayout of Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library),
 * which no registry here serves: the labels of a pull-to-refresh view's loading row, as this app sets them.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
