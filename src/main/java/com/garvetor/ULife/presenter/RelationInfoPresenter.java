/*
 * Loads and saves the user's two contact people, using info_type "1" on the same user-info query
 * and update requests. A successful load or save builds a RelationInfoGroup, caches it through
 * DataCache and shows both contacts. The load also tells the view whether the contacts may still
 * be edited, derived from the ismodify flag. Subscriptions are tracked with addSubscription and
 * can be cancelled from the loading dialog.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.RelationContract;
import com.garvetor.ULife.model.RelationInfo;
import com.garvetor.ULife.model.RelationInfoGroup;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.model.request.UserInfoQueryRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.util2.AppHelper;

import rx.Subscription;

public class RelationInfoPresenter extends BasePresenterImpl implements RelationContract.RelationPresenter {
	
	private RelationContract.RelationView view;
	private Activity activity;
	/**
	 * Captured once in the constructor; its user_no and token go into both requests.
	 */
	private UserInfo userInfo;

	public RelationInfoPresenter(RelationContract.RelationView view,
			Activity activity) {
		this.view = view;
		this.activity = activity;
		userInfo = ((UApplication) activity.getApplication())
				.getUserInfo();
	}
	
	@Override
	public void loadRelation(boolean cancelable) {
		UserInfoQueryRequest request = new UserInfoQueryRequest(
				activity);
		request.user_no = userInfo.user_no;
		request.token = userInfo.token;
		request.info_type = "1";
		// Declared final so the anonymous cancel callback below can capture it.
		final Subscription subscription; 
		subscription = UlifeApi.request(request, UserInfoQueryResponse.class).applySchedulers()
				.subscribe(new ActivitySubscriber<UserInfoQueryResponse>(
						activity) {

					@Override
					public void prepare() {
						view.dismissLoading();
					}

					@Override
					public void onSuccess(
							UserInfoQueryResponse response) {
						if (response.isSuccess()) {
							// The response carries the two contacts as numbered flat fields. Each
							// set is copied into its own RelationInfo, set 1 first and then set 2.
							RelationInfo contact1 = new RelationInfo();
							contact1.relationship = response.relationship1;
							contact1.contact_mobile = response.contact_mobile1;
							contact1.contact_name = response.contact_name1;

							RelationInfo contact2 = new RelationInfo();
							contact2.relationship = response.relationship2;
							contact2.contact_mobile = response.contact_mobile2;
							contact2.contact_name = response.contact_name2;

							RelationInfoGroup group = new RelationInfoGroup(
									contact1, contact2);
							// On load the server's ismodify is cached unchanged, so the cache
							// mirrors the server flag.
							group.ismodify = response.ismodify;
							DataCache.getInstance(
									activity).save(group);

							// Only the exact string "0" allows editing: "0" gives canAlter true,
							// while "1", any other value or null gives false.
							boolean canAlter = "0".equals(response.ismodify);
							view.showRelationWithFlag(contact1,
									contact2, canAlter);
						} else
							view.showToast(response.ret_msg);
					}

					@Override
					public void onFailure(Throwable e) {
						view.showReloadDialog();
					}

				});
		// Without cancelable no dialog is shown. With it, cancelling stops the query and finishes
		// the activity unless it is already finishing.
		if (cancelable) {
			view.showLoading(new CancelCallback() {
				@Override
				public void onCancel() {
					if (subscription != null && !subscription.isUnsubscribed()) {
						subscription.unsubscribe();
					}
					if (!activity.isFinishing()) {
						activity.finish();
					}
				}

			});
		}
		addSubscription(subscription);
	}
	
	@Override
	public void saveRelation(final RelationInfo relation1, final RelationInfo relation2) {
		UserInfoUpdateRequest request = new UserInfoUpdateRequest(
				activity);
		request.user_no = userInfo.user_no;
		request.token = userInfo.token;
		request.info_type = "1";
		// Fields map one to one, relation1 to the ...1 fields and relation2 to the ...2 fields, so
		// swapping the arguments swaps the contacts on the server.
		request.relationship1 = relation1.relationship;
		request.contact_name1 = relation1.contact_name;
		request.contact_mobile1 = relation1.contact_mobile;
		request.relationship2 = relation2.relationship;
		request.contact_name2 = relation2.contact_name;
		request.contact_mobile2 = relation2.contact_mobile;
		Subscription subscription = UlifeApi.request(request, BaseResponse.class).applySchedulers()
				.subscribe(new ActivitySubscriber<BaseResponse>(activity) {

					@Override
					public void prepare() {
						view.dismissLoading();
					}

					@Override
					public void onSuccess(BaseResponse response) {
						if (response.isSuccess()) {
							RelationInfoGroup group = new RelationInfoGroup(
									relation1, relation2);
							// After a successful save, the cache stores "1" rather than a server
							// value. By the rule in loadRelation, anything but "0" means not
							// alterable.
							group.ismodify = "1";
							DataCache.getInstance(activity).save(
									group);
							view.showRelationSaved(relation1, relation2);
						} else
							view.showToast(response.ret_msg);
					}

					@Override
					public void onFailure(Throwable e) {
						view.showError(AppHelper.getNetworkErrorHint(e));
					}

				});
		// Cancelling the save only unsubscribes; the activity stays open.
		view.showLoading(new CancelCallback() {
			@Override
			public void onCancel() {
				if (subscription != null && !subscription.isUnsubscribed())
					subscription.unsubscribe();
			}
		});
		addSubscription(subscription);

	}

}
