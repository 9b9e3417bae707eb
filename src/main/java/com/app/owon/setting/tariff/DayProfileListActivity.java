/*
 * onCreate reads the prices from the "tou_prices" extra, builds the list with a plus footer and
 * sends 1064. The 1064 reply rebuilds the rows from the titles. Tapping a row asks 1066, and the
 * reply, converted by toProfile, opens showProfileDialog. Confirming there passes the edited bean
 * and the last saved month and day grid to SetTouApplyDayProfileActivity. An OK result is saved,
 * and the 1065 and 1067 replies both reload the list. mTitles and mProfiles stay in step, and
 * isDelete sets every row's index.
 */
package com.app.owon.setting.tariff;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.TouDayProfileAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import owon.sdk.command.CommandSender;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.MonthAndDay;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.TouDayProfileBean;
import owon.sdk.entity.TouDayProfileReturnBean;
import owon.sdk.entity.TouListBean;
import owon.sdk.entity.TouListReturnBean;
import owon.sdk.entity.TouPriceBean;
import owon.sdk.entity.TouSpecialDayBean;
import owon.sdk.entity.TouTimePeriodBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.NameValidator;

/**
 * 日方案列表: the day profiles of the time-of-use tariff, listed with 1064, read with 1066,
 * deleted with 1065 (sent by TouDayProfileAdapter) and saved with 1067. A profile has a name and
 * its periods, the start time of each price of the extra "tou_prices" used that day; then
 * SetTouApplyDayProfileActivity picks the months, weekdays and special days it applies to.
 */
public class DayProfileListActivity extends BaseActionBarActivity {
	/**
	 * The request code that onActivityResult matches.
	 */
	private static final int REQUEST_APPLY = 1;
	/**
	 * One or two hour digits and exactly two minute digits. Ranges are checked after matching, so
	 * 7:05 passes here and 24:00 is rejected later.
	 */
	private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})");

	/**
	 * True is normal mode; false means every row shows its delete button (bean index 1).
	 */
	private boolean isDelete = true;
	private TextView deleteBtn;
	private ListView mListView;
	private TouDayProfileAdapter mAdapter;
	/**
	 * One bean per 1064 title, holding only a name and the mode index; the adapter shows this
	 * list.
	 */
	private ArrayList<TouDayProfileBean> mProfiles = new ArrayList<TouDayProfileBean>();
	/**
	 * Titles from the last 1064 reply, in the same order as mProfiles, so a row position selects
	 * the title to query.
	 */
	private List<TouListBean> mTitles = new ArrayList<TouListBean>();
	/**
	 * Never null after onCreate; the dialog shows one edit row per price.
	 */
	private ArrayList<TouPriceBean> mTouPriceBeans;
	/**
	 * The month and weekday grid SetTouApplyDayProfileActivity hands back; given to it again on
	 * the next visit.
	 */
	private MonthAndDay mMonthAndDay;

	@Override
	public View setMainContainer() {
		View mainView = LayoutInflater.from(this).inflate(R.layout.day_profile_list_layout, null);
		mListView = (ListView) mainView.findViewById(R.id.list_view);
		return mainView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
		mowonsdkutil = new DeviceCommander(this);
		mTouPriceBeans = (ArrayList<TouPriceBean>) getIntent().getSerializableExtra("tou_prices");
		if (mTouPriceBeans == null) {
			mTouPriceBeans = new ArrayList<TouPriceBean>();
		}
		setActionBarTitle(getString(R.string.day_profile));

		View rightView = LayoutInflater.from(this).inflate(R.layout.base_action_bar_edit_btn, null);
		// Only the delete toggle is shown; saving happens after the apply screen returns.
		rightView.findViewById(R.id.save_btn).setVisibility(View.GONE);
		deleteBtn = (TextView) rightView.findViewById(R.id.delete_btn);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDelete = !isDelete;
				deleteBtn.setText(isDelete ? R.string.text_delete : R.string.text_cancel);
				for (TouDayProfileBean bean : mProfiles) {
					bean.setIndex(isDelete ? 0 : 1);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		setActionBarRightView(rightView);

		View plus = LayoutInflater.from(this).inflate(R.layout.plus_layout, null);
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new profile opens the dialog with no name and empty start times.
				showProfileDialog(new TouDayProfileBean());
			}
		});
		// The footer comes after the rows, so its position equals mTitles.size(), which the click
		// check excludes.
		mListView.addFooterView(plus);
		// The adapter keeps a handler and a SocketApi it does not use.
		mAdapter = new TouDayProfileAdapter(this, mProfiles, null, null);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In delete mode a tap opens nothing; the reply to 1066 opens the profile.
				if (isDelete && position < mTitles.size()) {
					showMyDialog();
					mowonsdkutil.queryTouDay(mTitles.get(position));
				}
			}
		});
		queryList();
	}

	private void queryList() {
		showMyDialog(R.string.loading);
		// Sent through CommandSender; the 1064 case of getMessage rebuilds the rows.
		CommandSender.getInstance().sendCommand1064();
	}

	/**
	 * Name and periods of the profile; a period is the start time (HH:MM) of a price, and a price
	 * left empty is not used that day. Confirm goes on to the months and days.
	 */
	private void showProfileDialog(final TouDayProfileBean bean) {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		View layout = getLayoutInflater().inflate(R.layout.day_profile_edit_layout, null);
		final EditText nameEdit = (EditText) layout.findViewById(R.id.profile_name);
		nameEdit.setText(bean.getName());
		LinearLayout periodList = (LinearLayout) layout.findViewById(R.id.period_list);
		// Field i belongs to price i, so on confirm field i maps back to that price's id.
		final EditText[] startEdits = new EditText[mTouPriceBeans.size()];
		for (int i = 0; i < mTouPriceBeans.size(); i++) {
			TouPriceBean price = mTouPriceBeans.get(i);
			View row = getLayoutInflater().inflate(R.layout.day_profile_period_item, periodList, false);
			TextView label = (TextView) row.findViewById(R.id.period_label);
			label.setText(price.getLable());
			label.setTextColor(price.getColor());
			startEdits[i] = (EditText) row.findViewById(R.id.period_start);
			// Stored periods are matched to prices by id, and a period whose id matches no price
			// gets no field, so a confirm drops it. A start of 450 shows as 07:30.
			if (bean.getTimePeriodBeans() != null) {
				for (TouTimePeriodBean period : bean.getTimePeriodBeans()) {
					if (period.getId() == price.getId()) {
						startEdits[i].setText(String.format("%02d:%02d", period.getStartTime() / 60, period.getStartTime() % 60));
					}
				}
			}
			periodList.addView(row);
		}
		dialog.setTitle(getString(R.string.day_profile));
		dialog.setCustomView(layout);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				if (NameValidator.isEmpty(name)) {
					ToastUtil.show(getContext(), R.string.msg_name_cannot_be_null);
					return;
				}
				List<TouTimePeriodBean> periods = new ArrayList<TouTimePeriodBean>();
				// Start minutes seen so far; add returns false on a repeat, which fails the check
				// below.
				Set<Integer> starts = new HashSet<Integer>();
				for (int i = 0; i < startEdits.length; i++) {
					String text = startEdits[i].getText().toString().trim();
					if (text.equals("")) {
						continue;
					}
					// Matches the whole text; an hour over 23 or a minute over 59 then fails, so
					// 9:75 matches but is rejected.
					Matcher m = TIME.matcher(text);
					// Two prices cannot start at the same minute.
					if (!m.matches() || Integer.parseInt(m.group(1)) > 23 || Integer.parseInt(m.group(2)) > 59
							|| !starts.add(Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)))) {
						ToastUtil.show(getContext(), R.string.value_is_not_reasonable);
						return;
					}
					TouTimePeriodBean period = new TouTimePeriodBean();
					// Minute of the day: 18:45 gives 18 * 60 + 45 = 1125.
					period.setStartTime(Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)));
					period.setId(mTouPriceBeans.get(i).getId());
					periods.add(period);
				}
				// At least one price must have a start time.
				if (periods.isEmpty()) {
					ToastUtil.show(getContext(), R.string.job_is_not_finished);
					return;
				}
				// Sorts the periods into day order; the subtraction cannot overflow because starts
				// lie between 0 and 1439.
				Collections.sort(periods, new Comparator<TouTimePeriodBean>() {
					@Override
					public int compare(TouTimePeriodBean a, TouTimePeriodBean b) {
						return a.getStartTime() - b.getStartTime();
					}
				});
				// Changes the given bean in place, so a profile read by 1066 keeps its months,
				// days and special days for the apply screen.
				bean.setName(name);
				bean.setTimePeriodBeans(periods);
				dialog.dismiss();
				Intent intent = new Intent(DayProfileListActivity.this, SetTouApplyDayProfileActivity.class);
				intent.putExtra(SetTouApplyDayProfileActivity.DATA, bean);
				// mMonthAndDay stays null until the first OK result.
				intent.putExtra(SetTouApplyDayProfileActivity.TEMP, mMonthAndDay);
				startActivityForResult(intent, REQUEST_APPLY);
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling leaves the list and mMonthAndDay unchanged.
		if (requestCode == REQUEST_APPLY && resultCode == RESULT_OK) {
			mMonthAndDay = (MonthAndDay) data.getSerializableExtra(SetTouApplyDayProfileActivity.TEMP);
			showMyDialog(R.string.saving);
			// Saves the bean the apply screen returns, not the one edited here; the 1067 reply
			// reloads the list.
			mowonsdkutil.setTouDayProfile((TouDayProfileBean) data.getSerializableExtra(SetTouApplyDayProfileActivity.DATA));
		}
	}

	/**
	 * A 1066 reply as the profile the apply screen edits: 1-based month and weekday lists become
	 * flags, month * 100 + day becomes a special day.
	 */
	private static TouDayProfileBean toProfile(TouDayProfileReturnBean reply) {
		TouDayProfileBean bean = new TouDayProfileBean();
		bean.setName(reply.getName());
		Boolean[] month = new Boolean[12];
		Arrays.fill(month, false);
		// Months are 1-based: months 1 and 12 set month[0] and month[11]; days work the same way
		// for the seven weekdays.
		for (int m : reply.getMonths()) {
			month[m - 1] = true;
		}
		Boolean[] day = new Boolean[7];
		Arrays.fill(day, false);
		for (int d : reply.getDays()) {
			day[d - 1] = true;
		}
		ArrayList<TouSpecialDayBean> specialDays = new ArrayList<TouSpecialDayBean>();
		for (int i = 0; i < reply.getSpecialDays().length; i++) {
			// Special day 1225 becomes month 12, day 25, with the name at the same index.
			specialDays.add(new TouSpecialDayBean(reply.getSpecialDays()[i] / 100, reply.getSpecialDays()[i] % 100,
					reply.getSpecialDayNames()[i]));
		}
		List<TouTimePeriodBean> periods = new ArrayList<TouTimePeriodBean>();
		// Period starts and ids are parallel arrays read by index.
		for (int i = 0; i < reply.getPeriodStart().length; i++) {
			TouTimePeriodBean period = new TouTimePeriodBean();
			period.setStartTime(reply.getPeriodStart()[i]);
			period.setId(reply.getPeriodId()[i]);
			periods.add(period);
		}
		bean.setMonth(month);
		bean.setDay(day);
		bean.setSpecialDayBeans(specialDays);
		bean.setTimePeriodBeans(periods);
		return bean;
	}

	@Override
	public void getMessage(ResponseBean obj) {
	}

	@Override
	public void getMessage(int invoke_event, BaseBean obj) {
		super.getMessage(invoke_event, obj);
		if (obj == null) {
			return;
		}
		switch (invoke_event) {
			case 1064:
				disMissMyDialog();
				List<TouListBean> titles = ((TouListReturnBean) obj).getTouList();
				// A missing list becomes empty, so the loop and the row-click check always have a
				// list.
				mTitles = titles == null ? new ArrayList<TouListBean>() : titles;
				mProfiles.clear();
				for (TouListBean title : mTitles) {
					TouDayProfileBean bean = new TouDayProfileBean();
					bean.setName(title.getTitle());
					// Rows rebuilt in delete mode keep their delete button.
					bean.setIndex(isDelete ? 0 : 1);
					mProfiles.add(bean);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case 1065:
				// The toast reports the result, and the list reloads either way.
				ToastUtil.show(getContext(), obj.isResult() ? R.string.delete_success : R.string.delete_fail);
				queryList();
				break;
			case 1066:
				disMissMyDialog();
				// A failed read opens no dialog.
				if (obj.isResult()) {
					showProfileDialog(toProfile((TouDayProfileReturnBean) obj));
				}
				break;
			case 1067:
				// The toast reports the result, and the list reloads either way, showing any new
				// title.
				ToastUtil.show(getContext(), obj.isResult() ? R.string.save_success : R.string.save_fail);
				queryList();
				break;
		}
	}
}
