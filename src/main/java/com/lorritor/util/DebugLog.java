/*
 * Logs errors under one tag, and only while either debug switch of SuperBuilder is on; otherwise
 * the message is dropped.
 */
package com.lorritor.util;

import android.util.Log;

import com.lorritor.api.SuperBuilder;

/**
 * Prints request and response bodies in clear, so it logs only when the SDK is in debug mode.
 */
public class DebugLog {
    private static final String TAG = "SuperSDK";

    public static void e(String msg) {
        if (SuperBuilder.debugable || SuperBuilder.isDebug()) {
            Log.e(TAG, msg);
        }
    }
}
