/*
 * Loads a page of the user's orders into an OrderListContract view that uses pull-to-refresh.
 * loadOrders sends user_no, token and the page as text through UlifeApi with applySchedulers, then
 * registers the subscription. There is no loading overlay and no cancel path. On success the view
 * gets a list, possibly empty. On a server rejection or a transport failure it gets
 * showOrdersEmpty followed by a toast.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.OrderListContract;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.OrderListRequest;
import com.garvetor.ULife.net.model.response.OrderListResponse;
import com.garvetor.ULife.util2.AppHelper;

import java.util.ArrayList;

import rx.Subscription;

/**
 * 订单列表
 *
 */
public class OrderListPresenter extends BasePresenterImpl
        implements OrderListContract.OrderListPresenter {
    private Activity activity;
    private OrderListContract.OrderListView view;

    public OrderListPresenter(OrderListContract.OrderListView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadOrders(int page) {
        final UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        OrderListRequest request = new OrderListRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        // The page number is sent as a string; for example 2 becomes "2".
        request.page = String.valueOf(page);

        final Subscription subscription = UlifeApi.request(request, OrderListResponse.class)
                .applySchedulers()
                .subscribe(new ActivitySubscriber<OrderListResponse>(activity) {

                    @Override
                    public void onSuccess(OrderListResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void prepare() {
                        // prepare() stops the pull-to-refresh instead of dismissing an
                        // overlay.
                        view.stopRefreshing();
                    }

                    public void handleResponse(OrderListResponse data) {
                        if (data.isSuccess()) {
                            // A raw ArrayList holds whatever order_list contains. A missing
                            // order_list becomes a new empty list, so showOrders never receives
                            // null, and a reply with no orders is shown as an empty list rather
                            // than as an error.
                            ArrayList orderList;
                            if (null == data.order_list) {
                                orderList = new ArrayList<>();
                            } else {
                                orderList = data.order_list;
                            }

                            view.showOrders(orderList);
                        } else {
                            // A rejected request calls showOrdersEmpty before toasting ret_msg,
                            // the same pair used for transport failures below.
                            view.showOrdersEmpty();
                            view.showToast(data.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        view.showOrdersEmpty();
                        // The toast text is derived from the throwable by
                        // AppHelper.getNetworkErrorHint.
                        view.showToast(AppHelper.getNetworkErrorHint(t));
                    }
                });

        addSubscription(subscription);
    }
}
