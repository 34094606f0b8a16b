package com.garvetor.ULife.contract;

public class PasswordContract {

    /**
     * Both tell the server about the phone check of the order with that number.
     */
    public interface PasswordPresenter extends BaseContract.BasePresenter {

        void notifyConfirm(String orderNo);

        void notifyDial(String orderNo);

    }

    /**
     * Declares nothing of its own; it uses only BaseView's toast and loading calls.
     */
    public interface PasswordView extends BaseContract.BaseView {


    }
}
