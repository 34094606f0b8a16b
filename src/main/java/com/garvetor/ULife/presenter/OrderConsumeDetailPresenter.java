/*
 * Loads a consumption order's detail into a ConsumeOrderContract view, marking it refunded when
 * any instalment in aging_list carries a refund. Instead of applySchedulers, loadConsumeDetail
 * takes the raw observable from UlifeApi and maps each response through markRefunded. It then sets
 * subscribeOn to the io scheduler and observeOn to the Android main thread itself. The
 * ActivitySubscriber dismisses the overlay in prepare, shows the detail or a ret_msg toast, and
 * opens the reload dialog on transport failure. Cancelling the overlay unsubscribes and finishes
 * the activity.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.ConsumeOrderContract;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.OrderConsumeDetailRequest;
import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消费详情
 *
 */
public class OrderConsumeDetailPresenter extends BasePresenterImpl
        implements ConsumeOrderContract.ConsumeOrderPresenter {
    private Activity activity;
    private ConsumeOrderContract.ConsumeOrderView view;

    public OrderConsumeDetailPresenter(ConsumeOrderContract.ConsumeOrderView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadConsumeDetail(String order_no) {
        final UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        OrderConsumeDetailRequest request = new OrderConsumeDetailRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.order_no = order_no;

        // The map step sits before observeOn, so the aging_list scan is done before results are
        // moved to the main thread, and the view only ever receives an already-marked response.
        final Subscription subscription = UlifeApi.request(request, OrderConsumeDetailResponse.class)
                .observable
                .map(new Func1<OrderConsumeDetailResponse,OrderConsumeDetailResponse>(){

                    @Override
                    public OrderConsumeDetailResponse call(OrderConsumeDetailResponse orderConsumeDetailResponse) {
                        return markRefunded(orderConsumeDetailResponse);
                    }

                    // Sets refunded to true as soon as one aging_list entry has amt_refund above
                    // zero, then stops scanning. For example, refund amounts 0, 0, 15 set it at
                    // the third entry. A null or empty list, or amounts that are all zero or less,
                    // leave refunded at whatever value it already had. This runs on every
                    // response, before isSuccess is checked.
                    public OrderConsumeDetailResponse markRefunded(OrderConsumeDetailResponse data) {
                        if (null != data.aging_list) {
                            for (int index = 0; index < data.aging_list.size(); index++) {
                                if (data.aging_list.get(index).amt_refund > 0) {
                                    data.refunded = true;
                                    break;
                                }
                            }
                        }
                        return data;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivitySubscriber<OrderConsumeDetailResponse>(activity) {

                    @Override
                    public void onSuccess(OrderConsumeDetailResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void prepare() {
                        view.dismissLoading();
                    }

                    public void handleResponse(OrderConsumeDetailResponse data) {
                        if (data.isSuccess()) {
                            view.showConsumeDetail(data);
                        } else {
                            view.showToast(data.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A network failure shows the reload dialog and no toast.
                        view.showReloadDialog();
                    }
                });

        // Registered after subscribe so the callback can capture the final subscription. Cancel
        // unsubscribes first, so markRefunded's result never reaches the view, and then finishes
        // the activity unless it is already finishing.
        view.showLoading(new CancelCallback() {
            @Override
            public void onCancel() {
                if (null != subscription && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }

                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        });

        addSubscription(subscription);
    }
}
