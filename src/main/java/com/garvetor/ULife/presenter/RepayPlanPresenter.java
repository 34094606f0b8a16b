/*
 * Loads the signed-in user's repayment plans page by page, and when a plan is picked, fetches its
 * order detail and turns it into the object the view shows. Each request gets the user number and
 * token from the user info held by the application, is subscribed with applySchedulers, and is
 * passed to addSubscription. The two detail loads subscribe first and then show a loading
 * indicator whose cancel callback can reach that subscription. The subscriber's prepare hides
 * loading, onSuccess casts the response and branches on isSuccess, and onFailure shows a network
 * hint through AppHelper.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.RepayPlanContract;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.Installment;
import com.garvetor.ULife.model.PartRepayInfo;
import com.garvetor.ULife.model.RepayPlan;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.OrderCashDetailRequest;
import com.garvetor.ULife.net.model.request.OrderConsumeDetailRequest;
import com.garvetor.ULife.net.model.request.RepayPlanListRequest;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;
import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;
import com.garvetor.ULife.net.model.response.RepayPlanListResponse;
import com.garvetor.ULife.util2.AppHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class RepayPlanPresenter extends BasePresenterImpl implements RepayPlanContract.RepayPlanPresenter {
    /**
     * Receives every result: the plan list, one of three repay screens, toasts, errors and loading
     * state.
     */
    private RepayPlanContract.RepayPlanView view;
    /**
     * Gives access to the application's user info, is passed to each request and subscriber, and
     * is finished when a detail load is cancelled.
     */
    private Activity activity;

    public RepayPlanPresenter(RepayPlanContract.RepayPlanView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadPlan(int page) {
        UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        // A logged-out user only stops the refresh and no request is sent.
        if (!userInfo.has_login) {
            view.stopRefreshing();
            return;
        }

        RepayPlanListRequest request = new RepayPlanListRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.page = String.valueOf(page);
        addSubscription(UlifeApi.queryRepayList(request, RepayPlanListResponse.class).applySchedulers().subscribe(new ActivitySubscriber(activity) {
            @Override
            public void onSuccess(Object object) {
                handleResponse((RepayPlanListResponse) object);
            }

            @Override
            public void prepare() {
                // Clears both the pull-to-refresh state and the loading indicator, so neither
                // stays on screen.
                view.stopRefreshing();
                view.dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // A network failure shows the failed state and also an error hint worked out from
                // the exception.
                view.showLoadFailed();
                view.showError(AppHelper.getNetworkErrorHint(e));
            }

            void handleResponse(RepayPlanListResponse response) {
                if (response.isSuccess()) {
                    ArrayList<RepayPlan> plans = response.repay_list;
                    // A null list becomes an empty one, so showPlans never gets null and shows an
                    // empty page instead.
                    if (plans == null) plans = new ArrayList<>();
                    view.showPlans(plans);
                } else {
                    view.showLoadFailed();
                    view.showToast(response.ret_msg);
                }
            }
        }));
    }

    @Override
    public void selectPlan(RepayPlan plan) {
        // Only a cat_big_pro of exactly "200000" goes to the cash detail; any other value, null
        // included, goes to the consume detail.
        if ("200000".equals(plan.cat_big_pro)) {
            loadCashDetail(plan);
        } else {
            loadConsumeDetail(plan);
        }
    }

    private void loadCashDetail(RepayPlan repayPlan) {
        UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        OrderCashDetailRequest request = new OrderCashDetailRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.order_no = repayPlan.order_no;

        // The subscription is final and is created before showLoading, so the cancel callback
        // below can refer to it.
        final Subscription subscription = UlifeApi.queryWithdrawDetail(request, OrderCashDetailResponse.class).applySchedulers().subscribe(new ActivitySubscriber(activity) {
            @Override
            public void onSuccess(Object object) {
                handleResponse((OrderCashDetailResponse) object);
            }

            @Override
            public void prepare() {
                view.dismissLoading();
            }

            protected void handleResponse(OrderCashDetailResponse response) {
                if (response.isSuccess()) {
                    // A missing part-repay amount is set to "0" on the response before either info
                    // object is built from it.
                    if (response.amt_part_repay == null) {
                        response.amt_part_repay = "0";
                    }
                    // Whether min_amt_repay is present decides the screen: null gives the full
                    // cash repay view, any value gives the part repay view.
                    if (response.min_amt_repay == null) {
                        // 非部分还款列表
                        CashRepayInfo cashRepayInfo = new CashRepayInfo(response, true);
                        view.showCashRepay(cashRepayInfo);
                    } else {
                        PartRepayInfo partRepayInfo = new PartRepayInfo(response);
                        view.showPartRepay(partRepayInfo);
                    }
                } else {
                    view.showToast(response.ret_msg);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.showError(AppHelper.getNetworkErrorHint(e));
            }
        });
        view.showLoading(new CancelCallback() {
            @Override
            public void onCancel() {
                // Cancelling stops the request only if it is still running, then leaves the screen
                // unless the activity is already finishing.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                if (!activity.isFinishing())
                    activity.finish();
            }
        });
        addSubscription(subscription);
    }

    private void loadConsumeDetail(RepayPlan repayPlan) {
        UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        OrderConsumeDetailRequest request = new OrderConsumeDetailRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.order_no = repayPlan.order_no;

        final Subscription subscription = UlifeApi.queryOrderDetail(request, OrderConsumeDetailResponse.class).applySchedulers().subscribe(new ActivitySubscriber(activity) {
            @Override
            public void onSuccess(Object object) {
                handleResponse((OrderConsumeDetailResponse) object);
            }

            @Override
            public void prepare() {
                view.dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                view.showError(AppHelper.getNetworkErrorHint(e));
            }

            void handleResponse(OrderConsumeDetailResponse response) {
                if (response.isSuccess()) {
                    ConsumeRepayInfo consumeRepayInfo = new ConsumeRepayInfo(response);
                    // The order number comes from the selected plan, not from the detail response.
                    consumeRepayInfo.no_order = repayPlan.order_no;
                    // Room for one item, since the loop below adds at most one instalment.
                    List<Installment> repayList = new ArrayList<>(1);

                    // Only the first instalment with flag_repay_off "1" is taken, and its
                    // count_money becomes the shown amount. With no such instalment, or no list, the
                    // list stays empty and show_amt keeps whatever the constructor set.
                    if (response.aging_list != null) {
                        for (Installment installment : response.aging_list) {
                            if ("1".equals(installment.flag_repay_off)) {
                                repayList.add(installment);
                                consumeRepayInfo.show_amt = installment.count_money;
                                break;
                            }
                        }
                    }
                    consumeRepayInfo.order_repay_list = repayList;
                    // The period is always set to "1", matching the single instalment (or none) in
                    // the list.
                    consumeRepayInfo.period = "1";
                    view.showConsumeRepay(consumeRepayInfo);
                } else {
                    view.showToast(response.ret_msg);
                }

            }
        });
        // Cancelling works as in the cash path: unsubscribe if still active, then finish the
        // activity.
        view.showLoading(new CancelCallback() {
            @Override
            public void onCancel() {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                if (!activity.isFinishing())
                    activity.finish();
            }
        });
        addSubscription(subscription);
    }
}
