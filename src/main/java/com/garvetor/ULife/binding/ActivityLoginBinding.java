/*
 * Gives typed access to the activity_login layout: two edit texts, a CountDownTextView, a login
 * button, an image view and a plain View, all inside an ObservableScrollView root. Besides views
 * it carries one variable, a LoginActivity, set by id through setVariable or directly through its
 * setter. bind checks the layout tag before the constructor maps the tree and casts each slot,
 * while invalidateAll and executeBindings set and clear a dirty flag that hasPendingBindings
 * reads.
 */
package com.garvetor.ULife.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.view.CountDownTextView;
import com.garvetor.ULife.view.ObservableScrollView;

public class ActivityLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CountDownTextView btnGetVerifyCode;
    public final Button btnLogin;
    public final EditText etPhone;
    public final EditText etVerifyCode;
    public final ImageView ivPhone;
    public final ObservableScrollView scrollView;
    public final View vLine;
    private final LinearLayout rootLayout;
    /**
     * Holds the value given through setVariable id 1 or setLoginActivity and returned by
     * getLoginActivity; null until one of them is called.
     */
    private LoginActivity mLoginActivity;
    /**
     * -1 marks all bits dirty until the first executeBindings; invalidateAll uses bit 2.
     */
    private long mDirtyFlags = -1;

    // view id -> index in the mapped bindings array
    static {
        // Ids start at slot 2: slot 0 holds the scroll view root and slot 1 the inner linear
        // layout, neither of which is in this map.
        sViewsWithIds.put(R.id.et_phone, 2);
        sViewsWithIds.put(R.id.iv_phone, 3);
        sViewsWithIds.put(R.id.et_verify_code, 4);
        sViewsWithIds.put(R.id.btn_get_verify_code, 5);
        sViewsWithIds.put(R.id.v_line, 6);
        sViewsWithIds.put(R.id.btn_login, 7);
    }

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root, the inner layout and the six mapped ids.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnGetVerifyCode = (CountDownTextView) bindings[5];
        this.btnLogin = (Button) bindings[7];
        this.etPhone = (EditText) bindings[2];
        this.etVerifyCode = (EditText) bindings[4];
        this.ivPhone = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.scrollView = (ObservableScrollView) bindings[0];
        // The scroll view in slot 0 is the root whose tag bind checked; both outer views have
        // their tags cleared once mapped.
        this.scrollView.setTag(null);
        this.vLine = (View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 1 is routed to setLoginActivity, and a value of another type throws
            // ClassCastException at the cast; any other id returns false so the caller knows it
            // was not applied.
            case 1:
                setLoginActivity((LoginActivity) variable);
                return true;
            default:
                return false;
        }
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.mLoginActivity = loginActivity;
    }

    public LoginActivity getLoginActivity() {
        return this.mLoginActivity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flag under the lock ends the pending state; no view is updated from the
            // stored activity.
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityLoginBinding) DataBindingUtil.inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    public static ActivityLoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the tag for this layout's variant 0 passes; any other view throws, naming the tag
        // it had.
        if ("layout/activity_login_0".equals(view.getTag())) {
            return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
