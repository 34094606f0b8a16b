package com.garvetor.ULife.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;

/**
 * Binding for R.layout.fragment_list. Its only captured view is the root RecyclerView, and it
 * declares no variables.
 */
public class ListFragmentBinding extends android.a.al {
    private static final android.a.al.b_2 INCLUDES = null;
    /**
     * No views are looked up by id; the single slot is filled without a map.
     */
    private static final SparseIntArray SPARSE_VIEWS_WITH_IDS = null;
    private long dirtyFlags = -1L;
    public final RecyclerView recyclerView;

    public ListFragmentBinding(android.a.j bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // One slot: index 0, the root RecyclerView.
        Object[] bindings = a(bindingComponent, view, 1, INCLUDES, SPARSE_VIEWS_WITH_IDS);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        a(view);
        f();
    }

    // Marks the binding dirty and requests a rebind.
    @Override
    public void f() {
        synchronized (this) {
            // A single bit is enough because e() has no view groups to tell apart.
            this.dirtyFlags = 1L;
        }
        j();
    }

    // Reports whether a binding still waits to be executed.
    @Override
    public boolean g() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean a(int variableId, Object variable) {
        // Every variable id is rejected because the layout declares none.
        return false;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // The layout binds no variables, so only the dirty flags are cleared.
    @Override
    protected void e() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    public static ListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.a.k.a());
    }

    public static ListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            android.a.j bindingComponent) {
        return (ListFragmentBinding) android.a.k.a(inflater, R.layout.fragment_list, root, attachToRoot,
                bindingComponent);
    }

    public static ListFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.a.k.a());
    }

    public static ListFragmentBinding inflate(LayoutInflater inflater, android.a.j bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_list, null, false), bindingComponent);
    }

    public static ListFragmentBinding bind(View view) {
        return bind(view, android.a.k.a());
    }

    public static ListFragmentBinding bind(View view, android.a.j bindingComponent) {
        // A null or different tag throws instead of binding a view from another layout.
        if ("layout/fragment_list_0".equals(view.getTag())) {
            return new ListFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
