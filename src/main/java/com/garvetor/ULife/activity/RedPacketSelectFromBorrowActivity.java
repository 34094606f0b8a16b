/*
 * Lets the user pick at most one red packet to apply to a borrow and returns it to the caller. The
 * caller's BorrowInfo supplies the red packet that starts out selected. The presenter fetches
 * pages of packets and calls back showRedPackets or stopRefreshing, which fill the adapter and
 * clear the loading flag. Each tap passes a type check before it toggles the selection, and
 * confirm validates the pick with RedPacketHelper before finishing with RESULT_OK.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.SingleSelectRedPacketAdapter;
import com.garvetor.ULife.binding.ActivityRedPacketSelectBinding;
import com.garvetor.ULife.contract.RedPacketContract;
import com.garvetor.ULife.feature.borrow.RedPacketHelper;
import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.model.RedPacket;
import com.garvetor.ULife.presenter.RedPacketPresenter;

import java.util.List;

public class RedPacketSelectFromBorrowActivity extends TitleBarActivity implements RedPacketContract.RedPacketView {

	/**
	 * Result extra key under which onClickConfirm returns the chosen RedPacket, or null when the
	 * selection was cleared.
	 */
	public static final String SELECTED_KEY = "SELECTED";

	private static final String BORROW_INFO_KEY = "BORROW_INFO";

	private RedPacketContract.RedPacketPresenter presenter;

	private ActivityRedPacketSelectBinding binding;
	/**
	 * Set when a request goes out and cleared by showRedPackets or stopRefreshing; refresh and
	 * load-more check it so two page requests never overlap.
	 */
	private boolean loading;
	/**
	 * 1-based page index sent to the presenter; page 1 means the adapter list is replaced rather
	 * than appended.
	 */
	private int page = 1;

	private BorrowInfo borrowInfo;

	private SingleSelectRedPacketAdapter adapter;

	/**
	 * The BorrowInfo extra is needed, since initViews reads its redPacket right away.
	 */
	public static Intent newIntent(Context context, BorrowInfo borrowInfo) {
		Intent intent = new Intent(context, RedPacketSelectFromBorrowActivity.class);
		intent.putExtra(BORROW_INFO_KEY, borrowInfo);
		return intent;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_red_packet_select);

		presenter = new RedPacketPresenter(this, this);
		attachPresenter(presenter);

		setTitle(R.string.red_packet_select);
		showLeftButton();

		// initViews must run before the first request so the adapter exists when showRedPackets is
		// called.
		initViews();

		// The spinner is shown by hand because setRefreshing does not fire the refresh listener.
		binding.refreshLayout.setRefreshing(true);
		requestRedPackets();
	}

	private void initViews() {
		binding.refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
		binding.refreshLayout.setColorSchemeResources(R.color.main_light);
		// Moves the spinner's resting position down 24dp, converted to pixels for the current
		// screen density.
		binding.refreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// If no request is running, reload from the first page
				if (!loading) {
					resetAndLoad();
				} else {
					// A load is already running, so only the spinner from this pull is dropped;
					// the running request ends its own.
					binding.refreshLayout.setRefreshing(false);
				}
			}
		});

		// Get some passing in data first
		borrowInfo = getIntent().getParcelableExtra(BORROW_INFO_KEY);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		binding.recyclerView.setLayoutManager(layoutManager);
		// The borrow's current red packet is given to the adapter as the initial single selection.
		adapter = new SingleSelectRedPacketAdapter(this, borrowInfo.redPacket);
		adapter.setLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (!loading) {
					// Reached only when the adapter asks for more and nothing is in flight.
					page++;
					requestRedPackets();
				}
			}
		});
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder viewHolder) {
				RedPacket redPacket = adapter.getItem(viewHolder.getAdapterPosition());

				// Only packets whose type_deductible is "3" can be chosen here; any other type
				// shows a toast and leaves the selection as it was.
				if (!"3".equals(redPacket.type_deductible)) {
					showToast(R.string.unsupport_redpacket);
					return;
				}

				// If the selected item is clicked again, just reset it to empty
				if (redPacket.equals(adapter.getSelectedPacket())) {
					redPacket = null;
				}

				// A null here clears the selection, and the summary text falls back to zero
				// selected.
				adapter.setSelectedPacket(redPacket);
				updateSelectedText(redPacket);
			}
		});

		// This screen shows no maximum-deduction line for a single choice.
		binding.tvMax.setVisibility(View.GONE);

		binding.recyclerView.setAdapter(adapter);

		// The summary line starts from the preselected packet.
		updateSelectedText(borrowInfo.redPacket);
	}

	private void updateSelectedText(RedPacket selected) {
		if (selected == null) {
			// No selection
			binding.tvSelected.setText(getString(R.string.redpacket_select_one, 0, ""));
			return;
		}

		// Taps only accept type "3", so the other label appears only for a preselected packet of
		// another type.
		String type = "3".equals(selected.type_deductible)
			? getString(R.string.redpacket_free) : getString(R.string.redpacket_no_fee);

		// Format arguments are the selection count, 0 or 1, and the type label.
		binding.tvSelected.setText(getString(R.string.redpacket_select_one, 1, type));
	}

	private void resetAndLoad() {
		page = 1;
		requestRedPackets();
	}

	private void requestRedPackets() {
		loading = true;
		presenter.loadRedPackets(page, "2");
	}

	@Override
	public void showRedPackets(List<RedPacket> redPackets) {
		loading = false;

		if (page == 1) {
			// First load
			adapter.clear();

			// An empty first page puts the adapter in its empty state instead of adding items.
			if (redPackets.isEmpty()) {
				adapter.setEmptyEnabled(true);
				return;
			}
		}

		adapter.addAll(redPackets);

		// Paging goes on only after a full page of 20: 20 items keep load-more on, 13 switch it
		// off.
		adapter.setLoadMoreEnabled(redPackets.size() == 20);
	}

	@Override
	public void stopRefreshing() {
		loading = false;
		binding.refreshLayout.setRefreshing(false);
	}

	public void onClickConfirm(View view) {
		RedPacket selected = adapter.getSelectedPacket();

		// A null selection skips the check and is returned as is, telling the caller that no
		// packet is chosen.
		if (selected != null && !RedPacketHelper.isRedPacketUsable(selected, borrowInfo)) {
			showToast(R.string.redpacket_forbidden);
			return;
		}

		Intent intent = new Intent();
		intent.putExtra(SELECTED_KEY, selected);
		setResult(RESULT_OK, intent);

		// setResult comes first so the caller gets RESULT_OK and the extra when the screen closes.
		onBackPressed();
	}

}
