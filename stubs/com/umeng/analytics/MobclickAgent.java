/*
 * Every call returns at once with nothing stored or uploaded, unlike Umeng's SDK, which collects
 * these reports and sends them.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics' MobclickAgent. The served SDK (com.umeng.umsdk:common) fails bytecode
 * verification on this JVM, and an analytics service is not rebuilt here: page, session and event reports
 * are dropped, errors are printed.
 */
public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void reportError(Context context, Throwable e) {
        e.printStackTrace();
    }
}
