/*
 * Drives the app end to end under Robolectric and prints what a user would see. It can fake a
 * login from system properties, opens the launcher activity and prints its texts, runs the
 * registration service that activity queued and prints the saved push token. Given a push text, it
 * delivers it to MessageReceiveService, prints the posted notifications, fires any alarm that was
 * scheduled and opens the activity the alarm starts.
 */
package com.alvatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatia.services.MessageReceiveService;
import com.alvatia.services.RegistrationService;
import com.alvatia.utils.Constant;
import com.gpsworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app on Robolectric, its host here; not a test, and left out of the test run:
 * mvn -q test -Dtest=AppLauncher [-Duser=u1 -Dpassword=p1] [-Dpush="SAFETY PARKING: vehicle TN01 is parked"]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws ClassNotFoundException {
        String user = System.getProperty("user");
        if (user != null) {
            // as the app's login, which this part lacks, would
            Constant.SELECTED_EMP_ID = user;
            Constant.SELECTED_EMP_PWD = System.getProperty("password");
            Constant.is_logged_in = true;
            // The flag goes into default shared preferences too, because that is where the message
            // service's login check is set in its tests.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_logged_in", true).commit();
        }
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launcher's onCreate only queues the RegistrationService start, so the queued intent
        // is taken and handled here by hand.
        Robolectric.buildIntentService(RegistrationService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        System.out.println("push token: " + PreferenceManager.getDefaultSharedPreferences(app).getString("gcmToken", null));

        String push = System.getProperty("push");
        if (push == null) {
            return;
        }
        // Gives the raw warning sound a 1000 ms length with no preparation delay, so the alarm's
        // media player can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.gpsworld/" + R.raw.warning),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // from and message are the extras the service reads; startCommand uses flags 0 and start
        // id 1.
        Robolectric.buildService(MessageReceiveService.class, new Intent().putExtra("from", "gcm").putExtra("message", push))
                .create().startCommand(0, 1);
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        System.out.println("notifications posted: " + notifications.size());
        for (Notification notification : notifications) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " "
                    + Arrays.toString(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm == null) {
            return;
        }
        // Moves the main looper clock forward to the alarm's trigger time before firing, so
        // anything posted for earlier runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(alarm.getTriggerAtMs() - System.currentTimeMillis()));
        alarms.fireAlarm(alarm);
        // Runs what the receiver posted, including its toast.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // The fired alarm starts ShowDialog, which prints the alarm text.
        launch(shadowOf(app).getNextStartedActivity());
    }

    private static void launch(Intent intent) throws ClassNotFoundException {
        // The class is resolved by name from the intent's component, so only explicit intents to
        // Activity subclasses work; a null component throws.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("screen " + screen.getSimpleName() + ":");
        texts(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk that prints each TextView holding text; empty TextViews and other leaf
     * views print nothing.
     */
    private static void texts(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
