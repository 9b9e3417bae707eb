package com.app.owon.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.FIBERSERV.R;

/**
 * The Class GlassBoxLayout.
 * 
 */
public abstract class GlassBoxLayout extends BaseLayout {
	private ViewGroup container;

	/**
	 * Constructs a new glass box layout.
	 * 
	 * @param context
	 *            the context.
	 */
	public GlassBoxLayout(Context context) {
		super(context);
		inflate(context, R.layout.glass_box, this);
		container = (ViewGroup) findViewById(R.id.container_layout);
		// Called from the constructor, so subclass field initializers have not run yet. A null
		// view adds nothing.
		View content = createContentView();

		if (null != content) {
			container.addView(content, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Creates the content view.
	 * 
	 * @return the view.
	 */
	protected abstract View createContentView();

}
