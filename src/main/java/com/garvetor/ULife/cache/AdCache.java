/*
 * Persists at most one Ad across restarts by turning it into Gson JSON under a single key in a
 * private preferences file; the lazily created singleton holds the handle, and each read parses
 * the stored JSON again.
 */
package com.garvetor.ULife.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvetor.ULife.model.Ad;
import com.google.gson.Gson;

/**
 * Keeps the splash ad between starts, as JSON in preferences. setAd(null) removes it.
 */
public class AdCache {

    private static final String prefsName = "ad_cache";
    private static final String adKey = "ad";

    private static AdCache instance = null;

    private SharedPreferences prefs;

    private AdCache(Context context) {
        // The application context is kept rather than the caller's, because the static singleton
        // outlives any Activity passed in.
        prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static AdCache getInstance(Context context) {
        if (instance == null) {
            instance = new AdCache(context);
        }

        return instance;
    }

    public Ad getAd() {
        String json = prefs.getString(adKey, null);
        return json == null ? null : new Gson().fromJson(json, Ad.class);
    }

    public void setAd(Ad ad) {
        prefs.edit().putString(adKey, ad == null ? null : new Gson().toJson(ad)).apply();
    }
}
