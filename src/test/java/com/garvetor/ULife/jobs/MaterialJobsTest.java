/*
 * Covers the my-materials list and each material's screen: personal, job, school, contacts, Zhima
 * and operator authorisation. Set-up logs in a newly identified user through IdentityJobsTest,
 * starts home so its start-up sync turns the operator item on, and opens the materials list. That
 * list stays open while each test launches forms from its rows and checks the row subtitles
 * afterwards. Saved data is checked through DataCache. The phone book is a small ContentProvider,
 * and picker dialogs are driven by touch events on their WheelPicker wheels. Tear-down unregisters
 * the list from EventBus and destroys home.
 */
package com.garvetor.ULife.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.JobInfoActivity;
import com.garvetor.ULife.activity.MaterialShowActivity;
import com.garvetor.ULife.activity.OperatorGrabWebActivity;
import com.garvetor.ULife.activity.PersonalInfoActivity;
import com.garvetor.ULife.activity.RelationInfoActivity;
import com.garvetor.ULife.activity.SchoolInfoActivity;
import com.garvetor.ULife.binding.RelationInfoBinding;
import com.garvetor.ULife.binding.SchoolInfoBinding;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.StandIn;
import com.garvetor.ULife.route.RouteDispatcher;
import com.garvetor.ULife.third.sortlist.SortListActivity;
import com.garvetor.ULife.util.GrabChecks;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static com.garvetor.ULife.jobs.IdentityJobsTest.row;
import static com.garvetor.ULife.jobs.IdentityJobsTest.started;
import static com.garvetor.ULife.jobs.IdentityJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: my materials (J18) and each of them: personal, job, school, contacts, Zhima, operator (J19-J24). */
@RunWith(RobolectricTestRunner.class)
public class MaterialJobsTest {
    /**
     * The identified user from set-up; the contacts test uses its login phone as the contact that
     * must be refused.
     */
    private UserInfo user;
    private ActivityController<HomepageActivity> home;
    private MaterialShowActivity materials;
    /**
     * The list of the most recently opened materials screen; row() and subtitle() always read
     * whichever list openMaterials() set last.
     */
    private RecyclerView items;

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Before
    public void openMyMaterials() throws Exception {
        // This runs before logInIdentified(), so that helper's login starts from no stored user.
        IdentityJobsTest.loggedOutApp();
        user = IdentityJobsTest.logInIdentified();
        // Home's start-up sync brings the config that turns the operator item on.
        home = Robolectric.buildActivity(HomepageActivity.class).setup();
        // The operator item depends on config from home's start-up sync, so the list is not opened
        // until that config has arrived.
        waitFor(() -> GrabChecks.isGrabEnabled(home.get()));
        materials = openMaterials();
    }

    @After
    public void leave() {
        // The default EventBus lives for the whole process, so a registered screen left on it
        // would stay reachable into later tests.
        if (materials != null && EventBus.getDefault().isRegistered(materials)) EventBus.getDefault().unregister(materials);
        // home is null if set-up failed before building it.
        if (home != null) home.pause().stop().destroy();
    }

    private MaterialShowActivity openMaterials() throws Exception {
        // The route name is used exactly as the app's router spells it.
        RouteDispatcher.dispatch(home.get(), "infomation");
        MaterialShowActivity shown = started(MaterialShowActivity.class);
        // This reassigns the shared items field as a side effect, so after a second call the row
        // helpers read the new list.
        items = (RecyclerView) shown.findViewById(R.id.recycler_view);
        // The adapter is set only when the materials data has loaded.
        waitFor(() -> items.getAdapter() != null);
        return shown;
    }

    @Test
    public void myMaterialsListTheItemsWithTheirStateAndOpenTheirScreens() throws Exception {
        // The names are R.string field names; text(Class, String) turns each one into its string
        // by reflection. Their order is the list's row order.
        String[] titles = {"material_identity", "material_personal_info", "material_job", "material_school",
                "material_family", "material_zhima", "material_grab"};
        assertEquals(titles.length, items.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(text(R.string.class, titles[i]), text(row(items, i), R.id.tv_describe));
        }
        // For the new identified user, only row 0 (identity) is done. Rows 1 to 4 and the operator
        // row ask for verification, and the Zhima row asks for a grant.
        assertEquals(materials.getString(R.string.material_authed), subtitle(0));
        for (int i = 1; i <= 4; i++) assertEquals(materials.getString(R.string.go_verify), subtitle(i));
        assertEquals(materials.getString(R.string.go_grant), subtitle(5));
        assertEquals(materials.getString(R.string.go_verify), subtitle(6));

        // Rows 1 to 4 open these screens in this order.
        Class<?>[] screens = {PersonalInfoActivity.class, JobInfoActivity.class, SchoolInfoActivity.class,
                RelationInfoActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(items, i + 1).performClick();
            Intent form = shadowOf(materials).getNextStartedActivity();
            assertEquals(screens[i].getName(), form.getComponent().getClassName());
            // The default of true makes a missing extra fail the check: rows of unfinished items
            // open their forms without querying saved data.
            assertFalse(form.getBooleanExtra("SHOULD_QUERY", true));
        }
    }

    @Test
    public void personalInfoIsSavedWithTheChosenAreaAndShownAgainReadOnly() throws Exception {
        // Row 1 is personal info.
        row(items, 1).performClick();
        PersonalInfoActivity form = started(PersonalInfoActivity.class);
        View submit = form.findViewById(R.id.btn_submit);
        // Submit stays disabled until every field is filled.
        assertFalse(submit.isEnabled());
        // Each pick turns the dialog's first wheel one step forward from its start, so the chosen
        // texts depend on the order of the options the form loads.
        pick(form, R.id.tv_area, 1);
        assertEquals("上海市 上海市 黄浦区", text(form, R.id.tv_area));
        pick(form, R.id.tv_marriage, 1);
        assertEquals("已婚", text(form, R.id.tv_marriage));
        ((EditText) form.findViewById(R.id.et_addr)).setText("南京路");
        ((EditText) form.findViewById(R.id.et_email)).setText("someone@example");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The checks run on click in order: the address is refused first, so the bad email's toast
        // shows only once the address passes.
        assertEquals(form.getString(R.string.tip_err_personal_addr), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_addr)).setText("南京东路100号");
        submit.performClick();
        assertEquals(form.getString(R.string.tip_err_email), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_email)).setText("someone@example.com");
        submit.performClick();
        waitFor(form::isFinishing);
        assertEquals(materials.getString(R.string.material_verified), subtitle(1));

        DataCache.getInstance(materials).clear();
        MaterialShowActivity again = openMaterials();
        assertEquals(again.getString(R.string.material_verified), subtitle(1));
        row(items, 1).performClick();
        PersonalInfoActivity shown = started(PersonalInfoActivity.class);
        // In show mode the form loads the saved values in the background, so the test waits for
        // the address before reading the other fields.
        waitFor(() -> "南京东路100号".equals(text(shown, R.id.et_addr)));
        assertEquals("上海市 上海市 黄浦区", text(shown, R.id.tv_area));
        assertEquals("已婚", text(shown, R.id.tv_marriage));
        assertEquals("someone@example.com", text(shown, R.id.et_email));
        assertFalse(shown.findViewById(R.id.et_addr).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void jobInfoOfASalariedTypeNeedsTheCompanyFields() throws Exception {
        // Row 2 is job info.
        row(items, 2).performClick();
        JobInfoActivity form = started(JobInfoActivity.class);
        View submit = form.findViewById(R.id.btn_submit);
        // One step forward gives a student type, which hides the company fields and needs nothing
        // more to submit.
        pick(form, R.id.tv_job_type, 1);
        assertEquals("学生-在校学生-专科", text(form, R.id.tv_job_type));
        assertEquals(View.GONE, form.findViewById(R.id.layout_other).getVisibility());
        assertTrue(submit.isEnabled());
        // One step back gives the salaried type, which shows the company fields and disables
        // submit until they are all filled.
        pick(form, R.id.tv_job_type, -1);
        assertEquals("工薪族-企业员工-普通员工", text(form, R.id.tv_job_type));
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_other).getVisibility());
        assertFalse(submit.isEnabled());
        ((EditText) form.findViewById(R.id.et_company_name)).setText("示例");
        pick(form, R.id.tv_area, 2);
        assertEquals("浙江省 杭州市 上城区", text(form, R.id.tv_area));
        ((EditText) form.findViewById(R.id.et_company_addr)).setText("文三路90号");
        ((EditText) form.findViewById(R.id.et_phone_code)).setText("0571");
        ((EditText) form.findViewById(R.id.et_phone)).setText("88886666");
        ((EditText) form.findViewById(R.id.et_job_title)).setText("工程师");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // A company name that passes the empty check is still refused on click for its content.
        assertEquals(form.getString(R.string.tip_err_company_name), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_company_name)).setText("示例科技有限公司");
        submit.performClick();
        waitFor(form::isFinishing);
        assertEquals(materials.getString(R.string.material_verified), subtitle(2));
        // The saved address joins the chosen area and the typed address with "$", and the province
        // code comes from the chosen area.
        assertEquals("浙江省 杭州市 上城区$文三路90号", DataCache.getInstance(form).getJobInfo().company_addr);
        assertEquals("330000", DataCache.getInstance(form).getJobInfo().province_code);
    }

    @Test
    public void schoolInfoTakesAreaAndSchoolFromTheSortedListsOrATypedName() throws Exception {
        row(items, 3).performClick();
        SchoolInfoActivity form = started(SchoolInfoActivity.class);
        SchoolInfoBinding school = field(form, "binding");
        // The form's binding is private, so field() reads it by reflection.
        school.tvEduBackground.performClick();
        // With the second education level, the typed school-name field is hidden and the school
        // comes from the list instead.
        choose(1);
        assertEquals(View.GONE, school.etSchoolName.getVisibility());
        school.tvEduStatus.performClick();
        choose(1);
        assertEquals("大专", school.tvEduBackground.getText().toString());
        assertEquals("已毕业", school.tvEduStatus.getText().toString());
        // Submit waits for the school area and the school.
        assertFalse(school.submitButton.isEnabled());

        school.tvSchool.performClick();
        // The school list depends on the area, so tapping it first gives a toast and starts
        // nothing.
        assertEquals(form.getString(R.string.hint_choose_area_first), ShadowToast.getTextOfLatestToast());
        // The area tap is retried until it actually starts the sorted list, since it may do
        // nothing until the form's data is ready.
        waitFor(() -> {
            school.tvSchoolArea.performClick();
            return shadowOf(form).peekNextStartedActivity() != null;
        });
        // The list's result is handed back to the form, which then shows the chosen area.
        sortListChoice(form, "浙江");
        assertEquals("浙江", school.tvSchoolArea.getText().toString());
        school.tvSchool.performClick();
        sortListChoice(form, "宁波大学");
        assertEquals("宁波大学", school.tvSchool.getText().toString());
        assertTrue(school.submitButton.isEnabled());

        // The first education level asks for a typed name instead.
        school.tvEduBackground.performClick();
        // Going back to the first level swaps the school list for the typed name and empties what
        // submit needs.
        choose(-1);
        assertEquals(View.VISIBLE, school.etSchoolName.getVisibility());
        assertEquals(View.GONE, school.tvSchool.getVisibility());
        assertFalse(school.submitButton.isEnabled());
        school.etSchoolName.setText("杭州第二中学");
        assertTrue(school.submitButton.isEnabled());
        school.submitButton.performClick();
        waitFor(form::isFinishing);
        assertEquals(materials.getString(R.string.material_verified), subtitle(3));
        assertEquals("杭州第二中学", DataCache.getInstance(form).getSchoolInfo().school_name);
        // The stored area is the area name, a hyphen and its code.
        assertEquals("浙江-330000", DataCache.getInstance(form).getSchoolInfo().area);
    }

    @Test
    public void contactsArePickedAndNeitherTheUserNorTheSamePersonTwice() throws Exception {
        // The provider reads this static table. It must be set before the provider is queried, and
        // it replaces any earlier test's rows. Contact 2 has the user's own login phone, and
        // contact 4 has no name.
        Contacts.people = new String[][]{{"1", "李梅", "13700000001"}, {"2", "本人", user.user_login},
                {"3", "王刚", "13700000003"}, {"4", null, "13700000004"}};
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Registering a resolver for ACTION_PICK on contacts makes the picker intent resolve, so
        // the form will start it.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.contacts";
        picker.activityInfo.name = "ContactPicker";
        shadowOf(materials.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), picker);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        row(items, 4).performClick();
        RelationInfoActivity form = started(RelationInfoActivity.class);
        RelationInfoBinding relation = field(form, "binding");
        // Picking the user's own number is refused with a toast.
        pickContact(form, relation.tvFirstName, "2");
        waitFor(() -> form.getString(R.string.tip_self_contact).equals(ShadowToast.getTextOfLatestToast()));
        // A contact with no name is refused as a bad choice.
        pickContact(form, relation.tvFirstName, "4");
        waitFor(() -> form.getString(R.string.tip_select_contact_error).equals(ShadowToast.getTextOfLatestToast()));
        pickContact(form, relation.tvFirstName, "1");
        waitFor(() -> "李梅".equals(relation.tvFirstName.getText().toString()));
        assertEquals("13700000001", relation.tvFirstPhone.getText().toString());
        // The same person in the second slot is refused, and submit stays disabled.
        pickContact(form, relation.tvSecondName, "1");
        waitFor(() -> form.getString(R.string.tip_same_contact).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(relation.submitButton.isEnabled());
        pickContact(form, relation.tvSecondName, "3");
        waitFor(() -> "王刚".equals(relation.tvSecondName.getText().toString()));
        assertTrue(relation.submitButton.isEnabled());

        relation.submitButton.performClick();
        waitFor(form::isFinishing);
        assertEquals(materials.getString(R.string.material_verified), subtitle(4));
        // The second contact's phone is what was saved for relation 2.
        assertEquals("13700000003", DataCache.getInstance(form).getRelationGroup().relationInfo2.contact_mobile);
    }

    @Test
    public void zhimaAuthorisationIsRecheckedAndShowsTheScore() throws Exception {
        // Row 5 is Zhima; tapping it makes the app check the grant again instead of opening a form
        // here.
        row(items, 5).performClick();
        // The check answers through the network, so the test waits for the cached status to show
        // the grant.
        waitFor(() -> DataCache.getInstance(materials).getMaterialStatus().isZhimaGranted());
        String score = DataCache.getInstance(materials).getMaterialStatus().zhima_score;
        assertNotNull(score);
        // Once granted, the subtitle shows the score, formatted with the zhima_score string.
        assertEquals(materials.getString(R.string.zhima_score, score), subtitle(5));
    }

    @Test
    public void operatorAuthorisationCountsOnlyAfterTheCompletionPage() throws Exception {
        // Row 6 is operator authorisation, shown in a web screen.
        row(items, 6).performClick();
        OperatorGrabWebActivity web = started(OperatorGrabWebActivity.class);
        WebView page = field(web, "webView");
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StandIn.start().replace("/appserver/", "/example_appserver/html5/operCrawl.html")));
        // Leaving before the completion page closes the screen and leaves the item unverified.
        web.onBackPressed();
        assertTrue(web.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(materials.getString(R.string.go_verify), subtitle(6));

        row(items, 6).performClick();
        OperatorGrabWebActivity done = started(OperatorGrabWebActivity.class);
        WebView donePage = field(done, "webView");
        // The web client is handed the completion page's address, at the same host as before, as
        // if the page had navigated there. That navigation is what marks the operator step as
        // done.
        shadowOf(donePage).getWebViewClient().shouldOverrideUrlLoading(donePage,
                Uri.parse(url).buildUpon().path("/example_appserver/html5/operAuth.html").toString());
        done.onBackPressed();
        // The status update arrives over the network, so the test polls the subtitle.
        waitFor(() -> materials.getString(R.string.material_verified).equals(subtitle(6)));
        assertEquals("2", DataCache.getInstance(materials).getMaterialStatus().mob_operator);
        // After the operator step, the refreshed status shows the Zhima row as asking for a grant
        // again.
        assertEquals(materials.getString(R.string.go_grant), subtitle(5));
    }

    // ---- helpers

    /** A provider that answers no query and changes nothing; a test's provider overrides what it serves. */
    public abstract static class ReadOnlyProvider extends ContentProvider {
        /**
         * Returning true lets Robolectric install the provider.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query answers null, so subclasses override query with the rows they serve.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A phone-book stand-in: contacts by id, and their phone rows. */
    public static class Contacts extends ReadOnlyProvider {
        /**
         * Each row holds an id, a display name, which may be null, and a phone number. It is
         * static because the framework creates the provider instance itself.
         */
        static String[][] people = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A contact URI, as returned by the picker, gets a one-row cursor holding the id taken
            // from its last path segment.
            if (uri.getPath().startsWith("/contacts/")) {
                MatrixCursor ids = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
                ids.addRow(new Object[]{uri.getLastPathSegment()});
                return ids;
            }
            // Any other query is taken as a phone look-up, with one row per match of name and
            // number.
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] p : people) {
                // A row matches when the selection ends with "= " and the id: "... = 3" matches id
                // 3. A null selection would throw here.
                if (selection.endsWith("= " + p[0])) phones.addRow(new Object[]{p[1], p[2]});
            }
            return phones;
        }
    }

    /** Taps a contact's name field and answers the system picker with that contact. */
    private static void pickContact(Activity form, View nameField, String id) {
        // The tap must start the system picker, whose intent is taken from the form's started
        // queue.
        nameField.performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The answer is the picked contact's URI, built from the contacts content URI plus the id,
        // which Contacts.query then resolves.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)));
    }

    /** The started sorted list gives back the entry with that text. */
    private static void sortListChoice(Activity form, String entry) throws Exception {
        // The sorted list started by the last tap is built from its own intent, so it shows the
        // same entries the form asked for.
        Intent list = shadowOf(form).getNextStartedActivity();
        SortListActivity sort = Robolectric.buildActivity(SortListActivity.class, list).setup().get();
        RecyclerView rows = (RecyclerView) sort.findViewById(R.id.recycler_view);
        // Each row is laid out and read, and the one whose text equals entry is clicked. The click
        // sets the list's result and finishes it.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TextView item = (TextView) row(rows, i).findViewById(R.id.tv_item);
            if (entry.equals(item.getText().toString())) item.performClick();
        }
        // If no row matched, the list is still open and this fails.
        assertTrue(sort.isFinishing());
        // The list's result code and data are handed back to the form as if the system returned
        // them.
        shadowOf(form).receiveResult(list, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a picker field once its options are loaded, turns its first wheel by steps and confirms. */
    private static void pick(Activity form, int field, int steps) throws Exception {
        // The options load in the background, so the field is tapped again until a shown dialog
        // holds at least one wheel.
        waitFor(() -> {
            form.findViewById(field).performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && !wheels(shown).isEmpty();
        });
        choose(steps);
    }

    /** Turns the shown dialog's first wheel by steps (back when negative) and confirms it. */
    private static void choose(int steps) {
        // The latest dialog must still be showing; a dismissed one means the tap opened nothing
        // new.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        spin(wheels(dialog).get(0), steps);
        View ok = dialog.findViewById(R.id.btn_confirm);
        // Dialogs without a btn_confirm view are confirmed with the first Button found in view
        // order.
        if (ok == null) {
            List<Button> buttons = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), Button.class, buttons);
            ok = buttons.get(0);
        }
        // Confirming and then idling lets the form apply the choice before the caller reads it.
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<WheelPicker> wheels(Dialog dialog) {
        // Finds every WheelPicker in the dialog's view tree; callers use only the first.
        List<WheelPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), WheelPicker.class, wheels);
        return wheels;
    }

    private static void spin(WheelPicker wheel, int steps) {
        // Each step is one synthetic ACTION_UP, placed above the wheel at y -1 for a step back or
        // far below it at y 100000 for a step forward. The expected picks rely on each such
        // release moving the wheel by one item.
        for (int i = 0; i < Math.abs(steps); i++) {
            wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, steps < 0 ? -1 : 100000, 0));
        }
    }

    private static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        // The walk is depth-first and visits a parent before its children, so out lists views in
        // layout order.
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private String subtitle(int position) {
        // The right-hand text of a row is the status subtitle checked after each form.
        return text(row(items, position), R.id.tv_right);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String text(Class<?> strings, String name) throws Exception {
        // The field of the R.string class holds the resource id, read statically with null as its
        // owner.
        return materials.getString(strings.getField(name).getInt(null));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // The field is looked for in each superclass in turn, so a binding declared in a base
        // activity is found too.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        // Thrown when neither the class nor any superclass declares the name.
        throw new NoSuchFieldException(name);
    }

    @Test
    public void aSavedSalariedJobOpenedAgainKeepsItsTypeAndTitleOnSubmit() throws Exception {
        // A salaried job is put in the cache as if it had been saved before. ismodify is "0" as
        // given.
        JobInfo saved = new JobInfo();
        saved.profession_type = "工薪族-企业员工-普通员工";
        saved.company_name = "示例科技有限公司";
        saved.company_addr = "浙江省 杭州市 上城区$文三路90号";
        saved.company_tel = "0571-88886666";
        saved.part_position = "工程师";
        saved.ismodify = "0";
        DataCache.getInstance(materials).setJobInfo(saved);
        // The true argument makes the form query saved data when it opens.
        JobInfoActivity form = Robolectric.buildActivity(JobInfoActivity.class,
                JobInfoActivity.newIntent(materials, true)).setup().get();
        // the stand-in's copy (nothing saved there yet) replaces the cached one first
        waitFor(() -> DataCache.getInstance(form).getJobInfo() != saved);
        // Only the area is picked again; the type and title must survive the replacement and the
        // submit.
        pick(form, R.id.tv_area, 2);
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals("工薪族-企业员工-普通员工", DataCache.getInstance(form).getJobInfo().profession_type);
        assertEquals("工程师", DataCache.getInstance(form).getJobInfo().part_position);
    }

    @Test
    public void cancellingTheJobInfoQueryKeepsItsLateAnswerOut() throws Exception {
        DataCache.getInstance(materials).clear();
        // the io work waits until the test runs it, so the answer comes after the cancel
        Func1<Scheduler, Scheduler> io = RxJavaHooks.getOnIOScheduler();
        TestScheduler held = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> held);
        try {
            JobInfoActivity form = Robolectric.buildActivity(JobInfoActivity.class,
                    JobInfoActivity.newIntent(materials, true)).setup().get();
            // The loading dialog is cancelled while the query is still held, and cancelling
            // finishes the form.
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(form.isFinishing());
            // The query now runs after the cancel; its answer must not be written to the cache.
            held.triggerActions();
        } finally {
            // The previous hook is put back in finally. Otherwise every later test's io work would
            // wait on this scheduler forever.
            RxJavaHooks.setOnIOScheduler(io);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The cache was cleared at the start, so null shows the late answer was dropped.
        assertNull(DataCache.getInstance(materials).getJobInfo());
    }

    @Test
    public void eachBadgeKeepsItsOwnColour() {
        // the identity badge has the fixed colour, an unverified one its item's colour
        GradientDrawable identity = (GradientDrawable) row(items, 0).findViewById(R.id.tv_right).getBackground();
        GradientDrawable personal = (GradientDrawable) row(items, 1).findViewById(R.id.tv_right).getBackground();
        // The ColorStateList's default colour is compared with the resource colour. Row 0 has the
        // fixed badge colour, and row 1 has its item's own colour.
        assertEquals(materials.getResources().getColor(R.color.color_material_right), identity.getColor().getDefaultColor());
        assertEquals(materials.getResources().getColor(R.color.color_material_2), personal.getColor().getDefaultColor());
    }
}
