/*
 * Handles login by phone number and SMS code. sendVerifyCode asks the server to text a code, an
 * optional SMS broadcast receiver extracts that code from incoming messages and fills it in, and
 * login checks the inputs, sends the request and saves the returned user. login records the start
 * time so that its doOnNext step, running on the IO thread, can hold the response until at least
 * one second has passed. register and unregister bracket the receiver's lifetime through the
 * smsReceiver field.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.garvetor.ULife.R;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.PersonalContract.PersonalPresenter;
import com.garvetor.ULife.contract.PersonalContract.PersonalView;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.LoginRequest;
import com.garvetor.ULife.net.model.request.VerifyCodeRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.LoginResponse;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.prefs.UserPrefs;
import com.garvetor.ULife.util2.AppHelper;
import com.garvetor.ULife.util2.CommonUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 登录相关Presenter
 */
public class LoginPresenter extends BasePresenterImpl implements PersonalPresenter {

    private PersonalView view;
    private Activity activity;
    /**
     * This flag picks the subscriber flags in login: FLAG_NONE instead of FLAG_ACT when true,
     * always combined with FLAG_LOGIN.
     */
    private boolean autoLogin;

    private SmsReceiver smsReceiver;

    /**
     * Written in login on the calling thread and read on the IO thread by enforceMinDelay. It uses
     * elapsedRealtime, so wall-clock changes do not affect the delay.
     */
    private long lastLoginRequestTime;

    public LoginPresenter(PersonalView view, Activity activity, boolean autoLogin) {
        this.view = view;
        this.activity = activity;
        this.autoLogin = autoLogin;
    }

    @Override
    public void login(final String phone, String verifyCode) {
        // The checks run in order, so a bad phone number is reported even when the code is also
        // bad.
        if (!CommonUtil.isMobileNumber(phone)) {
            view.showError(R.string.tip_invalid_phone);
        } else if (isInvalidVerifyCode(verifyCode)) {
            view.showError(R.string.tip_invalid_verify_code);
        } else {
            lastLoginRequestTime = SystemClock.elapsedRealtime();
            LoginRequest request = new LoginRequest(activity);
            request.user_login = phone;
            request.verify_code = verifyCode;
            request.client_id = UserPrefs.getInstance(activity).getClientId();
            final Subscription subscription = UlifeApi.request(request, LoginResponse.class)
                    .observable.doOnNext(new Action1<LoginResponse>() {
                        @Override
                        public void call(LoginResponse response) {
                            enforceMinDelay(response);
                        }

                        public void enforceMinDelay(LoginResponse response) {
                            // 确保从发起登录请求起至少经过1秒
                            long offset = SystemClock.elapsedRealtime() - lastLoginRequestTime;
                            // For example, a response after 300 ms sleeps 700 ms, while one after
                            // 1200 ms passes straight through. An interrupt ends the sleep early
                            // and the response continues.
                            if (offset < 1000) {
                                try {
                                    Thread.sleep(1000 - offset);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    // 订阅者标志位：自动登录时不带标志位2
                    .subscribe(new ActivitySubscriber<LoginResponse>(
                            (autoLogin ? ActivitySubscriber.FLAG_NONE : ActivitySubscriber.FLAG_ACT) | ActivitySubscriber.FLAG_LOGIN,
                            activity) {
                        @Override
                        public void onSuccess(LoginResponse response) {
                            handleLogin(response);
                        }

                        @Override
                        public void prepare() {
                            view.dismissLoading();
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            view.showError(AppHelper.getNetworkErrorHint(error));
                        }

                        public void handleLogin(LoginResponse response) {
                            // Only a success builds a UserInfo from the response and persists it
                            // through saveLoginUser before the view shows it. Otherwise the
                            // server's ret_msg is shown.
                            if (response.isSuccess()) {
                                UserInfo userInfo = new UserInfo(response);
                                AppHelper.saveLoginUser(activity, userInfo);
                                view.showUser(userInfo);
                            } else {
                                view.showToast(response.ret_msg);
                            }
                        }
                    });
            // The dialog opens after subscribe returns, so subscription is already assigned for
            // the cancel callback.
            view.showLoading(new CancelCallback() {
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
    public void sendVerifyCode(String phone) {
        if (!CommonUtil.isMobileNumber(phone)) {
            view.showError(R.string.tip_invalid_phone);
        } else {
            VerifyCodeRequest request = new VerifyCodeRequest(activity);
            request.user_login = phone;
            request.sms_type = "0";
            // This request has no loading dialog or cancel hook; it is tracked only through
            // addSubscription.
            addSubscription(UlifeApi.request(request, BaseResponse.class)
                    .applySchedulers().subscribe(new ActivitySubscriber<BaseResponse>(activity) {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            handleSms(response);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            view.showError(AppHelper.getNetworkErrorHint(error));
                        }

                        public void handleSms(BaseResponse response) {
                            // Only an unsuccessful response reaches the view: the countdown is
                            // stopped and ret_msg is shown.
                            if (!response.isSuccess()) {
                                view.stopCountdown();
                                view.showToast(response.ret_msg);
                            }
                        }
                    }));
        }
    }

    private boolean isInvalidVerifyCode(String verifyCode) {
        // Rejects null, empty, or anything shorter than six characters. Longer codes and non-digit
        // text pass this check.
        return TextUtils.isEmpty(verifyCode) || verifyCode.length() < 6;
    }

    @Override
    public void register(Context context) {
        // Each call registers a new receiver, and only the latest one is kept in smsReceiver. Pair
        // every call with one unregister on the same context.
        smsReceiver = new SmsReceiver();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        context.registerReceiver(smsReceiver, filter);
    }

    @Override
    public void unregister(Context context) {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this must follow register.
        context.unregisterReceiver(smsReceiver);
    }


    /**
     * An inner class, so it can reach view. It acts only on messages containing one of two fixed
     * marker phrases.
     */
    public class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // pdus holds one raw PDU per message part, and each part is parsed on its own.
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (Object data : pdus) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) data);
                    String content = smsMessage.getMessageBody();
                    if (content != null && (content.contains("示例公司") || content.contains("示例产品"))) {
                        // The code is read as six characters starting four past the keyword's
                        // index, which skips the three-character keyword plus one separator. For
                        // example, a keyword at index 10 gives substring(14, 20).
                        int index = content.indexOf("验证码");
                        int start = index + 4;
                        int end = index + 10;
                        try {
                            String code = content.substring(start, end);
                            // parseInt rejects text that is not an integer. Any exception,
                            // including a substring running past the end, is swallowed and nothing
                            // is filled.
                            Integer.parseInt(code);
                            view.fillVerifyCode(code);
                        } catch (Exception e) {

                        }
                    }

                }
            }
        }
    }

}
