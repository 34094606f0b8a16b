/*
 * Queries amounts for one product code, sent alongside the user number and token.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class ProductAmtQueryRequest extends BaseRequest {
    public String user_no;
    public String token;
    public String pro_code;

    public ProductAmtQueryRequest(Context context) {
        super(context);
    }
}
