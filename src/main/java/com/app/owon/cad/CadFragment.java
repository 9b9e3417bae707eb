package com.app.owon.cad;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.cad.compare.CompareDetailView;
import com.app.owon.cad.history.HistoryDetailView;
import com.app.owon.cad.message.MessageActivity;
import com.app.owon.cad.realtime.RealtimePanel;
import com.app.owon.cad.usage.UsageDetailView;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.socket.api.SocketApi;

import owon.sdk.command.CommandSender;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.CompareBean;
import owon.sdk.entity.HistoryBean;
import owon.sdk.entity.QueryPriceBlockBean;
import owon.sdk.entity.QueryPriceFlatBean;
import owon.sdk.entity.QueryPriceTouBean;
import owon.sdk.entity.RealtimeBean;
import owon.sdk.entity.RealtimePointBean;
import owon.sdk.entity.UsageBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

/**
 * The in-home display page (left menu page 0): the real-time dial, usage against budget, the
 * 12-month history and the five-bar compare, one at a time, and a button to the messages. It
 * builds the views and hands them the gateway's replies that commander posts.
 */
public class CadFragment extends BaseFragment implements View.OnClickListener {
	private RealtimePanel realtimePanel;
	private UsageDetailView usageView;
	private HistoryDetailView historyView;
	private CompareDetailView compareView;
	/** The view now shown in the content frame. */
	private View shownView;
	private SettingsStore preferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cad_layout, null);
		FontUtil.applyFont((ViewGroup) rootView, getActivity(), "fonts/Kelson Sans Regular.ttf");
		preferences = new SettingsStore(getActivity(), "owon_info");
		// The listener must exist before the panel sends its first queries.
		commander = new DeviceCommander(this);
		usageView = (UsageDetailView) rootView.findViewById(R.id.usage_view);
		historyView = (HistoryDetailView) rootView.findViewById(R.id.history_view);
		// The history view reads its bean's max on every draw.
		historyView.setHistoryBean(new HistoryBean(), false);
		compareView = (CompareDetailView) rootView.findViewById(R.id.compare_view);
		// The panel starts its queries when built; it is shown first.
		realtimePanel = new RealtimePanel(getActivity(), new SocketApi());
		((FrameLayout) rootView.findViewById(R.id.cad_content)).addView(realtimePanel);
		shownView = realtimePanel;
		rootView.findViewById(R.id.menu_btn).setOnClickListener(this);
		rootView.findViewById(R.id.cad_message_btn).setOnClickListener(this);
		rootView.findViewById(R.id.cad_realtime_tab).setOnClickListener(this);
		rootView.findViewById(R.id.cad_usage_tab).setOnClickListener(this);
		rootView.findViewById(R.id.cad_history_tab).setOnClickListener(this);
		rootView.findViewById(R.id.cad_compare_tab).setOnClickListener(this);
		return rootView;
	}

	/**
	 * Hiding the panel stops its 5 s polling and showing it again restarts it.
	 */
	private void show(View view) {
		shownView.setVisibility(View.GONE);
		shownView = view;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn:
			((MainActivity) getActivity()).onBackMenu();
			break;
		case R.id.cad_message_btn:
			startActivity(new Intent(getActivity(), MessageActivity.class));
			break;
		case R.id.cad_realtime_tab:
			show(realtimePanel);
			break;
		case R.id.cad_usage_tab:
			show(usageView);
			Time now = new Time();
			now.setToNow();
			CommandSender.getInstance().sendCommand1046(now);
			break;
		case R.id.cad_history_tab:
			show(historyView);
			CommandSender.getInstance().sendCommand1051(0);
			break;
		case R.id.cad_compare_tab:
			show(compareView);
			CommandSender.getInstance().sendCommand1052();
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (shownView == realtimePanel)
			realtimePanel.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		// Stops the panel's polling and the replies with the page.
		realtimePanel.setVisibility(View.GONE);
		commander.release();
		super.onDestroyView();
	}

	@Override
	public void getMessage(int tag, BaseBean bean) {
		super.getMessage(tag, bean);
		// a reply queued before the page went away finds no activity
		if (bean == null || getActivity() == null)
			return;
		if (!bean.isResult()) {
			// only a failed price query comes back as 1030
			if (tag == 1030)
				ToastUtil.show(getActivity(), bean.getDescription());
			return;
		}
		switch (tag) {
		case 1026:
			realtimePanel.setInstaneousData((RealtimeBean) bean);
			break;
		case 1029:
			realtimePanel.setPoints((RealtimePointBean) bean);
			break;
		// The panel binds its price views by the stored price type, so the type is stored first.
		case 1031:
			preferences.setPriceType(0);
			realtimePanel.updatePrices((QueryPriceFlatBean) bean, null, null);
			break;
		case 1032:
			preferences.setPriceType(1);
			realtimePanel.updatePrices(null, (QueryPriceBlockBean) bean, null);
			break;
		case 1033:
			preferences.setPriceType(2);
			realtimePanel.updatePrices(null, null, (QueryPriceTouBean) bean);
			break;
		case 1046:
			usageView.setmUsageBean((UsageBean) bean);
			usageView.animateLevels();
			break;
		case 1051:
			historyView.setHistoryBean((HistoryBean) bean, true);
			break;
		// the compare replies (1052 to 1054) all come back as 1052
		case 1052:
			compareView.setCompareBean((CompareBean) bean);
			compareView.startAnimation();
			break;
		}
	}
}
