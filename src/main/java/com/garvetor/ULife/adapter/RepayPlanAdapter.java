/*
 * Lists the repayment plans of an order, choosing a cash or consumer layout from cat_big_pro. At
 * most one plan is marked selected, and each row's check box reflects it. The state text shows the
 * days remaining, or the days overdue, parsed from overdue_info. bindItemViewHolder() installs its
 * own row and state click handlers, which report to listeners stored in this class.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.RepayPlan;

public class RepayPlanAdapter extends BaseRecyclerAdapter<RepayPlan> {
    private Context context;
    private RepayPlan selectedPlan;
    private OnStateClickListener stateClickListener;
    /**
     * Shadows the base adapter's private listener; the override of setOnItemClickListener() below
     * writes only this field.
     */
    private OnItemClickListener itemClickListener;

    public RepayPlanAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        if (type == PlanType.Cash.ordinal()) {
            return new RepayPlanViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.item_repay_plan_cash, parent, false));
        } else {
            return new ConsumeRepayPlanViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.item_repay_plan_consume, parent, false));
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder_, int pos) {
        final RepayPlanViewHolder holder = (RepayPlanViewHolder) holder_;
        final RepayPlan plan = getItem(pos);
        // Compared by reference, so setSelectedPlan() must receive the same object getItem()
        // returns; an equal copy is not marked.
        if (plan == selectedPlan) {
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }
        holder.moneyView.setText(context.getString(R.string.yuan_, plan.amt));
        // overdue_info must be an integer string. "3" shows the remaining text with 3 days; "-2"
        // shows the overdue text with 2; anything else throws NumberFormatException.
        int days = Integer.parseInt(plan.overdue_info);
        if (days >= 0) {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.text_light_grey));
            SpannableStringBuilder builder = new
                    SpannableStringBuilder(context.getString(R.string.repay_plan_list_remain, String.valueOf(days)));
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_green)),
                    2, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.stateView.setText(builder);
        } else {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.text_red));
            holder.stateView.setText(context.getString(R.string.repay_plan_list_delay, String.valueOf(-days)));
        }
        // Shows the plan's seq_period and aging_period together in one formatted string.
        holder.periodView.setText(context.getString(R.string.order_consume_period, plan.seq_period, plan.aging_period));

        if (holder instanceof ConsumeRepayPlanViewHolder) {
            ConsumeRepayPlanViewHolder consumeHolder = (ConsumeRepayPlanViewHolder) holder;
            consumeHolder.proNameView.setText(plan.pro_name);
            consumeHolder.traderNameView.setText(plan.trader_name);
        }

        // Replaces the click listener that the base onBindViewHolder() set just before calling
        // this method.
        holder.itemView.setOnClickListener(new View.OnClickListener() { // 列表点击事件
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder);
                }
            }
        });
        holder.stateView.setOnClickListener(new View.OnClickListener() { // 状态点击事件
            @Override
            public void onClick(View view) {
                if (stateClickListener != null) {
                    // The position is read at click time and can be RecyclerView.NO_POSITION (-1),
                    // which the listener has to handle.
                    stateClickListener.onStateClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemType(int pos) {
        RepayPlan plan = getItem(pos);
        return "200000".equals(plan.cat_big_pro) ? PlanType.Cash.ordinal() : PlanType.Cosume.ordinal();
    }

    /**
     * A full refresh redraws both the old and the new selected row's check box.
     */
    public void setSelectedPlan(RepayPlan plan) {
        selectedPlan = plan;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPlan = null;
        notifyDataSetChanged();
    }

    public RepayPlan getSelectedPlan() {
        return selectedPlan;
    }

    public void setStateClickListener(OnStateClickListener listener) {
        stateClickListener = listener;
    }

    /**
     * Because the value is kept only in this class's field, the base adapter's own click listener
     * field stays null.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private enum PlanType {
        Cash, Cosume
    }

    private static class RepayPlanViewHolder extends RecyclerView.ViewHolder {
        ImageView checkBox;
        TextView moneyView;
        TextView stateView;
        TextView periodView;

        public RepayPlanViewHolder(View itemView) {
            super(itemView);
            checkBox = (ImageView) itemView.findViewById(R.id.check_box);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            periodView = (TextView) itemView.findViewById(R.id.tv_period);
        }
    }

    private static class ConsumeRepayPlanViewHolder extends RepayPlanViewHolder {
        TextView proNameView;
        TextView traderNameView;

        public ConsumeRepayPlanViewHolder(View itemView) {
            super(itemView);
            proNameView = (TextView) itemView.findViewById(R.id.tv_pro);
            traderNameView = (TextView) itemView.findViewById(R.id.tv_trader);
        }
    }

    public interface OnStateClickListener {
        void onStateClick(int pos);
    }

}
