/*
 * Declares a paged repay-plan list. The presenter loads plans by page and is told which plan is
 * selected. The view shows the plans, reports a load failure or stops refreshing, and shows cash,
 * consume or part repayment info.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.PartRepayInfo;
import com.garvetor.ULife.model.RepayPlan;

import java.util.List;

public class RepayPlanContract {

    public interface RepayPlanPresenter extends BaseContract.BasePresenter {

        void loadPlan(int pageNo);

        /**
         * The view answers through one of showCashRepay, showConsumeRepay or showPartRepay.
         */
        void selectPlan(RepayPlan repayPlan);
    }

    public interface RepayPlanView extends BaseContract.BaseView {

        void showLoadFailed();

        void stopRefreshing();

        void showPlans(List<RepayPlan> repayPlans);

        void showCashRepay(CashRepayInfo cashRepayInfo);

        void showConsumeRepay(ConsumeRepayInfo consumeRepayInfo);

        void showPartRepay(PartRepayInfo partRepayInfo);
    }

}
