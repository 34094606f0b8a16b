/*
 * Reads the app version once, in a lazily created singleton, and adds it to a request's params
 * along with the OS type, OS release and manufacturer.
 */
package com.garvetor.ULife.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garvetor.ULife.util.JsonParams;

/**
 * The params every request carries: app version and device.
 */
public class BaseParams {
    private static BaseParams instance;

    private String appVersion;

    private BaseParams(Context context) {
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version is sent when the package cannot be found.
            appVersion = "";
        }
    }

    /**
     * Synchronized so that two threads starting at the same time still build just one instance.
     */
    public static synchronized BaseParams getInstance(Context context) {
        if (instance == null) {
            instance = new BaseParams(context.getApplicationContext());
        }
        return instance;
    }

    public void appendTo(JsonParams params) {
        params.put("ver_app", appVersion);
        params.put("os_type", "android");
        params.put("ver_os", Build.VERSION.RELEASE);
        params.put("manufacturer", Build.MANUFACTURER);
    }
}
