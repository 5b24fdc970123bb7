/*
 * Robolectric tests of RegistrationService, which gets a push token, subscribes it to the global
 * topic and saves it as gcmToken in default shared preferences. When logged in, it sends the token
 * with the user's credentials to the pushGcm endpoint and retries a refusal up to six times in
 * all. A local HTTP server records each query and answers as the test chooses.
 */
package com.alvatia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.alvatia.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistrationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled on the server thread and read after handleIntent returns.
     */
    private final List<String> queries = new ArrayList<String>();
    private HttpServer server;

    // the tracking server's pushGcm: answers "Failure" to the first calls, then "Success"
    private void startServer(int failures) throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
        server.createContext("/mobile/pushGcm", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            // Calls numbered up to failures get Failure; with failures 1, the first call gets
            // Failure and the second Success.
            byte[] body = (queries.size() <= failures ? "Failure" : "Success").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // Constant is static and outlives each test, so the login flag and retry counter are reset
        // here.
        Constant.is_logged_in = false;
        Constant.gcm_count = 0;
    }

    private void register() {
        Robolectric.buildIntentService(RegistrationService.class, new Intent(app, RegistrationService.class)).create().handleIntent();
    }

    @Test
    public void tokenIsSubscribedSavedAndSentUntilSuccess() throws Exception {
        startServer(1);
        Constant.is_logged_in = true;
        Constant.SELECTED_EMP_ID = "u1";
        // The ampersand checks that the password is URL-encoded as %26 in the query.
        Constant.SELECTED_EMP_PWD = "p&1";
        register();
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("gcmToken", null);
        assertTrue(app.getSharedPreferences("gcm", 0).getStringSet("topics", null).contains("/topics/global"));
        // One failure and then one success make two calls, and the second carries the saved token.
        assertEquals(2, queries.size());
        assertEquals("userId=u1&password=p%261&gcmId=" + token + "&notifyEnable=true&type=android", queries.get(1));
    }

    @Test
    public void refusedTokenIsSentSixTimesThenGivenUp() throws Exception {
        startServer(Integer.MAX_VALUE);
        Constant.is_logged_in = true;
        Constant.SELECTED_EMP_ID = "u1";
        Constant.SELECTED_EMP_PWD = "p1";
        register();
        // A server that never answers Success gets six calls, and then the service stops.
        assertEquals(6, queries.size());
    }

    @Test
    public void unavailableTokenIsRetriedSixTimesAndNotSaved() {
        // With the stored token set to SERVICE_NOT_AVAILABLE, the test expects six attempts
        // counted in Constant.gcm_count and no gcmToken saved.
        app.getSharedPreferences("gcm", 0).edit().putString("token", "SERVICE_NOT_AVAILABLE").commit();
        register();
        assertEquals(6, Constant.gcm_count);
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("gcmToken", null));
    }
}
