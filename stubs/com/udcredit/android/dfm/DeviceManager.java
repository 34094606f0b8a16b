// Stand-in for com.udcredit.android.dfm.DeviceManager (udcredit device fingerprint SDK, not served
// by any registry). Plain: collects nothing and reports empty device info and id.
package com.udcredit.android.dfm;

import android.content.Context;

import java.util.Map;

public class DeviceManager {

    public static void init(Context context, Map<String, String> params) {
    }

    public static String getDeviceInfo() {
        return "";
    }

    public static String getDeviceId() {
        return "";
    }
}
