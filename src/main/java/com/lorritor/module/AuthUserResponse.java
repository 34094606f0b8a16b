/*
 * Reply subtype adding token and flag_idcheck fields.
 */
package com.lorritor.module;

public class AuthUserResponse extends BaseResponse {
    public String token;
    public String flag_idcheck;
}
