/*
 * Carries only the flow token and user number; BaseRequest supplies the transaction code and
 * common parameters.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

/**
 * 查询芝麻分请求
 */
public class ZhimaQueryRequest extends BaseRequest {
    public String token;
    public String user_no;

    public ZhimaQueryRequest(Context context) {
        super(context);
    }
}
