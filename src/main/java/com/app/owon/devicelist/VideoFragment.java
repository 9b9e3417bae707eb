package com.app.owon.devicelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.adapter.DeviceListAdapter;
import com.app.owon.base.BaseFragment;
import com.app.owon.evmevexVideo.activity.VideoPlaybackPhotoActivity;
import com.app.owon.evmevexVideo.activity.VideoScheduleListActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.wholeallyVideo.activity.VideoPlaybackVideoActivity;
import com.app.owon.wholeallyVideo.db.DeviceDatabase;
import com.app.owon.wholeallyVideo.model.DeviceRecord;
import com.evmevex.qysdk.QYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The video page (left menu page 6): the enabled cameras of the camera store by name. A tap on a
 * camera offers its playback and its recording schedule, both opened with its channel ("channelID",
 * base channel + offset); the photo button opens the snapshots. The page makes the camera session
 * (AppConfig.qySession) that the camera screens use.
 */
public class VideoFragment extends BaseFragment implements View.OnClickListener {
	/** The cameras listed, row by row. */
	private List<DeviceRecord> cameras;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.z_video_layout, null);
		FontUtil.applyFont((ViewGroup) rootView, getActivity(), "fonts/Kelson Sans Regular.ttf");
		if (AppConfig.qySession == null) {
			AppConfig.qySession = QYSDK.CreateSession(getActivity().getApplicationContext());
		}
		rootView.findViewById(R.id.menu_btn).setOnClickListener(this);
		rootView.findViewById(R.id.video_photo_btn).setOnClickListener(this);
		// An "LT" camera is named by its name and counts when enabledLt is 1, any other by its
		// alternative name and enabledSwh, as the playback screen's camera list does.
		List<String> names = new ArrayList<String>();
		cameras = new ArrayList<DeviceRecord>();
		for (DeviceRecord device : DeviceDatabase.getInstance(getActivity()).getDeviceList()) {
			String model = device.getModel();
			if (model != null && !model.contains("SWH") && model.contains("LT")) {
				if (device.getEnabledLt() == 1) {
					names.add(device.getName());
					cameras.add(device);
				}
			} else if (device.getEnabledSwh() == 1) {
				names.add(device.getAltName());
				cameras.add(device);
			}
		}
		ListView cameraList = (ListView) rootView.findViewById(R.id.video_camera_list);
		cameraList.setAdapter(new DeviceListAdapter(names, getActivity()));
		cameraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCameraScreens(cameras.get(position).getBaseChannel() + cameras.get(position).getChannelOffset());
			}
		});
		return rootView;
	}

	private void showCameraScreens(final long channel) {
		new AlertDialog.Builder(getActivity()).setItems(new String[] {
				getString(R.string.text_video_playback_video), getString(R.string.video_schedule)
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getActivity(),
						which == 0 ? VideoPlaybackVideoActivity.class : VideoScheduleListActivity.class);
				intent.putExtra("channelID", channel);
				startActivity(intent);
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn:
			((MainActivity) getActivity()).onBackMenu();
			break;
		case R.id.video_photo_btn:
			startActivity(new Intent(getActivity(), VideoPlaybackPhotoActivity.class));
			break;
		}
	}
}
