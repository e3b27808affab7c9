package com.utility.manager;

import android.content.res.Resources;

public class LayoutUtils {

    /**
     * The screen's width in pixels.
     */
    public static int getWindowWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
