/*
 * Carries no data; receiving it is the whole message.
 */
package com.garvetor.ULife.model.event;

/**
 * 刷新还款计划
 */
public class RepayPlanRefreshEvent {
    public RepayPlanRefreshEvent() {
    }
}
