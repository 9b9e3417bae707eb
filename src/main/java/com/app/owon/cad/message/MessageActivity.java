/*
 * Shows the message list screen. Building the content view creates a MessageListView, sends the
 * list request through the DeviceCommander and opens the base wait dialog. The reply comes back
 * through getMessage under result key 1056, which closes the dialog and then either fills the list
 * or posts a server-error toast through the handler. Destroying the screen sends command 1055
 * through the shared CommandSender.
 */
package com.app.owon.cad.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.ToastUtil;
import com.socket.api.SocketApi;

import owon.sdk.command.CommandSender;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.MessageListInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;

public class MessageActivity extends BaseActionBarActivity {

	private MessageListView messageView;
	private SocketApi mSocketAPI;
	/**
	 * Turns result codes into toasts; code 10011 expects its text as a String in msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10001:
				ToastUtil.show(MessageActivity.this, R.string.server_error);
				break;
			case 10010:
				ToastUtil.show(MessageActivity.this, R.string.msg_success);
				break;
			case 10011:
				ToastUtil.show(MessageActivity.this, (String) msg.obj);
				break;
			case 10031:
				ToastUtil.show(MessageActivity.this, R.string.application_error);
				break;
			case 10041:
				ToastUtil.show(MessageActivity.this, R.string.network_error);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View setMainContainer() {
		mSocketAPI = new SocketApi();
		messageView = new MessageListView(MessageActivity.this);
		setActionBarTitle(R.string.message_btn_text);
		mowonsdkutil = new DeviceCommander(this);
		// The request is sent after messageView exists, because the 1056 reply writes straight
		// into it.
		sendRequest();
		return messageView;
	}

	private void sendRequest() {
		super.showMyDialog();
		mowonsdkutil.requestMessageList();
	}

	private void closeRequest() {
		CommandSender.getInstance().sendCommand1055();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		closeRequest();
		super.onDestroy();
	}

	@Override
	public void getMessage(ResponseBean response) {
	}

	@Override
	public void getMessage(int resultKey, BaseBean response) {
		super.getMessage(resultKey, response);
		// Every reply key closes the dialog, not only 1056.
		disMissMyDialog();
		switch (resultKey) {
		// message list reply
		case 1056:
			MessageListInfoBean messageListInfoBean = (MessageListInfoBean) response;
			if (response.isResult()) {
				messageView.setData(messageListInfoBean);
			} else {
				// A failed reply shows the generic server error rather than the reply's own
				// description.
				mHandler.sendEmptyMessage(10001);
			}
			break;

		default:
			break;
		}
	}
}
