/*
 * A presenter that only loads cards, and a view that shows them or an empty state.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.BankCard;

import java.util.ArrayList;

public class BankCardListContract {

    public interface BankCardListPresenter extends BaseContract.BasePresenter {

        void loadCards();

    }

    public interface BankCardListView extends BaseContract.BaseView {
        void showCards(ArrayList<BankCard> cards);

        void showEmpty();
    }

}
