package com.garvetor.ULife.contract;

import android.content.Context;

import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.RedPacket;

import java.util.List;

public class RepayBankContract {

    /**
     * Methods that take a Context need one from the caller.
     */
    public interface RepayBankPresenter extends BaseContract.BasePresenter {

        void loadRedPackets();

        void unregisterSmsReceiver(Context context);

        void registerSmsReceiver(Context context);

        void loadBankCards(boolean showLoading);

        /**
         * Takes the verify code, the chosen card, any selected red packets and the amount they
         * deduct, in that order.
         */
        void submitRepay(String verifyCode, BankCard selectedCard, List<RedPacket> selectedRedPackets, float deductibleMoney);

        void sendVerifyCode();
    }

    public interface RepayBankView extends BaseContract.BaseView {

        void stopCountdown();

        void showRepaySuccess();

        void fillVerifyCode(String code);

        void showCodeSentTo(String phone);

        void showReloadDialog();

        /**
         * Red packets usable for this repayment exist.
         */
        void showRedPacketsAvailable();

        void showBanks(List<BankCard> bankCards);
    }


}
