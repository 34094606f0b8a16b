/*
 * One row of the user's order list, with every field, amounts and flags included, kept as the
 * server's string.
 */
package com.garvetor.ULife.model;

/**
 * 订单 (cat_big_pro "200000" cash loan, else consumer instalment order)
 */
public class Order {
    public String order_no;
    public String cat_big_pro;
    public String dt_create;
    public String trader_name;
    public String pro_name;
    public String amt;
    public String flag_repay_off;
    public String aging_period;
    public String seq_period;
    public String funds_side;
    public String flag_overdue;
}
