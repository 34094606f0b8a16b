package com.lorritor.module;

/**
 * Reply subtype with id_name, id_no and start_card fields.
 */
public class IDResponse extends BaseResponse {
    public String id_name;
    public String id_no;
    public String start_card;
}
