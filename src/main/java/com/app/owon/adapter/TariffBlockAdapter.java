/*
 * Binds an editable list of tariff blocks, one BlockBean per row, each row showing an order
 * number, a start power, an end power field and a rate field. Text watchers write edits straight
 * into the shared list, and an end power edit also becomes the next block's start power, so
 * neighbouring blocks stay joined. Rebinding calls setText and clears focus, so the adapter
 * records which row's field was last touched and its cursor offset, and getView gives that focus
 * and cursor back. Removing a block takes two taps: the left icon puts one block into the
 * delete-confirm state (index 2), and the right control removes that block and hands its start
 * power to the next one.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.setting.tariff.SetBlockActivity;
import com.app.owon.setting.tariff.TariffBlockView;

import java.util.List;

import owon.sdk.entity.BlockBean;

/**
 * 自定义分块列表适配器
 *
 */
public class TariffBlockAdapter extends BaseAdapter {

	/**
	 * Cast from the constructor's Context; it is used to build rows, read strings, and update
	 * deleteBtn and isDelete after a removal.
	 */
	private SetBlockActivity context;
	/**
	 * The caller's list, edited in place by the watchers and the delete handler, so the caller
	 * sees every change.
	 */
	private List<BlockBean> blocks;
	/**
	 * 当前正在编辑结束电量的控件的位置
	 */
	private int endFocusPosition = -1;
	/**
	 * Row whose rate field was last tapped, or -1; tapping either field type resets the other
	 * type's position, so at most one of the two is set.
	 */
	private int rateFocusPosition = -1;
	/**输入框光标的位置*/
	private int endCursorPosition = 0;
	/**
	 * Saved on focus loss and clamped to the text length in the watcher, so that setSelection in
	 * getView gets an offset inside the text.
	 */
	private int rateCursorPosition = 0;

	public TariffBlockAdapter(Context context, List<BlockBean> blocks) {
		this.context = (SetBlockActivity) context;
		this.blocks = blocks;
	}

	@Override
	public int getCount() {
		return blocks.size();
	}

	@Override
	public Object getItem(int position) {
		return blocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BlockBean blockBean = blocks.get(position);
		final BlockViewHolder holder;
		// 如果没复用
		if (null == convertView) {
			final BlockViewHolder holder2 = new BlockViewHolder();
			TariffBlockView tariffView = new TariffBlockView(context);
			holder2.orderText = (TextView) tariffView.findViewById(R.id.order);
			holder2.startPowerText = (TextView) tariffView.findViewById(R.id.start_power);
			holder2.rowLayout = (LinearLayout) tariffView.findViewById(R.id.ll);
			holder2.tempText = (TextView) tariffView.findViewById(R.id.temp);
			
			holder2.endPowerEdit = (EditText) tariffView.findViewById(R.id.end_power);
			// The row position lives in each view's tag rather than in a captured variable,
			// because the listeners attached here stay with the view when it is recycled for
			// another row.
			holder2.endPowerEdit.setTag(position);
			holder2.tariffRateEdit = (EditText) tariffView.findViewById(R.id.tariff_rate);
			holder2.tariffRateEdit.setTag(position);
			holder2.tariffRateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus){
						EditText powerView = (EditText)v;
						rateCursorPosition = powerView.getSelectionStart();
					}
				}
			});
			// Recording the row on ACTION_UP lets getView refocus this field after
			// notifyDataSetChanged; returning false leaves normal touch handling in place.
			holder2.tariffRateEdit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						endFocusPosition = -1;
						rateFocusPosition = (Integer) v.getTag();
					}
					return false;
				}
			});
			holder2.tariffRateEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int i, int i1, int i2) {
					int position = (Integer) holder2.tariffRateEdit.getTag();
					// An empty field or a lone dot counts as 0; any other text goes to
					// Double.parseDouble, which throws NumberFormatException on text it cannot
					// parse.
					if(s.toString()==null || s.toString().equals("") || ".".equals(s.toString())){
						s = "0";
					}
					double rate = Double.parseDouble(s.toString());
					if(rateCursorPosition > holder2.tariffRateEdit.length()){
						rateCursorPosition = holder2.tariffRateEdit.length();
					}
					// Skips positions past the list end, since a tag can still hold a row index
					// after a removal shrinks the list.
					if(position < blocks.size()){
						blocks.get(position).setTariffRate(rate);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}
				@Override
				public void afterTextChanged(Editable editable) {
				}
			});
			// 电量控件获取焦点的位置
			holder2.endPowerEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus){
						EditText powerView = (EditText) v;
						endCursorPosition = powerView.getSelectionStart();
					}
					System.out.println("setbolock-->" + hasFocus + " position-->" + endCursorPosition + " tag-->" + v.getTag());
				}
			});
			holder2.endPowerEdit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						rateFocusPosition = -1;
						endFocusPosition = (Integer) v.getTag();
					}
					return false;
				}
			});
			holder2.endPowerEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int position = (Integer) holder2.endPowerEdit.getTag();
					// Only the row the user last touched writes back, so the setText calls that
					// getView makes on other rows leave the data unchanged.
					if (position == endFocusPosition) {
						int power = 0;
						if(s.toString()==null || s.toString().equals("") || ".".equals(s.toString())){
							s = "0";
							power = Integer.parseInt(s.toString());
						}
						else{
							power = Integer.parseInt(s.toString());
						}
						if(endCursorPosition > holder2.endPowerEdit.length()){
							endCursorPosition = holder2.endPowerEdit.length();
						}
						// Also moves the next block's start, so block 0 ending at 150 makes block
						// 1 start at 150. The last block's end row is hidden, so these edits come
						// from rows that have a following block.
						blocks.get(position).setEndPower(power);
						blocks.get(position + 1).setStartPower(power);
						if(holder2.endPowerEdit.length() ==count){
						}
						System.out.println("textchange-->" + s.toString() + " start-->" + start + " befor-->" + before + " count-->" + count);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}
				@Override
				public void afterTextChanged(Editable editable) {
				}
			});
			holder2.deleteLeftView = (ImageView) tariffView.findViewById(R.id.delete_left);
			holder2.deleteLeftView.setTag(position);
			holder2.deleteLeftView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// 把当前选中的按钮置为未选中，再把需要设置的按钮置为已选中
					for (int i = 0; i < blocks.size(); i++) {
						if (2 == blocks.get(i).getIndex()) {
							blocks.get(i).setIndex(1);
						}
					}
					// Any block already at index 2 was set back to 1 above, so only the tapped
					// block shows the delete confirm; saved focus and cursors are reset because
					// the list is redrawn.
					blocks.get(position).setIndex(2);
					endFocusPosition = -1;
					rateFocusPosition = -1;
					endCursorPosition = 0;
					rateCursorPosition = 0;
					notifyDataSetChanged();
				}
			});
			holder2.deleteRightView = (FrameLayout) tariffView.findViewById(R.id.delete_right);
			holder2.deleteRightView.setTag(position);
			holder2.deleteRightView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// 视觉效果上修改下一个块的开始电量和上一个块的结束电量（实际对应同一个块），再删除当前的视觉块
					int startPower = blocks.get(position).getStartPower();
					// The next block takes over the removed block's start. For example, removing
					// 100–200 from 0–100, 100–200, 200+ leaves 0–100, 100+. Removing the last
					// block leaves no next block; the one before becomes the last.
					if (position + 1 < blocks.size())
						blocks.get(position + 1).setStartPower(startPower);
					// 删除块之后原本分块的序号也应该相对减1
					for (int i = position; i < blocks.size(); i++) {
						// Orders are set before the removal, so each later block ends up one
						// lower. With orders 1, 2, 3 and position 1, index 1 gets 1 and index 2
						// gets 2; then index 1 is removed, leaving orders 1, 2.
						blocks.get(i).setOrder(i);
					}
					blocks.remove(position);
					// When two blocks remain, the activity's button label and isDelete flag are
					// switched.
					if (blocks.size() == 2) {
						context.deleteBtn.setText(R.string.text_delete);
						context.isDelete = true;
					}
					notifyDataSetChanged();
				}
			});
			tariffView.setTag(holder2);
			convertView = tariffView;
			holder = holder2;
		} else {// 如果复用
			// Recycled row: only the tags change, because the listeners already read the position
			// from them.
			holder = (BlockViewHolder) convertView.getTag();
			holder.startPowerText.setTag(position);
			holder.endPowerEdit.setTag(position);
			holder.tariffRateEdit.setTag(position);

			holder.deleteLeftView.setTag(position);
			holder.deleteRightView.setTag(position);
		}
		holder.orderText.setText(blockBean.getOrder() + "");

		// This setText fires the rate watcher, which stores the same value back for this position.
		holder.tariffRateEdit.setText(blockBean.getTariffRate() + "");
		// Indexes 0, 1 and 2 select the normal, editable and delete-confirm looks of the
		// TariffBlockView; any other value leaves the look as it was.
		switch (blockBean.getIndex()) {
			case 0:
				((TariffBlockView) convertView).showNormal();
				break;
			case 1:
				((TariffBlockView) convertView).showEditable();
				break;
			case 2:
				((TariffBlockView) convertView).showDeleteConfirm();
				break;
			default:
				break;
		}
		// 第一个块
		if (position == 0) {
			holder.rowLayout.setVisibility(View.GONE);
			holder.rowLayout.setVisibility(View.VISIBLE);
			// The first row shows the zero string resource instead of its stored start power.
			holder.startPowerText.setText(context.getString(R.string.zero_));
			holder.endPowerEdit.setText(blockBean.getEndPower() + "");
		}
		// 最后一个块：隐藏结束电量所在的行，开始电量后显示“及以上”
		else if (position == blocks.size() - 1) {
			holder.rowLayout.setVisibility(View.GONE);
			holder.startPowerText.setText(blockBean.getStartPower() + " " + context.getString(R.string.and_up));
		}
		// 其他块
		else {
			holder.rowLayout.setVisibility(View.GONE);
			holder.rowLayout.setVisibility(View.VISIBLE);
			holder.startPowerText.setText(blockBean.getStartPower() + "");
			holder.endPowerEdit.setText(blockBean.getEndPower() + "");
		}
		// Focus is cleared on every bind and requested again only on the row recorded by the touch
		// listeners, with the cursor put back at the saved offset.
		holder.endPowerEdit.clearFocus();
		if(endFocusPosition ==position && endFocusPosition != -1){
			holder.endPowerEdit.requestFocus();
			holder.endPowerEdit.setSelection(endCursorPosition);
			System.out.println("进来...");
		}
		holder.tariffRateEdit.clearFocus();
		if(rateFocusPosition ==position && rateFocusPosition != -1){
			holder.tariffRateEdit.requestFocus();
			holder.tariffRateEdit.setSelection(rateCursorPosition);
		}
		return convertView;
	}

	class BlockViewHolder {
		// 块序号
		TextView orderText;
		// 开始电量
		TextView startPowerText;
		/**
		 * End power; on the last block its row is hidden.
		 */
		EditText endPowerEdit;
		// 电价
		EditText tariffRateEdit;
		// 暂用
		TextView tempText;
		// 结束电量所在的行，最后一个块时隐藏
		LinearLayout rowLayout;
		// 左边删除按钮
		ImageView deleteLeftView;
		// 右边删除按钮
		FrameLayout deleteRightView;
	}

}
