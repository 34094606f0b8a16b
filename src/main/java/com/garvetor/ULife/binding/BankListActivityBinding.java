/*
 * Wraps the inflated activity_bank_list layout and exposes its add button and recycler view as
 * final fields, which the constructor fills once from the array mapBindings builds by walking the
 * view tree. Each static inflate and bind method ends in that constructor, and bind first checks
 * the root view's tag so that only a root from this layout is accepted. The layout binds no
 * variables, so invalidateAll, hasPendingBindings and executeBindings only set, test and clear one
 * dirty bit, and no view is ever written.
 */
package com.garvetor.ULife.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garvetor.ULife.R;

public class BankListActivityBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the ids
     * start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnAdd;
    public final RecyclerView recyclerView;
    private final RelativeLayout rootLayout;
    public final View viewRoot;
    /**
     * Starts with every bit set, so hasPendingBindings would report true even before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.btn_add, 2);
    }

    public BankListActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, recycler_view at 1 and btn_add at 2, matching the casts
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnAdd = (Button) bindings[2];
        // rootLayout and viewRoot both take slot 0, so they are the same view object, and clearing
        // its tag twice has the same result as clearing it once.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.viewRoot = (View) bindings[0];
        this.viewRoot.setTag(null);
        // Attaches this binding to the root view after its layout tag was cleared, then
        // invalidateAll requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so the initial all-ones value collapses to just 0x1, the
            // only bit this class uses.
            mDirtyFlags = 0x1L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused, and false tells the caller
        // that nothing was set.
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
            // Taking the flags and zeroing them under the lock marks the rebind as consumed, so
            // hasPendingBindings turns false; nothing is applied after that.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static BankListActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BankListActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<BankListActivityBinding>inflate(inflater, R.layout.activity_bank_list, root, attachToRoot, bindingComponent);
    }

    public static BankListActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BankListActivityBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the new root goes through bind and its tag check instead of
        // through DataBindingUtil.
        return bind(inflater.inflate(R.layout.activity_bank_list, null, false), bindingComponent);
    }

    public static BankListActivityBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BankListActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, fails this equals check, and the
        // exception message shows the tag that was found.
        if (!"layout/activity_bank_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BankListActivityBinding(bindingComponent, view);
    }
}
