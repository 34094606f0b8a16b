/*
 * Lets the user combine several red packets against a cash repayment and returns the chosen list
 * to the caller. The caller passes the repayment and any packets chosen before. The first chosen
 * packet fixes a RedPacketRule that every later pick must match. The running deduction total
 * changes with each select and deselect through RedPacketHelper.calculateDeduction. The presenter
 * delivers pages into showRedPackets, the loading flag keeps refresh and load-more from
 * overlapping, and the error callbacks step a failed page back.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.MultiSelectRedPacketAdapter;
import com.garvetor.ULife.binding.ActivityRedPacketSelectBinding;
import com.garvetor.ULife.contract.RedPacketContract;
import com.garvetor.ULife.feature.borrow.RedPacketHelper;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.RedPacket;
import com.garvetor.ULife.presenter.RedPacketPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RedPacketSelectFromRepayActivity extends TitleBarActivity implements RedPacketContract.RedPacketView {

	/**
	 * Limits taken from the first selected packet: its deductible and amount types, whether it may
	 * be stacked, and the largest amount the repayment lets it deduct.
	 */
	public static class RedPacketRule {

		// Redpacket deductible type
		private String deductibleType;
		// Redpacket amount type
		private String amtType;
		// Maximum can be deducted
		private double maxAmount;

		// If could be combined with other redpacket
		private boolean superimposable;

		public RedPacketRule(CashRepayInfo repayInfo, RedPacket redPacket) {
			deductibleType = redPacket.type_deductible;
			amtType = redPacket.cashgift_amt_type;
			// The ceiling comes from the repayment by deductible type: amt_fee "30", over_inter
			// "5" and amt_fix_serfee "10" give 45 for "0", 30 for "1" and 10 for "2", and any
			// other type leaves it at 0. Double.parseDouble throws on a null or non-numeric field.
			if ("0".equals(deductibleType)) {
				maxAmount = Double.parseDouble(repayInfo.amt_fee)
					+ Double.parseDouble(repayInfo.over_inter) + Double.parseDouble(repayInfo.amt_fix_serfee);
			} else if ("1".equals(deductibleType)) {
				maxAmount = Double.parseDouble(repayInfo.amt_fee);
			} else if ("2".equals(deductibleType)) {
				maxAmount = Double.parseDouble(repayInfo.amt_fix_serfee);
			}
			// Only the exact string "1" makes the rule stackable.
			superimposable = "1".equals(redPacket.is_superposition);
		}

	}

	private static final String CASH_REPAY_INFO_KEY = "CASH_REPAY_INFO";
	private static final String REDPACKET_LIST_KEY = "REDPACKET_LIST";

	private RedPacketContract.RedPacketPresenter presenter;

	private ActivityRedPacketSelectBinding binding;
	private boolean loading;
	private int page = 1;

	private CashRepayInfo cashRepayInfo;

	/**
	 * Null while nothing is selected; set by the first selection and reset when the last one is
	 * removed.
	 */
	private RedPacketRule selectedRule;

	// Current selected amount
	private double total;
	// Fee per loan day
	private double dailyFee;

	private MultiSelectRedPacketAdapter adapter;

	public static Intent newIntent(Context context, CashRepayInfo repayInfo, ArrayList<RedPacket> redPackets) {
		Intent intent = new Intent(context, RedPacketSelectFromRepayActivity.class);
		intent.putExtra(CASH_REPAY_INFO_KEY, repayInfo);
		intent.putParcelableArrayListExtra(REDPACKET_LIST_KEY, redPackets);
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

		initViews();

		binding.refreshLayout.setRefreshing(true);
		requestRedPackets();
	}

	private void initViews() {
		binding.refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
		binding.refreshLayout.setColorSchemeResources(R.color.main_light);
		binding.refreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// If no request is running, reload from the first page
				if (!loading) {
					resetAndLoad();
				} else {
					binding.refreshLayout.setRefreshing(false);
				}
			}
		});

		// Get some passing in data first
		cashRepayInfo = getIntent().getParcelableExtra(CASH_REPAY_INFO_KEY);
		// For example, amt_fee "30" over 10 loan days gives 3.0 per day, which feeds every
		// deduction calculation.
		dailyFee = Double.parseDouble(cashRepayInfo.amt_fee) / cashRepayInfo.loan_days;

		ArrayList<RedPacket> selectedRedPackets = getIntent().getParcelableArrayListExtra(REDPACKET_LIST_KEY);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		binding.recyclerView.setLayoutManager(layoutManager);
		// Packets chosen before are given to the adapter as the starting selection.
		adapter = new MultiSelectRedPacketAdapter(this, selectedRedPackets);
		adapter.setLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (!loading) {
					page++;
					requestRedPackets();
				}
			}
		});
		// Called with the packet and the intended change, and returning false vetoes it. The
		// adapter's count is read before the change applies, hence the +1 and -1 below.
		adapter.setSelectionListener(new MultiSelectRedPacketAdapter.OnSelectionListener() {
			@Override
			public boolean shouldSelect(RedPacket redPacket, boolean select) {
				// If select
				if (select) {
					if (selectedRule == null) {
						// This is the first selected, add the rule
						selectedRule = new RedPacketRule(cashRepayInfo, redPacket);
					} else {
						// The rule is not nil, now check the selected extension
						if (!selectedRule.superimposable || "0".equals(redPacket.is_superposition)) {
							// Not allow to add more
							showToast(R.string.redpacket_no_overlay);
							return false;
						} else {
							// Stacked packets must share both types with the first one, because
							// the rule's types price every packet in the total.
							if (!selectedRule.amtType.equals(redPacket.cashgift_amt_type)
								|| !selectedRule.deductibleType.equals(redPacket.type_deductible)) {
								// Not allow to add more
								showToast(R.string.unsupport_multitype_redpacket);
								return false;
							}

							// The check runs before adding, so the last accepted packet can push
							// the total past the ceiling: with max 45 and total 40, a 10 is
							// accepted to make 50, and the next pick is refused.
							if (total >= selectedRule.maxAmount) {
								// Not need to select anymore, abort the select
								showToast(R.string.red_packet_exceed);
								return false;
							}
						}
					}

					// The red packet is been selected
					total += RedPacketHelper.calculateDeduction(selectedRule.deductibleType, selectedRule.amtType,
						dailyFee, redPacket);
					// A first pick whose rule was just created also gets here, so it adds its own
					// deduction and shows the ceiling.
					updateSelectedText(adapter.getSelectedCount() + 1, total);
					updateMaxText();
					return true;
				} else {
					// When remove a selected red packet
					total -= RedPacketHelper.calculateDeduction(selectedRule.deductibleType, selectedRule.amtType,
						dailyFee, redPacket);
					// The text is updated while the rule is still set, so removing the last packet
					// shows a count of 0 before the rule is cleared.
					updateSelectedText(adapter.getSelectedCount() - 1, total);

					// If all redpackets are removed, let rule to be null
					if (adapter.getSelectedCount() == 1) {
						// A count of 1 before the change means this removal empties the selection;
						// clearing the rule lets the next pick start a fresh one, and the ceiling
						// text goes blank.
						selectedRule = null;
						updateMaxText();
					}
					return true;
				}
			}
		});
		binding.recyclerView.setAdapter(adapter);

		// A preselection rebuilds the rule and the total so that later picks are checked against
		// it; the rule comes from the first packet, and its types price every packet in the list.
		if (selectedRedPackets != null && !selectedRedPackets.isEmpty()) {
			selectedRule = new RedPacketRule(cashRepayInfo, selectedRedPackets.get(0));

			for (RedPacket redPacket : selectedRedPackets) {
				total += RedPacketHelper.calculateDeduction(selectedRule.deductibleType, selectedRule.amtType,
					dailyFee, redPacket);
			}

			updateSelectedText(selectedRedPackets.size(), total);
			updateMaxText();
		}
	}

	private void updateSelectedText(int count, double total) {
		if (selectedRule == null) {
			// No selection
			return;
		}

		// Two decimals with a point separator; the same string is then searched for in the message
		// to colour it red.
		String totalStr = String.format(Locale.CHINA, "%.2f", total);
		String text = getString(R.string.red_packet_selected, count, totalStr);

		SpannableString spannableString = new SpannableString(text);
		// indexOf finds the first place the amount appears in the formatted message.
		int index = text.indexOf(totalStr);
		spannableString.setSpan(new ForegroundColorSpan(Color.RED),
			index, index + totalStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		binding.tvSelected.setText(spannableString);
	}

	private void updateMaxText() {
		if (selectedRule != null) {
			String maxStr = String.format(Locale.CHINA, "%.2f", selectedRule.maxAmount);
			String text = getString(R.string.red_packet_max, maxStr);

			SpannableString spannableString = new SpannableString(text);
			int index = text.indexOf(maxStr);
			spannableString.setSpan(new ForegroundColorSpan(Color.RED),
				index, index + maxStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

			binding.tvMax.setText(spannableString);
		} else {
			// Once no rule is set, the ceiling line is blank.
			binding.tvMax.setText(null);
		}
	}

	private void resetAndLoad() {
		page = 1;
		requestRedPackets();
	}

	private void requestRedPackets() {
		loading = true;
		presenter.loadRedPackets(page, "3");
	}

	@Override
	public void showRedPackets(List<RedPacket> redPackets) {
		loading = false;

		if (page == 1) {
			// First load
			adapter.clear();

			if (redPackets.isEmpty()) {
				adapter.setEmptyEnabled(true);
				return;
			}
		}

		adapter.addAll(redPackets);

		// The same 20-item rule applies: a short page ends load-more.
		adapter.setLoadMoreEnabled(redPackets.size() == 20);
	}

	@Override
	public void stopRefreshing() {
		loading = false;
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
		// Any string toast also steps back a load-more page, in the same way as showError.
		if (page > 1)
			page--;
		super.showToast(message);
	}

	public void onClickConfirm(View view) {
		Intent intent = new Intent();
		// Returns the adapter's whole current selection under the "selected" key, whether or not
		// it is empty.
		intent.putParcelableArrayListExtra("selected", adapter.getSelectedPackets());
		setResult(RESULT_OK, intent);

		onBackPressed();
	}

}
