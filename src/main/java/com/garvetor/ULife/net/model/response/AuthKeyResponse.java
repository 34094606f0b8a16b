/*
 * Carries the single auth_key value from the server's reply.
 */
package com.garvetor.ULife.net.model.response;

public class AuthKeyResponse extends BaseResponse {

    public String auth_key;
}
