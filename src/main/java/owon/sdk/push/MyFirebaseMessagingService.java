/*
 * Receives Firebase Cloud Messaging messages and posts a local notification for any message that
 * carries a notification payload; data payloads are only logged. Tapping the notification opens
 * MainActivity. The body is shown both as the collapsed text and as a two-line inbox view split at
 * its first newline.
 */
package owon.sdk.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	private int messageCode = 115;

	public MyFirebaseMessagingService() {
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

		// Data-only messages are logged and go no further; they never reach the notification code.
		if (remoteMessage.getData().size() > 0) {
			Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
		}

		// Only the notification body is used; its title and other fields are ignored.
		if (remoteMessage.getNotification() != null) {
			showFcmNotification(remoteMessage.getNotification().getBody());
		}

	}

	private  void showFcmNotification(String message){
		Intent intent =  new Intent(MyFirebaseMessagingService.this, MainActivity.class);
		intent.putExtra("content",message);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_ONE_SHOT. The tapped intent carries the body under "content"
		// and clears any activities above MainActivity.
		PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		String content =  message;
		// Without a newline, the first line is the whole body and the second is empty. With one,
		// "A\nB\nC" gives "A" and "B\nC".
		int newline = content.indexOf("\n");
		String substring1 =   newline < 0 ? content : content.substring(0,newline);
		String substring2 =   newline < 0 ? "" : content.substring(newline+1,content.length());
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.addLine(substring1).addLine(substring2);
		NotificationCompat.Builder mb = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(message)
				.setStyle(inboxStyle)
				.setAutoCancel(true)
				.setSound(uri)
				.setTicker(message)
				.setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setOngoing(false)
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 means each new message replaces the previous notification, including one posted by
		// OwonPushService, which uses the same id.
		notificationManager.notify(0 , mb.build());
	}
}
