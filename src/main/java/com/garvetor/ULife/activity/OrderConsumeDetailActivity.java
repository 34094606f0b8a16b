/*
 * Shows the detail of one installment (consumption) order: the header fields, then either the
 * installment list with a repayment bar or the order progress steps. Selecting installment i means
 * paying installments 0 through i, and updateSelectedTotal sums only those still outstanding into
 * repayAmount and repayAmountView. The repay button reads the stored response, that amount and the
 * adapter's list to build the repayment request. A RepaySuccEvent closes the screen.
 */
package com.garvetor.ULife.activity;

import android.databinding.DataBindingUtil;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.InstallmentAdapter;
import com.garvetor.ULife.adapter.OrderDetailProgressAdapter;
import com.garvetor.ULife.binding.ActivityOrderConsumeDetailBinding;
import com.garvetor.ULife.binding.OrderConsumeHintBinding;
import com.garvetor.ULife.contract.ConsumeOrderContract;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.Installment;
import com.garvetor.ULife.model.OrderDetailProgress;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;
import com.garvetor.ULife.presenter.OrderConsumeDetailPresenter;
import com.garvetor.ULife.util2.Analytics;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * 分期付款审核详情, 消费单
 */
public class OrderConsumeDetailActivity extends TitleBarActivity implements ConsumeOrderContract.ConsumeOrderView {

    /**
     * Key shared by newIntent and onCreate for the order number extra.
     */
    private static final String EXTRA_ORDER_NO = "ORDER_NO";

    private ActivityOrderConsumeDetailBinding binding;

    private ConsumeOrderContract.ConsumeOrderPresenter presenter;
    private String orderNo;
    /**
     * Set only when the installment list is shown; the progress branch uses its own adapter.
     */
    private InstallmentAdapter adapter;
    /**
     * Kept by showAgingList so the repay button builds its request from the same response.
     */
    private OrderConsumeDetailResponse response;

    public static Intent newIntent(Context context, String orderNo) {
        Intent intent = new Intent(context, OrderConsumeDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_consume_detail);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        presenter = new OrderConsumeDetailPresenter(this, this);
        attachPresenter(presenter);
        setTitle(R.string.title_order_consume_detail);
        showLeftButton();
        presenter.loadConsumeDetail(orderNo);
        // Registered after the load request starts and unregistered in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops referencing this activity.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking keyed by the class's simple name, paired with pausePage in onPause.
        Analytics.resumePage(this, getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.pausePage(this, getClass().getSimpleName());
    }

    @Subscribe
    public void onRepaySucc(RepaySuccEvent event) {
        // Any successful repayment closes this detail screen.
        finish();
    }

    @Override
    public void showReloadDialog() {
        // Confirming reloads the same order; cancelling closes the screen.
        ConfirmDialog.showConfirm(this, R.string.hint_reload, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                presenter.loadConsumeDetail(orderNo);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showConsumeDetail(OrderConsumeDetailResponse response) {
        //商家
        binding.tvTrader.setText(response.trader_name);
        //商品
        binding.tvPro.setText(response.pro_name);
        //日期
        binding.tvDate.setText(CommonUtil.formatIsoDate(Long.parseLong(response.dt_create)));
        //单号
        binding.tvNo.setText(orderNo);
        //商品金额
        binding.tvMoney.setText(getString(R.string.yuan_, response.amt));
        //分期金额
        binding.tvInstallmentMoney.setText(getString(R.string.yuan_, response.amt_aging));
        // dt_create must parse as a long. A null progress_list shows the installments and repay
        // bar; otherwise only the progress steps are inflated.
        if (response.progress_list == null){
            //展示分期列表和还款状态
            showAgingList(response);
        } else {
            //订单进度
            showProgressList(response.progress_list);
        }

        // The bottom area appears, animated, after its content is bound.
        showViews(binding.layoutBottom);
    }

    /**
     * 分期还款列表
     */
    private void showAgingList(final OrderConsumeDetailResponse response) {
        this.response = response;
        // The stub can be inflated only once, so this must run at most once per activity instance.
        View inflate = binding.vsDetail.getViewStub().inflate();
        final ImageView checkBox = (ImageView) inflate.findViewById(R.id.check_box);
        final FrameLayout repayLayout = (FrameLayout) inflate.findViewById(R.id.layout_repay);
        //选中金额数目
        repayAmountView = (TextView) inflate.findViewById(R.id.tv_repay);
        final Button repayButton = (Button) inflate.findViewById(R.id.btn_repay);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Adapter positions are used as indices into aging_list, so the two must stay in the same
        // order.
        adapter = new InstallmentAdapter(this, response.aging_list, response.funds_side);
        recyclerView.setAdapter(adapter);
        adapter.setHintClickListener(new InstallmentAdapter.OnPositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                showInstallmentHint(response.aging_list.get(position));
            }
        });
        // A refunded order or flag "0" hides the repay bar, and no selection listeners are
        // attached, so nothing can be selected.
        if (response.refunded || "0".equals(response.flag_repay_off)){
            repayLayout.setVisibility(View.GONE);
        } else {
            // The initial selection is the first installment with flag "1"; flags "0","1","1"
            // select index 1. If none has "1", nothing is selected and repayAmount stays 0.
            for (int i = 0; i < response.aging_list.size(); i++) {
                if (!"1".equals(response.aging_list.get(i).flag_repay_off)) {
                    //非待还款的分期直接跳过
                    continue;
                }
                adapter.setSelectedPos(i);
                // The select-all box is shown selected exactly when the chosen index is the last
                // installment.
                if (i == adapter.getInstallmentCount() - 1) {
                    checkBox.setSelected(true);
                } else {
                    checkBox.setSelected(false);
                }
                updateSelectedTotal(response.aging_list, i);
                break;
            }

            //监听选中动作
            adapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder) {
                    // Only installments with flag "1" can be tapped into selection; taps on any
                    // others do nothing.
                    if (!response.refunded && "1".equals(response.aging_list.get(holder.getAdapterPosition()).flag_repay_off)) {
                        int selectedPos = holder.getAdapterPosition();
                        if (selectedPos == adapter.getInstallmentCount() - 1) {
                            checkBox.setSelected(true);
                        } else {
                            checkBox.setSelected(false);
                        }
                        adapter.setSelectedPos(selectedPos);
                        updateSelectedTotal(response.aging_list, selectedPos);
                    }
                }
            });
            //全选
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Select-all chooses the last index; already settled installments add nothing
                    // because updateSelectedTotal skips them.
                    int selectedPos = adapter.getInstallmentCount() - 1;
                    checkBox.setSelected(true);
                    adapter.setSelectedPos(selectedPos);
                    updateSelectedTotal(response.aging_list, selectedPos);
                }
            });
        }

        repayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show_amt is repayAmount to two decimals with Locale.CHINA, and period is the
                // size of the list the adapter returns.
                ConsumeRepayInfo repayInfo = new ConsumeRepayInfo(OrderConsumeDetailActivity.this.response);
                repayInfo.show_amt = String.format(Locale.CHINA, "%.2f", repayAmount);
                repayInfo.no_order = orderNo;
                repayInfo.order_repay_list = adapter.getPaidInstallments();
                repayInfo.period = String.valueOf(repayInfo.order_repay_list.size());
                startRepay(repayInfo);
            }
        });
    }
    /**
     * Both are written by updateSelectedTotal; the view is found in showAgingList before any total
     * is computed.
     */
    private TextView repayAmountView;
    private float repayAmount;

    /**
     * 订单进度
     */
    private void showProgressList(List<OrderDetailProgress> progressList) {
        // Unlike the cash screen, this progress adapter gets no phone-check state or click
        // handler.
        View inflate = binding.vsProgress.getViewStub().inflate();
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new OrderDetailProgressAdapter(this, progressList));
    }

    /**
     * One Animation instance is started on every passed view.
     */
    private void showViews(View... views) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.order_detail_show);
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        }
    }

    /**
     * Dialog bound to one installment, full width with wrapped height, closed by its OK text.
     */
    public void showInstallmentHint(Installment detail) {
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        OrderConsumeHintBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.dialog_order_consume_hint, null, false);
        dialog.setContentView(binding.getRoot());
        //显示数据
        binding.setInstallment(detail);
        binding.okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * 更新选中分期的还款金额
     */
    private void updateSelectedTotal(List<Installment> installmentList, int selected) {
        //计算金额
        float total = 0;
        // Sums count_money over indices 0 through selected, counting only flag "1"; amounts 100,
        // 200, 300 with flags "0","1","1" and selected 2 give 500.00.
        for (int i = 0; i <= selected; i++) {
            Installment installment = installmentList.get(i);
            total = "1".equals(installment.flag_repay_off) ? total + Float.parseFloat(installment.count_money) : total;
        }
        repayAmount = total;
        String format = new DecimalFormat("0.00").format(repayAmount);
        String result = getString(R.string.repay_plan_money_selected, format);
        SpannableString spannable = new SpannableString(result);
        // Colors from index 3 for the money's length, assuming the resource text puts the amount
        // after three leading characters.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.money_red)), 3, format.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        repayAmountView.setText(spannable);
    }

    /**
     * 跳转还款页面
     */
    public void startRepay(ConsumeRepayInfo repayInfo) {
        // Hands the prepared repayment info to the repayment screen.
        startActivity(RepayActivity.createConsumeRepayIntent(OrderConsumeDetailActivity.this, repayInfo));
    }
}
