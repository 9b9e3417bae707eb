/*
 * Full-screen chart of instantaneous power: it reads the sample list passed in the intent, hands
 * it to InstantaneousPowerView, starts the reveal animation and closes when the close button is
 * tapped.
 */
package com.app.owon.cad.realtime;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActivity;
import com.socket.api.SocketApi;

import java.util.ArrayList;

import owon.sdk.entity.InstantaneousPowerBean;
import owon.sdk.entity.ResponseBean;

public class InstantaneousPowerActivity extends BaseActivity{

	private InstantaneousPowerView mInstantaneousPowerView;
	private ImageButton mClose;
	private TextView mUint;
	private ArrayList<InstantaneousPowerBean> mInstantaneousPowerBeans;
	private SocketApi mSocketAPI;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cad_instantaneous_power_layout);
		// The view holds this same list object and reads it on every draw, so the intent needs the
		// instantaneousPowers extra.
		mInstantaneousPowerBeans=(ArrayList<InstantaneousPowerBean>)getIntent().getSerializableExtra("instantaneousPowers");
		mSocketAPI=new SocketApi();
		initView();
	}

	@Override
	//继承BaseActivity的方法不执行
	public void getMessage(ResponseBean response) {
		
	}

	private void initView() {
		mUint=(TextView)findViewById(R.id.unit);
		mUint.setText("kw");
		mInstantaneousPowerView=(InstantaneousPowerView)findViewById(R.id.intantaneous_power_view);
		mInstantaneousPowerView.setInstantaneousPowers(mInstantaneousPowerBeans);
		// Data goes in before the animation starts, because the first frames already draw from the
		// list.
		mInstantaneousPowerView.startAnimation();
		mClose = (ImageButton)findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InstantaneousPowerActivity.this.finish();
			}
		});
	}
}
