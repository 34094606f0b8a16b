/*
 * A presenter that submits one String, and a view told when the submission succeeds.
 */
package com.garvetor.ULife.contract;

public class StringInputContract {

    public interface StringInputPresenter extends BaseContract.BasePresenter {

        void submitInput(String str);

    }

    public interface StringInputView extends BaseContract.BaseView {

        void showSubmitSuccess();

    }


}
