/*
 * An adapter for saved photos. Each row shows a decoded image, the photo name and, in select mode,
 * a checkbox drawn from the item's selected flag. Tapping the checkbox flips that flag on the
 * PhotoItem, passes the whole list to VideoPlaybackPhotoActivity.showDeleteBtn and rebinds the
 * rows. Newly inflated rows decode the image at full size, while recycled rows decode it at a
 * quarter of its width and height.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.evmevexVideo.activity.VideoPlaybackPhotoActivity;
import com.app.owon.evmevexVideo.model.PhotoItem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PlaybackPhotoAdapter extends BaseAdapter {

	/**
	 * Shared across calls: each getView overwrites it with the holder of the row currently being
	 * bound.
	 */
	public PlaybackPhotoViewHolder viewHolder = null;
	private Context context;
	/**
	 * Controls whether rows show their checkbox. A change made through setSelectMode appears only
	 * when rows are next bound.
	 */
	private boolean selectMode;
	private ArrayList<PhotoItem> items;

	public PlaybackPhotoAdapter(Context context, ArrayList<PhotoItem> items, boolean isSelectMode) {
		this.items = items;
		this.context = context;
		this.selectMode = isSelectMode;
	}

	public void setSelectMode(boolean isSelectMode) {
		this.selectMode = isSelectMode;
	}

	public void setItems(ArrayList<PhotoItem> items) {
		this.items = items;
	}

	public ArrayList<PhotoItem> getItems() {
		return this.items;
	}

	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return null == this.items ? 0 : this.items.size();
	}

	public Object getItem(int position) {
		// Returns the position rather than the PhotoItem.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder = null;

		if (null == convertView) {
			viewHolder = new PlaybackPhotoAdapter.PlaybackPhotoViewHolder();
			// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
			convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.z_video_playback_photo_list_item, null);

			viewHolder.imageView = ((ImageView) convertView.findViewById(R.id.video_playback_photo_image));
			viewHolder.nameView = ((TextView) convertView.findViewById(R.id.video_playback_photo_name));
			viewHolder.checkboxView = ((TextView) convertView.findViewById(R.id.delete_checkbox));

			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// decodeFile without options loads the whole image at full resolution, unlike the
			// recycled branch below.
			viewHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(((PhotoItem) this.items.get(position)).getPath()));

			viewHolder.nameView.setText(((PhotoItem) this.items.get(position)).getName());

			if (this.selectMode) {
				viewHolder.checkboxView.setVisibility(View.VISIBLE);
				if (((PhotoItem) this.items.get(position)).isSelected()) {
					viewHolder.checkboxView.setBackgroundResource(R.drawable.log_device_list_checkbox_select);
				} else {
					viewHolder.checkboxView.setBackgroundResource(R.drawable.log_device_list_checkbox_no_select);
				}
			} else {
				viewHolder.checkboxView.setVisibility(View.GONE);
			}

			convertView.setTag(this.viewHolder);

		} else {
			viewHolder = (PlaybackPhotoAdapter.PlaybackPhotoViewHolder) convertView.getTag();

			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// Recycled rows decode with a 100 KB scratch buffer, 2-byte RGB_565 pixels and a
			// sample size of 4, which keeps every fourth pixel in each direction. For example, a
			// 1920x1080 photo becomes 480x270, one sixteenth of the pixels.
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inTempStorage = new byte[102400];
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inSampleSize = 4;
			options.inInputShareable = true;

			String uri = ((PhotoItem) this.items.get(position)).getPath();
			FileInputStream file = null;
			// If the file is missing, the exception is printed and decodeStream receives a null
			// stream.
			try {
				file = new FileInputStream(uri);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			Bitmap bmp = BitmapFactory.decodeStream(file, null, options);

			viewHolder.imageView.setImageBitmap(bmp);

			viewHolder.nameView.setText(((PhotoItem) this.items.get(position)).getName());

			if (this.selectMode) {
				viewHolder.checkboxView.setVisibility(View.VISIBLE);
				if (((PhotoItem) this.items.get(position)).isSelected()) {
					viewHolder.checkboxView.setBackgroundResource(R.drawable.log_device_list_checkbox_select);
				} else {
					viewHolder.checkboxView.setBackgroundResource(R.drawable.log_device_list_checkbox_no_select);
				}
			} else {
				viewHolder.checkboxView.setVisibility(View.GONE);
			}
		}

		// A new listener is attached on every bind and captures this call's position, so a
		// recycled checkbox acts on the item it currently shows.
		viewHolder.checkboxView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (((PhotoItem) PlaybackPhotoAdapter.this.items.get(position)).isSelected()) {
					// toggle the selection
					((PhotoItem) PlaybackPhotoAdapter.this.items.get(position)).setSelected(false);

					viewHolder.checkboxView.setBackgroundResource(R.drawable.log_device_list_checkbox_select);
				} else {
					// toggle the selection
					((PhotoItem) PlaybackPhotoAdapter.this.items.get(position)).setSelected(true);

					viewHolder.checkboxView.setBackgroundResource(R.drawable.log_device_list_checkbox_no_select);
				}
		
				// setItems receives the same list again, so the list reference does not change.
				PlaybackPhotoAdapter.this.setItems(PlaybackPhotoAdapter.this.items);
				
				// After every toggle, the full list goes to the activity's static showDeleteBtn.
				VideoPlaybackPhotoActivity.showDeleteBtn(PlaybackPhotoAdapter.this.items);
				
				// notifyDataSetChanged rebinds the visible rows, so each checkbox is drawn again
				// from its item's selected flag.
				PlaybackPhotoAdapter.this.notifyDataSetChanged();
			}

		});
		
		return convertView;
	}
	
	/**
	 * Declared static, so a holder keeps no reference to the adapter. checkboxView is public,
	 * while the other two views are package-private.
	 */
	public static class PlaybackPhotoViewHolder {
		ImageView imageView;
		TextView nameView;
		public TextView checkboxView;
	}
	
}
