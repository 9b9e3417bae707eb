/*
 * Stand-in for SlidingMenu of Jeremy Feinstein's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib),
 * which no registry here serves. Written from this app's callers: a menu behind the content. showMenu slides
 * the content aside (to the behind offset) and uncovers the menu, showContent slides it back; with
 * TOUCHMODE_FULLSCREEN a sideways drag on the content does the same, and while the menu shows a tap on the
 * content closes it. With fading on, the menu is dimmed by the fade degree as it closes.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout mMenuFrame;
	private final FrameLayout mContentFrame;
	private final int mTouchSlop;
	private int mTouchModeAbove = TOUCHMODE_NONE;
	private int mBehindOffset;
	private boolean mFadeEnabled;
	private float mFadeDegree;
	private boolean mMenuShowing;
	private OnOpenListener mOpenListener;
	private OnClosedListener mClosedListener;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMenuFrame = new FrameLayout(context);
		mContentFrame = new FrameLayout(context);
		addView(mMenuFrame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mContentFrame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mMenuFrame.setVisibility(INVISIBLE);
	}

	public void setContent(int res) {
		mContentFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, mContentFrame, true);
	}

	public void setMenu(int res) {
		mMenuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, mMenuFrame, true);
	}

	public void setMode(int mode) {
		if (mode != LEFT) {
			throw new IllegalStateException("SlidingMenu mode must be LEFT");
		}
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/** The width of content that stays in view while the menu shows; the menu takes the rest. */
	public void setBehindOffsetRes(int resID) {
		mBehindOffset = getResources().getDimensionPixelSize(resID);
		mMenuFrame.setPadding(0, 0, mBehindOffset, 0);
		slideTo(mMenuShowing ? openOffset() : 0);
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		boolean wasShowing = mMenuShowing;
		mMenuShowing = true;
		slideTo(openOffset());
		if (!wasShowing && mOpenListener != null) {
			mOpenListener.onOpen();
		}
	}

	public void showContent() {
		boolean wasShowing = mMenuShowing;
		mMenuShowing = false;
		slideTo(0);
		if (wasShowing && mClosedListener != null) {
			mClosedListener.onClosed();
		}
	}

	private int openOffset() {
		return Math.max(getWidth() - mBehindOffset, 0);
	}

	private void slideTo(float x) {
		mContentFrame.setTranslationX(x);
		mMenuFrame.setVisibility(x > 0 || mMenuShowing ? VISIBLE : INVISIBLE);
		if (mFadeEnabled && openOffset() > 0) {
			mMenuFrame.setAlpha(1f - mFadeDegree * (1f - x / openOffset()));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		slideTo(mMenuShowing ? openOffset() : 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// While the menu shows, the uncovered content takes the touch (a tap closes the menu).
			return mMenuShowing && ev.getX() >= mContentFrame.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			mDragging = canDrag() && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
			return mDragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = Math.max(0, Math.min((mMenuShowing ? openOffset() : 0) + ev.getX() - mDownX, openOffset()));
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return canDrag();
		case MotionEvent.ACTION_MOVE:
			mDragging |= canDrag() && Math.abs(ev.getX() - mDownX) > mTouchSlop;
			if (mDragging) {
				slideTo(x);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging && x > openOffset() / 2f) {
				showMenu();
			} else {
				showContent();
			}
			mDragging = false;
			return true;
		default:
			return true;
		}
	}

	private boolean canDrag() {
		return mMenuShowing || mTouchModeAbove == TOUCHMODE_FULLSCREEN;
	}
}
