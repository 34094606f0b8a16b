/*
 * Remembers one order number in its own private SharedPreferences file, through a single shared
 * instance. Each save overwrites the last one, so only the most recent order is kept across
 * restarts.
 */
package com.garvetor.ULife.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the number of the last order whose phone check the user has called back.
 */
public class CallRecordStore {

    private static final String prefsName = "call_record";
    private static final String orderNoKey = "order_no";

    private static CallRecordStore instance = null;

    private SharedPreferences prefs;

    private CallRecordStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static CallRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new CallRecordStore(context);
        }

        return instance;
    }

    public void save(String orderNo) {
        prefs.edit().putString(orderNoKey, orderNo).apply();
    }

    public String getCalledOrderNo() {
        // Gives null until an order number has been saved.
        return prefs.getString(orderNoKey, null);
    }
}
