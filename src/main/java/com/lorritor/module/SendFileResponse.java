package com.lorritor.module;

/**
 * Reply to a file upload; filename is the name later calls refer to.
 */
public class SendFileResponse extends BaseResponse {
    public String filename;
}
