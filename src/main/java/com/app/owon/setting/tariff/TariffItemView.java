package com.app.owon.setting.tariff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.FIBERSERV.R;

/**
 * A list row of three panels side by side, like SetTouPriceItemView: the left delete button, the
 * content and the right delete confirm. The side panels show or hide, so the content slides.
 */
public class TariffItemView extends LinearLayout {
	private View leftView;
	private View rightView;

	public TariffItemView(Context context) {
		this(context, R.layout.tariff_item_center);
	}

	protected TariffItemView(Context context, int centerLayout) {
		super(context);
		setOrientation(HORIZONTAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		leftView = inflater.inflate(R.layout.tou_set_price_item_left, this, false);
		addView(leftView);
		addView(inflater.inflate(centerLayout, this, false), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		rightView = inflater.inflate(R.layout.tou_set_price_item_right, this, false);
		addView(rightView);
		showNormal();
	}

	/** Only the content shows. */
	public void showNormal() {
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
	}

	/** The left delete button shows beside the content. */
	public void showEditable() {
		leftView.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.GONE);
	}

	/** The right delete confirm shows beside the content. */
	public void showDeleteConfirm() {
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.VISIBLE);
	}
}
