package com.garvetor.ULife.contract;

public class CommonContract {

    /**
     * Presenter exposes only loadData besides start().
     */
    public interface CommonPresenter extends BaseContract.BasePresenter {

        void loadData();

    }

    /**
     * Adds a second loading call on top of BaseView's.
     */
    public interface CommonView extends BaseContract.BaseView {

        void showLoading2();

    }


}
