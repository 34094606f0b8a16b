/*
 * Binds the order list layout's swipe-refresh container and load-more list to typed fields. A
 * factory inflates or adopts the root, bind checks its layout tag, and the constructor maps the
 * three slots once. rootLayout and rootView both read slot 0, so they are the same view under two
 * types. The layout binds no data, so a rebind pass only clears the dirty flag.
 */
package com.garvetor.ULife.binding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.LoadMoreRecyclerView;

public class ActivityOrderListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root; refresh_layout and recycler_view take slots 1 and 2, matching the casts
     * below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Maps view ids to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    public final LinearLayout rootLayout;

    /**
     * Nonzero from the start, so hasPendingBindings is true until the first pass clears it.
     */
    private long mDirtyFlags = -1l;

    public final LoadMoreRecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public final View rootView;

    public ActivityOrderListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 and the two ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (LoadMoreRecyclerView) bindings[2];
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        // Reads slot 0 again, giving the root as a plain View alongside the LinearLayout field.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        // Attaches this binding to the root view before the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock the writers use, so a value set from another thread is
     * seen.
     */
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
     * The layout declares no variables, so every id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags in one locked step; with no bound values, nothing else runs.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityOrderListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates into the given parent, attaching only when asked, and creates the
     * binding itself.
     */
    public static ActivityOrderListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityOrderListBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_order_list, root, attachToRoot, bindingComponent);
    }
    public static ActivityOrderListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderListBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_order_list, null, false), bindingComponent);
    }
    public static ActivityOrderListBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal this layout's marker exactly; a null tag fails equals and throws with
        // null in the message.
        if (!"layout/activity_order_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrderListBinding(bindingComponent, view);
    }
}
