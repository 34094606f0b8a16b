/*
 * Binds the activity_material_complete layout into typed fields: a recycler view, a nested
 * relative layout holding a text view and a plain view, and the root. Callers reach the
 * constructor through inflate or bind, and bind rejects views whose tag is not this layout's. The
 * constructor maps the tree once; slot 0 is stored twice, as a private RelativeLayout and a public
 * View, so both name the same root. With no variables, a rebind only resets the dirty flag.
 */
package com.garvetor.ULife.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class ActivityMaterialCompleteBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout layoutTag;
    public final RecyclerView recyclerView;
    public final View rootView;
    public final TextView tvTag;
    public final View vCenter;
    private final RelativeLayout rootLayout;
    /**
     * All bits set until the first rebind; invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1;

    // view id -> index in the mapped bindings array
    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.layout_tag, 2);
        sViewsWithIds.put(R.id.v_center, 3);
        sViewsWithIds.put(R.id.tv_tag, 4);
    }

    public ActivityMaterialCompleteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 and the four mapped ids at 1 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.layoutTag = (RelativeLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.rootView = (View) bindings[0];
        // Same object as rootLayout, whose tag was just cleared.
        this.rootView.setTag(null);
        this.tvTag = (TextView) bindings[4];
        this.vCenter = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock is shared with hasPendingBindings and executeBindings.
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
        // Every id is refused, as no variable is declared.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityMaterialCompleteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMaterialCompleteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityMaterialCompleteBinding) DataBindingUtil.inflate(inflater, R.layout.activity_material_complete, root, attachToRoot, bindingComponent);
    }

    public static ActivityMaterialCompleteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMaterialCompleteBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // A null parent and no attach mean the root is inflated standalone before the tag check.
        return bind(inflater.inflate(R.layout.activity_material_complete, null, false), bindingComponent);
    }

    public static ActivityMaterialCompleteBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMaterialCompleteBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view not tagged for variant 0 of this layout throws with its actual tag.
        if ("layout/activity_material_complete_0".equals(view.getTag())) {
            return new ActivityMaterialCompleteBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
