/*
 * Handles incoming GCM push messages, but only for a logged-in user. Each message text is saved
 * through DaoHandler and shown as a notification that opens NotificationListActivity. When the
 * text starts with the safety-parking prefix, the vehicle name is cut from it and a broadcast to
 * MyBroadcastReceiver is scheduled one second later. The fields hold the latest message's pieces
 * between the steps of one onMessageReceived call.
 */
package com.alvatia.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.gpsworld.R;
import com.alvatia.notification.NotificationUtils;
import com.alvatia.utils.DaoHandler;
import com.alvatia.utils.UnCaughtException;
import com.alvatia.vamos.DBHelper;
import com.alvatia.vamos.NotificationListActivity;

public class MessageReceiveService extends GcmListenerService {

	private static final String TAG = "GCM";
	String parkingdata, safetymessage, message;
	DBHelper dbhelper;
	/**
	 * Exactly 15 characters long, matching the 15-character prefix cut in onMessageReceived.
	 */
	String safemsg = "SAFETY PARKING:";
	private NotificationUtils notificationUtils;
	SharedPreferences sp;

	public MessageReceiveService() {
		super();
	}

	/**
	 * Called when message is received.
	 *
	 * @param from SenderID of the sender.
	 * @param data Data bundle containing message data as key/value pairs.
	 *             For Set of keys use data.keySet().
	 */

	@Override
	public void onMessageReceived(String from, Bundle data) {

		// Replaces the process-wide default uncaught-exception handler with UnCaughtException on
		// every message.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getApplicationContext()));

		message = data.getString("message");
		Log.d(TAG, "onMessageReceived() called with: from = [" + from + "], data = [" + data + "]");
		sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Log.d("message", "" + data.getString("message"));

		// Messages shorter than 15 characters are compared whole and so can never equal safemsg.
		parkingdata = message.length() >= 15 ? message.substring(0, 15) : message;
		Log.d("parkingdata", "" + parkingdata);

		// Nothing is stored, scheduled or shown unless the saved "is_logged_in" flag is true.
		if (sp.getBoolean("is_logged_in", false)) {

			try {
				// A failure while storing the message is only printed, and the notification is
				// still shown.
				new DaoHandler(getApplicationContext(), true).insertPushMsg(message);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (parkingdata.equals(safemsg)) {
				safetymessage = data.getString("message");
				Log.d("safetymessage", "" + safetymessage);

				// Example: "SAFETY PARKING: vehicle AB12 is parked" splits on "vehicle" into
				// "SAFETY PARKING: " and " AB12 is parked", then the second part splits on "is",
				// so vehiclename is " AB12 " with its spaces kept.
				String vehiclemessage[] = message.split("vehicle");
				String vehicle[] = vehiclemessage[1].split("is");
				String vehiclename = vehicle[0];
				Intent intent = new Intent(getApplicationContext(), MyBroadcastReceiver.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("vehiclename", vehiclename);
				// The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a
				// newer safety message replaces the pending alarm and its vehicle name.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


				// RTC_WAKEUP fires one second after now even if the device is asleep.
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000), pendingIntent);

			} else {
				Log.d("safetymessage", "failure");
			}


			// Receive message
			Intent pushNotification = new Intent(getApplicationContext(), NotificationListActivity.class);
			pushNotification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, pushNotification, PendingIntent.FLAG_ONE_SHOT);

			// pushNotification is the Intent that reaches NotificationUtils, where its flags are
			// rewritten.
			showNotificationMessage(getApplicationContext(), getApplicationContext().getResources().getString(R.string.app_name), message, pushNotification);

		}
	}

	/**
	 * Creates and opens the database through DBHelper; any failure is only printed.
	 */
	void dbSetup(Context c) {
		dbhelper = new DBHelper(c);
		try {
			dbhelper.createDataBase();
			dbhelper.openDataBase();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Receives callback
	 */
	public interface receiver {
		/**
		 * Single callback method taking no arguments and returning nothing.
		 */
		void call();
	}

	/**
	 * Showing notification with text only
	 */
	private void showNotificationMessage(Context context, String title, String message, Intent intent) {
		notificationUtils = new NotificationUtils(context);
		// setFlags replaces the CLEAR_TOP flag added earlier, and
		// NotificationUtils.showNotificationContent replaces these again with CLEAR_TOP and
		// SINGLE_TOP before building the PendingIntent.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		notificationUtils.showNotificationMessage(title, message, intent);
	}


}
