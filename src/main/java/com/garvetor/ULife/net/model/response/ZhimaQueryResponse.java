/*
 * Data holder that adds four public String fields to BaseResponse and has no logic.
 */
package com.garvetor.ULife.net.model.response;

public class ZhimaQueryResponse extends BaseResponse {

    public String status;
    public String app_id;
    public String params;
    public String sign;
}
