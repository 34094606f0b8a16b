/*
 * Hosts the two card-adding steps in the content area. Step 1 is added on first creation, and
 * showStep2Fragment swaps in step 2 carrying the request built so far.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvetor.ULife.bank.BankAddStep1Fragment;
import com.garvetor.ULife.bank.BankAddStep2Fragment;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;

/**
 * 添加银行卡：第一步输入卡号，第二步验证手机并绑定。两步都是自带标题栏的碎片
 */
public class BankAddActivity extends SessionActivity {

    private static final String EXTRA_ADD_TYPE = "ADD_TYPE";

    /**
     * 1 accepts debit cards only, 2 credit cards only, 3 either.
     */
    public int addType;

    public static Intent newIntent(Context context, int addType) {
        Intent intent = new Intent(context, BankAddActivity.class);
        intent.putExtra(EXTRA_ADD_TYPE, addType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the screen accepts either kind of card (3).
        addType = getIntent().getIntExtra(EXTRA_ADD_TYPE, 3);
        // Only on a fresh start: after recreation the fragment manager restores whichever step was
        // showing, and adding step 1 again would stack a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, BankAddStep1Fragment.newInstance()).commit();
        }
    }

    /**
     * Back from step 2 returns to step 1.
     */
    public void showStep2Fragment(BankCardAddRequest request) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, BankAddStep2Fragment.newInstance(request))
                .addToBackStack(null).commit();
    }
}
