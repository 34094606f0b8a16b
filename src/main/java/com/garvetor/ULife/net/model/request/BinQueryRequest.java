/*
 * Carries a card number with user number and flow token, serialized into the request JSON by
 * BaseRequest.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

/**
 * BIN请求
 */
public class BinQueryRequest extends BaseRequest {
    public String card_no;//卡号
    public String user_no;//用户编号
    public String token;//流程token

    public BinQueryRequest(Context context) {
        super(context);
    }
}
