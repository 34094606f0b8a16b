/*
 * Request body of three strings: auth_key, user_id and photo_living.
 */
package com.lorritor.module;

public class VideoFaceAuthBean {
    public String auth_key;
    public String user_id;
    public String photo_living;
}
