/*
 * Wraps the activity_material_show layout, exposing its recycler view and root as typed fields.
 * The inflate overloads and bind lead to one constructor, which maps the tree into a two-slot
 * array and assigns the fields; bind first requires the layout tag. invalidateAll,
 * hasPendingBindings and executeBindings share a dirty flag under a lock on this object, and no
 * variables or observed fields exist.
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
import android.widget.LinearLayout;

import com.garvetor.ULife.R;

public class ActivityMaterialShowBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RecyclerView recyclerView;
    public final View rootView;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    // view id -> index in the mapped bindings array
    static {
        // The only mapped id takes slot 1; slot 0 is the root.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    public ActivityMaterialShowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: one for the root and one for the recycler view.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        // rootView and rootLayout both come from slot 0, one typed as LinearLayout, the other as
        // View.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Leaves the binding pending and asks for a rebind after all fields are set.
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
            // Zeroing the flag is all a rebind does here.
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityMaterialShowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMaterialShowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityMaterialShowBinding) DataBindingUtil.inflate(inflater, R.layout.activity_material_show, root, attachToRoot, bindingComponent);
    }

    public static ActivityMaterialShowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMaterialShowBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no container layout params apply, then checks the tag in
        // bind.
        return bind(inflater.inflate(R.layout.activity_material_show, null, false), bindingComponent);
    }

    public static ActivityMaterialShowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMaterialShowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Tags other than this layout's variant 0 throw, with the found tag in the message.
        if ("layout/activity_material_show_0".equals(view.getTag())) {
            return new ActivityMaterialShowBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
