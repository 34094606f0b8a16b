/*
 * Runs a cash loan through the borrow screen against StandIn. Each test builds a borrower over the
 * API (identity, credit limit, material sections, optionally a card), builds the home page, and
 * reaches BorrowActivity through the home fragment's borrow card. The face check itself is not
 * run. Tests call SuperBuilder's result listener directly, then follow which screens were started
 * and which HomeRefreshEvent codes reached this instance through the event bus. Reflection, layout
 * and waiting come from the BankCardJobsTest helpers.
 */
package com.garvetor.ULife.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.BorrowActivity;
import com.garvetor.ULife.activity.CommonFailedActivity;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.MaterialCompleteActivity;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.activity.PersonalInfoActivity;
import com.garvetor.ULife.activity.RedPacketSelectFromBorrowActivity;
import com.garvetor.ULife.bank.HomeFragment;
import com.garvetor.ULife.binding.BorrowActivityBinding;
import com.garvetor.ULife.model.PersonalInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.model.event.HomeRefreshEvent;
import com.garvetor.ULife.net.StandIn;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.model.request.LoanCreditRequest;
import com.garvetor.ULife.net.model.request.OrderCashDetailRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.request.ZhimaQueryRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.LoanCreditResponse;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;
import com.garvetor.ULife.prefs.ConfigPrefs;
import com.garvetor.ULife.util2.AppHelper;
import com.garvetor.ULife.util2.EventBusUtils;
import com.lorritor.api.SuperBuilder;
import com.lorritor.ui.SuperActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.garvetor.ULife.jobs.BankCardJobsTest.DEBIT;
import static com.garvetor.ULife.jobs.BankCardJobsTest.field;
import static com.garvetor.ULife.jobs.BankCardJobsTest.layout;
import static com.garvetor.ULife.jobs.BankCardJobsTest.started;
import static com.garvetor.ULife.jobs.BankCardJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: a cash loan from the borrow screen to the new order (J13 to J17), against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BorrowJobsTest {
    /** A phone on the stand-in's blacklist (orders.json). */
    private static final String BLACKLISTED = "13900000000";
    /**
     * A face check result with ret_code 000000 and result_auth T. The face test turns T into F to
     * get a failure.
     */
    private static final String PASSED = "{\"ret_code\":\"000000\",\"ret_msg\":\"\",\"result_auth\":\"T\",\"oid_authorder\":\"AO9\"}";

    /**
     * Plain activity used as the context for API requests and card binding.
     */
    private Activity host;
    /**
     * Set by borrower(). It opens the borrow screen and starts the blacklist page.
     */
    private HomepageActivity home;
    /**
     * Codes of the HomeRefreshEvents this test instance received, in order.
     */
    private final List<Integer> refreshes = new ArrayList<>();

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered per test and unregistered in tearDown, so a finished test's instance stops
        // collecting events.
        EventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onHomeRefresh(HomeRefreshEvent event) {
        refreshes.add(event.code);
    }

    @Test
    public void aCashLoanGoesFromTheSlidersThroughTheFlowToTheNewOrder() throws Exception {
        // No card, so the borrow screen must offer to add one.
        borrower(BankCardJobsTest.newPhone(), true, false);
        BorrowActivity borrow = openBorrow();
        BorrowActivityBinding b = borrowBinding(borrow);
        // 1000 yuan for 14 days: interest 0.05% a day, service fee 0.1% a day plus 5 + 10.
        assertSums(borrow, b, "1000", "7.00", "29.00", "1036.00");
        // No card yet: a debit card is added from here and becomes the receiving card.
        assertEquals(borrow.getString(R.string.hint_click_add_card), b.tvBank.getText().toString());
        b.tvBank.performClick();
        Intent add = shadowOf(borrow).getNextStartedActivity();
        // Type 1 is the debit add flow that accepts DEBIT.
        assertEquals(1, add.getIntExtra("ADD_TYPE", 0));
        // Binds with the very intent the borrow screen asked for.
        BankCardJobsTest.bindByApp(add, DEBIT);
        // Progress 15 and 14 pick 2000 yuan and 21 days, the bars starting at 500 in steps of 100
        // and at 7 days.
        b.seekMoney.setProgress((2000 - 500) / 100);
        b.seekDay.setProgress(21 - 7);
        // Interest 2000 × 0.05% × 21 = 21.00; service fee 2000 × 0.1% × 21 + 15 = 57.00; repay
        // 2000 + 21 + 57 = 2078.00.
        assertSums(borrow, b, "2000", "21.00", "57.00", "2078.00");
        // The card just bound becomes the receiving card, and its label starts with the
        // 6-character bank name.
        assertEquals("中国工商银行", b.tvBank.getText().toString().substring(0, 6));
        // The borrow button follows the agreement box.
        b.cbProtocol.setChecked(false);
        assertFalse(b.btnBorrow.isEnabled());
        b.cbProtocol.setChecked(true);
        assertTrue(b.btnBorrow.isEnabled());

        b.btnBorrow.performClick();
        // Borrowing starts SuperActivity for the face check; the test never builds it.
        waitFor(() -> next(borrow, SuperActivity.class) != null);
        assertTrue(SuperBuilder.AUTH_KEY.length() > 0);
        // Feeds a passed result straight into the listener the borrow flow installed.
        SuperBuilder.mResultListener.onResult(PASSED);
        waitFor(() -> !refreshes.isEmpty());
        // The new order is announced with refresh code 201.
        assertEquals(Integer.valueOf(201), refreshes.get(0));
        // The order detail opens on top of the home page (the last started comes first).
        ShadowActivity shadow = shadowOf(borrow);
        Intent order = shadow.getNextStartedActivity();
        assertEquals(OrderCashDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(HomepageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        OrderCashDetailRequest detail = new OrderCashDetailRequest(borrow);
        UserInfo user = ((UApplication) borrow.getApplication()).getUserInfo();
        detail.user_no = user.user_no;
        detail.token = user.token;
        // Asks the server for the order whose number the detail screen was given.
        detail.order_no = order.getStringExtra("ORDER_NO");
        OrderCashDetailResponse loan = UlifeApi.request(detail, OrderCashDetailResponse.class).observable.toBlocking().first();
        assertTrue(loan.ret_msg, loan.isSuccess());
        // The order holds the amount set on the slider.
        assertEquals("2000.00", loan.amt_apply);
    }

    @Test
    public void aFreeRedPacketIsPickedOnlyWhenItCoversTheAmountAndClearsTheRepayment() throws Exception {
        borrower(BankCardJobsTest.newPhone(), true);
        BorrowActivity borrow = openBorrow();
        BorrowActivityBinding b = borrowBinding(borrow);
        // once the usable packets and the fees are loaded
        waitFor(() -> (Boolean) field(borrow, "hasRedPackets") && field(borrow, "borrowInfo") != null);

        // 2000 yuan is more than the packet covers.
        b.seekMoney.setProgress((2000 - 500) / 100);
        RedPacketSelectFromBorrowActivity select = pick(borrow, b);
        select.findViewById(R.id.tv_ok).performClick();
        // The choice is refused with a toast, and the select screen stays open.
        assertEquals(borrow.getString(R.string.redpacket_forbidden), ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());

        // 1000 yuan is covered, so OK finishes the select screen.
        b.seekMoney.setProgress((1000 - 500) / 100);
        select = pick(borrow, b);
        select.findViewById(R.id.tv_ok).performClick();
        assertTrue(select.isFinishing());
        ShadowActivity.IntentForResult asked = shadowOf(borrow).getNextStartedActivityForResult();
        // Robolectric does not pass results between separately built activities, so the result is
        // handed to the borrow screen by hand.
        shadowOf(borrow).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(borrow.getString(R.string.redpacket_free), b.tvRedpacket.getText().toString());
        // A free packet brings the real repayment to 0.00.
        assertEquals(borrow.getString(R.string.yuan_, "0.00"), b.tvRealRepay.getText().toString());
    }

    @Test
    public void missingMaterialsAreListedAndTheLoanGoesOnWhenTheyAreDone() throws Exception {
        // Every material section except the personal one.
        UserInfo user = borrower(BankCardJobsTest.newPhone(), false);
        BorrowActivity borrow = openBorrow();
        BorrowActivityBinding b = borrowBinding(borrow);
        // Waits for the fees so the click acts on a loaded screen.
        waitFor(() -> b.tvRate.getText().length() > 0);
        b.btnBorrow.performClick();
        waitFor(() -> next(borrow, MaterialCompleteActivity.class) != null);
        MaterialCompleteActivity complete = Robolectric.buildActivity(MaterialCompleteActivity.class,
                shadowOf(borrow).getNextStartedActivity()).setup().get();
        RecyclerView items = complete.findViewById(R.id.recycler_view);
        // Only the personal section is missing, so there is one row.
        assertEquals(1, items.getAdapter().getItemCount());
        View personal = layout(items).getChildAt(0);
        assertEquals(complete.getString(R.string.material_personal_info),
                ((TextView) personal.findViewById(R.id.tv_describe)).getText().toString());

        personal.findViewById(R.id.layout_root).performClick();
        assertEquals(PersonalInfoActivity.class.getName(),
                shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
        // What the personal info screen sends, then posts, once saved.
        section(user, "4", "status_marry", "1", "residence_addr", "示例路1号");
        // Section 4 is now saved on the server. Posting PersonalInfo tells the materials screen it
        // was saved.
        EventBusUtils.post(new PersonalInfo());
        // Asserted with no wait: the row is gone by the time post returns.
        assertEquals(0, items.getAdapter().getItemCount());
        // With nothing missing, the loan goes on from the materials screen to the face check.
        waitFor(() -> next(complete, SuperActivity.class) != null);
    }

    @Test
    public void theFaceCheckEndsAtTheLicenceRefusalACancelIsQuietAndAFailureIsShown() throws Exception {
        borrower(BankCardJobsTest.newPhone(), true);
        BorrowActivity borrow = openBorrow();
        BorrowActivityBinding b = borrowBinding(borrow);
        waitFor(() -> b.tvRate.getText().length() > 0);
        // Set before the click, so the flow reads the face auth type "1" when it starts
        // SuperActivity.
        ConfigPrefs.getInstance(borrow).setFaceAuthType("1");
        b.btnBorrow.performClick();
        waitFor(() -> next(borrow, SuperActivity.class) != null);
        SuperActivity face = Robolectric.buildActivity(SuperActivity.class,
                shadowOf(borrow).getNextStartedActivity()).setup().get();
        // Idling runs SuperActivity's start-up, which shows the init-fail toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(face.getString(com.lorritor.R.string.super_face_init_fail), ShadowToast.getTextOfLatestToast());

        // Cleared so the null below shows that the cancel showed nothing.
        ShadowToast.reset();
        face.onBackPressed();
        assertTrue(face.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        // A cancel starts no further screen from the borrow screen.
        assertNull(shadowOf(borrow).getNextStartedActivity());

        // result_auth F: the failure toast is asserted without idling, and nothing is opened.
        SuperBuilder.mResultListener.onResult(PASSED.replace("\"T\"", "\"F\""));
        assertEquals(borrow.getString(R.string.hint_face_auth_err), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(borrow).getNextStartedActivity());
    }

    @Test
    public void aBlacklistedUserIsToldOnTheHomePage() throws Exception {
        // A blacklisted phone with full materials and a card.
        borrower(BLACKLISTED, true);
        BorrowActivity borrow = openBorrow();
        BorrowActivityBinding b = borrowBinding(borrow);
        waitFor(() -> b.tvRate.getText().length() > 0);
        b.btnBorrow.performClick();
        // The failure page is started from the home page, not from the borrow screen.
        waitFor(() -> next(home, CommonFailedActivity.class) != null);
        CommonFailedActivity failed = Robolectric.buildActivity(CommonFailedActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(home.getString(R.string.title_black),
                ((TextView) failed.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(home.getString(R.string.content_black),
                ((TextView) failed.findViewById(R.id.tv_content)).getText().toString());
        // The borrow screen goes back to the home page.
        assertEquals(HomepageActivity.class.getName(), shadowOf(borrow).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers

    /**
     * A logged-in, identified user with a limit, a debit card and (all or all but personal) materials,
     * on the home page.
     */
    private UserInfo borrower(String phone, boolean personal) throws Exception {
        return borrower(phone, personal, true);
    }

    /**
     * Each step blocks for its answer. It logs in and identifies, stores the credit score as
     * loan_limit_avail, saves sections 1 to 3 (and 4 when personal), runs ZhimaQueryRequest, and
     * binds DEBIT when card is true. Only then does it build the home page, so that page loads
     * this state.
     */
    private UserInfo borrower(String phone, boolean personal, boolean card) throws Exception {
        // Uses host, so setUp must have built it first.
        UserInfo user = BankCardJobsTest.loginIdentified(host, phone);
        LoanCreditRequest credit = new LoanCreditRequest(host);
        credit.user_no = user.user_no;
        credit.token = user.token;
        LoanCreditResponse limit = UlifeApi.request(credit, LoanCreditResponse.class).observable.toBlocking().first();
        assertTrue(limit.ret_msg, limit.isSuccess());
        UserInfo update = new UserInfo();
        // Only the available limit is changed on the stored user.
        update.loan_limit_avail = limit.credit_score;
        AppHelper.updateLoginUser(host, update);
        section(user, "1", "relationship1", "父亲", "contact_name1", "张父", "contact_mobile1", "13700000001",
                "relationship2", "母亲", "contact_name2", "张母", "contact_mobile2", "13700000002");
        section(user, "2", "education", "本科", "status", "在读", "school_name", "示例大学");
        section(user, "3", "province_code", "110000", "profession_type", "学生");
        if (personal) {
            section(user, "4", "status_marry", "1", "residence_addr", "示例路1号");
        }
        ZhimaQueryRequest zhima = new ZhimaQueryRequest(host);
        zhima.user_no = user.user_no;
        zhima.token = user.token;
        assertTrue(UlifeApi.request(zhima, BaseResponse.class).observable.toBlocking().first().isSuccess());
        if (card) {
            BankCardJobsTest.bindByApp(host, 1, DEBIT);
        }
        // Built last so its requests see the materials and card already saved.
        home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        return user;
    }

    private void section(UserInfo user, String type, String... values) throws Exception {
        UserInfoUpdateRequest request = new UserInfoUpdateRequest(host);
        request.user_no = user.user_no;
        request.token = user.token;
        request.info_type = type;
        // values alternate a field name of UserInfoUpdateRequest and its value; an odd count fails
        // on values[i + 1].
        for (int i = 0; i < values.length; i += 2) {
            // getField finds only public fields, and each one set must accept a String.
            UserInfoUpdateRequest.class.getField(values[i]).set(request, values[i + 1]);
        }
        BaseResponse saved = UlifeApi.request(request, BaseResponse.class).observable.toBlocking().first();
        // Accepts success or ret_code 710002. Any other answer fails with the server's message.
        assertTrue(saved.ret_msg, saved.isSuccess() || "710002".equals(saved.ret_code));
    }

    /** Borrow tab: the borrow card of the home page routes to the borrow screen. */
    private BorrowActivity openBorrow() throws Exception {
        Fragment homeFragment = null;
        // With several HomeFragments the last one wins. With none, homeFragment stays null and
        // field() fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                homeFragment = f;
            }
        }
        ((View) field(field(homeFragment, "binding"), "layoutBorrow")).performClick();
        // The click on the borrow card starts BorrowActivity from the home page.
        return started(home, BorrowActivity.class);
    }

    private static BorrowActivityBinding borrowBinding(BorrowActivity borrow) throws Exception {
        return (BorrowActivityBinding) field(borrow, "binding");
    }

    private static void assertSums(Activity a, BorrowActivityBinding b, String money, String fee, String serfee,
                                   String repay) throws Exception {
        // Only the interest is waited for. The other three are checked right after, as they are
        // expected to be filled by then.
        waitFor(() -> a.getString(R.string.yuan_, fee).equals(b.tvRate.getText().toString()));
        assertEquals(a.getString(R.string.yuan_, money), b.tvRealMoney.getText().toString());
        assertEquals(a.getString(R.string.yuan_, serfee), b.tvSerfee.getText().toString());
        assertEquals(a.getString(R.string.yuan_, repay), b.tvRealRepay.getText().toString());
    }

    /** Opens the red packet choice from the borrow screen and picks its one usable packet. */
    private static RedPacketSelectFromBorrowActivity pick(BorrowActivity borrow, BorrowActivityBinding b) throws Exception {
        b.tvRedpacket.performClick();
        // Peek leaves the request queued, so the caller can still take it and answer it.
        ShadowActivity.IntentForResult asked = shadowOf(borrow).peekNextStartedActivityForResult();
        RedPacketSelectFromBorrowActivity select = Robolectric.buildActivity(RedPacketSelectFromBorrowActivity.class,
                asked.intent).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // Waits until the packets are loaded and a row is laid out; the first row is the one
        // picked.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && layout(list).getChildCount() > 0);
        layout(list).getChildAt(0).performClick();
        return select;
    }

    /** The next screen started from a, left in place, when it is of the given type. */
    private static Intent next(Activity a, Class<?> type) {
        // Peek, so the intent stays for a later getNextStartedActivity.
        Intent intent = shadowOf(a).peekNextStartedActivity();
        // Null both when nothing was started and when the next screen is of another type.
        return intent != null && type.getName().equals(intent.getComponent().getClassName()) ? intent : null;
    }

    @Test
    public void theMaterialsScreensReloadClosesItsLoadingDialogWhenTheStatusComes() throws Exception {
        // The personal section is missing, so the materials screen has one item to show.
        borrower(BankCardJobsTest.newPhone(), false);
        MaterialCompleteActivity complete = Robolectric.buildActivity(MaterialCompleteActivity.class).setup().get();
        complete.showReloadDialog();
        // Confirming the reload dialog requests the status and shows a loading dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        RecyclerView items = complete.findViewById(R.id.recycler_view);
        waitFor(() -> items.getAdapter() != null);
        assertEquals(1, items.getAdapter().getItemCount());
        // The loading dialog is closed once the status has arrived and the adapter is set.
        assertFalse(loading.isShowing());
    }
}
