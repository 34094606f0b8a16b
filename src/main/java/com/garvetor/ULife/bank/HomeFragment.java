/*
 * Drives the home tab: the user's loan limits, one card for the latest loan dynamic, and an
 * auto-scrolling banner pager. onCreateView builds the binding and presenter, registers for bus
 * events, and shows the banner string saved in UserPrefs; onViewCreated then asks the presenter to
 * refresh. The presenter reports back through showUser, showDynamics, showCreditUpdated and
 * showBanners, and bus events start further reloads. Clicks that need a signed-in user store a
 * PendingAction, and successful login or auth events run it again so the tapped flow can continue.
 * setAutoScroll keeps at most one Rx interval running, restarting or stopping it on resume, pause,
 * visibility changes and drags.
 */
package com.garvetor.ULife.bank;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.CommonFailedActivity;
import com.garvetor.ULife.activity.DynamicListActivity;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.IdentityAuthActivity;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.activity.OrderConsumeDetailActivity;
import com.garvetor.ULife.activity.PhoneCheckActivity;
import com.garvetor.ULife.activity.RedPacketActivity;
import com.garvetor.ULife.activity.RepayPlanListActivity;
import com.garvetor.ULife.contract.UserDynamicContract.UserDynamicView;
import com.garvetor.ULife.binding.HomeFragmentBinding;
import com.garvetor.ULife.data.CallRecordStore;
import com.garvetor.ULife.feature.borrow.PendingAction;
import com.garvetor.ULife.prefs.UserPrefs;
import com.garvetor.ULife.model.BannerInfo;
import com.garvetor.ULife.model.Dynamic;
import com.garvetor.ULife.model.RouteAction;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.model.event.AuthEvent;
import com.garvetor.ULife.model.event.BlackPageEvent;
import com.garvetor.ULife.model.event.HomeRefreshEvent;
import com.garvetor.ULife.model.event.LoginEvent;
import com.garvetor.ULife.model.event.PhoneCheckedEvent;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.model.event.UpdateDynamicEvent;
import com.garvetor.ULife.net.model.response.BannerQueryResponse;
import com.garvetor.ULife.presenter.HomePresenterImpl;
import com.garvetor.ULife.route.RouteDispatcher;
import com.garvetor.ULife.util2.EventBusUtils;
import com.garvetor.ULife.util2.ImageLoader;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class HomeFragment extends TitleBarFragment implements UserDynamicView {

    /**
     * Twenty seconds. refreshIfStale reloads the user only when more time than this has passed
     * since the last showUser.
     */
    private static final int REFRESH_INTERVAL_MS = 20 * 1000;

    private HomeFragmentBinding binding;
    private HomePresenterImpl presenter;

    private View emptyView;
    private View cashView;
    private View consumeView;
    private View phoneCheckView;

    /**
     * Last value given to showBanners. The map step reads this field, and setAutoScroll starts the
     * timer only while it is non-null.
     */
    private String bannerJson;
    /**
     * The running auto-scroll interval. setAutoScroll cancels it before starting a new one, so no
     * more than one is active.
     */
    private Subscription bannerSubscription;

    /**
     * Flow waiting on login or identity auth. It is run again by onLoginEvent or onAuthSucc and
     * cleared once it finishes or an event reports failure.
     */
    private PendingAction pendingAction;

    /**
     * elapsedRealtime taken in showUser. While it is still 0, the first staleness check passes
     * once the device has been up for more than 20 seconds.
     */
    private long lastRefreshTime;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, and the root is returned from onCreateView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, null, false);
        binding.setHandler(this);
        presenter = new HomePresenterImpl(this, getActivity());
        attachPresenter(presenter);
        // Starts in cash mode. Only onClickSwitchMode can leave it, and only when a consume limit
        // exists.
        binding.setCashMode(true);
        // Paired with the unregister in onDestroy.
        EventBusUtils.register(this);
        // Runs before setupBanner so the pager height listener is in place before any adapter is
        // set.
        adjustBannerHeight();
        setupBanner();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.app_name);
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the user from UApplication first so the screen updates at once, then reloads from
        // the presenter if the data is stale.
        refreshUserInfo();
        refreshIfStale();
        setAutoScroll(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setAutoScroll(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Mirrors onResume and onPause for fragments that are shown and hidden instead of paused,
        // including the user refresh and the banner timer.
        if (!hidden) {
            refreshUserInfo();
            refreshIfStale();
        }
        setAutoScroll(!hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void refreshIfStale() {
        // Example: lastRefreshTime 100000 and now 115000 gives 15000, which is not over 20000, so
        // nothing loads; at 120001 the difference is 20001 and the user reloads.
        if (SystemClock.elapsedRealtime() - lastRefreshTime > REFRESH_INTERVAL_MS) presenter.loadUser();
    }

    public void onClickSwitchMode(View view) {
        // A null consume_limit_avail means only cash mode applies, so the toggle does nothing.
        // refreshUserInfo also forces cash mode in that case.
        if (binding.getUserInfo().consume_limit_avail != null) {
            binding.setCashMode(!binding.isCashMode());
        }
    }

    public void onClickLogin(View v) {
        // Steps toward credit: open login if signed out, otherwise open identity auth if
        // unidentified, otherwise load credit when loan_limit_avail is null. Each success event
        // calls onDone again, and it reads the binding's user afresh each time.
        pendingAction = new PendingAction() {
            @Override
            public void onDone() {
                if (!binding.getUserInfo().has_login) {
                    startActivity(LoginActivity.newIntent(getActivity()));
                } else if (!binding.getUserInfo().isIdentified()) {
                    startActivity(IdentityAuthActivity.createIntent(getActivity()));
                } else {
                    if (binding.getUserInfo().loan_limit_avail == null) {
                        presenter.loadCredit();
                    }
                    // Cleared only in the final branch, so the action survives the login and auth
                    // round trips.
                    pendingAction = null;
                }
            }
        };
        pendingAction.onDone();
    }

    public void onClickBorrow(View v) {
        RouteDispatcher.dispatch(getActivity(), "borrow");
    }

    public void onClickRedPacket(View view) {
        startActivity(RedPacketActivity.createIntent(getActivity()));
    }

    public void onClickRepay(View view) {
        // Opens login if signed out. After a successful LoginEvent it runs again and opens the
        // repay plan list.
        pendingAction = new PendingAction() {
            @Override
            public void onDone() {
                if (!binding.getUserInfo().has_login) {
                    startActivity(LoginActivity.newIntent(getActivity()));
                } else {
                    startActivity(RepayPlanListActivity.createIntent(getActivity()));
                    pendingAction = null;
                }
            }
        };
        pendingAction.onDone();
    }

    public void onClickDynamic(View view) {
        // Same login gate as onClickRepay, but it ends at the dynamic list.
        pendingAction = new PendingAction() {
            @Override
            public void onDone() {
                if (!binding.getUserInfo().has_login) {
                    startActivity(LoginActivity.newIntent(getActivity()));
                } else {
                    startActivity(DynamicListActivity.createIntent(getActivity()));
                    pendingAction = null;
                }
            }
        };
        pendingAction.onDone();
    }

    @Override
    public void showUser(UserInfo user) {
        // Stamps the refresh time for refreshIfStale. The displayed user is re-read from
        // UApplication, not taken from the argument.
        lastRefreshTime = SystemClock.elapsedRealtime();
        refreshUserInfo();
    }

    @Override
    public void showDynamics(List<Dynamic> list) {
        // Only the first element is shown. Auto-audit "1" wins over the product category check; an
        // empty list shows the placeholder card.
        if (list.isEmpty()) {
            showNoDynamic();
        } else {
            Dynamic dynamic = list.get(0);
            if ("1".equals(dynamic.is_auto_audit)) {
                showPhoneCheckDynamic(dynamic);
            } else if ("200000".equals(dynamic.cat_big_pro)) {
                // 现金贷
                showCashDynamic(dynamic);
            } else {
                // 消费贷
                showConsumeDynamic(dynamic);
            }
        }

    }

    @Override
    public void showCreditUpdated() {
        refreshUserInfo();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Refreshes the binding before resuming, so onDone sees has_login as true and moves to the
        // next step.
        if (event.success) {
            refreshUserInfo();
            if (pendingAction != null) pendingAction.onDone();
        } else {
            pendingAction = null;
        }
    }

    @Subscribe
    public void onAuthSucc(AuthEvent event) {
        if (event.success) {
            if (pendingAction != null) pendingAction.onDone();
        } else {
            pendingAction = null;
        }
    }

    @Subscribe
    public void onRefreshData(HomeRefreshEvent event) {
        // Code 201 reloads the user and 202 reloads dynamics; any other code is ignored.
        if (event.code == 201) {
            presenter.loadUser();
        } else if (event.code == 202) {
            presenter.loadDynamics();
        }
    }

    @Subscribe
    public void onUpdateDynamic(UpdateDynamicEvent event) {
        // Uses the list carried by the event directly, with no presenter request.
        showDynamics(event.listDynamic);
    }

    @Subscribe
    public void onRepaySucc(RepaySuccEvent event) {
        presenter.loadUser();
    }

    @Subscribe
    public void onBlackPage(BlackPageEvent event){
        startActivity(CommonFailedActivity.newIntent(
                getActivity(),
                getString(R.string.title_black),
                getString(R.string.content_black)
        ));
    }

    @Subscribe
    public void onPhoneCheckedEvent(PhoneCheckedEvent event) {
        presenter.loadDynamics();
    }

    private void refreshUserInfo() {
        // The user object is held by UApplication; this fragment only reads it into the binding.
        UserInfo user = ((UApplication) getActivity().getApplication()).getUserInfo();
        binding.setUserInfo(user);
        // Keeps the rule from onClickSwitchMode: without a consume limit the screen falls back to
        // cash mode.
        if (user.consume_limit_avail == null) binding.setCashMode(true);
        // Signed-out users get the placeholder card. Signed-in users keep whatever card
        // showDynamics last set.
        if (!user.has_login) {
            showNoDynamic();
        }
    }

    /**
     * The integer part is enlarged 1.5×. For example, "1200.50" becomes "￥1200.50", index = 4 + 1
     * = 5, and span [1,5) covers "1200". The '.' and the fraction keep normal size; an amount
     * without a '.' is enlarged whole. Empty or null input shows "----".
     */
    public SpannableString formatAmount(String amt) {
        SpannableString ss;
        if (TextUtils.isEmpty(amt)) {
            ss = new SpannableString("----");
        } else {
            ss = new SpannableString("￥" + amt);
            int index = (amt.contains(".") ? amt.indexOf(".") : amt.length()) + 1;
            ss.setSpan(new RelativeSizeSpan(1.5f), 1, index, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Works like formatAmount with a 2× span. Example: "35" becomes "￥35", index = 2 + 1 = 3, and
     * span [1,3) covers "35".
     */
    public SpannableString formatLargeAmount(String amt) {
        SpannableString ss;
        if (TextUtils.isEmpty(amt)) {
            ss = new SpannableString("----");
        } else {
            ss = new SpannableString("￥" + amt);
            int index = (amt.contains(".") ? amt.indexOf(".") : amt.length()) + 1;
            ss.setSpan(new RelativeSizeSpan(2f), 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    private void showNoDynamic() {
        binding.tvState.setText("");
        // Each card layout is inflated once and reused. removeAllViews detaches the current card
        // so the cached view can be added again.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout
                    .layout_home_dynamic_none, binding.layoutCard, false);
        }
        binding.layoutCard.removeAllViews();
        binding.layoutCard.addView(emptyView);
        binding.layoutMoneySide.setVisibility(View.GONE);
        // Drops any order-detail listener left by an earlier card, so the placeholder does nothing
        // when tapped.
        binding.layoutCard.setOnClickListener(null);
    }

    private void showCashDynamic(final Dynamic dynamic) {
        binding.tvState.setText(dynamic.status_description);
        if (cashView == null) {
            cashView = LayoutInflater.from(getActivity()).inflate(R.layout
                    .layout_home_dynamic_cash, binding.layoutCard, false);
        }
        binding.layoutCard.removeAllViews();
        binding.layoutCard.addView(cashView);
        ((TextView) cashView.findViewById(R.id.tv_money)).setText(dynamic.amt);
        ((TextView) cashView.findViewById(R.id.tv_period)).setText(dynamic.aging_period);
        // The funds-side row is hidden for an empty or null funds_side and shown otherwise.
        if (TextUtils.isEmpty(dynamic.funds_side)) {
            binding.layoutMoneySide.setVisibility(View.GONE);
        } else {
            binding.tvMoneySide.setText(dynamic.funds_side);
            binding.layoutMoneySide.setVisibility(View.VISIBLE);
        }
        // Replaced on every call, so a tap opens the order from the latest dynamic.
        binding.layoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(OrderCashDetailActivity.newIntent(getActivity(), dynamic.order_no));
            }
        });
    }

    private void showConsumeDynamic(final Dynamic dynamic) {
        binding.tvState.setText(dynamic.status_description);
        if (consumeView == null) {
            consumeView = LayoutInflater.from(getActivity()).inflate(R.layout
                    .layout_home_dynamic_consume, binding.layoutCard, false);
        }
        binding.layoutCard.removeAllViews();
        binding.layoutCard.addView(consumeView);
        ((TextView) consumeView.findViewById(R.id.tv_trader)).setText(dynamic.trader_name);
        ((TextView) consumeView.findViewById(R.id.tv_pro)).setText(dynamic.pro_name);
        ((TextView) consumeView.findViewById(R.id.tv_money)).setText(dynamic.amt);
        ((TextView) consumeView.findViewById(R.id.tv_period)).setText(dynamic.aging_period);
        if (TextUtils.isEmpty(dynamic.funds_side)) {
            binding.layoutMoneySide.setVisibility(View.GONE);
        } else {
            binding.tvMoneySide.setText(dynamic.funds_side);
            binding.layoutMoneySide.setVisibility(View.VISIBLE);
        }
        binding.layoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(OrderConsumeDetailActivity.newIntent(getActivity(), dynamic
                        .order_no));
            }
        });
    }

    private void showPhoneCheckDynamic(final Dynamic dynamic) {
        // Order number recorded by CallRecordStore. A match with this dynamic means the check call
        // was already made.
        String orderNo = CallRecordStore.getInstance(getActivity()).getCalledOrderNo();
        if (phoneCheckView == null) {
            phoneCheckView = LayoutInflater.from(getActivity()).inflate(R.layout
                    .layout_home_dynamic_phone_check, binding.layoutCard, false);
        }
        binding.layoutCard.removeAllViews();
        binding.layoutCard.addView(phoneCheckView);
        // Both branches set the visibility of both the button and the done layout, because
        // phoneCheckView is reused and may hold the other state.
        if (orderNo != null && orderNo.equals(dynamic.order_no)) {
            binding.tvState.setText(dynamic.status_description + getString(R.string.phone_check_done));
            phoneCheckView.findViewById(R.id.btn_call).setVisibility(View.GONE);
            phoneCheckView.findViewById(R.id.layout_done).setVisibility(View.VISIBLE);
            binding.layoutCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(PhoneCheckActivity.createIntent(getActivity(), dynamic
                            .dial_telno, dynamic.order_no, dynamic.event_uuid, true));
                }
            });
        } else {
            binding.tvState.setText(dynamic.status_description + getString(R.string
                    .phone_check_please_call));
            Button button = (Button) phoneCheckView.findViewById(R.id.btn_call);
            // In the not-yet-called state only the button starts the call screen (flag false). The
            // card listener is cleared below, while the done state opens it with flag true.
            phoneCheckView.findViewById(R.id.layout_done).setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(PhoneCheckActivity.createIntent(getActivity(), dynamic
                            .dial_telno, dynamic.order_no, dynamic.event_uuid, false));
                }
            });
            binding.layoutCard.setOnClickListener(null);
        }
    }

    @Override
    public void showBanners(String json) {
        // Stored before parsing because the map function reads this field, not its argument.
        bannerJson = json;
        if (json == null) {
            binding.layoutBanner.setVisibility(View.GONE);
            setAutoScroll(false);
        } else {
            // just() has no subscribeOn, so Gson parses on the calling thread and only the result
            // is posted to the main thread. Parse exceptions reach the error callback and are only
            // printed.
            Observable.just(json)
                    .map(new Func1<String, List<BannerInfo>>() {
                        @Override
                        public List<BannerInfo> call(String s) {
                            BannerQueryResponse bannerQueryResponse = new Gson().fromJson(bannerJson,
                                    BannerQueryResponse.class);
                            return bannerQueryResponse.banner_list;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<BannerInfo>>() {
                        @Override
                        public void call(List<BannerInfo> list) {
                            // A null or empty banner list leaves the banner layout and timer as
                            // they were.
                            if (list != null && !list.isEmpty()) {
                                binding.bannerPager.setAdapter(new BannerPagerAdapter(list));
                                binding.indicator.setViewPager(binding.bannerPager);
                                binding.layoutBanner.setVisibility(View.VISIBLE);
                                setAutoScroll(true);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void adjustBannerHeight() {

        // Width is 0 until the first layout pass, so the height is set from this listener.
        // Example: width 1080 gives (int)(1080 × 0.253) = 273.
        binding.layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                double rate = 0.253;
                int h = (int) (binding.layoutRoot.getWidth() * rate);
                binding.bannerPager.getLayoutParams().height = h;
                // Removed after the first run, so the height is computed only once.
                binding.layoutRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void setupBanner() {
        binding.bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging stops the timer so it does not move the page under the user's finger.
                // Settling restarts it with a fresh 5-second wait.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    setAutoScroll(false);
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    setAutoScroll(true);
                }
            }
        });
        // Shows the banner string saved in UserPrefs without waiting for the network.
        showBanners(UserPrefs.getInstance(getActivity()).getBannerString());
    }


    private void setAutoScroll(boolean auto) {
        // Any running timer is cancelled first, so both true and false calls leave no more than
        // one interval active.
        if (bannerSubscription != null && !bannerSubscription.isUnsubscribed()) {
            bannerSubscription.unsubscribe();
        }
        if (auto && bannerJson != null) {
            // Ticks every 5 seconds and is observed on the main thread because it moves the pager.
            bannerSubscription = Observable.interval(5000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            int index = binding.bannerPager.getCurrentItem() + 1;
                            // Wraps to the first page. Example: with 3 banners, item 2 becomes 3,
                            // which is at least 3, so the index resets to 0.
                            if (index >= binding.bannerPager.getAdapter().getCount()) index = 0;
                            binding.bannerPager.setCurrentItem(index, true);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private ImageView createBannerImageView() {
        ImageView imageView = new ImageView(getActivity());
        // -1 is MATCH_PARENT for both width and height.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return imageView;
    }

    private class BannerPagerAdapter extends PagerAdapter {

        private List<BannerInfo> banners;

        public BannerPagerAdapter(List<BannerInfo> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = createBannerImageView();
            final BannerInfo banner = banners.get(position);
            ImageLoader.load(getActivity(), imageView, banner.image);
            // Only banners with a non-empty url are clickable. The route goes through the host
            // activity, which must be a HomepageActivity.
            if (!TextUtils.isEmpty(banner.url)) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomepageActivity) getActivity()).handleRoute(RouteAction.create(banner));
                    }
                });
            }
            // The page view is added here and removed in destroyItem.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
