/*
 * Drives a partial repayment screen through RepayCardContract. loadBankCards fetches and caches
 * the user's cards, sendVerifyCode asks for an SMS code, and submitRepay sends the repayment with
 * the chosen card and the code. Each network call reads user_no or user_login and token from the
 * UserInfo held by UApplication, so these calls assume a logged-in user. Every Subscription,
 * including the local one in showBankList, is handed to addSubscription of BasePresenterImpl.
 * SmsReceiver, once registered, watches incoming messages and pushes any code it finds to the view
 * through fillVerifyCode.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.RepayCardContract;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.PartRepayInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.model.request.BankListQueryRequest;
import com.garvetor.ULife.net.model.request.RepayCashRequest;
import com.garvetor.ULife.net.model.request.VerifyCodeRequest;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.util2.AppHelper;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presenter for partial repayment. It loads the user's bank cards, submits the repayment and
 * watches incoming SMS for a verification code to pass to the view.
 */
public class PartRepayPresenter extends BasePresenterImpl implements
		RepayCardContract.RepayCardPresenter {

	private RepayCardContract.RepayCardView view;
	private Activity activity;
	/**
	 * Null until registerSmsReceiver runs. Each call to that method replaces it, and
	 * unregisterSmsReceiver passes the current value to the platform as it is.
	 */
	private SmsReceiver smsReceiver;

	/**
	 * Supplies withdraw_no and amt_apply to submitRepay. It is set once in the constructor and
	 * never changed here.
	 */
	private PartRepayInfo partRepayInfo;

	public PartRepayPresenter(RepayCardContract.RepayCardView view, Activity activity,
						  PartRepayInfo partRepayInfo) {
		this.view = view;
		this.activity = activity;

		this.partRepayInfo = partRepayInfo;
	}

	@Override
	public void loadBankCards(boolean cancelable) {
		// getUserInfo is dereferenced with no null check, so this screen must only be reached with
		// a logged-in user.
		UserInfo userInfo = ((UApplication) activity.getApplication())
				.getUserInfo();
		BankListQueryRequest request = new BankListQueryRequest(activity);
		request.user_no = userInfo.user_no;
		request.token = userInfo.token;
		Subscription subscription = UlifeApi
				.request(request, BankListQueryResponse.class).applySchedulers()
				.subscribe(new ActivitySubscriber<BankListQueryResponse>(activity) {

					// Runs before the result is handled, so the loading dialog is gone before any
					// toast, list or empty state appears.
					@Override
					public void prepare() {
						view.dismissLoading();
					}

					@Override
					public void onSuccess(BankListQueryResponse response) {
						// A reply that arrives but is not a success shows the server's ret_msg.
						// Nothing is cached in that case, so the cache is left as it was.
						if (response.isSuccess()) {
							// The response is cached before the list is shown, so the cache
							// matches what is on screen.
							DataCache.getInstance(activity).saveBankList(response);
							showBankList(response);
						} else {
							view.showToast(response.ret_msg);
						}
					}

					@Override
					public void onFailure(Throwable e) {
						// Any failure, network or otherwise, shows the empty state rather than an
						// error hint.
						view.showReloadDialog();
					}

				});
		// The dialog is shown only after subscribing, so the cancel callback can refer to the
		// subscription. Cancelling here also closes the screen.
		if (cancelable) {
			view.showLoading(new CancelCallback() {
				@Override
				public void onCancel() {
					if (subscription != null && !subscription.isUnsubscribed())
						subscription.unsubscribe();
					if (!activity.isFinishing()) {
						activity.finish();
					}
				}
			});
		}
		// The subscription is added whether or not a loading dialog was shown.
		addSubscription(subscription);
	}

	@Override
	public void submitRepay(String code, BankCard bankCard,
			float partAmtTransfer) {
		UserInfo userInfo = ((UApplication) activity.getApplication())
				.getUserInfo();
		RepayCashRequest request = new RepayCashRequest(activity);
		request.user_no = userInfo.user_no;
		request.token = userInfo.token;
		request.withdraw_no = partRepayInfo.withdraw_no;
		request.amt_apply = partRepayInfo.amt_apply;
		// fee_type and flag_part_repay are fixed to "1" on every call. count_money is formatted
		// with Locale.CHINA, so the decimal separator is '.' whatever the device locale.
		request.fee_type = "1";
		// Always two decimals. For example, 12.5f is sent as "12.50".
		request.count_money = String.format(Locale.CHINA, "%.2f", partAmtTransfer);
		request.no_agree = bankCard.no_agree;
		request.verify_code = code;
		request.flag_part_repay = "1";
		Subscription subscription = UlifeApi
				.request(request, BaseResponse.class).applySchedulers()
				.subscribe(new ActivitySubscriber<BaseResponse>(activity) {

					@Override
					public void prepare() {
						view.dismissLoading();
					}

					@Override
					public void onSuccess(BaseResponse response) {
						// There are three outcomes: success shows showRepaySuccess, a server-level
						// refusal shows ret_msg as a toast, and a transport failure goes to
						// onFailure below.
						if (response.isSuccess()) {
							view.showRepaySuccess();
						} else {
							view.showToast(response.ret_msg);
						}
					}

					@Override
					public void onFailure(Throwable e) {
						// A transport failure here gets a hint text from AppHelper, whereas the
						// same failure in loadBankCards shows the reload dialog instead.
						view.showError(AppHelper.getNetworkErrorHint(e));
					}

				});
		// Unlike loadBankCards, cancelling only stops the request and leaves the screen open.
		view.showLoading(new CancelCallback() {
			@Override
			public void onCancel() {
				// Once unsubscribed, the subscriber is no longer called, so a reply that arrives
				// later changes nothing on screen.
				if (subscription != null && !subscription.isUnsubscribed())
					subscription.unsubscribe();
			}
		});
		addSubscription(subscription);
	}

	@Override
	public void sendVerifyCode() {
		UserInfo userInfo = ((UApplication) activity.getApplication())
				.getUserInfo();
		VerifyCodeRequest request = new VerifyCodeRequest(activity);
		request.user_login = userInfo.user_login;
		request.token = userInfo.token;
		// sms_type is fixed to "2". No loading dialog is used for this request. The view's
		// countdown is the only feedback, and both failure paths stop it.
		request.sms_type = "2";
		// A successful response changes nothing on screen. Only a failure or a non-success result
		// reaches the view.
		Subscription subscription = UlifeApi.request(request, BaseResponse.class).applySchedulers()
				.subscribe(new ActivitySubscriber<BaseResponse>(activity) {

					@Override
					public void onFailure(Throwable e) {
						view.stopCountdown();
						view.showError(AppHelper.getNetworkErrorHint(e));
					}

					@Override
					public void onSuccess(BaseResponse response) {
						if (!response.isSuccess()) {
							view.stopCountdown();
							view.showToast(response.ret_msg);
						}
					}
				});
		addSubscription(subscription);
	}

	@Override
	public void registerSmsReceiver(Context context) {
		// The receiver stays registered until unregisterSmsReceiver is called with a context it
		// was registered on.
		smsReceiver = new SmsReceiver();
		IntentFilter filter = new IntentFilter();
		// This action is the platform's incoming-SMS broadcast.
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		context.registerReceiver(smsReceiver, filter);
	}

	@Override
	public void unregisterSmsReceiver(Context context) {
		// Android throws IllegalArgumentException if this receiver is not registered, so call this
		// only after registerSmsReceiver.
		context.unregisterReceiver(smsReceiver);
	}

	private void showBankList(BankListQueryResponse response) {
		// With no scheduler, just, map and subscribe run synchronously on the thread of onSuccess.
		// So showCards has already run, and this subscription has completed, before the method
		// returns.
		Subscription bankListSubscription = Observable.just(response).map(new Func1<BankListQueryResponse, ArrayList<BankCard>>() {

					@Override
					public ArrayList<BankCard> call(BankListQueryResponse response) {
						// A missing list becomes an empty one, so showCards never receives null.
						return response.bankcard_list == null ? new ArrayList<BankCard>() : response.bankcard_list;
					}
				}).subscribe(new Action1<ArrayList<BankCard>>() {

					@Override
					public void call(ArrayList<BankCard> cards) {
						view.showCards(cards);
					}
				});
		addSubscription(bankListSubscription);
	}

	/**
	 * Scans each PDU of an incoming SMS. A message is used only if it contains one of the two
	 * marker strings and the code keyword.
	 */
	public class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// pdus holds the raw parts of the incoming message. Each part is parsed and
				// searched separately, so the marker, the keyword and the code must all sit in the
				// same part.
				Object[] pdus = (Object[]) bundle.get("pdus");
				for (Object pdu : pdus) {
					SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
					String body = message.getMessageBody();
					if (body != null
							&& (body.contains("示例公司") || body
									.contains("示例钱包"))) {
						if (body.contains("验证码")) {
							// Only the first occurrence of the keyword in the body is used.
							int index = body.indexOf("验证码");
							try {
								// Skips the 3-character keyword plus one more character, then
								// takes 6 characters. With the keyword at index 10, this reads
								// indices 14 to 19. A body that is too short throws, and the empty
								// catch ignores that message.
								String codes = body.substring(index + 4,
										index + 10);
								// only accept the code when it is numeric
								Integer.parseInt(codes);
								// This reaches the view on the main thread, because the receiver
								// was registered without a Handler. If several parts match, each
								// one calls it, and the last wins.
								view.fillVerifyCode(codes);
							} catch (Exception e) {
							}
						}

					}
				}
			}
		}
	}

}
