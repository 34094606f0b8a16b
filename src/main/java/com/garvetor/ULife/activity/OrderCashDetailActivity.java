/*
 * Shows the detail of one cash order, identified by the order number in the launch intent.
 * onCreate builds the presenter and asks it to load that order; showCashDetail and
 * showReloadDialog are the contract's view side. showCashDetail fills the header and then inflates
 * exactly one of two view stubs: the repayment detail when progress_list is null, or the progress
 * steps otherwise. The serfeeChecked field is shared between the service-fee toggle in the detail
 * view and startRepay, which hands it to the full repayment screen. Event bus subscriptions close
 * the screen on a RepaySuccEvent and pass PhoneCheckedEvent on to the progress adapter.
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
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.OrderDetailProgressAdapter;
import com.garvetor.ULife.binding.ActivityOrderCashDetailBinding;
import com.garvetor.ULife.binding.OrderCashDetailBinding;
import com.garvetor.ULife.binding.OrderCashHintBinding;
import com.garvetor.ULife.binding.SerfeeHintBinding;
import com.garvetor.ULife.contract.CashOrderContract;
import com.garvetor.ULife.data.CallRecordStore;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.PartRepayInfo;
import com.garvetor.ULife.model.event.PhoneCheckedEvent;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;
import com.garvetor.ULife.presenter.OrderCashDetailPresenter;
import com.garvetor.ULife.util2.Analytics;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;

/**
 * 现金单详情
 */
public class OrderCashDetailActivity extends TitleBarActivity implements CashOrderContract.CashOrderView {

    /**
     * Intent extra key written by newIntent and read back in onCreate; both sides must use this
     * same constant.
     */
    private static final String EXTRA_ORDER_NO = "ORDER_NO";

    private CashOrderContract.CashOrderPresenter presenter;
    /**
     * Read once in onCreate and reused for reloads, the header number and the phone-check launch.
     */
    private String orderNo;
    /**
     * Stays null unless the progress branch ran, which is what onPhoneCheckedEvent tests before
     * forwarding.
     */
    private OrderDetailProgressAdapter adapter;

    private ActivityOrderCashDetailBinding binding;

    /**
     * Callers should start this screen through this method so the order number arrives under the
     * key onCreate reads.
     */
    public static Intent newIntent(Context context, String orderNo) {
        Intent intent = new Intent(context, OrderCashDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_cash_detail);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        presenter = new OrderCashDetailPresenter(this, this);
        attachPresenter(presenter);
        setTitle(R.string.title_order_cash_detail);
        showLeftButton();
        presenter.loadCashDetail(orderNo);
        // Registered here and unregistered in onDestroy, so the subscriber methods below receive
        // events while the activity exists.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; the event bus keeps registered subscribers
        // referenced until they are unregistered.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is keyed by the class's simple name and paired with pausePage in onPause.
        Analytics.resumePage(this, getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.pausePage(this, getClass().getSimpleName());
    }

    @Subscribe
    public void onRepaySucc(RepaySuccEvent event) {
        // Any RepaySuccEvent closes this screen; nothing in the event is checked against this
        // order.
        finish();
    }

    @Subscribe
    public void onPhoneCheckedEvent(PhoneCheckedEvent event) {
        // adapter is assigned only in showProgressList. The detail view, built instead, has no
        // progress steps to update.
        if (adapter != null) {
            adapter.onPhoneChecked();
        }
    }

    @Override
    public void showReloadDialog() {
        // Confirming retries the load for the same orderNo; cancelling closes the screen, since
        // without a response there is nothing to show.
        ConfirmDialog.showConfirm(this, R.string.hint_reload, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                presenter.loadCashDetail(orderNo);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showCashDetail(OrderCashDetailResponse response) {
        //金额
        binding.tvMoney.setText(getString(R.string.yuan_, response.amt_apply));
        //时间
        binding.tvDate.setText(CommonUtil.formatIsoDate(Long.parseLong(response.dt_apply)));
        //单号
        binding.tvNo.setText(orderNo);
        // The header is filled for both branches; dt_apply must parse as a long or the call
        // throws. A null progress_list picks the repayment detail, anything else the progress
        // steps, and only that one stub is inflated.
        if (response.progress_list == null) {
            //订单详情
            bindRepayStatus(response);
        } else {
            //订单进度
            showProgressList(response);
        }
        // The bottom area is revealed, with the show animation, only after its content has been
        // bound.
        showViews(binding.layoutBottom);
    }

    /**
     * 订单详情
     */
    private void bindRepayStatus(final OrderCashDetailResponse response) {
        // A view stub can be inflated only once, so this method must run at most once per activity
        // instance.
        final OrderCashDetailBinding detailBinding =
                DataBindingUtil.bind(binding.vsDetail.getViewStub().inflate());

        // Shown total is amt_arrival plus amt_fee, formatted to two decimals; for example "950.00"
        // and "50.00" give "1000.00". Both fields must parse as numbers.
        double sum = Double.parseDouble(response.amt_arrival) + Double.parseDouble(response.amt_fee);
        String sumString = String.format("%.2f", sum);
        detailBinding.tvMoney.setText(getString(R.string.yuan_, sumString));
        //服务费
        detailBinding.tvSerfee.setText(getString(R.string.yuan_, response.amt_fix_serfee));
        // Both hint icons open dialogs bound to the same response captured here.
        detailBinding.ivHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCashHint(response);
            }
        });
        //服务费包含信息
        detailBinding.ivHintSerfee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSerfeeHint(response);
            }
        });

        // The overdue row stays hidden unless over_inter is present and parses above zero; "0.00"
        // keeps it hidden, "12.5" shows it.
        if (response.over_inter != null && Double.parseDouble(response.over_inter) > 0) {
            detailBinding.layoutOverdue.setVisibility(View.VISIBLE);
            detailBinding.tvOverdue.setText(getString(R.string.yuan_, response.over_inter));
        }

        // Starts selected to match serfeeChecked's initial true. Both must change together.
        detailBinding.ivCheckSerfee.setSelected(true);

        // flag_repay_off picks the state: "0" hides the repay bar and marks every row green, "1"
        // shows the outstanding amount and repay button, "2" marks the main and overdue rows
        // repaid and offers only amt_fix_serfee for payment. Any other value leaves the layout's
        // defaults.
        if ("0".equals(response.flag_repay_off)) {
            //已归还状态
            detailBinding.layoutRepay.setVisibility(View.GONE);
            detailBinding.tvState.setTextColor(getResources().getColor(R.color.text_green));
            detailBinding.tvState.setText(R.string.already_repay);
            detailBinding.tvStateSerfee.setText(R.string.already_pay);
            detailBinding.tvStateSerfee.setTextColor(getResources().getColor(R.color.text_green));
            detailBinding.tvStateOverdue.setText(R.string.already_repay);
            detailBinding.tvStateOverdue.setTextColor(getResources().getColor(R.color.text_green));
        } else if ("1".equals(response.flag_repay_off)) {
            //未还款
            detailBinding.tvMoney.setTextColor(getResources().getColor(R.color.text_orange));
            // overdue_info must parse as an int. A negative value is shown as a positive day
            // count, so -3 shows 3 days; zero or more shows the due date from dt_repay.
            int overdueDays = Integer.parseInt(response.overdue_info);
            if (overdueDays < 0) {
                //逾期还款，剩余天数为负数
                detailBinding.tvState.setTextColor(getResources().getColor(R.color.text_light_red));
                detailBinding.tvState.setText(getString(R.string.order_cash_day_overdue, -overdueDays));
            } else {
                detailBinding.tvState.setText(getString(R.string.order_detail_repay_day,
                        CommonUtil.formatMonthDay(Long.parseLong(response.dt_repay))));
            }
            //还款
            double amtPartRepay = Double.parseDouble(response.amt_part_repay); //已还的金额
            // Amount due is count_money minus amt_part_repay, for example "1050.00" minus 300.0
            // gives "750.00".
            String format = new DecimalFormat("0.00").format(Float.parseFloat(response.count_money) - amtPartRepay);
            detailBinding.tvRepay.setText(highlightMoney(format));
            // The service-fee toggle is offered only when is_tick_cancel is 1, no minimum partial
            // amount exists, and nothing has been repaid yet. In every other case serfeeChecked
            // stays true.
            if (response.is_tick_cancel == 1 && response.min_amt_repay == null && amtPartRepay == 0) {
                //未部分还款, 才提供取消按钮
                detailBinding.ivCheckSerfee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Turning the fee off needs confirmation, and only the dialog's onCancel
                        // callback flips the state; onConfirm leaves it unchanged.
                        if (serfeeChecked) {
                            //弹出确认操作
                            ConfirmDialog.showConfirmAndCancel(OrderCashDetailActivity.this,
                                    R.string.think_about_it, R.string.confirm_cancel, R.string.hint_cancel_serfee,
                                    new ConfirmDialog.ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                        }

                                        @Override
                                        public void onCancel() {
                                            //变更选中状态
                                            serfeeChecked = !serfeeChecked;
                                            detailBinding.ivCheckSerfee.setSelected(serfeeChecked);
                                            // Unchecked shows count_money minus amt_fix_serfee,
                                            // for example 1050.00 minus 50.00 gives "1000.00";
                                            // checked shows count_money as is. amt_part_repay is
                                            // left out because this toggle only exists when it is
                                            // zero.
                                            detailBinding.tvRepay.setText(highlightMoney(serfeeChecked ?
                                                    response.count_money :
                                                    String.format("%.2f", Float.parseFloat(response.count_money) -
                                                            Float.parseFloat(response.amt_fix_serfee))));
                                        }
                                    });
                        } else {
                            // Turning the fee back on needs no confirmation and restores
                            // count_money as the shown amount.
                            serfeeChecked = !serfeeChecked;
                            detailBinding.ivCheckSerfee.setSelected(serfeeChecked);
                            detailBinding.tvRepay.setText(highlightMoney(serfeeChecked ?
                                    response.count_money :
                                    String.format("%.2f", Float.parseFloat(response.count_money) - Float.parseFloat(response.amt_fix_serfee))));
                        }
                    }
                });
            }

            // After a partial repayment the tags show the order total and the amount already
            // repaid.
            if (amtPartRepay > 0) {
                detailBinding.layoutTag.setVisibility(View.VISIBLE);
                detailBinding.tvTotalMoney.setText(getString(R.string.total_money, response.count_money));
                detailBinding.tvRepayMoney.setText(getString(R.string.repayed_money, response.amt_part_repay));
            }

            // The label follows the same min_amt_repay test that startRepay uses to choose between
            // full and partial repayment.
            detailBinding.btnRepay.setText((response.min_amt_repay != null)
                    ? R.string.bill_cash_part_repay : R.string.bill_cash_repay_now);
            detailBinding.btnRepay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRepay(response);
                }
            });
        } else if ("2".equals(response.flag_repay_off)) {
            detailBinding.tvState.setText(R.string.already_repay);
            detailBinding.tvState.setTextColor(getResources().getColor(R.color.text_green));
            detailBinding.tvStateOverdue.setText(R.string.already_repay);
            detailBinding.tvStateOverdue.setTextColor(getResources().getColor(R.color.text_green));
            detailBinding.layoutTag.setVisibility(View.VISIBLE);
            detailBinding.tvTotalMoney.setText(getString(R.string.total_money, response.count_money));
            detailBinding.tvRepayMoney.setText(getString(R.string.repayed_money, response.amt_part_repay));
            // In this state only the service fee amount is shown as due.
            detailBinding.tvRepay.setText(highlightMoney(response.amt_fix_serfee));
            detailBinding.btnRepay.setText((response.min_amt_repay != null) ?
                    R.string.bill_cash_part_repay : R.string.bill_cash_repay_now);
            detailBinding.btnRepay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRepay(response);
                }
            });
        }

        // Without a funds_side value the money-source line keeps the layout's text.
        if (!TextUtils.isEmpty(response.funds_side))
            detailBinding.tvMoneySide.setText(getString(R.string.money_from_, response.funds_side));
    }

    /**
     * 订单进度
     */
    private void showProgressList(final OrderCashDetailResponse response) {
        // Inflates the progress stub and assigns the adapter field, which lets onPhoneCheckedEvent
        // reach this list.
        View inflate = binding.vsProgress.getViewStub().inflate();
        final RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderDetailProgressAdapter(this, response.progress_list);
        recyclerView.setAdapter(adapter);
        //设置进度项的状态
        adapter.setPhoneCheckState("1".equals(response.is_auto_audit), orderNo);
        // The phone step opens the phone check screen with the dial number and event_uuid from the
        // response captured here.
        adapter.setOnPhoneClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                String lastOrderNo = CallRecordStore.getInstance(OrderCashDetailActivity.this).getCalledOrderNo();
                // The phone check counts as called only when the stored last order number equals
                // this order. A null stored value gives false.
                boolean hasCalled = lastOrderNo != null && lastOrderNo.equals(orderNo);
                // hasCalled lets the phone check screen know whether the stored called order is
                // this one.
                startActivity(PhoneCheckActivity.createIntent(OrderCashDetailActivity.this, response.dial_telno, orderNo, response.event_uuid, hasCalled));
            }
        });
    }


    /**
     * One Animation instance is loaded and started on every passed view, so they animate together.
     */
    private void showViews(View... views) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.order_detail_show);
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        }
    }

    /**
     * The local binding shadows the activity's binding field within this method; the dialog fills
     * the width, wraps its height and closes from its OK text.
     */
    public void showCashHint(OrderCashDetailResponse detail) {
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        OrderCashHintBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.dialog_order_cash_hint, null, false);
        dialog.setContentView(binding.getRoot());
        //显示数据
        binding.setOrderCashDetail(detail);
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

    public void showSerfeeHint(OrderCashDetailResponse response) {
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        SerfeeHintBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.dialog_order_cash_hint_serfee, null, false);
        dialog.setContentView(binding.getRoot());
        //显示数据
        if (response.serfee_list != null && !response.serfee_list.isEmpty()) {
            // Builds the prefix followed by each fee name and a comma; names A and B give prefix
            // plus "A,B". With a null or empty list the content keeps the layout's text.
            StringBuilder builder = new StringBuilder(getString(R.string.order_cash_detail_serfee_contain));
            for (OrderCashDetailResponse.Serfee serfee : response.serfee_list) {
                builder.append(serfee.serfee_name).append(',');
            }
            // Safe only because the list is non-empty here, so at least one trailing comma was
            // appended.
            builder.deleteCharAt(builder.length() - 1);
            binding.contentText.setText(builder.toString());
        }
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
     * 跳转还款页面
     */
    public void startRepay(OrderCashDetailResponse response) {
        // A null min_amt_repay means full repayment, which carries the service-fee choice in
        // serfeeChecked. Partial repayment does not take that choice.
        if (response.min_amt_repay == null) {
            //全额还款
            startActivity(RepayActivity.createCashRepayIntent(OrderCashDetailActivity.this,
                    new CashRepayInfo(response, serfeeChecked)));
        } else {
            //部分还款
            startActivity(PartRepayActivity.createIntent(OrderCashDetailActivity.this,
                    new PartRepayInfo(response)));
        }

    }

    /**
     * Service-fee toggle state read by startRepay for full repayment. It starts true and changes
     * only through the toggle listener, which exists only under the conditions checked in
     * bindRepayStatus.
     */
    private boolean serfeeChecked = true;

    /**
     * 给还款金额高亮
     */
    private SpannableString highlightMoney(String rawMoney) {
        // The color span covers characters 3 up to 3 plus the money length, which assumes the
        // string resource places rawMoney right after three leading characters; "750.00" colors
        // indices 3 to 9. setSpan throws if that end passes the string's length.
        String result = getString(R.string.repay_plan_money_selected, rawMoney);
        SpannableString spannable = new SpannableString(result);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange)), 3, rawMoney.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
