/*
 * Checks that the photo playback screen lists the images in the app's external pictures folder,
 * lets the user tick one and deletes only that file after confirmation. The snapshot helper writes
 * real PNG files before the activity is built, so the list has entries to load at setup.
 */
package com.app.owon.evmevexVideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.app.FIBERSERV.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackPhotoActivityTest {

	/**
	 * Writes a 4×4 ARGB bitmap as PNG into the pictures folder under the given name and returns
	 * the file, so the screen finds a real image.
	 */
	static File snapshot(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Test
	public void choosesPhotosAndDeletesTheChosenOnes() throws Exception {
		File first = snapshot("a.png");
		File second = snapshot("b.png");
		VideoPlaybackPhotoActivity activity = Robolectric.buildActivity(VideoPlaybackPhotoActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.playback_photo_list);
		View delete = activity.findViewById(R.id.playback_photo_delete);
		assertEquals(2, list.getAdapter().getCount());

		// The title bar's right button is clicked before any row is ticked. The delete button
		// appears only after the tick.
		activity.findViewById(R.id.right_tv).performClick();
		// a row just made, not a recycled one
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_checkbox).performClick();
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();

		// Row 0 maps to a.png here, as the file checks confirm. Once the dialog is confirmed, only
		// that file is removed and the list and the delete button follow.
		assertFalse(first.exists());
		assertTrue(second.exists());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, delete.getVisibility());
	}
}
