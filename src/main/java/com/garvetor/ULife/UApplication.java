/*
 * Keeps the logged-in user in static fields so any screen can read it through getUserInfo without
 * passing it around. setUserInfo writes userInfo, currentUser and appData in one step, so the
 * three never point at different users when set through it.
 */
package com.garvetor.ULife;

import android.app.Application;

import com.garvetor.ULife.model.UserInfo;

/**
 * Holds the logged-in user in memory. userInfo and currentUser are the same object that
 * getUserInfo() returns.
 */
public class UApplication extends Application {

    public static UserInfo userInfo;
    public static UserInfo currentUser;

    /**
     * "Y" once the start-up init has run.
     */
    public static String initDone;

    /**
     * Set when the start-up init loads the user. It is null again after the process was
     * recreated, and SessionActivity then restarts the splash.
     */
    public static Object appData;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * A cleared user (null) is kept as an empty, logged-out one, because readers check has_login.
     */
    public void setUserInfo(UserInfo user) {
        userInfo = user != null ? user : new UserInfo();
        currentUser = userInfo;
        appData = userInfo;
    }
}
