/*
 * Runs a loan-withdrawal flow as a chain of asynchronous steps: a blacklist query, then a
 * face-authorization key request, then the face SDK, then the withdrawal request. Each step starts
 * only from the success path of the step before it. The activity, view and presenter passed in are
 * shared by all steps: the presenter collects every request subscription, and the view gets
 * loading, toast and error updates plus a new cancel callback for each step. startBorrow must be
 * the entry point because it stores the BorrowInfo that later steps read and update.
 * FlowCallback.onDone reports that the flow stopped without navigating away.
 */
package com.garvetor.ULife.feature.borrow;

import android.app.Activity;

import cn.fraudmetrix.android.FMAgent;

import com.lorritor.api.OnResultListener;
import com.lorritor.api.SuperBuilder;
import com.lorritor.module.SuperResponse;
import com.google.gson.Gson;
import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.contract.BaseContract;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.model.event.BlackPageEvent;
import com.garvetor.ULife.model.event.HomeRefreshEvent;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.ApplyBorrowRequest;
import com.garvetor.ULife.net.model.request.AuthKeyRequest;
import com.garvetor.ULife.net.model.request.BlackQueryRequest;
import com.garvetor.ULife.net.model.response.ApplyBorrowResponse;
import com.garvetor.ULife.net.model.response.AuthKeyResponse;
import com.garvetor.ULife.net.model.response.BlackQueryResponse;
import com.garvetor.ULife.prefs.ConfigPrefs;
import com.garvetor.ULife.presenter.BasePresenterImpl;
import com.garvetor.ULife.util2.AppHelper;
import com.garvetor.ULife.util2.Analytics;
import com.garvetor.ULife.util2.EventBusUtils;

import rx.Subscription;

public class BorrowFlow {

    private Activity activity;
    private BasePresenterImpl requestManager;
    private BaseContract.BaseView view;
    /**
     * Optional; while it is unset, notifyFinished does nothing.
     */
    private FlowCallback callback;
    /**
     * Read once in the constructor, so every request in this flow uses the user number, token and
     * identity fields as they were at that moment.
     */
    private UserInfo userInfo;
    /**
     * Set by startBorrow and read by every later step; the face-result handler also sets
     * hasFaceAuth on this same object, so the caller's BorrowInfo sees that change.
     */
    private BorrowInfo borrowInfo;

    public BorrowFlow(Activity activity, BasePresenterImpl requestManager, BaseContract.BaseView view) {
        this.activity = activity;
        this.requestManager = requestManager;
        this.view = view;
        userInfo = ((UApplication) activity.getApplication()).getUserInfo();
    }

    /**
     * Stores the borrow details and starts the blacklist query, which drives all the remaining
     * steps.
     */
    public void startBorrow(BorrowInfo borrowInfo) {
        this.borrowInfo = borrowInfo;
        checkBlacklist();
    }

    /**
     * 黑名单校验
     */
    private void checkBlacklist() {
        BlackQueryRequest request = new BlackQueryRequest(activity);
        request.user_no = userInfo.user_no;
        request.user_login = userInfo.user_login;
        request.id_no = userInfo.id_no;
        request.token = userInfo.token;
        // The loading indicator stays up on the path that continues to requestAuthKey; every other
        // outcome of this request dismisses it here.
        Subscription subscription = UlifeApi.queryBlacklist(request, BlackQueryResponse.class)
                .applySchedulers()
                .subscribe(new ActivitySubscriber<BlackQueryResponse>(activity) {
                    @Override
                    public void onSuccess(BlackQueryResponse blackQueryResponse) {
                        handleBlackQuery(blackQueryResponse);
                    }

                    public void handleBlackQuery(BlackQueryResponse blackQueryResponse) {
                        if (blackQueryResponse.isSuccess()) {
                            // Only a flag_match of "0" continues; any other value, including null,
                            // opens the homepage and posts BlackPageEvent without calling onDone.
                            if ("0".equals(blackQueryResponse.flag_match)) {
                                requestAuthKey();
                            } else {
                                view.dismissLoading();
                                activity.startActivity(HomepageActivity.createIntent(activity));
                                EventBusUtils.post(new BlackPageEvent());
                            }
                        } else {
                            view.dismissLoading();
                            view.showToast(blackQueryResponse.ret_msg);
                            notifyFinished();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.dismissLoading();
                        view.showError(AppHelper.getNetworkErrorHint(throwable));
                        notifyFinished();
                    }
                });
        // Each step replaces the view's cancel callback, so a cancel stops the request of the step
        // currently running.
        view.setCancelCallback(new CancelCallback() {
            @Override
            public void onCancel() {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });
        // Handed to the presenter, which holds every request subscription of the flow.
        requestManager.addSubscription(subscription);
    }

    /**
     * 获取人脸识别授权
     */
    private void requestAuthKey() {
        AuthKeyRequest request = new AuthKeyRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.type_apply = "01";
        Subscription subscription = UlifeApi.raiseCreditApply(request, AuthKeyResponse.class)
                .applySchedulers()
                .subscribe(new ActivitySubscriber<AuthKeyResponse>(activity) {
                    @Override
                    public void onSuccess(AuthKeyResponse authKeyResponse) {
                        handleAuthKey(authKeyResponse);
                    }

                    // Loading left showing by the blacklist step is dismissed through this hook
                    // rather than in the result handlers.
                    @Override
                    public void prepare() {
                        view.dismissLoading();
                    }

                    public void handleAuthKey(AuthKeyResponse authKeyResponse) {
                        if (authKeyResponse.isSuccess()) {
                            startFaceAuth(authKeyResponse.auth_key);
                        } else {
                            view.showToast(authKeyResponse.ret_msg);
                            notifyFinished();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.showError(AppHelper.getNetworkErrorHint(throwable));
                        notifyFinished();
                    }
                });
        view.setCancelCallback(new CancelCallback() {
            @Override
            public void onCancel() {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });
        requestManager.addSubscription(subscription);
    }

    private void startFaceAuth(String auth_key) {
        SuperBuilder builder = new SuperBuilder(userInfo.user_no, auth_key, "https://merchant.example/appserver/authNotify.htm", new OnResultListener() {
            @Override
            public void onResult(String s) {
                // The SDK delivers its result as a JSON string, which is parsed into SuperResponse
                // here.
                SuperResponse response = new Gson().fromJson(s, SuperResponse.class);
                // Checked before isSuccess, so this code ends the flow here whatever the other
                // fields say.
                if ("900001".equals(response.ret_code)) {
                    // 用户取消人脸识别
                    Analytics.logCancel(activity, "face");
                    Analytics.logEvent(activity, "cancelFace");
                    notifyFinished();
                } else if (response.isSuccess()) {
                    // All three values continue to the withdrawal, but "R" leaves hasFaceAuth
                    // unchanged, so a later flow on this BorrowInfo runs full authentication again
                    // instead of identification.
                    if ("T".equals(response.result_auth) || "C".equals(response.result_auth) || "R".equals(response.result_auth)) {
                        if (!"R".equals(response.result_auth)) {
                            borrowInfo.hasFaceAuth = true;
                        }
                        Analytics.logEvent(activity, "faceCompleted");
                        // oid_authorder from the face result ties the withdrawal request to this
                        // authorization.
                        applyBorrow(response.oid_authorder);
                    } else {
                        Analytics.logEvent(activity, "faceFailed");
                        view.showError(R.string.hint_face_auth_err);
                        notifyFinished();
                    }
                } else {
                    view.showToast(response.getRet_msg());
                    notifyFinished();
                }
            }
        });
        builder.setIDCard(userInfo.name_user, userInfo.id_no);
        // The static flag is only ever set to true here, so once the config flag has been seen it
        // stays on for later builders in the process.
        if (ConfigPrefs.getInstance(activity).isFlagR()) {
            SuperBuilder.newVersion = true;
        }
        // A BorrowInfo that has already passed authentication uses faceIdentify; otherwise the
        // configured face-auth type chooses, with "0" selecting faceAuthSimple.
        if (borrowInfo.hasFaceAuth) {
            Analytics.logEventWithLabel(activity, "enter", "faceIdentify");
            Analytics.logEvent(activity, "enterFaceIdentify");
            builder.faceIdentify(activity);
        } else {
            Analytics.logEventWithLabel(activity, "enter", "faceAuth");
            Analytics.logEvent(activity, "enterFaceAuth");
            if ("0".equals(ConfigPrefs.getInstance(activity).getFaceAuthType())) {
                builder.faceAuthSimple(activity);
            } else {
                builder.faceAuth(activity);
            }
        }
    }

    /**
     * 申请提现
     *
     * @param oid_authorder 认证借款流水号
     */
    private void applyBorrow(String oid_authorder) {
        // rate_fee is applied as a percent per day of the principal: rate_fee 0.05, 14 days and
        // money 1000 give 0.05 × 0.01 × 14 × 1000 = 7.00.
        double amt_fee = borrowInfo.rateInfo.rate_fee * 0.01 * borrowInfo.day * borrowInfo.money;
        // Adds the daily service-rate part to the fixed file and tech amounts and subtracts the
        // reduction: with rate_serfee 0.1, 14 days, 1000, file 5, tech 3 and reduce 2 this is 14 +
        // 5 + 3 − 2 = 20.00.
        double amt_fix_serfee = borrowInfo.money * borrowInfo.rateInfo.rate_serfee * 0.01 * borrowInfo.day + borrowInfo.rateInfo.amt_fix_file + borrowInfo.rateInfo.amt_fix_tech - borrowInfo.rateInfo.reduce_serfee;

        ApplyBorrowRequest request = new ApplyBorrowRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.pro_code = borrowInfo.pro_code;
        request.amt_apply = String.valueOf(borrowInfo.money);
        request.withdraw_day = String.valueOf(borrowInfo.day);
        // Amounts are sent as strings rounded to two decimals; amt_serfee and amt_account are
        // always sent as zero.
        request.amt_fee = String.format("%.2f", amt_fee);
        request.amt_serfee = "0.00";
        request.amt_account = "0.00";
        request.amt_fix_serfee = String.format("%.2f", amt_fix_serfee);
        request.fee_type = "2";
        request.bank_name = borrowInfo.bankCard.bank_name;
        request.card_type = borrowInfo.bankCard.card_type;
        request.card_no = borrowInfo.bankCard.card_no;
        request.bank_code = borrowInfo.bankCard.bank_code;
        request.acct_name = borrowInfo.bankCard.acct_name;
        request.bind_mobile = borrowInfo.bankCard.bind_mobile;
        // Red-packet fields are sent only when a packet is chosen; for deductible type "3" the
        // deductible amount covers fee, principal and fixed service fee, e.g. 7 + 1000 + 20 =
        // 1027.00.
        if (borrowInfo.redPacket != null) {
            request.oid_cashgift = borrowInfo.redPacket.oid_cashgift;
            request.type_deductible = borrowInfo.redPacket.type_deductible;
            if ("3".equals(borrowInfo.redPacket.type_deductible)) {
                double amt_deductible = amt_fee + borrowInfo.money + amt_fix_serfee;
                request.amt_deductible = String.format("%.2f", amt_deductible);
            }
        }
        request.oid_authorder = oid_authorder;
        // black_box takes whatever FMAgent.onEvent returns at request time.
        request.black_box = FMAgent.onEvent();
        Subscription subscription = UlifeApi.applyPettyWithdraw(request, ApplyBorrowResponse.class)
                .applySchedulers()
                .subscribe(new ActivitySubscriber<ApplyBorrowResponse>(activity) {
                    @Override
                    public void onSuccess(ApplyBorrowResponse applyBorrowResponse) {
                        handleApplyBorrow(applyBorrowResponse);
                    }

                    @Override
                    public void prepare() {
                        view.dismissLoading();
                    }

                    public void handleApplyBorrow(ApplyBorrowResponse applyBorrowResponse) {
                        if (applyBorrowResponse.isSuccess()) {
                            // Refreshes and starts the homepage first and then the order detail
                            // for the returned order_no, so the detail screen opens above the
                            // homepage; onDone is not called on this path.
                            EventBusUtils.post(new HomeRefreshEvent(201));
                            activity.startActivity(HomepageActivity.createIntent(activity));
                            activity.startActivity(OrderCashDetailActivity.newIntent(activity, applyBorrowResponse.order_no));
                        } else {
                            view.showToast(applyBorrowResponse.ret_msg);
                            notifyFinished();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.showError(AppHelper.getNetworkErrorHint(throwable));
                        notifyFinished();
                    }
                });
        view.setCancelCallback(new CancelCallback() {
            @Override
            public void onCancel() {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });
        requestManager.addSubscription(subscription);
    }

    public void setFlowCallback(FlowCallback callback) {
        this.callback = callback;
    }

    /**
     * Reached on every path that stops the flow without navigating: request failures, error
     * responses, a cancelled face check and rejected face results.
     */
    private void notifyFinished() {
        if (callback != null) {
            callback.onDone();
        }
    }

    public interface FlowCallback {
        void onDone();
    }
}
