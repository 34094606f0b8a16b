/*
 * Declares card repayment. The presenter sends a verify code, registers and unregisters an SMS
 * receiver, loads bank cards and submits a repayment. The view stops its countdown, fills the
 * code, lists cards, reports success or offers a reload dialog.
 */
package com.garvetor.ULife.contract;

import android.content.Context;

import com.garvetor.ULife.model.BankCard;

import java.util.List;

public class RepayCardContract {


    public interface RepayCardPresenter extends BaseContract.BasePresenter {

        void sendVerifyCode();

        /**
         * Takes a Context and is paired with unregisterSmsReceiver, which takes the same type.
         */
        void registerSmsReceiver(Context context);

        void unregisterSmsReceiver(Context context);

        void loadBankCards(boolean showLoading);

        /**
         * The verify code travels as a String, the amount to repay as a float.
         */
        void submitRepay(String verifyCode, BankCard bankCard, float amount);
    }

    public interface RepayCardView extends BaseContract.BaseView {

        void stopCountdown();

        void showRepaySuccess();

        void fillVerifyCode(String code);

        void showReloadDialog();

        void showCards(List<BankCard> bankCards);
    }

}
