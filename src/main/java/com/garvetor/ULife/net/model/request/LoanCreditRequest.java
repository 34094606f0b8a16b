/*
 * Carries user number and flow token; BaseRequest adds the transaction code and common parameters.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class LoanCreditRequest extends BaseRequest {
    public String user_no;
    public String token;// 流程token

    public LoanCreditRequest(Context context) {
        super(context);
    }
}
