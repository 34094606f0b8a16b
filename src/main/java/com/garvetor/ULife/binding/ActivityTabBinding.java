/*
 * Binds activity_tab's pager and indicator into fields once, in the constructor. mapBindings fills
 * a three-slot array, with the root in slot 0 and the two ids where sViewsWithIds puts them. The
 * only state is the dirty flag, which invalidateAll sets and executeBindings clears, since there
 * are no variables or observed fields.
 */
package com.garvetor.ULife.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.CirclePageIndicator;

/**
 * View references for the activity_tab layout: the pager and the strip that follows it. It
 * declares no variables.
 */
public class ActivityTabBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The view under R.id.tab_layout is cast to CirclePageIndicator, so the layout must declare
     * that type there or construction fails.
     */
    public final CirclePageIndicator tabLayout;
    public final ViewPager viewPager;
    private final View rootLayout;
    /**
     * Starts at -1, so the binding reports pending work until executeBindings has run once.
     */
    private long mDirtyFlags = -1;

    static {
        // Slot 0 is the root, so the two ids take slots 1 and 2.
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
    }

    public ActivityTabBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // 3 is the root plus the two ids, and must match the highest slot in sViewsWithIds plus
        // one.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (View) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout = (CirclePageIndicator) bindings[1];
        this.viewPager = (ViewPager) bindings[2];
        // Links the root view to this binding, so DataBindingUtil.getBinding(root) returns it.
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
        // Rejects every variable id, as the layout declares none.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is cleared, since no expressions are bound.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
