/*
 * Shows red packets through data binding. Each row binds its RedPacket and also sets this adapter
 * as the binding's presenter, which exposes the public helpers formatValidDate() and
 * getTypeName(). Type "3" rows get borrow type texts. Other types get a deduction label and an
 * amount: a cash amount with a currency prefix, or a number of days. The constructor can build a
 * custom empty view whose button logs an event and opens a web page.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.binding.EmptyRedPacketItemBinding;
import com.garvetor.ULife.binding.RedPacketItemBinding;
import com.garvetor.ULife.model.RedPacket;
import com.garvetor.ULife.util2.Analytics;
import com.garvetor.ULife.util2.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RedPacketAdapter extends BaseRecyclerAdapter<RedPacket> {
    protected Context context;

    public RedPacketAdapter(final Context context, boolean emptyEnabled) {
        super(context);
        this.context = context;
        // The flag only decides whether a custom empty view is built; setEmptyEnabled(true) must
        // still be called for the base adapter to show it.
        if (emptyEnabled) {
            // Inflated with a null parent because the base adapter later wraps this ready-made
            // view in its placeholder holder.
            EmptyRedPacketItemBinding emptyBinding = android.databinding.DataBindingUtil.inflate(inflater,
                    R.layout.item_empty_red_packet, null, false);
            setEmptyView(emptyBinding.getRoot());
            emptyBinding.btnGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.logEvent(context, "redpacketAdapterAction");
                    context.startActivity(WebActivity.newIntent(context,
                            "https://merchant.example//h5app/page/app/redpacket_activity.jsp", ""));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RedPacketViewHolder(inflater.inflate(R.layout.item_red_packet, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        RedPacketViewHolder viewHolder = (RedPacketViewHolder) holder;
        RedPacket redPacket = getItem(pos);
        viewHolder.binding.setRedPacket(redPacket);
        viewHolder.binding.setPresenter(this);
        // Forces the binding expressions to run now, so the texts set by hand below are applied
        // after them.
        viewHolder.binding.executePendingBindings();
        // 红包类型
        if ("3".equals(redPacket.type_deductible)) {
            viewHolder.binding.tvBorrowType.setText(R.string.redpacket_free);
            viewHolder.binding.tvBorrowTypeTag.setText(R.string.redpacket_free_tag);
        } else {
            // Codes other than "0" to "2" leave tvDeductionType unchanged, and a null code makes
            // the string switch throw NullPointerException.
            switch (redPacket.type_deductible) {
                case "0":
                    viewHolder.binding.tvDeductionType.setText(R.string.redpacket_no_fee_and_serfee);
                    break;
                case "1":
                    viewHolder.binding.tvDeductionType.setText(R.string.redpacket_no_fee);
                    break;
                case "2":
                    viewHolder.binding.tvDeductionType.setText(R.string.redpacket_no_serfee);
                    break;
            }
            // 红包金额
            if ("0".equals(redPacket.cashgift_amt_type)) { // 现金红包
                SpannableStringBuilder sb = new SpannableStringBuilder("\uffe5"); // 前缀￥
                // The span covers only the prefix, since it is applied before the amount is
                // appended; the amount keeps the view's own text size.
                sb.setSpan(new AbsoluteSizeSpan(CommonUtil.dpToPx(context, 12)), 0, sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The int cast drops the fraction, so an amount of 12.9 shows as 12.
                sb.append(String.valueOf((int) redPacket.amt_cashgift));
                viewHolder.binding.tvMoney.setText(sb);
            } else { // 抵扣红包
                SpannableStringBuilder sb = new SpannableStringBuilder(String.valueOf(redPacket.days_deductible));
                int length = sb.length();
                sb.append(context.getString(R.string.day));
                // The span covers one character right after the number, which is the first
                // character of the day string. For 7 days, "7" has length 1, so the span runs from
                // index 1 to 2.
                sb.setSpan(new AbsoluteSizeSpan(CommonUtil.dpToPx(context, 12)),
                        length, length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.binding.tvMoney.setText(sb);
            }
        }
    }

    /**
     * dt is read as epoch milliseconds; any parse or format failure is swallowed and the method
     * returns "".
     */
    public String formatValidDate(String dt) {
        String validDate = "";
        try {
            Date date = new Date(Long.parseLong(dt));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            validDate = context.getString(R.string.valid_date, format.format(date));
        } catch (Exception e) {
        }
        return validDate;
    }

    public String getTypeName(String code) {
        String[] array = context.getResources().getStringArray(R.array.red_packet_type);
        // Codes are 1-based: "1" reads array[0]. A code that fails to parse keeps the default
        // index 3, which is the fourth entry.
        int index = 3;
        try {
            index = Integer.valueOf(code) - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array[index];
    }

    public static class RedPacketViewHolder extends RecyclerView.ViewHolder {
        public RedPacketItemBinding binding;

        public RedPacketViewHolder(View view) {
            super(view);
            // Attaches a binding to the view the adapter has already inflated, so fields such as
            // ivSelector are reached through binding.
            binding = android.databinding.DataBindingUtil.bind(view);
        }
    }
}
