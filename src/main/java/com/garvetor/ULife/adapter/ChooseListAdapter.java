/*
 * Shows a list of strings as tappable text rows and reports the tapped row's position and text to
 * the OnChooseListener set through setListener. The list passed to the constructor is held
 * directly, not copied.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.ULife.R;

import java.util.List;

public class ChooseListAdapter extends RecyclerView.Adapter {

    public enum ChooseViewType {
        DEFAULT
    }

    public interface OnChooseListener {
        void onItemSelected(int position, String item);
    }

    private LayoutInflater inflater;
    private List<String> items;
    /**
     * May stay null; taps are ignored until a listener is set. The click handler reads this field
     * only when tapped, so a new listener also works for rows bound earlier.
     */
    private OnChooseListener listener;

    public ChooseListAdapter(Context context, List<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public ChooseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ChooseViewHolder(inflater.inflate(R.layout.item_list_choose, parent, false));
    }

    public void bindHolder(final ChooseViewHolder holder, int position) {
        holder.itemText.setText(items.get(position));
        holder.itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, not taken from the bind
                // argument, because a recycled or shifted row may now show a different item.
                // NO_POSITION means the row is being removed or the data changed before the next
                // layout, so the tap is dropped.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(position, items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return ChooseViewType.DEFAULT.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChooseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnChooseListener listener) {
        this.listener = listener;
    }


    public class ChooseViewHolder extends RecyclerView.ViewHolder {

        TextView itemText;

        public ChooseViewHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }
}
