/*
 * Wraps the activity_guide layout, exposing a ViewPager and a CirclePageIndicator and keeping the
 * FrameLayout root private. The constructor fills the two fields from a three-slot array built by
 * mapBindings, and every static inflate and bind path ends there after bind has checked the root's
 * tag. There are no variables, so the dirty bit only tracks whether a rebind is pending, and
 * executeBindings changes no view.
 */
package com.garvetor.ULife.binding;

import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.CirclePageIndicator;

public class GuideActivityBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CirclePageIndicator indicator;
    public final ViewPager viewPager;
    private final FrameLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // view_pager takes slot 1 and indicator takes slot 2; slot 0 is always the root.
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.indicator, 2);
    }

    public GuideActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots, matching the indices 0, 1 and 2 in the casts that follow.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.indicator = (CirclePageIndicator) bindings[2];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the layout tag on the root; setRootTag then attaches this binding to the same
        // view.
        this.rootLayout.setTag(null);
        this.viewPager = (ViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets exactly 0x1 no matter what was there before, so only one bit is ever pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings runs, which covers the time right after construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are defined, so every call returns false and the object is ignored.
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
            dirtyFlags = mDirtyFlags;
            // The rebind consists only of clearing the flags under the lock, which ends the
            // pending state.
            mDirtyFlags = 0;
        }
    }

    public static GuideActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static GuideActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates R.layout.activity_guide into the given parent through DataBindingUtil with the
        // chosen component.
        return android.databinding.DataBindingUtil.<GuideActivityBinding>inflate(inflater, R.layout.activity_guide, root, attachToRoot, bindingComponent);
    }

    public static GuideActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static GuideActivityBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Builds the view without a parent and then checks it through bind.
        return bind(inflater.inflate(R.layout.activity_guide, null, false), bindingComponent);
    }

    public static GuideActivityBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static GuideActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root from another layout fails here with an exception instead of a binding with the
        // wrong casts.
        if (!"layout/activity_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GuideActivityBinding(bindingComponent, view);
    }
}
