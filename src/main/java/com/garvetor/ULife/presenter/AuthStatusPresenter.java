/*
 * Drives the credit-authorization screen through a MaterialContract view. Each public method
 * builds a request from the logged-in user's user_no and token, sends it through UlifeApi with
 * applySchedulers, and routes the reply to view calls. Every method follows the same order: create
 * the subscription, show a loading overlay whose cancel callback unsubscribes it, then register it
 * with addSubscription. The ActivitySubscriber's prepare hook dismisses that overlay. onSuccess
 * splits on isSuccess into a view update or a toast of ret_msg, and onFailure handles transport
 * errors. Only loadMaterialStatus writes to DataCache.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.MaterialContract;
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
import com.garvetor.ULife.util2.AppHelper;

import rx.Subscription;

/**
 * @comment 授信
 *
 */
public class AuthStatusPresenter extends BasePresenterImpl
        implements MaterialContract.MaterialPresenter {
    /**
     * Host activity. It supplies the Context for every request and the Application that holds the
     * user, and it is finished when the material-status load is cancelled.
     */
    private Activity activity;
    /**
     * Receives every result, toast and loading-overlay call; this presenter never touches widgets
     * directly.
     */
    private MaterialContract.MaterialView view;

    /**
     * Stores both collaborators only; no request is sent until a load or query method is called.
     */
    public AuthStatusPresenter(MaterialContract.MaterialView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * 授信状态查询
     * @param hasLoading 是否显示浮动加载界面
     */
    @Override
    public void loadMaterialStatus(final boolean hasLoading) {
        // Reads user_no and token from the static UApplication.userInfo field, not through
        // getUserInfo() as the other methods do, so that field must already be populated when this
        // runs.
        MaterialStatusRequest request = new MaterialStatusRequest(activity);
        request.user_no = UApplication.userInfo.user_no;
        request.token = UApplication.userInfo.token;

        // The subscription is held in a final local because the cancel callback below captures it.
        // Java requires the local to be assigned before an anonymous class can refer to it, which
        // is why showLoading comes after subscribe.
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

                    // On success the response is stored in DataCache before the view renders it,
                    // so later readers of the cache see the same status the screen shows. On a
                    // server-side rejection nothing is cached and only ret_msg is toasted.
                    public void handleResponse(MaterialStatusResponse response) {
                        if (response.isSuccess()) {
                            DataCache.getInstance(activity)
                                    .saveMaterialStatus(response);
                            view.showMaterialStatus(response);
                        } else {
                            view.showToast(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A network failure shows only the reload dialog, with no toast;
                        // dismissing the overlay is left to prepare().
                        view.showReloadDialog();
                    }
                });

        // With hasLoading false no overlay is shown, so there is no cancel path, and the request
        // ends only through its own callbacks.
        if (hasLoading) {
            view.showLoading(new CancelCallback() {
                @Override
                public void onCancel() {
                    // The null and isUnsubscribed checks make cancel harmless if the request has
                    // already ended or the callback fires more than once.
                    if (null != subscription && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }

                    // Cancelling this load closes the whole screen, unlike the other queries in
                    // this class. isFinishing keeps finish from being called on an activity that
                    // is already closing.
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            });
        }

        // Hands the subscription to BasePresenterImpl so it is tracked with the presenter's other
        // subscriptions.
        addSubscription(subscription);
    }

    @Override
    public void queryZhima() {
        ZhimaQueryRequest request = new ZhimaQueryRequest(activity);
        // The cast assumes the activity's Application is a UApplication; any other Application
        // class would throw ClassCastException here.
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
                            // Only a status other than "1" launches the external authorization,
                            // using the server-issued app_id, params and sign. For example, status
                            // null or "0" both start it, and writing the comparison as
                            // "1".equals(status) keeps a null status from throwing. A status of
                            // "1" ends with no further view call beyond the overlay dismissal.
                            if (!"1".equals(status)) {
                                view.startZhimaAuth(data.app_id, data.params, data.sign);
                            }

                        } else {
                            view.showToast(data.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Transport errors are turned into hint text by
                        // AppHelper.getNetworkErrorHint from the throwable, not into a fixed
                        // message.
                        view.showToast(AppHelper.getNetworkErrorHint(t));
                    }
                });

        // The overlay is always shown here. Cancelling it only drops the request and leaves the
        // activity open.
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
    public void queryOperatorGrabUrl() {
        OperatorGrabUrlQueryRequest request = new OperatorGrabUrlQueryRequest(activity);
        UserInfo userinfo = ((UApplication) activity.getApplication()).getUserInfo();
        request.user_no = userinfo.user_no;
        request.token = userinfo.token;
        request.user_login = userinfo.user_login;
        // crawl_type is fixed to "OPERATOR", and user_login is sent in addition to the user_no and
        // token pair used by the other requests.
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
                        view.showToast(AppHelper.getNetworkErrorHint(t));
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

    @Override
    public void updateOperatorStatus() {
        UpdateUserStatusRequest request = new UpdateUserStatusRequest(activity);
        UserInfo userinfo = ((UApplication) activity.getApplication()).getUserInfo();
        request.user_no = userinfo.user_no;
        request.token = userinfo.token;
        request.user_login = userinfo.user_login;
        // info_type and status_code are sent as fixed string values. The view is told the operator
        // is verified only when the server accepts them.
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
                        view.showToast(AppHelper.getNetworkErrorHint(t));
                    }
                });

        // Cancelling unsubscribes without finishing the activity, so neither showOperatorVerified
        // nor a toast will follow.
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
