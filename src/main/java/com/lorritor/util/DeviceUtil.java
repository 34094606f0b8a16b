/*
 * Collects device and app identifiers and stamps them onto outgoing request parameters. The single
 * INSTANCE caches each identifier in a field after its first non-null lookup. A lookup that
 * returns null, or that lacks READ_PHONE_STATE, leaves the field null, so it is retried on the
 * next call. createRequest parses a caller's JSON body, overwrites it with these identifiers plus
 * the three public risk fields, URL-encodes most values and pairs the result with the endpoint
 * from Constants.getRequestUrl. putParams writes a similar set into a plain map.
 */
package com.lorritor.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorritor.net.Request;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public enum  DeviceUtil {
    INSTANCE;
    private static final String kSystemRootStateEnable = "1";
    private static final String kSystemRootStateDisable = "0";
    /**
     * Empty means not yet probed; after the first isRootSystem call it holds "1" or "0" for the
     * rest of the process.
     */
    private static String systemRootState = "";
    private String imei = null;
    private String imsi = null;
    private String machine_id = null;
    private String ssid = null;
    private String mac_address = null;
    private String phone_number = null;
    private String app_name = null;
    private String app_id = null;
    /**
     * Guards only machine_id; the other cached fields are read and written without it.
     */
    private Lock mLock = new ReentrantLock();
    /**
     * These three are set by callers and copied into every createRequest body; while one is null,
     * org.json's put with a null value leaves that key out.
     */
    public JSONObject device_info ;
    public String divid_risk = null;
    public String checkid_risk = null;

    public static String isRootSystem() {
        if (!"".equals(systemRootState)) {
            return systemRootState;
        }
        // Returns "1" as soon as any listed directory contains an su entry. An exception while
        // probing ends the loop, and the state falls to "0".
        String[] pathArr = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String path : pathArr) {
                File file = new File(path + "su");
                if (file.exists()) {
                    systemRootState = kSystemRootStateEnable;
                    return systemRootState;
                }
            }
        } catch (Exception e) {
        }
        systemRootState = kSystemRootStateDisable;
        return systemRootState;
    }

    /**
     * Unlike createRequest, the transcode is fixed to the photo-upload code, the risk fields are
     * not added and values are stored unencoded. An identifier that could not be read is put as
     * null.
     */
    public void putParams(Map<String, String> mapParams, Context context) {
        mapParams.put(Constants.TRANSCODE, Constants.TRANSCODE_PHOTO_UP);
        mapParams.put(Constants.MACHINE, getMachineId(context));
        mapParams.put("flag_chnl", "1");// 默认为渠道 标记渠道 1 表示渠道包 0 表示非渠道包
        mapParams.put("ver_sdk", Constants.VER_SDK);
        mapParams.put("manufacturer", android.os.Build.MANUFACTURER);
        mapParams.put("app_id", getAppId(context));
        mapParams.put("app_name", getAppName(context));
        mapParams.put(Constants.IMEI, getIMEI(context));
        mapParams.put(Constants.IMSI, getIMSI(context));
        mapParams.put("mac_address", getMacAddress(context));
        mapParams.put("wifi_name", getSSID(context));
        mapParams.put("dri_name", Build.MODEL);
        mapParams.put("and_root", isRootSystem());
    }

    /**
     * 生成请求
     */
    public Request createRequest(Context context, String strRequest, String transcode
            , String url_type) throws JSONException {
        // strRequest must be the text of a JSON object or this throws JSONException; any caller
        // key with the same name as a device field below is overwritten.
        JSONObject jsonObject = new JSONObject(strRequest);
        jsonObject.put(Constants.TRANSCODE, transcode);
        jsonObject.put(Constants.MACHINE, getMachineId(context));
        jsonObject.put("flag_chnl", "1");// 默认为渠道 标记渠道 1 表示渠道包 0 表示非渠道包
        jsonObject.put("ver_sdk", Constants.VER_SDK);
        jsonObject.put("manufacturer", android.os.Build.MANUFACTURER);
        jsonObject.put("app_id", getAppId(context));
        jsonObject.put("app_name", getAppName(context));
        jsonObject.put(Constants.IMEI, getIMEI(context));
        jsonObject.put(Constants.IMSI, getIMSI(context));
        jsonObject.put("mac_address", getMacAddress(context));
        jsonObject.put("wifi_name", getSSID(context));
        jsonObject.put("dri_name", Build.MODEL);
        jsonObject.put("and_root", isRootSystem());
        jsonObject.put("divid_risk", divid_risk);
        jsonObject.put("checkid_risk", checkid_risk);
        jsonObject.put("device_info", device_info);

        // Each put inside the loop replaces the value of a key already present, so the key set
        // does not change while it is iterated.
        for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            try {
                // The three excluded keys keep their JSON types. Every other value is turned into
                // a string with optString and URL-encoded as UTF-8, so 5 becomes "5" and "a b&c"
                // becomes "a+b%26c".
                if (!"timer_active".equals(key) && !"photo_active".equals(key) && !"device_info".equals(key))
                    jsonObject.put(key, URLEncoder.encode(jsonObject.optString(key, ""), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java runtime must support, so this branch, which leaves
                // the value unencoded, is not reached in practice.
                e.printStackTrace();
            }
        }

        strRequest = jsonObject.toString();

        DebugLog.e("strRequest: " + strRequest);
        String urlRequest = Constants.getRequestUrl(url_type);
        return new Request(urlRequest, strRequest);
    }

    private boolean isGrantedPermissions(Context context, String permission) {
        // Before Android 6.0 (API 23) permissions are granted at install time, so they count as
        // granted without a runtime check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The IMEI is cached only once non-null, so a denied permission or a null result means the
     * system is queried again next time.
     */
    private String getIMEI(Context context) {
        if (imei == null
                && (isGrantedPermissions(context, Manifest.permission.READ_PHONE_STATE))) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        }
        return imei;
    }

    /**
     * Same caching rule as getIMEI: a null subscriber ID is looked up again on the next call.
     */
    private String getIMSI(Context context) {
        if (imsi == null
                && (isGrantedPermissions(context, Manifest.permission.READ_PHONE_STATE))) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        }
        return imsi;
    }

    private String getMachineId(Context context) {
        try {
            // The lock makes concurrent first calls compute the ID once, and all of them see the
            // same value; the helpers it calls are not locked.
            mLock.lock();
            if (machine_id == null) {
                machine_id = getDeviceMachineId(context);
            }
            return machine_id;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Builds an ID from the IMEI followed by the IMSI. When both are empty it falls back to the
     * MAC address, and when that is empty too it uses "NotGrant".
     */
    private String getDeviceMachineId(Context context) {
        String machineId;
        String strIMEI = getIMEI(context);
        String strIMSI = getIMSI(context);
        String deviceId = (TextUtils.isEmpty(strIMEI) ? "" : strIMEI)
                + (TextUtils.isEmpty(strIMSI) ? "" : strIMSI);
        if (TextUtils.isEmpty(deviceId))
            deviceId = getMacAddress(context);

        if (TextUtils.isEmpty(deviceId)) {
            machineId = "NotGrant";
        } else {
            // Both UUID halves come from the same String.hashCode, which is fixed for a given
            // string. For a hash of 1 the high half is 1 and the low half is (1<<32)|1, giving
            // 00000000-0000-0001-0000-000100000001.
            UUID deviceUuid = new UUID(deviceId.hashCode(),
                    (long) deviceId.hashCode() << 32 | deviceId.hashCode());
            machineId = deviceUuid.toString();
        }
        return machineId;
    }

    /**
     * Cached once non-null, like the telephony values; a null WifiInfo or a null MAC leaves the
     * field null for a retry.
     */
    private String getMacAddress(Context context) {
        if (mac_address == null
                && (isGrantedPermissions(context, Manifest.permission.READ_PHONE_STATE))) {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                mac_address = info.getMacAddress();
            }
        }
        return mac_address;
    }

    /**
     * Same caching as getMacAddress; the SSID is stored exactly as WifiInfo returns it.
     */
    private String getSSID(Context context) {
        if (ssid == null
                && (isGrantedPermissions(context, Manifest.permission.READ_PHONE_STATE))) {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                ssid = info.getSSID();
            }
        }
        return ssid;
    }

    /**
     * Public, unlike the other getters, and not called by putParams or createRequest; cached once
     * non-null.
     */
    public String getPhoneNumber(Context context) {
        if (phone_number == null
                && (isGrantedPermissions(context, Manifest.permission.READ_PHONE_STATE))) {
            TelephonyManager tMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            phone_number = tMgr.getLine1Number();
        }
        return phone_number;
    }

    private String getAppName(Context context) {
        // The label is read once and kept, so a later label change in the same process is not
        // seen.
        if (null == app_name) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            app_name = context.getPackageManager().getApplicationLabel(
                    applicationInfo).toString();
        }
        return app_name;
    }

    private String getAppId(Context context) {
        if (null == app_id) {
            // The package name serves as the app_id value sent with every request.
            app_id = context.getPackageName();
        }
        return app_id;
    }
}
