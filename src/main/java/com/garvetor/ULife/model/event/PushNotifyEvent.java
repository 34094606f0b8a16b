/*
 * Wraps one notification payload string, set as given by the constructor.
 */
package com.garvetor.ULife.model.event;

/**
 * 接收到新通知
 */

public class PushNotifyEvent {
    public String notifyData;

    public PushNotifyEvent(String data){
        this.notifyData = data;
    }
}
