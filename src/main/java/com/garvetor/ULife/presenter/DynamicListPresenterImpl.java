/*
 * Loads one page of dynamics for the logged-in user and passes it to the view. The page number is
 * sent as text, and a missing list becomes an empty one. A server or network failure shows the
 * empty state together with a message. The refresh indicator is stopped in prepare, so the success
 * and failure handlers do not stop it.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.DynamicContract.DynamicPresenter;
import com.garvetor.ULife.contract.DynamicContract.DynamicView;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiCall;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.DynamicQueryRequest;
import com.garvetor.ULife.net.model.response.DynamicQueryResponse;
import com.garvetor.ULife.util2.AppHelper;

import java.util.ArrayList;

public class DynamicListPresenterImpl extends BasePresenterImpl implements DynamicPresenter {
    private DynamicView view;
    private Activity activity;

    public DynamicListPresenterImpl(DynamicView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadDynamics(int page) {
        // The user is read on every call, so the latest stored token is used.
        UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        DynamicQueryRequest request = new DynamicQueryRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.page = String.valueOf(page);
        ApiCall<DynamicQueryResponse> call = UlifeApi.queryDynamicInfo(request, DynamicQueryResponse.class);
        addSubscription(call.applySchedulers().subscribe(new ActivitySubscriber<DynamicQueryResponse>(activity) {
            @Override
            public void onSuccess(DynamicQueryResponse response) {
                handleDynamics(response);
            }

            @Override
            public void prepare() {
                view.stopRefreshing();
            }

            public void handleDynamics(DynamicQueryResponse response) {
                if (response.isSuccess()) {
                    // A successful reply with no list shows an empty list through showDynamics,
                    // while only failures use showDynamicEmpty.
                    ArrayList list = response.dynamic_list == null ? new ArrayList<>()
                            : response.dynamic_list;
                    view.showDynamics(list);
                } else {
                    view.showDynamicEmpty();
                    view.showToast(response.ret_msg);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.showDynamicEmpty();
                view.showError(AppHelper.getNetworkErrorHint(e));
            }
        }));
    }
}
