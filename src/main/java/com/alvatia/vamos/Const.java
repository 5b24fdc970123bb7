/*
 * Holds the server base URL, with the camera image path built from it, and two time formatters.
 */
package com.alvatia.vamos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Const {

    // the tracking server: the stand-in in stubs/ on this machine
    public static final String API_URL = "http://localhost:8090/";
    public static final String CAMERA_IMAGE_IP = API_URL + "camera/";

    public static String getAcReportTime(long time) {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date(time));
    }

    // a duration in milliseconds as HH:mm:ss
    public static String getreportTimeValue(long time) {
        long seconds = time / 1000;
        // 3725000 ms is 3725 s, giving 01:02:05; hours do not wrap at 24, so 90000 s gives
        // 25:00:00.
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
