/*
 * Thin static wrappers over MobclickAgent. Activity pages call resumePage and pausePage in pairs
 * with the same page name, and those calls also report the session. Fragment pages call only
 * startPage and endPage, leaving onResume and onPause to the host activity.
 */
package com.garvetor.ULife.util2;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计：页面与事件
 */
public class Analytics {

    /**
     * Activity pages: the page and the session.
     */
    public static void resumePage(Context context, String page) {
        MobclickAgent.onPageStart(page);
        MobclickAgent.onResume(context);
    }

    public static void pausePage(Context context, String page) {
        MobclickAgent.onPageEnd(page);
        MobclickAgent.onPause(context);
    }

    /**
     * Fragment pages: the host activity tracks the session.
     */
    public static void startPage(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void endPage(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void logEventWithLabel(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * The user left the page without finishing it.
     */
    public static void logCancel(Context context, String page) {
        // Every cancel shares the event id "cancel", with the page name as its label.
        MobclickAgent.onEvent(context, "cancel", page);
    }
}
