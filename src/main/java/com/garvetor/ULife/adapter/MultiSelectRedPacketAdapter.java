/*
 * Red packet list in which the user can toggle any number of packets. Selected packets live in a
 * list that may be the one the caller passed in. A row click works out the toggled state and asks
 * selectionListener whether to allow it; the list and the row's selector change only if the
 * listener says yes. bindItemViewHolder() reads the list again, so recycled rows show the current
 * selection.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvetor.ULife.model.RedPacket;

import java.util.ArrayList;

public class MultiSelectRedPacketAdapter extends RedPacketAdapter {
    private ArrayList<RedPacket> selectedPackets;
    private OnSelectionListener selectionListener;

    /**
     * A non-null list is kept as the same object, so changes made here show in the caller's list
     * and the other way round; null starts a new empty list.
     */
    public MultiSelectRedPacketAdapter(Context context, ArrayList<RedPacket> selected) {
        // Passing false means no custom empty view is built for this list.
        super(context, false);
        if (selected == null) {
            selectedPackets = new ArrayList<>();
        } else {
            selectedPackets = selected;
        }
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                RedPacket packet = getItem(holder.getAdapterPosition());
                // Membership relies on RedPacket.equals(), so select is true when the packet is
                // not yet in the list and false when it is.
                boolean select = !selectedPackets.contains(packet);
                // With no selectionListener set, clicks never change the selection; isCheck
                // carries the state the click would set.
                if (selectionListener != null && selectionListener.shouldSelect(packet, select)) {
                    // The cast holds because only data rows get this click handler, and
                    // RedPacketAdapter builds every data row as a RedPacketViewHolder.
                    updateSelection(packet, (RedPacketViewHolder) holder, select);
                }
            }
        });
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder_, int pos) {
        super.bindItemViewHolder(holder_, pos);
        RedPacketAdapter.RedPacketViewHolder holder = (RedPacketAdapter.RedPacketViewHolder) holder_;
        holder.binding.ivSelector.setVisibility(View.VISIBLE);
        RedPacket packet = getItem(pos);
        holder.binding.ivSelector.setSelected(selectedPackets.contains(packet));
    }

    private void updateSelection(RedPacket packet, RedPacketViewHolder holder, boolean select) {
        if (select) {
            selectedPackets.add(packet);
        } else {
            selectedPackets.remove(packet);
        }
        // Only the clicked row's selector is updated in place; no adapter notification is sent.
        holder.binding.ivSelector.setSelected(select);
    }

    public int getSelectedCount() {
        return selectedPackets.size();
    }

    /**
     * Returns the live list and not a copy, so callers that change it also change what the rows
     * show.
     */
    public ArrayList<RedPacket> getSelectedPackets() {
        return selectedPackets;
    }

    public void setSelectionListener(OnSelectionListener listener) {
        selectionListener = listener;
    }

    public interface OnSelectionListener {
        boolean shouldSelect(RedPacket packet, boolean isCheck);
    }

}
