/*
 * Gives typed access to the views of a repayment detail dialog layout without binding any data
 * into them. The constructor looks up eight child views by id, and callers fill or show them
 * through the public fields. setVariable accepts no variable, and executeBindings only clears the
 * single dirty bit. The binding state therefore only records whether a pass is still pending. The
 * static inflate and bind methods create the binding after checking the root tag.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.View;

public class RepayDetailHintBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id gets a fixed slot from 1 to 8, and slot 0 is the root layout. The constructor
        // reads these slots back into the matching fields, so a changed number here needs the same
        // change there.
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_pro, 1);
        sViewsWithIds.put(com.garvetor.ULife.R.id.ll_need_repay, 2);
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_need_repay, 3);
        sViewsWithIds.put(com.garvetor.ULife.R.id.ll_deduct, 4);
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_deduct, 5);
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_money, 6);
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_period, 7);
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_ok, 8);
    }
    // views
    public final android.widget.LinearLayout needRepayRow;
    public final android.widget.LinearLayout deductRow;
    private final android.widget.FrameLayout rootLayout;
    public final android.widget.TextView deductText;
    public final android.widget.TextView moneyText;
    public final android.widget.TextView needRepayText;
    public final android.widget.TextView okText;
    public final android.widget.TextView periodText;
    public final android.widget.TextView proText;
    // pending changes, see the flag mapping below; all set until the first binding
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills 9 slots. Only the root's tag is cleared here, since every child is found
     * through the id table; setRootTag then tags the root with this binding.
     */
    public RepayDetailHintBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.needRepayRow = (android.widget.LinearLayout) bindings[2];
        this.deductRow = (android.widget.LinearLayout) bindings[4];
        this.deductText = (android.widget.TextView) bindings[5];
        this.moneyText = (android.widget.TextView) bindings[6];
        this.needRepayText = (android.widget.TextView) bindings[3];
        this.okText = (android.widget.TextView) bindings[8];
        this.periodText = (android.widget.TextView) bindings[7];
        this.proText = (android.widget.TextView) bindings[1];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules a pass, so hasPendingBindings reports true until
        // that pass runs.
        invalidateAll();
    }

    /**
     * 0x1 is the only flag this layout has. Setting it marks a pass as pending without changing
     * any view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
     * Always returns false: this layout declares no variable, so every id is rejected and the
     * value is ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound, so the pass only resets the bits under the lock; after it,
     * hasPendingBindings returns false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static RepayDetailHintBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates dialog_repay_detail_hint through DataBindingUtil. The cast assumes the returned
     * binding is this class.
     */
    public static RepayDetailHintBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (RepayDetailHintBinding)android.databinding.DataBindingUtil.inflate(inflater, com.garvetor.ULife.R.layout.dialog_repay_detail_hint, root, attachToRoot, bindingComponent);
    }
    public static RepayDetailHintBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind so the root tag is
     * checked.
     */
    public static RepayDetailHintBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garvetor.ULife.R.layout.dialog_repay_detail_hint, null, false), bindingComponent);
    }
    public static RepayDetailHintBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A root from another layout, or one with no tag, fails with a RuntimeException that names the
     * tag found.
     */
    public static RepayDetailHintBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/dialog_repay_detail_hint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RepayDetailHintBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
