/*
 * Carries the bank cards listed in the server's reply.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.BankCard;

import java.util.ArrayList;

public class BankListQueryResponse extends BaseResponse {

    public ArrayList<BankCard> bankcard_list;
}
