package com.garvetor.ULife.contract;

public class CommonContract {

    /**
     * Presenter exposes only loadData besides start().
     */
    public interface CommonPresenter extends BaseContract.BasePresenter {

        void loadData();

    }

    /**
     * Adds the call that leaves the start screen for the home page.
     */
    public interface CommonView extends BaseContract.BaseView {

        void showHomepage();

    }


}
