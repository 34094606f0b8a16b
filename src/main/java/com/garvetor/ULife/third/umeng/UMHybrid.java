/*
 * Reads urls coming from a WebView, parses the text after the prefix as a JSON call object, and
 * forwards it to MobclickAgent. One lazily created instance holds the application context, so the
 * Context passed on the first call is not retained.
 */
package com.garvetor.ULife.third.umeng;

import android.content.Context;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge for page statistics sent from web pages. A page navigates to
 * "umanalytics:{"functionName":"onEvent","arguments":["eventId","label"]}"; every other url is
 * ignored.
 */
public class UMHybrid {

    private static final String SCHEME = "umanalytics:";

    private static UMHybrid instance = null;

    private Context context;

    private UMHybrid(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMHybrid getInstance(Context context) {
        if (instance == null) {
            instance = new UMHybrid(context);
        }

        return instance;
    }

    public void execute(String url, WebView webView) throws Exception {
        // A null or non-matching url returns without throwing, so callers can pass every url they
        // see.
        if (url == null || !url.startsWith(SCHEME)) {
            return;
        }
        // Malformed JSON, a missing functionName, or a missing first argument throws JSONException
        // out of execute to the caller.
        JSONObject call = new JSONObject(url.substring(SCHEME.length()));
        String function = call.getString("functionName");
        JSONArray args = call.optJSONArray("arguments");
        if (args == null) {
            args = new JSONArray();
        }
        if ("onEvent".equals(function)) {
            // For example, ["signup","home"] sends event signup with label home, while ["signup"]
            // sends the event alone. Arguments beyond the second are ignored, and unknown function
            // names do nothing.
            if (args.length() > 1) {
                MobclickAgent.onEvent(context, args.getString(0), args.getString(1));
            } else {
                MobclickAgent.onEvent(context, args.getString(0));
            }
        } else if ("onPageBegin".equals(function)) {
            MobclickAgent.onPageStart(args.getString(0));
        } else if ("onPageEnd".equals(function)) {
            MobclickAgent.onPageEnd(args.getString(0));
        }
    }
}
