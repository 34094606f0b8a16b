/*
 * Cash-order query for a user; page and type are strings, so callers convert numbers before
 * setting them.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

/**
 * 现金订单请求
 */
public class CashOrderRequest extends BaseRequest {
    public String user_no;
    public String token;
    public String page;
    public String type;

    public CashOrderRequest(Context context) {
        super(context);
    }

}
