/*
 * Tells listeners which collection step has finished, by its code.
 */
package com.garvetor.ULife.model.event;

/**
 * 资料采集完成通知，code 为采集项
 */
public class GrabEvent {
    public int code;

    public GrabEvent(int code) {
        this.code = code;
    }
}
