package com.lorritor.module;

/**
 * Reply subtype with the same two extra fields as VideoFaceAuthResponse.
 */
public class VideoProofReturnResponse extends BaseResponse {
    public String result_auth;
    public String be_idcard;
}
