/*
 * Data holder that adds one ArrayList of CashOrder to BaseResponse and has no logic.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.CashOrder;

import java.util.ArrayList;

public class CashOrderResponse extends BaseResponse {

    public ArrayList<CashOrder> withdraw_list;
}
