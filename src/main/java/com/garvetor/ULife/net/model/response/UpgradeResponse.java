/*
 * Data holder that adds four public String fields to BaseResponse and has no logic.
 */
package com.garvetor.ULife.net.model.response;

public class UpgradeResponse extends BaseResponse {

    public String flag_update;
    public String url_app;
    public String name_app;
    public String memo_app;
}
