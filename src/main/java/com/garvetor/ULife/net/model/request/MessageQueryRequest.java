/*
 * Paged message query for a user that also sends client_id; page travels as a string in the JSON.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class MessageQueryRequest extends BaseRequest {
    public String user_no;
    public String page;
    public String token;
    public String client_id;

    public MessageQueryRequest(Context context) {
        super(context);
    }
}
