/*
 * Shows order dynamics as a paged list with pull-to-refresh and load-more. page and loading are
 * the shared paging state: refresh resets page to 1, load-more increments it, and requestPage
 * marks loading until the presenter answers through showDynamics or showDynamicEmpty. Tapping a
 * row opens the order detail, and its phone action opens the phone check. A PhoneCheckedEvent on
 * the bus redraws the rows.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.DynamicAdapter;
import com.garvetor.ULife.binding.DynamicListActivityBinding;
import com.garvetor.ULife.contract.DynamicContract;
import com.garvetor.ULife.data.CallRecordStore;
import com.garvetor.ULife.model.Dynamic;
import com.garvetor.ULife.model.event.PhoneCheckedEvent;
import com.garvetor.ULife.presenter.DynamicListPresenterImpl;
import com.garvetor.ULife.util2.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 订单动态列表，分页加载
 */
public class DynamicListActivity extends TitleBarActivity implements DynamicContract.DynamicView {

    private DynamicListActivityBinding binding;
    private DynamicListPresenterImpl presenter;
    private DynamicAdapter adapter;
    /**
     * The page number last requested, starting at 1.
     */
    private int page;
    /**
     * True while a request is out, so a swipe or a scroll to the end cannot start a second,
     * overlapping one.
     */
    private boolean loading;

    public static Intent createIntent(Context context) {
        return new Intent(context, DynamicListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dynamic_list);
        showLeftButton();
        presenter = new DynamicListPresenterImpl(this, this);
        attachPresenter(presenter);
        setupList();
        // The spinner is set by hand because setRefreshing does not call the refresh listener, and
        // the first load is started directly.
        binding.refreshLayout.setRefreshing(true);
        refresh();
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void setupList() {
        binding.refreshLayout.setColorSchemeResources(R.color.main_light);
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    refresh();
                } else {
                    // A swipe during a page load only dismisses the spinner, and the running
                    // request is left to finish.
                    binding.refreshLayout.setRefreshing(false);
                }
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DynamicAdapter(this);
        adapter.setLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!loading) {
                    // Advances before requesting, so showDynamics sees the new page number and
                    // appends instead of replacing.
                    page++;
                    requestPage();
                }
            }
        });
        // A row opens its order; the phone icon of a cash row opens the phone check.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                Dynamic dynamic = adapter.getItem(holder.getAdapterPosition());
                // Rows whose cat_big_pro is "200000" open the cash order detail, and every other
                // value opens the consume detail.
                if ("200000".equals(dynamic.cat_big_pro)) {
                    startActivity(OrderCashDetailActivity.newIntent(DynamicListActivity.this, dynamic.order_no));
                } else {
                    startActivity(OrderConsumeDetailActivity.newIntent(DynamicListActivity.this, dynamic.order_no));
                }
            }
        });
        adapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                Dynamic dynamic = adapter.getItem(holder.getAdapterPosition());
                // Marks the order as already called only when it matches the order number
                // CallRecordStore holds. A row without an order number is never marked.
                boolean called = dynamic.order_no != null
                        && dynamic.order_no.equals(CallRecordStore.getInstance(DynamicListActivity.this).getCalledOrderNo());
                startActivity(PhoneCheckActivity.createIntent(DynamicListActivity.this, dynamic.dial_telno,
                        dynamic.order_no, dynamic.event_uuid, called));
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void onPhoneChecked(PhoneCheckedEvent event) {
        // Redraws every row after a phone check without reloading from the presenter.
        adapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Going back to the first page makes showDynamics clear the old rows.
        page = 1;
        requestPage();
    }

    private void requestPage() {
        loading = true;
        presenter.loadDynamics(page);
    }

    /**
     * Page 1 replaces the list. A full page of 20 means more may follow.
     */
    @Override
    public void showDynamics(List<Dynamic> dynamics) {
        loading = false;
        if (page == 1) {
            adapter.clear();
        }
        adapter.addAll(dynamics);
        // A page of 20 keeps load-more on, and a page of 13 rows turns it off.
        adapter.setLoadMoreEnabled(dynamics.size() == 20);
        // The empty view is shown only for an empty first page. An empty later page keeps the rows
        // already listed.
        if (page == 1 && adapter.getDataCount() == 0) {
            adapter.setEmptyEnabled(true);
        }
    }

    @Override
    public void showDynamicEmpty() {
        // Only clears the loading flag, so earlier rows stay and later swipes or scrolls can
        // request again.
        loading = false;
    }

    @Override
    public void stopRefreshing() {
        binding.refreshLayout.setRefreshing(false);
    }
}
