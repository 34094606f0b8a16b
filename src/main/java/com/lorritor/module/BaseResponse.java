/*
 * Parses a server reply into its code and message and keeps the parsed JSON. toJson can then
 * return that JSON for Gson to read again as any subtype. isSuccess accepts only the code 000000.
 */
package com.lorritor.module;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the SDK server. The raw JSON is kept so that callers can read it again as a subtype.
 */
public class BaseResponse implements Serializable {

    public String ret_code;
    public String ret_msg;

    /**
     * Transient, so Java serialization and Gson both skip it. It is null when parsing failed or
     * the no-argument constructor was used, and toJson then builds JSON from the fields.
     */
    private transient String json;

    public BaseResponse() {
    }

    /**
     * An empty or non-JSON text (no reply, or an unreadable one) is a connection failure.
     */
    public BaseResponse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // toString normalises the text, so single-quoted input such as the cancel reply comes
            // back with double quotes.
            this.json = object.toString();
            ret_code = object.optString("ret_code");
            ret_msg = object.optString("ret_msg");
        } catch (JSONException e) {
            ret_code = "900002";
            ret_msg = "服务器连接失败!";
        }
    }

    /**
     * Fills the template's %s, if it has one, with detail.
     */
    public static BaseResponse createResponse(String template, String detail) {
        return new BaseResponse(String.format(template, detail));
    }

    public boolean isSuccess() {
        return "000000".equals(ret_code);
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public String toJson() {
        return json != null ? json : new Gson().toJson(this);
    }
}
