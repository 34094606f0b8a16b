/*
 * Wraps the activity_borrow layout: two TextSeekBar controls with their min, max and tag labels, a
 * group of text views, a toggle, a protocol check box with its texts, and the borrow button, each
 * exposed as a final field. The constructor pulls these nineteen views plus the root out of one
 * twenty-slot array from mapBindings, so each id registered in the static block must agree with
 * the index cast in the constructor. No variables are bound, so the dirty flags only record a
 * pending rebind, and executeBindings clears them without touching any view.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.TextSeekBar;
import com.zcw.togglebutton.ToggleButton;

public class BorrowActivityBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnBorrow;
    public final CheckBox cbProtocol;
    public final TextSeekBar seekDay;
    public final TextSeekBar seekMoney;
    public final ToggleButton toggle;
    public final TextView tvAgree;
    public final TextView tvBank;
    public final TextView tvDayMax;
    public final TextView tvDayMin;
    public final TextView tvMoneyMax;
    public final TextView tvMoneyMin;
    public final TextView tvRate;
    public final TextView tvRealMoney;
    public final TextView tvRealRepay;
    public final TextView tvRedpacket;
    public final TextView tvSerfee;
    public final TextView tvTagDay;
    public final TextView tvTagMoney;
    public final TextView tvProtocol;
    private final LinearLayout layoutRoot;
    private long mDirtyFlags = -1L;

    static {
        // Slots run 1 through 19 with no gaps. Adding a view means taking slot 20, raising the
        // array size passed to mapBindings and adding a matching cast.
        sViewsWithIds.put(R.id.tv_tag_money, 1);
        sViewsWithIds.put(R.id.tv_money_min, 2);
        sViewsWithIds.put(R.id.tv_money_max, 3);
        sViewsWithIds.put(R.id.seek_money, 4);
        sViewsWithIds.put(R.id.tv_tag_day, 5);
        sViewsWithIds.put(R.id.tv_day_min, 6);
        sViewsWithIds.put(R.id.tv_day_max, 7);
        sViewsWithIds.put(R.id.seek_day, 8);
        sViewsWithIds.put(R.id.tv_real_money, 9);
        sViewsWithIds.put(R.id.tv_real_repay, 10);
        sViewsWithIds.put(R.id.tv_serfee, 11);
        sViewsWithIds.put(R.id.tv_rate, 12);
        sViewsWithIds.put(R.id.tv_redpacket, 13);
        sViewsWithIds.put(R.id.tv_bank, 14);
        sViewsWithIds.put(R.id.toggle, 15);
        sViewsWithIds.put(R.id.cb_protocol, 16);
        sViewsWithIds.put(R.id.tv_agree, 17);
        // The id tv_garvetor_protocol fills the field tvProtocol. Renaming either one means updating
        // this entry and the slot 18 cast together.
        sViewsWithIds.put(R.id.tv_garvetor_protocol, 18);
        sViewsWithIds.put(R.id.btn_borrow, 19);
    }

    public BorrowActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twenty slots: 0 for the root LinearLayout and 1 to 19 for the ids above. If a cast
        // disagrees with the real view class, construction fails here with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.btnBorrow = (Button) bindings[19];
        this.cbProtocol = (CheckBox) bindings[16];
        // Only the root's tag is cleared here; the constructor does not touch the tags of the
        // id-mapped views.
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.seekDay = (TextSeekBar) bindings[8];
        this.seekMoney = (TextSeekBar) bindings[4];
        this.toggle = (ToggleButton) bindings[15];
        this.tvAgree = (TextView) bindings[17];
        this.tvBank = (TextView) bindings[14];
        this.tvDayMax = (TextView) bindings[7];
        this.tvDayMin = (TextView) bindings[6];
        this.tvMoneyMax = (TextView) bindings[3];
        this.tvMoneyMin = (TextView) bindings[2];
        this.tvRate = (TextView) bindings[12];
        this.tvRealMoney = (TextView) bindings[9];
        this.tvRealRepay = (TextView) bindings[10];
        this.tvRedpacket = (TextView) bindings[13];
        this.tvSerfee = (TextView) bindings[11];
        this.tvTagDay = (TextView) bindings[5];
        this.tvTagMoney = (TextView) bindings[1];
        this.tvProtocol = (TextView) bindings[18];
        // Stores this binding on the root view, then invalidateAll requests the first rebind,
        // which has nothing to write.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of ORing them, so any earlier value is replaced by the
            // single bit 0x1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll until the next rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every id is refused and the value passed in is ignored.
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
            // The flags are read and reset in one locked step; the copy in dirtyFlags is not used,
            // because there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }

    public static BorrowActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BorrowActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil does the inflation, and attachToRoot decides
        // whether the new root is added to that parent.
        return android.databinding.DataBindingUtil.<BorrowActivityBinding>inflate(inflater, R.layout.activity_borrow, root, attachToRoot, bindingComponent);
    }

    public static BorrowActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BorrowActivityBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and sends the result through bind, which checks the layout tag
        // before building the binding.
        return bind(inflater.inflate(R.layout.activity_borrow, null, false), bindingComponent);
    }

    public static BorrowActivityBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BorrowActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view that is not the root of activity_borrow, including a view whose tag is
        // null.
        if (!"layout/activity_borrow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BorrowActivityBinding(bindingComponent, view);
    }
}
