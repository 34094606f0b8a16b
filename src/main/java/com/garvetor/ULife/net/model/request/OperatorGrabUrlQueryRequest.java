/*
 * Requests a crawl address for a user. The three TYPE_ constants are string values, but nothing in
 * this class ties crawl_type to them, so callers must set it themselves.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class OperatorGrabUrlQueryRequest extends BaseRequest {
    public static final String TYPE_OPERATOR = "OPERATOR";
    public static final String TYPE_ACCUFUND = "ACCUFUND";
    public static final String TYPE_CHSI = "CHSI";

    public String user_no;
    public String token;
    public String crawl_type;
    public String user_login;

    public OperatorGrabUrlQueryRequest(Context context) {
        super(context);
    }
}
