/*
 * Serializable launch-image record whose action, action_title and pre_action are copied into a
 * RouteAction by RouteAction.create(Act).
 */
package com.garvetor.ULife.model;

import java.io.Serializable;

/**
 * 启动图数据结构
 *
 */
public class Act implements Serializable {
    public static final String PRE_ACT_LOGIN = "login";
    public static final String PRE_ACT_AUTH = "auth";
    public int act_id;
    public String img_url;
    public String action;
    public String action_title;
    public String pre_action;
    //展示次数
    public int count;
}
