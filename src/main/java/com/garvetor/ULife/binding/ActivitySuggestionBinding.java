/*
 * Binds activity_suggestion's views once, in the constructor: mapBindings walks the tree into a
 * four-slot array, the root in slot 0 and the ids at the slots given in sViewsWithIds, and each
 * slot is cast into its field. With no variables and no observed fields, the dirty flag is the
 * only state. invalidateAll sets it, executeBindings clears it, and there is nothing else to bind.
 */
package com.garvetor.ULife.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.ULife.R;

/**
 * View references for the activity_suggestion layout. It declares no variables; the submit button
 * calls onClickSubmit through android:onClick in the layout.
 */
public class ActivitySuggestionBinding extends ViewDataBinding {
    /**
     * Null because the layout maps no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView countText;
    public final EditText suggestionEditText;
    public final Button submitButton;
    private final View rootLayout;
    /**
     * Starts at -1, so hasPendingBindings reports true before the first executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        // Slot 0 is the root, so the three ids take slots 1 to 3.
        sViewsWithIds.put(R.id.et_suggestion, 1);
        sViewsWithIds.put(R.id.tv_count, 2);
        sViewsWithIds.put(R.id.btn_submit, 3);
    }

    public ActivitySuggestionBinding(DataBindingComponent bindingComponent, View root) {
        // 0 is the count of observed local fields, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        // 4 is the root plus the three ids, so it must grow with every id added to sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (View) bindings[0];
        this.rootLayout.setTag(null);
        // Each cast must match the view type declared in the layout, or the constructor throws
        // ClassCastException.
        this.suggestionEditText = (EditText) bindings[1];
        this.countText = (TextView) bindings[2];
        this.submitButton = (Button) bindings[3];
        // Tags the root with this binding so that DataBindingUtil.getBinding(root) can find it
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written under this lock, because hasPendingBindings and
        // executeBindings use it as well.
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
        // No variable id is accepted, so every call reports false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
