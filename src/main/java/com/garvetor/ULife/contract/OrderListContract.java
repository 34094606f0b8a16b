/*
 * A presenter that loads orders by page. Its view shows them, shows an empty state or stops
 * refreshing.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.Order;

import java.util.List;

public class OrderListContract {

    public interface OrderListPresenter extends BaseContract.BasePresenter {

        void loadOrders(int pageNo);
    }

    public interface OrderListView extends BaseContract.BaseView {

        void stopRefreshing();

        void showOrders(List<Order> orders);

        void showOrdersEmpty();
    }

}
