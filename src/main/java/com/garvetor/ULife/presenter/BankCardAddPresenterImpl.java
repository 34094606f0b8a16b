/*
 * Binds a bank card in two server steps and fills in the SMS verification code automatically.
 * setRequest must supply the shared BankCardAddRequest before sendVerifyCode or bindCard is
 * called, because both methods change and resend that same object: first with action "apply" and
 * the phone number, then with "verify" and the code. After a successful verify, the new card is
 * put at the head of the cached bank list, so other screens see it without fetching again.
 * register and unregister add and remove an SMS broadcast receiver, which pushes any code it finds
 * to the view.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.garvetor.ULife.contract.BankCardBindContract.BankCardBindPresenter;
import com.garvetor.ULife.contract.BankCardBindContract.BankCardBindView;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.net.ApiCall;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.net.model.response.BankCardResponse;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.util2.AppHelper;

import java.util.ArrayList;

public class BankCardAddPresenterImpl extends BasePresenterImpl implements BankCardBindPresenter {
    private Activity activity;
    private BankCardBindView view;
    /**
     * Fields stay set between calls, so the bind_mob written by sendVerifyCode is still in the
     * request when bindCard sends the verify step.
     */
    private BankCardAddRequest request;
    /**
     * A new receiver is created on every register call, and unregister removes only the one
     * created most recently.
     */
    private SmsReceiver smsReceiver;

    public BankCardAddPresenterImpl(BankCardBindView view, Activity activity) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void setRequest(BankCardAddRequest request) {
        this.request = request;
    }

    @Override
    public void sendVerifyCode(String phone) {
        // The "apply" action asks the server to send a code to bind_mob; the reply's content is
        // only read to report failure.
        request.req_action = "apply";
        request.bind_mob = phone;
        ApiCall<BankCardResponse> call = UlifeApi.bindBankCard(request, BankCardResponse.class);
        addSubscription(call.applySchedulers().subscribe(new ActivitySubscriber<BaseResponse>(activity) {
            @Override
            public void onSuccess(BaseResponse response) {
                handleBindResponse(response);
            }

            public void handleBindResponse(BaseResponse response) {
                // A successful apply shows nothing; only a failed server reply reaches the user,
                // as a toast with ret_msg.
                if (!response.isSuccess()) {
                    view.showToast(response.ret_msg);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.showError(AppHelper.getNetworkErrorHint(e));
            }
        }));
    }

    @Override
    public void bindCard(String code) {
        // This reuses the same request object, so the card details and phone number from the apply
        // step are sent along with the code.
        request.req_action = "verify";
        request.verify_code = code;
        view.showLoading();
        ApiCall<BankCardResponse> call = UlifeApi.bindBankCard(request, BankCardResponse.class);
        addSubscription(call.applySchedulers().subscribe(new ActivitySubscriber<BankCardResponse>(activity) {
            @Override
            public void onSuccess(BankCardResponse response) {
                handleVerifyResponse(response);
            }

            @Override
            public void prepare() {
                // The loading indicator is dismissed here, so handleVerifyResponse never dismisses
                // it itself.
                view.dismissLoading();
            }

            public void handleVerifyResponse(BankCardResponse response) {
                if (response.isSuccess()) {
                    DataCache dataCache = DataCache.getInstance(activity);
                    BankListQueryResponse bankListResponse = dataCache.getBankList();
                    // When nothing is cached, a new response is built so that the card is still
                    // stored; its ret_code is set by hand because no server reply supplied one.
                    if (bankListResponse == null) {
                        bankListResponse = new BankListQueryResponse();
                        bankListResponse.ret_code = "000000";
                    }
                    if (bankListResponse.bankcard_list == null) {
                        bankListResponse.bankcard_list = new ArrayList<>(1);
                    }
                    // Index 0 puts the newest card first and shifts the existing cards down in
                    // their original order.
                    bankListResponse.bankcard_list.add(0, response.getBankCard());
                    dataCache.saveBankList(bankListResponse);
                    view.showBindResult(response.getBankCard());
                } else {
                    view.showToast(response.ret_msg);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.showError(AppHelper.getNetworkErrorHint(e));
            }
        }));
    }

    @Override
    public void register(Context context) {
        smsReceiver = new SmsReceiver();
        context.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    public void unregister(Context context) {
        context.unregisterReceiver(smsReceiver);
    }

    public class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The "pdus" extra holds the raw parts of the incoming message, and each part is
                // parsed and checked on its own.
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (Object pdu : pdus) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    String body = smsMessage.getMessageBody();
                    // Only a body that contains both fixed marker phrases is searched for a code.
                    if (body != null && body.contains("连连支付") && body.contains("验证码")) {
                        // The four-character key is tried first, then the three-character key,
                        // which must exist because the body passed the check above. For example,
                        // if the longer key starts at index 10, the code is read from index 14 up
                        // to 20.
                        int start = body.indexOf("验证码为");
                        int keyLength = 4;
                        if (start == -1) {
                            start = body.indexOf("验证码");
                            keyLength = 3;
                        }
                        try {
                            // the six digits right after the matched key
                            String code = body.substring(start + keyLength, start + keyLength + 6);
                            // The parsed value is thrown away; the call only rejects non-numeric
                            // text. That rejection, or a body too short for six characters,
                            // throws, and the empty catch then skips the message.
                            Integer.parseInt(code);
                            view.showVerifyCode(code);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
