/*
 * Reports two phone-check events to the server for an order, a dial and a confirmation. Each is
 * tagged with the event UUID fixed at construction and the current user's user_no and token. Both
 * are fire and forget: responses and errors go to empty callbacks, and the subscriptions are not
 * passed to addSubscription.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.PasswordContract;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.model.request.PhoneCheckNotifyRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;

import rx.Subscriber;

public class PhoneCheckPresenter extends BasePresenterImpl implements
		PasswordContract.PasswordPresenter {

	private Activity activity;
	private String eventUuid;

	public PhoneCheckPresenter(Activity activity, String eventUuid) {
		this.activity = activity;
		this.eventUuid = eventUuid;
	}

	@Override
	public void notifyDial(String orderNo) {
		// The user info is read on each call rather than stored, so each notification uses
		// whatever the application holds at that moment.
		UserInfo userInfo = ((UApplication) activity.getApplication())
				.getUserInfo();
		PhoneCheckNotifyRequest request = new PhoneCheckNotifyRequest(activity);

		request.user_no = userInfo.user_no;
		request.token = userInfo.token;

		request.order_no = orderNo;
		request.record_event = "dail";
		request.event_uuid = eventUuid;

		// Empty callbacks: a failed or rejected notification is silently dropped and nothing on
		// screen reacts to it.
		UlifeApi.request(request, BaseResponse.class).applySchedulers()
				.subscribe(new Subscriber<BaseResponse>() {
					@Override
					public void onNext(BaseResponse baseResponse) {

					}

					@Override
					public void onError(Throwable throwable) {

					}

					@Override
					public void onCompleted() {

					}
				});

	}

	@Override
	public void notifyConfirm(String orderNo) {
		UserInfo userInfo = ((UApplication) activity.getApplication())
				.getUserInfo();
		PhoneCheckNotifyRequest request = new PhoneCheckNotifyRequest(activity);

		request.user_no = userInfo.user_no;
		request.token = userInfo.token;

		request.order_no = orderNo;
		// Same request as notifyDial, differing only in record_event and the argument placed
		// in order_no.
		request.record_event = "confirm";
		request.event_uuid = eventUuid;

		UlifeApi.request(request, BaseResponse.class).applySchedulers()
				.subscribe(new Subscriber<BaseResponse>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(BaseResponse baseResponse) {

					}

					@Override
					public void onError(Throwable throwable) {

					}
				});
	}

}
