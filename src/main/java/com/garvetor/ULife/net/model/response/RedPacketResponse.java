/*
 * Wraps the list of red packets returned with the base code and message.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.RedPacket;

import java.util.ArrayList;

public class RedPacketResponse extends BaseResponse {

    public ArrayList<RedPacket> cashgift_list;
}
