/*
 * Shows a speech-bubble hint in a PopupWindow next to an anchor view. Each public method first
 * calls createPopup. It inflates the bubble layout, shows the arrow and side image chosen by
 * position and leftRight, sets the text, and stores the view in the static contentView. The method
 * then shows the window and makes contentView visible, either directly or from a runnable posted
 * to the anchor. Because contentView is reassigned on every createPopup call, a posted runnable
 * reads whichever bubble was created last.
 */
package com.app.owon.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.app.FIBERSERV.R;

public class PopupHelper {

	/**
	 * Sets where the bubble's arrow is drawn; NONE leaves all six arrows hidden.
	 */
	public enum PopupPosition {
		UP_LEFT, UP_MIDDLE, UP_RIGHT, DOWN_LEFT, DOWN_MIDDLE, DOWN_RIGHT, NONE;
	}

	/**
	 * Holds the bubble root from the latest createPopup call; the show methods read it after
	 * creating, including from their delayed runnables.
	 */
	private static View contentView;

	/**
	 * 显示气泡对 话框
	 * @param context
	 * @param text 气泡的显示文本
	 * @param position 气泡箭头的位置
	 * @param leftRight 气泡居左边还是右边
	 * @param anchorView 哪一个View后面弹出气泡提示
	 * @param offsetXPx 气泡相对于X坐标的偏移
	 * @param offsetYPx 气泡相对于Y坐标的偏移
	 * @param focusable 为 true 时在 anchorView 下方弹出，否则按坐标显示
	 * @param outsideTouchable 气泡以外的区域可以点击
	 */
	public static void showPopup(Context context, String text, PopupHelper.PopupPosition position, boolean leftRight,
			View anchorView, int offsetXPx, int offsetYPx, boolean focusable, boolean outsideTouchable) {
		PopupWindow w = createPopup(context, text, position, leftRight, outsideTouchable);
		// createPopup leaves the content invisible, so it has to be made visible here.
		contentView.setVisibility(View.VISIBLE);
		if (focusable) {
			w.showAsDropDown(anchorView, offsetXPx, offsetYPx);
		} else {
			w.showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetXPx, offsetYPx);
		}
	}

	public static void showPopupAtLocation(final Context context, String text, PopupHelper.PopupPosition position, boolean leftRight,
			final View anchorView, final int offsetXPx, final int offsetYPx, boolean outsideTouchable) {
		final PopupWindow w = createPopup(context, text, position, leftRight, outsideTouchable);
		final int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		// Shown first at x 0 and the anchor's top while still invisible, so the bubble is measured
		// before the delayed move.
		w.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, location[1]);

		// After 50 ms contentView has a height. The window moves to the anchor's left edge and up
		// by that height, so its bottom sits offsetYPx below the anchor's top. Example: anchor top
		// 400, bubble height 120 and offsetYPx 10 give y 290.
		anchorView.postDelayed(new Runnable() {

			@Override
			public void run() {
				contentView.setVisibility(View.VISIBLE);
				w.update(location[0], location[1] - contentView.getHeight() + offsetYPx, w.getWidth(),
						w.getHeight());
			}
		}, 50);
	}

	public static void showPopupDropDown(final Context context, String text, PopupHelper.PopupPosition position, boolean leftRight,
			final View anchorView, final int offsetXPx, final int offsetYPx, final int anchorHeight, boolean focusable) {
		// The last argument reaches createPopup as its outside-touch flag.
		final PopupWindow w = createPopup(context, text, position, leftRight, focusable);
		contentView.setVisibility(View.VISIBLE);
		anchorView.postDelayed(new Runnable() {
			@Override
			public void run() {
				w.showAsDropDown(anchorView, offsetXPx, offsetYPx);
			}
		}, 50);
	}

	public static PopupWindow showPopupCentered(final Context context, String text, PopupHelper.PopupPosition position, boolean leftRight,
			final View anchorView, final int offsetXPx, final int width, boolean focusable) {
		final PopupWindow w = createPopup(context, text, position, leftRight, focusable);
		// Shown invisible at the origin so the runnable can read the bubble's laid-out width.
		w.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
		contentView.setVisibility(View.INVISIBLE);
		final int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		// Posted with no delay, so it runs on a later turn of the message loop, after the show
		// above.
		anchorView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (w.getWidth() < width) {
					contentView.setVisibility(View.VISIBLE);
					Log.i("test", "w.getWidth()" + (contentView.getWidth()) + "width" + width);
					// Centres the bubble across width: width 1080 and a bubble of 600 give x 240.
					// The y value is the anchor's bottom plus offsetXPx, which here acts as a
					// vertical offset.
					int tempX = (width - contentView.getWidth()) / 2;
					w.update(tempX, location[1] + anchorView.getHeight() + offsetXPx, w.getWidth(), w.getHeight());
				} else {
					// This fallback also uses offsetXPx as the vertical offset.
					w.showAsDropDown(anchorView, 0, offsetXPx);
				}
			}
		}, 0);
		// Returned so the caller can dismiss or update the window.
		return w;
	}

	/**
	 * Builds a new wrap-content window around a freshly inflated bubble. All arrows and both side
	 * images are hidden first, so that only the one arrow for position (none for NONE) and one
	 * side image end up visible. Its focusable parameter only sets outside touchability.
	 */
	private static PopupWindow createPopup(Context context, String text, PopupHelper.PopupPosition position, boolean leftRight,
			boolean focusable) {
		contentView = LayoutInflater.from(context).inflate(R.layout.helper_dialog_layout, null);
		View u_l_arrow_iv = contentView.findViewById(R.id.u_l_arrow_iv);
		View u_m_arrow_iv = contentView.findViewById(R.id.u_m_arrow_iv);
		View u_r_arrow_iv = contentView.findViewById(R.id.u_r_arrow_iv);
		View d_l_arrow_iv = contentView.findViewById(R.id.d_l_arrow_iv);
		View d_m_arrow_iv = contentView.findViewById(R.id.d_m_arrow_iv);
		View d_r_arrow_iv = contentView.findViewById(R.id.d_r_arrow_iv);
		View left_side_iv = contentView.findViewById(R.id.left_face_iv);
		View right_side_iv = contentView.findViewById(R.id.right_face_iv);
		View message_block_v = contentView.findViewById(R.id.message_block);
		u_l_arrow_iv.setVisibility(View.GONE);
		u_m_arrow_iv.setVisibility(View.GONE);
		u_r_arrow_iv.setVisibility(View.GONE);
		d_l_arrow_iv.setVisibility(View.GONE);
		d_m_arrow_iv.setVisibility(View.GONE);
		d_r_arrow_iv.setVisibility(View.GONE);
		left_side_iv.setVisibility(View.GONE);
		right_side_iv.setVisibility(View.GONE);
		// Each arrow case shifts the message block by a negative margin on the arrow's side: 3 dp
		// at the top for up arrows, 2 dp at the bottom for down arrows.
		RelativeLayout.LayoutParams p = (LayoutParams) message_block_v.getLayoutParams();
		switch (position) {
			case UP_LEFT:
				p.setMargins(0, DensityUtil.dip2px(context, -3), 0, 0);
				u_l_arrow_iv.setVisibility(View.VISIBLE);
				break;
			case UP_MIDDLE:
				p.setMargins(0, DensityUtil.dip2px(context, -3), 0, 0);
				u_m_arrow_iv.setVisibility(View.VISIBLE);
				break;
			case UP_RIGHT:
				p.setMargins(0, DensityUtil.dip2px(context, -3), 0, 0);
				u_r_arrow_iv.setVisibility(View.VISIBLE);
				break;
			case DOWN_LEFT:
				p.setMargins(0, 0, 0, DensityUtil.dip2px(context, -2));
				d_l_arrow_iv.setVisibility(View.VISIBLE);
				break;
			case DOWN_MIDDLE:
				p.setMargins(0, 0, 0, DensityUtil.dip2px(context, -2));
				d_m_arrow_iv.setVisibility(View.VISIBLE);
				break;
			case DOWN_RIGHT:
				p.setMargins(0, 0, 0, DensityUtil.dip2px(context, -2));
				d_r_arrow_iv.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// True shows the left side image and false the right, so exactly one of the two is
		// visible.
		if (leftRight) {
			left_side_iv.setVisibility(View.VISIBLE);
		} else {
			right_side_iv.setVisibility(View.VISIBLE);
		}
		TextView messageTextView = (TextView) contentView.findViewById(R.id.message_tv);
		messageTextView.setText(text);
		// Stays invisible until a show method has placed the window.
		contentView.setVisibility(View.INVISIBLE);
		PopupWindow w = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		w.setOutsideTouchable(focusable);
		w.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		// With INPUT_METHOD_NEEDED and ADJUST_PAN, the window works alongside the soft keyboard,
		// and the content pans rather than resizes when the keyboard opens.
		w.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return w;
	}
}
