/*
 * Declares a presenter that loads and deletes bank cards, and a view that shows the list, an empty
 * state or a material status response.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;

import java.util.ArrayList;

public class BankCardContract {

    public interface BankCardPresenter extends BaseContract.BasePresenter {

        void loadCards();

        void deleteCard(BankCard card);

    }

    public interface BankCardView extends BaseContract.BaseView {
        void showCards(ArrayList<BankCard> cards);

        void showEmpty();

        void showMaterialStatus(MaterialStatusResponse materialStatusResponse);
    }

}
