/*
 * Turns ads, banners and launch images into one action, title and pre-action triple used for
 * routing. Each public factory returns null for null input and otherwise delegates to the private
 * create.
 */
package com.garvetor.ULife.model;

/**
 * 跳转相关类,封装广告或者启动页或者首页上方的小广告的数据结构，供跳转使用
 *
 */
public class RouteAction {


    public String action;
    public String action_title;
    public String pre_action;

    public static RouteAction create(Ad ad) {
        return ad == null ? null : create(ad.action, ad.action_title, ad.pre_action);
    }

    public static RouteAction create(BannerInfo bannerInfo) {
        // Banners carry their target in url and their title in topic, so those fill action and
        // action_title.
        return bannerInfo == null ? null : create(bannerInfo.url, bannerInfo.topic, bannerInfo.pre_action);
    }

    public static RouteAction create(Act act) {
        return act == null ? null : create(act.action, act.action_title, act.pre_action);
    }

    private static RouteAction create(String action, String action_title, String pre_action) {
        RouteAction ra = new RouteAction();
        ra.action = action;
        ra.action_title = action_title;
        ra.pre_action = pre_action;

        return ra;
    }
}
