/*
 * Has the same fields as the cash-order detail request; only the transaction code given at send
 * time tells their bodies apart.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class OrderConsumeDetailRequest extends BaseRequest {
    public String user_no;
    public String token;
    public String order_no;

    public OrderConsumeDetailRequest(Context context) {
        super(context);
    }
}
