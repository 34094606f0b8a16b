/*
 * Red packet list with a single selection that the caller sets; this adapter adds no click
 * handling of its own. Each bound row shows the selector and marks it when the packet equals
 * selectedPacket. setSelectedPacket() redraws every row, so the previous selection is cleared as
 * the new one appears.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvetor.ULife.model.RedPacket;

public class SingleSelectRedPacketAdapter extends RedPacketAdapter {
    private RedPacket selectedPacket;

    public SingleSelectRedPacketAdapter(Context context, RedPacket selected) {
        super(context, false);
        selectedPacket = selected;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder_, int pos) {
        super.bindItemViewHolder(holder_, pos);
        RedPacketAdapter.RedPacketViewHolder holder = (RedPacketAdapter.RedPacketViewHolder) holder_;
        holder.binding.ivSelector.setVisibility(View.VISIBLE);
        RedPacket redPacket = getItem(pos);
        // Compares with equals() rather than by reference, so an equal copy passed in as the
        // selection still marks the row.
        holder.binding.ivSelector.setSelected(redPacket.equals(selectedPacket));
    }

    public void setSelectedPacket(RedPacket packet) {
        selectedPacket = packet;
        notifyDataSetChanged();
    }

    public RedPacket getSelectedPacket() {
        return selectedPacket;
    }

}
