/*
 * Carries the number of the order created by a borrow application.
 */
package com.garvetor.ULife.net.model.response;

public class ApplyBorrowResponse extends BaseResponse {

    public String order_no;
}
