/*
 * Wraps one Act reference, set by the constructor and left public.
 */
package com.garvetor.ULife.model.event;

import com.garvetor.ULife.model.Act;

/**
 * 打开活动详情页面
 */

public class ShowActEvent {
    public Act act;

    public ShowActEvent(Act act){
        this.act = act;
    }
}
