/*
 * Data holder that adds three public String fields to BaseResponse and has no logic.
 */
package com.garvetor.ULife.net.model.response;

public class BinQueryResponse extends BaseResponse {

    public String bank_code;
    public String bank_name;
    public String card_type;
}
