/*
 * A presenter told when a card is picked, with a flag for showing detail. Its view shows cards or
 * offers a reload dialog.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.BankCard;

import java.util.ArrayList;

public class CardSelectContract {

    public interface CardSelectPresenter extends BaseContract.BasePresenter {

        void onCardSelected(boolean showDetail);

    }

    public interface CardSelectView extends BaseContract.BaseView {

        void showReloadDialog();

        void showCards(ArrayList<BankCard> cards);
    }


}
