/*
 * Sends the user's feedback text to the server, together with the logged-in user's number and
 * token. A successful reply calls showSubmitSuccess; a server error shows its ret_msg, and a
 * network failure shows a generic hint. A cancel from the view unsubscribes the pending request.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.StringInputContract.StringInputPresenter;
import com.garvetor.ULife.contract.StringInputContract.StringInputView;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.SuggestionRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.util2.AppHelper;

import rx.Subscription;

public class SuggestionPresenter extends BasePresenterImpl implements StringInputPresenter {

	private Activity activity;
	private StringInputView view;

	public SuggestionPresenter(StringInputView view, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	public void submitInput(String content) {
		UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
		SuggestionRequest request = new SuggestionRequest(activity);
		request.user_no = userInfo.user_no;
		request.token = userInfo.token;
		// content is sent as given, with no empty or length check in this presenter.
		request.feedback_content = content;

		Subscription subscription = UlifeApi.request(request, BaseResponse.class).applySchedulers()
				.subscribe(new ActivitySubscriber(activity) {
					@Override
					public void onSuccess(Object object) {
						BaseResponse response = (BaseResponse) object;
						if (response.isSuccess()) {

							view.showSubmitSuccess();
						} else {
							view.showToast(response.ret_msg);
						}
					}

					@Override
					public void prepare() {
						view.dismissLoading();
					}

					@Override
					public void onFailure(Throwable e) {
						view.showToast(AppHelper.getNetworkErrorHint(e));
					}
				});
		view.setCancelCallback(new CancelCallback() {
			@Override
			public void onCancel() {
				if (subscription != null && !subscription.isUnsubscribed()) {
					// Only unsubscribes; unlike the bank list cancel, this leaves the activity
					// open.
					subscription.unsubscribe();
				}
			}
		});
		addSubscription(subscription);
	}
}
