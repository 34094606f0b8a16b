/*
 * Supplies the bank card list to its view, preferring the response cached in DataCache over a
 * network query. On a cache miss it queries the server, then caches and shows a successful
 * response. Both paths end in showBankCards, which turns the response into a non-null card list. A
 * cancel from the view drops the query and closes the activity.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.BankCardListContract.BankCardListPresenter;
import com.garvetor.ULife.contract.BankCardListContract.BankCardListView;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.BankListQueryRequest;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class BankListPresenter extends BasePresenterImpl implements BankCardListPresenter {

	private Activity activity;

	private BankCardListView view;

	public BankListPresenter(BankCardListView view, Activity activity) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void loadCards() {
		// 读取缓存
		BankListQueryResponse bankListResponse = DataCache.getInstance(activity).getBankList();
		// A cached response is shown without a network call and without any loading callbacks.
		if (bankListResponse != null) {
			showBankCards(bankListResponse);
		} else {
			UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
			BankListQueryRequest request = new BankListQueryRequest(activity);
			request.user_no = userInfo.user_no;
			request.token = userInfo.token;
			Subscription subscription = UlifeApi.request(request, BankListQueryResponse.class).applySchedulers()
					.subscribe(new ActivitySubscriber(activity) {
						@Override
						public void onSuccess(Object object) {
							BankListQueryResponse response = (BankListQueryResponse) object;
							if (response.isSuccess()) {
								// Only successful responses are cached, so an error reply is
								// queried again on the next load.
								DataCache.getInstance(activity).saveBankList(response);
								showBankCards(response);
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
							// A network failure shows the empty state rather than a toast.
							view.showEmpty();
						}
					});
			view.setCancelCallback(new CancelCallback() {
				@Override
				public void onCancel() {
					// Cancelling both stops the pending query and finishes the activity, unless it
					// is already finishing.
					if (subscription != null && !subscription.isUnsubscribed()) {
						subscription.unsubscribe();
					}
					if (!activity.isFinishing()) {
						activity.finish();
					}
				}
			});
			addSubscription(subscription);
		}
	}

	private void showBankCards(BankListQueryResponse bankListResponse) {
		Subscription subscription = Observable.just(bankListResponse).map(new Func1() {
			@Override
			public Object call(Object t) {
				BankListQueryResponse response = (BankListQueryResponse) t;
				// A missing bankcard_list becomes an empty list, so showCards never receives null.
				return response.bankcard_list == null ? new ArrayList<BankCard>() : response.bankcard_list;
			}
		}).subscribe(new Action1() {
			@Override
			public void call(Object t) {
				ArrayList<BankCard> bankCardList = (ArrayList<BankCard>) t;
				view.showCards(bankCardList);
			}
		});

		addSubscription(subscription);
	}
}
