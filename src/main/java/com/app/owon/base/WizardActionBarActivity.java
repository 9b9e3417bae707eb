/*
 * Lays out activities as an action bar above a content area that the subclass supplies. onCreate
 * inflates base_action_bar_layout, finds the bar's views and adds the view from setMainContainer
 * to main_container; later setters change the title and which right-side control shows.
 */
package com.app.owon.base;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.FIBERSERV.R;

public abstract class WizardActionBarActivity extends BaseActivity {
	private TextView mTitleTextView;
	private ImageView mLeftImageButton;
	private ImageView mRightImageButton;
	private TextView mRightTextButton;
	private FrameLayout mRightActionBarLayout;
	private boolean isClose = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.base_action_bar_layout);

		mTitleTextView = (TextView) findViewById(R.id.title_tv);
		// The title starts disabled and unfocusable; only setActionBarTitle(String, true) enables
		// it.
		mTitleTextView.setEnabled(false);
		mTitleTextView.setFocusable(false);
		mLeftImageButton = (ImageView) findViewById(R.id.left_iv);

		mRightImageButton = (ImageView) findViewById(R.id.right_iv);
		mRightTextButton = (TextView) findViewById(R.id.right_tv);
		mRightActionBarLayout = (FrameLayout) findViewById(R.id.right_bar_layout);

		ViewGroup mainContainer = (ViewGroup) findViewById(R.id.main_container);
		// setMainContainer runs inside this onCreate, before a subclass's onCreate continues past
		// super.onCreate, so it can rely only on state set earlier. A null view leaves the
		// container empty.
		View view = setMainContainer();
		if (null != view) {
			mainContainer.addView(view, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}
	
	public abstract View setMainContainer();
	public void setLeftImageButton(boolean isClose,OnClickListener listener)
	{
		this.isClose = isClose;
		mLeftImageButton.setOnClickListener(listener);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void setActionBarTitle(String title) {
		mTitleTextView.setText(title);
	}
	
	public void setActionBarTitle(int resId) {
		mTitleTextView.setText(resId);
	}

	/**
	 * A disabled view delivers no clicks, so with isFocus false the listener below fires only if
	 * the title is enabled elsewhere. Once clicked, the title stays focusable.
	 */
	public void setActionBarTitle(String title, boolean isFocus) {
		mTitleTextView.setText(title);
		if (isFocus) {
			mTitleTextView.setEnabled(true);
		}
		mTitleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mTitleTextView.setFocusable(true);
				mTitleTextView.setFocusableInTouchMode(true);
				mTitleTextView.setClickable(true);
				mTitleTextView.setLongClickable(true);
				mTitleTextView.requestFocus();
				
			}
		});
	}

	/**
	 * The right-side controls are exclusive: each setter shows one of the text button, image
	 * button or custom layout and hides the other two.
	 */
	public void setActionBarRightButton(String rightButtonText,
			OnClickListener rightButtonClickListener) {
		mRightImageButton.setVisibility(View.GONE);
		mRightActionBarLayout.setVisibility(View.GONE);
		mRightTextButton.setVisibility(View.VISIBLE);

		mRightTextButton.setText(rightButtonText);
		mRightTextButton.setOnClickListener(rightButtonClickListener);
	}
	
	/**
	 * Acts only on the text button: disabled shows as selected and stops clicks.
	 */
	public void setActionBarRightButton(boolean enable) {
		if(enable){
			mRightTextButton.setSelected(false);
			mRightTextButton.setClickable(true);
		}else{
			mRightTextButton.setSelected(true);
			mRightTextButton.setClickable(false);
		}
	}

	public void setActionBarRightButton(int rightButtonIcon,
			OnClickListener rightButtonClickListener) {
		mRightImageButton.setVisibility(View.VISIBLE);
		mRightActionBarLayout.setVisibility(View.GONE);
		mRightTextButton.setVisibility(View.GONE);

		mRightImageButton.setImageResource(rightButtonIcon);
		mRightImageButton.setOnClickListener(rightButtonClickListener);
	}

	/**
	 * addView appends, so each call adds another child; a view that already has a parent makes it
	 * throw IllegalStateException.
	 */
	public void setActionBarRightView(View view) {
		mRightImageButton.setVisibility(View.GONE);
		mRightActionBarLayout.setVisibility(View.VISIBLE);
		mRightActionBarLayout.addView(view);
		mRightTextButton.setVisibility(View.GONE);
	}

	protected TextView getTitleText() {
		return mTitleTextView;
	}
}
