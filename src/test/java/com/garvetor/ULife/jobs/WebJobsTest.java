/*
 * Drives WebActivity under Robolectric against the LendingServer that StandIn starts, covering
 * page loading, the JavaScript bridge, sharing, outside links and location prompts. Each test
 * opens the screen with open(), which builds the activity from WebActivity.newIntent and drains
 * the main looper. It then reaches the bridge through bridgeOf, which checks that the object
 * registered as "NativeBridge" is the activity itself. Most tests log in first through
 * MiscJobsTest.logIn so the bridge has a user to report. getNextStartedActivity pops one intent
 * per call, so every expected launch is consumed in order and a later null means nothing else was
 * started.
 */
package com.garvetor.ULife.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.MessageActivity;
import com.garvetor.ULife.activity.RedPacketActivity;
import com.garvetor.ULife.activity.SettingActivity;
import com.garvetor.ULife.activity.SuggestionActivity;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.StandIn;
import com.garvetor.ULife.net.crypto.CryptoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static com.garvetor.ULife.jobs.MiscJobsTest.findByText;
import static com.garvetor.ULife.jobs.MiscJobsTest.logIn;
import static com.garvetor.ULife.jobs.MiscJobsTest.webViewOf;
import static com.garvetor.ULife.jobs.StartJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web page (WebActivity) and the "NativeBridge" object its pages call.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * Every opened screen is given this URL, so the tests compare it with the last loaded URL and
     * build further links from it.
     */
    private static final String PAGE = "https://merchant.example/h5app/page/app/act.html";

    /**
     * The server must be configured before the app's API client is first built, so it is started
     * once, before any test in the class.
     */
    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Test
    public void pageLoadsWithItsTitleAndProgress() {
        WebActivity web = open("活动");
        WebView view = webViewOf(web);
        ShadowWebView shadow = shadowOf(view);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        assertEquals("活动", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        // The progress bar is taken as the web view's first child, so the test depends on
        // WebActivity adding it at index 0.
        ProgressBar progress = (ProgressBar) view.getChildAt(0);
        shadow.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // The bar showed with value 40 at partial progress and hides at 100, so its visibility
        // follows whether loading is complete.
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // Finishing the page makes the activity load a javascript: URL that calls setWebViewFlag,
        // which then becomes the last loaded URL.
        shadow.getWebViewClient().onPageFinished(view, PAGE);
        assertEquals("javascript:setWebViewFlag()", shadow.getLastLoadedUrl());
    }

    @Test
    public void bridgeGivesUserVersionAndCipherText() throws Exception {
        UserInfo user = logIn("13650160011");
        WebActivity bridge = bridgeOf(open(""));
        assertEquals("13650160011", bridge.getUserPhone());
        assertEquals(user.user_no, bridge.getUserNo());
        assertEquals("0.2.0", bridge.getAppVersion());
        // Round trip: the bridge's output is decoded and then decrypted with the two byte arrays
        // below, and it must give back the exact input string.
        byte[] plain = CryptoUtil.decrypt(CryptoUtil.decode(bridge.encryptString("user=13650160011")),
                "YOUR_SECRET_KEY".getBytes("UTF-8"), "12345678".getBytes("UTF-8"));
        assertEquals("user=13650160011", new String(plain, "UTF-8"));
    }

    @Test
    public void bridgeRoutesToNativeScreensGoesBackAndCloses() throws Exception {
        logIn("13650160012");
        WebActivity web = open("");
        WebActivity bridge = bridgeOf(web);
        // Each pair is a route name and the screen class that routeTo must start for it, checked
        // one launch at a time.
        Object[][] routes = {{"redpacket", RedPacketActivity.class}, {"message", MessageActivity.class},
                {"setting", SettingActivity.class}, {"suggestion", SuggestionActivity.class}};
        for (Object[] route : routes) {
            bridge.routeTo((String) route[0]);
            assertEquals(((Class<?>) route[1]).getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        }
        // A route name outside the table starts nothing, so the queue stays empty.
        bridge.routeTo("lottery");
        assertNull(shadowOf(web).getNextStartedActivity());

        // the page calls goBack on the bridge's thread: back inside its history first, then out of the screen
        shadowOf(webViewOf(web)).setCanGoBack(true);
        // With history available, one goBack moves the WebView back once and leaves the screen
        // open.
        fromPageThread(bridge);
        assertEquals(1, shadowOf(webViewOf(web)).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(webViewOf(web)).setCanGoBack(false);
        // With no history left, the same call finishes the activity instead.
        fromPageThread(bridge);
        assertTrue(web.isFinishing());

        // A fresh screen is opened because the previous one is already finishing.
        WebActivity other = open("");
        bridgeOf(other).closePage();
        assertTrue(other.isFinishing());
    }

    @Test
    public void pageSharesThroughTheShareDialog() {
        logIn("13650160013");
        WebActivity web = open("");
        bridgeOf(web).shareOnly("借款攻略", "三步借到钱", PAGE, "");
        // idle() runs the work queued on the main looper before the test looks up the latest
        // dialog.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the "WEIXIN" item starts a chooser whose EXTRA_INTENT is an ACTION_SEND intent.
        // Its text is the description, a newline, then the page URL.
        findByText(dialog.getWindow().getDecorView(), "WEIXIN").performClick();
        Intent chooser = shadowOf(web).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("三步借到钱\n" + PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
        // Picking a share target also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // shareAndCallback must open the same kind of share dialog.
        bridgeOf(web).shareAndCallback("借款攻略", "三步借到钱", PAGE, "");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void telMailAndGeoLinksGoToTheSystem() {
        logIn("13650160014");
        WebActivity web = open("");
        WebView view = webViewOf(web);
        // Each of these scheme links must be intercepted (true) and turned into an ACTION_VIEW
        // intent that carries exactly the same URI.
        for (String link : new String[]{"tel:4000000000", "mailto:help@merchant.example", "geo:30.27,120.15"}) {
            assertTrue(link, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
            Intent intent = shadowOf(web).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(link), intent.getData());
        }
        // other links stay in the page
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, PAGE + "?p=2"));
        // A false return from the client starts no activity.
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    private static WebActivity open(String title) {
        // The activity is built and set up from the app's own intent, then the looper is drained
        // so any posted setup work is done before the test inspects it.
        Intent intent = WebActivity.newIntent(RuntimeEnvironment.getApplication(), PAGE, title);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        idle();
        return web;
    }

    /** The object the page reaches as window.NativeBridge. */
    private static void fromPageThread(final WebActivity bridge) throws InterruptedException {
        // Calls bridge.goBack on a separate thread, the way a page's JavaScript call would arrive,
        // and joins it. Anything thrown there is kept in the array and asserted null, so an
        // exception on that thread fails the test instead of being lost. idle() then runs whatever
        // the call posted to the main looper, which is when back navigation or finishing becomes
        // visible.
        final Throwable[] thrown = new Throwable[1];
        Thread page = new Thread(new Runnable() {
            @Override public void run() {
                try {
                    bridge.goBack();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        });
        page.start();
        page.join();
        assertNull(thrown[0]);
        idle();
    }

    /**
     * Looks up the object the WebView exposes under "NativeBridge" and asserts it is the activity
     * itself, so bridge methods can be called directly on the WebActivity.
     */
    private static WebActivity bridgeOf(WebActivity web) {
        Object bridge = shadowOf(webViewOf(web)).getJavascriptInterface("NativeBridge");
        assertSame(web, bridge);
        return (WebActivity) bridge;
    }

    @Test
    public void pagesOfOtherSitesOpenInTheSystemBrowser() {
        logIn("13650160015");
        WebActivity web = open("");
        WebView view = webViewOf(web);
        String other = "https://other.example/landing.html";
        // A page on another host is intercepted and handed to the system as an intent with that
        // URI, rather than loaded in the WebView.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, other));
        assertEquals(Uri.parse(other), shadowOf(web).getNextStartedActivity().getData());
        // the configured server's pages stay in the page
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, StandIn.start() + "html5/bank.html"));

        // Opened directly at another site's URL, the activity loads nothing, passes the URL out as
        // an intent and finishes at once.
        WebActivity opened = Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(RuntimeEnvironment.getApplication(), other, "")).setup().get();
        assertNull(shadowOf(webViewOf(opened)).getLastLoadedUrl());
        assertEquals(Uri.parse(other), shadowOf(opened).getNextStartedActivity().getData());
        assertTrue(opened.isFinishing());
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheLocation() {
        WebActivity web = open("");
        WebChromeClient chrome = shadowOf(webViewOf(web)).getWebChromeClient();
        final boolean[] allowed = new boolean[1];
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override public void invoke(String origin, boolean allow, boolean retain) {
                allowed[0] = allow;
            }
        };
        // The callback keeps the last allow flag: the app's own origin is granted and another site
        // is refused.
        chrome.onGeolocationPermissionsShowPrompt("https://merchant.example/", callback);
        assertTrue(allowed[0]);
        chrome.onGeolocationPermissionsShowPrompt("https://other.example/", callback);
        assertFalse(allowed[0]);
    }
}
