/*
 * Declares a presenter that loads borrow info and submits a BorrowInfo. Its view shows that info
 * with a list of bank cards, a load error, red-packet availability and material status.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;

import java.util.List;

public class BorrowContract {

    public interface BorrowPresenter extends BaseContract.BasePresenter {

        void loadBorrowInfo();

        void submitBorrow(BorrowInfo borrowInfo);

    }

    public interface BorrowView extends BaseContract.BaseView {

        void showLoadError();

        void showRedPacketsAvailable();

        void showBorrowInfo(BorrowInfo info, List<BankCard> bankCards);

        void showMaterialStatus(MaterialStatusResponse materialStatusResponse);
    }


}
