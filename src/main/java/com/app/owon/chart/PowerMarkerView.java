package com.app.owon.chart;

import android.content.Context;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Custom implementation of the MarkerView.
 */
public class PowerMarkerView extends MarkerView {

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
    public void refreshContent(Entry entry, Highlight highlight) {
    	// Candle entries read their value through a different getter than plain entries; both are
    	// shown with a " kw" suffix.
    	if (entry instanceof CandleEntry) {
	        CandleEntry ce = (CandleEntry) entry;
	        contentText.setText("" + ce.getHigh() + " kw");
    	} else {
	        contentText.setText("" + entry.getY() + " kw");
    	}

        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Integer division truncates: a view 201 px wide and 80 px high gives the pair (-100,
        // -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
