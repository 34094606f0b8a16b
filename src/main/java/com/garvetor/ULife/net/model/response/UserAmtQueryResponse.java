/*
 * Data holder that adds three public String fields to BaseResponse and has no logic.
 */
package com.garvetor.ULife.net.model.response;

public class UserAmtQueryResponse extends BaseResponse {

    public String flag_line;
    public String loan_limit_avail;
    public String consum_limit_avail;
}
