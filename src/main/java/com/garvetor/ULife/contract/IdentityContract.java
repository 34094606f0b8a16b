/*
 * Pairs the identity presenter's check of a name and ID number with the view callback it makes on
 * success.
 */
package com.garvetor.ULife.contract;

public class IdentityContract {

    /**
     * Presenter verifies a name and ID number.
     */
    public interface IdentityAuthContract extends BaseContract.BasePresenter {

        void authenticate(String name, String idNo);
    }

    public interface IdentityAuthView extends BaseContract.BaseView {

        /**
         * HomepageActivity's waiting route depends on this callback finishing with result 200.
         */
        void onAuthenticated(String name, String idNo);
    }

}
