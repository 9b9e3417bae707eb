package com.app.owon.hvac.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;

import java.util.ArrayList;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.StudyRemoteControllerBean;

/**
 * The ways to pair an air conditioner controller (WA201) that has no code yet: search the code
 * by brand and model, let the gateway scan a brand's codes, or learn the keys of the remote
 * controller. Each opens its screen with the device under "divice_info".
 */
public class PairingListActivity extends BaseActionBarActivity {
	private DeviceInfoBean mDeviceInfoBean;

	@Override
	public View setMainContainer() {
		mDeviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra("divice_info");
		setActionBarTitle(getString(R.string.air_condition));
		View view = LayoutInflater.from(this).inflate(R.layout.hvac_pairing_list_layout, null);
		view.findViewById(R.id.pairing_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(new Intent(getContext(), SearchPairCodeActivity.class));
			}
		});
		view.findViewById(R.id.pairing_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(new Intent(getContext(), ScanPairCodeActivity.class));
			}
		});
		view.findViewById(R.id.pairing_study).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the three groups the study screen shows, none learned yet
				ArrayList<StudyRemoteControllerBean> groups = new ArrayList<StudyRemoteControllerBean>();
				for (int i = 1; i <= 3; i++) {
					StudyRemoteControllerBean group = new StudyRemoteControllerBean();
					group.setId(i);
					group.setName("");
					groups.add(group);
				}
				Intent intent = new Intent(getContext(), StudyRemoteControllerActivity.class);
				intent.putExtra(AirConditionStudyActivity.STUDY_INFO, groups);
				open(intent);
			}
		});
		return view;
	}

	private void open(Intent intent) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("divice_info", mDeviceInfoBean);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void getMessage(ResponseBean bean) {
	}
}
