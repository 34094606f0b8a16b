/*
 * Starts StandIn once, then checks the app's start-up behaviour: the splash and its permission
 * flow, start-up sync, the upgrade download and install, and banner routing. Static helpers shared
 * with other tests launch the app from its launcher entry, log a phone in through the app's own
 * requests, and poll conditions while running the main looper. Tests reset app-wide state by hand,
 * such as saved user info, static fields, caches and prefs, because they share one application
 * object.
 */
package com.garvetor.ULife.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.LoadingActivity;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.bank.HomeFragment;
import com.garvetor.ULife.binding.HomeFragmentBinding;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.dialog.UpgradeDialog;
import com.garvetor.ULife.download.DownloadNotificationListener;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.StandIn;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.model.request.LoginRequest;
import com.garvetor.ULife.net.model.request.VerifyCodeRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.LoginResponse;
import com.garvetor.ULife.prefs.ConfigPrefs;
import com.garvetor.ULife.prefs.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the splash and home (J01), start-up sync (J02), upgrade (J03) and banner (J11), against the lending stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartJobsTest {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Test
    public void launchShowsTheSplashForASecondThenHomeWithThreeTabsAndSyncs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserInfo user = login(Robolectric.buildActivity(Activity.class).get(), "13700137001");
        UserPrefs.getInstance(app).saveUserInfo(user);
        // a new process: nothing in memory yet
        UApplication.userInfo = null;
        UApplication.appData = null;
        DataCache.getInstance(app).clear();
        ConfigPrefs.getInstance(app).setGrabType(null);

        // The splash is expected to hold for at least a second, measured across the whole launch
        // helper.
        long start = System.currentTimeMillis();
        HomepageActivity home = launch();
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertTrue(((UApplication) home.getApplication()).getUserInfo().has_login);
        assertEquals(user.user_no, UApplication.currentUser.user_no);

        assertEquals("借款 还款 我的", text(home.findViewById(R.id.tv_borrow)) + " "
                + text(home.findViewById(R.id.tv_repay)) + " " + text(home.findViewById(R.id.tv_mine)));
        Fragment borrowTab = home.getSupportFragmentManager().findFragmentByTag("0");
        assertTrue(borrowTab instanceof HomeFragment && borrowTab.isVisible());
        assertTrue(home.findViewById(R.id.tv_borrow).isSelected());
        // start-up sync: the stand-in's config and, for the logged-in user, the bank list
        waitFor(() -> "1".equals(ConfigPrefs.getInstance(app).getGrabType())
                && DataCache.getInstance(app).getBankList() != null);
        assertTrue(ConfigPrefs.getInstance(app).isDisplayRedPacketPage());
        // the repay tab opens for the logged-in user
        home.findViewById(R.id.tv_repay).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("1").isVisible());
    }

    @Test
    public void deniedPermissionClosesTheSplash() {
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idle();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // The result marks the first permission, phone state, as denied, which brings up a dialog
        // explaining it.
        splash.onRequestPermissionsResult(427, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(android.R.id.message)).contains("手机状态权限"));
        // Tapping the positive button closes the splash.
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
        assertTrue(splash.isFinishing());
        // only the permission request went out: no loading, no home
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void upgradeIsOfferedDownloadedAndInstalledOnlyWithTheAppsSignature() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Gives the installed app the signature that the first archive matches and the second does
        // not.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ((UApplication) app).setUserInfo(null);
        // The version offered by the upgrade dialog follows this property. It is cleared in
        // finally so other tests see no upgrade.
        System.setProperty("lending.version", "0.3.0");
        try {
            HomepageActivity home = upgrade("0a0b0c");
            // downloaded with progress in a notification, then handed to the installer
            Intent install = waitForStart(home);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(new File(home.getExternalCacheDir(), "update.apk").getPath(), install.getData().getPath());
            assertTrue(new File(install.getData().getPath()).length() > 1024);
            // The progress notification is removed once the download ends.
            assertEquals(0, shadowOf(notifications).size());

            // an archive signed by someone else is downloaded but not installed
            File apk = new File(install.getData().getPath());
            assertTrue(apk.delete());
            final HomepageActivity other = upgrade("0d0e0f");
            waitFor(() -> shadowOf(notifications).size() == 0);
            assertTrue(apk.length() > 1024);
            // Whether the signature is checked is seen only here: the file is written, yet no
            // installer intent is started.
            assertNull(shadowOf(other).getNextStartedActivity());
        } finally {
            System.clearProperty("lending.version");
        }
    }

    @Test
    public void bannersComeFromTheStandInAndAClickIsRouted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the saved banners makes the first home screen fetch them; only a later start
        // shows what was saved. With no user, a banner needing login sends the user to log in.
        UserPrefs.getInstance(app).setBannerString(null);
        ((UApplication) app).setUserInfo(null);
        Robolectric.buildActivity(HomepageActivity.class).setup();
        waitFor(() -> UserPrefs.getInstance(app).getBannerString() != null);

        // the next start shows them
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        idle();
        HomeFragmentBinding binding = DataBindingUtil.getBinding(
                home.getSupportFragmentManager().findFragmentByTag("0").getView());
        ViewPager pager = binding.bannerPager;
        assertTrue(binding.layoutBanner.isShown());
        assertEquals(3, pager.getAdapter().getCount());
        // Banner images are tagged with their address under the base that StandIn.start() returns.
        ImageView first = (ImageView) pager.findViewWithTag(StandIn.start() + "banner/0.png");
        waitFor(() -> first.getDrawable() != null);

        // "redpacket" asks for a login first
        first.performClick();
        // Taken as a start for result, since login reports back to the home screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // a web target opens in the web page with the banner's topic
        pager.setCurrentItem(2, false);
        idle();
        pager.findViewWithTag(StandIn.start() + "banner/2.png").performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(StandIn.start().replace("/appserver/", "/example_appserver/html5/operAuth.html"), page.getStringExtra("url"));
    }

    // ---- helpers, shared with LoginJobsTest and StartApp

    /** Starts the app from its launcher entry with the permissions granted; returns the home screen it opens. */
    public static HomepageActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        Intent next = waitForStart(splash);
        assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
        waitFor(splash::isFinishing);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class, next).setup().get();
        idle();
        return home;
    }

    /** Opens home, waits for the offered upgrade and accepts it; the archive it gets is signed with signature. */
    private static HomepageActivity upgrade(String signature) throws Exception {
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本 0.3.0，您的版本 0.2.0", text(dialog.findViewById(R.id.tv_content)));
        PackageInfo archive = new PackageInfo();
        archive.packageName = home.getPackageName();
        archive.signatures = new Signature[]{new Signature(signature)};
        shadowOf(home.getPackageManager()).setPackageArchiveInfo(
                new File(home.getExternalCacheDir(), "update.apk").getAbsolutePath(), archive);
        dialog.findViewById(R.id.btn_update).performClick();
        assertFalse(dialog.isShowing());
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        return home;
    }

    /** Logs a new phone in at the stand-in through the app's requests; returns the user (not saved). */
    public static UserInfo login(Activity activity, String phone) throws Exception {
        VerifyCodeRequest sms = new VerifyCodeRequest(activity);
        sms.user_login = phone;
        sms.sms_type = "0";
        BaseResponse sent = UlifeApi.request(sms, BaseResponse.class).observable.toBlocking().first();
        assertTrue(sent.ret_msg, sent.isSuccess());
        LoginRequest login = new LoginRequest(activity);
        login.user_login = phone;
        login.verify_code = StandIn.smsCode(phone);
        LoginResponse response = UlifeApi.request(login, LoginResponse.class).observable.toBlocking().first();
        assertTrue(response.ret_msg, response.isSuccess());
        UserInfo user = new UserInfo(response);
        user.has_login = true;
        return user;
    }

    /**
     * The array carries the intent out of the lambda; getNextStartedActivity consumes it, so it
     * must be kept from the call that found it.
     */
    public static Intent waitForStart(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Checks the condition first, so one that already holds returns at once without idling.
     * Otherwise it sleeps 20 ms and runs the main looper between checks, and fails with "timed
     * out" after 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void upgradeProgressOfAnUnknownSizeShowsAnIndeterminateBar() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadNotificationListener listener = new DownloadNotificationListener(home);
        listener.onDownloadStart();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // the server sent no content length
        listener.onProgress(2048, -1);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertTrue(shadowOf(shown).isIndeterminate());
        listener.onFinish(null);
        assertEquals(0, shadowOf(notifications).size());
    }
}
