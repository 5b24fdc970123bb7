/*
 * Robolectric tests of how MessageReceiveService handles an incoming push. With is_logged_in on in
 * default shared preferences, a message is saved to the push_msg table and notified, and a SAFETY
 * PARKING message also schedules an alarm for MyBroadcastReceiver. With it off, nothing is stored,
 * notified or scheduled. Every start also installs the crash report handler.
 */
package com.alvatia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.alvatia.vamos.DBHelper;
import com.alvatia.vamos.NotificationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiveServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void push(boolean loggedIn, String message) {
        // The login state the service checks is written to default shared preferences before each
        // push; commit makes it visible at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_logged_in", loggedIn).commit();
        Intent push = new Intent().putExtra("from", "sender").putExtra("message", message);
        // startCommand runs onStartCommand with this intent, flags 0 and start id 1.
        Robolectric.buildService(MessageReceiveService.class, push).create().startCommand(0, 1);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private long storedMessages() {
        // A new helper opens the same vamos.db the service wrote, and try-with-resources closes it
        // before the next push.
        try (SQLiteDatabase db = new DBHelper(app).openDataBase()) {
            return DatabaseUtils.queryNumEntries(db, DBHelper.TABLE_PUSH_MSG);
        }
    }

    @Test
    public void loggedInPushIsStoredAndNotifiedAndTapOpensTheList() {
        push(true, "Vehicle TN01 started");
        assertEquals(1, storedMessages());
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        // Unwraps the notification's PendingIntent to the Intent it would fire, to check the tap
        // target.
        Intent tap = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationListActivity.class.getName(), tap.getComponent().getClassName());
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void loggedOutPushIsIgnored() {
        push(false, "SAFETY PARKING: vehicle TN01 is parked");
        assertEquals(0, storedMessages());
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void safetyParkingPushSetsAnAlarmForTheVehicleOneSecondOn() {
        long before = System.currentTimeMillis();
        push(true, "SAFETY PARKING: vehicle TN01 is parked");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The trigger is one second after the push, bounded by the clock before and after the call
        // because the exact moment is not known.
        assertTrue(alarm.triggerAtTime >= before + 1000 && alarm.triggerAtTime <= System.currentTimeMillis() + 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        // The expected name keeps the spaces around TN01 from the message text; ShowDialog trims
        // them later.
        assertEquals(" TN01 ", fired.getStringExtra("vehiclename"));
        push(true, "SAFETY PARKING: vehicle TN02 is parked");
        // The TN01 alarm would otherwise come first, so finding TN02 shows the new alarm replaced
        // it.
        assertEquals(" TN02 ", shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("vehiclename"));
    }

    @Test
    public void pushInstallsTheCrashReportHandler() throws Exception {
        // A logged-out push also installs the handler, so no message handling gets in the way.
        push(false, "Vehicle TN01 started");
        // Calls the default handler directly instead of crashing a thread, then reads the report
        // appended to error_report.txt in the files folder.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        String report = new String(Files.readAllBytes(new File(app.getFilesDir(), "error_report.txt").toPath()));
        assertTrue(report.contains("java.lang.IllegalStateException: boom"));
        assertTrue(report.contains("**** End of current Report ***"));
    }
}
