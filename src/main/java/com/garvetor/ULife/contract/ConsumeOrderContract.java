/*
 * A presenter that loads a consume order's detail by order number. Its view shows the detail or
 * offers a reload dialog.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;

public class ConsumeOrderContract {

    public interface ConsumeOrderPresenter extends BaseContract.BasePresenter {

        void loadConsumeDetail(String orderNo);
    }

    public interface ConsumeOrderView extends BaseContract.BaseView {

        void showReloadDialog();

        void showConsumeDetail(OrderConsumeDetailResponse consumeDetail);
    }


}
