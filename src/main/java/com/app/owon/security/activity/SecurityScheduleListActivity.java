package com.app.owon.security.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.SecurityScheduleAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import owon.sdk.core.CommandChannel;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_SecurityQueryScheduleBean;
import owon.sdk.util.DeviceCommander;

/**
 * The gateway's arming schedules, opened from the security page. The list is read a page at a
 * time (1182) until a page comes back short; a schedule is enabled or disabled (1185), deleted
 * (1184) or added (1183), and the list is read again after each. Rows are {week bits, minute of
 * the day, arm 1 or disarm 0, enabled 1 or 0} in local time; SecurityScheduleAdapter shows them
 * and calls onEnable and onDelete. The action bar's right button switches the rows between the
 * arrow and the delete button.
 */
public class SecurityScheduleListActivity extends BaseActionBarActivity implements View.OnClickListener {
	private static final int[] DAY_IDS = { R.id.security_schedule_sun, R.id.security_schedule_mon,
			R.id.security_schedule_tue, R.id.security_schedule_wed, R.id.security_schedule_thu,
			R.id.security_schedule_fri, R.id.security_schedule_sat };

	private ListView listView;
	private TextView editButton;
	/** The rows read so far; the next page starts at its size. */
	private List<Integer[]> rows = new ArrayList<Integer[]>();
	/** The rows as the adapter sorted them, so positions it reports index this. */
	private z_SecurityQueryScheduleBean schedules;
	private boolean deleteMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(R.string.security_schedule_title);
		setActionBarRightButton(getString(R.string.text_edit), this);
		editButton = (TextView) findViewById(R.id.right_tv);
		listView = (ListView) findViewById(R.id.security_schedule_list);
		findViewById(R.id.security_schedule_add).setOnClickListener(this);
		mowonsdkutil = new DeviceCommander(this);
		loadSchedules();
	}

	@Override
	public View setMainContainer() {
		return getLayoutInflater().inflate(R.layout.z_security_schedule_list_layout, null);
	}

	private void loadSchedules() {
		rows.clear();
		showMyDialog();
		mowonsdkutil.querySecuritySchedules(this, 0, CommandChannel.QUERY_PAGE_SIZE);
	}

	private void showSchedules() {
		schedules = new z_SecurityQueryScheduleBean();
		schedules.setValue(rows.toArray(new Integer[rows.size()][]));
		listView.setAdapter(new SecurityScheduleAdapter(this, schedules, !deleteMode));
	}

	public void onEnable(int position, boolean enable) {
		Integer[] row = schedules.getValue()[position];
		showMyDialog();
		mowonsdkutil.enableSecuritySchedule(this, row[0], row[1], row[2] == 1, enable);
	}

	public void onDelete(int position) {
		Integer[] row = schedules.getValue()[position];
		showMyDialog();
		mowonsdkutil.deleteSecuritySchedule(this, row[0], row[1], row[2] == 1, row[3] == 1);
	}

	/** Time, days and arm or disarm of a new schedule; at least one day must be chosen. */
	private void showAddDialog() {
		final View view = LayoutInflater.from(this).inflate(R.layout.z_security_schedule_add_layout, null);
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setCustomView(view);
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int weeks = 0;
				for (int i = 0; i < DAY_IDS.length; i++) {
					if (((CheckBox) view.findViewById(DAY_IDS[i])).isChecked()) {
						weeks |= 1 << i;
					}
				}
				if (weeks == 0) {
					ToastUtil.show(SecurityScheduleListActivity.this, R.string.security_schedule_no_day);
					return;
				}
				TimePicker time = (TimePicker) view.findViewById(R.id.security_schedule_time);
				boolean arm = ((RadioButton) view.findViewById(R.id.security_schedule_arm)).isChecked();
				dialog.dismiss();
				showMyDialog();
				mowonsdkutil.addSecuritySchedule(SecurityScheduleListActivity.this, weeks, time.getHour() * 60 + time.getMinute(), arm);
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			deleteMode = !deleteMode;
			editButton.setText(deleteMode ? R.string.text_done : R.string.text_edit);
			showSchedules();
			break;
		case R.id.security_schedule_add:
			showAddDialog();
			break;
		}
	}

	@Override
	public void getMessage(ResponseBean bean) {
	}

	@Override
	public void getMessage(int code, BaseBean bean) {
		super.getMessage(code, bean);
		if (bean == null) {
			return;
		}
		switch (code) {
		case 1182:
			Integer[][] page = ((z_SecurityQueryScheduleBean) bean).getValue();
			if (bean.isResult() && page != null) {
				rows.addAll(Arrays.asList(page));
				if (page.length == CommandChannel.QUERY_PAGE_SIZE) {
					mowonsdkutil.querySecuritySchedules(this, rows.size(), CommandChannel.QUERY_PAGE_SIZE);
					return;
				}
			} else {
				ToastUtil.show(this, R.string.synchronized_failed);
			}
			disMissMyDialog();
			showSchedules();
			break;
		case 1183:
		case 1184:
		case 1185:
			if (bean.isResult()) {
				loadSchedules();
			} else {
				disMissMyDialog();
				ToastUtil.show(this, R.string.security_set_failed);
			}
			break;
		}
	}
}
