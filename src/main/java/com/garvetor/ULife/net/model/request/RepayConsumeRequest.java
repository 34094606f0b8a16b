/*
 * Repays a consumption order: order_repay_list holds one OrderRepay per period, and Gson writes it
 * as a nested array of objects in the JSON.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

import java.util.List;

public class RepayConsumeRequest extends BaseRequest {
    public String user_no;
    public String token;    //流程token
    public String no_order;
    public String no_agree;
    public String verify_code;
    public List<OrderRepay> order_repay_list;

    public RepayConsumeRequest(Context context) {
        super(context);
    }

    /**
     * Plain nested model with no Context, so it adds no common parameters of its own.
     */
    public static class OrderRepay {
        public String seq_periods;
        public String amt_inter;
        public String amt_refund;
        public String amt_fee;
        public String amt_aging;
    }
}
