/*
 * Wraps a JSONObject parsed from a string. Input that does not parse yields an empty object rather
 * than an error.
 */
package com.garvetor.ULife.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of request params, built from the request's JSON.
 */
public class JsonParams {
    private JSONObject json;

    public JsonParams(String json) {
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            this.json = new JSONObject();
        }
    }

    public void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // only a null key fails
        }
    }

    /**
     * Returns the live object, not a copy, so later put calls show through it.
     */
    public JSONObject toJSONObject() {
        return json;
    }
}
