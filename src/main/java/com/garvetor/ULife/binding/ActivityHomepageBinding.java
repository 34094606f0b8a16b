/*
 * Gives callers typed, final references to the views of the homepage layout so they need no id
 * lookups. A view reaches the constructor through the inflate overloads, which inflate the layout
 * themselves or through DataBindingUtil, or through bind, which first checks the view's layout
 * tag. The constructor walks the tree once with mapBindings and casts each array slot into a
 * field. With no variables or observed fields, a rebind only clears the dirty flag.
 */
package com.garvetor.ULife.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class ActivityHomepageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings; slot 0 is left for the root,
     * which the constructor reads separately, so the ids take 1 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final FrameLayout rootLayout;
    public final FrameLayout layoutMain;
    public final RelativeLayout layoutMine;
    public final TextView tvBorrow;
    public final TextView tvMine;
    public final TextView tvRepay;
    /**
     * Starts at -1, all bits set, so the binding counts as pending from construction;
     * invalidateAll narrows it to the single bit 1 and executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1;

    // view id -> index in the mapped bindings array
    static {
        sViewsWithIds.put(R.id.layout_main, 1);
        sViewsWithIds.put(R.id.tv_borrow, 2);
        sViewsWithIds.put(R.id.tv_repay, 3);
        sViewsWithIds.put(R.id.layout_mine, 4);
        sViewsWithIds.put(R.id.tv_mine, 5);
    }

    public ActivityHomepageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 6 covers slot 0 for the root plus the five mapped ids; index 5 for tvMine would
        // fall outside a smaller array.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutMain = (FrameLayout) bindings[1];
        this.layoutMine = (RelativeLayout) bindings[4];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the layout-name tag that bind compares against, so that tag no longer matches
        // once this view is bound.
        this.rootLayout.setTag(null);
        this.tvBorrow = (TextView) bindings[2];
        this.tvMine = (TextView) bindings[5];
        this.tvRepay = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting to 0 under the lock is the whole rebind here, since no view takes a bound
            // value; hasPendingBindings then turns false.
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityHomepageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityHomepageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityHomepageBinding) DataBindingUtil.inflate(inflater, R.layout.activity_homepage, root, attachToRoot, bindingComponent);
    }

    public static ActivityHomepageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityHomepageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_homepage, null, false), bindingComponent);
    }

    public static ActivityHomepageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityHomepageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag names this layout with variant 0; a view from any other layout, or one whose tag
        // was already cleared, falls through and throws.
        if ("layout/activity_homepage_0".equals(view.getTag())) {
            return new ActivityHomepageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
