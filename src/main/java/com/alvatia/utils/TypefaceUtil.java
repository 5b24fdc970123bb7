/*
 * Loads the bundled DejaVuSans font on first call and returns that same Typeface object afterward.
 */
package com.alvatia.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtil {

    private static Typeface myFont;

    public static Typeface getMyFont(Context context) {
        if (myFont == null) {
            myFont = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
        }
        return myFont;
    }
}
