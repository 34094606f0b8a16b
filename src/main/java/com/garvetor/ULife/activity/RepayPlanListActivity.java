package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvetor.ULife.R;
import com.garvetor.ULife.bank.RepayPlanFragment;

/**
 * 还款计划
 */
public class RepayPlanListActivity extends TitleBarActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, RepayPlanListActivity.class);
    }

    private RepayPlanFragment repayPlanFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_list);
        setTitle(R.string.title_bill_list);
        showLeftButton();

        // The plan list is the RepayPlanFragment placed in R.id.layout_content. This activity
        // supplies only the title and back button. A restored screen gets its saved fragment back.
        if (savedInstanceState == null) {
            repayPlanFragment = RepayPlanFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.layout_content,
                    repayPlanFragment).commit();
        }
    }
}
