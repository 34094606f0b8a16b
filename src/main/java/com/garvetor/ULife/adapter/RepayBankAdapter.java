/*
 * Lists bank cards for picking a repayment card. Each row shows the description from CommonUtil,
 * the bank logo for its code, and a check box marked only on the row at selectedIndex. Items come
 * from BaseRecyclerAdapter through getItem.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.util2.AppHelper;
import com.garvetor.ULife.util2.CommonUtil;

public class RepayBankAdapter extends BaseRecyclerAdapter<BankCard> {

    /**
     * Starts at 0, so the first card is marked until setSelectedIndex is called; an index outside
     * the list leaves every box unmarked.
     */
    private int selectedIndex;
    private Context context;

    public RepayBankAdapter(Context context) {
        super(context);
        selectedIndex = 0;
        this.context = context;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds every row because both the old and the new selected rows must change, and the
        // old index is not kept to update just those two.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RepayBankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bank_repay, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RepayBankViewHolder viewHolder = (RepayBankViewHolder) holder;
        BankCard item = getItem(position);
        viewHolder.nameText.setText(CommonUtil.getCardDescription(item));
        // Sets the state on every bind, so a recycled holder cannot keep a mark from another card.
        viewHolder.checkBox.setSelected(selectedIndex == position);
        viewHolder.bankIcon.setImageResource(AppHelper.getBankLogoRes(item.bank_code));
    }

    public class RepayBankViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView checkBox;
        private ImageView bankIcon;

        public RepayBankViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            checkBox = (ImageView) itemView.findViewById(R.id.check_box);
            bankIcon = (ImageView) itemView.findViewById(R.id.iv_bank);
        }
    }
}
