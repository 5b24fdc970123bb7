/*
 * Robolectric tests of two screens. The launcher activity must list stored notifications newest
 * first and start RegistrationService. The safety dialog must name the vehicle from its intent
 * extra and finish when OK is clicked.
 */
package com.alvatia.vamos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alvatia.app.MyApplication;
import com.alvatia.services.RegistrationService;
import com.gpsworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void launcherListsStoredNotificationsNewestFirstAndRegisters() {
        // Stored before the activity is built, so the list sees both when it is set up.
        MyApplication.getInstance().getPrefManager().addNotification("first");
        MyApplication.getInstance().getPrefManager().addNotification("second");
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        assertEquals(2, activity.getListAdapter().getCount());
        // "second" was added last and appears at index 0, so the order is newest first.
        assertEquals("second", activity.getListAdapter().getItem(0));
        // Robolectric records started services rather than running them, so the intent can be
        // checked.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(RegistrationService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void safetyDialogNamesTheVehicleAndOkCloses() {
        // The padded " TN01 " must appear as "TN01" in the text, so the dialog is expected to trim
        // the extra.
        Intent intent = new Intent().putExtra("vehicle", " TN01 ");
        ShowDialog dialog = Robolectric.buildActivity(ShowDialog.class, intent).setup().get();
        assertEquals("Safety parking alarm went off for vehicle TN01",
                ((TextView) dialog.findViewById(R.id.txt_safety_alarm)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog.isFinishing());
    }
}
