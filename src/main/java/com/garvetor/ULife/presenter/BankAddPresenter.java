/*
 * Validates a bank card form, looks up the card number's BIN details, and passes the completed
 * request back to the view for the actual add. onSubmit first checks the required fields, then
 * queries the card type. Only when that type agrees with activity.addType are bank_code, bank_name
 * and card_type copied into the request before view.onSubmit.
 */
package com.garvetor.ULife.presenter;

import android.text.TextUtils;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.BankAddActivity;
import com.garvetor.ULife.contract.BankCardAddContract;
import com.garvetor.ULife.contract.BankCardAddContract.BankCardAddView;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.net.model.request.BinQueryRequest;
import com.garvetor.ULife.net.model.response.BinQueryResponse;
import com.garvetor.ULife.util2.AppHelper;

import rx.Subscription;

public class BankAddPresenter extends BasePresenterImpl implements BankCardAddContract.BankCardAddCallback {

	private BankAddActivity activity;

	private BankCardAddView view;

	public BankAddPresenter(BankCardAddView view, BankAddActivity activity) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onSubmit(final BankCardAddRequest request) {
		if (validateInput(request)) {
			view.showLoading();
			// The logged-in user's number and token sign both the BIN lookup and the later add
			// request.
			final UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
			BinQueryRequest binQueryRequest = new BinQueryRequest(activity);
			binQueryRequest.user_no = userInfo.user_no;
			binQueryRequest.token = userInfo.token;
			binQueryRequest.card_no = request.card_no;

			request.user_no = userInfo.user_no;
			request.token = userInfo.token;
			Subscription subscription = UlifeApi.request(binQueryRequest, BinQueryResponse.class).applySchedulers()
					.subscribe(new ActivitySubscriber(activity) {
						@Override
						public void onSuccess(Object object) {
							BinQueryResponse response = (BinQueryResponse) object;
							if (response.isSuccess()) {
								// Reject a card whose type does not match the kind being added
								if ("2".equals(response.card_type) && activity.addType == 2) {
									view.showToast(R.string.hint_not_credit_card);
								} else if ("3".equals(response.card_type) && activity.addType == 1) {
									view.showToast(R.string.hint_not_deposit_card);
								} else {
									request.bank_code = response.bank_code;
									request.bank_name = response.bank_name;
									request.card_type = response.card_type;
									view.onSubmit(request);
								}
							} else {
								view.showToast(response.ret_msg);
							}
						}

						@Override
						public void prepare() {
							// Hides the loading indicator that onSubmit showed before the query.
							view.dismissLoading();
						}

						@Override
						public void onFailure(Throwable e) {
							view.showToast(AppHelper.getNetworkErrorHint(e));
						}
					});
			addSubscription(subscription);
		}
	}

	private boolean validateInput(BankCardAddRequest request) {
		// Name, ID number and card number are all required; one toast covers any of them being
		// empty or null.
		boolean valid = true;
		if (TextUtils.isEmpty(request.name_user) || TextUtils.isEmpty(request.id_no)
				|| TextUtils.isEmpty(request.card_no)) {
			valid = false;
			view.showToast(R.string.hint_empty_enter);
		}

		return valid;
	}
}
