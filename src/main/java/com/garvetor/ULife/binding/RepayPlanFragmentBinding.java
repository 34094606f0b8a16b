/*
 * Gives typed access to the views of the fragment_repay_plan layout: the root, a
 * SwipeRefreshLayout, a LoadMoreRecyclerView, a bottom LinearLayout holding the amount text, and
 * the repay control. No variables or expressions are bound, so the fragment that uses it drives
 * every one of these views directly. The constructor maps the views and schedules one pass, and
 * each pass only clears the dirty bits. Bindings come from the inflate overloads, or from bind on
 * a view whose tag marks it as this layout.
 */
package com.garvetor.ULife.binding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.LoadMoreRecyclerView;

public class RepayPlanFragmentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =  null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 follow the root in slot 0. Each view is found by the id listed here, so
        // mapBindings places it at that index.
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.v_bottom, 3);
        sViewsWithIds.put(R.id.tv_amount_repay, 4);
        sViewsWithIds.put(R.id.btn_repay, 5);
    }
    private final android.widget.RelativeLayout rootLayout;
    /**
     * btnRepay is read from slot 5 as a TextView, so the repay control in the layout must be a
     * TextView or a subclass.
     */
    public final android.widget.TextView btnRepay;
    public final com.garvetor.ULife.view.LoadMoreRecyclerView recyclerView;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    /**
     * tvAmount is the view whose id is tv_amount_repay, in slot 4.
     */
    public final android.widget.TextView tvAmount;
    public final android.widget.LinearLayout vBottom;
    // runtime data bindings
    private long mDirtyFlags = -1L;

    public RepayPlanFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus the five id-only views. An id missing from the layout leaves
        // its field null.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnRepay = (TextView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root carried a layout tag to clear. The five views found by id keep theirs.
        this.rootLayout.setTag(null);
        this.recyclerView = (LoadMoreRecyclerView) bindings[2];
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        this.tvAmount = (TextView) bindings[4];
        this.vBottom = (LinearLayout) bindings[3];
        setRootTag(root);
        // Replaces the starting -1L with bit 0x1 and requests the first pass.
        invalidateAll();
    }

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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {

        // No variable is recognised, so every id returns false.
        switch (variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since the super call registered no local fields, so this never
        // reports a change.
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the bits under the lock, so hasPendingBindings returns false once a
        // pass has begun.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static RepayPlanFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RepayPlanFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The cast depends on R.layout.fragment_repay_plan mapping to this class in
        // DataBindingUtil.
        return (RepayPlanFragmentBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_repay_plan, root, attachToRoot, bindingComponent);
    }
    public static RepayPlanFragmentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RepayPlanFragmentBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then calls bind so that the tag check runs.
        return bind(inflater.inflate(R.layout.fragment_repay_plan, null, false), bindingComponent);
    }
    public static RepayPlanFragmentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RepayPlanFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view not inflated from fragment_repay_plan, or one with a null tag, throws before
        // the constructor maps anything.
        if (!"layout/fragment_repay_plan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RepayPlanFragmentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
