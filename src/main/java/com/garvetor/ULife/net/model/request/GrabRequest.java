/*
 * Sends grab_data with its grab_type for a user; every value is a string, so structured data has
 * to be encoded first.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class GrabRequest extends BaseRequest{
    public String grab_data;
    public String user_no;
    public String token;
    public String user_login;
    public String grab_type;

    public GrabRequest(Context context) {
        super(context);
    }
}
