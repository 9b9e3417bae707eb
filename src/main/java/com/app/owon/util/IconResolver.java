package com.app.owon.util;

import android.content.Context;

/**
 * Resource ids looked up by name (icon names are stored in the device database and in
 * R.array.plug_icon). 0 when there is no such resource.
 */
public class IconResolver {

	public static int getIconResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getIconArrayId(Context context, String name) {
		return context.getResources().getIdentifier(name, "array", context.getPackageName());
	}
}
