/*
 * Carries a cash-loan repayment: totals, deduction and red-packet choice, fee breakdown, SMS code,
 * agreement and withdrawal numbers, and the partial-repayment flag. Every amount is a string, so
 * callers format the numbers themselves, and Gson omits any field left null.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class RepayCashRequest extends BaseRequest {
    public String user_no;
    public String token;    //流程token
    public String count_money;
    public String deductible_money;
    public String type_deductible;
    public String oid_cashgift;
    public String amt_fee;
    public String amt_fix_serfee;
    public String amt_serfee;
    public String amt_account;
    public String amt_apply;
    public String verify_code;
    public String no_agree;
    public String withdraw_no;
    public String fee_type;
    public String flag_part_repay;
    public String over_inter;

    public RepayCashRequest(Context context) {
        super(context);
    }
}
