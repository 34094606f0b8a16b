/*
 * Carries user number, flow token and application type; BaseRequest.toIntegratedParam turns these
 * public fields into the request JSON.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

/**
 * 鉴权请求
 */
public class AuthKeyRequest extends BaseRequest {
    public String user_no;// 用户编号
    public String token;// 流程token
    public String type_apply;// 申请类型

    public AuthKeyRequest(Context context) {
        super(context);
    }
}
