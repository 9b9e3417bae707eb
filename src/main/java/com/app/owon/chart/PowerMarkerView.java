package com.app.owon.chart;

import android.content.Context;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.c;
import com.github.mikephil.charting.i.d;

/**
 * Custom implementation of the MarkerView.
 */
public class PowerMarkerView extends h {

    private TextView contentText;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
	 * @param context context
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public PowerMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentText = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void a(Entry entry, c highlight) {
    	// Candle entries read their value through a different getter than plain entries; both are
    	// shown with a " kw" suffix.
    	if (entry instanceof CandleEntry) {
	        CandleEntry ce = (CandleEntry) entry;
	        contentText.setText("" + ce.a() + " kw");
    	} else {
	        contentText.setText("" + entry.b() + " kw");
    	}

        super.a(entry, highlight);
    }

    @Override
    public d getOffset() {
        // Integer division truncates: a view 201 px wide and 80 px high gives the pair (-100,
        // -80).
        return new d(-(getWidth() / 2), -getHeight());
    }
}
