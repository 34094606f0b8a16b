/*
 * Pairs a presenter and a view for binding a bank card. The presenter takes the add request, sends
 * a verify code to a phone and binds using the code. The view stops its countdown, shows the code
 * and shows the bound card.
 */
package com.garvetor.ULife.contract;

import android.content.Context;

import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;

public class BankCardBindContract {

    public interface BankCardBindPresenter extends BaseContract.BasePresenter {

        /**
         * Takes a Context and is paired with unregister, which takes the same type.
         */
        void register(Context context);

        void setRequest(BankCardAddRequest addRequest);

        void sendVerifyCode(String phone);

        void unregister(Context context);

        void bindCard(String verifyCode);
    }

    public interface BankCardBindView extends BaseContract.BaseView {
        void stopCountdown();

        void showBindResult(BankCard card);

        void showVerifyCode(String code);
    }

}
