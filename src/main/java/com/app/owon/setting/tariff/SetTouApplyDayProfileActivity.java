/*
 * Lets the user pick which months and weekdays a time-of-use day profile applies to, and keep a
 * list of named special days, then hands the edited profile back to the caller. onCreate runs four
 * steps in order. initData reads the incoming profile and a 12×7 month-by-weekday grid from the
 * launching intent. initView wires the special-day list and its add, delete and cancel controls,
 * and initMonthAndDay mirrors the flags into checkboxes. initParentView installs the Next button.
 * Next validates with checkData, writes the checkbox state back, and finishes with RESULT_OK
 * carrying both objects under DATA and TEMP.
 */
package com.app.owon.setting.tariff;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.TouSpecialDayAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.PickerDialogs;
import com.app.owon.util.PickerDialogs.SpecialDayListener;
import com.app.owon.util.PopupHelper;
import com.app.owon.util.PopupHelper.PopupPosition;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.ConfirmDialog;

import java.util.ArrayList;

import owon.sdk.entity.MonthAndDay;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.TouDayProfileBean;
import owon.sdk.entity.TouSpecialDayBean;

public class SetTouApplyDayProfileActivity extends BaseActionBarActivity {

	// 页面控件
	private CheckBox mMonth1;
	private CheckBox mMonth2;
	private CheckBox mMonth3;
	private CheckBox mMonth4;
	private CheckBox mMonth5;
	private CheckBox mMonth6;
	private CheckBox mMonth7;
	private CheckBox mMonth8;

	private CheckBox mMonth9;
	private CheckBox mMonth10;
	private CheckBox mMonth11;
	private CheckBox mMonth12;

	private CheckBox mDay1;
	private CheckBox mDay2;
	private CheckBox mDay3;
	private CheckBox mDay4;
	private CheckBox mDay5;
	private CheckBox mDay6;
	private CheckBox mDay7;

	private ImageView mAddDay;
	private ImageView mDeleteDay;
	private TextView mCancelDay;
	public ListView mListView;
	private TouSpecialDayAdapter mAdapter;
	/**
	 * Index 0 is January (or Monday) through December (or Sunday), matching the positions in
	 * mMonth, mDay and each grid row.
	 */
	private CheckBox[] mMonthCheckBoxs;
	private CheckBox[] mDayCheckBoxs;

	/**
	 * The same list instance is given to every adapter and set on the returned bean, so add and
	 * edit changes reach the result directly.
	 */
	private ArrayList<TouSpecialDayBean> mSpecialDayBeans;
	private View mainView;
	// 输入
	private TouDayProfileBean mTouDayProfileBean;
	private Boolean[] mMonth;
	private Boolean[] mDay;
	/**
	 * Grid indexed [month][weekday]; cells are only ever set to true in this class, so selections
	 * accumulate across visits.
	 */
	private MonthAndDay mAllMonthAndDay;

	// 输出
	public static final String TEMP = "month_and_day";
	public static final String DATA = "day_profile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontUtil.applyFont((ViewGroup) getWindow().getDecorView(),
				this, "fonts/Kelson Sans Regular.ttf");
		// initData must run first because initView reads mSpecialDayBeans and initMonthAndDay
		// reads mMonth and mDay, which it guarantees are non-null.
		initData();
		initView();
		initMonthAndDay();
		initParentView();
	}

	private void initMonthAndDay() {
		mMonth1 = (CheckBox) mainView.findViewById(R.id.jan);
		mMonth2 = (CheckBox) mainView.findViewById(R.id.feb);
		mMonth3 = (CheckBox) mainView.findViewById(R.id.mar);
		mMonth4 = (CheckBox) mainView.findViewById(R.id.apr);
		mMonth5 = (CheckBox) mainView.findViewById(R.id.may);
		mMonth6 = (CheckBox) mainView.findViewById(R.id.jun);
		mMonth7 = (CheckBox) mainView.findViewById(R.id.jul);
		mMonth8 = (CheckBox) mainView.findViewById(R.id.aug);
		mMonth9 = (CheckBox) mainView.findViewById(R.id.sep);
		mMonth10 = (CheckBox) mainView.findViewById(R.id.oct);
		mMonth11 = (CheckBox) mainView.findViewById(R.id.nov);
		mMonth12 = (CheckBox) mainView.findViewById(R.id.dec);

		mDay1 = (CheckBox) mainView.findViewById(R.id.mon);
		mDay2 = (CheckBox) mainView.findViewById(R.id.tues);
		mDay3 = (CheckBox) mainView.findViewById(R.id.wed);
		mDay4 = (CheckBox) mainView.findViewById(R.id.thur);
		mDay5 = (CheckBox) mainView.findViewById(R.id.fri);
		mDay6 = (CheckBox) mainView.findViewById(R.id.sat);
		mDay7 = (CheckBox) mainView.findViewById(R.id.sun);

		mMonthCheckBoxs = new CheckBox[] { mMonth1, mMonth2, mMonth3, mMonth4,
				mMonth5, mMonth6, mMonth7, mMonth8, mMonth9, mMonth10,
				mMonth11, mMonth12 };
		mDayCheckBoxs = new CheckBox[] { mDay1, mDay2, mDay3, mDay4, mDay5,
				mDay6, mDay7 };

		// Restores saved selections; an incoming bean's arrays are used as they are, while fresh
		// ones hold 12 and 7 entries.
		for (int i = 0; i < mMonth.length; i++) {
			mMonthCheckBoxs[i].setChecked(mMonth[i]);
		}
		for (int i = 0; i < mDay.length; i++) {
			mDayCheckBoxs[i].setChecked(mDay[i]);
		}
	}

	private void initParentView() {
		setActionBarTitle(R.string.apply_day_profile);
		setActionBarRightButton(getString(R.string.text_next),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nothing is written back unless at least one special day exists or a
						// month and a weekday are both checked.
						if (checkData()) {
							addMonthAndDayData();
							// The same arrays that addMonthAndDayData just refreshed are stored,
							// not copies.
							mTouDayProfileBean.setMonth(mMonth);
							mTouDayProfileBean.setDay(mDay);
							mTouDayProfileBean
									.setSpecialDayBeans(mSpecialDayBeans);
							// 设置返回数据
							Intent data = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable(DATA, mTouDayProfileBean);
							bundle.putSerializable(TEMP, mAllMonthAndDay);
							data.putExtras(bundle);
							setResult(RESULT_OK, data);
							finish();
						} else {
							ToastUtil.show(getContext(),
									R.string.job_is_not_finished);
						}
					}
				});
	}

	/**
	 * Copies each checkbox state into the flags, so an unchecked box clears a true stored from the
	 * incoming bean.
	 */
	protected void addMonthAndDayData() {
		for (int i = 0; i < mMonth.length; i++) {
			mMonth[i] = mMonthCheckBoxs[i].isChecked();
		}
		for (int i = 0; i < mDay.length; i++) {
			mDay[i] = mDayCheckBoxs[i].isChecked();
		}
		// Marks every checked month × checked weekday cell; e.g. Jan and Mon checked sets
		// temps[0][0]. A cell set on an earlier visit stays true even if those boxes are now
		// unchecked.
		for (int i2 = 0; i2 < mMonth.length; i2++) {
			if (mMonthCheckBoxs[i2].isChecked()) {
				for (int j = 0; j < mDay.length; j++) {
					if (mDayCheckBoxs[j].isChecked())
						mAllMonthAndDay.getTemps()[i2][j] = true;
				}
			}
		}
	}

	/**
	 * Returns true if any special day exists, or some month and some weekday are both checked;
	 * e.g. only March checked with no weekday and no special days gives false.
	 */
	protected boolean checkData() {
		if (mSpecialDayBeans.size() != 0) {
			return true;
		} else {
			for (int i = 0; i < mMonthCheckBoxs.length; i++) {
				if (mMonthCheckBoxs[i].isChecked()) {
					for (int j = 0; j < mDayCheckBoxs.length; j++) {
						if (mDayCheckBoxs[j].isChecked()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public View setMainContainer() {
		mainView = LayoutInflater.from(this).inflate(
				R.layout.tou_apply_day_profile_layout, null);
		return mainView;
	}

	/**
	 * With no incoming bean, a new one is created and the three fields stay null until the
	 * defaults below fill them.
	 */
	private void initData() {
		Intent data = getIntent();
		mTouDayProfileBean = (TouDayProfileBean) data
				.getSerializableExtra(DATA);
		this.mAllMonthAndDay = (MonthAndDay) data.getSerializableExtra(TEMP);
		if (mTouDayProfileBean == null) {
			mTouDayProfileBean = new TouDayProfileBean();
		} else {
			mSpecialDayBeans = mTouDayProfileBean.getSpecialDayBeans();
			mMonth = mTouDayProfileBean.getMonth();
			mDay = mTouDayProfileBean.getDay();
		}
		if (mAllMonthAndDay == null) {
			mAllMonthAndDay = new MonthAndDay();
			// Boolean array elements start as null, so every cell is set to false explicitly
			// before it can be unboxed.
			mAllMonthAndDay.setTemps(new Boolean[12][7]);
			for (int i = 0; i < mAllMonthAndDay.getTemps().length; i++) {
				for (int j = 0; j < mAllMonthAndDay.getTemps()[i].length; j++) {
					mAllMonthAndDay.getTemps()[i][j] = false;
				}
			}
		}
		if (mSpecialDayBeans == null) {
			mSpecialDayBeans = new ArrayList<TouSpecialDayBean>();
		}
		if (mMonth == null) {
			// Same null-to-false fill as the grid, giving 12 month flags.
			mMonth = new Boolean[12];
			for (int i = 0; i < mMonth.length; i++) {
				mMonth[i] = false;
			}
		}
		if (mDay == null) {
			mDay = new Boolean[7];
			for (int i = 0; i < mDay.length; i++) {
				mDay[i] = false;
			}
		}
	}

	private boolean checkArgs(int month, int day, String s_name, boolean type,
			int position2) {
		// type为true时与全部条目比较，为false时跳过position2处的条目；日期或名称重复即不合法
		if (!"".equals(s_name)) {

			// && binds tighter than ||, so an entry conflicts if it has the same month and day, or
			// the same name, unless it is the entry being edited. E.g. editing position 2 without
			// changing its date is accepted because index 2 is skipped.
			for (int i = 0; i < mSpecialDayBeans.size(); i++) {
				if (month == mSpecialDayBeans.get(i).getMonth()
						&& day == mSpecialDayBeans.get(i).getDay()
						&& (type || position2 != i)
						|| s_name.equals(mSpecialDayBeans.get(i).getName())
						&& (type || position2 != i)) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;

	}

	private void initView() {
		mAddDay = (ImageView) this.mainView.findViewById(R.id.add_day);
		mAddDay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog dialog = PickerDialogs.showSpecialDayDialog(
						SetTouApplyDayProfileActivity.this, null,
						new SpecialDayListener() {
							@Override
							public boolean onSpecialDay(View v, int month,
									int day, String name) {
								// In add mode type is true, so position2 is ignored and the new
								// day is compared with every existing entry.
								if (checkArgs(month, day, name, true, 0)) {
									// A visible Cancel means delete mode is on; it is left by
									// resetting every existing bean's index to 0 before the new
									// bean is added.
									if (mCancelDay.isShown()) {
										mDeleteDay.setVisibility(View.VISIBLE);
										mCancelDay.setVisibility(View.GONE);
										for (TouSpecialDayBean bean : mSpecialDayBeans) {
											bean.setIndex(0);
										}
									}
									mSpecialDayBeans
											.add(new TouSpecialDayBean(month,
													day, name));
									// The list is now non-empty, so the delete icon is shown even
									// if it was hidden at start.
									mDeleteDay.setVisibility(View.VISIBLE);
									mAdapter.notifyDataSetChanged();
									return true;
								} else {
									ToastUtil.show(getContext(),
											R.string.value_is_not_reasonable);
									return false;
								}
							}
						});
				dialog.setTitle(getString(R.string.special_day));
				dialog.show();
			}
		});

		mDeleteDay = (ImageView) this.mainView.findViewById(R.id.delete_day);
		mDeleteDay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Enters delete mode: each bean's index becomes 1 and a new adapter is attached so
				// every row is rebuilt from that flag.
				mDeleteDay.setVisibility(View.GONE);
				mCancelDay.setVisibility(View.VISIBLE);
				for (TouSpecialDayBean bean : mSpecialDayBeans) {
					bean.setIndex(1);
				}
				mAdapter = new TouSpecialDayAdapter(getContext(),
						mSpecialDayBeans);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		});
		// mSpecialDayBeans is never null after initData; the delete icon is hidden only when there
		// is nothing to delete.
		if (mSpecialDayBeans == null || mSpecialDayBeans.isEmpty()) {
			mDeleteDay.setVisibility(View.GONE);
		} else {
			mDeleteDay.setVisibility(View.VISIBLE);
		}

		// mCancelDay and mListView are assigned after the listeners above that use them, which is
		// fine because those listeners only run on click.
		mCancelDay = (TextView) this.mainView.findViewById(R.id.Cancel_day);
		mCancelDay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeleteDay.setVisibility(View.VISIBLE);
				mCancelDay.setVisibility(View.GONE);
				for (TouSpecialDayBean bean : mSpecialDayBeans) {
					bean.setIndex(0);
				}
				// Leaves delete mode by putting every index back to 0 and rebuilding the rows with
				// a new adapter.
				mAdapter = new TouSpecialDayAdapter(getContext(),
						mSpecialDayBeans);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		});

		mListView = (ListView) this.mainView.findViewById(R.id.list_view);
		mAdapter = new TouSpecialDayAdapter(getContext(), mSpecialDayBeans);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// The selected bean is passed in so the dialog is prefilled for editing.
				PickerDialogs.showSpecialDayDialog(
						SetTouApplyDayProfileActivity.this,
						mSpecialDayBeans.get(position), new SpecialDayListener() {
							@Override
							public boolean onSpecialDay(View v, int month,
									int day, String name) {
								// position is skipped in the duplicate check; a rejected edit
								// returns false with no toast, unlike a rejected add.
								if (checkArgs(month, day, name, false, position)) {
									// The bean is changed in place, so the list and the adapter's
									// rows update without replacing the entry.
									mSpecialDayBeans.get(position).setName(name);
									mSpecialDayBeans.get(position)
											.setMonth(month);
									mSpecialDayBeans.get(position).setDay(day);
									mAdapter.notifyDataSetChanged();
									return true;
								} else {
									return false;
								}
							}
						}).show();
			}
		});

		mainView.findViewById(R.id.info_iv).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String content = getString(R.string.dialog_set_tou_apply_day_profile);
						// Shows the help text in a popup anchored below and to the right of the
						// info icon.
						PopupHelper.showPopupAtLocation(getContext(), content,
								PopupPosition.DOWN_RIGHT, false, v, 0, 0, true);
					}
				});

	}

	/**
	 * Left empty; this screen does not handle responses from the base class's message path.
	 */
	@Override
	public void getMessage(ResponseBean responseBean) {
	}
}
