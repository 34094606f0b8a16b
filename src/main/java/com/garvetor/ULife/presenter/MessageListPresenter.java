/*
 * Loads one page of the user's messages through a MessageContract view. loadMessages builds a
 * MessageQueryRequest from the stored user, the client id kept in UserPrefs and the page number.
 * It sends the request through UlifeApi with applySchedulers and registers the subscription with
 * addSubscription. A successful reply goes to showMessages, a rejected one to a toast of ret_msg,
 * and a transport failure to a toast built from the throwable.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.MessageContract;
import com.garvetor.ULife.prefs.UserPrefs;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.MessageQueryRequest;
import com.garvetor.ULife.net.model.response.MessageQueryResponse;
import com.garvetor.ULife.util2.AppHelper;

import rx.Subscription;

/**
 * 信息
 */
public class MessageListPresenter extends BasePresenterImpl
        implements MessageContract.MessagePresenter {
    private Activity activity;
    private MessageContract.MessageView view;

    public MessageListPresenter(MessageContract.MessageView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * 查询消息列表
     */
    @Override
    public void loadMessages(int page) {
        // Only page 0 shows the loading overlay, so later pages load without it. prepare still
        // calls dismissLoading for every page.
        if (page == 0) {
            view.showLoading();
        }
        UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        MessageQueryRequest request = new MessageQueryRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        // client_id comes from UserPrefs, not from the user object.
        request.client_id = UserPrefs.getInstance(activity).getClientId();
        // The page is sent as text; for example 3 becomes "3".
        request.page = String.valueOf(page);

        // Not final and with no cancel callback, because nothing besides addSubscription refers to
        // it, so this request cannot be cancelled from the overlay.
        Subscription subscription = UlifeApi.request(request, MessageQueryResponse.class)
                .applySchedulers()
                .subscribe(new ActivitySubscriber<MessageQueryResponse>(activity) {

                    @Override
                    public void onSuccess(MessageQueryResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void prepare() {
                        view.dismissLoading();
                    }

                    public void handleResponse(MessageQueryResponse data) {
                        if (data.isSuccess()) {
                            view.showMessages(data);
                        } else {
                            view.showToast(data.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        view.showToast(AppHelper.getNetworkErrorHint(t));
                    }
                });
        addSubscription(subscription);
    }


}
