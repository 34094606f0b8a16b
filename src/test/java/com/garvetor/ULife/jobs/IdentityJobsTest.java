/*
 * Drives the identity check and the credit limit through the real screens, in order: the borrow
 * tab's login link, the login screen, the identity screen, the home card and the materials list.
 * The app runs under Robolectric and talks to the StandIn server, which the class starts once.
 * Each test begins with no stored user. Screens are reached by draining the application's
 * started-intent queue with started() and building the matching activity. waitFor() polls in real
 * time while idling the main looper, because network answers come back on other threads. The
 * static helpers are shared with MaterialJobsTest.
 */
package com.garvetor.ULife.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.IdentityAuthActivity;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.activity.MaterialShowActivity;
import com.garvetor.ULife.bank.HomeFragment;
import com.garvetor.ULife.binding.HomeFragmentBinding;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.Callable;

import static com.garvetor.ULife.jobs.BankCardJobsTest.newPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the identity check (J09) and the credit limit (J08), from the borrow tab's button. */
@RunWith(RobolectricTestRunner.class)
public class IdentityJobsTest {
    private static final Random RANDOM = new Random();

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    /**
     * UApplication keeps the current user in static fields, so without this each test would start
     * logged in as the previous test's user.
     */
    @Before
    public void loggedOut() {
        loggedOutApp();
    }

    @Test
    public void identityCheckFromTheBorrowTabLogsInIdentifiesAndShowsTheLimit() throws Exception {
        // setup() takes the home screen through create, start and resume, so the borrow tab's
        // fragment and binding exist before homeCard() reads them.
        ActivityController<HomepageActivity> home = Robolectric.buildActivity(HomepageActivity.class).setup();
        HomeFragmentBinding card = homeCard(home.get());
        // With no user, the card offers the login link, which is the entry point under test.
        assertEquals(View.VISIBLE, card.tvLogin.getVisibility());

        card.tvLogin.performClick();
        // The login link starts LoginActivity; once login finishes, the app goes on by itself to
        // start IdentityAuthActivity, which the next line waits for.
        logIn(started(LoginActivity.class), newPhone());
        IdentityAuthActivity identity = started(IdentityAuthActivity.class);
        String idNo = newIdNo();
        ((EditText) identity.findViewById(R.id.et_name)).setText("李四");
        ((EditText) identity.findViewById(R.id.et_id_no)).setText(idNo);
        identity.findViewById(R.id.btn_submit).performClick();
        // The identity screen finishes only after the submit's network work comes back, so this
        // wait is what lets the user checks below see the stored result.
        waitFor(identity::isFinishing);

        // Identification and the credit limit that follows it must both be in the in-memory user
        // before the card is refreshed.
        UserInfo user = UApplication.currentUser;
        assertTrue(user.isIdentified());
        assertEquals("李四", user.name_user);
        assertEquals(idNo, user.id_no);
        assertEquals("3000.00", user.loan_limit_avail);
        // Pausing and resuming the home screen makes the card re-read the user; the idle lets the
        // posted binding updates run before the text is read.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥3000.00", card.tvLoanLimit.getText().toString());
        assertEquals(View.GONE, card.tvLogin.getVisibility());

        // My materials: the identity item shows the stored name and number, read-only.
        RouteDispatcher.dispatch(home.get(), "infomation");
        // Row 0 of the materials list is the identity item, so clicking it reopens
        // IdentityAuthActivity in its show-only form.
        MaterialShowActivity materials = started(MaterialShowActivity.class);
        RecyclerView items = (RecyclerView) materials.findViewById(R.id.recycler_view);
        waitFor(() -> items.getAdapter() != null);
        row(items, 0).performClick();
        IdentityAuthActivity shown = started(IdentityAuthActivity.class);
        // The shown name has its first character replaced by an asterisk.
        assertEquals("*四", ((EditText) shown.findViewById(R.id.et_name)).getText().toString());
        // Only the first 3 and the last 4 characters of the 18-character number stay visible:
        // characters 3 to 13 become four asterisks.
        assertEquals(idNo.substring(0, 3) + "****" + idNo.substring(14),
                ((EditText) shown.findViewById(R.id.et_id_no)).getText().toString());
        // In show mode both fields are disabled and the submit button is gone, so stored data
        // cannot be edited from here.
        assertFalse(shown.findViewById(R.id.et_name).isEnabled());
        assertFalse(shown.findViewById(R.id.et_id_no).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_submit).getVisibility());
        // The home activity is torn down so it does not stay alive into the next test.
        home.pause().stop().destroy();
    }

    @Test
    public void creditLimitIsLoadedWhenTheLoginThatWasPendingFindsAnIdentifiedUser() throws Exception {
        String phone = newPhone();
        // The user is logged in on a LoginActivity built directly; no home screen exists yet, so
        // nothing reacts to the login.
        UserInfo identified = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
        // Identification is done straight through UlifeApi, not the screen, so the app never runs
        // its own follow-up credit lookup here.
        IdentityAuthRequest request = new IdentityAuthRequest(RuntimeEnvironment.getApplication());
        request.user_no = identified.user_no;
        request.token = identified.token;
        request.name_user = "王五";
        request.id_no = newIdNo();
        assertTrue(UlifeApi.identityAuth(request, BaseResponse.class).observable.toBlocking().first().isSuccess());
        loggedOutApp();

        ActivityController<HomepageActivity> home = Robolectric.buildActivity(HomepageActivity.class).setup();
        HomeFragmentBinding card = homeCard(home.get());
        card.tvLogin.performClick();
        logIn(started(LoginActivity.class), phone);

        // The limit is filled in by work that the login triggers in the background, so the test
        // polls for it rather than reading it once.
        waitFor(() -> "3000.00".equals(UApplication.currentUser.loan_limit_avail));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥3000.00", card.tvLoanLimit.getText().toString());
        assertEquals(View.GONE, card.tvLogin.getVisibility());
        home.pause().stop().destroy();
    }

    /**
     * Submit stays disabled until both fields have text; the number's format is checked only when
     * it is clicked.
     */
    @Test
    public void identityScreenRefusesAnEmptyNameAndAMalformedNumber() throws Exception {
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), newPhone());
        IdentityAuthActivity identity = Robolectric.buildActivity(IdentityAuthActivity.class,
                IdentityAuthActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        EditText name = (EditText) identity.findViewById(R.id.et_name);
        EditText idNo = (EditText) identity.findViewById(R.id.et_id_no);
        View submit = identity.findViewById(R.id.btn_submit);
        idNo.setText(newIdNo());
        // A valid number alone is not enough: the name is still empty.
        assertFalse(submit.isEnabled());
        name.setText("赵六");
        assertTrue(submit.isEnabled());
        // Each bad number departs from the newIdNo() shape in one way: 13 where the month goes, a
        // leading 0, only 16 characters, or a trailing Y.
        for (String bad : new String[]{"11010119901301123X", "01010119900101123X", "1101011990010112", "1101011990010112Y"}) {
            idNo.setText(bad);
            submit.performClick();
            // The bad number is passed as the assertion message, so a failure shows which input
            // slipped through.
            assertEquals(bad, identity.getString(R.string.super_invalid_id_no_input), ShadowToast.getTextOfLatestToast());
            assertFalse(identity.isFinishing());
        }
        // None of the refused submits reached the server, so the user is still unidentified.
        assertFalse(UApplication.currentUser.isIdentified());
    }

    // ---- helpers (also used by MaterialJobsTest)

    /** Logs phone in on the app's own login screen with the code the stand-in sent; gives the stored user. */
    static UserInfo logIn(LoginActivity login, String phone) throws Exception {
        // The SMS permissions are granted before any click, so the login screen's code handling
        // runs with them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // The code already on record for this phone, if any, is noted first. Waiting for a
        // different one stops a code from an earlier login of the same phone from being typed.
        String used = sentCode(phone);
        login.findViewById(R.id.btn_get_verify_code).performClick();
        waitFor(() -> sentCode(phone) != null && !sentCode(phone).equals(used));
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(sentCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertTrue(UApplication.currentUser.has_login);
        assertEquals(phone, UApplication.currentUser.user_login);
        return UApplication.currentUser;
    }

    /** The last code the stand-in sent to phone, or null. */
    private static String sentCode(String phone) throws Exception {
        try {
            return StandIn.smsCode(phone);
        } catch (java.io.FileNotFoundException none) {
            return null;
        }
    }

    /** Logs a new user in on the login screen and has them identified on the identity screen. */
    static UserInfo logInIdentified() throws Exception {
        // Used by MaterialJobsTest's set-up; a new phone and a new number each time give a fresh
        // identified user.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), newPhone());
        IdentityAuthActivity identity = Robolectric.buildActivity(IdentityAuthActivity.class,
                IdentityAuthActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) identity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) identity.findViewById(R.id.et_id_no)).setText(newIdNo());
        identity.findViewById(R.id.btn_submit).performClick();
        waitFor(identity::isFinishing);
        return UApplication.currentUser;
    }

    /** A start with no stored user (the user of an earlier test stays in UApplication's static fields). */
    static void loggedOutApp() {
        // The activity is built but never set up; it is only needed as a Context to clear the
        // stored login.
        AppHelper.clearLoginUser(Robolectric.buildActivity(Activity.class).get());
    }

    /** The next started screen of that class (waited for), built and shown; other screens are skipped. */
    static <T extends Activity> T started(Class<T> type) throws Exception {
        // A one-element array holds the match because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each call takes intents off the queue. Any that do not name the wanted class are
            // thrown away, so a later started() cannot see them.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // The activity is built from the real intent, so its extras reach onCreate just as they
        // would on a device.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The laid-out row of a list. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView that has never been measured and laid out has no view holders. The fixed
        // 1080 by 4000 size lays out the rows, so findViewHolderForAdapterPosition can find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A position that was not laid out gives null here, and reading itemView then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Finds the borrow tab among home's fragments and returns its data-binding object, so tests
     * can read the card's views.
     */
    static HomeFragmentBinding homeCard(FragmentActivity home) throws Exception {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                // The binding is a private field of HomeFragment, so it is read by reflection;
                // renaming that field breaks every test that uses this.
                Field binding = HomeFragment.class.getDeclaredField("binding");
                binding.setAccessible(true);
                return (HomeFragmentBinding) binding.get(f);
            }
        }
        // Reached when home has no HomeFragment, for example if called before the activity is set
        // up.
        throw new AssertionError("no borrow tab");
    }

    /**
     * Polls condition until it is true. It runs queued main-thread work between tries, so results
     * posted from network threads get handled.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever the satisfied condition's work still left posted, such as UI
        // updates after an activity finishes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A number of the shape the identity screen accepts, new to the stand-in. */
    static String newIdNo() {
        // The 10 fixed characters are followed by a month of 1 to 12, a day of 1 to 28 and four
        // digits 0000 to 9999. For example, month 3, day 7 and 42 give 110101199003070042, 18
        // characters in all.
        return String.format("1101011990%02d%02d%04d", 1 + RANDOM.nextInt(12), 1 + RANDOM.nextInt(28), RANDOM.nextInt(10000));
    }

    @Test
    public void identityIsStoredWhenTheCreditLookupThatFollowsItFails() throws Exception {
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), newPhone());
        IdentityAuthActivity identity = Robolectric.buildActivity(IdentityAuthActivity.class,
                IdentityAuthActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) identity.findViewById(R.id.et_name)).setText("钱七");
        ((EditText) identity.findViewById(R.id.et_id_no)).setText(newIdNo());
        // The property is a JVM-wide system property, set only around the submit.
        System.setProperty("lending.down", "V2/loanCredit");
        try {
            identity.findViewById(R.id.btn_submit).performClick();
            waitFor(identity::isFinishing);
        } finally {
            // It is cleared in finally even if the wait times out, so later tests in the same JVM
            // do not run with it set.
            System.clearProperty("lending.down");
        }
        assertTrue(UApplication.currentUser.isIdentified());
        assertEquals("钱七", UApplication.currentUser.name_user);
    }
}
