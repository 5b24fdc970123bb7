/*
 * Process-wide mutable static state: the screen size set at application start, the selected user's
 * login and credentials, a counter the registration service raises on each retry, and a helper
 * that appends text to a file.
 */
package com.alvatia.utils;

import com.alvatia.app.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Constant {

    public static int ScreenWidth, ScreenHeight;
    public static int gcm_count = 0;
    public static boolean is_logged_in = false;
    public static String SELECTED_EMP_ID, SELECTED_EMP_PWD;
    public static boolean SELECTED_EMP_NOTI_ENABLE_STATUS = true;

    // appends the report to error_report.txt in the app's files folder
    public static void writeAFile(String report) {
        // Needs MyApplication.onCreate to have run first, because getInstance returns null before
        // that.
        File file = new File(MyApplication.getInstance().getFilesDir(), "error_report.txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(report + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
