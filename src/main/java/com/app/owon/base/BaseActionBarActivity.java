/*
 * Builds a screen with a shared action bar above a content area that each subclass supplies.
 * onCreate inflates the shared layout, looks up the bar views, then calls the subclass's
 * setMainContainer and stretches the returned view to fill the main container. The right side of
 * the bar has three slots: a text button, an image button and a custom view container. Each
 * setActionBarRightButton or setActionBarRightView call shows one slot and hides the other two.
 * doError runs the base class handling first, then adds a reconnect dialog for one code.
 */
package com.app.owon.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.FIBERSERV.R;

public abstract class BaseActionBarActivity extends BaseActivity {

    /**
     * main views
     */
    private ImageView mLeftImageButton;
    private TextView mRightTextButton;
    private ImageView mRightImageButton;
    private FrameLayout mRightActionBarLayout;
    private TextView mTitleTextView;
    private boolean isClose = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_action_bar_layout);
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
        // The subclass hook runs inside this onCreate, so it runs before any subclass code that
        // follows its own super.onCreate call.
        View view = setMainContainer();
        // A null return leaves the main container empty rather than failing.
        if (view != null) {
            mainContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        /** go back */
        mLeftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClose starts true, so by default the back icon finishes the activity.
                if (isClose) {
                    finish();
                }
            }
        });

    }

    public void setLeftImageButton(boolean isFinish, View.OnClickListener onClickListener) {
        // Records the flag that the default back listener reads, then replaces that listener with
        // the caller's.
        isClose = isFinish;
        mLeftImageButton.setOnClickListener(onClickListener);
    }

    /**
     * set up main container, which is a abstract method, will effect after sub-class override
     */
    public abstract View setMainContainer();

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * set the action bar title
     *
     * @param titleRes the title text
     */
    public void setActionBarTitle(String titleRes) {
        // The title is set as a hint, not as text, so it shows only while the view holds no text
        // of its own.
        mTitleTextView.setHint(titleRes);
    }

    public void setActionBarTitle(int titleRes) {
        mTitleTextView.setHint(titleRes);
    }

    public void setActionBarTitle(String titleRes, boolean isclick) {
        mTitleTextView.setHint(titleRes);
        // With isclick false the listener below is still attached, but the title stays disabled
        // from onCreate, so taps do not reach it.
        if (isclick)
            mTitleTextView.setEnabled(true);
        mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap makes the title focusable in touch mode and moves focus to it.
                mTitleTextView.setFocusable(true);
                mTitleTextView.setFocusableInTouchMode(true);
                mTitleTextView.setClickable(true);
                mTitleTextView.setLongClickable(true);
                mTitleTextView.requestFocus();
            }
        });

    }

    public void setActionBarRightButton(String text, View.OnClickListener clickListener) {
        // Text mode: hides the image and custom slots so only the text button shows.
        mRightImageButton.setVisibility(View.GONE);
        mRightActionBarLayout.setVisibility(View.GONE);
        mRightTextButton.setVisibility(View.VISIBLE);
        mRightTextButton.setText(text);
        mRightTextButton.setOnClickListener(clickListener);
    }

    public void setActionBarRightButton(boolean isenbel) {
        // true clears the selected state and allows clicks; false sets selected and blocks clicks,
        // so the selected state marks the disabled look.
        if (isenbel) {
            mRightTextButton.setSelected(false);
            mRightTextButton.setClickable(true);
        } else {
            mRightTextButton.setSelected(true);
            mRightTextButton.setClickable(false);
        }
    }


    /**
     * set the action bar right button
     *
     * @param iconRes the right button icon resource id
     */
    public void setActionBarRightButton(int iconRes, View.OnClickListener clickListener) {
        mRightImageButton.setVisibility(View.VISIBLE);
        mRightActionBarLayout.setVisibility(View.GONE);
        mRightTextButton.setVisibility(View.GONE);
        mRightImageButton.setImageResource(iconRes);
        mRightImageButton.setOnClickListener(clickListener);
    }

    /**
     * set the action bar right view
     */
    public void setActionBarRightView(View view) {
        mRightImageButton.setVisibility(View.GONE);
        mRightActionBarLayout.setVisibility(View.VISIBLE);
        // Each call adds another child and does not remove views added by earlier calls.
        mRightActionBarLayout.addView(view);
        mRightTextButton.setVisibility(View.GONE);
    }

    protected TextView getTitleText() {
        return mTitleTextView;
    }

    /**
     * Show detail error message of network by UI view.
     *
     * <p>You can override this method to handle the errors of network.</p>
     *
     * @param index the error index
     */
    public void doError(int index) {
        // The base class first maps the code to a toast; for 40020 this also replaces any open
        // dialog with the reconnect dialog.
        super.doError(index);
        switch (index) {

            case 40020:
                Log.e("steven", "memeda reconnect");
                disMissMyDialog();
                showMyDialog(R.string.msg_reconnect);
                break;
            default:
                break;
        }

    }
}
