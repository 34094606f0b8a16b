/*
 * Carries one withdrawal order with every field kept as the server's string, so amounts and dates
 * must be parsed by whoever uses them.
 */
package com.garvetor.ULife.model;

/**
 * 提现订单
 */
public class CashOrder {
    public String withdraw_no;
    public String pro_code;
    public String withdraw_status;
    public String flag_repay_off;
    public String count_money;
    public String amt_arrival;
    public String over_inter;
    public String amt_account;
    public String amt_serfee;
    public String amt_fee;
    public String fee_type;
    public String amt_apply;
    public String dt_money;
    public String dt_apply;
    public String dt_repay;
    public String amt_part_repay;
    public String min_amt_repay;
}
