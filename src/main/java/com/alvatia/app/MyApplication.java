/*
 * Keeps a static handle to the running Application and, at start, copies the display's pixel width
 * and height into Constant so other code can size views from them. getPrefManager lazily builds
 * one shared MyPreferenceManager. getInstance returns null until onCreate has run.
 */
package com.alvatia.app;

import android.app.Application;
import android.util.DisplayMetrics;

import com.alvatia.utils.Constant;

public class MyApplication extends Application {

    private static MyApplication mInstance;
    private MyPreferenceManager pref;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Constant.ScreenWidth = metrics.widthPixels;
        Constant.ScreenHeight = metrics.heightPixels;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public MyPreferenceManager getPrefManager() {
        if (pref == null) {
            pref = new MyPreferenceManager(this);
        }
        return pref;
    }
}
