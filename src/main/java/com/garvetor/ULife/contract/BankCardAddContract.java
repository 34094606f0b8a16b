/*
 * Declares a view and a callback that each receive a completed BankCardAddRequest when a new card
 * is submitted.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.request.BankCardAddRequest;

public class BankCardAddContract {

    public interface BankCardAddView extends BaseContract.BaseView {
        void onSubmit(BankCardAddRequest card);
    }

    public interface BankCardAddCallback {
        void onSubmit(BankCardAddRequest card);
    }
}
