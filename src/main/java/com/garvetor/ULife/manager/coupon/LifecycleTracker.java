/*
 * Forwards the activity's resume and pause to Umeng's MobclickAgent, which times a usage session
 * between the two calls, and passes the same activity to both.
 */
package com.garvetor.ULife.manager.coupon;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports the usage session of the home screen, which follows its presenter's lifecycle.
 */
public class LifecycleTracker {

    private Activity activity;

    public LifecycleTracker(Activity activity) {
        this.activity = activity;
    }

    /**
     * The session starts with onResume, so nothing is reported here.
     */
    public void onStart() {
    }

    public void onResume() {
        MobclickAgent.onResume(activity);
    }

    public void onPause() {
        MobclickAgent.onPause(activity);
    }
}
