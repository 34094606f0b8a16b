/*
 * Reads and changes the auto-repay setting behind a switch. loadAutoRepay sets the switch from the
 * server. Turning the switch on updates the server at once; turning it off first checks the
 * current withdrawal stream, then either asks the view to confirm or refuses and flips the switch
 * back. updateAutoRepay writes the new value and restores the previous switch state if the write
 * does not succeed. The switch calls use a user number and token read once in the constructor,
 * while loadAutoRepay reads them afresh.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.SwitchContract.SwitchPresenter;
import com.garvetor.ULife.contract.SwitchContract.SwitchView;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.CurStreamQueryRequest;
import com.garvetor.ULife.net.model.request.SettingQueryRequest;
import com.garvetor.ULife.net.model.request.SettingUpdateRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.CurStreamQueryResponse;
import com.garvetor.ULife.net.model.response.SettingQueryResponse;
import com.garvetor.ULife.util2.AppHelper;

import rx.Subscription;

public class SettingsPresenter extends BasePresenterImpl implements SwitchPresenter {

	private Activity activity;
	private SwitchView view;
	private UserInfo userInfo;

	public SettingsPresenter(SwitchView view, Activity activity) {
		this.view = view;
		this.activity = activity;
		this.userInfo = ((UApplication) activity.getApplication()).getUserInfo();
	}

	@Override
	public void loadAutoRepay() {
		UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
		SettingQueryRequest request = new SettingQueryRequest(activity);
		request.user_no = userInfo.user_no;
		request.token = userInfo.token;
		Subscription subscription = UlifeApi.request(request, SettingQueryResponse.class).applySchedulers()
				.subscribe(new ActivitySubscriber(activity) {
					@Override
					public void onSuccess(Object object) {
						SettingQueryResponse response = (SettingQueryResponse) object;
						if (response.isSuccess()) {
							// Only "1" means on; any other value, including null, turns the switch
							// off.
							if ("1".equals(response.auto_repay)) {
								view.setSwitchState(true);
							} else {
								view.setSwitchState(false);
							}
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
						// A failed load offers a reload dialog instead of a toast.
						view.showReloadDialog();
					}
				});
		view.setCancelCallback(new CancelCallback() {
			@Override
			public void onCancel() {
				if (subscription != null && !subscription.isUnsubscribed()) {
					subscription.unsubscribe();
				}
				// Cancelling the initial load also closes the screen; the cancels in the switch
				// calls only stop the request.
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		});
		addSubscription(subscription);
	}

	@Override
	public void onSwitchChanged(boolean on) {
		if (on) {
			updateAutoRepay(on);
		} else {
			// 开启提现流水查询
			CurStreamQueryRequest streamQueryRequest = new CurStreamQueryRequest(activity);
			streamQueryRequest.user_no = userInfo.user_no;
			streamQueryRequest.token = userInfo.token;
			Subscription subscription = UlifeApi.request(streamQueryRequest, CurStreamQueryResponse.class)
					.applySchedulers().subscribe(new ActivitySubscriber(activity) {
						@Override
						public void onSuccess(Object object) {
							CurStreamQueryResponse response = (CurStreamQueryResponse) object;
							if (response.isSuccess()) {
								// Closing is allowed when withdraw_status is empty or null, is
								// "2", or is "0" with flag_repay_off also "0". For example, status
								// "1" takes the else branch.
								if (TextUtils.isEmpty(response.withdraw_status) || "2".equals(response.withdraw_status)
										|| ("0".equals(response.withdraw_status) && "0".equals(response.flag_repay_off))) {
									view.confirmCloseAutoRepay();
								} else {
									view.showCannotCloseAutoRepay();
									// Turning auto-repay off was refused, so the switch is put
									// back on.
									view.setSwitchState(true);
								}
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
						subscription.unsubscribe();
					}
				}
			});
			addSubscription(subscription);
		}
	}

	@Override
	public void updateAutoRepay(final boolean on) {
		SettingUpdateRequest request = new SettingUpdateRequest(activity);
		request.user_no = userInfo.user_no;
		request.token = userInfo.token;
		// Server values are "1" for on and "0" for off, matching the check in loadAutoRepay.
		request.auto_repay = on ? "1" : "0";
		Subscription subscription = UlifeApi.request(request, BaseResponse.class).applySchedulers()
				.subscribe(new ActivitySubscriber(activity) {
					@Override
					public void onSuccess(Object object) {
						BaseResponse response = (BaseResponse) object;
						if (!response.isSuccess()) {
							// The switch returns to its state before the change whenever the
							// server rejects the update or the call fails. A successful reply
							// changes nothing in the view.
							view.setSwitchState(!on);
							view.showToast(response.ret_msg);
						}
					}

					@Override
					public void prepare() {
						view.dismissLoading();
					}

					@Override
					public void onFailure(Throwable e) {
						view.setSwitchState(!on);
						view.showToast(AppHelper.getNetworkErrorHint(e));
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
		addSubscription(subscription);
	}
}
