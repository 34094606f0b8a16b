/*
 * Loads one page of the user's red packets from the server, optionally filtered by type. It passes
 * them to the view, or shows ret_msg or a network error hint instead. The request subscription is
 * tracked with addSubscription.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.RedPacketContract;
import com.garvetor.ULife.model.RedPacket;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.model.request.RedPacketRequest;
import com.garvetor.ULife.net.model.response.RedPacketResponse;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.util2.AppHelper;

import java.util.ArrayList;

import rx.Subscription;

public class RedPacketPresenter extends BasePresenterImpl implements
		RedPacketContract.RedPacketPresenter {

	private RedPacketContract.RedPacketView view;
	private Activity activity;

	public RedPacketPresenter(RedPacketContract.RedPacketView view, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	public void loadRedPackets(int page) {
		// Delegates with a null type, which leaves type_cashgift unset in the request.
		loadRedPackets(page, null);
	}

	@Override
	public void loadRedPackets(int page, String type) {
		UserInfo userInfo = ((UApplication) activity.getApplication())
				.getUserInfo();
		RedPacketRequest request = new RedPacketRequest(activity);
		request.user_no = userInfo.user_no;
		request.token = userInfo.token;
		// The page number is sent as a string, e.g. page 2 becomes "2".
		request.page = String.valueOf(page);
		request.type_cashgift = type;
		Subscription subscription = UlifeApi.request(request, RedPacketResponse.class).applySchedulers()
				.subscribe(new ActivitySubscriber<RedPacketResponse>(activity) {

					@Override
					public void prepare() {
						// This stops the view's refreshing, unlike the other presenters, which
						// dismiss theirs in prepare.
						view.stopRefreshing();
					}

					@Override
					public void onSuccess(RedPacketResponse response) {
						if (response.isSuccess()) {
							// A missing cashgift_list becomes an empty list, so showRedPackets
							// always gets a non-null list and can render an empty page.
							ArrayList<RedPacket> redPackets = response.cashgift_list == null ? new ArrayList<RedPacket>()
									: response.cashgift_list;
							view.showRedPackets(redPackets);
						} else
							view.showToast(response.ret_msg);
					}

					@Override
					public void onFailure(Throwable e) {
						view.showError(AppHelper.getNetworkErrorHint(e));
					}
					
				});
		addSubscription(subscription);
	}

}
