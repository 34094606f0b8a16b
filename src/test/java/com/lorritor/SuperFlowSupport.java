/*
 * Shared fixture for the flow tests. Each test gets a fresh LorritorServer whose URL is published
 * through the lorritor.server.url system property, a plain calling activity, and a listener that
 * collects every result string. The helpers start SuperActivity from the intent the builder fired,
 * wait by moving the main looper and the wall clock together, read private fields by reflection,
 * and play the SDK's callbacks as a licensed SDK would. holdTasks and runHeld keep AsyncTask work
 * back and release it in order, to mimic a slow network.
 */
package com.lorritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.face.bsdk.FVSdk;
import com.google.gson.JsonObject;
import com.lorritor.api.OnResultListener;
import com.lorritor.api.SuperBuilder;
import com.lorritor.ui.CardAutoScanFragment;
import com.lorritor.ui.LiveFragment;
import com.lorritor.ui.SuperActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.lorritor.LorritorServer;

/**
 * What the helper's flow tests share: the stand-in server, the calling screen, the results handed
 * back, and what a licensed SDK would hand the screens.
 */
abstract class SuperFlowSupport {
    static final String NAME = "张三";
    static final String ID_NO = "100000000000000005";

    /**
     * A new server per test; its received list and photos map gather every call for the whole
     * test.
     */
    LorritorServer server;
    Activity caller;
    /**
     * Every result handed to the listener, in order; tests expect exactly one per flow.
     */
    final List<String> results = new ArrayList<>();
    /**
     * Queued AsyncTask runnables, filled only after holdTasks and run in arrival order by runHeld.
     */
    final List<Runnable> held = new ArrayList<>();
    final OnResultListener listener = new OnResultListener() {
        @Override
        public void onResult(String json) {
            results.add(json);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new LorritorServer(0);
        System.setProperty("lorritor.server.url", server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // SHOW_CONFIRM is static and survives between tests, so it is reset before each test.
        SuperBuilder.SHOW_CONFIRM = false;
    }

    @After
    public void tearDown() {
        // Clearing the property means a later test cannot reach this stopped server's URL.
        System.clearProperty("lorritor.server.url");
        server.stop();
    }

    SuperActivity start() {
        // getNextStartedActivity takes the intent off the caller's queue, so each start() needs
        // its own SuperBuilder call before it.
        SuperActivity host = Robolectric.buildActivity(SuperActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle(100);
        return host;
    }

    Fragment current(SuperActivity host) {
        // Index 0 is taken as the screen shown, which assumes the host keeps one fragment at a
        // time.
        return host.getSupportFragmentManager().getFragments().get(0);
    }

    static void surfaceCreated(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        // The callbacks are copied first, because a callback that adds or removes callbacks during
        // the loop would otherwise break the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    static void surfaceDestroyed(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
    }

    /** From here on the screens' network calls wait until runHeld, as on a slow network. */
    void holdTasks() {
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    void runHeld() {
        // Loops until the list is empty rather than over a copy, because a released task may queue
        // more.
        while (!held.isEmpty()) {
            held.remove(0).run();
        }
    }

    /** What a licensed SDK hands the scan screen for a sharp card. */
    static void deliverCard(CardAutoScanFragment scan, Bitmap card) throws Exception {
        FVSdk.FVIdCardCallback callback = (FVSdk.FVIdCardCallback) get(scan, "mFVIdCardCallback");
        // A blur score of 20 comes first, then the finished card with no second image.
        callback.onIdCardBlurScore(FVSdk.getDefault(), 20f);
        callback.onIdCardFinish(FVSdk.getDefault(), card, null, false);
    }

    /** The live screen sets up its SDK once the voice clips are loaded. */
    void initLivingSdk(LiveFragment live) throws Exception {
        shadowOf((SoundPool) get(live, "mSoundPool")).notifyResourceLoaded(R.raw.face_mp3_start, true);
        assertNotNull(get(live, "mSdk"));
    }

    /** What a licensed SDK reports for a passed round: three actions, then the face (photo, as JPEG). */
    void deliverLiving(LiveFragment live, Bitmap photo) throws Exception {
        FVSdk sdk = (FVSdk) get(live, "mSdk");
        FVSdk.FVLivingCallback callback = null;
        // The callback sits in an FVSdk field of type FVLivingCallback; if several match, the last
        // one found is used.
        for (Field f : FVSdk.class.getDeclaredFields()) {
            if (f.getType() == FVSdk.FVLivingCallback.class) {
                f.setAccessible(true);
                callback = (FVSdk.FVLivingCallback) f.get(sdk);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        @SuppressWarnings("unchecked")
        List<FVSdk.FVLivingType> types = new ArrayList<>((List<FVSdk.FVLivingType>) get(live, "livingTypeArray"));
        for (int i = 0; i < 3; i++) {
            callback.onBeginLiving(sdk, types.get(i), false);
            callback.onEndLiving(sdk, types.get(i), types.get(Math.min(i + 1, 2)), true, jpeg.toByteArray());
        }
        callback.onFinishLiving(sdk, FVSdk.FVLivingResult.FVLivingSucceed, jpeg.toByteArray());
    }

    /** The last call the server received at endpoint; asserted to exist. */
    JsonObject last(String endpoint) {
        JsonObject found = lastOrNull(endpoint);
        assertNotNull(endpoint, found);
        return found;
    }

    /** The last call the server received at endpoint, or null before one came. */
    JsonObject lastOrNull(String endpoint) {
        JsonObject found = null;
        // Holds the list's lock while scanning, so calls added by server threads cannot disturb
        // the loop; the last match wins.
        synchronized (server.received) {
            for (JsonObject call : server.received) {
                if (endpoint.equals(call.get("endpoint").getAsString())) {
                    found = call;
                }
            }
        }
        return found;
    }

    interface Check {
        boolean done() throws Exception;
    }

    /** Network calls run on AsyncTask threads; their results come back through the main looper. */
    static void waitFor(Check check) throws Exception {
        // Up to 500 rounds of 20 ms looper time plus 20 ms sleep, about 10 s of each clock, then
        // one final check that fails the test.
        for (int i = 0; i < 500 && !check.done(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(check.done());
    }

    void waitForResult() throws Exception {
        waitFor(() -> !results.isEmpty());
        // More than one result means the flow reported twice.
        assertEquals(1, results.size());
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A field, or with "field.visible" whether that view is shown. */
    static Object get(Object target, String name) throws Exception {
        // With "vLoading.visible", the field vLoading is read and its visibility returned as a
        // Boolean. Only the target's own class is searched, not its superclasses.
        String[] parts = name.split("\\.");
        Field field = target.getClass().getDeclaredField(parts[0]);
        field.setAccessible(true);
        Object value = field.get(target);
        return parts.length == 1 ? value : (Object) (((View) value).getVisibility() == View.VISIBLE);
    }
}
