/*
 * Data holder that adds one public String field to BaseResponse and has no logic.
 */
package com.garvetor.ULife.net.model.response;

public class SettingQueryResponse extends BaseResponse {

    public String auto_repay;
}
