/*
 * Field-less marker object whose type alone is the signal to receivers.
 */
package com.garvetor.ULife.model.event;

/**
 * 完成手机验证通知
 */
public class PhoneCheckedEvent {
    public PhoneCheckedEvent(){

    }
}
