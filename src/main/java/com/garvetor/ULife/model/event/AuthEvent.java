/*
 * Carries an authentication result: a success flag and an AuthInfo.
 */
package com.garvetor.ULife.model.event;

import com.garvetor.ULife.model.AuthInfo;

public class AuthEvent {
    public boolean success;
    public AuthInfo authInfo;
}
