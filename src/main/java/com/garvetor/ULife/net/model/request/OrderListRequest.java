/*
 * Paged order-list request for a user; page travels as a string.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class OrderListRequest extends BaseRequest {
    public String user_no;
    public String token;
    public String page;

    public OrderListRequest(Context context) {
        super(context);
    }
}
