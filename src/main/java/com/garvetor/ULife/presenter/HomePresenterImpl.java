/*
 * Drives the home screen. For a logged-in user, loadUser logs in again with the stored token and
 * loads the first page of dynamics in parallel, and updates the stored user only when both replies
 * succeed. loadDynamics repeats just the dynamics request, and loadCredit asks the server for the
 * user's credit and writes it into the static current user. Nothing is requested when the user is
 * not logged in. A token problem in any reply is passed to AppHelper.handleResponseToken, and
 * processing ends when it returns true.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.UserDynamicContract.UserDynamicPresenter;
import com.garvetor.ULife.contract.UserDynamicContract.UserDynamicView;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiCall;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.BaseSubscriber;
import com.garvetor.ULife.net.subscriber.CallbackSubscriber;
import com.garvetor.ULife.net.model.request.DynamicQueryRequest;
import com.garvetor.ULife.net.model.request.LoanCreditRequest;
import com.garvetor.ULife.net.model.request.LoginRequest;
import com.garvetor.ULife.net.model.response.DynamicQueryResponse;
import com.garvetor.ULife.net.model.response.LoanCreditResponse;
import com.garvetor.ULife.net.model.response.LoginResponse;
import com.garvetor.ULife.util2.AppHelper;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class HomePresenterImpl extends BasePresenterImpl implements UserDynamicPresenter {
    private UserDynamicView view;
    private Activity activity;

    public HomePresenterImpl(UserDynamicView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadUser() {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        if (user.has_login) {
            // zip runs both requests on the io scheduler and emits one list, with the login reply
            // at index 0 and the dynamics reply at index 1. An error from either request sends the
            // whole result to onError, so neither part is shown.
            addSubscription(rx.Observable.zip(loginObservable(user), dynamicObservable(user),
                    new rx.functions.Func2<LoginResponse, DynamicQueryResponse, ArrayList>() {
                        @Override
                        public ArrayList call(LoginResponse response, DynamicQueryResponse response1) {
                            ArrayList list = new ArrayList(2);
                            list.add(response);
                            list.add(response1);
                            return list;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ArrayList>(activity) {
                        @Override
                        public void onNext(ArrayList results) {
                            LoginResponse loginResponse = (LoginResponse) results.get(0);
                            if (AppHelper.handleResponseToken(loginResponse, activity)) {
                                return;
                            }
                            // If the login reply fails, the dynamics reply is dropped even when it
                            // succeeded, and nothing is shown.
                            if (loginResponse.isSuccess()) {
                                DynamicQueryResponse dynamicResponse = (DynamicQueryResponse) results.get(1);
                                if (AppHelper.handleResponseToken(dynamicResponse, activity)) {
                                    return;
                                }
                                // A failed dynamics reply likewise discards a successful login, so
                                // the stored user is neither updated nor shown.
                                if (dynamicResponse.isSuccess()) {
                                    if (loginResponse != null) {
                                        // A new UserInfo built from the login reply replaces the
                                        // stored user through updateLoginUser before it is shown.
                                        UserInfo newUser = new UserInfo(loginResponse);
                                        AppHelper.updateLoginUser(activity, newUser);
                                        view.showUser(newUser);
                                    }
                                    if (dynamicResponse != null) {
                                        ArrayList dynamics = dynamicResponse.dynamic_list == null
                                                ? new ArrayList<>() : dynamicResponse.dynamic_list;
                                        view.showDynamics(dynamics);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // After the base handling, the error is only logged; the view is not
                            // told.
                            super.onError(throwable);
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    @Override
    public void loadDynamics() {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        if (user.has_login) {
            // The raw observable gets the same schedulers as in loadUser and always asks for page
            // 1.
            addSubscription(dynamicObservable(user)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CallbackSubscriber<DynamicQueryResponse>(activity) {
                        @Override
                        public void onSuccess(DynamicQueryResponse response) {
                            handleDynamics(response);
                        }

                        public void handleDynamics(DynamicQueryResponse response) {
                            // A failed server reply is ignored without any message.
                            if (response.isSuccess()) {
                                ArrayList dynamics = response.dynamic_list == null
                                        ? new ArrayList<>() : response.dynamic_list;
                                view.showDynamics(dynamics);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            view.showError(AppHelper.getNetworkErrorHint(e));
                        }
                    }));
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void loadCredit() {
        LoanCreditRequest creditRequest = new LoanCreditRequest(activity);
        // This reads the static UApplication.currentUser rather than calling getUserInfo as the
        // other methods do.
        creditRequest.user_no = UApplication.currentUser.user_no;
        creditRequest.token = UApplication.currentUser.token;
        final ApiCall<LoanCreditResponse> apiCall = UlifeApi.loanCredit(creditRequest, LoanCreditResponse.class);
        final rx.Subscription subscription = apiCall.applySchedulers().subscribe(new BaseSubscriber<LoanCreditResponse>(activity) {
            @Override
            public void onError(Throwable throwable) {
                // BaseSubscriber is used directly here, so both onError and onNext dismiss the
                // loading indicator themselves.
                view.dismissLoading();
                view.showError(AppHelper.getNetworkErrorHint(throwable));
            }

            @Override
            public void onNext(LoanCreditResponse response) {
                view.dismissLoading();
                if (response.isSuccess()) {
                    // The reply's credit_score is written into loan_limit_avail, and the view is
                    // only told that the credit changed.
                    UApplication.currentUser.loan_limit_avail = response.credit_score;
                    view.showCreditUpdated();
                }else {
                    view.showToast(response.ret_msg);
                }
            }
        });
        view.showLoading(new CancelCallback() {
            @Override
            public void onCancel() {
                // Cancelling drops the request only; the screen stays open.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });
        addSubscription(subscription);
    }

    private rx.Observable<LoginResponse> loginObservable(UserInfo user) {
        LoginRequest request = new LoginRequest(activity);
        request.user_login = user.user_login;
        request.token = user.token;
        request.user_no = user.user_no;
        // Only the raw observable is returned, so each caller sets its own schedulers.
        return UlifeApi.login(request, LoginResponse.class).observable;
    }

    private rx.Observable<DynamicQueryResponse> dynamicObservable(UserInfo user) {
        DynamicQueryRequest request = new DynamicQueryRequest(activity);
        request.user_no = user.user_no;
        request.token = user.token;
        // Both loadUser and loadDynamics therefore always fetch the first page.
        request.page = "1";
        return UlifeApi.queryDynamicInfo(request, DynamicQueryResponse.class).observable;
    }
}
