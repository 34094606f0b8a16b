/*
 * Connects the home screen layout to three inputs: a HomeFragment that supplies click callbacks
 * and amount formatting, a UserInfo with limits and unpaid totals, and a cash-mode flag. Each
 * setter stores its value, raises one dirty bit and requests a rebind. executeBindings() then
 * takes and clears the bits, derives extra bits for the null-user, login and mode branches, and
 * computes texts, visibilities and backgrounds. It writes only the view groups whose masks are
 * hit. Click listeners are made once per binding and pointed at the current handler; the static
 * inflate and bind helpers build instances for R.layout.fragment_home.
 */
package com.garvetor.ULife.binding;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.bank.HomeFragment;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.view.CirclePageIndicator;

/**
 * Binding for R.layout.fragment_home. Each pending change is a bit in dirtyFlags: 1 handler, 2
 * userInfo, 4 cashMode, 8 everything. Bits from 0x10 up are set inside executeBindings() to record which side of
 * a null or mode check applies.
 */
public class HomeFragmentBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no binding expression to their slots (17 to 26) in the
     * bindings array. It is filled by the static block at the end of the class. Those views are
     * only exposed as fields and are never written by executeBindings().
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView tvLogin;
    public final CirclePageIndicator indicator;
    public final TextView itemCash;
    public final TextView tvDetail;
    public final RelativeLayout layoutBanner;
    public final FrameLayout layoutCard;
    public final FrameLayout layoutMoneySide;
    public final LinearLayout layoutRoot;
    private final LinearLayout layoutRepay;
    private final TextView tvCardLabel;
    private final RelativeLayout layoutBorrow;
    private final RelativeLayout layoutDetail;
    private final FrameLayout layoutBackCard;
    private final FrameLayout layoutMargin;
    private final RelativeLayout layoutFrontCard;
    public final TextView tvCashTag;
    public final TextView tvLoanLimit;
    public final TextView tvBackCardLabel;
    public final TextView tvCredit;
    public final TextView tvMoneySide;
    public final TextView tvAllNotRepay;
    public final TextView tvMonthNotRepay;
    public final TextView tvWeekNotRepay;
    public final TextView tvState;
    public final View viewCenter;
    public final View viewTop;
    public final ViewPager bannerPager;
    private HomeFragment handler;
    private UserInfo userInfo;
    private boolean cashMode;
    /**
     * Cached so that each binding pass reuses the same five listener objects and only changes
     * their handler.
     */
    private DynamicClickListener dynamicListener;
    private LoginClickListener loginListener;
    private DetailClickListener detailListener;
    private BorrowClickListener borrowListener;
    private RepayClickListener repayListener;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll() narrows it to 8.
     */
    private long dirtyFlags = -1L;

    public HomeFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // 27 is the length of the bindings array, slots 0 to 26; each cast below must match the
        // view type at that slot.
        Object[] bindings = mapBindings(bindingComponent, view, 27, sIncludes, sViewsWithIds);
        this.tvLogin = (TextView) bindings[12];
        // The views in slots 0 to 16 get their tag cleared once they are mapped. The views found
        // through sViewsWithIds keep theirs.
        this.tvLogin.setTag(null);
        this.indicator = (CirclePageIndicator) bindings[23];
        this.itemCash = (TextView) bindings[19];
        this.tvDetail = (TextView) bindings[15];
        this.tvDetail.setTag(null);
        this.layoutBanner = (RelativeLayout) bindings[20];
        this.layoutCard = (FrameLayout) bindings[16];
        this.layoutCard.setTag(null);
        this.layoutMoneySide = (FrameLayout) bindings[25];
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.layoutRepay = (LinearLayout) bindings[1];
        this.layoutRepay.setTag(null);
        this.tvCardLabel = (TextView) bindings[10];
        this.tvCardLabel.setTag(null);
        this.layoutBorrow = (RelativeLayout) bindings[14];
        this.layoutBorrow.setTag(null);
        this.layoutDetail = (RelativeLayout) bindings[5];
        this.layoutDetail.setTag(null);
        this.layoutBackCard = (FrameLayout) bindings[6];
        this.layoutBackCard.setTag(null);
        this.layoutMargin = (FrameLayout) bindings[8];
        this.layoutMargin.setTag(null);
        this.layoutFrontCard = (RelativeLayout) bindings[9];
        this.layoutFrontCard.setTag(null);
        this.tvCashTag = (TextView) bindings[18];
        this.tvLoanLimit = (TextView) bindings[11];
        this.tvLoanLimit.setTag(null);
        this.tvBackCardLabel = (TextView) bindings[7];
        this.tvBackCardLabel.setTag(null);
        this.tvCredit = (TextView) bindings[13];
        this.tvCredit.setTag(null);
        this.tvMoneySide = (TextView) bindings[26];
        this.tvAllNotRepay = (TextView) bindings[4];
        this.tvAllNotRepay.setTag(null);
        this.tvMonthNotRepay = (TextView) bindings[3];
        this.tvMonthNotRepay.setTag(null);
        this.tvWeekNotRepay = (TextView) bindings[2];
        this.tvWeekNotRepay.setTag(null);
        this.tvState = (TextView) bindings[24];
        this.viewCenter = (View) bindings[17];
        this.viewTop = (View) bindings[21];
        this.bannerPager = (ViewPager) bindings[22];
        // Attaches this binding to the root view. invalidateAll() then schedules the first pass,
        // so the views are filled even if no setter is ever called.
        setRootTag(view);
        invalidateAll();
    }

    // Marks every binding dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 8 is set. Every mask tested in executeBindings() includes 8, so the next pass rewrites
            // every view group.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    // Reports whether any binding still waits to be executed.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    // Sets a layout variable by its id; returns false for unknown ids.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 4, 6 and 18 map to handler, cashMode and userInfo. For id 6, a null value fails on
        // unboxing and a value of the wrong type fails its cast.
        boolean variableSet = true;
        switch (variableId) {
            case 4:
                setHandler((HomeFragment) variable);
                break;
            case 6:
                setCashMode(((Boolean) variable).booleanValue());
                break;
            case 18:
                setUserInfo((UserInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 1 reaches masks 9, 0xb and 0xf: the click listeners, the three unpaid amounts and the
     * limit text. Login visibility, the card labels and the back card are not rewritten when only
     * the handler changes.
     */
    public void setHandler(HomeFragment handler) {
        this.handler = handler;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public HomeFragment getHandler() {
        return this.handler;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            // Bit 2 reaches masks 0xa, 0xb, 0xe and 0xf: back card visibility and margin, the
            // amounts, login visibility and the limit text. The card labels (mask 0xc) are left
            // untouched.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    /**
     * Bit 4 reaches masks 0xc, 0xe and 0xf: card labels and backgrounds, the credit text, login
     * visibility and the limit text. The unpaid amounts and the back card stay as they were.
     */
    public void setCashMode(boolean cashMode) {
        this.cashMode = cashMode;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public boolean isCashMode() {
        return this.cashMode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here registers observable fields, so no field change ever triggers a rebind.
        return false;
    }

    // Pushes the current handler, user info and mode into the views marked dirty.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the flags under the lock means a setter running during this pass
        // raises its bit again, so hasPendingBindings() reports work for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean limitMissing = false;
        boolean loginNeeded = false;
        boolean userInfoNull = false;
        HomeFragment handler = this.handler;
        UserInfo userInfo = this.userInfo;
        String consumeLimitAvail = null;
        boolean notLoggedIn = false;
        SpannableString limitText = null;
        boolean cashMode = this.cashMode;
        DetailClickListener detailClickListener;
        LoginClickListener loginClickListener;
        DynamicClickListener dynamicClickListener;
        BorrowClickListener borrowClickListener;
        RepayClickListener repayClickListener;
        // Listeners are built only when the handler or everything bit is set and a handler exists.
        // With a null handler all five stay null, and the write at the end of the pass removes
        // click handling from those views.
        if ((9L & dirtyFlags) != 0L && handler != null) {
            DynamicClickListener dynamicClickListener2;
            if (this.dynamicListener == null) {
                dynamicClickListener2 = new DynamicClickListener();
                this.dynamicListener = dynamicClickListener2;
            } else {
                dynamicClickListener2 = this.dynamicListener;
            }
            // setHandler returns the listener itself because handler is non-null here.
            dynamicClickListener = dynamicClickListener2.setHandler(handler);
            LoginClickListener loginClickListener2;
            if (this.loginListener == null) {
                loginClickListener2 = new LoginClickListener();
                this.loginListener = loginClickListener2;
            } else {
                loginClickListener2 = this.loginListener;
            }
            loginClickListener = loginClickListener2.setHandler(handler);
            DetailClickListener detailClickListener2;
            if (this.detailListener == null) {
                detailClickListener2 = new DetailClickListener();
                this.detailListener = detailClickListener2;
            } else {
                detailClickListener2 = this.detailListener;
            }
            detailClickListener = detailClickListener2.setHandler(handler);
            BorrowClickListener borrowClickListener2;
            if (this.borrowListener == null) {
                borrowClickListener2 = new BorrowClickListener();
                this.borrowListener = borrowClickListener2;
            } else {
                borrowClickListener2 = this.borrowListener;
            }
            borrowClickListener = borrowClickListener2.setHandler(handler);
            RepayClickListener repayClickListener2;
            if (this.repayListener == null) {
                repayClickListener2 = new RepayClickListener();
                this.repayListener = repayClickListener2;
            } else {
                repayClickListener2 = this.repayListener;
            }
            repayClickListener = repayClickListener2.setHandler(handler);
        } else {
            detailClickListener = null;
            loginClickListener = null;
            dynamicClickListener = null;
            borrowClickListener = null;
            repayClickListener = null;
        }
        // userInfoNull is only computed when a user-related mask hits; otherwise it stays false
        // until it may be computed again for the cash login branch.
        if ((0xbL & dirtyFlags) != 0L) {
            // userInfoNull drives the "----" placeholders and the hidden back card. The bits set
            // below choose which user fields are read later.
            userInfoNull = userInfo == null;
            if ((0xbL & dirtyFlags) != 0L) {
                if (userInfoNull) {
                    dirtyFlags = dirtyFlags | 0x20L | 0x800L | 0x2000000L;
                } else {
                    // For a present user, 0x10, 0x400 and 0x1000000 enable reading
                    // month_not_repay, all_not_repay and week_not_repay further down; the 0x20
                    // side enables none of them.
                    dirtyFlags = dirtyFlags | 0x10L | 0x400L | 0x1000000L;
                }
            }
            if ((0x80000000L & dirtyFlags) != 0L) {
                if (userInfoNull) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            // 0x400000000 (user present) lets the consume-limit check for the back card run; a
            // null user is handled by forcing limitMissing instead.
            if ((0xaL & dirtyFlags) != 0L) {
                if (userInfoNull) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
        }
        String backCardLabelText;
        String cardLabelText;
        String creditText;
        Drawable frontCardBackground;
        Drawable backCardBackground;
        if ((0xfL & dirtyFlags) != 0L) {
            if ((0xcL & dirtyFlags) != 0L) {
                if (cashMode) {
                    dirtyFlags = dirtyFlags | 0x200L | 0x2000L | 0x80000L | 0x800000L | 0x200000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x100L | 0x1000L | 0x40000L | 0x400000L | 0x100000000L;
                }
            }
            if ((0xfL & dirtyFlags) != 0L) {
                // Example: cashMode true with only bit 2 dirty sets 0x20000000, so
                // loan_limit_avail is read and formatted while the consume side is skipped and
                // stays null.
                if (cashMode) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            // 0x80000000 is only set in cash mode when mask 0xe hits; it gates the login check and
            // the re-check of userInfoNull below.
            if ((0xeL & dirtyFlags) != 0L) {
                if (cashMode) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }
        }
        if ((0xcL & dirtyFlags) != 0L) {
            // Each string and drawable is loaded from the resources of the view it will be applied
            // to.
            creditText = cashMode ? this.tvCredit.getResources().getString(R.string.credit_cash)
                    : this.tvCredit.getResources().getString(R.string.credit_consume);
            cardLabelText = cashMode ? this.tvCardLabel.getResources().getString(R.string.label_card_cash)
                    : this.tvCardLabel.getResources().getString(R.string.label_card_consume);
            // tvBackCardLabel always gets the opposite label to tvCardLabel, and the two cards get
            // opposite backgrounds, so switching mode swaps the two cards.
            backCardLabelText = cashMode ? this.tvBackCardLabel.getResources().getString(R.string.label_card_consume)
                    : this.tvBackCardLabel.getResources().getString(R.string.label_card_cash);
            frontCardBackground = cashMode ? getDrawableFromResource(this.layoutFrontCard, R.drawable.rectangle_bg_card)
                    : getDrawableFromResource(this.layoutFrontCard, R.drawable.rectangle_bg_card_consume);
            backCardBackground = cashMode ? getDrawableFromResource(this.layoutBackCard, R.drawable.rectangle_bg_card_consume)
                    : getDrawableFromResource(this.layoutBackCard, R.drawable.rectangle_bg_card);
        } else {
            cardLabelText = null;
            creditText = null;
            frontCardBackground = null;
            backCardLabelText = null;
            backCardBackground = null;
        }
        SpannableString loanLimitText;
        SpannableString consumeLimitText;
        String loanLimitAvail;
        // 0xb0000000 covers the cash login bit 0x80000000 and the two limit bits 0x20000000 and
        // 0x10000000.
        if ((0xb0000000L & dirtyFlags) != 0L) {
            if ((0x80000000L & dirtyFlags) != 0L) {
                // Needed when only cashMode changed: with dirty bits equal to 4, mask 0xb missed
                // above, so userInfoNull was never set. Re-deriving it here lets the login check
                // see a null user, and 0x4000 then enables reading has_login.
                userInfoNull = userInfo == null;
                if ((0xbL & dirtyFlags) != 0L) {
                    if (userInfoNull) {
                        dirtyFlags = 0x2000000L | (dirtyFlags | 0x20L | 0x800L);
                    } else {
                        dirtyFlags = 0x1000000L | (dirtyFlags | 0x10L | 0x400L);
                    }
                }
                if ((0x80000000L & dirtyFlags) != 0L) {
                    if (userInfoNull) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                if ((0xaL & dirtyFlags) != 0L) {
                    if (userInfoNull) {
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
            }
            if ((0x20000000L & dirtyFlags) != 0L) {
                if (userInfo != null) {
                    loanLimitAvail = userInfo.loan_limit_avail;
                } else {
                    loanLimitAvail = null;
                }
                // A null handler leaves the text null. loanLimitAvail is kept for the logged-in
                // check further down.
                loanLimitText = handler != null ? handler.formatAmount(loanLimitAvail) : null;
            } else {
                loanLimitText = null;
                loanLimitAvail = null;
            }
            if ((0x10000000L & dirtyFlags) != 0L) {
                if (userInfo != null) {
                    // With a null user, consumeLimitAvail stays null and is still passed to
                    // formatAmount.
                    consumeLimitAvail = userInfo.consume_limit_avail;
                }
                if (handler != null) {
                    consumeLimitText = handler.formatAmount(consumeLimitAvail);
                } else {
                    consumeLimitText = null;
                }
            } else {
                consumeLimitText = null;
            }
        } else {
            loanLimitAvail = null;
            consumeLimitText = null;
            loanLimitText = null;
        }
        if ((0xfL & dirtyFlags) != 0L) {
            // Outside cash mode the consume limit is shown; in cash mode the loan limit is shown.
            limitText = !cashMode ? consumeLimitText : loanLimitText;
        }
        String monthNotRepay = (0x10L & dirtyFlags) != 0L && userInfo != null ? userInfo.month_not_repay : null;
        if ((0x4000L & dirtyFlags) != 0L) {
            // A null user counts as not logged in.
            notLoggedIn = userInfo != null ? !userInfo.has_login : true;
        }
        // Formatted only when the user is present (bit 0x10) and a handler exists; otherwise the
        // text is null.
        CharSequence monthNotRepayText = (0x1000410L & dirtyFlags) != 0L && (0x10L & dirtyFlags) != 0L && handler != null
                ? handler.formatLargeAmount(monthNotRepay) : null;
        if ((0x400000000L & dirtyFlags) != 0L) {
            // The back card is hidden when the user's consume_limit_avail is null.
            limitMissing = (userInfo != null ? userInfo.consume_limit_avail : consumeLimitAvail) == null;
        }
        CharSequence allNotRepayText;
        if ((0x400L & dirtyFlags) != 0L) {
            String allNotRepay = userInfo != null ? userInfo.all_not_repay : null;
            if (handler != null) {
                allNotRepayText = handler.formatLargeAmount(allNotRepay);
            } else {
                allNotRepayText = null;
            }
        } else {
            allNotRepayText = null;
        }
        CharSequence weekNotRepayText;
        if ((0x1000000L & dirtyFlags) != 0L) {
            String weekNotRepay = userInfo != null ? userInfo.week_not_repay : null;
            if (handler != null) {
                weekNotRepayText = handler.formatLargeAmount(weekNotRepay);
            } else {
                weekNotRepayText = null;
            }
        } else {
            weekNotRepayText = null;
        }
        CharSequence allNotRepayDisplay;
        CharSequence monthNotRepayDisplay;
        CharSequence weekNotRepayDisplay;
        if ((0xbL & dirtyFlags) != 0L) {
            // A null user shows "----" in all three fields. A present user with a null handler
            // gets null text instead.
            allNotRepayDisplay = userInfoNull ? "----" : allNotRepayText;
            monthNotRepayDisplay = userInfoNull ? "----" : monthNotRepayText;
            weekNotRepayDisplay = userInfoNull ? "----" : weekNotRepayText;
        } else {
            weekNotRepayDisplay = null;
            allNotRepayDisplay = null;
            monthNotRepayDisplay = null;
        }
        // In cash mode a login is needed when the user is null or has_login is false. 0x10000
        // marks the logged-in side and enables the loan-limit check below.
        if ((0x80000000L & dirtyFlags) != 0L) {
            if (userInfoNull) {
                loginNeeded = true;
            } else {
                loginNeeded = notLoggedIn;
            }
            if ((0x80000000L & dirtyFlags) != 0L) {
                if (loginNeeded) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        }
        float marginTop;
        int backCardVisibility;
        if ((0xaL & dirtyFlags) != 0L) {
            // A null user counts as having no limit, which hides the back card.
            if (userInfoNull) {
                limitMissing = true;
            }
            if ((0xaL & dirtyFlags) != 0L) {
                if (limitMissing) {
                    dirtyFlags = 0x8000000L | (0x200000L | dirtyFlags);
                } else {
                    dirtyFlags = 0x4000000L | (0x100000L | dirtyFlags);
                }
            }
            // GONE with no consume limit, VISIBLE otherwise.
            backCardVisibility = limitMissing ? View.GONE : View.VISIBLE;
            // With no limit, the back card is hidden and the margin uses R.dimen.dummy; otherwise
            // it uses card_margin_top.
            marginTop = limitMissing ? this.layoutMargin.getResources().getDimension(R.dimen.dummy)
                    : this.layoutMargin.getResources().getDimension(R.dimen.card_margin_top);
        } else {
            marginTop = 0.0F;
            // These fallbacks are never applied, because they are only written under the same 0xa
            // mask that assigns real values.
            backCardVisibility = 0;
        }
        boolean showLogin;
        if ((0x10000L & dirtyFlags) != 0L) {
            // A logged-in user whose loan_limit_avail is null still gets the login prompt.
            showLogin = (userInfo != null ? userInfo.loan_limit_avail : loanLimitAvail) == null;
        } else {
            showLogin = false;
        }
        // Example: cash mode with a null user gives loginNeeded true, so showLogin is true and
        // tvLogin becomes VISIBLE. A logged-in user with a loan limit of "5000" leaves showLogin
        // false, so tvLogin is GONE. Outside cash mode showLogin is false.
        if ((0x80000000L & dirtyFlags) != 0L) {
            if (loginNeeded) {
                showLogin = true;
            }
        } else {
            showLogin = false;
        }
        int loginVisibility;
        if ((0xeL & dirtyFlags) != 0L) {
            if (!cashMode) {
                showLogin = false;
            }
            if ((0xeL & dirtyFlags) != 0L) {
                if (showLogin) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            loginVisibility = showLogin ? View.VISIBLE : View.GONE;
        } else {
            loginVisibility = 0;
        }
        if ((9L & dirtyFlags) != 0L) {
            // Null listeners from a missing handler clear the previous ones.
            this.tvLogin.setOnClickListener(loginClickListener);
            this.tvDetail.setOnClickListener(dynamicClickListener);
            this.layoutRepay.setOnClickListener(repayClickListener);
            this.layoutBorrow.setOnClickListener(borrowClickListener);
            this.layoutDetail.setOnClickListener(detailClickListener);
        }
        if ((0xeL & dirtyFlags) != 0L) {
            this.tvLogin.setVisibility(loginVisibility);
        }
        if ((0xcL & dirtyFlags) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCardLabel, cardLabelText);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.layoutBackCard, backCardBackground);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.layoutFrontCard, frontCardBackground);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBackCardLabel, backCardLabelText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCredit, creditText);
        }
        if ((0xaL & dirtyFlags) != 0L) {
            this.layoutBackCard.setVisibility(backCardVisibility);
            android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.layoutMargin, marginTop);
        }
        // The limit text is rewritten whenever any of bits 1 to 8 is set, since it depends on the
        // handler, the user and the mode.
        if ((0xfL & dirtyFlags) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoanLimit, limitText);
        }
        if ((0xbL & dirtyFlags) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllNotRepay, allNotRepayDisplay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMonthNotRepay, monthNotRepayDisplay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeekNotRepay, weekNotRepayDisplay);
        }
    }

    public static HomeFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument overload does the inflation.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static HomeFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            android.databinding.DataBindingComponent bindingComponent) {
        return (HomeFragmentBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot,
                bindingComponent);
    }

    public static HomeFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static HomeFragmentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then checks its tag in bind().
        return bind(inflater.inflate(R.layout.fragment_home, null, false), bindingComponent);
    }

    public static HomeFragmentBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static HomeFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry the layout tag; any other tag throws a RuntimeException that
        // names the tag found.
        if ("layout/fragment_home_0".equals(view.getTag())) {
            return new HomeFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // The slots match the bindings array positions that the constructor casts for these views.
        sViewsWithIds.put(R.id.v_center, 17);
        sViewsWithIds.put(R.id.tv_cash_tag, 18);
        sViewsWithIds.put(R.id.item_cash, 19);
        sViewsWithIds.put(R.id.layout_banner, 20);
        sViewsWithIds.put(R.id.v_top, 21);
        sViewsWithIds.put(R.id.vp_banner, 22);
        sViewsWithIds.put(R.id.indicator, 23);
        sViewsWithIds.put(R.id.tv_state, 24);
        sViewsWithIds.put(R.id.layout_money_side, 25);
        sViewsWithIds.put(R.id.tv_money_side, 26);
    }

    /**
     * Sent to onClickDynamic and attached to tvDetail. As in the other listeners, setHandler
     * returns null for a null handler so the view gets no listener, and onClick assumes a handler
     * was set.
     */
    public static class DynamicClickListener implements View.OnClickListener {
        private HomeFragment handler;

        public DynamicClickListener setHandler(HomeFragment handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.handler.onClickDynamic(view);
        }
    }

    /**
     * Sends clicks on layoutBorrow to onClickBorrow on the current handler.
     */
    public static class BorrowClickListener implements View.OnClickListener {
        private HomeFragment handler;

        public BorrowClickListener setHandler(HomeFragment handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.handler.onClickBorrow(view);
        }
    }

    /**
     * Forwards clicks on layoutDetail to onClickSwitchMode.
     */
    public static class DetailClickListener implements View.OnClickListener {
        private HomeFragment handler;

        public DetailClickListener setHandler(HomeFragment handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.handler.onClickSwitchMode(view);
        }
    }

    /**
     * Sends clicks on tvLogin to onClickLogin; the tvLogin view is only shown when a login prompt
     * is needed in cash mode.
     */
    public static class LoginClickListener implements View.OnClickListener {
        private HomeFragment handler;

        public LoginClickListener setHandler(HomeFragment handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.handler.onClickLogin(view);
        }
    }

    /**
     * Sends clicks on layoutRepay to onClickRepay on the current handler.
     */
    public static class RepayClickListener implements View.OnClickListener {
        private HomeFragment handler;

        public RepayClickListener setHandler(HomeFragment handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.handler.onClickRepay(view);
        }
    }
}
