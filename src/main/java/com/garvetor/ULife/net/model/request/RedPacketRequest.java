/*
 * Paged red-packet query for a user, narrowed by type_cashgift; every value is a string.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class RedPacketRequest extends BaseRequest {
    public String user_no;
    public String token;
    public String type_cashgift;
    public String page;
    public RedPacketRequest(Context context) {
        super(context);
    }
}
