/*
 * Lists messages in a ListView. setData turns the parallel arrays of a MessageListInfoBean into
 * one MessageInfoBean per id, appends them to mMessages, reverses the whole list and rebinds the
 * adapter. Tapping a row clears that bean's unread flag, redraws the list and opens
 * MessageDetailActivity with the bean as an extra.
 */
package com.app.owon.cad.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.MessageListAdapter;
import com.app.owon.base.BaseLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import owon.sdk.entity.MessageInfoBean;
import owon.sdk.entity.MessageListInfoBean;

public class MessageListView extends BaseLayout {

	private Context mContext;
	private ListView mListView;
	private MessageListAdapter mAdapter;
	/** 记录所有消息信息 */
	private ArrayList<MessageInfoBean> mMessages;


	public MessageListView(Context context) {
		super(context);
		mContext = context;
		inflate(context, R.layout.cad_message_listview_layout, this);
		mMessages = new ArrayList<MessageInfoBean>();
		setupListView();
	}

	/**
	 * 初始化list view.
	 */
	private void setupListView() {
		mListView = (ListView) findViewById(R.id.list_view);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//未读信息点击后变为已读信息
				mMessages.get(position).setNew(false);
				// A fresh adapter over the same list makes the tapped row redraw as read.
				mAdapter=new MessageListAdapter(mContext, mMessages);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				
				Intent intent = new Intent(mContext,MessageDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("messageDetail", (Serializable) mMessages.get(position));
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

	public void setData(MessageListInfoBean mInfoBean) {
		// The id array sets the count; the unread, time and content arrays are read at the same
		// index and must be at least as long.
		for (int i = 0; i < mInfoBean.getId().length; i++) {
			MessageInfoBean mAlarmInfoBean = new MessageInfoBean();
			mAlarmInfoBean.setSequence(mAlarmInfoBean.getSequence());
			mAlarmInfoBean.setResult(mInfoBean.isResult());
			mAlarmInfoBean.setDescription(mInfoBean.getDescription());
			mAlarmInfoBean.setId(mInfoBean.getId()[i]);
			mAlarmInfoBean.setNew(mInfoBean.getUnread()[i]);
			mAlarmInfoBean.setTime(mInfoBean.getTime()[i]);
			mAlarmInfoBean.setContent(mInfoBean.getContent()[i]);
			mMessages.add(mAlarmInfoBean);
		}
		//信息列表由反序排列
		Collections.reverse(mMessages);
		mAdapter = new MessageListAdapter(mContext, mMessages);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

	}
}
