/*
 * Saves the history under one key in the private gpsworld preferences file. A read, then a write,
 * appends each message; removing the key empties the history.
 */
package com.alvatia.app;

import android.content.Context;
import android.content.SharedPreferences;

// keeps the history of push messages as one "|"-joined text
public class MyPreferenceManager {

    private static final String PREF_NAME = "gpsworld";
    private static final String KEY_NOTIFICATIONS = "notifications";
    private SharedPreferences pref;

    public MyPreferenceManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void addNotification(String notification) {
        String notifications = getNotifications();
        // Null means no history yet, so the first message is stored alone; "a" then "b" gives
        // "a|b". commit writes synchronously.
        pref.edit().putString(KEY_NOTIFICATIONS, notifications == null ? notification : notifications + "|" + notification).commit();
    }

    public String getNotifications() {
        return pref.getString(KEY_NOTIFICATIONS, null);
    }

    public void updateNotificationsNull() {
        pref.edit().remove(KEY_NOTIFICATIONS).commit();
    }
}
