/*
 * Calls the adapter's load-more listener whenever the last visible row is the adapter's final
 * position. The check runs on every onScrolled call, so the listener is called again on each
 * scroll step while that row stays visible. Turning load-more off on the adapter is what silences
 * it.
 */
package com.garvetor.ULife.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garvetor.ULife.adapter.BaseRecyclerAdapter;

/**
 * RecyclerView that tells its adapter's load-more listener when the last row, the load-more
 * footer, comes into view. Nothing is told while the adapter's load-more is off.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Other adapters or layout managers are left alone, since the casts below need both types.
        if (!(getAdapter() instanceof BaseRecyclerAdapter) || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) getAdapter();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // With 21 rows, the call is made when position 20 is the last visible one.
        if (adapter.isLoadMoreEnabled() && adapter.getLoadMoreListener() != null
                && last == adapter.getItemCount() - 1) {
            adapter.getLoadMoreListener().onLoadMore();
        }
    }
}
