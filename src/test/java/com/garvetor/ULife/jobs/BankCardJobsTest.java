/*
 * Drives the bank card screens end to end against StandIn: the card list reached through the route
 * dispatcher, the two-step add flow with its SMS code, and the refusals of each step. Each test
 * logs in a fresh identified user with a random phone in setUp, so cards bound by one test never
 * show in another test's list. The static helpers below are shared with BorrowJobsTest. They find
 * the current fragment and its private binding by reflection, build screens from the intents
 * Robolectric recorded, force a RecyclerView layout, and poll with waitFor while io threads answer
 * through the main looper.
 */
package com.garvetor.ULife.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.BankAddActivity;
import com.garvetor.ULife.activity.BankListActivity;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.bank.BankAddStep1Fragment;
import com.garvetor.ULife.bank.BankAddStep2Fragment;
import com.garvetor.ULife.binding.BankAddStep1Binding;
import com.garvetor.ULife.binding.BankAddStep2Binding;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.dialog.YearMonthDialog;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.StandIn;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.model.request.IdentityAuthRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.route.RouteDispatcher;
import com.garvetor.ULife.util2.AppHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: the bank card list (J36) and binding a card (J37) against the lending stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BankCardJobsTest {
    /**
     * DEBIT passes where only debit cards are taken and CREDIT where only credit cards are, as the
     * refusal test shows. DEBIT has 19 digits and CREDIT has 16.
     */
    static final String DEBIT = "6222020200112233445", CREDIT = "6259650100223344";
    /**
     * Unseeded, so phones and ID numbers differ from run to run.
     */
    private static final Random RANDOM = new Random();

    private Activity home;
    private UserInfo user;

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        // setup() takes the host through create, start and resume, so it can start other screens.
        home = Robolectric.buildActivity(Activity.class).setup().get();
        // A new user for each test, so cards bound earlier are never in this user's list.
        user = loginIdentified(home);
        // SMS permissions for the add flow. bindByApp grants them again for callers that never run
        // this setUp.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS);
    }

    @Test
    public void myCardsListsTheBoundCardsAndOpensAdd() throws Exception {
        bindByApp(home, 3, DEBIT);
        // Cleared so the list screen must fetch the card instead of showing a cached list.
        DataCache.getInstance(home).clear();

        RouteDispatcher.dispatch(home, "banklist");
        BankListActivity list = started(home, BankListActivity.class);
        RecyclerView cards = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The count goes from 0 to 1 once the list answer is handled on the main looper.
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        // Rows exist only after layout() measures and lays out the list.
        View row = layout(cards).getChildAt(0);
        assertEquals("中国工商银行", ((TextView) row.findViewById(R.id.tv_bankname)).getText().toString());
        // Masked as the first 6 and last 4 of the 19 digits, with 9 stars between them: 622202,
        // then 9 stars, then 3445.
        assertEquals("622202*********3445", ((TextView) row.findViewById(R.id.tv_bankno)).getText().toString());
        assertEquals(list.getString(R.string.deposit_card), ((TextView) row.findViewById(R.id.tv_card_type)).getText().toString());
        // The screen stored what it loaded in the cache it was made to miss.
        assertNotNull(DataCache.getInstance(home).getBankList());

        list.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(BankAddActivity.class.getName(), add.getComponent().getClassName());
        // The add screen opened from the list gets addType 3, the same type bindByApp used above.
        assertEquals(3, Robolectric.buildActivity(BankAddActivity.class, add).setup().get().addType);
    }

    @Test
    public void addingACardBindsItWithTheSmsCodeAndTheListShowsIt() throws Exception {
        RouteDispatcher.dispatch(home, "banklist");
        BankListActivity list = started(home, BankListActivity.class);
        RecyclerView cards = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Waits on the cache rather than the adapter, because an empty list counts 0 both before
        // and after loading.
        waitFor(() -> DataCache.getInstance(home).getBankList() != null);
        assertEquals(0, cards.getAdapter().getItemCount());
        list.findViewById(R.id.btn_add).performClick();
        BankAddActivity add = started(list, BankAddActivity.class);

        BankAddStep1Binding step1 = binding(add, BankAddStep1Fragment.class);
        // The action text opens the supported-banks page in WebActivity.
        step1.actionText.performClick();
        Intent web = shadowOf(add).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(add.getString(R.string.support_bank), web.getStringExtra("title"));

        step1.cardNoEdit.setText(CREDIT);
        // The switch to step 2 arrives through the main looper, hence the wait.
        step1.nextButton.performClick();
        waitFor(() -> current(add) instanceof BankAddStep2Fragment);
        BankAddStep2Binding step2 = binding(add, BankAddStep2Fragment.class);
        // Step 2 labels the card with its bank name, a space, then its type.
        assertEquals("中国工商银行 " + add.getString(R.string.credit_card), step2.cardTypeText.getText().toString());
        step2.cvv2EditText.setText("123");
        // A credit card needs a CVV2 and an expiry before the code can be requested.
        chooseExpiry(add);
        // A fresh phone, so code(phone) can only return the code sent for this bind.
        String phone = newPhone();
        step2.phoneEditText.setText(phone);
        step2.verifyCodeButton.performClick();
        waitFor(() -> !code(phone).isEmpty());
        step2.verifyCodeEditText.setText(code(phone));
        step2.submitButton.performClick();

        // The add screen finishes once the bind succeeds.
        waitFor(add::isFinishing);
        assertEquals(CREDIT, DataCache.getInstance(home).getBankList().bankcard_list.get(0).card_no);
        // The list screen that stayed open shows the new card without a new list screen being
        // started.
        assertEquals(1, cards.getAdapter().getItemCount());
        View row = layout(cards).getChildAt(0);
        assertEquals(list.getString(R.string.credit_card), ((TextView) row.findViewById(R.id.tv_card_type)).getText().toString());
    }

    @Test
    public void stepsRefuseShortNumbersCardsOfTheWrongTypeAndIncompleteCreditCards() throws Exception {
        // Type 1 refuses a credit card, as this half of the test shows.
        BankAddActivity debitOnly = Robolectric.buildActivity(BankAddActivity.class,
                BankAddActivity.newIntent(home, 1)).setup().get();
        BankAddStep1Binding step1 = binding(debitOnly, BankAddStep1Fragment.class);
        // Eleven digits are refused with a format toast that is asserted without any wait.
        step1.cardNoEdit.setText("62220202001");
        step1.nextButton.performClick();
        assertEquals(debitOnly.getString(R.string.hint_bank_no_format_err), ShadowToast.getTextOfLatestToast());
        step1.cardNoEdit.setText(CREDIT);
        step1.nextButton.performClick();
        // The type refusal needs a wait: its toast arrives through the main looper.
        waitFor(() -> debitOnly.getString(R.string.hint_not_deposit_card).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(debitOnly) instanceof BankAddStep1Fragment);

        // Type 2 is the reverse: DEBIT is refused and CREDIT goes on to step 2.
        BankAddActivity creditOnly = Robolectric.buildActivity(BankAddActivity.class,
                BankAddActivity.newIntent(home, 2)).setup().get();
        BankAddStep1Binding credit1 = binding(creditOnly, BankAddStep1Fragment.class);
        credit1.cardNoEdit.setText(DEBIT);
        credit1.nextButton.performClick();
        waitFor(() -> creditOnly.getString(R.string.hint_not_credit_card).equals(ShadowToast.getTextOfLatestToast()));
        credit1.cardNoEdit.setText(CREDIT);
        credit1.nextButton.performClick();
        waitFor(() -> current(creditOnly) instanceof BankAddStep2Fragment);

        // A credit card needs its expiry before a code can be asked for, and a 3-digit CVV2.
        BankAddStep2Binding step2 = binding(creditOnly, BankAddStep2Fragment.class);
        assertEquals(View.VISIBLE, step2.cvv2EditText.getVisibility());
        step2.phoneEditText.setText("13911113333");
        // Two digits, short of the three a CVV2 needs. Only the code button's click checks this.
        step2.cvv2EditText.setText("12");
        // The button stays disabled until the expiry is chosen, even with a phone typed.
        assertFalse(step2.verifyCodeButton.isEnabled());
        chooseExpiry(creditOnly);
        assertTrue(step2.verifyCodeButton.isEnabled());
        step2.verifyCodeButton.performClick();
        // Once enabled, the click refuses the 2-digit CVV2 with a toast instead of sending a code.
        assertEquals(creditOnly.getString(R.string.hint_cvv2_format_err), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers shared with BorrowJobsTest

    /** A new user, logged in with the SMS code and identified, stored through AppHelper. */
    static UserInfo loginIdentified(Activity activity) throws Exception {
        return loginIdentified(activity, newPhone());
    }

    /**
     * Logs in with phone and saves the user through AppHelper first, so the later updateLoginUser
     * applies to it. A user that is already identified returns at once, which lets the same phone
     * be used again. Otherwise the identity is sent to the server and then stored.
     */
    static UserInfo loginIdentified(Activity activity, String phone) throws Exception {
        UserInfo user = StartJobsTest.login(activity, phone);
        AppHelper.saveLoginUser(activity, user);
        if (user.isIdentified()) {
            return user;
        }

        IdentityAuthRequest identity = new IdentityAuthRequest(activity);
        identity.user_no = user.user_no;
        identity.token = user.token;
        identity.name_user = "张三";
        // 18 characters: the fixed 10-digit prefix plus 8 random digits padded with zeros, so 42
        // becomes 00000042.
        identity.id_no = "1101011990" + String.format("%08d", RANDOM.nextInt(100000000));
        // Blocks for the observable's first answer, so the identity is saved before the method
        // returns.
        BaseResponse done = UlifeApi.request(identity, BaseResponse.class).observable.toBlocking().first();
        assertTrue(done.ret_msg, done.isSuccess());
        // Carries only the name, ID number and auth status, leaving the rest of the stored user to
        // updateLoginUser.
        UserInfo update = new UserInfo();
        update.name_user = identity.name_user;
        update.id_no = identity.id_no;
        update.id_auth_status = "1";
        AppHelper.updateLoginUser(activity, update);
        return user;
    }

    /** Binds a card the way BankAddActivity does, its SMS code read from the stand-in. */
    static void bindByApp(Activity from, int addType, String cardNo) throws Exception {
        bindByApp(BankAddActivity.newIntent(from, addType), cardNo);
    }

    /**
     * Fills step 1, then only the phone and code in step 2, with no CVV2 or expiry. It can
     * therefore bind only cards whose step 2 asks for neither, as DEBIT does here. The permission
     * grant is repeated because BorrowJobsTest calls this without this class's setUp.
     */
    static void bindByApp(Intent intent, String cardNo) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS);
        // A new phone per bind, so the code read from StandIn belongs to this bind.
        String phone = newPhone();
        BankAddActivity add = Robolectric.buildActivity(BankAddActivity.class, intent).setup().get();
        BankAddStep1Binding step1 = binding(add, BankAddStep1Fragment.class);
        step1.cardNoEdit.setText(cardNo);
        step1.nextButton.performClick();
        waitFor(() -> current(add) instanceof BankAddStep2Fragment);
        BankAddStep2Binding step2 = binding(add, BankAddStep2Fragment.class);
        step2.phoneEditText.setText(phone);
        step2.verifyCodeButton.performClick();
        waitFor(() -> !code(phone).isEmpty());
        step2.verifyCodeEditText.setText(code(phone));
        step2.submitButton.performClick();
        waitFor(add::isFinishing);
    }

    static String newPhone() {
        // Eleven digits: 139 plus 8 random digits, so nextInt returning 4242 gives 13900004242.
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** The last code the stand-in sent to phone, or "" before it sent one. */
    static String code(String phone) {
        try {
            return StandIn.smsCode(phone);
        } catch (Exception e) {
            return "";
        }
    }

    private static void chooseExpiry(BankAddActivity add) throws Exception {
        // Must be step 2, since only its binding is read for expiryFrame.
        Fragment step2 = current(add);
        ((View) field(field(step2, "binding"), "expiryFrame")).performClick();
        // The picker is read after the click. Its listener is then called directly with 2030 and 7
        // instead of driving the dialog.
        Object picker = field(step2, "datePicker");
        ((YearMonthDialog.DateChooseListener) field(picker, "listener")).onDateChosen(2030, 7);
        // Runs the UI updates posted for the chosen date, such as enabling the code button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment current(android.support.v4.app.FragmentActivity activity) {
        // Idled first so pending fragment transactions commit before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the list is taken as the one showing; null when none is attached.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    @SuppressWarnings("unchecked")
    static <T> T binding(android.support.v4.app.FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        Fragment fragment = current(activity);
        // Fails at once when the current fragment is not of the expected type.
        assertTrue(type.isInstance(fragment));
        // Unchecked: a wrong T fails with ClassCastException at the call site.
        return (T) field(fragment, "binding");
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only one class, so the loop walks up the superclasses through
        // Object.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // The fields read here are private, hence setAccessible.
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        // Reached only after every class up to Object lacked the field.
        throw new NoSuchFieldException(name);
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        // Removes the intent from the recorded queue, so the next call sees the one after it. If
        // nothing was started, the intent is null and this line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric records starts but does not run them, so a new activity is built from the
        // intent and taken through setup.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static android.support.v7.widget.LinearLayoutManager layout(RecyclerView list) {
        // Without a measure and layout pass a RecyclerView has no child views. An exact 1080 by
        // 1920 gives the rows room to be created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The cast holds only for lists that use a LinearLayoutManager.
        return (android.support.v7.widget.LinearLayoutManager) list.getLayoutManager();
    }

    interface Check {
        /**
         * Lets a check throw checked exceptions, such as those from field().
         */
        boolean done() throws Exception;
    }

    /** Requests run on io threads; their results come back through the main looper. */
    static void waitFor(Check check) throws Exception {
        // At most 300 rounds. Each runs 20 ms of main looper time, then sleeps 20 ms of real time
        // so io threads can progress, about 6 seconds of sleep in all.
        for (int i = 0; i < 300 && !check.done(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a condition met during the last sleep still passes
        // and one never met fails here.
        assertTrue(check.done());
    }
}
