/*
 * Paged query by user number and token; page is a string and is sent as given.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class DynamicQueryRequest extends BaseRequest {
    public String user_no;
    public String token;
    public String page;

    public DynamicQueryRequest(Context context) {
        super(context);
    }
}
