package com.garvetor.ULife.contract;

public class PasswordContract {

    /**
     * Verify and submit both take the password as a plain String.
     */
    public interface PasswordPresenter extends BaseContract.BasePresenter {

        void verifyPassword(String pwStr);

        void submitPassword(String pwStr);

    }

    /**
     * Declares nothing of its own; it uses only BaseView's toast and loading calls.
     */
    public interface PasswordView extends BaseContract.BaseView {


    }
}
