/*
 * Lists the installments of an order, each with a check box. When a money-side text is given, one
 * extra last row shows it. selectedPos is the end of the selection: each installment at or before
 * it whose flag_repay_off is "1" is marked. setSelectedPos redraws the rows when the value
 * changes, and getPaidInstallments returns those same marked installments. Row taps go to an
 * OnItemClickListener, and hint-icon taps go to an OnPositionClickListener with the row's current
 * position.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.Installment;
import com.garvetor.ULife.util2.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class InstallmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum InstallmentViewType {
        DEFAULT, MONEY_SIDE
    }

    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }

    private LayoutInflater inflater;
    private List<Installment> installments;
    /**
     * Index of the last selected installment. It starts at 0, so the selection begins as just the
     * first row and always covers positions 0 up to this index.
     */
    private int selectedPos;
    private boolean hasMoneySide;
    private String moneySideText;
    private Context context;

    private BaseRecyclerAdapter.OnItemClickListener listener;
    private OnPositionClickListener hintClickListener;

    public InstallmentAdapter(Context context, List<Installment> installments, String moneySideText) {
        selectedPos = 0;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.installments = installments;
        this.moneySideText = moneySideText;
        // Decided once in the constructor, so whether the extra row exists never changes for this
        // adapter.
        hasMoneySide = !TextUtils.isEmpty(this.moneySideText);
    }

    @Override
    public int getItemViewType(int position) {
        if (!hasMoneySide) {
            return InstallmentViewType.DEFAULT.ordinal();
        } else {
            // With a money-side text, the extra row takes the last position; for example, three
            // installments give four rows, and only position 3 uses MONEY_SIDE.
            return position == getItemCount() - 1 ?
                    InstallmentViewType.MONEY_SIDE.ordinal() : InstallmentViewType.DEFAULT.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == InstallmentViewType.DEFAULT.ordinal()) {
            return new InstallmentViewHolder(inflater.inflate(R.layout.item_installment, parent, false));
        } else {
            return new MoneySideViewHolder(inflater.inflate(R.layout.item_installment_money_side, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InstallmentViewHolder) {
            InstallmentViewHolder viewHolder = (InstallmentViewHolder) holder;
            Installment item = installments.get(position);
            viewHolder.moneyText.setText(item.count_money);
            // States are checked in order: any refunded amount comes first, then flag "0" means
            // already repaid, and only the rest are open. The first two hide the check box and
            // always show the period number.
            if (item.amt_refund > 0) {
                viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.text_light_grey));
                viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.text_light_grey));
                viewHolder.stateText.setText(R.string.already_refund);
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
                viewHolder.noText.setText(item.seq_periods);
            } else {
                if ("0".equals(item.flag_repay_off)) {
                    viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.text_light_grey));
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.text_light_grey));
                    viewHolder.stateText.setText(R.string.already_repay);
                    viewHolder.checkBox.setVisibility(View.INVISIBLE);
                    viewHolder.noText.setText(item.seq_periods);
                } else {
                    viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.text_orange));
                    // overdue_info must be an integer string. A negative value counts overdue
                    // days, so -3 is shown as 3 days overdue; zero or more shows the repayment
                    // date parsed from dt_repay.
                    int days = Integer.parseInt(item.overdue_info);
                    if (days < 0) {
                        viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.text_light_red));
                        viewHolder.stateText.setText(context.getString(R.string.order_cash_day_overdue, -days));
                    } else {
                        viewHolder.stateText.setText(context.getString(R.string.order_detail_repay_day, CommonUtil.formatMonthDay(Long.parseLong(item.dt_repay))));
                        viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.text_light_grey));
                    }
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    // Open rows inside the selection show an empty period label, and rows after it
                    // show the period number. For example, with selectedPos 1, rows 0 and 1 are
                    // blank and row 2 shows its number.
                    if (position > selectedPos) {
                        viewHolder.noText.setText(item.seq_periods);
                    } else {
                        viewHolder.noText.setText("");
                    }
                }
            }

            // Marks the box only for rows inside the selection whose flag_repay_off is "1". Both
            // branches set the state, so recycled holders never keep an old mark.
            if (position <= selectedPos && "1".equals(item.flag_repay_off)) {
                viewHolder.checkBox.setSelected(true);
            } else {
                viewHolder.checkBox.setSelected(false);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder);
                    }
                }
            });
            viewHolder.hintIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hintClickListener != null) {
                        // The position is read at tap time and passed on unchecked, so it may be
                        // NO_POSITION if the row is being removed.
                        hintClickListener.onPositionClick(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            MoneySideViewHolder viewHolder = (MoneySideViewHolder) holder;
            viewHolder.text.setText(context.getString(R.string.money_from_, moneySideText));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of installments when the money-side row is present;
        // getInstallmentCount gives the count without it.
        int count = installments.size();
        if (hasMoneySide) {
            count++;
        }
        return count;
    }

    public int getInstallmentCount() {
        return installments.size();
    }

    public void setSelectedPos(int selectedPos) {
        // Redraws only on a real change, because notifyDataSetChanged rebinds every row.
        if (this.selectedPos != selectedPos) {
            this.selectedPos = selectedPos;
            notifyDataSetChanged();
        }
    }

    public List<Installment> getPaidInstallments() {
        List<Installment> paidInstallments = new ArrayList<>();
        // Walks positions 0 through selectedPos inclusive, so selectedPos must be below the
        // installment count, or get throws IndexOutOfBoundsException. It keeps only items whose
        // flag_repay_off is "1", the same rows binding marks as selected.
        for (int i = 0; i <= selectedPos; i++) {
            Installment installment = installments.get(i);
            if ("1".equals(installment.flag_repay_off)) {
                paidInstallments.add(installment);
            }
        }

        return paidInstallments;
    }

    public void setListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setHintClickListener(OnPositionClickListener hintClickListener) {
        this.hintClickListener = hintClickListener;
    }

    public class InstallmentViewHolder extends RecyclerView.ViewHolder {

        private View checkBox;
        private View hintIcon;
        private TextView moneyText;
        private TextView stateText;
        private TextView noText;

        public InstallmentViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
            hintIcon = itemView.findViewById(R.id.iv_hint);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            noText = (TextView) itemView.findViewById(R.id.tv_no);
        }
    }

    public class MoneySideViewHolder extends RecyclerView.ViewHolder {

        private TextView text;

        public MoneySideViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated money-side layout is itself the TextView, so it is cast
            // directly instead of looked up by id.
            text = (TextView) itemView;
        }
    }
}
