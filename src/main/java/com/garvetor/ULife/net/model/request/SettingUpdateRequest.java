/*
 * Updates the auto-repay setting for a user; auto_repay is sent as whatever string the caller
 * sets.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class SettingUpdateRequest extends BaseRequest {
    public String user_no;
    public String token;
    public String auto_repay;

    public SettingUpdateRequest(Context context) {
        super(context);
    }
}
