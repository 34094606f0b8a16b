/*
 * Declares the user dynamic screen. The presenter loads the user, dynamics and credit, and
 * refreshes. The view shows the user, banners, dynamics and a credit update.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.Dynamic;
import com.garvetor.ULife.model.UserInfo;

import java.util.List;

public class UserDynamicContract {

    /**
     * None of these take arguments; they work for the logged-in user.
     */
    public interface UserDynamicPresenter extends BaseContract.BasePresenter {

        void loadUser();

        void loadDynamics();

        void refresh();

        void loadCredit();
    }

    public interface UserDynamicView extends BaseContract.BaseView {
        void showUser(UserInfo user);

        /**
         * Banners arrive as a raw JSON string rather than parsed objects.
         */
        void showBanners(String bannerJson);

        void showDynamics(List<Dynamic> dynamics);

        void showCreditUpdated();
    }

}
