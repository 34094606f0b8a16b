/*
 * Shows a list of MaterialItem entries. Each row has an icon on a colored left block, a title, and
 * a subtitle on a background tinted from the item. A highlighted item puts its own color on the
 * left block and a fixed color behind grey subtitle text. Any other item gets a grey left block
 * and its own color behind white subtitle text. Each item supplies its own click listener. The
 * constructor's list is held directly, so removeItem also changes the caller's list.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter {

    /**
     * Plain data holder filled by the caller. color is a resolved color value, not a resource id,
     * because it goes straight to setBackgroundColor and setColor.
     */
    public static class MaterialItem {
        public int iconRes;
        public String title;
        public String subtitle;
        public boolean highlighted;
        public int color;
        public View.OnClickListener clickListener;
    }

    public enum MaterialViewType {
        DEFAULT
    }

    private LayoutInflater inflater;
    private List<MaterialItem> items;
    private Context context;

    public MaterialAdapter(Context context, List<MaterialItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public MaterialViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MaterialViewHolder(inflater.inflate(R.layout.item_material, parent, false));
    }

    public void bindHolder(MaterialViewHolder holder, int position) {
        MaterialItem item = items.get(position);
        holder.leftIcon.setBackgroundResource(item.iconRes);
        holder.describeText.setText(item.title);
        holder.rightText.setText(item.subtitle);
        // The right text's background must be a GradientDrawable, or this cast throws
        // ClassCastException. It is mutated first, so its color changes for this row alone.
        GradientDrawable drawable = (GradientDrawable) holder.rightText.getBackground().mutate();
        // Both branches set every color, so a recycled holder never keeps the colors of an earlier
        // item.
        if (item.highlighted) {
            holder.leftLayout.setBackgroundColor(item.color);
            drawable.setColor(context.getResources().getColor(R.color.color_material_right));
            holder.rightText.setBackgroundDrawable(drawable);
            holder.rightText.setTextColor(context.getResources().getColor(R.color.text_light_grey));
        } else {
            holder.leftLayout.setBackgroundColor(context.getResources().getColor(R.color.text_white_grey));
            drawable.setColor(item.color);
            holder.rightText.setBackgroundDrawable(drawable);
            holder.rightText.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Replaces any listener left from an earlier item, also when this item's clickListener is
        // null.
        holder.rootLayout.setOnClickListener(item.clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return MaterialViewType.DEFAULT.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MaterialViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MaterialItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Rebinds one row after the caller has changed that item's fields in place, such as its
     * highlighted flag.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Removes the item from the shared list and reports that one position, so the rows after it
     * shift up.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public class MaterialViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        FrameLayout leftLayout;
        ImageView leftIcon;
        TextView describeText;
        TextView rightText;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_root);
            leftLayout = (FrameLayout) itemView.findViewById(R.id.layout_left);
            leftIcon = (ImageView) itemView.findViewById(R.id.iv_left);
            describeText = (TextView) itemView.findViewById(R.id.tv_describe);
            rightText = (TextView) itemView.findViewById(R.id.tv_right);
        }
    }
}
