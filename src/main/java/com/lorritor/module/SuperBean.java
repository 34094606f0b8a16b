/*
 * Flat set of string fields that a caller fills for each call before handing the object to Gson;
 * nothing here validates or defaults them.
 */
package com.lorritor.module;

/**
 * Body of the liveness and verification calls. Gson leaves out the fields that stay null.
 */
public class SuperBean {
    public String user_id;
    public String id_no;
    public String id_name;
    public String token;
    public String flag_oper;
    public String info_order;
    public String second_living;
    public String timer_living;
    public String photo_living;
    public String url_notify;
    public String mobile_auth;
    public String flag_grid;
    public String photo_user;
    public String flag_R;
}
