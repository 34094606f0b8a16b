/*
 * Carries only user number and token; BaseRequest adds the transaction code and shared parameters.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class SettingQueryRequest extends BaseRequest {
    public String user_no;
    public String token;

    public SettingQueryRequest(Context context) {
        super(context);
    }
}
