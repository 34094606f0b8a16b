/*
 * Carries no data; its arrival alone reports the repayment.
 */
package com.garvetor.ULife.model.event;

/**
 * 还款成功通知
 */
public class RepaySuccEvent {
    public RepaySuccEvent() {
    }
}
