/*
 * Generic list adapter that keeps one list of items and can add two reserved rows around it: a
 * placeholder row shown alone when the list is empty, and a load-more footer placed after the last
 * item. getItemCount() and getItemViewType() must agree on that layout, and subclass view types
 * are shifted past the reserved codes. onCreateViewHolder() sends reserved codes to
 * DefaultViewHolder and all other codes to createItemViewHolder(). onBindViewHolder() skips
 * reserved rows, wires the item click and then calls bindItemViewHolder(). Each data mutator
 * changes the list first, then sends the narrowest change notification it can.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are typed as plain RecyclerView.ViewHolder, so every subclass casts the holder it
 * receives in bindItemViewHolder() to its own holder type.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * Reserved view type codes for the placeholder and footer rows; subclass codes never land on
     * them because of typeOffset.
     */
    private static final int typeEmpty = 0;
    private static final int typeLoadMore = 1;
    /**
     * Subclass types are shifted by 100 so they cannot clash with 0 and 1. For example, consume
     * type 1 is reported as 101, and onCreateViewHolder subtracts 100 again before calling createItemViewHolder.
     */
    private static final int typeOffset = 100;

    /**
     * Both flags start off, so a new adapter reports exactly its data rows until a caller turns a
     * reserved row on.
     */
    private boolean emptyEnabled = false;
    private boolean loadMoreEnabled = false;
    private int emptyLayoutRes;
    private int loadMoreLayoutRes;
    /**
     * When set, this one View instance is handed to the placeholder holder instead of a fresh
     * inflation of emptyLayoutRes.
     */
    private View emptyView;
    private List<T> data;
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    protected LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        emptyLayoutRes = R.layout.item_default_empty;
        loadMoreLayoutRes = R.layout.item_load_more;
        data = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeCode) {
        if (typeCode == typeEmpty) {
            // A supplied emptyView is passed as it is, not inflated, so each placeholder holder
            // created wraps that same View.
            return emptyView != null ? new DefaultViewHolder(emptyView) :
                    new DefaultViewHolder(inflater.inflate(emptyLayoutRes, parent, false));
        } else if (typeCode == typeLoadMore) {
            return new DefaultViewHolder(inflater.inflate(loadMoreLayoutRes, parent, false));
        }
        // The subclass receives back exactly the value its getItemType() returned for the row.
        return createItemViewHolder(parent, typeCode - typeOffset);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Placeholder and footer rows are neither bound nor made clickable.
        if (!(holder instanceof DefaultViewHolder)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, because the row may have moved
                    // since it was bound; NO_POSITION means it is being removed or a layout is
                    // pending.
                    int pos = holder.getAdapterPosition();
                    if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(holder);
                    }
                }
            });
            bindItemViewHolder(holder, pos);
        }
    }

    @Override
    public int getItemViewType(int pos) {
        int count = getDataCount();
        // The empty check wins: with both flags on and zero data, position 0 is the placeholder
        // and there is no footer. With the footer on and 5 items, positions 0-4 get
        // getItemType()+100 and position 5 gets typeLoadMore.
        return emptyEnabled && count == 0 ? typeEmpty :
                loadMoreEnabled && pos == count ? typeLoadMore : getItemType(pos) + typeOffset;
    }

    /**
     * 子类可重写，达到复用普通item的目的
     */
    public int getItemType(int pos) {
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = getDataCount();
        // Examples: 5 items with the footer on gives 6; 0 items with the placeholder on gives 1; 0
        // items with only the footer on gives 1, the footer alone.
        return (emptyEnabled && count == 0) ? 1 : count + (loadMoreEnabled ? 1 : 0);
    }

    public int getDataCount() {
        return data.size();
    }

    // 子类实现

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int pos);

    // 加载更多

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setEmptyEnabled(boolean enabled) {
        emptyEnabled = enabled;
        // The placeholder row exists only when there is no data, so a redraw is needed only then.
        if (getDataCount() == 0) {
            notifyDataSetChanged();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        boolean old = loadMoreEnabled;
        loadMoreEnabled = enabled;
        if (!old && loadMoreEnabled) { // 0->1 insert
            // After enabling, getItemCount() - 1 equals the data count, which is the footer's position.
            notifyItemInserted(getItemCount() - 1);
        } else if (old && !loadMoreEnabled) { // 1->0 delete，被移除的位置为当前数量
            // After disabling, getItemCount() equals the data count, which is where the footer was.
            notifyItemRemoved(getItemCount());
        }
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    // 添加数据

    public T getItem(int position) {
        return data.get(position);
    }

    public void addAll(List<T> list) {
        data.addAll(list);
        // Equal sizes mean the list was empty before, so a full refresh also replaces a
        // placeholder row. Otherwise the new range starts at the old end: 3 items plus 2 gives
        // notifyItemRangeInserted(3, 2).
        if (data.size() == list.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(data.size() - list.size(), list.size());
        }
    }

    public void add(T item) {
        data.add(item);
        // A size of 1 means this is the first item, so the placeholder may need replacing; later
        // items are reported at the last index.
        if (data.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(data.size() - 1);
        }
    }

    public void insert(int pos, T item) {
        // pos equal to the size is allowed and appends. A larger pos throws here; a negative pos
        // reaches List.add, which throws IndexOutOfBoundsException.
        if (pos > data.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        data.add(pos, item);
        if (data.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(pos);
        }
    }

    public void insertAll(int pos, List<T> list) {
        if (pos > data.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        data.addAll(pos, list);
        // As in addAll(), equal sizes mean the list was empty before, so a full refresh is used
        // instead of a range insert at pos.
        if (data.size() == list.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(pos, list.size());
        }
    }

    /**
     * The data position and the adapter position match here only while the placeholder is not
     * shown, which holds whenever data exists.
     */
    public void removeItem(int pos) {
        removeData(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Changes the list without notifying; the caller must notify, or use removeItem().
     */
    public void removeData(int pos) {
        data.remove(pos);
    }

    public void clear() {
        data.clear();
        // Turning the footer off first posts its removal, then the full refresh redraws whatever
        // remains, a placeholder or nothing.
        setLoadMoreEnabled(false);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Must be called before the placeholder holder is first created, because onCreateViewHolder()
     * reads emptyView only at that moment.
     */
    protected void setEmptyView(View view) {
        emptyView = view;
    }

    /**
     * The listener receives the holder and not a position, so it should read
     * holder.getAdapterPosition() itself.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * This type marks the reserved rows; onBindViewHolder() tests for it to skip binding them.
     */
    private static class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
