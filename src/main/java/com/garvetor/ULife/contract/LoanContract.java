/*
 * Declares the loan screen's presenter and view. Because the class extends BaseContract,
 * BasePresenter and BaseView resolve without a prefix. The presenter loads material status,
 * submits a BorrowInfo, queries Zhima and handles operator status and the grab URL.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;

public class LoanContract extends BaseContract {

    public interface LoanPresenter extends BasePresenter {

        void loadMaterialStatus(boolean showLoading);

        void submitLoan(BorrowInfo loanInfo);

        void queryZhima();

        void updateOperatorStatus();

        void queryOperatorGrabUrl();
    }

    public interface LoanView extends BaseView {

        void showReloadDialog();

        void showOperatorVerified();

        /**
         * Receives the URL returned by queryOperatorGrabUrl.
         */
        void openOperatorGrab(String authUrl);

        void startZhimaAuth(String appId, String params, String sign);

        void showProgress(int progress);

        void showMaterialStatus(MaterialStatusResponse materialStatusResponse);
    }
}
