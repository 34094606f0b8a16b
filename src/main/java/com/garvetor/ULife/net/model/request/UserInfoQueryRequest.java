/*
 * Queries one category of user information, chosen by info_type, for the given user and token.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

/**
 * 用户信息查询
 */
public class UserInfoQueryRequest extends BaseRequest {
    public String token;
    public String user_no;
    public String info_type;

    public UserInfoQueryRequest(Context context) {
        super(context);
    }
}
