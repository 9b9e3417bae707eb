/*
 * Settings page fragment. onCreateView inflates the layout, applies the Kelson Sans font and makes
 * this fragment the click listener for the menu button and six entries. onClick then either starts
 * the matching settings activity or hands control back to the host's menu.
 */
package com.app.owon.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.setting.activity.AboutActivity;
import com.app.owon.setting.activity.BudgetSettingActivity;
import com.app.owon.setting.activity.ModifyPassActivity;
import com.app.owon.setting.activity.TimezoneActivity;
import com.app.owon.setting.tariff.SetBlockActivity;
import com.app.owon.setting.tariff.TOUSettingActivity;
import com.app.owon.util.FontUtil;

/**
 * The settings page of the left menu (page 5): one entry a settings screen.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_setting, null);
		// The cast requires the layout's root view to be a ViewGroup.
		FontUtil.applyFont((ViewGroup) v, getActivity(), "fonts/Kelson Sans Regular.ttf");
		v.findViewById(R.id.menu_btn).setOnClickListener(this);
		v.findViewById(R.id.setting_budget).setOnClickListener(this);
		v.findViewById(R.id.setting_tou).setOnClickListener(this);
		v.findViewById(R.id.setting_block).setOnClickListener(this);
		v.findViewById(R.id.setting_timezone).setOnClickListener(this);
		v.findViewById(R.id.setting_password).setOnClickListener(this);
		v.findViewById(R.id.setting_about).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; any id not listed does nothing.
		switch (v.getId()) {
			case R.id.menu_btn:
				((MainActivity) getActivity()).onBackMenu();
				break;
			case R.id.setting_budget:
				// Each entry starts its screen with a plain Intent, carrying no extras and
				// expecting no result.
				startActivity(new Intent(getActivity(), BudgetSettingActivity.class));
				break;
			case R.id.setting_tou:
				startActivity(new Intent(getActivity(), TOUSettingActivity.class));
				break;
			case R.id.setting_block:
				startActivity(new Intent(getActivity(), SetBlockActivity.class));
				break;
			case R.id.setting_timezone:
				startActivity(new Intent(getActivity(), TimezoneActivity.class));
				break;
			case R.id.setting_password:
				startActivity(new Intent(getActivity(), ModifyPassActivity.class));
				break;
			case R.id.setting_about:
				startActivity(new Intent(getActivity(), AboutActivity.class));
				break;
		}
	}
}
