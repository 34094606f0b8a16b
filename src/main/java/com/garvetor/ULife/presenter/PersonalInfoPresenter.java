/*
 * Feeds a personal-info screen with a province list parsed from a bundled JSON resource and,
 * optionally, the user's stored details fetched from the server with info_type "4", cached through
 * DataCache and handed to the view. savePersonalInfo sends edited details with the same user_no
 * and token, then caches and shows them. Every request registers its Subscription with
 * addSubscription, and each loading dialog's cancel callback unsubscribes; cancelling the initial
 * load also finishes the activity.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.PersonalInfoContract;
import com.garvetor.ULife.model.PersonalInfo;
import com.garvetor.ULife.model.Province;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.model.request.UserInfoQueryRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.subscriber.BaseSubscriber;
import com.garvetor.ULife.util2.AppHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalInfoPresenter extends BasePresenterImpl implements
		PersonalInfoContract.PersonalInfoPresenter {

	private PersonalInfoContract.PersonalInfoView view;
	private Activity activity;
	/**
	 * Read from the application once, in the constructor; its user_no and token go into both the
	 * query and the update request.
	 */
	private UserInfo userInfo;

	public PersonalInfoPresenter(PersonalInfoContract.PersonalInfoView view, Activity activity) {
		this.view = view;
		this.activity = activity;
		userInfo = ((UApplication) activity.getApplication()).getUserInfo();
	}

	@Override
	public void loadPersonalInfo(boolean withUserInfo, boolean cancelable) {
		// The province list loads on every call, whether or not withUserInfo is set. It is parsed
		// on the io scheduler and delivered on the main thread, so onNext can touch the view.
		Subscription provinceSubscription = loadProvinces()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<List<Province>>(activity) {

					@Override
					public void onNext(List<Province> data) {
						// A null list is ignored, leaving the view's provinces as they were.
						if (data != null) {
							view.showProvinces(data);
						}
					}
				});
		if (withUserInfo) {
			UserInfoQueryRequest request = new UserInfoQueryRequest(activity);
			request.user_no = userInfo.user_no;
			request.token = userInfo.token;
			request.info_type = "4";
			final Subscription subscription = UlifeApi.request(
					request, UserInfoQueryResponse.class).applySchedulers()
					.subscribe(new ActivitySubscriber<UserInfoQueryResponse>(activity) {

						@Override
						public void prepare() {
							view.dismissLoading();
						}

						@Override
						public void onSuccess(UserInfoQueryResponse response) {
							// An unsuccessful response shows the server's ret_msg and neither
							// caches nor displays anything; only a network failure offers the
							// reload dialog.
							if (response.isSuccess()) {
								PersonalInfo info = new PersonalInfo(response);
								DataCache.getInstance(activity).save(info);
								view.showPersonalInfo(info);
							} else
								view.showToast(response.ret_msg);
						}

						@Override
						public void onFailure(Throwable e) {
							view.showReloadDialog();
						}

					});
			// With cancelable false no loading dialog is shown here. When it is shown, cancelling
			// stops both the province load and the query, and finishes the activity unless it is
			// already finishing.
			if (cancelable) {
				view.showLoading(new CancelCallback() {
					@Override
					public void onCancel() {
						if (provinceSubscription != null
								&& !provinceSubscription.isUnsubscribed())
							provinceSubscription.unsubscribe();
						if (subscription != null && !subscription.isUnsubscribed())
							subscription.unsubscribe();
						if (!activity.isFinishing()) {
							activity.finish();
						}
					}
				});
			}
			addSubscription(subscription);
		}
		addSubscription(provinceSubscription);
	}

	@Override
	public void savePersonalInfo(final PersonalInfo info) {
		UserInfoUpdateRequest request = new UserInfoUpdateRequest(activity);
		request.user_no = userInfo.user_no;
		request.token = userInfo.token;
		request.info_type = "4";
		request.live_province_code = info.province_code;
		request.live_city_code = info.city_code;
		request.live_district_code = info.county_code;
		request.status_marry = info.status_marry;
		request.residence_addr = info.residence_addr;
		request.mail_addr = info.mail_addr;
		Subscription subscription = UlifeApi.request(request, BaseResponse.class).applySchedulers()
				.subscribe(new ActivitySubscriber<BaseResponse>(activity) {

					@Override
					public void prepare() {
						view.dismissLoading();
					}

					@Override
					public void onSuccess(BaseResponse response) {
						if (response.isSuccess()){
							// The saved info is flagged with ismodify "1" before it is cached, so
							// the cached copy records that a save went through.
							info.ismodify = "1";
							DataCache.getInstance(activity).save(info);
							view.showPersonalInfoSaved(info);
						} else
							view.showToast(response.ret_msg);
					}

					@Override
					public void onFailure(Throwable e) {
						view.showError(AppHelper.getNetworkErrorHint(e));
					}

				});
		// Shown after the request starts. Cancelling here only unsubscribes and leaves the
		// activity open, unlike the cancel in loadPersonalInfo.
		view.showLoading(new CancelCallback() {
			@Override
			public void onCancel() {
				if (subscription != null && !subscription.isUnsubscribed())
					subscription.unsubscribe();
			}
		});
		addSubscription(subscription);

	}

	/**
	 * Cold observable: each subscription reopens R.raw.area and parses it again as a Province
	 * array, so nothing is kept between calls. The try-with-resources closes the stream after
	 * onNext and onCompleted, and an IOException is reported through onError.
	 */
	private Observable<List<Province>> loadProvinces() {
		return Observable.create(new Observable.OnSubscribe<List<Province>>() {

			@Override
			public void call(Subscriber<? super List<Province>> subscriber) {
				try (InputStream inputStream = activity.getResources()
						.openRawResource(R.raw.area)) {
					Gson gson = new Gson();
					Reader reader = new InputStreamReader(inputStream);
					// Arrays.asList wraps the parsed array in a fixed-size list, so the view
					// cannot add or remove provinces from it.
					subscriber.onNext(Arrays.asList(gson.fromJson(reader, Province[].class)));
					subscriber.onCompleted();
				} catch (IOException e) {
					subscriber.onError(e);
				}
			}
		});
	}
}
