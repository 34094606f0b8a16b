/*
 * Sets a status code for one info type of a user, identified by login, user number and token.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class UpdateUserStatusRequest extends BaseRequest {
    public String user_login;
    public String user_no;
    public String token;
    public String status_code;
    public String info_type;

    public UpdateUserStatusRequest(Context context) {
        super(context);
    }
}
