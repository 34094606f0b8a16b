package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;

public class LoanContract extends BaseContract {

    /**
     * Extending BaseContract lets BasePresenter and BaseView be named unqualified; the material
     * methods repeat those in MaterialContract.
     */
    public interface LoanPresenter extends BasePresenter {

        void onLoanChecked(boolean agree);

        void submitLoan(BorrowInfo loanInfo);

        void loadMaterials();

        void refreshMaterial();

        void uploadMaterial();
    }

    public interface LoanView extends BaseView {

        void showSchoolLoading();

        void showLoanSuccess();

        void showLoanError(String error);

        void showLoanInfo(String text, String remark, String requisite);

        /**
         * Progress arrives as an int.
         */
        void showProgress(int progress);

        void showMaterialStatus(MaterialStatusResponse materialStatusResponse);
    }
}
