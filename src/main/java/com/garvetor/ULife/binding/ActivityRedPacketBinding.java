/*
 * Binds the red packet layout's action button, swipe-refresh container and load-more list to typed
 * fields. A factory inflates or adopts the root, and bind checks its layout tag; the constructor
 * then resolves four slots once through mapBindings. No data is bound, so the dirty flag only
 * marks that a pass is owed, and each pass just clears it.
 */
package com.garvetor.ULife.binding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.LoadMoreRecyclerView;

public class ActivityRedPacketBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * btn_action, refresh_layout and recycler_view take slots 1 to 3 in that order; slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Maps view ids to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.btn_action, 1);
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public final Button btnAction;

    public final LoadMoreRecyclerView recyclerView;

    private final LinearLayout rootLayout;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * The initial all-ones value keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1l;

    public ActivityRedPacketBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus three ids, so the constructor reads indexes 0 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnAction = (Button) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout marker from the root, so bind on this view would now throw.
        this.rootLayout.setTag(null);
        this.recyclerView = (LoadMoreRecyclerView) bindings[3];
        this.refreshLayout = (SwipeRefreshLayout) bindings[2];
        // Attaches this binding to the root before the first pass is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only bit 0 is set; the lock orders this write against the read-and-clear in
        // executeBindings.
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
     * There are no variables, so the value passed is ignored and false is returned.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Read and reset happen in one locked step; a later invalidateAll sets the bit again.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityRedPacketBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRedPacketBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityRedPacketBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_red_packet, root, attachToRoot, bindingComponent);
    }
    public static ActivityRedPacketBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates unattached with no parent, so the root gets no layout params from a container, then
     * runs the tag check in bind.
     */
    public static ActivityRedPacketBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_red_packet, null, false), bindingComponent);
    }
    public static ActivityRedPacketBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRedPacketBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws with that tag in the message.
        if (!"layout/activity_red_packet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRedPacketBinding(bindingComponent, view);
    }
}
