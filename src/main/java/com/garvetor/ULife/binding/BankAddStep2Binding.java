/*
 * Binds the views of the fragment_bank_add_step2 layout to a BankCardAddRequest and a
 * BankAddStep2Fragment. Each setter stores its variable, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits and refreshes only the views that
 * depend on what changed. The request drives the card label, the CVV2 row's visibility and the
 * expiry text. The fragment supplies five click handlers and formats the expiry date, and small
 * static listener classes forward clicks to it and are reused across rebinds. Instances come from
 * the static inflate and bind methods, which check the root view's tag.
 */
package com.garvetor.ULife.binding;

import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.bank.BankAddStep2Fragment;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;

public class BankAddStep2Binding extends android.databinding.ViewDataBinding {

    /**
     * The layout has no included layouts, so mapBindings gets null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Lists the views found by id: the three EditTexts land in slots 9 to 11 of the bindings
     * array, while slots 0 to 8 are not listed here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_cvv2, 9);
        sViewsWithIds.put(R.id.et_phone, 10);
        sViewsWithIds.put(R.id.et_verify_code, 11);
    }

    // views
    public final android.widget.Button submitButton;
    public final com.garvetor.ULife.view.CountDownTextView verifyCodeButton;
    public final android.widget.EditText cvv2EditText;
    public final android.widget.EditText phoneEditText;
    public final android.widget.EditText verifyCodeEditText;
    /**
     * Held only so that its tag can be cleared in the constructor; nothing else reads it.
     */
    private final android.widget.LinearLayout containerLayout;
    private final android.widget.LinearLayout cvv2Layout;
    private final android.widget.FrameLayout expiryFrame;
    private final android.widget.ImageView cvv2HelpImage;
    private final android.widget.ImageView phoneHintImage;
    public final android.widget.TextView cardTypeText;
    public final android.widget.TextView validDateText;
    // variables
    private BankCardAddRequest bankCardRequest;
    /**
     * Supplies the click handlers and formatDate. While it is null, all five clickable views get
     * null listeners, and the expiry text is set to null whenever vali_date is non-null.
     */
    private BankAddStep2Fragment presenter;
    // listeners
    private Cvv2HelpClickListener cvv2HelpClickListener;
    private PhoneHintClickListener phoneHintClickListener;
    private ExpiryClickListener expiryClickListener;
    private VerifyCodeClickListener verifyCodeClickListener;
    private SubmitClickListener submitClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public BankAddStep2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable local fields are registered, which matches onFieldChange ignoring every
        // change.
        super(bindingComponent, root, 0);
        // Twelve slots, 0 to 11, matching the highest index read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includes, sViewsWithIds);
        this.submitButton = (android.widget.Button) bindings[8];
        // Clearing the tag once the view is captured applies to every view except the three
        // EditTexts looked up by id, which keep their tags.
        this.submitButton.setTag(null);
        this.verifyCodeButton = (com.garvetor.ULife.view.CountDownTextView) bindings[7];
        this.verifyCodeButton.setTag(null);
        this.cvv2EditText = (android.widget.EditText) bindings[9];
        this.phoneEditText = (android.widget.EditText) bindings[10];
        this.verifyCodeEditText = (android.widget.EditText) bindings[11];
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.cvv2Layout = (android.widget.LinearLayout) bindings[2];
        this.cvv2Layout.setTag(null);
        this.expiryFrame = (android.widget.FrameLayout) bindings[3];
        this.expiryFrame.setTag(null);
        this.cvv2HelpImage = (android.widget.ImageView) bindings[5];
        this.cvv2HelpImage.setTag(null);
        this.phoneHintImage = (android.widget.ImageView) bindings[6];
        this.phoneHintImage.setTag(null);
        this.cardTypeText = (android.widget.TextView) bindings[1];
        this.cardTypeText.setTag(null);
        this.validDateText = (android.widget.TextView) bindings[4];
        this.validDateText.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as -1L, but invalidateAll replaces it with just 0x4. That bit lies
        // inside every mask tested in executeBindings, so the first pass fills every view.
        invalidateAll();
    }

    /**
     * Bit 0x1 marks bankCardRequest, 0x2 the presenter and 0x4 a full refresh. executeBindings
     * tests 0x5 for request-driven views, 0x6 for listeners and 0x7 for the date text. Assigning
     * instead of OR-ing drops other pending bits, which loses nothing because 0x4 satisfies every
     * mask.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters and executeBindings use, so a bit set on another
        // thread is seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 14:
                setBankCardRequest((BankCardAddRequest) variable);
                break;
            case 4:
                setPresenter((BankAddStep2Fragment) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written before the lock, and only the dirty bit is set inside it. Notifying and
     * then requesting a rebind lets the next executeBindings pick up the 0x1 bit.
     */
    public void setBankCardRequest(BankCardAddRequest bankCardRequest) {
        this.bankCardRequest = bankCardRequest;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public BankCardAddRequest getBankCardRequest() {
        return this.bankCardRequest;
    }

    /**
     * Same sequence as setBankCardRequest, using bit 0x2 and id 4.
     */
    public void setPresenter(BankAddStep2Fragment presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public BankAddStep2Fragment getPresenter() {
        return this.presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means that a setter called during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bankCardRequestCardType = null;
        com.garvetor.ULife.net.model.request.BankCardAddRequest bankCardRequest = this.bankCardRequest;
        java.lang.String bankCardRequestBank_nameCardTypeText = null;
        com.garvetor.ULife.bank.BankAddStep2Fragment presenter = this.presenter;
        int cvv2LayoutAndroidVisibleCvv2LayoutAndroidGone = 0;
        java.lang.String bankCardRequestBank_name = null;
        boolean bankCardRequestVali_dateNotNull = false;
        java.lang.String bankCardRequestVali_date = null;
        java.lang.String presenterFormatDateBankCardRequestVali_date = null;
        java.lang.String validDateTextPresenterFormatDate = null;
        android.view.View.OnClickListener presenterShowCvv2HelpAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener presenterOnExpiryClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener presenterShowPhoneHintAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener presenterOnClickVerifyCodeAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener presenterOnSubmitClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x5L) != 0) {
                // With a null request, card_type and bank_name stay null. Neither "2" nor "3" then
                // matches, so the label becomes "null " followed by the credit_card text, and the
                // CVV2 row is gone.
                if (bankCardRequest != null) {
                    // read bankCardRequest.card_type
                    bankCardRequestCardType = bankCardRequest.card_type;
                    // read bankCardRequest.bank_name
                    bankCardRequestBank_name = bankCardRequest.bank_name;
                }

                // read "2".equals(bankCardRequest.card_type)
                boolean bankCardRequestCardTypeEqualsStringdeposit = "2".equals(bankCardRequestCardType);
                // read "3".equals(bankCardRequest.card_type)
                boolean bankCardRequestCardTypeEqualsStringcredit = "3".equals(bankCardRequestCardType);
                // read bankCardRequest.bank_name + " "
                java.lang.String stringPrefix = bankCardRequestBank_name + " ";
                if ((dirtyFlags & 0x5L) != 0) {
                    if (bankCardRequestCardTypeEqualsStringdeposit) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (bankCardRequestCardTypeEqualsStringcredit) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // Example: bank_name "ABC" with card_type "2" gives "ABC " plus the deposit_card
                // string. Card type "3" gives the credit_card string and a visible CVV2 row. Any
                // other value, such as "1", also shows the credit_card string but hides the row.
                java.lang.String cardTypeTextString = bankCardRequestCardTypeEqualsStringdeposit
                        ? cardTypeText.getResources().getString(R.string.deposit_card)
                        : cardTypeText.getResources().getString(R.string.credit_card);
                // the CVV2 row is only shown for card type "3"
                cvv2LayoutAndroidVisibleCvv2LayoutAndroidGone = ((bankCardRequestCardTypeEqualsStringcredit) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                bankCardRequestBank_nameCardTypeText = stringPrefix + cardTypeTextString;
            }

            // This block runs for any dirty bit, including a presenter-only change, because the
            // date text depends on both vali_date and presenter.formatDate.
            if (bankCardRequest != null) {
                // read bankCardRequest.vali_date
                bankCardRequestVali_date = bankCardRequest.vali_date;
            }
            // A non-null date sets bit 0x10, which is the gate for calling formatDate below.
            bankCardRequestVali_dateNotNull = bankCardRequestVali_date != null;
            if ((dirtyFlags & 0x7L) != 0) {
                if (bankCardRequestVali_dateNotNull) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
        }

        // Each listener object is created on first use and afterwards only repointed at the
        // current presenter. When the presenter is null, the five locals stay null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (presenter != null) {
                // read presenter::showPhoneHint
                presenterShowPhoneHintAndroidViewViewOnClickListener = (((phoneHintClickListener == null) ? (phoneHintClickListener = new PhoneHintClickListener()) : phoneHintClickListener).withPresenter(presenter));
                // read presenter::showCvv2Help
                presenterShowCvv2HelpAndroidViewViewOnClickListener = (((cvv2HelpClickListener == null) ? (cvv2HelpClickListener = new Cvv2HelpClickListener()) : cvv2HelpClickListener).withPresenter(presenter));
                // read presenter::onClickVerifyCode
                presenterOnClickVerifyCodeAndroidViewViewOnClickListener = (((verifyCodeClickListener == null) ? (verifyCodeClickListener = new VerifyCodeClickListener()) : verifyCodeClickListener).withPresenter(presenter));
                // read presenter::onExpiryClick
                presenterOnExpiryClickAndroidViewViewOnClickListener = (((expiryClickListener == null) ? (expiryClickListener = new ExpiryClickListener()) : expiryClickListener).withPresenter(presenter));
                // read presenter::onSubmitClick
                presenterOnSubmitClickAndroidViewViewOnClickListener = (((submitClickListener == null) ? (submitClickListener = new SubmitClickListener()) : submitClickListener).withPresenter(presenter));
            }
        }
        // formatDate is called only for a non-null vali_date and a non-null presenter, so from
        // here it never receives null.
        if ((dirtyFlags & 0x10L) != 0) {

                if (presenter != null) {
                    // read presenter.formatDate(bankCardRequest.vali_date)
                    presenterFormatDateBankCardRequestVali_date = presenter.formatDate(bankCardRequestVali_date);
                }
        }

        // Example: vali_date null gives the hint_click_to_select string. A non-null vali_date
        // gives whatever formatDate returned, or null if there was no presenter.
        if ((dirtyFlags & 0x7L) != 0) {
                // without a date the hint is shown instead
                validDateTextPresenterFormatDate = bankCardRequestVali_dateNotNull
                        ? presenterFormatDateBankCardRequestVali_date
                        : validDateText.getResources().getString(R.string.hint_click_to_select);
        }

        // Passing the null locals here detaches click handling from all five views when there is
        // no presenter.
        if ((dirtyFlags & 0x6L) != 0) {
            this.cvv2HelpImage.setOnClickListener(presenterShowCvv2HelpAndroidViewViewOnClickListener);
            this.phoneHintImage.setOnClickListener(presenterShowPhoneHintAndroidViewViewOnClickListener);
            this.submitButton.setOnClickListener(presenterOnSubmitClickAndroidViewViewOnClickListener);
            this.verifyCodeButton.setOnClickListener(presenterOnClickVerifyCodeAndroidViewViewOnClickListener);
            this.expiryFrame.setOnClickListener(presenterOnExpiryClickAndroidViewViewOnClickListener);
        }
        // Visibility and label are refreshed together because both come only from card_type and
        // bank_name.
        if ((dirtyFlags & 0x5L) != 0) {
            this.cvv2Layout.setVisibility(cvv2LayoutAndroidVisibleCvv2LayoutAndroidGone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cardTypeText, bankCardRequestBank_nameCardTypeText);
        }
        // Written on every pass that has any dirty bit, since either variable can change the
        // result.
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.validDateText, validDateTextPresenterFormatDate);
        }
    }
    // Listener Stub Implementations

    public static class Cvv2HelpClickListener implements android.view.View.OnClickListener{
        private BankAddStep2Fragment presenter;
        /**
         * Stores the presenter and returns this listener, or null when the presenter is null, so
         * the view receives no listener rather than one that would fail on click. Because the
         * instance is reused, rebinding with a new presenter redirects clicks already attached.
         */
        public Cvv2HelpClickListener withPresenter(BankAddStep2Fragment presenter) {
            this.presenter = presenter;
            return this.presenter == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            // The presenter is non-null here, because the listener is attached only after
            // withPresenter returned this.
            this.presenter.showCvv2Help(view); 
        }
    }
    /**
     * Same pattern, forwarding clicks on the phone hint image to showPhoneHint.
     */
    public static class PhoneHintClickListener implements android.view.View.OnClickListener{
        private BankAddStep2Fragment presenter;
        public PhoneHintClickListener withPresenter(BankAddStep2Fragment presenter) {
            this.presenter = presenter;
            return this.presenter == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.presenter.showPhoneHint(view); 
        }
    }
    /**
     * Same pattern, forwarding clicks on the expiry frame to onExpiryClick.
     */
    public static class ExpiryClickListener implements android.view.View.OnClickListener{
        private BankAddStep2Fragment presenter;
        public ExpiryClickListener withPresenter(BankAddStep2Fragment presenter) {
            this.presenter = presenter;
            return this.presenter == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.presenter.onExpiryClick(view); 
        }
    }
    /**
     * Same pattern, forwarding clicks on the countdown view to onClickVerifyCode.
     */
    public static class VerifyCodeClickListener implements android.view.View.OnClickListener{
        private BankAddStep2Fragment presenter;
        public VerifyCodeClickListener withPresenter(BankAddStep2Fragment presenter) {
            this.presenter = presenter;
            return this.presenter == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.presenter.onClickVerifyCode(view); 
        }
    }
    /**
     * Same pattern, forwarding submit button clicks to onSubmitClick.
     */
    public static class SubmitClickListener implements android.view.View.OnClickListener{
        private BankAddStep2Fragment presenter;
        public SubmitClickListener withPresenter(BankAddStep2Fragment presenter) {
            this.presenter = presenter;
            return this.presenter == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.presenter.onSubmitClick(view); 
        }
    }
    /**
     * Uses the default binding component from DataBindingUtil.
     */
    public static BankAddStep2Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout under the given parent and returns its binding, cast to
     * this type.
     */
    public static BankAddStep2Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (BankAddStep2Binding)android.databinding.DataBindingUtil.inflate(inflater, com.garvetor.ULife.R.layout.fragment_bank_add_step2, root, attachToRoot, bindingComponent);
    }
    public static BankAddStep2Binding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and unattached, then binds the resulting root view directly.
     */
    public static BankAddStep2Binding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garvetor.ULife.R.layout.fragment_bank_add_step2, null, false), bindingComponent);
    }
    public static BankAddStep2Binding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BankAddStep2Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the layout's tag. A view from any other layout, or one without that
        // tag, gets a RuntimeException naming the tag it had.
        if (!"layout/fragment_bank_add_step2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BankAddStep2Binding(bindingComponent, view);
    }
}
