/*
 * Rate query for a user filtered by cat_big_pro, sent as a JSON string field.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class RateQueryRequest extends BaseRequest{
    public String user_no;
    public String token;
    public String cat_big_pro;

    public RateQueryRequest(Context context) {
        super(context);
    }
}
