/*
 * One upcoming repayment in the plan list, with every field, the overdue count included, kept as a
 * string.
 */
package com.garvetor.ULife.model;

/**
 * 还款计划项 (overdue_info: days left, negative when overdue)
 */
public class RepayPlan {
    public String order_no;
    public String cat_big_pro;
    public String dt_create;
    public String trader_name;
    public String pro_name;
    public String amt;
    public String aging_period;
    public String seq_period;
    public String funds_side;
    public String overdue_info;
}
