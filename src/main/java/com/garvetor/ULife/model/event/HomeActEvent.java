/*
 * Field-less marker object, so receivers can react only to its type.
 */
package com.garvetor.ULife.model.event;

/**
 * 通知弹出活动
 */

public class HomeActEvent {

    public HomeActEvent(){

    }
}
