/*
 * Robolectric tests of MyBroadcastReceiver, the target of the safety alarm. With a vehiclename
 * extra it plays the warning sound, starts ShowDialog with that name and shows a toast. Without
 * the extra it starts nothing and shows no toast.
 */
package com.alvatia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alvatia.vamos.ShowDialog;
import com.gpsworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmPlaysTheWarningOpensTheDialogAndToasts() {
        // The player can only prepare the raw warning resource URI once media info is registered
        // for it: a 500 ms length with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.gpsworld/" + R.raw.warning),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        MyBroadcastReceiver receiver = new MyBroadcastReceiver();
        receiver.onReceive(app, new Intent().putExtra("vehiclename", "TN01"));
        assertTrue(receiver.mediaPlayer.isPlaying());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowDialog.class.getName(), started.getComponent().getClassName());
        // The name moves from the vehiclename extra to the vehicle extra that ShowDialog reads.
        assertEquals("TN01", started.getStringExtra("vehicle"));
        assertEquals("Safe Alarm on....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmWithoutVehicleDoesNothing() {
        new MyBroadcastReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
