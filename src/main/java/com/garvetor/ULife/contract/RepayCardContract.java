package com.garvetor.ULife.contract;

import android.content.Context;

import com.garvetor.ULife.model.BankCard;

import java.util.List;

public class RepayCardContract {


    /**
     * Methods that take a Context need one from the caller.
     */
    public interface RepayCardPresenter extends BaseContract.BasePresenter {

        void loadRepayInfo();

        void loadCards(Context context);

        void loadBanks(Context context);

        void onCardChecked(boolean showDetail);

        /**
         * The amount travels as a String; the card and the float are passed alongside.
         */
        void submitRepay(String repayPayAmount, BankCard bankCard, float bankCodeMaterial);
    }

    public interface RepayCardView extends BaseContract.BaseView {

        void showSchoolLoading();

        void showRepaySuccess();

        void showRepayError(String error);

        void showRepayEmpty();

        void showCards(List<BankCard> bankCards);
    }

}
