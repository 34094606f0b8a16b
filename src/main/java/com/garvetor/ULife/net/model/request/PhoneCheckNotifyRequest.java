/*
 * Reports a phone-check event (status code, order number and the third party's event UUID) for a
 * user and flow token, sent as JSON by BaseRequest.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class PhoneCheckNotifyRequest extends BaseRequest {
    public String record_event;         //状态码
    public String token;                //流程 token
    public String user_no;              //用户编号
    public String order_no;             //订单号
    public String event_uuid;           //第三方接口服务器数据起始标记


    public PhoneCheckNotifyRequest(Context context) {
        super(context);
    }
}
