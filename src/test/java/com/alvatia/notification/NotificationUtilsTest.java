/*
 * Robolectric tests of NotificationUtils. Each show posts an inbox-style notification with id 100
 * and appends the message to the "|"-joined history in MyPreferenceManager, and that history
 * supplies the inbox lines.
 */
package com.alvatia.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alvatia.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private Notification show(String message) {
        new NotificationUtils(app).showNotificationMessage("Title", message, new Intent());
        // Every show reposts under id 100, so only the latest notification is read.
        return shadowOf(manager).getNotification(100);
    }

    @Test
    public void inboxListsTheHistoryNewestFirstAndClearCancelsAll() {
        show("first");
        Notification notification = show("second");
        assertEquals("first|second", MyApplication.getInstance().getPrefManager().getNotifications());
        // The inbox lists the history newest first, and with only two lines there is no summary.
        assertArrayEquals(new CharSequence[]{"second", "first"}, notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT));

        NotificationUtils.clearNotifications();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void summaryCountsLinesPastSevenAndHistoryEmptiesPastFiveHundred() {
        for (int i = 1; i < 8; i++) {
            show("message " + i);
        }
        // After eight messages seven lines are shown and the summary counts the one left over.
        assertEquals("1 more Notifications", show("message 8").extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        // Fills the history directly through the preference manager up to 501 entries; the next
        // show goes past 500, and the test expects the whole history removed.
        for (int i = 9; i <= 501; i++) {
            MyApplication.getInstance().getPrefManager().addNotification("message " + i);
        }
        show("message 502");
        assertNull(MyApplication.getInstance().getPrefManager().getNotifications());
    }
}
