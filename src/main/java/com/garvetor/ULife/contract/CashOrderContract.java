/*
 * A presenter that loads a cash order's detail by order number. Its view shows the detail or a
 * reload dialog.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;

public class CashOrderContract {

    public interface CashOrderPresenter extends BaseContract.BasePresenter {

        void loadCashDetail(String orderNo);
    }

    public interface CashOrderView extends BaseContract.BaseView {

        void showReloadDialog();

        void showCashDetail(OrderCashDetailResponse cashDetail);
    }


}
