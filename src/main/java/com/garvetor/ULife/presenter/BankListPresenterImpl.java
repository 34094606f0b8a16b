/*
 * Gives the card picker the user's bank cards, using the DataCache copy when one exists and
 * otherwise fetching the list from the server. A successful fetch is saved to the cache before it
 * is shown, so later calls skip the network. Both paths end in showBankList, which turns a missing
 * list into an empty one before passing it to the view. While a fetch runs, an optional loading
 * dialog lets the user cancel, which drops the request and closes the screen.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.CardSelectContract.CardSelectPresenter;
import com.garvetor.ULife.contract.CardSelectContract.CardSelectView;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.BankListQueryRequest;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;

import java.util.ArrayList;

public class BankListPresenterImpl extends BasePresenterImpl implements CardSelectPresenter{
    private CardSelectView view;
    private Activity activity;

    public BankListPresenterImpl(CardSelectView view, Activity activity) {
        this.activity=activity;
        this.view = view;
    }

    @Override
    public void onCardSelected(boolean isShowLoading) {
        BankListQueryResponse cache=DataCache.getInstance(activity).getBankList();
        // On a cache hit no request is made and no loading dialog is shown, whatever isShowLoading
        // says.
        if(cache!=null){
            showBankList(cache);
        }else {
            UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
            BankListQueryRequest request = new BankListQueryRequest(activity);
            request.user_no = user.user_no;
            request.token = user.token;
            // The subscription is created before the loading dialog appears so that the cancel
            // callback below can capture it.
            final rx.Subscription subscription=UlifeApi.queryBankList(request, BankListQueryResponse.class)
                    .applySchedulers().subscribe(new ActivitySubscriber<BankListQueryResponse>(activity) {
                        @Override
                        public void onSuccess(BankListQueryResponse response) {
                            handleResponse(response);
                        }

                        @Override
                        public void prepare() {
                            // The loading dialog is dismissed here rather than in the result
                            // handlers.
                            view.dismissLoading();
                        }

                        public void handleResponse(BankListQueryResponse response) {
                            // A failed server reply only shows its message; nothing is written to
                            // the cache, so the next call asks the server again.
                            if (response.isSuccess()) {
                                DataCache.getInstance(activity).saveBankList(response);
                                showBankList(response);
                            } else {
                                view.showToast(response.ret_msg);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // A network failure offers a reload dialog instead of a toast, and any
                            // retry is left to the view.
                            view.showReloadDialog();
                        }
                    });
            if (isShowLoading) {
                view.showLoading(new CancelCallback() {
                    @Override
                    public void onCancel() {
                        if (subscription != null && !subscription.isUnsubscribed()) {
                            subscription.unsubscribe();
                        }
                        // Cancelling also closes the screen, since there is no list to choose
                        // from.
                        if(!activity.isFinishing()){
                            activity.finish();
                        }
                    }
                });
            }
            addSubscription(subscription);
        }
    }

    private void showBankList(BankListQueryResponse response){
        // Observable.just with no scheduler runs the map and subscribe steps at once on the
        // calling thread, so the view has the cards before this method returns.
        addSubscription(rx.Observable.just(response)
                .map(new rx.functions.Func1<BankListQueryResponse, ArrayList<BankCard>>() {
                    @Override
                    public ArrayList<BankCard> call(BankListQueryResponse response) {
                        return extractBankCards(response);
                    }

                    public ArrayList<BankCard> extractBankCards(BankListQueryResponse response) {
                        // A null list becomes a new empty list, so the view never receives null;
                        // otherwise the response's own list instance is passed on.
                        return response.bankcard_list == null ? new ArrayList<BankCard>() : response.bankcard_list;
                    }
                })
                .subscribe(new rx.functions.Action1<ArrayList<BankCard>>() {
                    @Override
                    public void call(ArrayList<BankCard> cards) {
                        deliverCards(cards);
                    }

                    public void deliverCards(ArrayList<BankCard> cards) {
                        view.showCards(cards);
                    }
                }));
    }
}
