/*
 * Collects every subscription a presenter registers, so that start() can cancel all the ones still
 * active in one pass; subclasses send each request through addSubscription.
 */
package com.garvetor.ULife.presenter;

import com.garvetor.ULife.contract.BaseContract.BasePresenter;
import com.garvetor.ULife.net.ApiCall;

import java.util.ArrayList;

public class BasePresenterImpl implements BasePresenter {
    /**
     * The list is created on the first non-null add and is never cleared, so start() also walks
     * past finished subscriptions, which the isUnsubscribed check skips.
     */
    private ArrayList<rx.Subscription> subscriptions;

    public void addSubscription(ApiCall call) {
        // This reads the call's own subscription field; if that field is null, the overload below
        // ignores it.
        addSubscription(call.subscription);
    }

    public void addSubscription(rx.Subscription subscription) {
        if (subscription != null) {
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
            }
            subscriptions.add(subscription);
        }
    }

    // unsubscribes every request that is still running
    @Override
    public void start() {
        if (subscriptions != null) {
            for (rx.Subscription subscription : subscriptions) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }
}
