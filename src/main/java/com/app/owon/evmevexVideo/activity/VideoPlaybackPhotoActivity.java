package com.app.owon.evmevexVideo.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.PlaybackPhotoAdapter;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.evmevexVideo.model.PhotoItem;
import com.app.owon.widget.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import owon.sdk.entity.ResponseBean;

/**
 * The camera snapshots kept on the phone, the files of the app's pictures folder by name. The right
 * button turns select mode on and off; while a photo is chosen the delete button shows, and it
 * deletes the chosen files after a confirmation.
 */
public class VideoPlaybackPhotoActivity extends BaseActionBarActivity implements View.OnClickListener {
    /** The delete button of the screen shown last, which the adapter's row taps update. */
    private static View mDeleteBtn;
    private ListView mListView;
    private ArrayList<PhotoItem> mPhotoList;
    private boolean isSelectMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.text_video_playback_photo));
        setActionBarRightButton(getResources().getString(R.string.text_edit), this);
        mListView = (ListView) findViewById(R.id.playback_photo_list);
        mDeleteBtn = findViewById(R.id.playback_photo_delete);
        mDeleteBtn.setOnClickListener(this);
        loadPhotos();
    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.z_video_playback_photo_layout, null);
    }

    /**
     * Shows the delete button while any of the photos is chosen.
     */
    public static void showDeleteBtn(ArrayList<PhotoItem> items) {
        boolean selected = false;
        for (PhotoItem item : items) {
            selected = selected || item.isSelected();
        }
        mDeleteBtn.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Lists the folder again, nothing chosen.
     */
    private void loadPhotos() {
        mPhotoList = new ArrayList<PhotoItem>();
        File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                mPhotoList.add(new PhotoItem(file.getAbsolutePath(), file.getName()));
            }
        }
        mListView.setAdapter(new PlaybackPhotoAdapter(this, mPhotoList, isSelectMode));
        showDeleteBtn(mPhotoList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                isSelectMode = !isSelectMode;
                ((TextView) v).setText(isSelectMode ? R.string.text_cancel : R.string.text_edit);
                loadPhotos();
                break;
            case R.id.playback_photo_delete:
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage(this, getString(R.string.video_photo_delete));
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        for (PhotoItem item : mPhotoList) {
                            if (item.isSelected()) {
                                new File(item.getPath()).delete();
                            }
                        }
                        loadPhotos();
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void getMessage(ResponseBean bean) {

    }
}
