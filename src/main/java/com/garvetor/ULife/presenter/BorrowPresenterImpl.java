/*
 * Prepares and submits a loan request. loadBorrowInfo fetches the rate terms and the user's bank
 * cards together and, separately, checks for red packets. Rate and cards are kept in fields once
 * they are valid, so a repeated load asks only for what is still missing. The rate reply becomes a
 * BorrowInfo whose default money and days are clamped into range, with the money ceiling also
 * limited by the amount given to the constructor. submitBorrow checks the user's material status
 * first and hands the info to BorrowFlow only when borrowing is allowed; otherwise the view shows
 * what is missing.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.BorrowContract.BorrowPresenter;
import com.garvetor.ULife.contract.BorrowContract.BorrowView;
import com.garvetor.ULife.feature.borrow.BorrowFlow;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.model.RateInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiCall;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.subscriber.CallbackSubscriber;
import com.garvetor.ULife.net.model.request.BankListQueryRequest;
import com.garvetor.ULife.net.model.request.MaterialStatusRequest;
import com.garvetor.ULife.net.model.request.RateQueryRequest;
import com.garvetor.ULife.net.model.request.RedPacketRequest;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.net.model.response.RateQueryResponse;
import com.garvetor.ULife.net.model.response.RedPacketResponse;
import com.garvetor.ULife.util2.AppHelper;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class BorrowPresenterImpl extends BasePresenterImpl implements BorrowPresenter {
    private BorrowView view;
    private Activity activity;
    private UserInfo userInfo;
    /**
     * This is the upper limit applied to the rate's maxMoney when BorrowInfo is built.
     */
    private float amount;
    /**
     * Stays null until a rate reply succeeds; submitBorrow later replaces it with the info the
     * user edited.
     */
    private BorrowInfo borrowInfo;
    /**
     * Stays null until a bank list reply succeeds, and then holds only the cards that
     * filterPettyBanks keeps.
     */
    private List<BankCard> bankCards;
    private BorrowFlow borrowFlow;

    public BorrowPresenterImpl(BorrowView view, Activity activity, float amount) {
        this.view = view;
        this.activity = activity;
        this.amount = amount;
        // The user is read once here; loadRedPackets reads it again on its own.
        userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        borrowFlow = new BorrowFlow(activity, this, view);
    }

    @Override
    public void loadBorrowInfo() {
        loadRateAndBanks();
        loadRedPackets();
    }

    private void loadRateAndBanks() {
        // zip waits for both sources and emits one two-element list, with the rate reply at index
        // 0 and the bank list at index 1. If either source errors, the whole result goes to
        // onFailure and nothing partial is shown.
        final rx.Subscription subscription = rx.Observable.zip(rateQueryObservable(), bankListObservable(),
                new rx.functions.Func2<RateQueryResponse, BankListQueryResponse, ArrayList>() {
                    @Override
                    public ArrayList call(RateQueryResponse rateQueryResponse, BankListQueryResponse bankListQueryResponse) {
                        ArrayList list = new ArrayList(2);
                        list.add(rateQueryResponse);
                        list.add(bankListQueryResponse);
                        return list;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new CallbackSubscriber<ArrayList>(activity) {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onSuccess(ArrayList arrayList) {
                        handleResults(arrayList);
                    }

                    @Override
                    public void prepare() {
                        view.dismissLoading();
                    }

                    public void handleResults(ArrayList arrayList) {
                        // On a repeated load where the rate info is already built, the rate
                        // element is skipped entirely.
                        if (borrowInfo == null) {
                            RateQueryResponse rateQueryResponse = (RateQueryResponse) arrayList.get(0);
                            // When handleResponseToken returns true, processing stops and nothing
                            // is shown.
                            if (AppHelper.handleResponseToken(rateQueryResponse, activity)) {
                                return;
                            }
                            if (rateQueryResponse.isSuccess()) {
                                borrowInfo = new BorrowInfo();
                                borrowInfo.rateInfo = new RateInfo(rateQueryResponse);
                                borrowInfo.amt = amount;
                                borrowInfo.pro_code = rateQueryResponse.pro_code;
                                // Example: amount 3000.0 with a server maxMoney of 5000 gives
                                // maxMoney 3000; a defaultMoney of 4000 then drops to 3000, and a
                                // defaultMoney of 200 with minMoney 500 rises to 500. The int cast
                                // truncates, so an amount of 2999.9 gives 2999.
                                int maxMoney = borrowInfo.rateInfo.maxMoney;
                                maxMoney = (int) Math.min(borrowInfo.amt, maxMoney);
                                borrowInfo.rateInfo.maxMoney = maxMoney;
                                if (borrowInfo.rateInfo.defaultMoney > borrowInfo.rateInfo.maxMoney) {
                                    borrowInfo.rateInfo.defaultMoney = borrowInfo.rateInfo.maxMoney;
                                } else if (borrowInfo.rateInfo.defaultMoney < borrowInfo.rateInfo.minMoney) {
                                    borrowInfo.rateInfo.defaultMoney = borrowInfo.rateInfo.minMoney;
                                }
                                // The default days are clamped the same way, between minDay and
                                // maxDay, with no amount limit.
                                if (borrowInfo.rateInfo.defaultDay > borrowInfo.rateInfo.maxDay) {
                                    borrowInfo.rateInfo.defaultDay = borrowInfo.rateInfo.maxDay;
                                } else if (borrowInfo.rateInfo.defaultDay < borrowInfo.rateInfo.minDay) {
                                    borrowInfo.rateInfo.defaultDay = borrowInfo.rateInfo.minDay;
                                }
                                // The clamped defaults become the first selection shown to the
                                // user.
                                borrowInfo.money = borrowInfo.rateInfo.defaultMoney;
                                borrowInfo.day = borrowInfo.rateInfo.defaultDay;
                            } else {
                                view.showToast(rateQueryResponse.ret_msg);
                                // Returning here also leaves the bank list unprocessed, so the
                                // next load requests both again.
                                return;
                            }
                        }
                        if (bankCards == null) {
                            BankListQueryResponse response = (BankListQueryResponse) arrayList.get(1);
                            if (AppHelper.handleResponseToken(response, activity)) {
                                return;
                            }
                            if (response.isSuccess()) {
                                // An empty filtered list is still non-null, so the cards are not
                                // requested again on a later load.
                                bankCards = filterPettyBanks(response);
                            } else {
                                view.showToast(response.ret_msg);
                                return;
                            }
                        }
                        // This is reached only when both borrowInfo and bankCards are set.
                        view.showBorrowInfo(borrowInfo, bankCards);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Nothing is stored after a network error, so a retry fetches whatever is
                        // still null.
                        e.printStackTrace();
                        view.showLoadError();
                    }
                });
        // Cancelling the initial load drops the request and closes the screen, because the screen
        // has no rate terms to show.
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
        addSubscription(subscription);
    }

    private rx.Observable rateQueryObservable() {
        rx.Observable observable;
        if (borrowInfo != null) {
            // When the rate info already exists, an empty response is emitted at once so that zip
            // still gets its pair; handleResults never reads it because borrowInfo is non-null.
            observable = rx.Observable.just(new RateQueryResponse());
        } else {
            RateQueryRequest rateQueryRequest = new RateQueryRequest(activity);
            rateQueryRequest.user_no = userInfo.user_no;
            rateQueryRequest.token = userInfo.token;
            rateQueryRequest.cat_big_pro = "200000";
            ApiCall<RateQueryResponse> apiCall = UlifeApi.queryFee(rateQueryRequest, RateQueryResponse.class);
            // The raw observable is used without applySchedulers, because the zip in
            // loadRateAndBanks sets the threads for both sources.
            observable = apiCall.observable;
        }
        return observable;
    }

    private rx.Observable bankListObservable() {
        rx.Observable observable;
        if (bankCards != null) {
            // Same pattern as the rate side: an empty reply is emitted immediately, and
            // handleResults skips it because bankCards is non-null.
            observable = rx.Observable.just(new BankListQueryResponse());
        } else {
            BankListQueryRequest queryRequest = new BankListQueryRequest(activity);
            queryRequest.user_no = userInfo.user_no;
            queryRequest.token = userInfo.token;
            ApiCall<BankListQueryResponse> apiCall = UlifeApi.queryBankList(queryRequest, BankListQueryResponse.class);
            observable = apiCall.observable;
        }
        return observable;
    }

    /**
     * This runs independently of the zip. Its only effect is a hint when the first page of type
     * "2" cash gifts is non-empty; failures and empty lists show nothing.
     */
    private void loadRedPackets() {
        UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        RedPacketRequest request = new RedPacketRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.page = "1";
        request.type_cashgift = "2";
        ApiCall<RedPacketResponse> call = UlifeApi.queryCashGiftList(request, RedPacketResponse.class);
        addSubscription(call.applySchedulers().subscribe(new ActivitySubscriber<RedPacketResponse>(activity) {
            @Override
            public void onSuccess(RedPacketResponse response) {
                handleRedPackets(response);
            }

            public void handleRedPackets(RedPacketResponse response) {
                if (response.isSuccess()) {
                    if (response.cashgift_list != null && !response.cashgift_list.isEmpty()) {
                        view.showRedPacketsAvailable();
                    }
                }
            }
        }));
    }

    @Override
    public void submitBorrow(BorrowInfo borrowInfo) {
        // The field is replaced before the request starts, so the callback below reads the user's
        // edited info through BorrowPresenterImpl.this.
        this.borrowInfo = borrowInfo;
        MaterialStatusRequest statusRequest = new MaterialStatusRequest(activity);
        statusRequest.user_no = userInfo.user_no;
        statusRequest.token = userInfo.token;
        final rx.Subscription subscription = UlifeApi.queryMaterialStatus(statusRequest, MaterialStatusResponse.class)
                .applySchedulers().subscribe(new ActivitySubscriber<MaterialStatusResponse>(activity) {
                    @Override
                    public void onSuccess(MaterialStatusResponse response) {
                        handleMaterialStatus(response);
                    }

                    public void handleMaterialStatus(MaterialStatusResponse response) {
                        if (response.isSuccess()) {
                            // The face-verification flag is copied into the info before the
                            // canBorrow decision, so BorrowFlow receives it.
                            BorrowPresenterImpl.this.borrowInfo.hasFaceAuth = response.isFaceVerified();
                            if (response.canBorrow(activity)) {
                                // On this path the loading indicator is left showing, while every
                                // other outcome of this request dismisses it.
                                borrowFlow.startBorrow(BorrowPresenterImpl.this.borrowInfo);
                            } else {
                                view.dismissLoading();
                                view.showMaterialStatus(response);
                            }
                        } else {
                            view.dismissLoading();
                            view.showToast(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.dismissLoading();
                        view.showError(AppHelper.getNetworkErrorHint(e));
                    }
                });
        // Unlike the initial load, cancelling here only drops the request and keeps the screen
        // open.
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

    private List<BankCard> filterPettyBanks(BankListQueryResponse response) {
        List<BankCard> result = new ArrayList<>();
        if (response.bankcard_list != null) {
            for (BankCard bankCard : response.bankcard_list) {
                // Only cards with card_type "2" and flag_petty_withdraw "0" are kept, and a null
                // list gives an empty result.
                if ("2".equals(bankCard.card_type) && "0".equals(bankCard.flag_petty_withdraw)) {
                    result.add(bankCard);
                }
            }
        }
        return result;
    }
}
