/*
 * Loads a cash-withdrawal order's detail into a CashOrderContract view. loadCashDetail sends the
 * order number with the user's user_no and token through UlifeApi. It shows a loading overlay
 * whose cancel both unsubscribes and finishes the activity, then registers the subscription. A
 * successful reply is normalised and passed to showCashDetail, a rejected one is toasted from
 * ret_msg, and a transport failure opens the reload dialog.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.CashOrderContract;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.OrderCashDetailRequest;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;

import rx.Subscription;

/**
 * 提现详情
 *
 */
public class OrderCashDetailPresenter extends BasePresenterImpl
        implements CashOrderContract.CashOrderPresenter {
    private Activity activity;
    private CashOrderContract.CashOrderView view;

    public OrderCashDetailPresenter(CashOrderContract.CashOrderView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadCashDetail(String order_no) {
        final UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        OrderCashDetailRequest request = new OrderCashDetailRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        // order_no is sent as given; this method does no null or empty check on it.
        request.order_no = order_no;

        final Subscription subscription = UlifeApi.request(request, OrderCashDetailResponse.class)
                .applySchedulers()
                .subscribe(new ActivitySubscriber<OrderCashDetailResponse>(activity) {

                    @Override
                    public void onSuccess(OrderCashDetailResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void prepare() {
                        view.dismissLoading();
                    }

                    public void handleResponse(OrderCashDetailResponse data) {
                        if (data.isSuccess()) {

                            // A missing amt_part_repay is replaced with "0" before display, so
                            // showCashDetail always receives a non-null string for that field. A
                            // value the server did send is left unchanged.
                            if (data.amt_part_repay == null) {
                                data.amt_part_repay = "0";
                            }
                            view.showCashDetail(data);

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

        // Shown after subscribe because the callback captures the final subscription. Cancelling
        // drops the request and also closes the screen, after an isFinishing check so finish is
        // not repeated.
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
