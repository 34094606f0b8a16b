/*
 * Lists the user's bank cards, filled by BankListPresenter through the showCards and showEmpty
 * callbacks, and opens BankAddActivity from the add button. Cards bound elsewhere arrive over
 * EventBus while the screen is registered, between onCreate and onDestroy, and are inserted
 * without reloading.
 */
package com.garvetor.ULife.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BankCardAdapter;
import com.garvetor.ULife.binding.BankListActivityBinding;
import com.garvetor.ULife.contract.BankCardListContract;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.presenter.BankListPresenter;
import com.garvetor.ULife.util2.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 我的银行卡
 */
public class BankListActivity extends TitleBarActivity implements BankCardListContract.BankCardListView {

    private BankListActivityBinding binding;
    private BankCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bank_list);
        setTitle(R.string.my_bank_card);
        showLeftButton();

        adapter = new BankCardAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Any kind of card can be added from the list (type 3).
        binding.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BankAddActivity.newIntent(BankListActivity.this, 3));
            }
        });

        // The presenter is attached and the screen registered on the bus before loadCards runs, so
        // a card bound while the list is loading is not missed.
        BankListPresenter presenter = new BankListPresenter(this, this);
        attachPresenter(presenter);
        EventBusUtils.register(this);
        presenter.loadCards();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void showCards(ArrayList<BankCard> cards) {
        adapter.setCards(cards);
    }

    @Override
    public void showEmpty() {
        // An empty list rather than a no-op, so rows from an earlier load are cleared when the
        // presenter reports none.
        adapter.setCards(new ArrayList<BankCard>());
    }

    /**
     * A card bound in BankAddActivity goes to the top, as in the cached list.
     */
    @Subscribe
    public void onCardAdded(BankCard card) {
        adapter.insertCard(card, 0);
        // Scrolls so the new first row is visible even when the list had been scrolled down.
        binding.recyclerView.scrollToPosition(0);
    }
}
