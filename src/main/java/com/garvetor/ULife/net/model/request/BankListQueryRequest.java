/*
 * Sends only user number and flow token; the base class adds the transaction code and common
 * parameters.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

/**
 * 查询银行卡列表请求
 */
public class BankListQueryRequest extends BaseRequest {
    public String user_no;
    public String token;

    public BankListQueryRequest(Context context) {
        super(context);
    }
}
