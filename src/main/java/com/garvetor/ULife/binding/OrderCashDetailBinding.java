/*
 * Wraps the layout_order_cash_detail layout: a private FrameLayout root plus twenty id-mapped
 * views, namely check images, hint images, amount and state texts, an overdue row, repay and tag
 * containers and the repay button. The constructor casts each slot of a twenty-one-slot
 * mapBindings array into its field, so the static slot table and the casts must change together.
 * Every inflate and bind overload ends in the constructor after bind has checked the root's tag.
 * No variables are bound, so the dirty flag only marks a pending rebind that executeBindings
 * clears without writing to views.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class OrderCashDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnRepay;
    public final ImageView ivCheckMoney;
    public final ImageView ivCheckOverdue;
    public final ImageView ivCheckSerfee;
    public final ImageView ivHint;
    public final ImageView ivHintSerfee;
    public final RelativeLayout layoutOverdue;
    public final FrameLayout layoutRepay;
    public final FrameLayout layoutTag;
    public final TextView tvHint;
    public final TextView tvMoney;
    public final TextView tvMoneySide;
    public final TextView tvOverdue;
    public final TextView tvRepay;
    public final TextView tvRepayMoney;
    public final TextView tvSerfee;
    public final TextView tvState;
    public final TextView tvStateOverdue;
    public final TextView tvStateSerfee;
    public final TextView tvTotalMoney;
    private final FrameLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // Some field names differ from their ids: cb_money fills ivCheckMoney and is cast to
        // ImageView, as are cb_overdue and cb_serfee, while the id textView fills tvHint. When
        // editing the layout, search for the id rather than the field name.
        sViewsWithIds.put(R.id.cb_money, 1);
        sViewsWithIds.put(R.id.tv_money, 2);
        sViewsWithIds.put(R.id.textView, 3);
        sViewsWithIds.put(R.id.iv_hint, 4);
        sViewsWithIds.put(R.id.tv_state, 5);
        sViewsWithIds.put(R.id.layout_overdue, 6);
        sViewsWithIds.put(R.id.cb_overdue, 7);
        sViewsWithIds.put(R.id.tv_overdue, 8);
        sViewsWithIds.put(R.id.tv_state_overdue, 9);
        sViewsWithIds.put(R.id.cb_serfee, 10);
        sViewsWithIds.put(R.id.tv_serfee, 11);
        sViewsWithIds.put(R.id.iv_hint_serfee, 12);
        sViewsWithIds.put(R.id.tv_state_serfee, 13);
        sViewsWithIds.put(R.id.tv_money_side, 14);
        sViewsWithIds.put(R.id.layout_repay, 15);
        sViewsWithIds.put(R.id.tv_repay, 16);
        sViewsWithIds.put(R.id.btn_repay, 17);
        sViewsWithIds.put(R.id.layout_tag, 18);
        sViewsWithIds.put(R.id.tv_total_money, 19);
        sViewsWithIds.put(R.id.tv_repay_money, 20);
    }

    public OrderCashDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twenty-one slots: 0 for the root and 1 to 20 for the ids above; the casts below use each
        // index exactly once.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.btnRepay = (Button) bindings[17];
        this.ivCheckMoney = (ImageView) bindings[1];
        this.ivCheckOverdue = (ImageView) bindings[7];
        this.ivCheckSerfee = (ImageView) bindings[10];
        this.ivHint = (ImageView) bindings[4];
        this.ivHintSerfee = (ImageView) bindings[12];
        // layoutOverdue is a RelativeLayout while layoutRepay and layoutTag are FrameLayouts, so
        // changing the container type in the layout requires changing these casts as well.
        this.layoutOverdue = (RelativeLayout) bindings[6];
        this.layoutRepay = (FrameLayout) bindings[15];
        this.layoutTag = (FrameLayout) bindings[18];
        this.rootLayout = (FrameLayout) bindings[0];
        // Only the root's tag is cleared; the twenty id-mapped views are left as inflated.
        this.rootLayout.setTag(null);
        this.tvHint = (TextView) bindings[3];
        this.tvMoney = (TextView) bindings[2];
        this.tvMoneySide = (TextView) bindings[14];
        this.tvOverdue = (TextView) bindings[8];
        this.tvRepay = (TextView) bindings[16];
        this.tvRepayMoney = (TextView) bindings[20];
        this.tvSerfee = (TextView) bindings[11];
        this.tvState = (TextView) bindings[5];
        this.tvStateOverdue = (TextView) bindings[9];
        this.tvStateSerfee = (TextView) bindings[13];
        this.tvTotalMoney = (TextView) bindings[19];
        // Stores this binding on the root before invalidateAll marks it dirty and requests a
        // rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Always leaves exactly bit 0x1 set, whatever the earlier flag value was.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts as pending, so the initial -1 and the 0x1 from invalidateAll
            // both return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused with false, because the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and zeroed together under the lock; after that,
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    public static OrderCashDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static OrderCashDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with the caller's parent and attachToRoot for
        // R.layout.layout_order_cash_detail.
        return android.databinding.DataBindingUtil.<OrderCashDetailBinding>inflate(inflater, R.layout.layout_order_cash_detail, root, attachToRoot, bindingComponent);
    }

    public static OrderCashDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static OrderCashDetailBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and never attaches, then validates the result in bind.
        return bind(inflater.inflate(R.layout.layout_order_cash_detail, null, false), bindingComponent);
    }

    public static OrderCashDetailBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static OrderCashDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not the one for this layout, null included, makes bind throw instead
        // of constructing.
        if (!"layout/layout_order_cash_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderCashDetailBinding(bindingComponent, view);
    }
}
