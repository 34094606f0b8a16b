/*
 * Carries a login result: a success flag plus a UserInfo.
 */
package com.garvetor.ULife.model.event;

import com.garvetor.ULife.model.UserInfo;

/**
 * user login event
 */

public class LoginEvent {
    public boolean success;

    public UserInfo userInfo;
}
