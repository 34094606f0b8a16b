/*
 * Sends the user's name and ID number with user number and token for identity checking, serialized
 * by BaseRequest.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class IdentityAuthRequest extends BaseRequest {
    public String user_no;
    public String name_user;
    public String id_no;
    public String token;

    public IdentityAuthRequest(Context context) {
        super(context);
    }
}
