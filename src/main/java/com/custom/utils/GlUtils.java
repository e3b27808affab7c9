/*
 * Holds the display's size in pixels in static fields, filled from an activity by
 * setScreenDimensions.
 */
package com.custom.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class GlUtils {
    /**
     * Both are zero until setScreenDimensions runs.
     */
    public static int screenWidth, screenHeight;

    /**
     * Keeps the size of the activity's screen, in pixels.
     */
    public static void setScreenDimensions(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
