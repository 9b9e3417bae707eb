/*
 * Shows one row per key group passed in by the caller, each with a name field and a Learn button.
 * Learn checks the name, stores the group and name in mLearning and mLearningName, sends the name
 * for that group's id through DeviceCommander and shows the waiting dialog. The 1114 reply closes
 * the dialog and, on success, marks the stored group learned and gives it the new name. finish
 * puts the mGroups list into the result, so names and learned flags set here reach the caller.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.ToastUtil;

import java.util.ArrayList;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.StudyRemoteControllerBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.NameValidator;

/**
 * Learns the keys of an air conditioner's remote controller into the groups of "study_info"
 * (id = group): Learn sends the group with the name typed for it (1114), and the air conditioner
 * controller (WA201) keeps that group as learned. On leaving, the groups go back to the caller
 * as result 100002 under "study_info".
 */
public class StudyRemoteControllerActivity extends BaseActionBarActivity {
	private DeviceInfoBean mDeviceInfoBean;
	private ArrayList<StudyRemoteControllerBean> mGroups;
	/**
	 * Group whose Learn was pressed last. It is set only after the name passes both checks, so a
	 * 1114 reply updates the group the request was sent for; a second Learn before the reply
	 * replaces it.
	 */
	private StudyRemoteControllerBean mLearning;
	private String mLearningName;

	@Override
	@SuppressWarnings("unchecked")
	public View setMainContainer() {
		mowonsdkutil = new DeviceCommander(this);
		mDeviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra("divice_info");
		// The loop below reads this list, so the caller has to pass it.
		mGroups = (ArrayList<StudyRemoteControllerBean>) getIntent().getSerializableExtra(AirConditionStudyActivity.STUDY_INFO);
		setActionBarTitle(getString(R.string.text_pairing_study));
		View view = LayoutInflater.from(this).inflate(R.layout.hvac_study_remote_controller_layout, null);
		ViewGroup list = (ViewGroup) view.findViewById(R.id.study_list);
		for (final StudyRemoteControllerBean group : mGroups) {
			View row = LayoutInflater.from(this).inflate(R.layout.hvac_study_item, list, false);
			final EditText name = (EditText) row.findViewById(R.id.study_name);
			name.setText(group.getName());
			// While the field is empty, the hint shows the group id, e.g. the learn text followed
			// by 3 for group 3.
			name.setHint(getString(R.string.text_learn) + " " + group.getId());
			row.findViewById(R.id.study_learn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					learn(group, name.getText().toString().trim());
				}
			});
			// The button of a group already learned shows the success text.
			if (group.isStudy()) {
				((TextView) row.findViewById(R.id.study_learn)).setText(R.string.edit_success);
			}
			list.addView(row);
		}
		return view;
	}

	private void learn(StudyRemoteControllerBean group, String name) {
		if (name.equals("")) {
			ToastUtil.show(this, R.string.msg_name_cannot_be_null);
		} else if (!NameValidator.isValidName(name)) {
			ToastUtil.show(this, R.string.device_regex_string);
		} else {
			mLearning = group;
			mLearningName = name;
			// Only the request is sent here. The group's flag and name change in getMessage, once
			// the device confirms.
			mowonsdkutil.setStudyName(mDeviceInfoBean, group.getId(), name);
			showMyDialog();
		}
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		// This is the same list the rows change, so flags and names set on success are returned.
		data.putExtra(AirConditionStudyActivity.STUDY_INFO, mGroups);
		setResult(AirConditionStudyActivity.RESUST_CODE, data);
		super.finish();
	}

	@Override
	public void getMessage(ResponseBean bean) {
	}

	@Override
	public void getMessage(int code, BaseBean bean) {
		super.getMessage(code, bean);
		// Other codes and null beans are left to the base class.
		if (bean != null && code == 1114) {
			disMissMyDialog();
			// If mLearning is null, no request was sent from this screen, and the failure message
			// shows.
			if (bean.isResult() && mLearning != null) {
				mLearning.setStudy(true);
				mLearning.setName(mLearningName);
				ToastUtil.show(this, R.string.edit_success);
			} else {
				ToastUtil.show(this, R.string.verify_fail);
			}
		}
	}
}
