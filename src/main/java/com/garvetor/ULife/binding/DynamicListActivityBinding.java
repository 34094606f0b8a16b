/*
 * Wraps the activity_dynamic_list layout and exposes a LoadMoreRecyclerView, a SwipeRefreshLayout,
 * a v_line view and the root RelativeLayout as public fields. rootLayout and viewRoot are two
 * public names for slot 0, the same root object. The static inflate and bind methods lead to the
 * constructor, where bind first checks the root's tag. With no variables, the dirty flags only
 * mark that a rebind is pending, and executeBindings clears them without writing to any view.
 */
package com.garvetor.ULife.binding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.LoadMoreRecyclerView;

public class DynamicListActivityBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LoadMoreRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final RelativeLayout rootLayout;
    public final View viewRoot;
    public final View vLine;
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root, so the ids take slots 1 to 3 in the order v_line, refresh_layout,
        // recycler_view.
        sViewsWithIds.put(R.id.v_line, 1);
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public DynamicListActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, so the indices 0 to 3 used in the casts below must stay inside that range.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (LoadMoreRecyclerView) bindings[3];
        this.refreshLayout = (SwipeRefreshLayout) bindings[2];
        this.viewRoot = (View) bindings[0];
        // Clears the same tag a second time, because viewRoot and rootLayout point to one view.
        this.viewRoot.setTag(null);
        this.vLine = (View) bindings[1];
        // Stores this binding on the root, then invalidateAll sets the one dirty bit and requests
        // a rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flags to exactly 0x1, discarding the initial -1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true from construction until executeBindings has consumed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id because this layout has no variables to set.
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
            // Zeroing the flags under the lock is the whole rebind, since no expression depends on
            // them.
            mDirtyFlags = 0;
        }
    }

    public static DynamicListActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DynamicListActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Passes the caller's parent and attach choice to DataBindingUtil, which creates the
        // binding for R.layout.activity_dynamic_list.
        return android.databinding.DataBindingUtil.<DynamicListActivityBinding>inflate(inflater, R.layout.activity_dynamic_list, root, attachToRoot, bindingComponent);
    }

    public static DynamicListActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DynamicListActivityBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // A null parent means the root is not attached, and bind still checks its tag.
        return bind(inflater.inflate(R.layout.activity_dynamic_list, null, false), bindingComponent);
    }

    public static DynamicListActivityBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DynamicListActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than the one for this layout, null included, makes bind throw before a
        // binding is built.
        if (!"layout/activity_dynamic_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DynamicListActivityBinding(bindingComponent, view);
    }
}
