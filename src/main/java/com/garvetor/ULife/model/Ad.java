/*
 * Serializable ad record with image URL, display timing, routing action and a local image path.
 * Equality compares the server-supplied fields but ignores local_path.
 */
package com.garvetor.ULife.model;

import java.io.Serializable;

/**
 * 广告数据结构
 *
 */
public class Ad implements Serializable {
    public int ad_id;
    public String img_url;
    public String during;
    public int time;
    public String action;
    public String action_title;
    public String pre_action;
    //本地图片存储地址
    public String local_path;

    @Override
    public boolean equals(Object o) {
        if (o instanceof Ad) {
            Ad ad = ((Ad) o);

            // If any of img_url, during, action, action_title or pre_action is null on this ad,
            // the result is false, even when the other ad holds the same null. Two ads that differ
            // only in local_path are equal.
            return ad_id == ad.ad_id &&
                    img_url != null && img_url.equals(ad.img_url) &&
                    time == ad.time &&
                    during != null && during.equals(ad.during) &&
                    action != null && action.equals(ad.action) &&
                    action_title != null && action_title.equals(ad.action_title) &&
                    pre_action != null && pre_action.equals(ad.pre_action);
        } else {
            // Non-Ad or null arguments fall back to Object identity, which gives false for them.
            return super.equals(o);
        }
    }
}
