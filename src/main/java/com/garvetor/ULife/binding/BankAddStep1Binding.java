/*
 * Connects a bank-card entry layout to a BankAddStep1Fragment presenter so that taps on two views
 * call back into it. The constructor takes the views out of the inflated layout and queues a full
 * bind. setPresenter records the presenter and sets a dirty bit. executeBindings then reads and
 * clears the bits under a lock and attaches or removes the two click listeners. The static inflate
 * and bind methods create the binding, and bind refuses a root whose tag doesn't match this
 * layout.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.garvetor.ULife.bank.BankAddStep1Fragment;

public class BankAddStep1Binding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no bound value:
     * tv_name goes to slot 3 and et_card_no to slot 4, which the constructor reads back as
     * nameLabel and cardNoEdit.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_name, 3);
        sViewsWithIds.put(com.garvetor.ULife.R.id.et_card_no, 4);
    }
    // views
    public final android.widget.Button nextButton;
    public final android.widget.EditText cardNoEdit;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView nameLabel;
    public final android.widget.TextView actionText;
    // variables
    private BankAddStep1Fragment mPresenter;
    // listeners
    private SupportBanksClickListener mPresenterShowSupportBanksAndroidViewViewOnClickListener;
    /**
     * Both listener objects are created on the first pass that has a non-null presenter and are
     * reused afterwards; later passes only change the presenter they point at.
     */
    private NextClickListener mPresenterOnNextClickAndroidViewViewOnClickListener;
    // pending changes, see the flag mapping below; all set until the first binding
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills 5 slots: slots 0 to 2 are the root and the two views with
     * bound listeners, and slots 3 and 4 come from sViewsWithIds. The bound views then have their
     * tags cleared, and the root is tagged with this binding.
     */
    public BankAddStep1Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.nextButton = (android.widget.Button) bindings[2];
        this.nextButton.setTag(null);
        this.cardNoEdit = (android.widget.EditText) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameLabel = (android.widget.TextView) bindings[3];
        this.actionText = (android.widget.TextView) bindings[1];
        this.actionText.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with bit 0x2 and schedules a pass, so the listeners
        // are set once even if setPresenter is never called.
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x2 instead of ORing it in. executeBindings tests the mask
     * 0x3, so this still forces both listeners to be rebound.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from construction or any setter until executeBindings clears the flags. The lock
     * matches the one around the read-and-reset, so a 64-bit flag value is never seen
     * half-written.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 4 is accepted, and its value is cast to BankAddStep1Fragment. Any other id
     * returns false and changes nothing. A value of another type under id 4 throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 4 :
                setPresenter((BankAddStep1Fragment) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the presenter before setting bit 0x1, so the next pass reads the new value. It then
     * notifies observers of property 4 and schedules the pass. Null is accepted, and the next pass
     * then removes both click listeners.
     */
    public void setPresenter(BankAddStep1Fragment presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public BankAddStep1Fragment getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshots and clears the dirty bits in one locked step, so a setPresenter call during the
     * pass sets its bit again and causes another pass instead of being lost. Example: after
     * construction and setPresenter(p) the bits are 0x2 | 0x1 = 0x3, the mask test passes, and
     * both listeners are pointed at p.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NextClickListener presenterOnNextClickAndroidViewViewOnClickListener = null;
        SupportBanksClickListener presenterShowSupportBanksAndroidViewViewOnClickListener = null;
        BankAddStep1Fragment presenter = mPresenter;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null presenter both locals stay null, so the setOnClickListener calls
                // below clear any earlier listener from the two views.
                if (presenter != null) {
                    // read (presenter)::showSupportBanks
                    presenterShowSupportBanksAndroidViewViewOnClickListener = (((mPresenterShowSupportBanksAndroidViewViewOnClickListener == null) ? (mPresenterShowSupportBanksAndroidViewViewOnClickListener = new SupportBanksClickListener()) : mPresenterShowSupportBanksAndroidViewViewOnClickListener).setValue(presenter));
                    // read (presenter)::onNextClick
                    presenterOnNextClickAndroidViewViewOnClickListener = (((mPresenterOnNextClickAndroidViewViewOnClickListener == null) ? (mPresenterOnNextClickAndroidViewViewOnClickListener = new NextClickListener()) : mPresenterOnNextClickAndroidViewViewOnClickListener).setValue(presenter));
                }
        }
        // Both listeners are set in the same block from the same presenter snapshot, so the two
        // views can't point at different presenters after a pass.
        if ((dirtyFlags & 0x3L) != 0) {

            // nextButton calls onNextClick and actionText calls showSupportBanks.
            this.nextButton.setOnClickListener(presenterOnNextClickAndroidViewViewOnClickListener);
            this.actionText.setOnClickListener(presenterShowSupportBanksAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class SupportBanksClickListener implements android.view.View.OnClickListener{
        /**
         * Presenter that clicks are forwarded to. It is replaced on each pass that has a non-null
         * presenter.
         */
        private BankAddStep1Fragment value;
        /**
         * Returns this for a presenter and null otherwise, so the result can go straight into
         * setOnClickListener. A null presenter therefore removes the listener instead of
         * installing one that forwards to nothing.
         */
        public SupportBanksClickListener setValue(BankAddStep1Fragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Calls showSupportBanks on the presenter from the last setValue and passes the clicked view
            // through.
            this.value.showSupportBanks(view);
        }
    }
    /**
     * Same shape as SupportBanksClickListener, but forwards clicks to onNextClick on the stored
     * presenter.
     */
    public static class NextClickListener implements android.view.View.OnClickListener{
        private BankAddStep1Fragment value;
        public NextClickListener setValue(BankAddStep1Fragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onNextClick(view);
        }
    }
    /**
     * Uses the default component from DataBindingUtil. With attachToRoot true, the inflated layout
     * is added to root.
     */
    public static BankAddStep1Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil.inflate inflates fragment_bank_add_step1 and returns its binding. The cast
     * assumes that binding is this class.
     */
    public static BankAddStep1Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (BankAddStep1Binding)android.databinding.DataBindingUtil.inflate(inflater, com.garvetor.ULife.R.layout.fragment_bank_add_step1, root, attachToRoot, bindingComponent);
    }
    public static BankAddStep1Binding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so no parent layout params are applied, then
     * hands the view to bind.
     */
    public static BankAddStep1Binding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garvetor.ULife.R.layout.fragment_bank_add_step1, null, false), bindingComponent);
    }
    public static BankAddStep1Binding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A view from another layout, or one with no tag, fails here with a RuntimeException that
     * names the tag found.
     */
    public static BankAddStep1Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_bank_add_step1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BankAddStep1Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
