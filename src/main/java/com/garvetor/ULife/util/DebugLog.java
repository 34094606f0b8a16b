/*
 * Error-level log that is silent unless the ULife tag is loggable at DEBUG; otherwise the message
 * is dropped before it reaches logcat.
 */
package com.garvetor.ULife.util;

import android.util.Log;

/**
 * Logs request and response bodies in clear, so it prints only when debug logging is switched
 * on for its tag (adb shell setprop log.tag.ULife DEBUG).
 */
public class DebugLog {
    private static final String TAG = "ULife";

    public static void error(String msg) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.e(TAG, msg);
        }
    }
}
