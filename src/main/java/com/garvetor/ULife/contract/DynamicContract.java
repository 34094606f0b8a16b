/*
 * A presenter that loads dynamics one page at a time. Its view shows them, shows an empty state or
 * stops refreshing.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.Dynamic;

import java.util.List;

public class DynamicContract {

    public interface DynamicPresenter extends BaseContract.BasePresenter {

        void loadDynamics(int pageNo);
    }

    public interface DynamicView extends BaseContract.BaseView {

        void stopRefreshing();

        void showDynamicEmpty();

        void showDynamics(List<Dynamic> dynamics);
    }

}
