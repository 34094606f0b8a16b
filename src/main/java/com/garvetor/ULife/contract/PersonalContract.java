package com.garvetor.ULife.contract;

import android.content.Context;

import com.garvetor.ULife.model.UserInfo;

public class PersonalContract {

    /**
     * Methods that take a Context need one passed in from the view.
     */
    public interface PersonalPresenter extends BaseContract.BasePresenter {

        void register(Context context);

        void unregister(Context context);

        void saveNickname(String nickname);

        /**
         * Saves one field by key and value, both Strings.
         */
        void saveField(String key, String value);
    }

    public interface PersonalView extends BaseContract.BaseView {

        void showSchoolLoading();

        void showNickname(String nickname);

        void showUser(UserInfo userInfo);
    }

}
