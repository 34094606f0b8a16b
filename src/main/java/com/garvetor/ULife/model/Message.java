/*
 * Serializable push message with type, title, image, URL, text and push time, plus extra
 * notification data held as a Gson JsonObject.
 */
package com.garvetor.ULife.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * 推送消息数据结构
 *
 */
public class Message implements Serializable {
    public String news_type;
    public String news_title;
    public String news_img;
    public String news_url;
    public String news_msg;
    public String push_time;

    public JsonObject notifyData;
}
