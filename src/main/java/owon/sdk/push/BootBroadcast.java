/*
 * Runs when the device finishes booting. It reads the saved push server address, port and device
 * MAC from the "owon_info" settings and starts OwonPushService with them as extras. MainActivity
 * goes in the "class" extra, which the service needs before it will post any notification.
 */
package owon.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.owon.MainActivity;

import owon.sdk.util.SettingsStore;

public class BootBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			SettingsStore setStore = new SettingsStore(context, "owon_info");
			Intent service = new Intent(context, OwonPushService.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("ip", setStore.getPushServer());
			mBundle.putString("mac", setStore.getMac());
			mBundle.putInt("port", setStore.getPushPort());
			mBundle.putSerializable("class", MainActivity.class);
			service.putExtras(mBundle);
			context.startService(service);

		}
	}
}
