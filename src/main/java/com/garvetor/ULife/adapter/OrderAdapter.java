/*
 * Shows orders in one of two row layouts, chosen by the order's cat_big_pro code: "200000" gets
 * the cash layout, any other code the consumer layout. getItemType() returns an enum ordinal, the
 * base adapter offsets it, and createItemViewHolder() receives the ordinal back. Because the
 * consumer holder extends the cash holder, one bind path fills the shared fields for both and then
 * sets product and merchant names only for consumer rows.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.Order;
import com.garvetor.ULife.util2.CommonUtil;

public class OrderAdapter extends BaseRecyclerAdapter<Order> {
    private Context context;

    public OrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        // Cash is ordinal 0; every other type, including any unexpected code, gets the consumer
        // layout.
        if (type == OrderType.Cash.ordinal()) {
            return new CashOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_list_cash, parent, false));
        }
        return new ConsumeOrderViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_order_list_consume, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder_, int pos) {
        // The cast is valid for both holder kinds because ConsumeOrderViewHolder extends
        // CashOrderViewHolder.
        CashOrderViewHolder holder = (CashOrderViewHolder) holder_;
        Order order = getItem(pos);
        holder.amountView.setText(context.getString(R.string.yuan_, order.amt));
        // dt_create must be a numeric string; anything else makes Long.parseLong throw
        // NumberFormatException during the bind.
        holder.dateView.setText(CommonUtil.formatIsoDate(Long.parseLong(order.dt_create)));
        holder.periodView.setText(context.getString(R.string.tag_period_x, order.aging_period));
        // The checks are in order of precedence: flag_repay_off "0" shows the repaid label even if
        // flag_overdue is "1"; only then is overdue tested, and everything else shows the amount
        // due.
        if ("0".equals(order.flag_repay_off)) {
            holder.remainDayView.setTextColor(context.getResources().getColor(R.color.text_green));
            holder.remainDayView.setText(context.getString(R.string.order_state_already_repay));
        } else if ("1".equals(order.flag_overdue)) {
            holder.remainDayView.setTextColor(context.getResources().getColor(R.color.text_red));
            holder.remainDayView.setText(context.getString(R.string.order_state_overdue));
        } else {
            holder.remainDayView.setTextColor(context.getResources().getColor(R.color.text_light_grey));
            holder.remainDayView.setText(context.getString(R.string.order_state_should_repay));
        }
        // TextUtils.isEmpty covers both null and "", so either hides the fund source row.
        if (TextUtils.isEmpty(order.funds_side)) {
            holder.moneySideLayout.setVisibility(View.GONE);
        } else {
            holder.moneySideLayout.setVisibility(View.VISIBLE);
            holder.moneySideView.setText(context.getString(R.string.money_from_, order.funds_side));
        }

        if (holder_ instanceof ConsumeOrderViewHolder) {
            ConsumeOrderViewHolder consumeHolder = (ConsumeOrderViewHolder) holder;
            consumeHolder.proNameView.setText(order.pro_name);
            consumeHolder.traderNameView.setText(order.trader_name);
        }
    }

    @Override
    public int getItemType(int pos) {
        Order order = getItem(pos);
        // String comparison from the constant side, so a null cat_big_pro simply counts as
        // consumer.
        return "200000".equals(order.cat_big_pro) ? OrderType.Cash.ordinal() : OrderType.Cosume.ordinal();
    }

    /**
     * Both createItemViewHolder() and getItemType() use the ordinals, so the two stay consistent
     * even if the constants are reordered.
     */
    private enum OrderType {
        Cash, Cosume
    }

    /**
     * Holds the views both layouts share; every id looked up here must exist in both layouts.
     */
    private static class CashOrderViewHolder extends RecyclerView.ViewHolder {
        TextView amountView;
        TextView dateView;
        TextView remainDayView;
        TextView periodView;

        FrameLayout moneySideLayout;
        TextView moneySideView;

        public CashOrderViewHolder(View itemView) {
            super(itemView);
            amountView = (TextView) itemView.findViewById(R.id.tv_borrow_money);
            dateView = (TextView) itemView.findViewById(R.id.tv_order_date);
            remainDayView = (TextView) itemView.findViewById(R.id.tv_remain_day);
            periodView = (TextView) itemView.findViewById(R.id.tv_period);
            moneySideLayout = (FrameLayout) itemView.findViewById(R.id.layout_money_side);
            moneySideView = (TextView) itemView.findViewById(R.id.tv_money_side);
        }
    }

    private static class ConsumeOrderViewHolder extends CashOrderViewHolder {

        TextView proNameView;
        TextView traderNameView;

        public ConsumeOrderViewHolder(View itemView) {
            super(itemView);
            proNameView = (TextView) itemView.findViewById(R.id.tv_pro);
            traderNameView = (TextView) itemView.findViewById(R.id.tv_trader);
        }
    }

}
