/*
 * Posted only as a signal; it carries no data.
 */
package com.garvetor.ULife.model.event;

/**
 * 用户被列入黑名单，首页打开提示页
 */
public class BlackPageEvent {
    public BlackPageEvent() {
    }
}
