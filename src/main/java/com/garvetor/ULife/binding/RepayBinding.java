/*
 * Holds direct references to the views of the repay layout and binds no data. It accepts no
 * variables, and its binding pass only clears the pending flags. The static inflate and bind
 * methods build it from an inflated root whose tag names this layout, and callers then work with
 * the public view fields directly.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.CountDownTextView;

public class RepayBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Eleven views are located by id, in slots 2 to 12 of the bindings array. Slots 0 and 1 are
     * the two outer layouts, which are found without ids.
     */
    private static final SparseIntArray viewsWithIds;
    public final Button btnRepay;
    public final CountDownTextView verifyCodeButton;
    public final ImageView detailImage;
    public final FrameLayout layoutRedpacket;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    public final EditText verifyCodeEdit;
    /**
     * Starts at -1 and becomes 1 in invalidateAll. A set bit only makes hasPendingBindings return
     * true until the next pass, because no view depends on it.
     */
    private long mDirtyFlags = -1;
    public final View rootLayout;
    public final TextView amountNeedRepayText;
    public final TextView shouldRepayText;
    public final TextView bankText;
    public final TextView redPacketText;
    public final TextView messageSendText;
    public final TextView moneySideText;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_money_side, 2);
        viewsWithIds.put(R.id.tv_amount_need_repay, 3);
        viewsWithIds.put(R.id.iv_detail, 4);
        viewsWithIds.put(R.id.tv_should_repay, 5);
        viewsWithIds.put(R.id.tv_bank, 6);
        viewsWithIds.put(R.id.layout_redpacket, 7);
        viewsWithIds.put(R.id.tv_redpacket, 8);
        viewsWithIds.put(R.id.et_verify_code, 9);
        viewsWithIds.put(R.id.btn_get_verify_code, 10);
        viewsWithIds.put(R.id.tv_message_send, 11);
        viewsWithIds.put(R.id.btn_repay, 12);
    }

    public RepayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds);
        this.btnRepay = (Button) bindings[12];
        this.verifyCodeButton = (CountDownTextView) bindings[10];
        this.detailImage = (ImageView) bindings[4];
        this.layoutRedpacket = (FrameLayout) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // rootLayout is slot 1, the inner LinearLayout also held as mboundView1, not the outermost
        // view in slot 0.
        this.rootLayout = (View) bindings[1];
        this.rootLayout.setTag(null);
        this.verifyCodeEdit = (EditText) bindings[9];
        this.amountNeedRepayText = (TextView) bindings[3];
        this.shouldRepayText = (TextView) bindings[5];
        this.bankText = (TextView) bindings[6];
        this.redPacketText = (TextView) bindings[8];
        this.messageSendText = (TextView) bindings[11];
        this.moneySideText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag bit so a rebind is requested and hasPendingBindings reports
            // pending work.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected and nothing changes, so no data can be passed to this
        // binding through setVariable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is written here; the pass only resets the flags to zero so
            // hasPendingBindings turns false.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static RepayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RepayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RepayBinding) DataBindingUtil.inflate(inflater, R.layout.activity_repay, root, attachToRoot, bindingComponent);
    }

    public static RepayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RepayBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind so the root's tag is checked before
        // constructing.
        return bind(inflater.inflate(R.layout.activity_repay, null, false), bindingComponent);
    }

    public static RepayBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RepayBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string. Otherwise RuntimeException is thrown,
        // showing the tag that was found.
        if ("layout/activity_repay_0".equals(view.getTag())) {
            return new RepayBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
