/*
 * Shows the user's repayment plans as a paged, pull-to-refresh list and lets one plan be picked
 * for repayment. Every load goes through requestPlans to RepayPlanPresenter, which answers through
 * the RepayPlanView callbacks; showPlans either replaces the list (pageIndex 1) or appends a page.
 * pageIndex and loading are shared by pull-to-refresh, load-more, both event subscribers and
 * showPlans. The selected plan's amount is drawn on the repay button, and tapping tvAmount hands
 * that plan to the presenter, which opens a repay screen through one of the show*Repay callbacks.
 */
package com.garvetor.ULife.bank;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.activity.OrderConsumeDetailActivity;
import com.garvetor.ULife.activity.PartRepayActivity;
import com.garvetor.ULife.activity.RepayActivity;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.RepayPlanAdapter;
import com.garvetor.ULife.binding.RepayPlanFragmentBinding;
import com.garvetor.ULife.contract.RepayPlanContract;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.PartRepayInfo;
import com.garvetor.ULife.model.RepayPlan;
import com.garvetor.ULife.model.event.RepayPlanRefreshEvent;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.presenter.RepayPlanPresenter;
import com.garvetor.ULife.util2.EventBusUtils;
import com.garvetor.ULife.view.DividerDecoration;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RepayPlanFragment extends BaseLoadingFragment implements RepayPlanContract.RepayPlanView {

	/**
	 * Page to request next; 1 means a fresh load that replaces the list, while larger values
	 * append.
	 */
	private int pageIndex = 1;
	/**
	 * True from requestPlans until showPlans or showLoadFailed; it blocks overlapping refresh and
	 * load-more requests.
	 */
	private boolean loading = false;

	private RepayPlanFragmentBinding binding;
	private RepayPlanAdapter adapter;
	private RepayPlanPresenter presenter;

	public static RepayPlanFragment newInstance() {
		RepayPlanFragment fragment = new RepayPlanFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new RepayPlanPresenter(this, getActivity());
		attachPresenter(presenter);
		EventBusUtils.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_repay_plan, container, false);
		
		initViews();
		// 加载数据
		binding.refreshLayout.setRefreshing(true);
		// Every new view starts again from the first page, so the list is rebuilt whenever the
		// view is recreated.
		pageIndex = 1;
		requestPlans();
		return binding.getRoot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}

	@Subscribe
	public void onRepaySucc(RepaySuccEvent event) {
		binding.refreshLayout.setRefreshing(true);
		pageIndex = 1;
		requestPlans();
	}

	@Subscribe
	public void onRefresh(RepayPlanRefreshEvent event) {
		binding.refreshLayout.setRefreshing(true);
		pageIndex = 1;
		requestPlans();
	}

	private void initViews() {
		binding.tvAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses whichever plan the adapter holds as selected; showPlans selects the first
				// row after each non-empty first page.
				presenter.selectPlan(adapter.getSelectedPlan());
			}
		});

		// 刷新布局
		binding.refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
		binding.refreshLayout.setColorSchemeResources(R.color.main_light);
		// Converts 24dp to pixels for the screen density; for example, at density 3.0 the spinner
		// offset is 72px.
		int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
				.getDisplayMetrics());
		binding.refreshLayout.setProgressViewOffset(true, 0, offset);
		binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull made during a running load is dropped, and its spinner is hidden at once.
				if (!loading) {
					pageIndex = 1;
					requestPlans();
				} else {
					binding.refreshLayout.setRefreshing(false);
				}
			}
		});

		// 设置RecyclerView
		LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		binding.recyclerView.setLayoutManager(manager);
		Drawable divider = getResources().getDrawable(R.drawable.divider_base);
		binding.recyclerView.addItemDecoration(new DividerDecoration(divider));

		adapter = new RepayPlanAdapter(getActivity());
		adapter.setLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (!loading) {
					// pageIndex advances only when no request is in flight, so repeated scroll
					// triggers cannot skip pages.
					pageIndex++;
					requestPlans();
				}
			}
		});
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(RecyclerView.ViewHolder holder) {
				selectPlan(holder.getAdapterPosition());
			}
		});
		adapter.setStateClickListener(new RepayPlanAdapter.OnStateClickListener() {
			@Override
			public void onStateClick(int position) {
				RepayPlan plan = adapter.getItem(position);
				// Category code "200000" opens the cash order detail screen; any other value opens
				// the consume order detail screen. Both are keyed by order_no.
				if ("200000".equals(plan.cat_big_pro)) {
					startActivity(OrderCashDetailActivity.newIntent(getActivity(), plan.order_no));
				} else {
					startActivity(OrderConsumeDetailActivity.newIntent(getActivity(), plan.order_no));
				}
			}
		});
		binding.recyclerView.setAdapter(adapter);
	}

	private void selectPlan(int position) {
		RepayPlan plan = adapter.getItem(position);
		adapter.setSelectedPlan(plan);
		// plan.amt must parse as a float; a non-numeric string throws NumberFormatException here.
		showSelectedAmount(Float.parseFloat(plan.amt));
	}

	private void showSelectedAmount(float amount) {
		String amountStr = new DecimalFormat("0.00").format(amount);
		String toRepay = getString(R.string.repay_plan_money_selected, amountStr);
		SpannableString spanString = new SpannableString(toRepay);

		// The red, 1.2x spans assume the string resource puts the amount at character index 3. For
		// example, 1234.5 formats as "1234.50" and the spans cover indices 3 to 10, so a resource
		// prefix of another length shifts the highlight.
		int amountStart = 3;
		int amountEnd = amountStart + amountStr.length();
		spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.money_red)), amountStart, amountEnd,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		RelativeSizeSpan amountSizeSpan = new RelativeSizeSpan(1.2f);
		spanString.setSpan(amountSizeSpan, amountStart, amountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		binding.btnRepay.setText(spanString);
	}

	@Override
	public void showPlans(List<RepayPlan> planList) {
		loading = false;
		if (pageIndex == 1) {
			binding.refreshLayout.setRefreshing(false);
			adapter.clear();
			adapter.addAll(planList);
			// A full page of 20 means more may exist, so load-more is turned on; a shorter first
			// page leaves the adapter's load-more setting as it was.
			if (planList.size() == 20) {
				adapter.setLoadMoreEnabled(true);
			}

			// With no plans, the empty state shows and the repay bar (btnRepay's parent) is
			// hidden. Otherwise the bar shows and the first plan is selected, so the button always
			// carries an amount.
			if (adapter.getDataCount() == 0) {
				adapter.setEmptyEnabled(true);
				((View) binding.btnRepay.getParent()).setVisibility(View.GONE);
			} else {
				((View) binding.btnRepay.getParent()).setVisibility(View.VISIBLE);
				selectPlan(0);
			}
		} else {
			// A later page that is empty, or shorter than 20, switches load-more off; a full page
			// of 20 is appended and keeps it on.
			if (planList.isEmpty()) {
				adapter.setLoadMoreEnabled(false);
			} else {
				if (planList.size() == 20) {
					adapter.addAll(planList);
					adapter.setLoadMoreEnabled(true);
				} else {
					adapter.setLoadMoreEnabled(false);
					adapter.addAll(planList);
				}
			}
		}
	}

	@Override
	public void stopRefreshing() {
		binding.refreshLayout.setRefreshing(false);
	}

	@Override
	public void showLoadFailed() {
		loading = false;
	}

	@Override
	public void showPartRepay(PartRepayInfo repayInfo) {
		startActivity(PartRepayActivity.createIntent(getActivity(), repayInfo));
	}

	@Override
	public void showCashRepay(CashRepayInfo repayInfo) {
		startActivity(RepayActivity.createCashRepayIntent(getActivity(), repayInfo));
	}

	@Override
	public void showConsumeRepay(ConsumeRepayInfo repayInfo) {
		startActivity(RepayActivity.createConsumeRepayIntent(getActivity(), repayInfo));
	}

	@Override
	public void showToast(String message) {
		binding.refreshLayout.setRefreshing(false);
		super.showToast(message);
	}

	private void requestPlans() {
		loading = true;
		presenter.loadPlan(pageIndex);
	}
}
