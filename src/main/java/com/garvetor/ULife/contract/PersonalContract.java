/*
 * Declares the personal screen's presenter and view. The presenter registers and unregisters with
 * a Context, sends a verify code and logs in. The view stops its countdown, fills the code and
 * shows the user.
 */
package com.garvetor.ULife.contract;

import android.content.Context;

import com.garvetor.ULife.model.UserInfo;

public class PersonalContract {

    public interface PersonalPresenter extends BaseContract.BasePresenter {

        void register(Context context);

        void unregister(Context context);

        void sendVerifyCode(String phone);

        /**
         * Logs in with the phone number and the code sent to it.
         */
        void login(String phone, String verifyCode);
    }

    public interface PersonalView extends BaseContract.BaseView {

        void stopCountdown();

        /**
         * Receives a code that is entered into the field for the user.
         */
        void fillVerifyCode(String code);

        void showUser(UserInfo userInfo);
    }

}
