/*
 * Keeps two rule lists: linkages is what the adapter shows, and loading collects a fresh read.
 * loadLinkages asks only for the count. The 1214 reply starts paging, each 1215 reply appends and
 * asks for the next offset, and the collected list is swapped in once reading stops. Every change
 * reply that succeeds starts the whole read again from offset 0. onEnable and onDelete index the
 * shown list, which is replaced only after a read ends.
 */
package com.app.owon.setting.generallinkage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.ScheduleListAdapter;
import com.app.owon.adapter.TriggerListAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.core.CommandChannel;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.GeneralLinkageActuator;
import owon.sdk.entity.GeneralLinkageScheduleBean;
import owon.sdk.entity.GeneralLinkageScheduleListBean;
import owon.sdk.entity.GeneralLinkageTrigger;
import owon.sdk.entity.LinkageScheduleCountBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.NameValidator;

/**
 * The gateway's general linkages: when chosen sensors raise (alarm-on) or clear (alarm-off) their
 * alarm, a device is switched. The count (1214) and then the rules a page at a time (1215) are
 * read; a rule is enabled or disabled (1217) or deleted (1218) by its key, and added (1213) with
 * its sensors (TriggerListAdapter) and one light, plug or siren to switch on or off, for the whole
 * day on every day. ScheduleListAdapter shows the rules and calls onEnable and onDelete. The
 * action bar's right button switches the rows between the arrow and the delete button.
 */
public class GeneralLinkageListActivity extends BaseActionBarActivity implements View.OnClickListener {
	private ListView listView;
	private TextView editButton;
	/** The rules shown, and the rules being read; the shown ones are replaced once all are read. */
	private GeneralLinkageScheduleListBean linkages = newList();
	private GeneralLinkageScheduleListBean loading;
	/**
	 * Rule total from the last 1214 reply; paging stops once loading holds this many.
	 */
	private int count;
	private boolean deleteMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(R.string.general_linkage_title);
		setActionBarRightButton(getString(R.string.text_edit), this);
		editButton = (TextView) findViewById(R.id.right_tv);
		listView = (ListView) findViewById(R.id.general_linkage_list);
		findViewById(R.id.general_linkage_add).setOnClickListener(this);
		mowonsdkutil = new DeviceCommander(this);
		loadLinkages();
	}

	@Override
	public View setMainContainer() {
		return getLayoutInflater().inflate(R.layout.generallinkage_list_layout, null);
	}

	/**
	 * Creates a non-null schedule list, so addAll on a 1215 reply and get in onEnable work before
	 * any rule has arrived.
	 */
	private static GeneralLinkageScheduleListBean newList() {
		GeneralLinkageScheduleListBean list = new GeneralLinkageScheduleListBean();
		list.setSchedules(new ArrayList<GeneralLinkageScheduleBean>());
		return list;
	}

	private void loadLinkages() {
		// A new collector for each load; the shown list stays in place until the read ends, so
		// adapter positions still match it meanwhile.
		loading = newList();
		showMyDialog();
		// Only the count is asked here; the first page is requested from the 1214 reply.
		mowonsdkutil.queryGeneralLinkageCount();
	}

	private void showLinkages() {
		// Also closes the progress dialog. A new adapter is built each time so that the negated
		// deleteMode flag takes effect.
		disMissMyDialog();
		listView.setAdapter(new ScheduleListAdapter(this, linkages, !deleteMode));
	}

	public void onEnable(int position, boolean enable) {
		showMyDialog();
		// The adapter's position indexes the shown list; the rule is sent by its key.
		mowonsdkutil.enableGeneralLinkage(linkages.getSchedules().get(position).getKey(), enable);
	}

	public void onDelete(int position) {
		showMyDialog();
		mowonsdkutil.deleteGeneralLinkage(linkages.getSchedules().get(position).getKey());
	}

	private void showAddDialog() {
		final View view = LayoutInflater.from(this).inflate(R.layout.generallinkage_add_layout, null);
		// Sensors and switchable devices come from the local device database, which is closed
		// again before the dialog is built.
		DeviceDatabase database = DeviceDatabase.getInstance(this);
		database.openDatabase();
		List<DeviceInfoBean> sensors = new ArrayList<DeviceInfoBean>();
		sensors.addAll(database.queryAllDoors());
		sensors.addAll(database.listMotionDevices());
		sensors.addAll(database.listSmokeDevices());
		sensors.addAll(database.listWaterDevices());
		sensors.addAll(database.listGasDevices());
		sensors.addAll(database.getSosTriggerDevices());
		sensors.addAll(database.listVibrationDevices());
		final List<DeviceInfoBean> devices = new ArrayList<DeviceInfoBean>();
		devices.addAll(database.queryAllLights());
		devices.addAll(database.queryAllSmartPlugs());
		devices.addAll(database.listAllSirenDevices());
		database.closeDatabase();

		// Starts with no triggers; on confirm, the adapter's list is filtered by isChosen.
		final TriggerListAdapter triggerAdapter = new TriggerListAdapter(this, sensors, new ArrayList<GeneralLinkageTrigger>());
		((ListView) view.findViewById(R.id.linkage_trigger_list)).setAdapter(triggerAdapter);
		List<String> names = new ArrayList<String>();
		for (DeviceInfoBean device : devices) {
			names.add(device.getName());
		}
		final ListView deviceList = (ListView) view.findViewById(R.id.linkage_actuator_list);
		// Names are added in the same order as devices, so the checked row index picks the device
		// directly; the third row checked gives devices.get(2).
		deviceList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));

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
				String name = ((EditText) view.findViewById(R.id.linkage_name)).getText().toString().trim();
				List<GeneralLinkageTrigger> triggers = new ArrayList<GeneralLinkageTrigger>();
				for (GeneralLinkageTrigger trigger : triggerAdapter.getSelectedTriggers()) {
					if (trigger.isChosen()) {
						triggers.add(trigger);
					}
				}
				int chosen = deviceList.getCheckedItemPosition();
				// Checks run in order, and the first failure shows its toast and leaves the dialog
				// open: empty name, a name NameValidator rejects, no sensor chosen, no device
				// checked.
				if (name.equals("")) {
					ToastUtil.show(GeneralLinkageListActivity.this, R.string.msg_name_cannot_be_null);
				} else if (!NameValidator.isValidName(name)) {
					ToastUtil.show(GeneralLinkageListActivity.this, R.string.device_regex_string);
				} else if (triggers.size() == 0) {
					ToastUtil.show(GeneralLinkageListActivity.this, R.string.linkage_no_trigger);
				} else if (chosen == ListView.INVALID_POSITION) {
					ToastUtil.show(GeneralLinkageListActivity.this, R.string.linkage_no_actuator);
				} else {
					GeneralLinkageActuator actuator = new GeneralLinkageActuator();
					actuator.setIeee(devices.get(chosen).getIeee());
					actuator.setEp(devices.get(chosen).getEp());
					// The on radio gives turn-on, otherwise turn-off; no action argument is sent.
					actuator.setAct(((RadioButton) view.findViewById(R.id.linkage_act_on)).isChecked() ? "turn-on" : "turn-off");
					actuator.setActArg("");
					List<GeneralLinkageActuator> actuators = new ArrayList<GeneralLinkageActuator>();
					actuators.add(actuator);
					GeneralLinkageScheduleBean linkage = new GeneralLinkageScheduleBean();
					linkage.setName(name);
					linkage.setTriggers(triggers);
					linkage.setActuators(actuators);
					linkage.setTrigOptr("or");
					// 0x7F is 127, with bits 0 to 6 set; 24 * 60 is 1440 minutes counted from
					// minute 0.
					linkage.setWeeks(0x7F);
					linkage.setStartTime(0);
					linkage.setDuration(24 * 60);
					linkage.setEnable(true);
					// Dismissed only after validation passes; the progress dialog then waits for
					// the 1213 reply.
					dialog.dismiss();
					showMyDialog();
					mowonsdkutil.setGeneralLinkage(linkage, GeneralLinkageListActivity.this);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			// Toggling rebuilds the adapter through showLinkages so the rows switch between arrow
			// and delete button.
			deleteMode = !deleteMode;
			editButton.setText(deleteMode ? R.string.text_done : R.string.text_edit);
			showLinkages();
			break;
		case R.id.general_linkage_add:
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
		// A null bean is ignored for every code.
		if (bean == null) {
			return;
		}
		switch (code) {
		case 1214:
			// The count is stored before isResult is checked. A failed reply or a count of 0 shows
			// the empty collector, which clears the list.
			count = ((LinkageScheduleCountBean) bean).getCount();
			if (bean.isResult() && count > 0) {
				mowonsdkutil.queryGeneralLinkages(this, 0, CommandChannel.QUERY_PAGE_SIZE);
			} else {
				linkages = loading;
				showLinkages();
			}
			break;
		case 1215:
			List<GeneralLinkageScheduleBean> page = ((GeneralLinkageScheduleListBean) bean).getSchedules();
			loading.getSchedules().addAll(page);
			// Paging stops on failure, on an empty page or once count rules are held. With pages
			// of 10 and a count of 25, offsets 0, 10 and 20 are asked, and the list is shown after
			// the third page.
			if (bean.isResult() && page.size() > 0 && loading.getSchedules().size() < count) {
				mowonsdkutil.queryGeneralLinkages(this, loading.getSchedules().size(), CommandChannel.QUERY_PAGE_SIZE);
			} else {
				// The shown list is replaced here and in the 1214 else branch, so a read that
				// stops early shows whatever arrived.
				linkages = loading;
				showLinkages();
			}
			break;
		case 1213:
		case 1217:
		case 1218:
			// Add, enable and delete share one handling: success reloads from the count, and
			// failure closes the dialog and keeps the old list.
			if (bean.isResult()) {
				loadLinkages();
			} else {
				disMissMyDialog();
				ToastUtil.show(this, R.string.security_set_failed);
			}
			break;
		}
	}
}
