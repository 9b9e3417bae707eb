package com.app.owon.setting.tariff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.TariffBlockAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;

import java.util.ArrayList;

import owon.sdk.command.CommandSender;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BlockBean;
import owon.sdk.entity.BlockReturnBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;

/**
 * 阶梯电价: the block tariff, loaded with 1062 and saved with 1063. Blocks follow each other: the
 * first starts at 0, each one starts where the one before ends, and the last has no end. The
 * rows (TariffBlockAdapter) edit the end power and rate in place and delete blocks down to two.
 */
public class SetBlockActivity extends BaseActionBarActivity {
	/**
	 * True is normal mode; false means every row shows its delete button (bean index 1).
	 * TariffBlockAdapter sets it back when two blocks are left.
	 */
	public boolean isDelete = true;
	public TextView deleteBtn;
	private ListView mListView;
	private TariffBlockAdapter mAdapter;
	private ArrayList<BlockBean> mBlocks = new ArrayList<BlockBean>();

	@Override
	public View setMainContainer() {
		View mainView = LayoutInflater.from(this).inflate(R.layout.set_block_layout, null);
		mListView = (ListView) mainView.findViewById(R.id.list_view);
		return mainView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
		mowonsdkutil = new DeviceCommander(this);
		setActionBarTitle(getString(R.string.block_setting));

		View rightView = LayoutInflater.from(this).inflate(R.layout.base_action_bar_edit_btn, null);
		deleteBtn = (TextView) rightView.findViewById(R.id.delete_btn);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete mode needs more than two blocks; leaving it puts every row back.
				isDelete = !isDelete || mBlocks.size() <= 2;
				deleteBtn.setText(isDelete ? R.string.text_delete : R.string.text_cancel);
				for (BlockBean block : mBlocks) {
					block.setIndex(isDelete ? 0 : 1);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		rightView.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDelete) {
					ToastUtil.show(getContext(), R.string.job_is_not_finished);
				} else if (checkData()) {
					showMyDialog(R.string.saving);
					mowonsdkutil.setBlockPrices(toRows());
				} else {
					ToastUtil.show(getContext(), R.string.value_is_not_reasonable);
				}
			}
		});
		setActionBarRightView(rightView);

		View plus = LayoutInflater.from(this).inflate(R.layout.plus_layout, null);
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addBlock();
			}
		});
		mListView.addFooterView(plus);
		mAdapter = new TariffBlockAdapter(this, mBlocks);
		mListView.setAdapter(mAdapter);

		showMyDialog(R.string.loading);
		CommandSender.getInstance().sendCommand1062();
	}

	/**
	 * A new last block, starting where the last one now ends; the last one gets an end equal to
	 * its start, to be edited.
	 */
	private void addBlock() {
		for (BlockBean block : mBlocks) {
			block.setIndex(0);
		}
		isDelete = true;
		deleteBtn.setText(R.string.text_delete);
		BlockBean last = mBlocks.get(mBlocks.size() - 1);
		last.setEndPower(last.getStartPower());
		BlockBean block = new BlockBean();
		block.setOrder(mBlocks.size() + 1);
		block.setStartPower(last.getStartPower());
		mBlocks.add(block);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Every block but the last must end above its start.
	 */
	private boolean checkData() {
		for (int i = 0; i < mBlocks.size() - 1; i++) {
			if (mBlocks.get(i).getEndPower() <= mBlocks.get(i).getStartPower()) {
				return false;
			}
		}
		return true;
	}

	/** One row a block: {start kWh, end kWh, rate}. */
	private double[][] toRows() {
		double[][] rows = new double[mBlocks.size()][];
		for (int i = 0; i < mBlocks.size(); i++) {
			BlockBean block = mBlocks.get(i);
			rows[i] = new double[] {block.getStartPower(), block.getEndPower(), block.getTariffRate()};
		}
		return rows;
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
			case 1062:
				disMissMyDialog();
				double[][] rows = ((BlockReturnBean) obj).getBlocks();
				mBlocks.clear();
				// A tariff without blocks starts with two, both from 0.
				int count = rows == null || rows.length < 2 ? 2 : rows.length;
				for (int i = 0; i < count; i++) {
					BlockBean block = new BlockBean();
					block.setOrder(i + 1);
					if (rows != null && count == rows.length) {
						block.setStartPower((int) rows[i][0]);
						block.setEndPower((int) rows[i][1]);
						block.setTariffRate(rows[i][2]);
					}
					mBlocks.add(block);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case 1063:
				disMissMyDialog();
				ToastUtil.show(getContext(), obj.isResult() ? R.string.save_success : R.string.save_fail);
				break;
		}
	}
}
