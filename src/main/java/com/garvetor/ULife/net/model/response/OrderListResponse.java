/*
 * Data holder that adds one ArrayList of Order to BaseResponse and has no logic.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.Order;

import java.util.ArrayList;

public class OrderListResponse extends BaseResponse {

    public ArrayList<Order> order_list;
}
