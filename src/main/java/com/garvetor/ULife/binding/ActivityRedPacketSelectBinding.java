/*
 * Binds the red packet select layout's refresh container, load-more list, two text rows and the
 * btnOk view to typed fields. A factory inflates or adopts the root, bind checks its layout tag,
 * and the constructor resolves six slots once through mapBindings. The layout binds no data, so a
 * rebind pass only clears the flag.
 */
package com.garvetor.ULife.binding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.LoadMoreRecyclerView;

public class ActivityRedPacketSelectBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 follow the order listed; tv_ok fills slot 5, which the constructor casts to
     * Button and stores as btnOk.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Maps view ids to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.tv_selected, 3);
        sViewsWithIds.put(R.id.tv_max, 4);
        sViewsWithIds.put(R.id.tv_ok, 5);
    }

    public final Button btnOk;

    private final LinearLayout rootLayout;

    public final LoadMoreRecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public final TextView tvMax;

    public final TextView tvSelected;

    /**
     * Nonzero from the start, so the binding reports pending work until executeBindings clears it.
     */
    private long mDirtyFlags = -1l;

    public ActivityRedPacketSelectBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (LoadMoreRecyclerView) bindings[2];
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        this.tvMax = (TextView) bindings[4];
        // Slot 5 holds the tv_ok view; the cast needs it to be a Button or a subclass of one.
        this.btnOk = (Button) bindings[5];
        this.tvSelected = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0 is the only flag; setting it inside the lock makes hasPendingBindings see it.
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
     * Nothing can be set: every variable id returns false.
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
        // Copies and zeroes the flags in one locked step, so a concurrent request is not lost;
        // nothing further is bound.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityRedPacketSelectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates into the given parent through DataBindingUtil, attaching only when attachToRoot is
     * true, and returns its binding cast to this class.
     */
    public static ActivityRedPacketSelectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityRedPacketSelectBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_red_packet_select, root, attachToRoot, bindingComponent);
    }
    public static ActivityRedPacketSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Null parent and no attach, then bind validates the root tag.
     */
    public static ActivityRedPacketSelectBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_red_packet_select, null, false), bindingComponent);
    }
    public static ActivityRedPacketSelectBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRedPacketSelectBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the exact marker string passes; a second bind on a root already bound here throws,
        // since the constructor cleared the tag.
        if (!"layout/activity_red_packet_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRedPacketSelectBinding(bindingComponent, view);
    }
}
