package com.garvetor.ULife.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.IdentityAuthActivity;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.activity.SettingActivity;
import com.garvetor.ULife.binding.HomeFragmentBinding;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.StandIn;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.model.request.IdentityAuthRequest;
import com.garvetor.ULife.net.model.request.LoanCreditRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.LoanCreditResponse;
import com.garvetor.ULife.prefs.UserPrefs;
import com.garvetor.ULife.util2.AppHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static com.garvetor.ULife.jobs.MiscJobsTest.findByText;
import static com.garvetor.ULife.jobs.StartJobsTest.idle;
import static com.garvetor.ULife.jobs.StartJobsTest.login;
import static com.garvetor.ULife.jobs.StartJobsTest.text;
import static com.garvetor.ULife.jobs.StartJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: log in by SMS (J04), session refresh (J05), logout (J06) and token expiry (J07), against the lending stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginJobsTest {

    /**
     * A plain activity, set up fresh for each test, that serves as the Context for clearing and
     * saving the stored user and for direct API requests.
     */
    private Activity start;

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        // Granted before any screen is built, so LoginActivity's SMS reader runs with the
        // permissions in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS);
        start = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears both the in-memory user and the saved preferences, so no test inherits a login.
        AppHelper.clearLoginUser(start);
    }

    @Test
    public void loginFromTheBorrowTabWithTheCodeFromTheSms() throws Exception {
        String phone = "13700137101";
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        idle();
        HomeFragmentBinding tab = homeTab(home);
        assertTrue(tab.tvLogin.isShown());
        tab.tvLogin.performClick();
        // The login link starts LoginActivity through the home activity; the intent is taken from
        // that activity's started queue and the screen is built from it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        field(screen, R.id.et_phone).setText(phone);
        screen.findViewById(R.id.btn_get_verify_code).performClick();
        // Right after a valid request the button shows the countdown's first value instead of its
        // label.
        assertEquals("60s", text(screen.findViewById(R.id.btn_get_verify_code)));
        waitFor(() -> code(phone) != null);
        String code = code(phone);

        // a wrong code: the stand-in's message
        field(screen, R.id.et_verify_code).setText(code.substring(0, 5) + ((code.charAt(5) - '0' + 1) % 10));
        // The typed code keeps the first five characters and moves the sixth digit on by one,
        // modulo 10: 482917 becomes 482918, and a final 9 becomes 0. This assumes a six-character
        // code and is never the real one.
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // the SMS arrives: its code is filled in and sent
        receiveSms(screen, "【示例产品】您的验证码：" + code + "，10分钟内有效");
        // The broadcast puts the code into the field, and the screen then submits it by itself; no
        // click is made here.
        assertEquals(code, text(field(screen, R.id.et_verify_code)));
        waitFor(screen::isFinishing);
        UserInfo user = ((UApplication) home.getApplication()).getUserInfo();
        assertTrue(user.has_login);
        assertEquals(phone, user.user_login);
        // The token is also written to UserPrefs, so it survives the in-memory user being cleared.
        assertEquals(user.token, UserPrefs.getInstance(home).getUserInfo().token);
        // the borrow tab shows the user and goes on with its next step, the identity check
        tab.executePendingBindings();
        assertTrue(tab.getUserInfo().has_login);
        // After login the home screen starts IdentityAuthActivity, the identity check being the
        // borrow flow's next step.
        assertEquals(IdentityAuthActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formSmsReaderAndCountdownRules() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, LoginActivity.newIntent(start)).setup().get();
        View getCode = screen.findViewById(R.id.btn_get_verify_code);
        // an empty phone number: neither button
        assertFalse(getCode.isEnabled());
        // Both buttons stay disabled while the phone field is empty.
        assertFalse(screen.findViewById(R.id.btn_login).isEnabled());
        // a short one is refused at the click
        field(screen, R.id.et_phone).setText("1370013");
        // The short number is refused only when clicked: a toast is shown and the button stays
        // enabled, so no countdown starts.
        getCode.performClick();
        assertEquals(screen.getString(R.string.tip_invalid_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());

        field(screen, R.id.et_phone).setText("13700137102");
        getCode.performClick();
        // A valid number disables the button for the countdown.
        assertFalse(getCode.isEnabled());
        // The looper's clock is moved on without real waiting; at 59 seconds the countdown is
        // still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(getCode.isEnabled());
        // each tick is posted a second after the last one ran (a drawn frame here takes some ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At 61 seconds in all, the countdown is over and the button shows its label again.
        assertTrue(getCode.isEnabled());
        assertEquals(screen.getString(R.string.get_verify_code), text(getCode));

        // the reader takes six digits one character after "验证码", only from the app's own messages
        receiveSms(screen, "【别家】您的验证码：123456");
        // Neither this message nor the one before it fills the field: the first has another
        // bracketed signature, and this one's six characters after the colon include a letter.
        receiveSms(screen, "【示例公司】您的验证码：12a456");
        assertEquals("", text(field(screen, R.id.et_verify_code)));
        receiveSms(screen, "【示例公司】您的验证码：654321，请勿告诉他人");
        // Only the accepted message fills in the six digits.
        assertEquals("654321", text(field(screen, R.id.et_verify_code)));
        // and sent at once (the stand-in sent another code)
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void borrowTabRefreshesTheSessionAndTheLatestOrder() throws Exception {
        // The login happens through the helper, outside any home screen, and is then saved the way
        // the app stores a logged-in user.
        UserInfo user = login(start, "13700137103");
        AppHelper.saveLoginUser(start, user);
        // meanwhile the server gave the user a limit
        IdentityAuthRequest identity = new IdentityAuthRequest(start);
        identity.user_no = user.user_no;
        identity.token = user.token;
        identity.name_user = "李四";
        identity.id_no = "370102198001011375";
        // Identification and the credit request go straight to the server, so the app's own user
        // never learns the limit; the assertNull below confirms this.
        assertTrue(UlifeApi.request(identity, BaseResponse.class).observable.toBlocking().first().isSuccess());
        LoanCreditRequest credit = new LoanCreditRequest(start);
        credit.user_no = user.user_no;
        credit.token = user.token;
        assertTrue(UlifeApi.request(credit, LoanCreditResponse.class).observable.toBlocking().first().isSuccess());
        // The limit must come from the tab's refresh, not from these requests.
        assertNull(UApplication.currentUser.loan_limit_avail);

        // the tab reloads when its last load is over 20 s old (never loaded = time 0): a clock past 20 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // The home screen is built after the clock moved on, so its borrow tab's first check
        // already sees its last load as too old.
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        HomeFragmentBinding tab = homeTab(home);
        // The trader text exists only once the latest order has been loaded into the card, so its
        // presence marks the refresh as done.
        waitFor(() -> tab.layoutCard.findViewById(R.id.tv_trader) != null);
        tab.executePendingBindings();
        assertEquals("3000.00", UApplication.currentUser.loan_limit_avail);
        assertEquals("￥3000.00", text(tab.tvLoanLimit));
        // The refreshed limit is also saved to UserPrefs, not only kept in memory.
        assertEquals("3000.00", UserPrefs.getInstance(home).getUserInfo().loan_limit_avail);
        // the latest order: the seeded instalment order of ten days ago
        assertEquals("示例电器", text(tab.layoutCard.findViewById(R.id.tv_trader)));
        assertEquals("待还款", text(tab.tvState));
    }

    @Test
    public void logoutFromSettingsClearsTheUserAndTheTabs() throws Exception {
        // A stored logged-in user is needed so the settings screen has someone to log out.
        AppHelper.saveLoginUser(start, login(start, "13700137104"));
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        HomepageActivity home = controller.get();
        idle();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, SettingActivity.newIntent(home)).setup().get();
        // The logout entry is found by its text on the settings screen, not by an id.
        findByText(settings.findViewById(android.R.id.content), settings.getString(R.string.logout)).performClick();
        // Logging out asks for confirmation first; the latest dialog is that confirmation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.hint_confirm_logout), text(confirm.findViewById(R.id.tv_content)));
        // Confirming clears the user in memory and in UserPrefs and finishes the settings screen
        // at once.
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(((UApplication) home.getApplication()).getUserInfo().has_login);
        assertFalse(UserPrefs.getInstance(home).getUserInfo().has_login);

        // back on home: the borrow tab offers the login and the repay tab asks for it
        controller.pause().resume();
        // Resuming home makes the tabs re-read the now logged-out user.
        idle();
        HomeFragmentBinding tab = homeTab(home);
        tab.executePendingBindings();
        assertTrue(tab.tvLogin.isShown());
        // The repay tab does not open for a logged-out user; it sends them to login.
        home.findViewById(R.id.tv_repay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTokenClearsTheUserAndOpensHomeAndLogin() throws Exception {
        String phone = "13700137105";
        // The first login's token is the one saved.
        AppHelper.saveLoginUser(start, login(start, phone));
        // the same phone logs in elsewhere: the stored token expires
        login(start, phone);

        // home's start-up sync asks for the bank list with it
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // The token error comes back on a network thread, so the test polls until the app has
        // dropped the user.
        waitFor(() -> !((UApplication) home.getApplication()).getUserInfo().has_login);
        assertFalse(UserPrefs.getInstance(home).getUserInfo().has_login);
        // The app opens LoginActivity first, then HomepageActivity; the two reads take the intents
        // in that order.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(HomepageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(home.getString(R.string.hint_err_token), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    private static HomeFragmentBinding homeTab(HomepageActivity home) {
        // The borrow tab is the fragment tagged "0". Its root view carries the data binding, and
        // getBinding returns it without reflection. A missing tag would throw on getView().
        return DataBindingUtil.getBinding(home.getSupportFragmentManager().findFragmentByTag("0").getView());
    }

    private static TextView field(Activity screen, int id) {
        return (TextView) screen.findViewById(id);
    }

    private static String code(String phone) {
        try {
            // Any failure, including no code sent yet, becomes null so callers can poll.
            return StandIn.smsCode(phone);
        } catch (Exception e) {
            return null;
        }
    }

    /** Delivers an incoming SMS (a GSM deliver PDU, UCS-2 text) to the receivers registered now. */
    private static void receiveSms(Activity screen, String body) {
        // The PDU is put together byte by byte in the order of an SMS-DELIVER message, so the
        // app's receiver parses it as a real incoming text.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);                                            // no service centre
        pdu.write(0x04);                                         // SMS-DELIVER
        pdu.write(new byte[]{8, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00}, 0, 6); // sender 10690000
        pdu.write(0);                                            // protocol
        pdu.write(0x08);                                         // UCS-2
        pdu.write(new byte[]{0x62, 0x21, 0x51, 0x21, 0x43, 0x65, 0x23}, 0, 7); // time stamp
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The user-data length is a single byte, so the body must stay at most 255 bytes of
        // UTF-16BE, at most 127 characters, for this count to be right.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        // The broadcast uses the system's SMS-received action and carries the PDU array under
        // "pdus", where SMS receivers look for it.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", (Serializable) new Object[]{pdu.toByteArray()});
        // The broadcast goes out from the login screen; only receivers registered at this moment
        // get it.
        screen.sendBroadcast(sms);
        // Idling runs the receivers now, so the caller can check the field right after.
        idle();
    }
}
