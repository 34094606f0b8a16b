/*
 * Fetches one cash order's detail by order_no, together with the user number and token.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class OrderCashDetailRequest extends BaseRequest {
    public String user_no;
    public String token;
    public String order_no;

    public OrderCashDetailRequest(Context context) {
        super(context);
    }
}
