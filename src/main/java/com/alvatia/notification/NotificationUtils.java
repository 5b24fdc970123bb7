/*
 * Posts a single high-priority inbox-style notification that lists every stored notification text
 * and opens the supplied Intent when tapped. showNotificationMessage and showNotificationContent
 * wrap the Intent in a PendingIntent. showSmallNotification then appends the new text to the
 * pipe-separated history held by the app's preference manager, rebuilds the inbox from that
 * history, and posts it under one fixed id, so each call replaces the previous notification. On
 * Android O and later it also creates the channel the notification is posted to, and
 * clearNotifications removes every notification the app has posted.
 */
package com.alvatia.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.gpsworld.R;
import com.alvatia.app.MyApplication;

import java.util.Arrays;
import java.util.List;

public class NotificationUtils {
	private static String TAG = NotificationUtils.class.getSimpleName();

	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null, yet
	 * showNotificationContent and showSmallNotification need it for the PendingIntent, the builder
	 * and the system services.
	 */
	private Context mContext;

	public NotificationUtils() {
	}

	public NotificationUtils(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Showing notification with text only
	 * 
	 * @param title
	 *            Title of the notification
	 * @param message
	 *            message of the notification
	 * @param intent
	 *            intent if the user clicks on the notification
	 */
	public void showNotificationMessage(String title, String message, Intent intent) {
		showNotificationContent(title, message, intent);
	}

	/**
	 * Showing notification with text only
	 * 
	 * @param title
	 *            Title of the notification
	 * @param message
	 *            message of the notification
	 * @param intent
	 *            intent if the user clicks on the notification
	 */
	public void showNotificationContent(String title, String message, Intent intent) {
		// Empty or null text posts nothing and leaves the stored history unchanged.
		if (TextUtils.isEmpty(message)) {
			return;
		}

		// setFlags replaces any flags the caller set, so the launched activity is always reused
		// through CLEAR_TOP and SINGLE_TOP.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// With request code 0 and FLAG_CANCEL_CURRENT, any earlier PendingIntent for an equal
		// Intent is cancelled, so only the newest notification's extras are delivered.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

		showSmallNotification(builder, R.mipmap.ic_launcher_vivitrack, title, message, resultPendingIntent);

	}

	/**
	 * Showing the stored notifications in an inbox style notification
	 * 
	 * @param builder
	 * @param icon
	 * @param title
	 * @param message
	 * @param resultPendingIntent
	 */

	private void showSmallNotification(NotificationCompat.Builder builder, int icon, String title, String message, PendingIntent resultPendingIntent) {

		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		// The new message is stored before the history is read back, so it is always among the
		// lines shown.
		MyApplication.getInstance().getPrefManager().addNotification(message);
		String notificationArr[] = MyApplication.getInstance().getPrefManager().getNotifications().split("\\|");
		List<String> notiList = Arrays.asList(notificationArr);
		// Walks from the last array entry to the first, so the last stored entry becomes the top
		// line of the inbox.
		for (int j = notiList.size() - 1; j >= 0; j--) {
			inboxStyle.addLine(notiList.get(j));
		}
		// Example: with 10 stored entries the summary reads "3 more Notifications"; with 7 or
		// fewer no summary is set.
		if (notiList.size() > 7) {
			inboxStyle.setSummaryText(String.valueOf(notiList.size() - 7) + " more Notifications");
		}
		try {
			Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// The channel id here must match the channel created below; the content text uses the
			// full entry count, so 4 stored entries give "4 more Notifications".
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext).setSmallIcon(icon).setTicker(title).setWhen(0).setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent).setSound(alarmSound).setStyle(inboxStyle).setPriority(NotificationCompat.PRIORITY_HIGH).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setChannelId("10001").setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon)).setContentText(notiList.size() + " more Notifications");

			NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

			// Notification channels exist only from Android O, so older versions post without
			// creating one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				int importance = NotificationManager.IMPORTANCE_HIGH;
				NotificationChannel notificationChannel = new NotificationChannel("10001", "NOTIFICATION_CHANNEL_NAME", importance);
				notificationChannel.enableLights(true);
				notificationChannel.setLightColor(Color.RED);
				notificationChannel.enableVibration(true);
				notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
				mBuilder.setChannelId("10001");

				notificationManager.createNotificationChannel(notificationChannel);
			}

			// The fixed id 100 makes every call replace the one posted notification rather than
			// add another.
			notificationManager.notify(100, mBuilder.build());


		} catch (Exception e) {
			e.printStackTrace();
		}

		// Uses the count read before posting; once more than 500 entries are stored,
		// updateNotificationsNull is called after the notification has been shown.
		if (notiList.size() > 500) {
			MyApplication.getInstance().getPrefManager().updateNotificationsNull();
		}
	}

	/**
	 * Static, so it uses the application instance as its context instead of mContext; it cancels
	 * every notification the app has posted, including id 100.
	 */
	public static void clearNotifications() {
		NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

}
