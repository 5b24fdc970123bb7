/*
 * Builds its list from the "|"-joined history kept by MyPreferenceManager and starts
 * RegistrationService each time the activity is created.
 */
package com.alvatia.vamos;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.alvatia.app.MyApplication;
import com.alvatia.services.RegistrationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// the launcher: lists the stored push messages, newest first, and registers for push
public class NotificationListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> notifications = new ArrayList<String>();
        String stored = MyApplication.getInstance().getPrefManager().getNotifications();
        // With no history the list stays empty instead of holding a null entry.
        if (stored != null) {
            // The pipe is escaped because split takes a regular expression; "a|b|c" gives [a, b,
            // c], and reversing turns it into [c, b, a].
            Collections.addAll(notifications, stored.split("\\|"));
            Collections.reverse(notifications);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, notifications));
        startService(new Intent(this, RegistrationService.class));
    }
}
