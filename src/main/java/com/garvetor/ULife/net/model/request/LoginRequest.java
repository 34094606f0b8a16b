/*
 * Carries login, SMS verification code, client id, token and user number; fields left null are
 * omitted from the serialized body.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class LoginRequest extends BaseRequest {
    public String user_login;
    public String verify_code;
    public String client_id;
    public String token;
    public String user_no;

    public LoginRequest(Context context) {
        super(context);
    }
}
