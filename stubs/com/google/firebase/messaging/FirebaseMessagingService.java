/*
 * Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging, a Google service
 * that cannot be reached here): the app's subclass is handed each message Firebase delivers.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
