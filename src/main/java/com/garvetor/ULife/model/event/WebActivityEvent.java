/*
 * Reports how a web flow ended, with code as its result.
 */
package com.garvetor.ULife.model.event;

/**
 * 网页流程结束通知，200 为成功
 */
public class WebActivityEvent {
    public int code;

    public WebActivityEvent(int code) {
        this.code = code;
    }
}
