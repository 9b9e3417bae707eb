package com.app.owon.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the typeface of every TextView (buttons and edit fields included) under a view.
 */
public class FontUtil {

	/** fontPath is a file under assets, e.g. "fonts/Kelson Sans Regular.ttf". */
	public static void applyFont(ViewGroup root, Context context, String fontPath) {
		setTypeface(root, Typeface.createFromAsset(context.getAssets(), fontPath));
	}

	private static void setTypeface(ViewGroup group, Typeface typeface) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
			} else if (child instanceof ViewGroup) {
				setTypeface((ViewGroup) child, typeface);
			}
		}
	}
}
