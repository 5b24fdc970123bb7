/*
 * Crash handler that turns an uncaught throwable into a text report holding the current time and
 * the full stack trace, logs it at error level and appends it to the error report file through
 * Constant.writeAFile.
 */
package com.alvatia.utils;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    public UnCaughtException(Context context) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        // Closing flushes the printed trace into result before it is read below.
        printWriter.close();
        String report = "Error Report collected on : " + new Date() + "\n\n"
                + "Informations :\n\n\n"
                + "Stack:\n" + result + '\n'
                + "**** End of current Report ***";
        Log.e(UnCaughtException.class.getName(), "Error while sendErrorMail" + report);
        Constant.writeAFile(report);
    }
}
