/*
 * Presents the loan screen's credit-authorization steps to a LoanContract view and hands loan
 * submission to a BorrowFlow built in the constructor. The material-status, Zhima, operator-URL
 * and operator-status methods each build a request from the stored user, send it with UlifeApi
 * under applySchedulers, and show a cancellable loading overlay; every one of them then registers
 * its subscription with addSubscription. Replies are split on isSuccess into a view update or a
 * toast of ret_msg. Transport failures in the three query-style methods other than the status load
 * show the fixed hint_err_network string. When BorrowFlow reports completion, the activity is
 * finished.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.LoanContract;
import com.garvetor.ULife.feature.borrow.BorrowFlow;
import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.MaterialStatusRequest;
import com.garvetor.ULife.net.model.request.OperatorGrabUrlQueryRequest;
import com.garvetor.ULife.net.model.request.UpdateUserStatusRequest;
import com.garvetor.ULife.net.model.request.ZhimaQueryRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.net.model.response.OperatorGrabUrlQueryResponse;
import com.garvetor.ULife.net.model.response.ZhimaQueryResponse;

import rx.Subscription;

/**
 * @comment 授信
 */
public class CreditAuthPresenter extends BasePresenterImpl
        implements LoanContract.LoanPresenter {
    /**
     * Context for requests and the source of the user. It is finished when the borrow flow
     * completes and when the status load or the Zhima query is cancelled.
     */
    private Activity activity;
    private LoanContract.LoanView view;
    /**
     * Created once per presenter and shared by every submitLoan call, so all submissions go
     * through the same flow instance and its callback.
     */
    private BorrowFlow borrowFlow;

    public CreditAuthPresenter(LoanContract.LoanView view, Activity activity) {
        this.view = view;
        this.activity = activity;

        // BorrowFlow receives this presenter and the view, so it can report to the same screen.
        // The callback is set straight after construction, before any submitLoan call can start a
        // flow.
        borrowFlow = new BorrowFlow(this.activity, this, view);
        borrowFlow.setFlowCallback(new BorrowFlow.FlowCallback() {
            @Override
            public void onDone() {
                // The qualified CreditAuthPresenter.this.activity names the outer field from
                // inside the anonymous callback. isFinishing prevents a second finish when the
                // activity is already closing.
                if (!CreditAuthPresenter.this.activity.isFinishing()) {
                    CreditAuthPresenter.this.activity.finish();
                }
            }
        });
    }

    /**
     * 查询授信状态
     */
    @Override
    public void loadMaterialStatus(final boolean hasLoading) {
        // Unlike the other methods, the user comes from the static UApplication.userInfo field,
        // which must already be set.
        MaterialStatusRequest request = new MaterialStatusRequest(activity);
        request.user_no = UApplication.userInfo.user_no;
        request.token = UApplication.userInfo.token;

        // Final so the cancel callback below can capture it; showLoading therefore has to come
        // after subscribe.
        final Subscription subscription = UlifeApi.request(request, MaterialStatusResponse.class)
                .applySchedulers()
                .subscribe(new ActivitySubscriber<MaterialStatusResponse>(activity) {

                    @Override
                    public void onSuccess(MaterialStatusResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void prepare() {
                        view.dismissLoading();
                    }

                    public void handleResponse(MaterialStatusResponse response) {
                        // A successful status is stored in DataCache before the view shows it. A
                        // rejected one is neither cached nor shown; only its ret_msg is toasted.
                        if (response.isSuccess()) {
                            DataCache.getInstance(activity)
                                    .saveMaterialStatus(response);
                            view.showMaterialStatus(response);
                        } else {
                            view.showToast(response.ret_msg);
                        }
                    }

                    // prepare() has dismissed the overlay, so a network failure only shows the reload
                    // dialog.
                    @Override
                    public void onFailure(Throwable t) {
                        view.showReloadDialog();
                    }
                });

        // hasLoading false skips the overlay and with it any way to cancel. The request still runs
        // and reports through the same callbacks.
        if (hasLoading) {
            view.showLoading(new CancelCallback() {
                @Override
                public void onCancel() {
                    if (null != subscription && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }

                    // Cancelling the status load closes the screen; isFinishing guards against
                    // finishing twice.
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            });
        }

        addSubscription(subscription);
    }

    @Override
    public void queryZhima() {
        ZhimaQueryRequest request = new ZhimaQueryRequest(activity);
        // The cast assumes the activity's Application is a UApplication.
        UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;

        final Subscription subscription = UlifeApi.request(request, ZhimaQueryResponse.class).applySchedulers()
                .subscribe(new ActivitySubscriber<ZhimaQueryResponse>(activity) {

            @Override
            public void onSuccess(ZhimaQueryResponse response) {
                handleResponse(response);
            }

            @Override
            public void prepare() {
                view.dismissLoading();
            }

            public void handleResponse(ZhimaQueryResponse data) {
                if (data.isSuccess()) {
                    String status = data.status;
                    // Any status but "1" starts the external authorization with the server's
                    // app_id, params and sign. For example, null or "0" start it, and the
                    // constant-first equals keeps null from throwing; "1" leads to no further view
                    // call.
                    if (!"1".equals(status)) {
                        view.startZhimaAuth(data.app_id, data.params, data.sign);
                    }

                } else {
                    view.showToast(data.ret_msg);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Every transport error gets the same resource string; the throwable is not
                // inspected.
                view.showToast(R.string.hint_err_network);
            }
        });

        // Unlike queryOperatorGrabUrl and updateOperatorStatus here, cancelling the Zhima query
        // also finishes the activity. It does so after unsubscribing, so no late reply reaches the
        // view.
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

    @Override
    public void submitLoan(BorrowInfo borrowInfo) {
        // Submission is delegated whole to BorrowFlow. Its completion finishes the activity
        // through the callback set in the constructor.
        borrowFlow.startBorrow(borrowInfo);
    }

    @Override
    public void queryOperatorGrabUrl() {
        OperatorGrabUrlQueryRequest request = new OperatorGrabUrlQueryRequest(activity);
        UserInfo userinfo = ((UApplication) activity.getApplication()).getUserInfo();
        request.user_no = userinfo.user_no;
        request.token = userinfo.token;
        request.user_login = userinfo.user_login;
        // crawl_type is fixed to "OPERATOR", and user_login is added to the usual user_no and
        // token.
        request.crawl_type = "OPERATOR";

        final Subscription subscription = UlifeApi.request(request, OperatorGrabUrlQueryResponse.class)
                .applySchedulers()
                .subscribe(new ActivitySubscriber<OperatorGrabUrlQueryResponse>(activity) {

                    @Override
                    public void onSuccess(OperatorGrabUrlQueryResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void prepare() {
                        view.dismissLoading();
                    }

                    public void handleResponse(OperatorGrabUrlQueryResponse data) {

                        if (data.isSuccess()) {
                            // On success the returned auth_url is passed to openOperatorGrab.
                            view.openOperatorGrab(data.auth_url);
                        } else {
                            view.showToast(data.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        view.showToast(R.string.hint_err_network);
                    }
                });

        // Cancelling here only unsubscribes; the activity stays open.
        view.showLoading(new CancelCallback() {
            @Override
            public void onCancel() {
                if (null != subscription && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });

        addSubscription(subscription);
    }

    @Override
    public void updateOperatorStatus() {
        UpdateUserStatusRequest request = new UpdateUserStatusRequest(activity);
        UserInfo userinfo = ((UApplication) activity.getApplication()).getUserInfo();
        request.user_no = userinfo.user_no;
        request.token = userinfo.token;
        request.user_login = userinfo.user_login;
        // Both fields are fixed string values. showOperatorVerified runs only if the server
        // accepts the update.
        request.info_type = "1";
        request.status_code = "2";

        final Subscription subscription = UlifeApi.request(request, BaseResponse.class)
                .applySchedulers()
                .subscribe(new ActivitySubscriber<BaseResponse>(activity) {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void prepare() {
                        view.dismissLoading();
                    }

                    public void handleResponse(BaseResponse data) {

                        if (data.isSuccess()) {
                            view.showOperatorVerified();
                        } else {
                            view.showToast(data.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        view.showToast(R.string.hint_err_network);
                    }
                });

        view.showLoading(new CancelCallback() {
            @Override
            public void onCancel() {
                if (null != subscription && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });

        addSubscription(subscription);
    }
}
