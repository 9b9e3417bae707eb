/*
 * Lists resolution codes as text rows, mapping code 1 to the low-, 2 to the standard- and 3 to the
 * high-definition label string. Each row holds one TextView, cached through a holder in the view's
 * tag.
 */
package com.app.owon.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.FIBERSERV.R;

import java.util.ArrayList;

public class ResolutionListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Integer> resolutions;

	public ResolutionListAdapter(Context context, ArrayList<Integer> resolutions) {
		this.context = context;
		this.resolutions = resolutions;
	}

	@Override
	public int getCount() {
		return resolutions.size();
	}

	@Override
	public Object getItem(int position) {
		return resolutions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResolutionHolder resolutionHolder = null;
		if (convertView == null) {
			resolutionHolder = new ResolutionHolder();
			// The context is cast to Activity to get its inflater, so the adapter must be built
			// with an Activity, not an application context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.z_video_item_listview_resolution, null);
			resolutionHolder.resolutionView = (TextView) convertView.findViewById(R.id.resolution_tv);
			convertView.setTag(resolutionHolder);
		} else {
			resolutionHolder = (ResolutionHolder) convertView.getTag();
		}
		int clarity = resolutions.get(position);
		// Any code other than 1, 2 or 3 sets no text, so the view keeps whatever it showed last.
		if (clarity == 1) {
			resolutionHolder.resolutionView.setText(R.string.tab_video_activity_resolution_LD);
		} else if (clarity == 2) {
			resolutionHolder.resolutionView.setText(R.string.tab_video_activity_resolution_SD);
		} else if (clarity == 3) {
			resolutionHolder.resolutionView.setText(R.string.tab_video_activity_resolution_HD);
		}
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ResolutionHolder {
		TextView resolutionView;
	}
}
