/*
 * Keeps one integer count per popup id in its own private SharedPreferences file, with the decimal
 * id string as the key. This lets counts survive restarts. A single instance is shared for the
 * whole process.
 */
package com.garvetor.ULife.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how many times each activity popup has been shown.
 */
public class ActShowCounter {

    private static final String prefsName = "act_show_count";

    private static ActShowCounter instance = null;

    private SharedPreferences prefs;

    private ActShowCounter(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static ActShowCounter getInstance(Context context) {
        if (instance == null) {
            instance = new ActShowCounter(context);
        }

        return instance;
    }

    public int getCount(int actId) {
        // An id that was never saved reads as 0.
        return prefs.getInt(String.valueOf(actId), 0);
    }

    public void setCount(int actId, int count) {
        // Overwrites the stored count. apply() writes to disk in the background, and later reads
        // on this instance already see the new value.
        prefs.edit().putInt(String.valueOf(actId), count).apply();
    }
}
