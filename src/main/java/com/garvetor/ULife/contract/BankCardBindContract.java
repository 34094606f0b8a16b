package com.garvetor.ULife.contract;

import android.content.Context;

import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;

public class BankCardBindContract {

    /**
     * Methods that take a Context need one from the caller, since the presenter holds none itself.
     */
    public interface BankCardBindPresenter extends BaseContract.BasePresenter {

        void loadBankList(Context context);

        void bindCard(BankCardAddRequest addRequest);

        /**
         * Parameter name kept as cidNo.
         */
        void checkCardNo(String cidNo);

        void loadBranch(Context context);

        void loadBranchByCode(String branchCode);
    }

    public interface BankCardBindView extends BaseContract.BaseView {
        void showBindLoading();

        void showBindResult(BankCard card);

        void showBranch(String branch);
    }

}
