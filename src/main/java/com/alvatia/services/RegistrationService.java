/*
 * Obtains a GCM registration token, subscribes it to the topics in TOPICS and stores it in the
 * default shared preferences. When a user is logged in, it also sends the token to the server
 * along with the user's credentials. A failed token fetch retries registerGcm through saveGcmToken
 * while the shared Constant.gcm_count stays under 6. A failed upload retries sendGcmData while
 * sendCount stays under 6, and the service stops itself after each save attempt.
 */
package com.alvatia.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.gpsworld.R;
import com.alvatia.utils.ConnectionDetector;
import com.alvatia.utils.Constant;
import com.alvatia.utils.HttpConfig;
import com.alvatia.vamos.Const;

import java.net.URLEncoder;

public class RegistrationService extends IntentService {

    private static final String TAG = "GCM";

    String mGcmToken;
    ConnectionDetector connectionDetector;
    /**
     * Counts upload attempts for this instance and is never reset, so the limit of 6 covers every
     * sendGcmData call it makes.
     */
    int sendCount;
    public RegistrationService() {
        super(TAG);
    }

    private static final String[] TOPICS = { "global" };

    @Override
    protected void onHandleIntent(Intent intent) {
         // Created before registerGcm runs because sendGcmData uses it to check connectivity.
         connectionDetector = new ConnectionDetector(getApplicationContext());
        registerGcm();

    }

    public void registerGcm() {

        try {
            // Locks on the TAG string constant so that token fetches from this class run one at a
            // time.
            synchronized (TAG) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String token = instanceID.getToken(getApplicationContext().getResources().getString(R.string.gcm_sender_id), "GCM", null);

                Log.d(TAG, "onHandleIntent() token = " + token);
                Log.d("tokenservice", "" + token);

                for (String topic : TOPICS) {
                    GcmPubSub pubSub = GcmPubSub.getInstance(this);
                    // Each topic is subscribed under the "/topics/" prefix, which here gives
                    // "/topics/global".
                    pubSub.subscribe(token, "/topics/" + topic, null);
                }
                saveGcmToken(getApplicationContext(), token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveGcmToken(Context c, String token) {
        try {
            // The count is global and grows on every save attempt, whether or not the token is
            // valid.
            Constant.gcm_count = Constant.gcm_count + 1;
            // A null, empty or "SERVICE_NOT_AVAILABLE" token counts as a failed fetch.
            if (token != null && token.length() > 0 && !token.equalsIgnoreCase("SERVICE_NOT_AVAILABLE")) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
                editor.putString("gcmToken", token);
                editor.commit();
                if (Constant.is_logged_in) {
                    sendGcmData(token);
                }
            } else {
                // Example: starting from 0, the count reaches 1 through 5 and retries each time;
                // at 6 it gives up and stops the service.
                if (Constant.gcm_count < 6) {
                    registerGcm();
                } else {
                    Intent intent = new Intent(RegistrationService.this, RegistrationService.class);
                    stopService(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after every path, including after a nested retry has returned, so the service
            // is always asked to stop.
            Intent intent = new Intent(RegistrationService.this, RegistrationService.class);
            stopService(intent);
        }
    }

    public String sendGcmData(String token) {

        mGcmToken = token;
        String response = "";
        try {
            // send gcm token to server
            if (connectionDetector.isConnectingToInternet()) {

                // The user id, password and token are URL-encoded, while the notify status is
                // appended as is.
                response = new HttpConfig().httpGet(Const.API_URL+"mobile/pushGcm?" + "userId=" + URLEncoder.encode(Constant.SELECTED_EMP_ID, "UTF-8") + "&password=" + URLEncoder.encode(Constant.SELECTED_EMP_PWD, "UTF-8") + "&gcmId=" + URLEncoder.encode(mGcmToken, "UTF-8") + "&notifyEnable=" + Constant.SELECTED_EMP_NOTI_ENABLE_STATUS + "&type=android");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            // Any reply other than "Success" (case ignored) triggers an immediate recursive retry
            // until sendCount reaches 6; this includes the empty reply left when offline.
            if (!response.equalsIgnoreCase("Success") && ++sendCount < 6) {
                sendGcmData(mGcmToken);
            }
        } else if (++sendCount < 6) {
            sendGcmData(mGcmToken);
        }
        // Returns this call's own response, not the result of any retry it made.
        return response;
    }
}
