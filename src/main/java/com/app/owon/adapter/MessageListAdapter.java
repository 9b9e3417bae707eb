/*
 * Shows a list of message beans, one row each, with a new-message marker, a formatted time and the
 * content text; row positions index the list directly. Row views are reused through a holder
 * cached in each view's tag.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.util.TimeUtil;

import java.util.ArrayList;

import owon.sdk.entity.MessageInfoBean;

public class MessageListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MessageInfoBean> messages;

	public MessageListAdapter(Context context, ArrayList<MessageInfoBean> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageInfoBean srcMessage = messages.get(position);
		MessageHolder binder = null;
		if (convertView == null) {
			binder = new MessageHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.cad_message_item_layout, null);
			binder.newIcon = (ImageView) convertView.findViewById(R.id.new_iv);
			binder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
			binder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
			// The tag holds the child views so that recycled rows skip findViewById.
			convertView.setTag(binder);
		} else {
			binder = (MessageHolder) convertView.getTag();
		}
		// Both branches set visibility so a reused row never keeps the marker of the message it
		// showed before; INVISIBLE keeps the marker's space so the text stays aligned.
		if (srcMessage.isNew()) {
			binder.newIcon.setVisibility(View.VISIBLE);
		} else {
			binder.newIcon.setVisibility(View.INVISIBLE);
		}
		binder.timeView.setText(TimeUtil.formatDateTime(srcMessage.getTime()));
		binder.contentView.setText(srcMessage.getContent());
		return convertView;
	}

	class MessageHolder {
		ImageView newIcon;
		TextView timeView;
		TextView contentView;
	}
}
