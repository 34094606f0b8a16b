/*
 * Drives the order screens end to end under Robolectric: each test logs in a new user, creates
 * orders through the same API requests the app's screens send, then opens the order list, cash and
 * instalment details, phone check, home card and dynamics list and checks what they show and which
 * activity each tap starts. The static helpers chain in a fixed order: login, then borrow (which
 * calls readyToBorrow and bindCard on the user's first loan), then optionally disburse to finish
 * the phone check. The helpers share the CARDS map and the RANDOM source, and every request result
 * goes through ok, so a failing server answer fails the test at its source.
 */
package com.garvetor.ULife.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.DynamicListActivity;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.activity.OrderConsumeDetailActivity;
import com.garvetor.ULife.activity.OrderListActivity;
import com.garvetor.ULife.activity.PartRepayActivity;
import com.garvetor.ULife.activity.PhoneCheckActivity;
import com.garvetor.ULife.activity.RepayActivity;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.data.CallRecordStore;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.model.event.PhoneCheckedEvent;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.net.StandIn;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.model.request.ApplyBorrowRequest;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.net.model.request.IdentityAuthRequest;
import com.garvetor.ULife.net.model.request.LoanCreditRequest;
import com.garvetor.ULife.net.model.request.OrderCashDetailRequest;
import com.garvetor.ULife.net.model.request.OrderListRequest;
import com.garvetor.ULife.net.model.request.PhoneCheckNotifyRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.request.ZhimaQueryRequest;
import com.garvetor.ULife.net.model.response.ApplyBorrowResponse;
import com.garvetor.ULife.net.model.response.BankCardResponse;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;
import com.garvetor.ULife.net.model.response.OrderListResponse;
import com.garvetor.ULife.net.model.response.ZhimaQueryResponse;
import com.garvetor.ULife.util2.AppHelper;
import com.garvetor.ULife.util2.EventBusUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Locale;
import java.util.Random;

import static com.garvetor.ULife.jobs.BankCardJobsTest.field;
import static com.garvetor.ULife.jobs.BankCardJobsTest.layout;
import static com.garvetor.ULife.jobs.BankCardJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: the order list (J26), the cash and instalment details (J27, J28), the phone check (J29), order dynamics (J12, J05's card). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderJobsTest {
    /**
     * Unseeded, so phone, ID and card numbers differ on every run and each test gets a user the
     * server has not seen before.
     */
    private static final Random RANDOM = new Random();
    /** The debit card bound for each user, by user_no. */
    private static final java.util.Map<String, String> CARDS = new java.util.HashMap<>();

    /**
     * A plain activity used only as the Context for building requests and intents, so no app
     * screen's own lifecycle runs behind the helpers.
     */
    private Activity start;
    /**
     * A new user for every test, logged in by setUp before the test body runs.
     */
    private UserInfo user;

    @BeforeClass
    public static void startStandIn() {
        // Runs once before any test in the class; every request and bindCard's code lookup go
        // through StandIn.
        StandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        // frames only as the clock moves: the looping call-icon animations would keep idle() busy forever
        ShadowChoreographer.setPaused(true);
        start = Robolectric.buildActivity(Activity.class).setup().get();
        // Login also stores the user through AppHelper, so the activities built later find a
        // logged-in user.
        user = login(start);
    }

    @Test
    public void orderListOpensTheDetailByCategoryStopsAtAShortPageAndReloadsAfterARepayment() throws Exception {
        // With the loan the user has 4 orders; aShortLastPageOfOrdersShowsEachOrderInItsRow, which
        // borrows nothing, waits for 3.
        String cash = borrow(start, user, 800);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        home.findViewById(R.id.layout_mine).performClick();
        // The fragment for the mine tab is added asynchronously after the click, so the test polls
        // for tag "2" before reading its binding by reflection.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("2") != null);
        View orderFrame = (View) field(field(home.getSupportFragmentManager().findFragmentByTag("2"), "binding"), "frameOrderList");
        waitFor(orderFrame::hasOnClickListeners); // bound at the next frame
        orderFrame.performClick();
        // Builds the list from the intent the fragment actually fired, so a wrong target fails in
        // started.
        OrderListActivity list = started(home, OrderListActivity.class);

        RecyclerView orders = (RecyclerView) list.findViewById(R.id.recycler_view);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) orders.getAdapter();
        waitFor(() -> adapter.getDataCount() == 4);
        // 4 orders are a short page: no "load more" row
        assertFalse(adapter.isLoadMoreEnabled());
        assertEquals(4, adapter.getItemCount());

        // View holders exist only after a layout pass; findViewHolderForAdapterPosition would
        // return null without it.
        layout(orders);
        for (int i = 0; i < 4; i++) {
            orders.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent detail = shadowOf(list).getNextStartedActivity();
            // The category code picks the detail screen, and the test repeats that rule so either
            // order kind may come first.
            boolean isCash = "200000".equals(((com.garvetor.ULife.model.Order) adapter.getItem(i)).cat_big_pro);
            assertEquals((isCash ? OrderCashDetailActivity.class : OrderConsumeDetailActivity.class).getName(),
                    detail.getComponent().getClassName());
            if (isCash) assertEquals(cash, detail.getStringExtra("ORDER_NO"));
        }

        // a full page of 20 asks for the next one; a short next page ends the list
        java.util.List<com.garvetor.ULife.model.Order> twenty = new java.util.ArrayList<>();
        // i % 4 repeats the 4 real orders five times, so the fake page is full but every item is a
        // valid Order.
        for (int i = 0; i < 20; i++) twenty.add((com.garvetor.ULife.model.Order) adapter.getItem(i % 4));
        list.showOrders(twenty);
        assertTrue(adapter.isLoadMoreEnabled());
        // Asking for page 2 returns a short page, so the footer turns off while the count stays
        // 20.
        adapter.getLoadMoreListener().onLoadMore();
        waitFor(() -> !adapter.isLoadMoreEnabled());
        assertEquals(20, adapter.getDataCount());

        // pull to refresh reloads page 1, and so does a repayment made elsewhere
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) field(list.findViewById(R.id.refresh_layout), "mListener")).onRefresh();
        waitFor(() -> adapter.getDataCount() == 4);
        // Inflates the list back to 20 first; without this the following wait would pass at once,
        // whether or not the event reloads.
        list.showOrders(twenty);
        EventBusUtils.post(new RepaySuccEvent());
        waitFor(() -> adapter.getDataCount() == 4);
    }

    @Test
    public void cashDetailShowsTheCallStepThenTheAmountsAndFeesAndRepaysPartlyOrInFull() throws Exception {
        String orderNo = borrow(start, user, 1000);
        OrderCashDetailActivity waiting = Robolectric.buildActivity(OrderCashDetailActivity.class,
                OrderCashDetailActivity.newIntent(start, orderNo)).setup().get();
        // The step list appears only once the detail request answers, hence the wait before
        // layout.
        RecyclerView steps = waitForView(waiting, R.id.recycler_view);
        layout(steps);
        // Three progress steps; position 1 is the current one that waits for the call.
        assertEquals(3, steps.getAdapter().getItemCount());
        // only the current step of an order waiting for the call asks for it
        View call = steps.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_call).getVisibility());
        assertEquals(waiting.getString(R.string.phone_check_please_call), ((TextView) call.findViewById(R.id.tv_call)).getText().toString());
        // Step 0 is already done, so its phone icon stays hidden.
        assertEquals(View.GONE, steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_phone).getVisibility());
        call.findViewById(R.id.iv_phone).performClick();
        Intent phoneCheck = shadowOf(waiting).getNextStartedActivity();
        assertEquals(PhoneCheckActivity.class.getName(), phoneCheck.getComponent().getClassName());
        // The number to dial comes from the order detail that the server sends.
        assertEquals("4000000000", phoneCheck.getStringExtra("PHONE"));

        // Finishing the phone check pays the loan out; a new activity is needed because the
        // waiting one already chose to show steps.
        disburse(start, user, orderNo);
        OrderCashDetailActivity detail = Robolectric.buildActivity(OrderCashDetailActivity.class,
                OrderCashDetailActivity.newIntent(start, orderNo)).setup().get();
        // tv_serfee exists only on the paid-out layout, so waiting for it also waits for the
        // detail to load.
        TextView serfee = waitForView(detail, R.id.tv_serfee);
        // 1000 borrowed for 14 days: fee 7.00, service fee 14 + 5 + 10
        assertEquals(detail.getString(R.string.yuan_, "29.00"), serfee.getText().toString());
        assertEquals(detail.getString(R.string.yuan_, "1000.00"), ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        // The amounts sit in a ViewStub inflated at runtime, so its root is reached through the
        // binding by reflection; the outer tv_money holds the principal, the inner one principal
        // plus fee.
        View amounts = ((android.databinding.ViewStubProxy) field(field(detail, "binding"), "vsDetail")).getRoot();
        assertEquals(detail.getString(R.string.yuan_, "1007.00"), ((TextView) amounts.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(((TextView) amounts.findViewById(R.id.tv_repay)).getText().toString().contains("1036.00"));
        detail.findViewById(R.id.iv_hint).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.iv_hint_serfee).performClick();
        Dialog serfeeHint = ShadowDialog.getLatestDialog();
        // Compares only the end of the text, so the leading part of the hint may change without
        // breaking the test.
        assertTrue(((TextView) serfeeHint.findViewById(R.id.tv_content)).getText().toString().endsWith("服务费"));
        serfeeHint.dismiss();

        // 1000 may be repaid in parts
        detail.findViewById(R.id.btn_repay).performClick();
        Intent part = shadowOf(detail).getNextStartedActivity();
        assertEquals(PartRepayActivity.class.getName(), part.getComponent().getClassName());

        // a loan under 1000 is repaid in full
        UserInfo other = login(start);
        String small = borrow(start, other, 500);
        disburse(start, other, small);
        OrderCashDetailActivity smallDetail = Robolectric.buildActivity(OrderCashDetailActivity.class,
                OrderCashDetailActivity.newIntent(start, small)).setup().get();
        waitForView(smallDetail, R.id.btn_repay).performClick();
        Intent full = shadowOf(smallDetail).getNextStartedActivity();
        assertEquals(RepayActivity.class.getName(), full.getComponent().getClassName());
        // For 500: fee 0.0005 × 14 × 500 = 3.50 and service fee 0.001 × 14 × 500 + 15 = 22.00, so
        // 500 + 3.50 + 22.00 = 525.50.
        assertEquals("525.50", ((com.garvetor.ULife.model.CashRepayInfo) full.getParcelableExtra("CASH_REPAY_INFO")).show_amt);
    }

    @Test
    public void instalmentDetailRepaysTheInstalmentsUpToTheChosenPeriod() throws Exception {
        // The instalment order is not created here: it is looked up by product name on the user's
        // first order page.
        String orderNo = consumeOrder(start, user, "手机分期");
        OrderConsumeDetailActivity detail = Robolectric.buildActivity(OrderConsumeDetailActivity.class,
                OrderConsumeDetailActivity.newIntent(start, orderNo)).setup().get();
        RecyclerView periods = waitForView(detail, R.id.recycler_view);
        layout(periods);
        // 6 periods and the funds side row; the first is paid, the second chosen at first
        assertEquals(7, periods.getAdapter().getItemCount());
        TextView amount = (TextView) detail.findViewById(R.id.tv_repay);
        // Period 2 is chosen first and one period costs 539.00.
        assertTrue(amount.getText().toString().contains("539.00"));
        periods.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the paid period 0 leaves the choice and the sum unchanged.
        assertTrue(amount.getText().toString().contains("539.00"));
        periods.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Choosing position 3 (period 4) takes periods 2 to 4: 3 × 539.00 = 1617.00.
        assertTrue(amount.getText().toString().contains("1617.00"));

        detail.findViewById(R.id.btn_repay).performClick();
        Intent repay = shadowOf(detail).getNextStartedActivity();
        assertEquals(RepayActivity.class.getName(), repay.getComponent().getClassName());
        ConsumeRepayInfo info = repay.getParcelableExtra("CONSUME_REPAY_INFO");
        assertEquals("1617.00", info.show_amt);
        assertEquals("3", info.period);
        assertEquals(orderNo, info.no_order);
        // The repay list starts at the first unpaid period, so index 0 is period 2 and index 2 is
        // period 4.
        assertEquals("2", info.order_repay_list.get(0).seq_periods);
        assertEquals("4", info.order_repay_list.get(2).seq_periods);
    }

    @Test
    public void phoneCheckDialsConfirmsRemembersTheOrderAndTheLoanIsPaidOut() throws Exception {
        String orderNo = borrow(start, user, 800);
        // Read before any notice is sent, so dial_telno and event_uuid are those of the pending
        // check.
        OrderCashDetailResponse waiting = cashDetail(start, user, orderNo);
        Checked listener = new Checked();
        // Registered before the check screen exists, so the event posted on confirm cannot be
        // missed.
        EventBusUtils.register(listener);
        OrderCashDetailActivity detail = Robolectric.buildActivity(OrderCashDetailActivity.class,
                OrderCashDetailActivity.newIntent(start, orderNo)).setup().get();
        RecyclerView steps = waitForView(detail, R.id.recycler_view);

        // The detail screen stays alive beneath, so the test can later see that it took the event.
        PhoneCheckActivity check = Robolectric.buildActivity(PhoneCheckActivity.class, PhoneCheckActivity.createIntent(start,
                waiting.dial_telno, orderNo, waiting.event_uuid, false)).setup().get();
        check.findViewById(R.id.btn_phone).performClick();
        Intent dial = shadowOf(check).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // the user calls; the "dail" notice reaches the server meanwhile
        waitFor(() -> cashDetail(start, user, orderNo).progress_list.get(1).description.startsWith("已拨打"));
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.btn_confirm).performClick();

        // Confirming closes the check screen, records the order in CallRecordStore and posts
        // PhoneCheckedEvent exactly once.
        assertTrue(check.isFinishing());
        assertEquals(orderNo, CallRecordStore.getInstance(start).getCalledOrderNo());
        assertEquals(1, listener.count);
        // A new layout pass is needed before the rebound step row shows the finished text.
        layout(steps);
        assertEquals(detail.getString(R.string.phone_check_done),
                ((TextView) steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_call)).getText().toString());
        // Unregistered here, not at the end, so a later event in this run does not change the
        // count.
        EventBusUtils.unregister(listener);
        // The confirm notice goes out after the dialog; once it lands, the detail has no progress
        // list and flags the loan paid out.
        waitFor(() -> cashDetail(start, user, orderNo).progress_list == null);
        assertEquals("1", cashDetail(start, user, orderNo).flag_repay_off);
    }

    @Test
    public void dynamicsListPagesFromTheHomeDetailLinkAndTheHomeCardShowsTheLatest() throws Exception {
        String orderNo = borrow(start, user, 800);
        // the home tab reloads when its data is over 20 s old (the clock starts near 0 here)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        Fragment home = homepage.getSupportFragmentManager().findFragmentByTag("0");
        Object binding = field(home, "binding");
        View card = (View) field(binding, "layoutCard");
        // the latest order waits for the phone check: the card offers the call
        waitFor(() -> card.findViewById(R.id.btn_call) != null && card.findViewById(R.id.btn_call).getVisibility() == View.VISIBLE);
        card.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(homepage).getNextStartedActivity();
        assertEquals(PhoneCheckActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(orderNo, call.getStringExtra("ORDER_NO"));

        ((View) field(binding, "tvDetail")).performClick();
        DynamicListActivity dynamics = started(homepage, DynamicListActivity.class);
        RecyclerView rows = (RecyclerView) dynamics.findViewById(R.id.recycler_view);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) rows.getAdapter();
        // Four rows: the new loan and the 3 orders every user starts with; a short page, so no
        // load-more footer.
        waitFor(() -> adapter.getDataCount() == 4);
        assertFalse(adapter.isLoadMoreEnabled());
        layout(rows);
        // Row 0 is the newest item, the loan waiting for the call, so its phone icon opens the
        // check.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_phone).performClick();
        assertEquals(PhoneCheckActivity.class.getName(), shadowOf(dynamics).getNextStartedActivity().getComponent().getClassName());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent cash = shadowOf(dynamics).getNextStartedActivity();
        assertEquals(OrderCashDetailActivity.class.getName(), cash.getComponent().getClassName());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(OrderConsumeDetailActivity.class.getName(),
                shadowOf(dynamics).getNextStartedActivity().getComponent().getClassName());

        // once paid out, the card shows the cash loan
        disburse(start, user, orderNo);
        // Disbursing changes only server data; the event makes the home tab reload its card.
        EventBusUtils.post(new PhoneCheckedEvent());
        // The card is rebuilt with the loan layout, which has tv_period and no call button.
        waitFor(() -> card.findViewById(R.id.tv_period) != null && card.findViewById(R.id.btn_call) == null);
        assertEquals("800.00", ((TextView) card.findViewById(R.id.tv_money)).getText().toString());
        card.performClick();
        assertEquals(OrderCashDetailActivity.class.getName(),
                shadowOf(homepage).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Public and static with a public method, since the EventBus subscriber index needs them; it
     * counts how many PhoneCheckedEvents reach it while registered.
     */
    public static class Checked {
        int count;

        @org.greenrobot.eventbus.Subscribe
        public void onChecked(PhoneCheckedEvent event) {
            count++;
        }
    }

    // ---- helpers (also used by RepayJobsTest)

    /** A new user logged in with the SMS code, stored through AppHelper as the login screen does. */
    static UserInfo login(Activity activity) throws Exception {
        // 137 plus 8 padded digits gives an 11-digit number; nextInt(100000000) gives 0 to
        // 99999999, so %08d always yields exactly 8 digits.
        String phone = "137" + String.format(Locale.US, "%08d", RANDOM.nextInt(100000000));
        UserInfo user = StartJobsTest.login(activity, phone);
        AppHelper.saveLoginUser(activity, user);
        // Granted to the app under test, so later screens find the SMS permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS);
        return user;
    }

    /**
     * A cash loan of money for 14 days, applied for as the borrow screen does once its steps are done
     * (identity, limit, materials, Zhima, a debit card): it waits for the phone check.
     */
    static String borrow(Activity a, UserInfo u, int money) {
        // Runs the whole setup only on a user's first loan and otherwise returns at once.
        readyToBorrow(a, u);
        ApplyBorrowRequest apply = new ApplyBorrowRequest(a);
        apply.user_no = u.user_no;
        apply.token = u.token;
        apply.pro_code = "200001";
        apply.amt_apply = String.valueOf(money);
        apply.withdraw_day = "14";
        // Fee and service fee are computed as the app shows them for 14 days and formatted with
        // Locale.US so the decimal mark is always a dot; for 800: 5.60 and 26.20.
        apply.amt_fee = String.format(Locale.US, "%.2f", 0.0005 * 14 * money);
        apply.amt_fix_serfee = String.format(Locale.US, "%.2f", 0.001 * 14 * money + 15);
        // The card bound in readyToBorrow; a user who has no entry here sends a null card_no.
        apply.card_no = CARDS.get(u.user_no);
        // toBlocking().first() waits on the caller's thread for the first response, so the order
        // number is final when returned.
        return ok(UlifeApi.request(apply, ApplyBorrowResponse.class).observable.toBlocking().first()).order_no;
    }

    /** Identity, limit, the four materials, Zhima and a debit card, each sent as its screen sends it. */
    static void readyToBorrow(Activity a, UserInfo u) {
        // A set id_no marks a user already prepared, so a second borrow by the same user skips
        // every step and reuses the card in CARDS.
        if (u.id_no != null) return;
        IdentityAuthRequest identity = new IdentityAuthRequest(a);
        identity.user_no = u.user_no;
        identity.token = u.token;
        identity.name_user = "李四";
        // 10 fixed digits plus 8 random ones make an 18-character ID number that varies per user.
        identity.id_no = "3201021990" + String.format(Locale.US, "%08d", RANDOM.nextInt(100000000));
        ok(UlifeApi.request(identity, BaseResponse.class).observable.toBlocking().first());
        // Copied back only after the server accepts it, since bindCard sends the name and ID from
        // the user object.
        u.id_no = identity.id_no;
        u.name_user = identity.name_user;
        LoanCreditRequest credit = new LoanCreditRequest(a);
        credit.user_no = u.user_no;
        credit.token = u.token;
        ok(UlifeApi.request(credit, com.garvetor.ULife.net.model.response.LoanCreditResponse.class).observable.toBlocking().first());
        // Each row is one info section: the first entry is the info_type and the rest are field
        // name and value pairs.
        String[][] sections = {{"1", "relationship1", "父亲", "contact_name1", "李一", "contact_mobile1", "13800000001",
                "relationship2", "同学", "contact_name2", "王二", "contact_mobile2", "13800000002"},
                {"2", "education", "本科", "status", "在读", "school_name", "示例大学"},
                {"3", "province_code", "320000", "profession_type", "1"},
                {"4", "status_marry", "1", "residence_addr", "示例路1号"}};
        for (String[] s : sections) {
            UserInfoUpdateRequest info = new UserInfoUpdateRequest(a);
            info.user_no = u.user_no;
            info.token = u.token;
            info.info_type = s[0];
            // Steps by 2 from index 1, so with section 3, s[1]/s[2] set province_code and
            // s[3]/s[4] set profession_type.
            for (int i = 1; i < s.length; i += 2) setField(info, s[i], s[i + 1]);
            ok(UlifeApi.request(info, BaseResponse.class).observable.toBlocking().first());
        }
        ZhimaQueryRequest zhima = new ZhimaQueryRequest(a);
        zhima.user_no = u.user_no;
        zhima.token = u.token;
        ok(UlifeApi.request(zhima, ZhimaQueryResponse.class).observable.toBlocking().first());
        // 6222020200 plus 9 padded digits gives a 19-digit card number.
        bindCard(a, u, "6222020200" + String.format(Locale.US, "%09d", RANDOM.nextInt(1000000000)));
    }

    /** Binds a debit card with the code sent to its phone (BankAddActivity's two requests). */
    static void bindCard(Activity a, UserInfo u, String cardNo) {
        try {
            // A new random phone per card, so the code read back below belongs to this bind only.
            String phone = "136" + String.format(Locale.US, "%08d", RANDOM.nextInt(100000000));
            BankCardAddRequest bind = new BankCardAddRequest(a);
            bind.user_no = u.user_no;
            bind.token = u.token;
            bind.name_user = u.name_user;
            bind.id_no = u.id_no;
            bind.card_no = cardNo;
            bind.bind_mob = phone;
            // The same request object is sent twice: first with apply, which sends a code to
            // bind_mob, then with verify and that code.
            bind.req_action = "apply";
            ok(UlifeApi.request(bind, BankCardResponse.class).observable.toBlocking().first());
            bind.req_action = "verify";
            bind.verify_code = StandIn.smsCode(phone);
            ok(UlifeApi.request(bind, BankCardResponse.class).observable.toBlocking().first());
            // Stored only after the verify succeeds, so borrow never finds a card that failed to
            // bind.
            CARDS.put(u.user_no, cardNo);
        } catch (Exception e) {
            // Wrapped as unchecked so readyToBorrow and borrow need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The phone check done by its two notices: the loan is paid out. */
    static void disburse(Activity a, UserInfo u, String orderNo) {
        // Fetched once; both notices must carry the same event_uuid of the pending check.
        OrderCashDetailResponse detail = cashDetail(a, u, orderNo);
        // The order matters: the dial notice comes before confirm, as the phone check screen sends
        // them.
        for (String event : new String[]{"dail", "confirm"}) {
            PhoneCheckNotifyRequest notify = new PhoneCheckNotifyRequest(a);
            notify.user_no = u.user_no;
            notify.token = u.token;
            notify.order_no = orderNo;
            notify.event_uuid = detail.event_uuid;
            notify.record_event = event;
            ok(UlifeApi.request(notify, BaseResponse.class).observable.toBlocking().first());
        }
    }

    /**
     * Used both by the helpers and by tests polling the server, since each call sends a fresh
     * request.
     */
    static OrderCashDetailResponse cashDetail(Activity a, UserInfo u, String orderNo) {
        OrderCashDetailRequest request = new OrderCashDetailRequest(a);
        request.user_no = u.user_no;
        request.token = u.token;
        request.order_no = orderNo;
        return ok(UlifeApi.request(request, OrderCashDetailResponse.class).observable.toBlocking().first());
    }

    /** The seeded instalment order of that product. */
    static String consumeOrder(Activity a, UserInfo u, String proName) {
        OrderListRequest request = new OrderListRequest(a);
        request.user_no = u.user_no;
        request.token = u.token;
        // Only page 1 is searched, so the product must be among the user's first orders.
        request.page = "1";
        for (com.garvetor.ULife.model.Order o : ok(UlifeApi.request(request, OrderListResponse.class).observable.toBlocking().first()).order_list) {
            if (proName.equals(o.pro_name)) return o.order_no;
        }
        // Fails with the product name when no order on that page matches it.
        throw new AssertionError(proName);
    }

    static <T extends BaseResponse> T ok(T response) {
        // The message carries the server's code and text, so a failed request shows why it failed.
        assertTrue(response.ret_code + " " + response.ret_msg, response.isSuccess());
        return response;
    }

    private static void setField(Object owner, String name, String value) {
        try {
            // getField sees public fields only, inherited ones included; the field must take a
            // String or set throws and the error is rethrown unchecked.
            owner.getClass().getField(name).set(owner, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        // Takes and removes the next started intent, so each call checks a different start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent itself builds the activity, so the extras the caller put in reach the new
        // screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V waitForView(Activity activity, int id) throws Exception {
        // Polls until the view exists, since many layouts appear only after their data loads; the
        // cast to V is unchecked and fails only at the caller's use.
        waitFor(() -> activity.findViewById(id) != null);
        return (V) activity.findViewById(id);
    }

    @Test
    public void cashDetailOfAPaidOutLoanTakesThePhoneCheckedEvent() throws Exception {
        String orderNo = borrow(start, user, 800);
        disburse(start, user, orderNo);
        OrderCashDetailActivity detail = Robolectric.buildActivity(OrderCashDetailActivity.class,
                OrderCashDetailActivity.newIntent(start, orderNo)).setup().get();
        // A repay button means the loan layout is shown instead of the step list.
        waitForView(detail, R.id.btn_repay);
        // the amounts, not the steps, are shown: there is no step list to update
        detail.onPhoneCheckedEvent(new PhoneCheckedEvent());
    }

    @Test
    public void orderListAsksAgainForAPageThatFailedToLoad() throws Exception {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter();
        waitFor(() -> adapter.getDataCount() > 0);
        // A full page of 20 copies turns on load more, so the next call asks for page 2.
        list.showOrders(java.util.Collections.nCopies(20, (com.garvetor.ULife.model.Order) adapter.getItem(0)));
        adapter.getLoadMoreListener().onLoadMore();
        // Stands for a failed load of page 2 arriving at the screen.
        list.showOrdersEmpty();
        adapter.getLoadMoreListener().onLoadMore();
        // After the failure the second load more asks for page 2 again rather than page 3; field
        // returns a boxed Integer compared with 2.
        assertEquals(2, field(list, "page"));
    }

    @Test
    public void aShortLastPageOfOrdersShowsEachOrderInItsRow() throws Exception {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, OrderListActivity.newIntent(start)).setup().get();
        RecyclerView orders = (RecyclerView) list.findViewById(R.id.recycler_view);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) orders.getAdapter();
        // Without a loan the new user has only the 3 seeded orders.
        waitFor(() -> adapter.getDataCount() == 3);
        com.garvetor.ULife.model.Order first = (com.garvetor.ULife.model.Order) adapter.getItem(0);
        com.garvetor.ULife.model.Order second = (com.garvetor.ULife.model.Order) adapter.getItem(1);
        // a full first page, then a short second one
        list.showOrders(java.util.Collections.nCopies(20, first));
        // Position 20 is the load-more footer after the 20 rows, so scrolling there is what a user
        // does to reach it.
        orders.scrollToPosition(20);
        layout(orders);
        adapter.getLoadMoreListener().onLoadMore();
        // Three rows make a short page: 23 items, positions 0 to 22, and load more turns off.
        list.showOrders(java.util.Arrays.asList(second, second, second));
        orders.scrollToPosition(22);
        android.support.v7.widget.LinearLayoutManager rows = layout(orders);
        // 22 is the last item and no footer row follows it, since the short page turned load more
        // off.
        assertEquals(22, rows.findLastVisibleItemPosition());
        // Checks every visible row up to the end, covering rows of both pages, so each row is
        // bound with its own order's amount.
        for (int i = rows.findFirstVisibleItemPosition(); i <= 22; i++) {
            TextView amount = (TextView) orders.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_borrow_money);
            assertEquals(list.getString(R.string.yuan_, ((com.garvetor.ULife.model.Order) adapter.getItem(i)).amt), amount.getText().toString());
        }
    }
}
