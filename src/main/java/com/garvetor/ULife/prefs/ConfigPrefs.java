/*
 * Stores configuration values in a private preferences file named config, behind a lazily created
 * singleton. Each setter writes one key with apply, which is asynchronous, and each getter reads
 * it back with a fixed default. Flag-style strings count as true only when they equal "1", so a
 * missing key, null or any other text reads as false.
 */
package com.garvetor.ULife.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs
{

    private static ConfigPrefs instance = null;

    private static final String prefsName = "config";
    private static final String faceAuthType = "face_auth_type";
    private static final String grabType = "grab_type";
    private static final String displayRedPacketPage = "display_redPacketPage";
    private static final String smsMaxCount = "sms_max_count";
    private static final String flagR = "flag_r";

    private SharedPreferences prefs;

    private ConfigPrefs(Context context)
    {
        prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static ConfigPrefs getInstance(Context context)
    {
        // There is no synchronization, and later calls ignore their context argument because only
        // the first call's context is used.
        if (instance == null)
        {
            instance = new ConfigPrefs(context);
        }

        return instance;
    }

    public void setFaceAuthType(String type)
    {
        prefs.edit().putString(faceAuthType, type).apply();
    }

    public String getFaceAuthType()
    {
        return prefs.getString(faceAuthType, "0");
    }

    public void setGrabType(String type)
    {
        prefs.edit().putString(grabType, type).apply();
    }

    public String getGrabType()
    {
        // An unset grab type reads as "0", which GrabChecks treats as disabled.
        return prefs.getString(grabType, "0");
    }

    public void setDisplayRedPacketPage(String option)
    {
        prefs.edit().putString(displayRedPacketPage, option).apply();
    }

    public boolean isDisplayRedPacketPage()
    {
        // The comparison is exact, so stored values such as "true" or "01" give false.
        return "1".equals(prefs.getString(displayRedPacketPage, "0"));
    }

    public void setSmsMaxCount(int smsCount)
    {
        prefs.edit().putInt(smsMaxCount, smsCount).apply();
    }

    public int getSmsMaxCount()
    {
        // If no count was ever stored, the limit is 1000.
        return prefs.getInt(smsMaxCount, 1000);
    }

    public void setFlagR(String flag)
    {
        prefs.edit().putString(flagR, flag).apply();
    }

    public boolean isFlagR()
    {
        return "1".equals(prefs.getString(flagR, "0"));
    }
}
