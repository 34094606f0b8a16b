/*
 * isGrabEnabled is true for any stored grab type except "0", the unset default, while
 * isGrabTypeTwo is true only for exactly "2".
 */
package com.garvetor.ULife.util;

import android.content.Context;

import com.garvetor.ULife.prefs.ConfigPrefs;

public class GrabChecks {
    public static boolean isGrabTypeTwo(Context context) {
        return "2".equals(ConfigPrefs.getInstance(context).getGrabType());
    }

    public static boolean isGrabEnabled(Context context) {
        return !"0".equals(ConfigPrefs.getInstance(context).getGrabType());
    }
}
