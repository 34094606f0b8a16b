/*
 * Banner record; RouteAction.create(BannerInfo) maps url to action and topic to action_title.
 */
package com.garvetor.ULife.model;

/**
 * banner数据结构
 *
 */
public class BannerInfo {
    public String topic;
    public String url;
    public String image;
    public String pre_action;
}
