/*
 * Shows the show_dialog layout, fills the safety_alarm string with the vehicle name from the
 * starting intent, and closes when OK is tapped.
 */
package com.alvatia.vamos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gpsworld.R;

// tells that the safety-parking alarm went off for the vehicle; OK closes it
public class ShowDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_dialog);
        TextView message = findViewById(R.id.txt_safety_alarm);
        // The vehicle extra is required, since trim on a missing one throws; trim drops the spaces
        // around names such as " TN01 ".
        message.setText(getString(R.string.safety_alarm, getIntent().getStringExtra("vehicle").trim()));
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
