/*
 * Shows one message in full. onCreate takes the message bean that the list passes under the key
 * messageDetail, fills the time and content views from it, then asks the device for that message's
 * detail by id. A 1057 reply with a true result replaces the bean and refills the views. A failed
 * reply posts its description to the handler, which shows it as a toast.
 */
package com.app.owon.cad.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActivity;
import com.app.owon.util.TimeUtil;
import com.app.owon.util.ToastUtil;
import com.socket.api.SocketApi;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.MessageInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;

public class MessageDetailActivity extends BaseActivity {

	private ImageView mBackButton;
	private TextView mMessageTime;
	private TextView mMessageContent;
	private ImageView mNewFlag;
	/** 包装一条信息 */
	private MessageInfoBean mMessageInfoBean;
	
	private SocketApi mSocketAPI;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cad_message_detail_layout);
		mMessageInfoBean=(MessageInfoBean)getIntent().getSerializableExtra("messageDetail");
		mowonsdkutil=new DeviceCommander(this);
		initDialog();
		initView();
		initData();
		// Precondition: the intent must carry the messageDetail extra, since this call reads the
		// id from the bean without the null check that initData makes.
		mowonsdkutil.requestMessageDetail(mMessageInfoBean.getId());
	}

	

	private void initDialog() {
		mSocketAPI=new SocketApi();
	}

	

	/**
	 * Runs after initView, because it writes into the views found there; it runs again for each
	 * successful detail reply.
	 */
	private void initData() {
		if(mMessageInfoBean!=null){
			if(mMessageInfoBean.isNew()){
			}
		
			mMessageTime.setText(TimeUtil.formatDateTime(mMessageInfoBean.getTime()));
			mMessageContent.setText(mMessageInfoBean.getContent());
		}
		
	}

	private void initView() {
		mBackButton=(ImageView)findViewById(R.id.backButton);
		mNewFlag=(ImageView)findViewById(R.id.newFlag);
		mMessageTime=(TextView)findViewById(R.id.messageTime);
		mMessageContent=(TextView)findViewById(R.id.messageContent);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MessageDetailActivity.this.finish();
			}
		});
		
	}

	

	@Override
	public void getMessage(ResponseBean response) {
	}



	@Override
	public void getMessage(int resultKey, BaseBean response) {
		super.getMessage(resultKey, response);
		switch (resultKey) {
		// message detail reply
		case 1057:
			MessageInfoBean messageInfoBean=(MessageInfoBean)response;
			if(messageInfoBean.isResult()){
				// The reply bean now backs the screen, so the time and content from the list copy
				// are overwritten.
				mMessageInfoBean=messageInfoBean;
				initData();
			}else{
				Message msg=new Message();
				msg.what=10011;
				// Passes the reply's own error text; handler case 10011 casts msg.obj to String.
				msg.obj=messageInfoBean.getDescription();
				mHandler.sendMessage(msg);
			}
			
			break;

		default:
			break;
		}
	}
	/**
	 * Same code-to-toast mapping as the list screen; only 10011 is posted from this class.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10010:
				
				ToastUtil.show(MessageDetailActivity.this, R.string.msg_success);
				break;
			case 10011:
				ToastUtil.show(MessageDetailActivity.this, (String) msg.obj);
				break;
			case 10031:
				ToastUtil.show(MessageDetailActivity.this, R.string.application_error);
				break;
			case 10001:
				ToastUtil.show(MessageDetailActivity.this, R.string.server_error);
				break;
			case 10041:
				ToastUtil.show(MessageDetailActivity.this, R.string.network_error);
				break;

			default:
				break;
			}
		}
	};
}
