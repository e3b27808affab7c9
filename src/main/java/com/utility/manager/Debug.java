/*
 * Passes a message to the Android log at debug level under the given tag.
 */
package com.utility.manager;

import android.util.Log;

public class Debug {

    public static void showLogWithCustomTag(String tag, String message) {
        Log.d(tag, message);
    }
}
