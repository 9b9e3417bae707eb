/*
 * Shows the gateway's scenes and lets the user recall or edit them, all through one
 * DeviceCommander whose replies reach getMessage by code. A scene query goes out on each resume
 * and each time the hidden page is shown again; the reply replaces the held scenes bean and sets a
 * fresh adapter over its parallel groupID, sceneID and groupName arrays, where one index names one
 * scene. Row taps and edit taps read those arrays by row position, so they depend on the bean that
 * built the list.
 */
package com.app.owon.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.scenes.activity.SceneSettingListActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;

import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.SceneSceneManagerQueryAllSceneInfoBean;
import owon.sdk.util.DeviceCommander;

/**
 * The my-home page: the gateway's scenes (1211), read again whenever the page is shown. A tap on a
 * scene recalls it (1210); its edit button opens SceneSettingListActivity with the scene's
 * groupID, sceneID and sceneName.
 */
public class SceneListFragment extends BaseFragment implements View.OnClickListener {
	private ListView sceneList;
	private SceneSceneManagerQueryAllSceneInfoBean scenes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.z_scenes_list_layout, null);
		FontUtil.applyFont((ViewGroup) v, getActivity(), "fonts/Kelson Sans Regular.ttf");
		v.findViewById(R.id.menu_btn).setOnClickListener(this);
		sceneList = (ListView) v.findViewById(R.id.scene_list);
		sceneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showLoading();
				// The loading dialog stays up until the 1210 reply dismisses it.
				commander.recallScene(scenes.getGroupID()[position], scenes.getSceneID()[position]);
			}
		});
		// Made after the views but before onResume sends the first query, which needs it.
		commander = new DeviceCommander(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		commander.queryScenes();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			commander.queryScenes();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn:
			((MainActivity) getActivity()).onBackMenu();
			break;
		case R.id.scene_edit:
			// The position comes from the tag SceneAdapter rewrites on every bind, not from the
			// view's place in the list.
			int position = (Integer) v.getTag();
			Intent intent = new Intent(getActivity(), SceneSettingListActivity.class);
			intent.putExtra("groupID", scenes.getGroupID()[position]);
			intent.putExtra("sceneID", scenes.getSceneID()[position]);
			// The name extra comes from the groupName array, the same array the rows show.
			intent.putExtra("sceneName", scenes.getGroupName()[position]);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void getMessage(int code, BaseBean bean) {
		super.getMessage(code, bean);
		if (bean == null || getActivity() == null) {
			return;
		}
		switch (code) {
		case 1211:
			if (bean.isResult()) {
				scenes = (SceneSceneManagerQueryAllSceneInfoBean) bean;
				// A new adapter is set instead of notifying the old one, so the list always reads
				// the bean just stored.
				sceneList.setAdapter(new SceneAdapter());
			}
			break;
		case 1210:
			dismissDialog();
			ToastUtil.show(getActivity(), bean.isResult() ? R.string.scenes_recall_success : R.string.scenes_recall_fail);
			break;
		// An endpoint list reply is saved to the local device store.
		case 1009:
			if (bean.isResult()) {
				DeviceSyncManager.getInstance().saveDevices(getActivity(), ((EPListBean) bean).getEpList());
			}
			break;
		}
	}

	private class SceneAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A reply with no sceneID array counts as zero scenes, so the list shows empty.
			return scenes.getSceneID() == null ? 0 : scenes.getSceneID().length;
		}

		@Override
		public Object getItem(int position) {
			return scenes.getGroupName()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.z_scenes_list_item, parent, false);
				convertView.findViewById(R.id.scene_edit).setOnClickListener(SceneListFragment.this);
			}
			((TextView) convertView.findViewById(R.id.scene_name)).setText(scenes.getGroupName()[position]);
			convertView.findViewById(R.id.scene_edit).setTag(position);
			return convertView;
		}
	}
}
