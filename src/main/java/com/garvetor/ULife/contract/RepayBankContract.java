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

        void loadRepayInfo();

        void loadCards(Context context);

        void loadBanks(Context context);

        void onBankChecked(boolean showDetail);

        /**
         * Takes the passWorld String, the chosen card, any selected red packets and a float, in
         * that order.
         */
        void submitRepay(String passWorld, BankCard selectedCard, List<RedPacket> selectedRedPackets, float bankCodeMaterial);

        void refreshRepay();
    }

    public interface RepayBankView extends BaseContract.BaseView {

        void showSchoolLoading();

        void showRepaySuccess();

        void fillVerifyCode(String code);

        void showRepayInfo(String repay);

        void showRepayEmpty();

        /**
         * Separate from showRepaySuccess and showRepayEmpty.
         */
        void showRepayFinish();

        void showBanks(List<BankCard> bankCards);
    }


}
