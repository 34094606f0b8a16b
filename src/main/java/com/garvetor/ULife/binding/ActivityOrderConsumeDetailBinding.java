/*
 * Gives typed access to the views of the order consume detail layout, each looked up once. A
 * static factory inflates or adopts a root view and checks its layout tag. The constructor then
 * walks the tree once through mapBindings, stores each matched view in a final field, and wraps
 * the two ViewStub views in proxies tied back to this binding. Nothing is bound from data, so each
 * rebind pass only forwards to bindings the stubs produce once they have inflated.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class ActivityOrderConsumeDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 of the mapped array is the root, so these ids fill slots 1 to 15; each slot must
     * match the cast the constructor applies to it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Maps view ids to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.layout_top, 1);
        sViewsWithIds.put(R.id.v_center, 2);
        sViewsWithIds.put(R.id.tv_trader, 3);
        sViewsWithIds.put(R.id.tv_pro, 4);
        sViewsWithIds.put(R.id.tv_date, 5);
        sViewsWithIds.put(R.id.tv_tag_no, 6);
        sViewsWithIds.put(R.id.tv_no, 7);
        sViewsWithIds.put(R.id.v_line, 8);
        sViewsWithIds.put(R.id.tv_tag_money, 9);
        sViewsWithIds.put(R.id.tv_money, 10);
        sViewsWithIds.put(R.id.tv_tag_installment_money, 11);
        sViewsWithIds.put(R.id.tv_installment_money, 12);
        sViewsWithIds.put(R.id.layout_bottom, 13);
        sViewsWithIds.put(R.id.vs_detail, 14);
        sViewsWithIds.put(R.id.vs_progress, 15);
    }

    public final FrameLayout layoutBottom;

    public final RelativeLayout layoutTop;

    private final LinearLayout rootLayout;

    public final TextView tvDate;

    public final TextView tvInstallmentMoney;

    public final TextView tvMoney;

    public final TextView tvNo;

    public final TextView tvPro;

    public final TextView tvTagInstallmentMoney;

    public final TextView tvTagMoney;

    public final TextView tvTagNo;

    public final TextView tvTrader;

    public final View vCenter;

    public final View vLine;

    public final android.databinding.ViewStubProxy vsDetail;

    public final android.databinding.ViewStubProxy vsProgress;

    /**
     * All bits are set at the start, so the binding counts as pending until a pass clears it;
     * every read and write of this field goes through the instance lock.
     */
    private long mDirtyFlags = -1l;

    public ActivityOrderConsumeDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 16 is the root slot plus 15 id slots; a view id absent from the inflated tree
        // leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.layoutBottom = (FrameLayout) bindings[13];
        this.layoutTop = (RelativeLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is slot 0; clearing its tag removes the layout marker that bind checks.
        this.rootLayout.setTag(null);
        this.tvDate = (TextView) bindings[5];
        this.tvInstallmentMoney = (TextView) bindings[12];
        this.tvMoney = (TextView) bindings[10];
        this.tvNo = (TextView) bindings[7];
        this.tvPro = (TextView) bindings[4];
        this.tvTagInstallmentMoney = (TextView) bindings[11];
        this.tvTagMoney = (TextView) bindings[9];
        this.tvTagNo = (TextView) bindings[6];
        this.tvTrader = (TextView) bindings[3];
        this.vCenter = (View) bindings[2];
        this.vLine = (View) bindings[8];
        // The proxy learns its containing binding, so a layout inflated from the stub later can be
        // bound from here.
        this.vsDetail = new android.databinding.ViewStubProxy((ViewStub) bindings[14]);
        this.vsDetail.setContainingBinding(this);
        this.vsProgress = new android.databinding.ViewStubProxy((ViewStub) bindings[15]);
        this.vsProgress.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the lock, and the rebind is requested after the lock is
        // released.
        synchronized (this) {
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No layout variables exist, so every id is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are registered, so no field change marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags in one locked step, so a rebind requested during the pass sets
     * them again and is not lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub has inflated a bound layout, so each stub is
        // checked on its own and one not yet inflated is skipped.
        if (this.vsDetail.getBinding() != null) {
            executeBindingsOn(this.vsDetail.getBinding());
        }
        if (this.vsProgress.getBinding() != null) {
            executeBindingsOn(this.vsProgress.getBinding());
        }
    }
    public static ActivityOrderConsumeDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderConsumeDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityOrderConsumeDetailBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_order_consume_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityOrderConsumeDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and unattached, then passes through bind so the tag check still
     * runs.
     */
    public static ActivityOrderConsumeDetailBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_order_consume_detail, null, false), bindingComponent);
    }
    public static ActivityOrderConsumeDetailBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderConsumeDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws with that tag in the message; because the constructor
        // clears the tag, binding the same root twice also throws.
        if (!"layout/activity_order_consume_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrderConsumeDetailBinding(bindingComponent, view);
    }
}
