package com.lorritor.module;

/**
 * Reply subtype with token, oid_authorder and result_auth fields.
 */
public class SuperResponse extends BaseResponse {
    public String token;
    public String oid_authorder;
    public String result_auth;
}
