/*
 * A presenter that loads a rate for an amount given as a String, plus start, stop and reset calls.
 * Its view covers loading, result, empty, error and success states.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.RateInfo;

public class RateContract {

    public interface RatePresenter extends BaseContract.BasePresenter {

        void loadRate(String amount);

        void onRateStart();

        void onRateStop();

        void onRateReset();

    }

    public interface RateView extends BaseContract.BaseView {
        void showRateLoading();

        void showRate(RateInfo rateInfo);

        void showRateEmpty();

        void showRateError();

        void showRateSuccess();

    }

}
