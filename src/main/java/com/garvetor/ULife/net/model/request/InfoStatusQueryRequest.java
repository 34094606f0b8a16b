/*
 * Status query keyed only by user number and flow token, sent as JSON through BaseRequest.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class InfoStatusQueryRequest extends BaseRequest {
    public String user_no;
    public String token;

    public InfoStatusQueryRequest(Context context) {
        super(context);
    }
}
