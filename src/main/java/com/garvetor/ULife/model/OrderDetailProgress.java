/*
 * One step on an order's progress timeline, with its state given by status_code.
 */
package com.garvetor.ULife.model;

/**
 * 订单进度 (status_code "0" done, "1" failed, "2" pending, "3" current)
 */
public class OrderDetailProgress {
    public String status_code;
    public String status_msg;
    public String description;
}
