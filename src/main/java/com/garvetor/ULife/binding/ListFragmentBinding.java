/*
 * Exposes the RecyclerView root of R.layout.fragment_list through a binding that has no variables.
 * The only state is the dirty flag that the ViewDataBinding contract needs: the constructor sets
 * it, and executeBindings() clears it. The static inflate and bind helpers create instances, and
 * bind checks the layout tag first.
 */
package com.garvetor.ULife.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;

public class ListFragmentBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray SPARSE_VIEWS_WITH_IDS = null;
    /**
     * -1 until the constructor's invalidateAll() replaces it with 1.
     */
    private long dirtyFlags = -1L;
    public final RecyclerView recyclerView;

    public ListFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // A one-slot array: the RecyclerView is the root at slot 0, so no id map is needed.
        Object[] bindings = mapBindings(bindingComponent, view, 1, INCLUDES, SPARSE_VIEWS_WITH_IDS);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    // Marks the binding dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because executeBindings() has no view groups to tell apart.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    // Reports whether a binding still waits to be executed.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * No variables exist, so every id is rejected.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // The layout binds no variables, so only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        // The flags are cleared so that hasPendingBindings() reports false after a pass; no view
        // is written.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    public static ListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            android.databinding.DataBindingComponent bindingComponent) {
        return (ListFragmentBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_list, root, attachToRoot,
                bindingComponent);
    }

    public static ListFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ListFragmentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and checks the tag in bind().
        return bind(inflater.inflate(R.layout.fragment_list, null, false), bindingComponent);
    }

    public static ListFragmentBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ListFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than the layout tag throws, naming the tag found.
        if ("layout/fragment_list_0".equals(view.getTag())) {
            return new ListFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
