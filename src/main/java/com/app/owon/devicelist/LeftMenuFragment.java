package com.app.owon.devicelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.cad.CadFragment;
import com.app.owon.setting.SettingFragment;

import owon.sdk.util.SettingsStore;

/**
 * The left menu of MainActivity. Each button shows one page in the centre frame: 0 CAD, 1 energy,
 * 2 temperature, 3 control, 4 security, 5 settings, 6 video, 7 my home.
 */
public class LeftMenuFragment extends Fragment implements View.OnClickListener {
	public BaseFragment energyFragment;
	public BaseFragment temperatureFragment;
	public BaseFragment controlFragment;
	public BaseFragment securityFragment;
	public BaseFragment videoFragment;
	public BaseFragment myHomeFragment;

	/** The pages made so far; a page is added to the centre frame when it is made. */
	private Fragment[] pages = new Fragment[8];
	private int select = -1;
	private boolean toggleMenu = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_left, null);
		view.findViewById(R.id.cad_btn).setOnClickListener(this);
		view.findViewById(R.id.energy_btn).setOnClickListener(this);
		view.findViewById(R.id.temperture_btn).setOnClickListener(this);
		view.findViewById(R.id.control_btn).setOnClickListener(this);
		view.findViewById(R.id.security_btn).setOnClickListener(this);
		view.findViewById(R.id.setting_btn).setOnClickListener(this);
		view.findViewById(R.id.video_btn).setOnClickListener(this);
		view.findViewById(R.id.myhome_btn).setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// MainActivity chooses the first page in its onCreate, before this menu is attached.
		if (select >= 0) {
			showFragment(select);
		}
	}

	/**
	 * Shows page index and remembers it as the chosen page. The other pages are hidden, not
	 * removed, so each keeps its state. Before the menu is attached only the index is kept.
	 */
	public void showFragment(int index) {
		select = index;
		if (getActivity() == null) {
			return;
		}
		new SettingsStore(getActivity(), "owon_info").setFragmentSelect(index);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager()
				.beginTransaction();
		for (int i = 0; i < pages.length; i++) {
			if (i != index && pages[i] != null) {
				transaction.hide(pages[i]);
			}
		}
		if (pages[index] == null) {
			pages[index] = createPage(index);
			transaction.add(R.id.center_frame, pages[index]);
		} else {
			transaction.show(pages[index]);
		}
		transaction.commit();
	}

	/**
	 * Makes page index: 1 DeviceListFragment as energyFragment, 2 DeviceListFragment3,
	 * 3 DeviceListFragment2, 4 SecurityFragment, 7 SceneListFragment (the scenes), 0 CAD,
	 * 5 settings, 6 video.
	 */
	private Fragment createPage(int index) {
		switch (index) {
		case 0:
			return new CadFragment();
		case 1:
			return energyFragment = new DeviceListFragment();
		case 2:
			return temperatureFragment = new DeviceListFragment3();
		case 3:
			return controlFragment = new DeviceListFragment2();
		case 4:
			return securityFragment = new SecurityFragment();
		case 5:
			return new SettingFragment();
		case 6:
			return videoFragment = new VideoFragment();
		case 7:
			return myHomeFragment = new SceneListFragment();
		}
		return new Fragment();
	}

	/**
	 * A click closes the menu afterwards, unless MainActivity called setToggleMenu(false) for the
	 * click it makes itself.
	 */
	public void setToggleMenu(boolean toggle) {
		toggleMenu = toggle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cad_btn:
			showFragment(0);
			break;
		case R.id.energy_btn:
			showFragment(1);
			break;
		case R.id.temperture_btn:
			showFragment(2);
			break;
		case R.id.control_btn:
			showFragment(3);
			break;
		case R.id.security_btn:
			showFragment(4);
			break;
		case R.id.setting_btn:
			showFragment(5);
			break;
		case R.id.video_btn:
			showFragment(6);
			break;
		case R.id.myhome_btn:
			showFragment(7);
			break;
		}
		if (toggleMenu) {
			((MainActivity) getActivity()).onBackMenu();
		}
		toggleMenu = true;
	}
}
