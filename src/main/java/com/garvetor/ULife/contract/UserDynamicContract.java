package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.Dynamic;
import com.garvetor.ULife.model.UserInfo;

import java.util.List;

public class UserDynamicContract {

    /**
     * Refresh and loadMore take no page number, so the presenter tracks paging itself.
     */
    public interface UserDynamicPresenter extends BaseContract.BasePresenter {

        void loadUser();

        void loadDynamics();

        void refresh();

        void loadMore();
    }

    public interface UserDynamicView extends BaseContract.BaseView {
        void showUser(UserInfo user);

        void showNickname(String nickname);

        void showDynamics(List<Dynamic> dynamics);

        void showEmpty();
    }

}
