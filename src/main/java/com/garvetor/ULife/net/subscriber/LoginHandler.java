/*
 * A pre-handler that sends the user to the login screen when a response has the return code
 * "701002".
 */
package com.garvetor.ULife.net.subscriber;

import android.app.Activity;

import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.util2.AppHelper;

public class LoginHandler implements ResultHandler<BaseResponse> {
    private Activity activity;

    public LoginHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(BaseResponse response) {
        // The comparison starts from the literal, so a null ret_code gives false instead of an
        // exception.
        return "701002".equals(response.ret_code);
    }

    @Override
    public boolean handle(BaseResponse response) {
        AppHelper.redirectToLogin(activity);
        // Returning true stops the handler loop, so onSuccess is not called.
        return true;
    }
}
