/*
 * Lists the user's red packets in a paged, pull-to-refresh list. loadPage marks a load in progress
 * and asks the presenter for the current page. Results come back in showRedPackets: page 1
 * replaces the list, later pages are appended. Pull to refresh resets to page 1; scrolling to the
 * end asks for the next page. Error and toast callbacks step the page back after a failed later
 * page. A config flag decides whether the adapter hint and the action button are shown.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.RedPacketAdapter;
import com.garvetor.ULife.binding.ActivityRedPacketBinding;
import com.garvetor.ULife.contract.RedPacketContract;
import com.garvetor.ULife.model.RedPacket;
import com.garvetor.ULife.presenter.RedPacketPresenter;
import com.garvetor.ULife.prefs.ConfigPrefs;
import com.garvetor.ULife.util2.Analytics;

import java.util.List;

public class RedPacketActivity extends TitleBarActivity implements RedPacketContract.RedPacketView {
	
	public static Intent createIntent(Context context) {
		return new Intent(context, RedPacketActivity.class);
	}
	
	private ActivityRedPacketBinding binding;
	
	private RedPacketAdapter adapter;
	
	private RedPacketContract.RedPacketPresenter presenter;
	
	/**
	 * 1-based page number of the most recent request.
	 */
	private int page = 1;
	
	/**
	 * Set by loadPage and cleared by showRedPackets or stopRefreshing; while set, refresh and
	 * load-more requests are ignored.
	 */
	private boolean isLoading;
	
	/**
	 * Read once in onCreate; controls the adapter's hint and whether the action button appears
	 * when packets exist.
	 */
	private boolean showRedPacketHint;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		binding = DataBindingUtil.setContentView(this, R.layout.activity_red_packet);
		presenter = new RedPacketPresenter(this, this);
		attachPresenter(presenter);
		
		setTitle(R.string.my_red_packet);
		showLeftButton();
		
		showRedPacketHint = ConfigPrefs.getInstance(this).isDisplayRedPacketPage();
		
		// 添加红包规则入口
		setRightText(R.string.red_packet_rule, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://merchant.example/h5app/page/app/rules.jsp";
				Intent intent = WebActivity.newIntentWithTitleRes(RedPacketActivity.this, url, R.string.red_packet_rule);
				startActivity(intent);
			}
		});
		
		setupList();
		
		binding.refreshLayout.setRefreshing(true);
		loadPage();
	}
	
	// ===================================================================
	// 初始化
	// ===================================================================
	
	private void setupList() {
		binding.refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
		binding.refreshLayout.setColorSchemeResources(R.color.main_light);
		// The spinner's end offset is 24dp converted to pixels for this screen's density.
		binding.refreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, getResources().getDisplayMetrics()));
		binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isLoading) {
					refreshList();
				} else {
					// A pull while a load is already running only hides the spinner; no second
					// request is made.
					binding.refreshLayout.setRefreshing(false);
				}
			}
		});
		
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		binding.recyclerView.setLayoutManager(manager);

		adapter = new RedPacketAdapter(this, showRedPacketHint);
		adapter.setLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Advances the page only when no load is running, so a repeated scroll event
				// cannot skip a page.
				if (!isLoading) {
					page++;
					loadPage();
				}
			}
		});
		binding.recyclerView.setAdapter(adapter);
	}
	
	// ===================================================================
	// private
	// ===================================================================
	
	private void refreshList() {
		page = 1;
		loadPage();
	}
	
	private void loadPage() {
		isLoading = true;
		presenter.loadRedPackets(page);
	}
	
	// ===================================================================
	// RedPacketView
	// ===================================================================
	
	@Override
	public void showRedPackets(List<RedPacket> redPackets) {
		// Cleared on every response. stopRefreshing clears it on the other path, so paging is
		// not blocked.
		isLoading = false;
		// A first-page result replaces the list; an empty one shows the empty state, hides the
		// action button and returns before load-more is set.
		if (page == 1) {
			adapter.clear();
			if (redPackets.isEmpty()) {
				adapter.setEmptyEnabled(true);
				binding.btnAction.setVisibility(View.GONE);
				return;
			} else {
				binding.btnAction.setVisibility(showRedPacketHint ? View.VISIBLE : View.GONE);
			}
		}
		adapter.addAll(redPackets);
		// A full page of 20 suggests more may follow; e.g. 20 results enable load-more, while 13
		// disable it.
		adapter.setLoadMoreEnabled(redPackets.size() == 20);
	}
	
	@Override
	public void stopRefreshing() {
		isLoading = false;
		binding.refreshLayout.setRefreshing(false);
	}

	/**
	 * A failed or refused load-more steps the page back, so the next scroll asks for it again.
	 */
	@Override
	public void showError(int resId) {
		if (page > 1)
			page--;
		super.showError(resId);
	}

	@Override
	public void showToast(String message) {
		// Same step back as showError, e.g. a refused page 3 returns page to 2.
		if (page > 1)
			page--;
		super.showToast(message);
	}
	
	// ===================================================================
	// 事件
	// ===================================================================
	
	public void onClickAction(View v) {
		Analytics.logEvent(this, "redpacketAction");
		
		String url = "https://merchant.example//h5app/page/app/redpacket_activity.jsp";
		Intent intent = WebActivity.newIntent(this, url, "");
		startActivity(intent);
	}
	
}
