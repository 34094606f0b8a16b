/*
 * Runs a repayment screen for one of two debts, a cash withdrawal or a consumer installment order,
 * fixed by which constructor is used. It checks for usable red packets, loads and caches the
 * user's bank cards, and sends an SMS verification code for displayAmount. It can also fill in the
 * code from an incoming SMS. submitRepay then routes to repayCash or repayConsume, which call
 * different endpoints. Every request subscription goes through addSubscription, and the caller
 * must register the SMS receiver and later unregister it on the same context.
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
import com.garvetor.ULife.contract.RepayBankContract;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.Installment;
import com.garvetor.ULife.model.RedPacket;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.BankListQueryRequest;
import com.garvetor.ULife.net.model.request.RedPacketRequest;
import com.garvetor.ULife.net.model.request.RepayCashRequest;
import com.garvetor.ULife.net.model.request.RepayConsumeRequest;
import com.garvetor.ULife.net.model.request.VerifyCodeRequest;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.RedPacketResponse;
import com.garvetor.ULife.util2.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class RepayPresenter extends BasePresenterImpl implements RepayBankContract.RepayBankPresenter {

    /**
     * Set by registerSmsReceiver; null until then, and replaced by each new registration.
     */
    private SmsReceiver smsReceiver;
    private Activity activity;
    private RepayBankContract.RepayBankView view;
    /**
     * Picks the repay path in submitRepay. The constructor that sets it true fills only cashInfo
     * and the other fills only consumeInfo, so the unused one stays null.
     */
    private boolean isCashRepay;
    private CashRepayInfo cashInfo;
    private ConsumeRepayInfo consumeInfo;
    /**
     * The repay info's show_amt, sent as money_order when a verification code is requested.
     */
    private String displayAmount;

    public RepayPresenter(RepayBankContract.RepayBankView view, Activity activity, CashRepayInfo cashInfo) {
        this.view = view;
        this.activity = activity;
        this.isCashRepay = true;
        this.cashInfo = cashInfo;
        displayAmount = this.cashInfo.show_amt;
    }

    public RepayPresenter(RepayBankContract.RepayBankView view, Activity activity, ConsumeRepayInfo consumeInfo) {
        this.view = view;
        this.activity = activity;
        this.isCashRepay = false;
        this.consumeInfo = consumeInfo;
        displayAmount = consumeInfo.show_amt;
    }

    @Override
    public void loadRedPackets() {
        UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        RedPacketRequest request = new RedPacketRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.page = "1";
        // Asks for the first page of gifts of type "3". Only a non-empty list triggers
        // showRedPacketsAvailable; an unsuccessful response or an empty list changes nothing, and
        // no failure handler is overridden here.
        request.type_cashgift = "3";

        // The raw ActivitySubscriber hands onSuccess an Object, which is cast to the response type
        // before handling; the same pattern recurs in every request below.
        addSubscription(UlifeApi.queryCashGiftList(request, RedPacketResponse.class).applySchedulers().subscribe(new ActivitySubscriber(activity) {
            @Override
            public void onSuccess(Object object) {
                handleResponse((RedPacketResponse) object);
            }

            void handleResponse(RedPacketResponse response) {
                if (response.isSuccess()) {
                    if (response.cashgift_list != null && !response.cashgift_list.isEmpty()) {
                        view.showRedPacketsAvailable();
                    }
                }
            }
        }));
    }


    @Override
    public void loadBankCards(boolean showLoading) {
        UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        BankListQueryRequest request = new BankListQueryRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;

        final Subscription subscription = UlifeApi.queryBankList(request, BankListQueryResponse.class).applySchedulers().subscribe(new ActivitySubscriber(activity) {

            @Override
            public void onSuccess(Object object) {
                handleResponse((BankListQueryResponse) object);
            }

            @Override
            public void onFailure(Throwable e) {
                view.showReloadDialog();
            }

            @Override
            public void prepare() {
                view.dismissLoading();
            }

            void handleResponse(BankListQueryResponse response) {
                if (response.isSuccess()) {
                    // The response is cached before the card list is extracted and shown.
                    DataCache.getInstance(activity).saveBankList(response);
                    showBankCards(response);
                } else {
                    view.showToast(response.ret_msg);
                }
            }
        });
        // Without showLoading no dialog appears. Cancelling the dialog stops the query and
        // finishes the activity unless it is already finishing.
        if (showLoading) {
            view.showLoading(new CancelCallback() {
                @Override
                public void onCancel() {
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }

                    if (!activity.isFinishing())
                        activity.finish();
                }
            });
        }
        addSubscription(subscription);
    }

    @Override
    public void submitRepay(String verify_code, BankCard card, List<RedPacket> redPacketList, float couponMoney) {
        // The consumer path takes only the code and the card; redPacketList and couponMoney are
        // used only for a cash repay.
        if (isCashRepay) {
            repayCash(verify_code, card, redPacketList, couponMoney);
        } else {
            repayConsume(verify_code, card);
        }
    }


    private void repayCash(String verify_code, BankCard card, List<RedPacket> couponList, float couponMoney) {
        UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        RepayCashRequest repayRequest = new RepayCashRequest(activity);
        repayRequest.user_no = userInfo.user_no;
        repayRequest.token = userInfo.token;
        // Cash repay fields come from cashInfo: the withdrawal number, the applied amount, and
        // show_amt as count_money. no_agree identifies the chosen card.
        repayRequest.withdraw_no = cashInfo.withdraw_no;
        repayRequest.amt_apply = cashInfo.amt_apply;
        repayRequest.fee_type = "1";
        repayRequest.count_money = cashInfo.show_amt;
        repayRequest.no_agree = card.no_agree;
        repayRequest.verify_code = verify_code;
        // Defaults to "0.00" when no red packet is applied; the block below overwrites it.
        repayRequest.deductible_money = "0.00";
        // Joins the chosen packet IDs with commas and drops the trailing one, e.g. IDs 12 and 34
        // give "12,34," and then "12,34". The non-empty check keeps deleteCharAt from running on
        // an empty builder.
        if (couponList != null && couponList.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (RedPacket bean : couponList) {
                builder.append(bean.oid_cashgift).append(',');
            }
            builder.deleteCharAt(builder.length() - 1);
            repayRequest.oid_cashgift = builder.toString();
            // Formats to two decimals with a dot separator under Locale.CHINA, e.g. 5.5f becomes
            // "5.50" and 3.456f becomes "3.46".
            repayRequest.deductible_money = String.format(Locale.CHINA, "%.2f", couponMoney);
            repayRequest.type_deductible = "0";
        }

        // repay_type 0 sends flag "0" with amt_fee, over_inter and amt_fix_serfee from cashInfo,
        // plus a zeroed service fee and account amount. Type 1 sends flag "3" with amt_fee and the
        // same zeros, but no over_inter or amt_fix_serfee. Any other value sends only flag "2" and
        // leaves those fee fields as the request object holds them.
        if (cashInfo.repay_type == 0) {
            repayRequest.flag_part_repay = "0";
            repayRequest.amt_fee = cashInfo.amt_fee;
            repayRequest.amt_serfee = "0.00";
            repayRequest.amt_account = "0.00";
            repayRequest.over_inter = cashInfo.over_inter;
            repayRequest.amt_fix_serfee = cashInfo.amt_fix_serfee;
        } else if (cashInfo.repay_type == 1) {
            repayRequest.flag_part_repay = "3";
            repayRequest.amt_fee = cashInfo.amt_fee;
            repayRequest.amt_serfee = "0.00";
            repayRequest.amt_account = "0.00";
        } else {
            repayRequest.flag_part_repay = "2";
        }
        final Subscription subscription = UlifeApi.repayWithdrawRecord(repayRequest, BaseResponse.class).applySchedulers().subscribe(new ActivitySubscriber(activity) {
            @Override
            public void onSuccess(Object object) {
                handleResponse((BaseResponse) object);
            }

            @Override
            public void prepare() {
                view.dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                view.showError(AppHelper.getNetworkErrorHint(e));
            }

            protected void handleResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    view.showRepaySuccess();
                } else {
                    view.showToast(response.ret_msg);
                }
            }
        });
        // Shown after subscribing; cancel only unsubscribes and leaves the screen open.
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

    private void repayConsume(String verify_code, BankCard card) {
        UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        RepayConsumeRequest request = new RepayConsumeRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.no_agree = card.no_agree;
        request.no_order = consumeInfo.no_order;
        request.verify_code = verify_code;

        // Each installment in consumeInfo becomes one OrderRepay, in the same order. A null
        // order_repay_list throws here, before anything is sent.
        request.order_repay_list = new ArrayList<>(consumeInfo.order_repay_list.size());
        for (Installment repay : consumeInfo.order_repay_list) {
            RepayConsumeRequest.OrderRepay orderRepay = new RepayConsumeRequest.OrderRepay();
            orderRepay.seq_periods = repay.seq_periods;
            orderRepay.amt_aging = repay.amt_aging;
            orderRepay.amt_fee = repay.amt_fee;
            orderRepay.amt_inter = repay.amt_inter;
            // amt_refund is parsed and reformatted to two decimals, e.g. "12.5" becomes "12.50". A
            // non-numeric value throws NumberFormatException before the request is sent.
            orderRepay.amt_refund = String.format(Locale.CHINA, "%.2f", Float.valueOf(repay.amt_refund));
            request.order_repay_list.add(orderRepay);
        }

        final Subscription subscription = UlifeApi.repayOrder(request, BaseResponse.class).applySchedulers().subscribe(new ActivitySubscriber(activity) {

            @Override
            public void onSuccess(Object object) {
                handleResponse((BaseResponse) object);
            }

            @Override
            public void prepare() {
                view.dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                view.showError(AppHelper.getNetworkErrorHint(e));
            }

            void handleResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    view.showRepaySuccess();
                } else {
                    view.showToast(response.ret_msg);
                }
            }
        });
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


    @Override
    public void sendVerifyCode() {
        final UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        VerifyCodeRequest msgRequest = new VerifyCodeRequest(activity);
        // The SMS request identifies the user by user_login rather than user_no, and the success
        // message reports the same login as the destination.
        msgRequest.user_login = userInfo.user_login;
        msgRequest.token = userInfo.token;
        msgRequest.sms_type = "1";
        msgRequest.money_order = displayAmount;

        addSubscription(UlifeApi.sendSms(msgRequest, BaseResponse.class).applySchedulers().subscribe(new ActivitySubscriber(activity) {
            @Override
            public void onSuccess(Object object) {
                handleResponse((BaseResponse) object);

            }

            @Override
            public void onFailure(Throwable e) {
                // Both a network failure and a rejected request stop the view's countdown and show
                // an error; only success reports where the code went.
                view.stopCountdown();
                view.showError(AppHelper.getNetworkErrorHint(e));
            }

            void handleResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    view.showCodeSentTo(userInfo.user_login);
                } else {
                    view.stopCountdown();
                    view.showToast(response.ret_msg);
                }
            }
        }));
    }

    @Override
    public void registerSmsReceiver(Context context) {
        smsReceiver = new SmsReceiver();
        // Each call creates and registers a new receiver and replaces the field, so call it once
        // per matching unregisterSmsReceiver.
        context.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

    }

    @Override
    public void unregisterSmsReceiver(Context context) {
        // Must follow registerSmsReceiver on the same context; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(smsReceiver);
    }


    /**
     * Observable.just with map and no scheduler runs synchronously on the calling thread, here the
     * main thread of onSuccess. A null bankcard_list becomes an empty list, so showBanks always
     * receives a non-null list.
     */
    private void showBankCards(BankListQueryResponse response) {
        addSubscription(Observable.just(response).map(new Func1<BankListQueryResponse, ArrayList<BankCard>>() {
            @Override
            public ArrayList<BankCard> call(BankListQueryResponse bankListQueryResponse) {
                return extractBanks(bankListQueryResponse);
            }

            ArrayList<BankCard> extractBanks(BankListQueryResponse response) {
                ArrayList<BankCard> bankCardList = response.bankcard_list;
                if (bankCardList == null) bankCardList = new ArrayList<>();
                return bankCardList;
            }
        }).subscribe(new Action1<ArrayList<BankCard>>() {
            @Override
            public void call(ArrayList<BankCard> bankCardList) {
                showList(bankCardList);
            }

            void showList(ArrayList<BankCard> data) {
                view.showBanks(data);
            }
        }));
    }

    /**
     * Inner, non-static class, so each instance can reach the presenter's view to fill in the
     * code.
     */
    public class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Broadcasts without extras are ignored. Each PDU in the bundle is decoded on its own,
            // so a multipart message is checked part by part.
            if (null != bundle) {
                Object messages[] = (Object[]) bundle.get("pdus");//pdus得到的是一个sms的数组
                for (Object object : messages) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) object);
                    String text = message.getMessageBody();
                    String front;
                    // A body qualifies only if it contains one of the first two keywords and also
                    // the code keyword.
                    if (null != text && (text.contains("示例公司") || text.contains("示例产品")) && text.contains("验证码")) {
                        // indexOf finds the first occurrence, so the code is read after the first
                        // mention of the keyword; e.g. with the keyword at index 5, characters 9
                        // to 14 are taken.
                        int i = text.indexOf("验证码");
                        // A body too short for the slice throws StringIndexOutOfBoundsException,
                        // and a non-numeric slice throws NumberFormatException. Both are caught
                        // and ignored, leaving the view unchanged.
                        try {
                            // six characters after the keyword and one separator
                            front = text.substring(i + 4, i + 10);
                            // only a numeric code is passed on
                            Integer.parseInt(front);
                            view.fillVerifyCode(front);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }
}
