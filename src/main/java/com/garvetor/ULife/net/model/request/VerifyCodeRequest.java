/*
 * Asks for an SMS code for a login, with sms_type and money_order sent as strings.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class VerifyCodeRequest extends BaseRequest {
    public String user_login;
    public String money_order;
    public String sms_type;
    public String token;

    public VerifyCodeRequest(Context context) {
        super(context);
    }
}
