/*
 * Base activity that keeps Rx subscriptions and one presenter for a screen and releases both in
 * onDestroy. Subclasses call attachPresenter and addSubscription during their lifetime. At
 * creation, null application data sends the user to LoadingActivity.
 */
package com.garvetor.ULife.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.BaseContract;
import com.garvetor.ULife.net.ApiCall;

import java.util.ArrayList;

import rx.Subscription;

/**
 * Base activity that releases its subscriptions and its presenter when destroyed.
 */
public class SessionActivity extends BaseLoadingActivity {

    private BaseContract.BasePresenter presenter;
    private ArrayList<Subscription> subscriptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts LoadingActivity without finishing this one, so the current screen stays on the
        // back stack.
        if (UApplication.appData == null) {
            startActivity(LoadingActivity.newIntent(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Holds a single presenter; a later call replaces the earlier reference.
     */
    public void attachPresenter(BaseContract.BasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * override for MVP cleanup methods
     */
    @Override protected void onDestroy() {
        super.onDestroy();

        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                // Subscriptions that are already unsubscribed are skipped.
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }

        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Takes the ApiCall's subscription; a null subscription is dropped by the overload below.
     */
    public void addSubscription(ApiCall apiCall) {
        addSubscription(apiCall.subscription);
    }

    /**
     * save subscription for cleanup
     */
    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            // The list is created on the first non-null subscription, so a screen with none never
            // allocates it.
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
            }
            subscriptions.add(subscription);
        }
    }
}
