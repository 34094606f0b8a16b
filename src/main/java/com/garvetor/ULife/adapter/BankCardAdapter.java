/*
 * Lists bank cards. Each row gets a background that cycles through four shapes by position, the
 * bank's icon from its code, the bank name, a masked card number and a deposit or credit label.
 * The adapter owns its list: setCards copies the given cards into it and redraws every row.
 * addCard and insertCard each report one inserted position, so RecyclerView updates only that row.
 * onCreateViewHolder and onBindViewHolder only forward to createHolder and bindHolder.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.util2.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * The adapter's own list is created empty in the constructor and never replaced, so setCards
     * can clear and refill it without keeping the caller's list.
     */
    private List<BankCard> cards;
    private Context context;

    public enum BankCardViewType {
        DEFAULT, FOOTER
    }

    public BankCardAdapter(Context context) {
        this.context = context;
        cards = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public BankCardViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BankCardViewHolder(inflater.inflate(R.layout.item_bank_list, parent, false));
    }

    public void bindHolder(BankCardViewHolder holder, int position) {
        final BankCard card = cards.get(position);
        // The remainder picks one of four backgrounds: rows 0 to 3 get styles 1 to 4, and row 4
        // starts again at style 1.
        switch (position % 4) {
            case 0:
                holder.layoutIn.setBackgroundResource(R.drawable.shape_bank_list_select_1);
                break;
            case 1:
                holder.layoutIn.setBackgroundResource(R.drawable.shape_bank_list_select_2);
                break;
            case 2:
                holder.layoutIn.setBackgroundResource(R.drawable.shape_bank_list_select_3);
                break;
            case 3:
                holder.layoutIn.setBackgroundResource(R.drawable.shape_bank_list_select_4);
                break;
        }
        holder.bankIcon.setImageResource(AppHelper.getBankChooseIconRes(card.bank_code));

        holder.bankName.setText(card.bank_name);

        // Mask the card number, keeping the first six and the last four digits
        int len = card.card_no.length();
        // Only numbers longer than ten characters are masked; a number of ten or fewer is shown
        // unchanged. For a 16-digit number, 6 kept digits, 16 − 10 = 6 stars and the last 4 digits
        // give 16 characters, so the masked text keeps the original length.
        if (len > 10) {
            StringBuffer bufferStr = new StringBuffer();
            bufferStr.append(card.card_no.substring(0, 6));
            for (int i = 0; i < len - 10; i++) {
                bufferStr.append('*');
            }
            bufferStr.append(card.card_no.substring(len - 4));

            holder.cardNo.setText(bufferStr.toString());
        } else {
            holder.cardNo.setText(card.card_no);
        }

        // A card_type of "2" gets the deposit label; any other value, including null, gets the
        // credit label.
        if ("2".equals(card.card_type)) {
            holder.cardType.setText(R.string.deposit_card);
        } else {
            holder.cardType.setText(R.string.credit_card);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the footer type only for the position one past the last card; every position
        // inside the list gets the default type.
        if (position == cards.size()) {
            return BankCardViewType.FOOTER.ordinal();
        } else {
            return BankCardViewType.DEFAULT.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BankCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Copies the passed list rather than keeping it, so later changes to the caller's list reach
     * the adapter only through another call.
     */
    public void setCards(List<BankCard> cards) {
        this.cards.clear();
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    public void addCard(BankCard card) {
        cards.add(card);
        notifyItemInserted(cards.size() - 1);
    }

    /**
     * position must lie between 0 and the current size, as List.add requires, or the call throws
     * IndexOutOfBoundsException.
     */
    public void insertCard(BankCard card, int position) {
        cards.add(position, card);
        notifyItemInserted(position);
    }

    public class BankCardViewHolder extends RecyclerView.ViewHolder {
        FrameLayout layoutOut;
        RelativeLayout layoutIn;
        TextView bankName;
        TextView cardType;
        TextView cardNo;
        ImageView bankIcon;

        public BankCardViewHolder(View itemView) {
            super(itemView);
            layoutOut = (FrameLayout) itemView.findViewById(R.id.layout_card_out);
            layoutIn = (RelativeLayout) itemView.findViewById(R.id.layout_card_in);
            bankName = (TextView) itemView.findViewById(R.id.tv_bankname);
            cardType = (TextView) itemView.findViewById(R.id.tv_card_type);
            cardNo = (TextView) itemView.findViewById(R.id.tv_bankno);
            bankIcon = (ImageView) itemView.findViewById(R.id.iv_bankicon);
        }
    }
}
