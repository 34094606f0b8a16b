/*
 * Holds a login result as string fields: the token, user identity, unpaid repayment counts and
 * available limits, beside the inherited return code and message.
 */
package com.garvetor.ULife.net.model.response;

public class LoginResponse extends BaseResponse {

    public String token;
    public String name_user;
    public String id_no;
    public String user_no;
    public String id_auth_status;
    public String month_not_repay;
    public String week_not_repay;
    public String all_not_repay;
    public String loan_limit_avail;
    public String consume_limit_avail;
    public String user_login;
    public String able_cashgift;
}
