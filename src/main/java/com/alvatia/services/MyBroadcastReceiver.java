/*
 * Sounds the safety-parking alarm scheduled by MessageReceiveService: when the broadcast carries a
 * vehicle name it plays the warning sound, opens ShowDialog for that vehicle and shows a toast.
 */
package com.alvatia.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.gpsworld.R;
import com.alvatia.vamos.ShowDialog;

public class MyBroadcastReceiver extends BroadcastReceiver {
    String vehiclename;
    MediaPlayer mediaPlayer;
    @Override
    public void onReceive(Context context, Intent intent) {

      vehiclename=intent.getStringExtra("vehiclename");
        // Broadcasts without the "vehiclename" extra do nothing.
        if (vehiclename != null){

            mediaPlayer= MediaPlayer.create(context,R.raw.warning);
            // Frees the player once the sound has finished playing.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();

            Intent dialogIntent = new Intent(context.getApplicationContext(), ShowDialog.class);
            // NEW_TASK is required to start an activity from a receiver's non-activity context.
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra("vehicle", vehiclename);
            context.startActivity(dialogIntent);

            Toast.makeText(context, "Safe Alarm on....", Toast.LENGTH_LONG).show();

        }

    }
}
