/*
 * Asks the home screen to reload the part named by code.
 */
package com.garvetor.ULife.model.event;

/**
 * 刷新首页数据：201 刷新用户，202 刷新动态
 */
public class HomeRefreshEvent {
    public int code;

    public HomeRefreshEvent(int code) {
        this.code = code;
    }
}
