/*
 * Data holder that adds one ArrayList of Message to BaseResponse and has no logic.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.Message;

import java.util.ArrayList;

public class MessageQueryResponse extends BaseResponse {

    public ArrayList<Message> push_record_list;
}
