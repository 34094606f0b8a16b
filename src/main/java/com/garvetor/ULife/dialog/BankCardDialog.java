/*
 * Shows the user's bank cards as a list at the bottom of the screen and reports the result through
 * BankCardListener. The constructor inflates the layout and pins the window to the bottom of the
 * screen. It fills a RepayBankAdapter with the given cards and wires three touch targets: a card
 * row, the add-bank text and the empty area around the list. Choosing a card notifies the
 * listener, marks that row selected in the adapter and closes the dialog. The adapter is also used
 * by replaceCard, so the caller can change the list after construction.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.RepayBankAdapter;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.view.DividerDecoration;

import java.util.List;

public class BankCardDialog extends Dialog {

    /**
     * Kept as a field because both the row click handler and replaceCard read and update it.
     */
    private RepayBankAdapter adapter;

    private BankCardListener listener;

    public BankCardDialog(Context context, List<BankCard> cards, BankCardListener listener) {
        super(context, R.style.BottomListDialog);
        this.listener = listener;
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_repay_way , null , false);
        // This minimum width is far beyond any screen, so the content stretches across the whole
        // width of the window.
        layout.setMinimumWidth(10000);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(params);
        setContentView(layout);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context , LinearLayoutManager.VERTICAL , false));
        Drawable divider = context.getResources().getDrawable(R.drawable.divider_base);
        recyclerView.addItemDecoration(new DividerDecoration(divider));
        adapter = new RepayBankAdapter(context);
        adapter.addAll(cards);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The card comes from the clicked row's current adapter position. The listener
                // gets the card first, then the selection is updated, then the dialog closes.
                BankCard card = adapter.getItem(holder.getAdapterPosition());
                if(listener != null) {
                    listener.onCardChosen(card);
                }
                adapter.setSelectedIndex(holder.getAdapterPosition());
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        TextView addBankView = (TextView) layout.findViewById(R.id.tv_add_bank);
        addBankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onAddBankClick();
                    dismiss();
                }
            }
        });
        // The empty view covers the area outside the list, so tapping it closes the dialog without
        // choosing a card.
        layout.findViewById(R.id.v_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Passes the card and index to the adapter's insert, then marks that same index as selected.
     */
    public void replaceCard(BankCard card, int index) {
        adapter.insert(index, card);
        adapter.setSelectedIndex(index);
    }

    public interface BankCardListener {

        void onCardChosen(BankCard card);

        void onAddBankClick();
    }
}
