/*
 * Needs only the flow token and user number; BaseRequest supplies the transaction code and shared
 * parameters.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

/**
 * 获取零钱流水请求
 */
public class CurStreamQueryRequest extends BaseRequest {

    public String token;//流程token
    public String user_no;//用户编号


    public CurStreamQueryRequest(Context context) {
        super(context);
    }
}
