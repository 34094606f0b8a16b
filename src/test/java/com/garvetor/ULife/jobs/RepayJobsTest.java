/*
 * Drives the repayment screens end to end against StandIn, which is started once for the class.
 * Each test logs a fresh user in from a bare activity, then borrows and disburses through helpers
 * shared with OrderJobsTest and BankCardJobsTest. It then taps through the plan list, the full,
 * instalment and partial repay screens and the red-packet picker, and reads the result back from
 * StandIn. Activities are built one by one with Robolectric, so an intent a screen starts is taken
 * from its shadow and a result is handed back by hand. A RepaySuccEvent subscriber counts
 * repayments per test instance.
 */
package com.garvetor.ULife.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.BankAddActivity;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.activity.OrderConsumeDetailActivity;
import com.garvetor.ULife.activity.PartRepayActivity;
import com.garvetor.ULife.activity.RedPacketSelectFromRepayActivity;
import com.garvetor.ULife.activity.RepayActivity;
import com.garvetor.ULife.activity.RepayPlanListActivity;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.RedPacket;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.net.StandIn;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.model.request.OrderConsumeDetailRequest;
import com.garvetor.ULife.net.model.request.RedPacketRequest;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;
import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;
import com.garvetor.ULife.net.model.response.RedPacketResponse;
import com.garvetor.ULife.util2.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static com.garvetor.ULife.jobs.BankCardJobsTest.field;
import static com.garvetor.ULife.jobs.BankCardJobsTest.layout;
import static com.garvetor.ULife.jobs.BankCardJobsTest.waitFor;
import static com.garvetor.ULife.jobs.OrderJobsTest.borrow;
import static com.garvetor.ULife.jobs.OrderJobsTest.cashDetail;
import static com.garvetor.ULife.jobs.OrderJobsTest.consumeOrder;
import static com.garvetor.ULife.jobs.OrderJobsTest.disburse;
import static com.garvetor.ULife.jobs.OrderJobsTest.login;
import static com.garvetor.ULife.jobs.OrderJobsTest.ok;
import static com.garvetor.ULife.jobs.OrderJobsTest.readyToBorrow;
import static com.garvetor.ULife.jobs.OrderJobsTest.started;
import static com.garvetor.ULife.jobs.OrderJobsTest.waitForView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: repayment plans (J30), full (J31), instalment (J32) and partial (J33) repayment, red packets for a repayment (J34). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RepayJobsTest {
    /**
     * The bare activity every helper uses as its context for requests and logins.
     */
    private Activity start;
    private UserInfo user;
    /**
     * Counts RepaySuccEvents posted while this test runs. JUnit makes a new instance per test, so
     * each test starts from 0; a single successful repayment must leave it at exactly 1.
     */
    private int repaid;

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    /**
     * Pauses the choreographer first, so every screen built in the test runs under it; logs in a
     * new user; and only then registers for events, so the count covers the test body alone.
     */
    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        start = Robolectric.buildActivity(Activity.class).setup().get();
        user = login(start);
        EventBusUtils.register(this);
    }

    /**
     * Unregisters so that events posted while later tests run never reach this instance.
     */
    @After
    public void tearDown() {
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onRepaid(RepaySuccEvent event) {
        repaid++;
    }

    @Test
    public void plansOfTheRepayTabSelectTheFirstAndOpenTheRightRepayScreenOrTheOrder() throws Exception {
        // Borrows 1000 as a cash loan alongside the user's consume instalments, so the repay tab
        // lists three plans in due-date order.
        String cash = borrow(start, user, 1000);
        disburse(start, user, cash);
        HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        homepage.findViewById(R.id.tv_repay).performClick();
        // The tab fragment and its child list are added asynchronously, so both are polled for
        // before any view is looked up.
        waitFor(() -> homepage.getSupportFragmentManager().findFragmentByTag("1") != null);
        Fragment tab = homepage.getSupportFragmentManager().findFragmentByTag("1");
        waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        View plans = tab.getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView rows = (RecyclerView) plans.findViewById(R.id.recycler_view);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) rows.getAdapter();
        // the earliest due first: the overdue 2nd instalment of 3000/6, the cash loan, then 1200/3
        waitFor(() -> adapter.getDataCount() == 3);
        // The repay button's text reflects the selected plan; the first row is selected without a
        // tap, so it shows that row's 539.00.
        TextView amount = (TextView) plans.findViewById(R.id.btn_repay);
        assertTrue(amount.getText().toString(), amount.getText().toString().contains("539.00"));

        plans.findViewById(R.id.tv_amount_repay).performClick();
        // Peeks rather than takes, so the intent stays queued for getNextStartedActivity on the
        // next line.
        waitFor(() -> shadowOf(homepage).peekNextStartedActivity() != null);
        Intent consume = shadowOf(homepage).getNextStartedActivity();
        assertEquals(RepayActivity.class.getName(), consume.getComponent().getClassName());
        ConsumeRepayInfo info = consume.getParcelableExtra("CONSUME_REPAY_INFO");
        assertEquals("539.00", info.show_amt);
        // The first repay entry is the second period, the overdue one.
        assertEquals("2", info.order_repay_list.get(0).seq_periods);

        // Rows get view holders only once the list is laid out, so layout runs before each
        // findViewHolderForAdapterPosition.
        layout(rows);
        // Selecting the cash loan switches the button to its 1036.00, and repaying it opens the
        // partial repay screen rather than RepayActivity.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(amount.getText().toString().contains("1036.00"));
        plans.findViewById(R.id.tv_amount_repay).performClick();
        waitFor(() -> shadowOf(homepage).peekNextStartedActivity() != null);
        assertEquals(PartRepayActivity.class.getName(), shadowOf(homepage).getNextStartedActivity().getComponent().getClassName());

        layout(rows);
        // The state label on a row opens that row's order: row 2 the consume order, row 1 the cash
        // order, carrying its order number.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_state).performClick();
        assertEquals(OrderConsumeDetailActivity.class.getName(), shadowOf(homepage).getNextStartedActivity().getComponent().getClassName());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_state).performClick();
        Intent order = shadowOf(homepage).getNextStartedActivity();
        assertEquals(OrderCashDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(cash, order.getStringExtra("ORDER_NO"));

        // the borrow tab's repay button opens the same list
        homepage.findViewById(R.id.tv_borrow).performClick();
        // The home fragment's binding is private, so it is read by reflection to reach the repay
        // entry.
        Object home = field(homepage.getSupportFragmentManager().findFragmentByTag("0"), "binding");
        ((View) field(home, "layoutRepay")).performClick();
        RepayPlanListActivity list = started(homepage, RepayPlanListActivity.class);
        RecyclerView listRows = waitForView(list, R.id.recycler_view);
        waitFor(() -> listRows.getAdapter() != null && ((BaseRecyclerAdapter<?>) listRows.getAdapter()).getDataCount() == 3);
    }

    @Test
    public void cashLoanRepaidInFullWithStackedRedPacketsAndTheSmsCode() throws Exception {
        String orderNo = borrow(start, user, 500);
        disburse(start, user, orderNo);
        // A 500 loan is due as ￥525.50; two stacked packets later take 3.50 off, leaving ￥522.00.
        RepayActivity repay = openRepay(orderNo, RepayActivity.class);
        TextView sum = (TextView) repay.findViewById(R.id.tv_amount_need_repay);
        assertEquals("￥525.50", sum.getText().toString());

        // the card chooser: the bound card is chosen, "add card" opens the binding for any card type
        TextView bank = (TextView) repay.findViewById(R.id.tv_bank);
        // The card loads asynchronously; its bank name prefix is the sign that the bound card was
        // chosen.
        waitFor(() -> bank.getText().toString().startsWith("中国工商银行"));
        bank.performClick();
        Dialog cards = ShadowDialog.getLatestDialog();
        assertTrue(cards.isShowing());
        cards.findViewById(R.id.tv_add_bank).performClick();
        Intent add = shadowOf(repay).getNextStartedActivity();
        assertEquals(BankAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(3, add.getIntExtra("ADD_TYPE", 0));

        // red packets: the stackable 1.50 and 2 yuan ones together cover the fee of 3.50; the 10 yuan one doesn't stack
        TextView packets = (TextView) repay.findViewById(R.id.tv_redpacket);
        // The red-packet entry only gets a click listener after the usable packets load, so a
        // click before that would do nothing.
        waitFor(packets::hasOnClickListeners); // once the usable packets are loaded
        packets.performClick();
        Intent selectIntent = shadowOf(repay).getNextStartedActivity();
        // The picker is built from the very intent the repay screen started, so it reads the same
        // repay info.
        RedPacketSelectFromRepayActivity select = Robolectric.buildActivity(RedPacketSelectFromRepayActivity.class,
                selectIntent).setup().get();
        RecyclerView list = (RecyclerView) select.findViewById(R.id.recycler_view);
        waitFor(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getDataCount() == 4);
        // Keys pick the stackable type-1 packets by type and whole amount: 1.50 becomes "1/1" and
        // 2 becomes "1/2". "0" picks the packet of deduction type 0, which does not stack. Its tap
        // is refused with the no-overlay toast, and the selection stays at 1.50 + 2 = 3.50.
        String one = clickPacket(select, list, "1/1"), two = clickPacket(select, list, "1/2");
        clickPacket(select, list, "0");
        assertEquals(select.getString(R.string.redpacket_no_overlay), ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) select.findViewById(R.id.tv_selected)).getText().toString().contains("3.50"));
        select.findViewById(R.id.tv_ok).performClick();
        // The two activities are not linked under Robolectric, so the picker's result intent is
        // delivered to the repay screen by hand.
        shadowOf(repay).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("￥522.00", sum.getText().toString());

        // Called straight with a null view. The dialog is dismissed afterwards so it is not the
        // latest dialog for later checks.
        repay.onClickCannotReceive(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        repay.findViewById(R.id.btn_get_verify_code).performClick();
        TextView sent = (TextView) repay.findViewById(R.id.tv_message_send);
        // The send label gets text once the code request has gone out, so the code that StandIn
        // holds for the login is the new one.
        waitFor(() -> sent.getText().length() > 0);
        ((EditText) repay.findViewById(R.id.et_verify_code)).setText(StandIn.smsCode(user.user_login));
        repay.findViewById(R.id.btn_repay).performClick();
        // The screen finishes only after the repayment succeeds; the event count and toast are
        // checked after that.
        waitFor(repay::isFinishing);
        assertEquals(repay.getString(R.string.hint_repay_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(1, repaid);

        // Read back from StandIn: the order is marked repaid, with one packet record and 3.5
        // deducted. The two used packets must be gone from the user's repayment packets.
        OrderCashDetailResponse after = cashDetail(start, user, orderNo);
        assertEquals("0", after.flag_repay_off);
        assertEquals(1, after.cashgift_consumer_record);
        assertEquals(3.5f, after.deductible_money, 0.001);
        for (RedPacket p : repayPackets()) assertFalse(one.equals(p.oid_cashgift) || two.equals(p.oid_cashgift));
    }

    @Test
    public void instalmentsChosenOnTheOrderAreRepaidAndMarkedPaid() throws Exception {
        // Only its side effect of binding a bank card is needed here; the consume order is what
        // gets repaid.
        readyToBorrow(start, user); // (for its bank card)
        String orderNo = consumeOrder(start, user, "手机分期");
        OrderConsumeDetailActivity detail = Robolectric.buildActivity(OrderConsumeDetailActivity.class,
                OrderConsumeDetailActivity.newIntent(start, orderNo)).setup().get();
        RecyclerView periods = waitForView(detail, R.id.recycler_view);
        layout(periods);
        // Selecting the row at position 2 makes the due sum ￥1078.00. After payment the first
        // three periods read "0" and the last three stay "1".
        periods.findViewHolderForAdapterPosition(2).itemView.performClick();
        detail.findViewById(R.id.btn_repay).performClick();
        RepayActivity repay = started(detail, RepayActivity.class);
        assertEquals("￥1078.00", ((TextView) repay.findViewById(R.id.tv_amount_need_repay)).getText().toString());
        // no red packets for instalments
        assertFalse(repay.findViewById(R.id.tv_redpacket).hasOnClickListeners());

        waitFor(() -> ((TextView) repay.findViewById(R.id.tv_bank)).getText().toString().startsWith("中国工商银行"));
        repay.findViewById(R.id.btn_get_verify_code).performClick();
        waitFor(() -> ((TextView) repay.findViewById(R.id.tv_message_send)).getText().length() > 0);
        ((EditText) repay.findViewById(R.id.et_verify_code)).setText(StandIn.smsCode(user.user_login));
        repay.findViewById(R.id.btn_repay).performClick();
        waitFor(repay::isFinishing);
        assertEquals(1, repaid);
        // A successful repayment also closes the order detail screen that opened the repay screen.
        assertTrue(detail.isFinishing());

        OrderConsumeDetailRequest request = new OrderConsumeDetailRequest(start);
        request.user_no = user.user_no;
        request.token = user.token;
        request.order_no = orderNo;
        // The order is fetched directly through UlifeApi, blocking on the first response, to check
        // each period's repay flag.
        OrderConsumeDetailResponse after = ok(UlifeApi.request(request, OrderConsumeDetailResponse.class).observable.toBlocking().first());
        String[] flags = new String[6];
        for (int i = 0; i < 6; i++) flags[i] = after.aging_list.get(i).flag_repay_off;
        assertEquals(Arrays.asList("0", "0", "0", "1", "1", "1"), Arrays.asList(flags));
    }

    @Test
    public void partialRepaymentKeepsTheAmountBetweenTheMinimumAndWhatRemainsThenTheRestIsRepaid() throws Exception {
        String orderNo = borrow(start, user, 1000);
        disburse(start, user, orderNo);
        PartRepayActivity part = openRepay(orderNo, PartRepayActivity.class);
        EditText amount = (EditText) part.findViewById(R.id.et_repay_amt);
        TextView remain = (TextView) part.findViewById(R.id.tv_remain_amt);
        // The field opens at the minimum of 100.00, and the label shows the rest of the 1036.00
        // owed, 936.00.
        assertEquals("100.00", amount.getText().toString());
        assertEquals(part.getString(R.string.yuan_, "936.00"), remain.getText().toString());
        // Input above what is owed is clamped to 1036.00, and digits past two decimals are
        // dropped: 12.345 becomes 12.34.
        amount.setText("5000");
        assertEquals("1036.00", amount.getText().toString());
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());

        waitFor(() -> ((TextView) part.findViewById(R.id.tv_bank)).getText().toString().startsWith("中国工商银行"));
        // The login's code is recorded first, so the wait below ends only once the repay request
        // has made StandIn issue a new code.
        String loginCode = StandIn.smsCode(user.user_login);
        part.findViewById(R.id.btn_get_verify_code).performClick();
        waitFor(() -> !loginCode.equals(StandIn.smsCode(user.user_login)));
        ((EditText) part.findViewById(R.id.et_verify_code)).setText(StandIn.smsCode(user.user_login));
        // Submitting 12.34 is refused with a toast naming the 100.00 minimum, and nothing is sent.
        part.findViewById(R.id.btn_repay).performClick();
        assertEquals(part.getString(R.string.part_repay_err_amt_hint, "100.00"), ShadowToast.getTextOfLatestToast());
        // At 950 the label shows 1036.00 - 950 = 86.00 still owed.
        amount.setText("950");
        assertEquals(part.getString(R.string.yuan_, "86.00"), remain.getText().toString());
        part.findViewById(R.id.btn_repay).performClick();
        waitFor(part::isFinishing);
        assertEquals(1, repaid);
        OrderCashDetailResponse after = cashDetail(start, user, orderNo);
        assertEquals("950.00", after.amt_part_repay);
        // After a partial repayment StandIn reports no minimum, so the next repayment of this
        // order goes to the full repay screen.
        assertNull(after.min_amt_repay);

        // what remains is repaid in full, without red packets (flag "2")
        RepayActivity rest = openRepay(orderNo, RepayActivity.class);
        CashRepayInfo info = rest.getIntent().getParcelableExtra("CASH_REPAY_INFO");
        // Repay type 3 marks paying off what remains; the sum is exactly the 86.00 left.
        assertEquals(3, info.repay_type);
        assertEquals("￥86.00", ((TextView) rest.findViewById(R.id.tv_amount_need_repay)).getText().toString());
        waitFor(() -> ((TextView) rest.findViewById(R.id.tv_bank)).getText().toString().startsWith("中国工商银行"));
        rest.findViewById(R.id.btn_get_verify_code).performClick();
        waitFor(() -> ((TextView) rest.findViewById(R.id.tv_message_send)).getText().length() > 0);
        ((EditText) rest.findViewById(R.id.et_verify_code)).setText(StandIn.smsCode(user.user_login));
        rest.findViewById(R.id.btn_repay).performClick();
        waitFor(rest::isFinishing);
        assertEquals("0", cashDetail(start, user, orderNo).flag_repay_off);
    }

    @Test
    public void redPacketsForARepaymentStackOnlyWhenAllowedOfOneTypeUpToTheCap() throws Exception {
        String orderNo = borrow(start, user, 500);
        disburse(start, user, orderNo);
        // The picker is opened directly with repay info built from the order's detail, without a
        // repay screen in front.
        CashRepayInfo info = new CashRepayInfo(cashDetail(start, user, orderNo), true);
        RedPacketSelectFromRepayActivity select = Robolectric.buildActivity(RedPacketSelectFromRepayActivity.class,
                RedPacketSelectFromRepayActivity.newIntent(start, info, null)).setup().get();
        RecyclerView list = (RecyclerView) select.findViewById(R.id.recycler_view);
        waitFor(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getDataCount() == 4);
        // nothing joins a packet that doesn't stack
        clickPacket(select, list, "0");
        clickPacket(select, list, "1/1");
        assertEquals(select.getString(R.string.redpacket_no_overlay), ShadowToast.getTextOfLatestToast());
        clickPacket(select, list, "0");
        assertEquals(0, ((TextView) select.findViewById(R.id.tv_max)).getText().length());

        // stackable ones of one deduction type, until the fee (3.50 on 500 for 14 days) is covered
        select.showRedPackets(new ArrayList<>(Arrays.asList(packet("A", "1", 3), packet("B", "2", 3),
                packet("C", "1", 2), packet("D", "1", 1))));
        list.getAdapter().notifyDataSetChanged();
        // The expected rule is: a packet of a second deduction type is refused, and a packet is
        // accepted while the sum is below the cap. So A (3) stays under 3.50 and C (2) is still
        // added, reaching 5.00. D is then refused with the exceed toast.
        clickPacket(select, list, "A");
        assertTrue(((TextView) select.findViewById(R.id.tv_max)).getText().toString().contains("3.50"));
        clickPacket(select, list, "B");
        assertEquals(select.getString(R.string.unsupport_multitype_redpacket), ShadowToast.getTextOfLatestToast());
        clickPacket(select, list, "C");
        clickPacket(select, list, "D");
        assertEquals(select.getString(R.string.red_packet_exceed), ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) select.findViewById(R.id.tv_selected)).getText().toString().contains("5.00"));

        select.findViewById(R.id.tv_ok).performClick();
        // The result lists the chosen packets in the order they were tapped, with B and D left
        // out.
        ArrayList<RedPacket> chosen = shadowOf(select).getResultIntent().getParcelableArrayListExtra("selected");
        assertEquals(2, chosen.size());
        assertEquals("A", chosen.get(0).oid_cashgift);
        assertEquals("C", chosen.get(1).oid_cashgift);
    }

    // ---- helpers

    /** The order's detail screen and its repay button: the repay screen it opens. */
    private <T extends Activity> T openRepay(String orderNo, Class<T> type) throws Exception {
        OrderCashDetailActivity detail = Robolectric.buildActivity(OrderCashDetailActivity.class,
                OrderCashDetailActivity.newIntent(start, orderNo)).setup().get();
        waitForView(detail, R.id.btn_repay).performClick();
        return started(detail, type);
    }

    /** Taps the listed packet whose oid or deduction type is key, or the stackable one of key's type/amount; returns its oid. */
    private static String clickPacket(Activity select, RecyclerView list, String key) throws Exception {
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        layout(list);
        for (int i = 0; i < adapter.getDataCount(); i++) {
            RedPacket p = (RedPacket) adapter.getItem(i);
            if (key.equals(p.oid_cashgift) || key.equals("1".equals(p.is_superposition)
                    ? p.type_deductible + "/" + (int) p.amt_cashgift : p.type_deductible)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return p.oid_cashgift;
            }
        }
        throw new AssertionError(key);
    }

    /**
     * Builds a stackable packet whose cashgift type matches the one repayPackets asks for. It is
     * valid for one day (86400000 ms) from now, so it never counts as expired.
     */
    private static RedPacket packet(String oid, String deductible, float amount) {
        RedPacket p = new RedPacket();
        p.oid_cashgift = oid;
        p.type_cashgift = "3";
        p.type_deductible = deductible;
        p.cashgift_amt_type = "0";
        p.is_superposition = "1";
        p.amt_cashgift = amount;
        p.valid_date = String.valueOf(System.currentTimeMillis() + 86400000L);
        return p;
    }

    /**
     * Fetches the first page of the user's packets of cashgift type 3 straight from StandIn, after
     * any repayment.
     */
    private ArrayList<RedPacket> repayPackets() {
        RedPacketRequest request = new RedPacketRequest(start);
        request.user_no = user.user_no;
        request.token = user.token;
        request.page = "1";
        request.type_cashgift = "3";
        return ok(UlifeApi.request(request, RedPacketResponse.class).observable.toBlocking().first()).cashgift_list;
    }

    @Test
    public void partialRepaymentSendsItsAmountWithAPointUnderACommaLocale() throws Exception {
        String orderNo = borrow(start, user, 1000);
        disburse(start, user, orderNo);
        PartRepayActivity part = openRepay(orderNo, PartRepayActivity.class);
        ((EditText) part.findViewById(R.id.et_repay_amt)).setText("950");
        waitFor(() -> ((TextView) part.findViewById(R.id.tv_bank)).getText().toString().startsWith("中国工商银行"));
        String loginCode = StandIn.smsCode(user.user_login);
        part.findViewById(R.id.btn_get_verify_code).performClick();
        waitFor(() -> !loginCode.equals(StandIn.smsCode(user.user_login)));
        ((EditText) part.findViewById(R.id.et_verify_code)).setText(StandIn.smsCode(user.user_login));
        Locale locale = Locale.getDefault();
        // The German default writes a decimal comma. Only the submit runs under it, and the old
        // default comes back in finally so later tests are unaffected. StandIn must still record
        // 950.00.
        Locale.setDefault(Locale.GERMANY);
        try {
            part.findViewById(R.id.btn_repay).performClick();
        } finally {
            Locale.setDefault(locale);
        }
        waitFor(part::isFinishing);
        assertEquals("950.00", cashDetail(start, user, orderNo).amt_part_repay);
    }

    @Test
    public void repayAmountsKeepTheirPointWhereTheDeviceWritesADecimalComma() throws Exception {
        Locale device = Locale.getDefault();
        // The whole flow runs under a comma-writing locale. Shown amounts must keep the point:
        // ￥525.50 less a 2 yuan packet is ￥523.50. The consume plan must still show 539.00, and
        // the partial clamp 1036.00.
        Locale.setDefault(Locale.GERMANY);
        try {
            String orderNo = borrow(start, user, 500);
            disburse(start, user, orderNo);
            RepayActivity repay = openRepay(orderNo, RepayActivity.class);
            TextView sum = (TextView) repay.findViewById(R.id.tv_amount_need_repay);
            assertEquals("￥525.50", sum.getText().toString());
            TextView packets = (TextView) repay.findViewById(R.id.tv_redpacket);
            waitFor(packets::hasOnClickListeners);
            packets.performClick();
            // The picker result is made by hand with one stackable packet of 2, so no picker
            // screen is built.
            Intent selected = new Intent().putParcelableArrayListExtra("selected", new ArrayList<>(Arrays.asList(packet("A", "1", 2))));
            shadowOf(repay).receiveResult(shadowOf(repay).getNextStartedActivity(), Activity.RESULT_OK, selected);
            assertEquals("￥523.50", sum.getText().toString());

            OrderConsumeDetailActivity detail = Robolectric.buildActivity(OrderConsumeDetailActivity.class,
                    OrderConsumeDetailActivity.newIntent(start, consumeOrder(start, user, "手机分期"))).setup().get();
            waitForView(detail, R.id.btn_repay).performClick();
            assertEquals("539.00", ((ConsumeRepayInfo) shadowOf(detail).getNextStartedActivity()
                    .getParcelableExtra("CONSUME_REPAY_INFO")).show_amt);

            // A second user borrows 1000 so the partial repay screen opens, since the first user's
            // 500 loan is also still open.
            UserInfo other = login(start);
            String large = borrow(start, other, 1000);
            disburse(start, other, large);
            EditText part = (EditText) openRepay(large, PartRepayActivity.class).findViewById(R.id.et_repay_amt);
            part.setText("5000");
            assertEquals("1036.00", part.getText().toString());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void aCardAddedFromTheRepayScreenIsChosenThere() throws Exception {
        String orderNo = borrow(start, user, 500);
        disburse(start, user, orderNo);
        RepayActivity repay = openRepay(orderNo, RepayActivity.class);
        TextView bank = (TextView) repay.findViewById(R.id.tv_bank);
        waitFor(() -> bank.getText().toString().startsWith("中国工商银行"));
        bank.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_bank).performClick();
        // the binding screen posts the bound card as it closes
        BankCard card = new BankCard();
        card.bank_code = "01050000";
        card.bank_name = "中国建设银行";
        card.card_no = "6217000000001234";
        // Posting the card on the event bus stands in for the binding screen's own post; the repay
        // screen must show its bank name at once.
        EventBusUtils.post(card);
        assertTrue(bank.getText().toString(), bank.getText().toString().startsWith("中国建设银行"));
    }

    @Test
    public void repayPlanListShowsOneListWhenTheScreenIsRestored() {
        Bundle saved = new Bundle();
        // The state is saved from one built instance and restored into a new one. The restored
        // screen must hold one list fragment, with no second one added next to it.
        Robolectric.buildActivity(RepayPlanListActivity.class).setup().saveInstanceState(saved);
        RepayPlanListActivity plans = Robolectric.buildActivity(RepayPlanListActivity.class).setup(saved).get();
        assertEquals(1, plans.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void redPacketsForARepaymentAskAgainForAPageThatFailedToLoad() throws Exception {
        String orderNo = borrow(start, user, 500);
        disburse(start, user, orderNo);
        CashRepayInfo info = new CashRepayInfo(cashDetail(start, user, orderNo), true);
        RedPacketSelectFromRepayActivity select = Robolectric.buildActivity(RedPacketSelectFromRepayActivity.class,
                RedPacketSelectFromRepayActivity.newIntent(start, info, null)).setup().get();
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) ((RecyclerView) select.findViewById(R.id.recycler_view)).getAdapter();
        waitFor(() -> adapter.getDataCount() == 4);
        // Twenty packets make a full page, so load-more asks for the next page. stopRefreshing and
        // showError then play a failed load, and the next load-more must ask for the same page
        // again, leaving page at 2.
        select.showRedPackets(Collections.nCopies(20, packet("A", "1", 1)));
        adapter.getLoadMoreListener().onLoadMore();
        select.stopRefreshing();
        select.showError(R.string.hint_err_network_timeout);
        adapter.getLoadMoreListener().onLoadMore();
        assertEquals(2, field(select, "page"));
    }

    @Test
    public void theRepayTabKeepsOnePlanListWhenTheScreenIsRecreated() throws Exception {
        ActivityController<HomepageActivity> first = Robolectric.buildActivity(HomepageActivity.class).setup();
        first.get().findViewById(R.id.tv_repay).performClick();
        waitFor(() -> first.get().getSupportFragmentManager().findFragmentByTag("1") != null);
        // e.g. turned to landscape: the screen is saved, destroyed and made again from its saved state
        android.os.Bundle saved = new android.os.Bundle();
        // The first instance is taken through save, pause, stop and destroy before a new one is
        // set up from the bundle.
        first.saveInstanceState(saved).pause().stop().destroy();
        HomepageActivity again = Robolectric.buildActivity(HomepageActivity.class).setup(saved).get();
        Fragment tab = again.getSupportFragmentManager().findFragmentByTag("1");
        waitFor(() -> tab.getView() != null);
        // Runs pending main-thread work, so any extra fragment or view a restore adds is in place
        // before counting.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, tab.getChildFragmentManager().getFragments().size());
        assertEquals(1, ((android.view.ViewGroup) tab.getView().findViewById(R.id.layout_content)).getChildCount());
    }
}
