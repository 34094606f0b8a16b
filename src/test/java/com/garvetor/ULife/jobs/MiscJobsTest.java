/*
 * Drives the app's red packet, message, feedback, help, about, settings and Home card screens
 * under Robolectric, each reached from a logged-in home page the way a user would. Every test
 * starts with homeOf, which logs a fresh phone number in at StandIn through the app's own requests
 * and then builds HomepageActivity. Screens are reached by routing a banner or clicking a Mine
 * menu entry, then opened from the Intent the previous activity started. Server replies arrive on
 * io threads, so the tests poll with waitFor, which keeps idling the main looper until a condition
 * holds or ten seconds pass. Server-side state such as the auto-repay flag is read back with
 * direct blocking requests rather than from the UI.
 */
package com.garvetor.ULife.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.AboutActivity;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.MessageActivity;
import com.garvetor.ULife.activity.RedPacketActivity;
import com.garvetor.ULife.activity.SettingActivity;
import com.garvetor.ULife.activity.SuggestionActivity;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.bank.HomeFragment;
import com.garvetor.ULife.binding.HomeFragmentBinding;
import com.garvetor.ULife.bank.MineFragment;
import com.garvetor.ULife.model.BannerInfo;
import com.garvetor.ULife.model.RedPacket;
import com.garvetor.ULife.model.RouteAction;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.StandIn;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.model.request.ApplyBorrowRequest;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.net.model.request.BaseRequest;
import com.garvetor.ULife.net.model.request.IdentityAuthRequest;
import com.garvetor.ULife.net.model.request.LoanCreditRequest;
import com.garvetor.ULife.net.model.request.SettingQueryRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.request.ZhimaQueryRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.SettingQueryResponse;
import com.garvetor.ULife.util2.AppHelper;
import com.garvetor.ULife.util2.NewsDbHelper;
import com.zcw.togglebutton.ToggleButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.garvetor.ULife.jobs.StartJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Red packets, messages, feedback, help, about, settings and the Home card switch, from where a
 * user starts each, against the lending stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    /**
     * Runs once before any test in the class, so every test finds StandIn already serving.
     */
    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Test
    public void redPacketsFromABannerRouteWithRulesAndPromotion() {
        // Each test uses its own phone number, so server-side state such as settings or loans
        // never carries over from another test.
        HomepageActivity home = homeOf("13650160001");
        home.handleRoute(banner("redpacket", "login"));
        final RedPacketActivity screen = open(home, RedPacketActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // The red packet list fills from a network reply, so the count is polled rather than
        // checked right after opening.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 5;
            }
        });
        // the stand-in's config shows the promotion (display_redPacketPage "1", loaded by the home page)
        View action = screen.findViewById(R.id.btn_action);
        assertEquals(View.VISIBLE, action.getVisibility());

        // The right-hand title view opens the rules page; nextUrl consumes that started Intent, so
        // the following click's Intent is the next one in the queue.
        screen.findViewById(R.id.tv_right).performClick();
        assertEquals("https://merchant.example/h5app/page/app/rules.jsp", nextUrl(screen));
        action.performClick();
        assertEquals("https://merchant.example//h5app/page/app/redpacket_activity.jsp", nextUrl(screen));
    }

    @Test
    public void messagesShowPushRecordsAndLocalNews() {
        HomepageActivity home = homeOf("13650160002");
        // A news row whose data column holds the JSON is written before the message screen opens,
        // so the local tab has exactly one item to show.
        ContentValues news = new ContentValues();
        news.put("data", "{\"news_title\":\"活动\",\"news_msg\":\"新活动\",\"news_url\":\"https://merchant.example/act.html\"}");
        new NewsDbHelper(home).getWritableDatabase().insert("news", null, news);

        home.handleRoute(banner("message", null));
        MessageActivity screen = open(home, MessageActivity.class);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        // Two pages: index 0 holds the push records from the server, index 1 the local news rows.
        assertEquals(2, pager.getAdapter().getCount());
        final RecyclerView push = listOf(pager, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return push.getAdapter().getItemCount() > 0;
            }
        });
        assertTrue(textOf(push.getLayoutManager().findViewByPosition(0)).contains("欢迎注册"));

        // Switching pages and idling lets the pager create the second page's fragment before
        // listOf asks for it.
        pager.setCurrentItem(1);
        idle();
        RecyclerView local = listOf(pager, 1);
        assertEquals(1, local.getAdapter().getItemCount());
        local.getLayoutManager().findViewByPosition(0).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://merchant.example/act.html", web.getStringExtra("url"));
        // The opened web page takes the message screen's title, not the news title.
        assertEquals(screen.getString(R.string.title_message), web.getStringExtra("title"));
    }

    @Test
    public void feedbackFromMineCountsSendsAndCloses() {
        HomepageActivity home = homeOf("13650160003");
        SuggestionActivity screen = open(mineClick(home, R.string.title_suggestion), SuggestionActivity.class);
        TextView counter = (TextView) screen.findViewById(R.id.tv_count);
        EditText field = (EditText) screen.findViewById(R.id.et_suggestion);
        Button submit = (Button) screen.findViewById(R.id.btn_submit);
        // The counter starts at (0/200) with submit disabled; calling the handler directly still
        // checks the empty text and shows a toast.
        assertEquals("(0/200)", counter.getText().toString());
        assertFalse(submit.isEnabled());
        screen.onClickSubmit(submit);
        assertEquals(screen.getString(R.string.hint_empty_enter), ShadowToast.getTextOfLatestToast());

        // Builds 250 copies of one character; the expected (200/200) shows the field keeps at most
        // 200 characters.
        field.setText(new String(new char[250]).replace('\0', '好'));
        assertEquals("(200/200)", counter.getText().toString());
        field.setText("还款提醒再早一天");
        // The text has 8 characters, so the counter reads (8/200) and submit becomes enabled.
        assertEquals("(8/200)", counter.getText().toString());
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The screen finishes only after the server accepts the suggestion, so the success toast
        // is checked after waiting for that.
        waitFor(finishing(screen));
        assertEquals(screen.getString(R.string.hint_suggestion_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpFromMineOpensTheBundledFaq() {
        HomepageActivity home = homeOf("13650160004");
        Intent intent = mineClick(home, R.string.menu_help);
        assertEquals("file:///android_asset/faq/html/faq.html", intent.getStringExtra("url"));
        // The help entry's Intent is checked first, then the WebActivity is built from it to
        // confirm the title and the loaded asset URL.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(home.getString(R.string.menu_help), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("file:///android_asset/faq/html/faq.html", shadowOf(webViewOf(web)).getLastLoadedUrl());
    }

    @Test
    public void aboutFromMineShowsNameAndVersion() {
        HomepageActivity home = homeOf("13650160005");
        AboutActivity about = open(mineClick(home, R.string.about), AboutActivity.class);
        assertEquals("U生活 V0.2.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void settingsFromMineSwitchAutoRepay() {
        HomepageActivity home = homeOf("13650160006");
        SettingActivity screen = open(mineClick(home, R.string.my_setting), SettingActivity.class);
        ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.toggle);
        // Waits until any dialog shown while the settings load is gone, so the later dialog lookup
        // can only match the confirmation.
        waitForDialogGone();
        assertEquals("1", autoRepay(screen));
        // off, with no cash loan to repay: "close auto-repay?" first, then "0" is saved
        toggle.performClick();
        waitForDialog(R.string.hint_close_auto_repay).findViewById(R.id.btn_confirm).performClick();
        // The saved value is polled at the server, since the change is sent asynchronously after
        // the confirm click.
        waitForAutoRepay(screen, "0");
        // on is saved at once
        toggle.performClick();
        waitForAutoRepay(screen, "1");
    }

    @Test
    public void autoRepayCannotBeTurnedOffWhileACashLoanIsOpen() {
        HomepageActivity home = homeOf("13650160008");
        // Opens a cash loan first, so turning auto-repay off must be refused.
        applyForALoan(home, "330106199203037716");
        // Built straight from SettingActivity.newIntent instead of through the Mine tab.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, SettingActivity.newIntent(home)).setup().get();
        ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.toggle);
        waitForDialogGone();
        toggle.performClick();
        waitForDialog(R.string.hint_cannot_set_auto_repay).findViewById(R.id.btn_confirm).performClick();
        // the switch is back on: the next click tries to turn it off again
        toggle.performClick();
        // Seeing the same refusal again proves the toggle went back to on; the server value stays
        // "1".
        waitForDialog(R.string.hint_cannot_set_auto_repay);
        assertEquals("1", autoRepay(screen));
    }

    @Test
    public void homeCardSwitchesBetweenCashAndInstalmentCredit() {
        HomepageActivity home = homeOf("13650160007");
        // Fragment tag "0" is the Home tab here; mineClick uses tag "2" for Mine.
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("0");
        HomeFragmentBinding card = DataBindingUtil.getBinding(fragment.getView());
        assertEquals(home.getString(R.string.credit_cash), card.tvCredit.getText().toString());
        assertEquals(home.getString(R.string.label_card_consume), card.tvBackCardLabel.getText().toString());

        // the stand-in gives every user a consumer credit line, so the card may switch
        ((View) card.tvDetail.getParent()).performClick();
        idle();
        assertEquals(home.getString(R.string.credit_consume), card.tvCredit.getText().toString());
        assertEquals(home.getString(R.string.label_card_cash), card.tvBackCardLabel.getText().toString());
        ((View) card.tvDetail.getParent()).performClick();
        idle();
        assertEquals(home.getString(R.string.credit_cash), card.tvCredit.getText().toString());

        // without a consumer credit line it stays on cash
        ((UApplication) home.getApplication()).getUserInfo().consume_limit_avail = null;
        ((View) card.tvDetail.getParent()).performClick();
        idle();
        assertEquals(home.getString(R.string.credit_cash), card.tvCredit.getText().toString());
    }

    // ---- helpers

    /** Logs in a user at the stand-in through the app's requests and AppHelper, then opens the home page. */
    static HomepageActivity homeOf(String phone) {
        // Logging in comes first, so the home page is built with a user already saved.
        logIn(phone);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // Lets work posted while the home page starts run before the caller looks at it.
        idle();
        return home;
    }

    static UserInfo logIn(String phone) {
        // A bare Activity is built only to get a Context and the UApplication; checked exceptions
        // from logging in become AssertionError so callers need no throws clause.
        Activity start = Robolectric.buildActivity(Activity.class).create().get();
        try {
            AppHelper.saveLoginUser(start, StartJobsTest.login(start, phone));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ((UApplication) start.getApplication()).getUserInfo();
    }

    /** Shows the Mine tab and clicks the menu entry with this label; returns the screen it started. */
    static Intent mineClick(HomepageActivity home, int label) {
        // Clicking the Mine tab and idling makes the MineFragment exist before it is looked up by
        // tag.
        home.findViewById(R.id.layout_mine).performClick();
        idle();
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag("2");
        ViewGroup root = (ViewGroup) mine.getView();
        String text = home.getString(label);
        // Only direct children of the fragment's root that are ViewGroups are checked, and textOf
        // joins all their text, so an entry matches only when its combined text equals the label
        // exactly.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup && text.equals(textOf(child))) {
                child.performClick();
                // Returns the Intent the click started; callers either open it or check its
                // extras.
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    static RouteAction banner(String url, String preAction) {
        BannerInfo banner = new BannerInfo();
        banner.url = url;
        banner.pre_action = preAction;
        // pre_action is the step a route needs first, such as "login" in the red packet tests, or
        // null for none.
        return RouteAction.create(banner);
    }

    /** Applies for a cash loan at the stand-in with the app's requests: identity, limit, materials, debit card, loan. */
    static void applyForALoan(Activity activity, String idNo) {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        // Each step must succeed at StandIn before the next; ok fails the test with the server's
        // ret_msg otherwise.
        IdentityAuthRequest identity = new IdentityAuthRequest(activity);
        identity.name_user = "李四";
        identity.id_no = idNo;
        ok(user, identity);
        ok(user, new LoanCreditRequest(activity));
        String[][] sections = {{"relationship1", "1", "contact_name1", "王五", "contact_mobile1", "13700137001",
                "relationship2", "2", "contact_name2", "赵六", "contact_mobile2", "13700137002"},
                {"education", "1", "status", "1", "school_name", "示例大学"}, {"province_code", "330000", "profession_type", "1"},
                {"status_marry", "1", "residence_addr", "示例路1号"}};
        // The four sections are sent with info_type "1" to "4"; each row alternates field name and
        // value, so k walks in steps of two, setting relationship1 to "1", contact_name1 next, and
        // so on.
        for (int i = 0; i < 4; i++) {
            UserInfoUpdateRequest section = new UserInfoUpdateRequest(activity);
            section.info_type = String.valueOf(i + 1);
            for (int k = 0; k < sections[i].length; k += 2) set(section, sections[i][k], sections[i][k + 1]);
            ok(user, section);
        }
        ok(user, new ZhimaQueryRequest(activity));
        BankCardAddRequest card = new BankCardAddRequest(activity);
        card.name_user = "李四";
        card.id_no = idNo;
        card.card_no = "6222020200000000008";
        card.bind_mob = user.user_login;
        card.req_action = "apply";
        // The card is added in two calls on the same request: "apply" sends an SMS code, then
        // "verify" sends back the code read from StandIn.
        ok(user, card);
        card.req_action = "verify";
        try {
            card.verify_code = StandIn.smsCode(user.user_login);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ok(user, card);
        ApplyBorrowRequest loan = new ApplyBorrowRequest(activity);
        loan.pro_code = "200001";
        loan.amt_apply = "500";
        loan.withdraw_day = "7";
        loan.amt_fee = "1.75";
        loan.amt_fix_serfee = "18.50";
        // The loan is paid to the card just bound; the amounts travel as strings.
        loan.card_no = card.card_no;
        ok(user, loan);
    }

    /**
     * Fills user_no and token by field name on any request, then blocks on the first reply; a
     * failed reply fails the test with its ret_msg.
     */
    static void ok(UserInfo user, BaseRequest request) {
        set(request, "user_no", user.user_no);
        set(request, "token", user.token);
        BaseResponse response = UlifeApi.request(request, BaseResponse.class).observable.toBlocking().first();
        assertTrue(response.ret_msg, response.isSuccess());
    }

    /**
     * getField finds only public fields, inherited ones included; a missing field or a wrong type
     * becomes an AssertionError.
     */
    static void set(Object request, String field, String value) {
        try {
            request.getClass().getField(field).set(request, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The auto-repay setting the stand-in holds for the logged-in user, read with the app's request. */
    static String autoRepay(Activity activity) {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        SettingQueryRequest request = new SettingQueryRequest(activity);
        request.user_no = user.user_no;
        request.token = user.token;
        return UlifeApi.request(request, SettingQueryResponse.class).observable.toBlocking().first().auto_repay;
    }

    static void waitForAutoRepay(final Activity activity, final String value) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(autoRepay(activity));
            }
        });
    }

    /**
     * Depth-first: returns the first TextView whose text equals the given text, checking a view
     * before its children, or null when none matches.
     */
    static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Consumes the next Intent the activity started and checks it targets the expected class
        // before building that activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(intent, type);
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // setup runs the activity through create, start and resume; idling afterwards lets work
        // posted during startup run.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static String nextUrl(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    static RecyclerView listOf(ViewPager pager, int tab) {
        // instantiateItem hands back the page's fragment; its root view is taken to be the list
        // itself.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return (RecyclerView) page.getView();
    }

    /**
     * A TextView gives its own text; a ViewGroup gives its descendants' text joined in child
     * order, and any other view gives an empty string.
     */
    static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    static android.webkit.WebView webViewOf(Activity web) {
        ViewGroup root = (ViewGroup) web.findViewById(R.id.layout_root);
        // The WebView is taken to be the last child of the root layout.
        return (android.webkit.WebView) root.getChildAt(root.getChildCount() - 1);
    }

    static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /**
     * A one-element array lets the anonymous Callable record the dialog, since it can only capture
     * final locals. The match compares the tv_content text with the string resource, so only a
     * showing dialog with exactly that message counts.
     */
    static Dialog waitForDialog(final int message) {
        final Dialog[] found = {null};
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) {
                    TextView content = (TextView) d.findViewById(R.id.tv_content);
                    if (content != null && content.getText().toString().equals(d.getContext().getString(message))) {
                        found[0] = d;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    static void waitForDialogGone() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Passes when no dialog has been shown yet or the latest one is no longer showing.
                return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Idles the main looper until the condition holds (network replies come from io threads). */
    static void waitFor(Callable<Boolean> condition) {
        // The deadline is ten seconds from now; the condition is checked before each 20 ms sleep
        // and looper idle, so a condition already true returns without idling.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                Thread.sleep(20);
                idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void redPacketsAskAgainForAPageThatFailedToLoad() throws Exception {
        HomepageActivity home = homeOf("13650160009");
        home.handleRoute(banner("redpacket", "login"));
        RedPacketActivity screen = open(home, RedPacketActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 5;
            }
        });
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        // a full first page; the second one fails to load, and the next scroll asks for it again
        screen.showRedPackets(java.util.Collections.nCopies(20, (RedPacket) adapter.getItem(0)));
        adapter.getLoadMoreListener().onLoadMore();
        // Stopping the refresh and showing a network error plays the part of the second page
        // failing to load.
        screen.stopRefreshing();
        screen.showError(R.string.hint_err_network_timeout);
        adapter.getLoadMoreListener().onLoadMore();
        // After the failed load the next scroll asks for page two again, so page stays 2 rather
        // than moving on to 3.
        assertEquals(2, BankCardJobsTest.field(screen, "page"));
    }

    @Test
    public void homeCardShowsWholeYuanAmounts() {
        HomepageActivity home = homeOf("13650160009");
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("0");
        // the server gives the limit and the amount to repay without a fraction
        UserInfo user = ((UApplication) home.getApplication()).getUserInfo();
        // The limit and the unpaid total are set on the shared UserInfo before the clicks that
        // make the card show them.
        user.loan_limit_avail = "3000";
        user.all_not_repay = "1200";
        home.findViewById(R.id.tv_repay).performClick();
        home.findViewById(R.id.tv_borrow).performClick();
        idle();
        HomeFragmentBinding card = DataBindingUtil.getBinding(fragment.getView());
        // The card shows the raw value behind a ￥ sign: "3000" becomes ￥3000, with no decimal
        // places added.
        assertEquals("￥3000", card.tvLoanLimit.getText().toString());
        assertEquals("￥1200", card.tvAllNotRepay.getText().toString());
    }
}
