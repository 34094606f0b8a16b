/*
 * Checks a user's real name and ID number with the server and, on success, fetches a credit score
 * before updating the logged-in user. The check's response first passes through doOnNext on an IO
 * thread. There a second, blocking request fetches the score and stores it in the creditScore
 * field. The subscriber then reads that field on the main thread. A loading dialog is shown right
 * after subscribing, and its cancel callback unsubscribes the chain.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.IdentityContract.IdentityAuthContract;
import com.garvetor.ULife.contract.IdentityContract.IdentityAuthView;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.IdentityAuthRequest;
import com.garvetor.ULife.net.model.request.LoanCreditRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.LoanCreditResponse;
import com.garvetor.ULife.util2.AppHelper;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IdentityAuthPresenter extends BasePresenterImpl implements IdentityAuthContract {

    private IdentityAuthView view;
    private Activity activity;

    /**
     * This field is written on the IO thread by the score lookup and read afterward on the main
     * thread. It is never cleared, so a later call whose lookup fails still sees the score from an
     * earlier successful call.
     */
    private String creditScore;

    public IdentityAuthPresenter(IdentityAuthView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void authenticate(final String name, final String idNo) {
        final UApplication application = (UApplication) activity.getApplication();
        // The check request takes user_no and token from the application's user, while the score
        // lookup below reads them from the static UApplication.currentUser.
        final UserInfo userInfo = application.getUserInfo();
        IdentityAuthRequest request = new IdentityAuthRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.name_user = name;
        request.id_no = idNo;
        final Subscription subscription = UlifeApi.request(request, BaseResponse.class)
                .observable.doOnNext(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        queryCreditScore(response);
                    }

                    public void queryCreditScore(BaseResponse response) {
                        // The score is looked up only after the check succeeds. A failed check
                        // flows on unchanged to handleResponse, which shows ret_msg.
                        if (response.isSuccess()) {
                            // toBlocking().first() waits on this IO thread for the score. The
                            // main-thread subscriber therefore fires only after both requests have
                            // finished.
                            LoanCreditRequest request = new LoanCreditRequest(activity);
                            request.user_no = UApplication.currentUser.user_no;
                            request.token = UApplication.currentUser.token;
                            // A failed lookup leaves the score out but keeps the verified identity.
                            LoanCreditResponse result = UlifeApi.request(request, LoanCreditResponse.class)
                                    .observable.onErrorResumeNext(Observable.just(new LoanCreditResponse()))
                                    .toBlocking().first();
                            // Only a successful score response overwrites creditScore.
                            if (result.isSuccess()) {
                                creditScore = result.credit_score;
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivitySubscriber<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void prepare() {
                        // prepare hides the dialog that was opened right after subscribing.
                        view.dismissLoading();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        view.showError(AppHelper.getNetworkErrorHint(error));
                    }

                    public void handleResponse(BaseResponse response) {
                        if (response.isSuccess()) {
                            // A fresh UserInfo holds only the verified name, the ID number and
                            // id_auth_status "1". It is handed to updateLoginUser instead of
                            // editing the stored user.
                            final UserInfo userInfo = new UserInfo();
                            userInfo.name_user = name;
                            userInfo.id_no = idNo;
                            userInfo.id_auth_status = "1";
                            // The score becomes loan_limit_avail. With no score, that field stays
                            // unset on the new object.
                            if (creditScore != null) {
                                userInfo.loan_limit_avail = creditScore;
                            }
                            AppHelper.updateLoginUser(activity, userInfo);
                            view.onAuthenticated(name, idNo);
                        } else {
                            view.showToast(response.ret_msg);
                        }
                    }
                });
        // The dialog is shown after subscribe returns, so subscription is already assigned when
        // the cancel callback reads it.
        view.showLoading(new CancelCallback() {
            @Override
            public void onCancel() {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });
        addSubscription(subscription);
    }

}
