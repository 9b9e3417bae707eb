package com.app.owon.setting.tariff;

import android.content.Context;

import com.app.FIBERSERV.R;

/**
 * The row of a block tariff: order, start power, end power and rate between the delete panels.
 */
public class TariffBlockView extends TariffItemView {

	public TariffBlockView(Context context) {
		super(context, R.layout.tariff_block_item_center);
	}
}
