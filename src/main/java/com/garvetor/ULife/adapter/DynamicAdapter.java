/*
 * Lists activity records in two layouts. A record whose cat_big_pro is "200000" uses the cash
 * layout and any other uses the consume layout; getItemType supplies that choice to
 * createItemViewHolder. Binding first fills the fields both layouts share in DynamicViewHolder,
 * then the fields of the specific layout. Cash rows with automatic audit show a call prompt whose
 * text depends on the order number stored in CallRecordStore. They also show a phone icon that
 * forwards taps to the OnItemClickListener and animates in a loop while on screen.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.data.CallRecordStore;
import com.garvetor.ULife.model.Dynamic;
import com.garvetor.ULife.util2.CommonUtil;

public class DynamicAdapter extends BaseRecyclerAdapter<Dynamic> {

    /**
     * The ordinals of these constants are the view type numbers, so Cash is 0 and Cosume is 1;
     * reordering them changes which layout each number means.
     */
    private enum DynamicViewType {
        Cash, Cosume
    }

    private Context context;

    private OnItemClickListener listener;

    public DynamicAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DynamicViewType.Cash.ordinal()) {
            return new CashViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_dynamic_list_cash, parent, false));
        } else {
            return new ConsumeViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_dynamic_list_consume, parent, false));
        }
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Dynamic dynamic = getItem(position);
        final DynamicViewHolder viewHolder = (DynamicViewHolder) holder;
        // Only row 0 shows the first mark. The else branch hides it again on recycled holders that
        // once sat at row 0.
        if (position == 0) {
            viewHolder.firstMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.firstMark.setVisibility(View.GONE);
        }
        viewHolder.stateText.setText(dynamic.status_description);
        viewHolder.moneyText.setText(context.getString(R.string.yuan_, dynamic.amt));
        viewHolder.periodText.setText(context.getString(R.string.tag_period_x, dynamic.aging_period));
        // dt_update goes through Long.parseLong, so it must be a numeric string, or
        // NumberFormatException is thrown.
        viewHolder.dateText.setText(CommonUtil.formatChineseDate(Long.parseLong(dynamic.dt_update)));

        // An empty string is set instead of skipping the call, so a recycled holder does not keep
        // the funds-side text of a previous record.
        if (TextUtils.isEmpty(dynamic.funds_side)) {
            viewHolder.moneySideText.setText("");
        } else {
            viewHolder.moneySideText.setText(dynamic.funds_side);
        }

        if (holder instanceof CashViewHolder) {
            CashViewHolder cashHolder = (CashViewHolder) holder;
            if ("1".equals(dynamic.is_auto_audit)) {
                cashHolder.callText.setVisibility(View.VISIBLE);
                cashHolder.phoneIcon.setVisibility(View.VISIBLE);
                // The prompt reads done only when the order number stored in CallRecordStore
                // equals this record's order_no. A null stored value or a different order shows
                // the please-call text.
                String orderNo = CallRecordStore.getInstance(context).getCalledOrderNo();
                if (orderNo != null && orderNo.equals(dynamic.order_no)) {
                    cashHolder.callText.setText(R.string.phone_check_done);
                } else {
                    cashHolder.callText.setText(R.string.phone_check_please_call);
                }
            } else {
                cashHolder.callText.setVisibility(View.GONE);
                cashHolder.phoneIcon.setVisibility(View.GONE);
            }

            // The click handler is attached only if a listener exists when the row binds, so a
            // listener set later reaches only rows bound after that. The handler re-reads the
            // position at tap time, so a row being removed reports nothing.
            if (listener != null) {
                cashHolder.phoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (listener != null && position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(holder);
                        }
                    }
                });
            }
        } else {
            ConsumeViewHolder consumeHolder = (ConsumeViewHolder) holder;
            consumeHolder.proName.setText(dynamic.pro_name);
            consumeHolder.traderName.setText(dynamic.trader_name);
        }
    }

    @Override
    public int getItemType(int position) {
        Dynamic dynamic = getItem(position);
        if ("200000".equals(dynamic.cat_big_pro)) {
            return DynamicViewType.Cash.ordinal();
        } else {
            return DynamicViewType.Cosume.ordinal();
        }
    }

    // Starts a looping animation on the visible phone icon
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof CashViewHolder) {
            final CashViewHolder cashHolder = (CashViewHolder) holder;
            // Binding runs before a view is attached, so visibility is already set here and only
            // cash rows showing the phone icon start the animation.
            if (cashHolder.phoneIcon.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_phone_small);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Resetting and restarting when each run ends makes the animation repeat
                        // until the view is detached.
                        animation.reset();
                        animation.start();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                cashHolder.phoneIcon.startAnimation(anim);
            }
        }
    }

    // Stops the phone icon animation
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof CashViewHolder) {
            CashViewHolder cashHolder = (CashViewHolder) holder;
            if (cashHolder.phoneIcon.getVisibility() == View.VISIBLE) {
                // Clears the animation started on attach, so a row that leaves the screen does not
                // keep animating while it waits to be reused.
                cashHolder.phoneIcon.clearAnimation();
            }
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Base holder for the fields both layouts share, so bindItemViewHolder can fill them through
     * one cast before branching on the concrete holder type.
     */
    private static class DynamicViewHolder extends RecyclerView.ViewHolder {

        View firstMark;
        TextView stateText;
        TextView moneyText;
        TextView periodText;
        TextView dateText;
        TextView moneySideText;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            firstMark = itemView.findViewById(R.id.v_first);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            periodText = (TextView) itemView.findViewById(R.id.tv_period);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            moneySideText = (TextView) itemView.findViewById(R.id.tv_money_side);
        }
    }

    private static class CashViewHolder extends DynamicViewHolder {

        TextView callText;
        ImageView phoneIcon;

        public CashViewHolder(View itemView) {
            super(itemView);
            callText = (TextView) itemView.findViewById(R.id.tv_call);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_phone);
        }
    }

    private static class ConsumeViewHolder extends DynamicViewHolder {

        TextView proName;
        TextView traderName;

        public ConsumeViewHolder(View itemView) {
            super(itemView);
            proName = (TextView) itemView.findViewById(R.id.tv_pro);
            traderName = (TextView) itemView.findViewById(R.id.tv_trader);
        }
    }
}
