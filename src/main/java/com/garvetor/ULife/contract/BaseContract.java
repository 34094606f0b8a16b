/*
 * Holds the base presenter and view that the other contracts' presenters and views extend. The
 * view side covers toasts and a loading indicator that can carry a cancel callback.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.callback.CancelCallback;

public class BaseContract {

    public interface BasePresenter {

        void start();

        default void destroy() { start(); }
    }

    public interface BaseView {

        void showToast(int resId);

        void showToast(String str);

        void showLoading();

        void showLoading(CancelCallback callback);

        void dismissLoading();

        /**
         * The defaults route an error resource to showToast and a cancel callback to
         * showLoading(callback).
         */
        default void showError(int resId) { showToast(resId); }

        default void setCancelCallback(CancelCallback callback) { showLoading(callback); }

    }

}
