package com.lorritor.module;

/**
 * Reply subtype adding result_auth and be_idcard to the code and message.
 */
public class VideoFaceAuthResponse extends BaseResponse {
    public String result_auth;
    public String be_idcard;
}
