/*
 * Draws an order's progress steps as a numbered vertical timeline, each row styled by its
 * status_code. When phone checking is turned on, rows whose status is "3" also show a call prompt
 * and a phone icon. The prompt text depends on whether the order number stored in CallRecordStore
 * equals this adapter's orderNo. setPhoneCheckState() only stores state, so onPhoneChecked() or
 * another notify is needed to redraw rows that are already bound. While a visible phone icon is
 * attached to the window it plays a repeating animation, and detaching clears it.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.data.CallRecordStore;
import com.garvetor.ULife.model.OrderDetailProgress;

import java.util.List;

public class OrderDetailProgressAdapter extends BaseRecyclerAdapter<OrderDetailProgress> {

    private Context context;
    private boolean phoneCheckEnabled = false;
    private String orderNo;
    private OnItemClickListener phoneClickListener;


    /**
     * addAll() on the new empty list triggers a full refresh; a null list makes ArrayList.addAll
     * throw NullPointerException.
     */
    public OrderDetailProgressAdapter(Context context, List<OrderDetailProgress> list) {
        super(context);
        this.context = context;
        addAll(list);
    }

    /**
     * 外呼任务
     * @param enabled 是否开启
     * @param orderNo 订单号
     */
    public void setPhoneCheckState(boolean enabled, String orderNo) {
        // Sends no notification, so rows already on screen keep their old call state until they
        // are bound again.
        phoneCheckEnabled = enabled;
        this.orderNo = orderNo;
    }

    /**
     * Rebinds every row, so each status "3" row reads CallRecordStore again and picks up the new
     * called order number.
     */
    public void onPhoneChecked() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every data row uses the same layout, so viewType is ignored.
        return new ProgressViewHolder(inflater.inflate(R.layout.item_order_detail_progress, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder_, int position) {
        ProgressViewHolder holder = (ProgressViewHolder) holder_;
        OrderDetailProgress progress = getItem(position);
        // Connector lines are hidden at both ends so the chain starts at the first node and stops
        // at the last. The last row is taken from getItemCount(), which counts every row the base adapter
        // reports.
        holder.upLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.downLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // Step numbers start at 1: the row at position 0 shows "1".
        holder.indexView.setText(String.valueOf((position + 1)));
        holder.msgView.setText(progress.status_msg);
        holder.describeView.setText(progress.description);
        // Status codes: "0" gives a small green badge and green message, "1" a big green badge and
        // light red message, "2" a small grey badge and grey message, "3" a big green badge and
        // green message. Any other code sets none of these, so the row keeps the styling its
        // recycled views already had.
        if ("0".equals(progress.status_code)) {
            holder.indexView.setBackgroundResource(R.drawable.bg_order_detail_progress_no_green_small);
            holder.indexView.setTextColor(context.getResources().getColor(R.color.white));
            holder.indexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.msgView.setTextColor(context.getResources().getColor(R.color.text_green));
        } else if ("1".equals(progress.status_code)) {
            holder.indexView.setBackgroundResource(R.drawable.bg_order_detail_progress_no_green_big);
            holder.indexView.setTextColor(context.getResources().getColor(R.color.white));
            holder.indexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            holder.msgView.setTextColor(context.getResources().getColor(R.color.text_light_red));
        } else if ("2".equals(progress.status_code)) {
            holder.indexView.setBackgroundResource(R.drawable.bg_order_detail_progress_no_grey_small);
            holder.indexView.setTextColor(context.getResources().getColor(R.color.text_light_grey));
            holder.indexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.msgView.setTextColor(context.getResources().getColor(R.color.text_light_grey));
        } else if ("3".equals(progress.status_code)) {
            holder.indexView.setBackgroundResource(R.drawable.bg_order_detail_progress_no_green_big);
            holder.indexView.setTextColor(context.getResources().getColor(R.color.white));
            holder.indexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            holder.msgView.setTextColor(context.getResources().getColor(R.color.text_green));
        }

        // Both the enabled flag and status "3" are needed; every other row goes to the else
        // branch.
        if (phoneCheckEnabled && "3".equals(progress.status_code)) { // 需要外呼任务
            holder.callView.setVisibility(View.VISIBLE);
            holder.phoneIcon.setVisibility(View.VISIBLE);
            String calledOrderNo = CallRecordStore.getInstance(context).getCalledOrderNo();
            // A null orderNo never counts as done, since equals(null) is false for the stored
            // non-null number.
            if ((calledOrderNo != null) && calledOrderNo.equals(orderNo)) { // 已回拨
                holder.callView.setText(R.string.phone_check_done);
            } else {
                holder.callView.setText(R.string.phone_check_please_call);
            }
            // The icon listener is attached only if phoneClickListener was set before this bind.
            // Setting it later does not reach rows that are already bound.
            if (phoneClickListener != null) {
                holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As in the base adapter, the position is read at click time and clicks on
                        // rows without a position are dropped.
                        int pos = holder.getAdapterPosition();
                        if (phoneClickListener != null && pos != RecyclerView.NO_POSITION) {
                            phoneClickListener.onItemClick(holder);
                        }
                    }
                });
            }
        } else {
            // Hidden explicitly because a recycled row may have shown the call views for an
            // earlier item.
            holder.callView.setVisibility(View.GONE);
            holder.phoneIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder_) {
        super.onViewAttachedToWindow(holder_);
        ProgressViewHolder holder = (ProgressViewHolder) holder_;
        // Visibility was set by the bind, which runs before attachment, so only rows showing the
        // icon animate.
        if (holder.phoneIcon.getVisibility() == View.VISIBLE) {
            // A new Animation object is loaded on every attach, so each icon runs its own
            // instance.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_phone_small);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Restarting in onAnimationEnd makes the animation loop for as long as it
                    // stays on the icon. onViewDetachedFromWindow() clears it.
                    animation.reset();
                    animation.start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            holder.phoneIcon.startAnimation(anim);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder_) {
        super.onViewDetachedFromWindow(holder_);
        ProgressViewHolder holder = (ProgressViewHolder) holder_;
        if (holder.phoneIcon.getVisibility() == View.VISIBLE) {
            // Clears the animation started in onViewAttachedToWindow() when the row leaves the
            // window.
            holder.phoneIcon.clearAnimation();
        }
    }

    /**
     * Reuses the base click interface, so the listener receives the row holder and reads its
     * position itself.
     */
    public void setOnPhoneClickListener(OnItemClickListener listener) {
        phoneClickListener = listener;
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        View upLine;
        View downLine;
        TextView indexView;
        TextView msgView;
        TextView describeView;
        TextView callView;
        ImageView phoneIcon;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            upLine = itemView.findViewById(R.id.v_up);
            downLine = itemView.findViewById(R.id.v_down);
            indexView = (TextView) itemView.findViewById(R.id.tv_no);
            msgView = (TextView) itemView.findViewById(R.id.tv_msg);
            describeView = (TextView) itemView.findViewById(R.id.tv_describe);
            callView = (TextView) itemView.findViewById(R.id.tv_call);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_phone);
        }
    }

}
