/*
 * Carries user number, login, ID number and token for the blacklist check; null fields are left
 * out of the JSON.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

/**
 * 黑名单请求
 */
public class BlackQueryRequest extends BaseRequest {
    public String user_no;
    public String user_login;
    public String id_no;
    public String token;

    public BlackQueryRequest(Context context) {
        super(context);
    }
}
