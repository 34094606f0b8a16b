/*
 * Plain record of one user activity entry, such as an order's status, product, amount, funding
 * side and update time, all held as strings.
 */
package com.garvetor.ULife.model;

/**
 * 用户动态数据结构
 *
 */
public class Dynamic {
    public String cat_big_pro;
    public String status;
    public String event_uuid;
    public String pro_name;
    public String dial_telno;
    public String status_description;
    public String is_auto_audit;
    public String amt;
    public String funds_side;
    public String order_no;
    public String aging_period;
    public String dt_update;
    public String trader_name;
}
