/*
 * Shows the user's orders as a paged list with pull-to-refresh, and opens the cash or consumption
 * detail screen for a tapped order. The page counter and the loading flag are shared by refresh,
 * load-more and the presenter results: requestPage sets loading, and showOrders or showOrdersEmpty
 * clears it. A result of exactly 20 orders is treated as a full page that may have more behind it.
 * A RepaySuccEvent reloads the list from the first page.
 */
package com.garvetor.ULife.activity;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.OrderAdapter;
import com.garvetor.ULife.binding.ActivityOrderListBinding;
import com.garvetor.ULife.contract.OrderListContract;
import com.garvetor.ULife.model.Order;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.presenter.OrderListPresenter;
import com.garvetor.ULife.util2.EventBusUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表专栏
 */
public class OrderListActivity extends TitleBarActivity implements OrderListContract.OrderListView {

    private ActivityOrderListBinding binding;

    private OrderListContract.OrderListPresenter presenter;
    private OrderAdapter adapter;
    /**
     * 1-based page number: refresh sets it to 1, load-more increments it, and a failed later page
     * steps it back.
     */
    private int page;
    /**
     * True from requestPage until showOrders or showOrdersEmpty runs; it keeps refresh and
     * load-more from overlapping.
     */
    private boolean loading;

    public static Intent newIntent(Context context) {
        return new Intent(context, OrderListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_list);
        setTitle(R.string.title_order_list);
        showLeftButton();
        presenter = new OrderListPresenter(this, this);
        attachPresenter(presenter);
        //设置列表
        setupList();
        // The spinner is started by hand because setRefreshing does not call the refresh listener.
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
        //进度颜色
        binding.refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        binding.refreshLayout.setColorSchemeResources(R.color.main_light);
        //进度圈下移24dp
        binding.refreshLayout.setProgressViewOffset(true, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running load only hides the spinner instead of starting a second
                // request.
                if (!loading) {
                    refresh();
                } else {
                    binding.refreshLayout.setRefreshing(false);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderAdapter(this);
        //加载下一页
        adapter.setLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; showOrdersEmpty undoes it if that page
                // fails.
                if (!loading) {
                    page++;
                    requestPage();
                }
            }
        });
        //进入详情
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // cat_big_pro "200000" opens the cash detail; every other value opens the
                // consumption detail.
                Order order = adapter.getItem(holder.getAdapterPosition());
                //现金单和消费单区分
                if ("200000".equals(order.cat_big_pro))
                    startActivity(OrderCashDetailActivity.newIntent(OrderListActivity.this, order.order_no));
                else
                    startActivity(OrderConsumeDetailActivity.newIntent(OrderListActivity.this, order.order_no));
            }
        });

        binding.recyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void onRepaySucc(RepaySuccEvent event) {
        // A repayment elsewhere reloads from page 1 with the spinner showing.
        binding.refreshLayout.setRefreshing(true);
        refresh();
    }


    private void refresh() {
        page = 1;
        requestPage();
    }

    private void requestPage() {
        loading = true;
        presenter.loadOrders(page);
    }


    @Override
    public void showOrders(List<Order> orderList) {
        loading = false;
        // Page 1 replaces the list; exactly 20 results enable load-more, and an empty list turns
        // on the empty view.
        if (page == 1) {
            binding.refreshLayout.setRefreshing(false);
            adapter.clear();
            adapter.addAll(orderList);
            if (orderList.size() == 20) {
                //可能有更多的数据
                adapter.setLoadMoreEnabled(true);
            }
            if (adapter.getDataCount() == 0) {
                //数据为空
                adapter.setEmptyEnabled(true);
            }
        } else {
            // Later pages: 20 results append and keep load-more on, fewer append and turn it off,
            // none just turns it off.
            if (!orderList.isEmpty()) {
                if (orderList.size() == 20) {
                    adapter.addAll(orderList);
                    adapter.setLoadMoreEnabled(true);
                } else {
                    //已无更多数据
                    adapter.setLoadMoreEnabled(false);
                    adapter.addAll(orderList);
                }
            } else {
                //已无更多数据
                adapter.setLoadMoreEnabled(false);
            }

        }
    }

    @Override
    public void stopRefreshing() {
        // Lets the presenter hide the spinner without changing the list.
        binding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void showOrdersEmpty() {
        // Clears the loading flag so the next refresh or load-more can start.
        loading = false;
        // A load-more that failed steps the page back, so the next scroll asks for it again.
        if (page > 1) {
            page--;
        }
    }

}
