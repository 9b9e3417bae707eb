/*
 * Shows one price as a row that can slide sideways to reveal a delete control on either side, and
 * writes the user's edits straight into the shared TouPriceBean. The row holds three child views,
 * left, centre and right, measured wider than the screen together and placed at offsets chosen by
 * the bean's index: 0 centred, 1 left control showing, 2 right control showing. Tapping the left
 * control sets index 2 and asks the listener to rebuild; tapping the right one reports the delete,
 * removes the bean from the shared list and asks the listener to rebuild the rows.
 */
package com.app.owon.setting.tariff;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.FIBERSERV.R;

import java.util.List;

import owon.sdk.entity.TouPriceBean;

public class SetTouPriceItemView extends ViewGroup implements View.OnClickListener{
    private Context context;
    View leftView;
    View centerView;
    View rightView;
    /**
     * Shared with the activity; bean is the element at position, and the row removes it from this
     * list on delete.
     */
    private List<TouPriceBean> beans;
    private TouPriceBean bean;
    private int screenWidth;
    /**
     * Pixel sizes read from dimension resources; centerWidth is used as the height of all three
     * parts, not as a width.
     */
    private int centerWidth, leftWidth, rightWidth;
    /**
     * Horizontal edges of each part, set by resetLayout or one of the slide methods and read in
     * onLayout.
     */
    private int leftStart, leftEnd, centerStart, centerEnd, rightStart, rightEnd;

    private ImageView deleteLeftButton;
    private FrameLayout deleteRightButton;
    private EditText priceEdit;
    private EditText labelEdit;
    private long position;
    private FlashListener listener;

    public SetTouPriceItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SetTouPriceItemView(Context context, List<TouPriceBean> beans, long position) {
        super(context);
        this.context = context;
        this.beans = beans;
        // position must be a valid index into beans, or the get throws.
        this.bean = this.beans.get((int) position);
        this.position = position;
        initViews();
    }

    public SetTouPriceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        centerView = LayoutInflater.from(this.context).inflate(R.layout.tou_set_price_item_center, null, false);
        leftView = LayoutInflater.from(this.context).inflate(R.layout.tou_set_price_item_left, null, false);
        rightView = LayoutInflater.from(this.context).inflate(R.layout.tou_set_price_item_right, null, false);

        this.addView(leftView, 0);
        this.addView(centerView, 1);
        this.addView(rightView, 2);

        centerWidth = (int) context.getResources().getDimension(R.dimen.tou_set_price_item_center_1);
        leftWidth = (int) context.getResources().getDimension(R.dimen.tou_set_price_item_left_1);
        rightWidth = (int) context.getResources().getDimension(R.dimen.tou_set_price_item_right_1);
        screenWidth = getScreenWidth();

        deleteLeftButton = (ImageView) this.findViewById(R.id.delete_left);
        deleteRightButton = (FrameLayout) this.findViewById(R.id.delete_right);
        deleteLeftButton.setOnClickListener(this);
        deleteRightButton.setOnClickListener(this);

        labelEdit = (EditText) findViewById(R.id.lable);
        priceEdit = (EditText)findViewById(R.id.price);

        // The watchers are added before the setText calls below, so filling the fields calls them
        // and stores the same values back into the bean.
        labelEdit.addTextChangedListener(new LabelWatcher(bean));
        priceEdit.addTextChangedListener(new PriceWatcher(bean));
        if (bean != null) {
            // An index other than 0, 1 or 2 sets no offsets, leaving every edge at 0.
            switch (bean.getIndex()) {
                case 0:
                    resetLayout();
                    break;
                case 1:
                    this.slideToDeleteLeft();
                    break;
                case 2:
                    this.slideToDeleteRight();
                    break;
            }

            labelEdit.setText(bean.getLable());
            priceEdit.setText(""+bean.getPrice());
        } else {
            resetLayout();
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The row is as wide as the screen plus both delete controls, and every part gets the same
        // fixed height.
        int widthSpecPwm = MeasureSpec.makeMeasureSpec(this.screenWidth + leftWidth + rightWidth, MeasureSpec.EXACTLY);
        int heightSpecPwm = MeasureSpec.makeMeasureSpec(this.centerWidth, MeasureSpec.EXACTLY);

        measureChild(leftView, MeasureSpec.makeMeasureSpec(this.leftWidth, MeasureSpec.EXACTLY), heightSpecPwm);
        measureChild(centerView, MeasureSpec.makeMeasureSpec(this.screenWidth, MeasureSpec.EXACTLY), heightSpecPwm);
        measureChild(rightView, MeasureSpec.makeMeasureSpec(this.rightWidth, MeasureSpec.EXACTLY), heightSpecPwm);

        // The centre layout must be a ViewGroup with at least three children; children 0 and 2
        // each take half the screen width.
        ViewGroup viewGroup = (ViewGroup) centerView;
        viewGroup.getChildAt(0).measure(MeasureSpec.makeMeasureSpec(screenWidth / 2, MeasureSpec.EXACTLY), heightSpecPwm);
        viewGroup.getChildAt(2).measure(MeasureSpec.makeMeasureSpec(screenWidth / 2, MeasureSpec.EXACTLY), heightSpecPwm);

        // With both specs EXACTLY, the superclass records exactly these sizes as the row's
        // measured size.
        super.onMeasure(widthSpecPwm, heightSpecPwm);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the edge fields decide placement; the l, t, r and b bounds are ignored, and a
        // negative start puts a part past the left edge.
        leftView.layout(leftStart, 0, leftEnd, centerWidth);
        centerView.layout(centerStart, 0, centerEnd, centerWidth);
        rightView.layout(rightStart, 0, rightEnd, centerWidth);
    }

    private int getScreenWidth() {
        int ScreenWidth = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        ScreenWidth = dm.widthPixels;
        return ScreenWidth;
    }

    /**
     * Shifts everything left by rightWidth so the right control ends at the screen edge. Example
     * with screenWidth 1080, leftWidth 100, rightWidth 200: left -300..-200, centre -200..880,
     * right 880..1080.
     */
    public void slideToDeleteRight() {
        // 左 中 右左边坐标
        leftStart = -(leftWidth + rightWidth);
        leftEnd = -rightWidth;
        centerStart = -rightWidth;
        centerEnd = rightStart = screenWidth - rightWidth;
        rightEnd = screenWidth;
        // The new edges are used at the next layout pass; the activity builds a new row for each
        // state change, so a row normally gets its state in initViews before its first layout.
        postInvalidate();
    }

    /**
     * The centre fills the screen, the left control sits just off the left edge and the right one
     * just off the right. With the numbers above: left -100..0, centre 0..1080, right 1080..1280.
     */
    public void resetLayout() {
        // 左 中 右左边坐标
        leftStart = -leftWidth;
        centerStart = 0;
        leftEnd = 0;
        centerEnd = rightStart = screenWidth;
        rightEnd = screenWidth + rightWidth;
        postInvalidate();
    }

    /**
     * Shifts everything right by leftWidth; with the numbers above the left control shows at
     * 0..100, the centre spans 100..1180 and its last 100 pixels pass the right edge.
     */
    public void slideToDeleteLeft() {
        // 左 中 右左边坐标
        leftStart = 0;
        leftEnd = leftWidth;
        centerStart = leftWidth;
        centerEnd = rightStart = leftWidth + screenWidth;
        rightEnd = leftWidth + screenWidth + rightWidth;
        postInvalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_left:
                // State 2 shows only once the listener rebuilds the rows.
                bean.setIndex(2);
                listener.onRefresh();
                break;
            case R.id.delete_right:
                // onDelete runs first, while the bean is still in the list, because the activity
                // looks it up by position to get its id.
                listener.onDelete(position);
                beans.remove(bean);
                listener.onRefresh();
                break;
        }
    }
    public FlashListener getFlashListener() {
        return listener;
    }

    public void setFlashListener(FlashListener flashListener) {
        listener = flashListener;
    }

    interface FlashListener {
        void onRefresh();

        void onDelete(long currentPosition);
    }

    class LabelWatcher implements TextWatcher{
        private TouPriceBean bean;
        public LabelWatcher(TouPriceBean bean){
            this.bean = bean;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is ignored, so clearing the field keeps the previous label on the bean
            // and checkData still sees it as filled.
            if(s!=null && !"".equals(s.toString())){
                bean.setLable(s.toString());
            }
        }
    }
    class PriceWatcher implements TextWatcher{
        private TouPriceBean bean;
        public PriceWatcher(TouPriceBean bean){
            this.bean = bean;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is ignored here too, keeping the previous price; text such as "1.5" is
            // parsed straight into the bean.
            if(s!=null && !"".equals(s.toString())){
                try {
                    bean.setPrice(Double.parseDouble(s.toString()));
                } catch (NumberFormatException e) {
                    // A lone "." keeps the previous price until the text parses.
                }
            }
        }
    }

}
