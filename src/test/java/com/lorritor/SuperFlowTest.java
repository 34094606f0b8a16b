package com.lorritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.face.bsdk.FVSdk;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorritor.api.OnResultListener;
import com.lorritor.api.SuperBuilder;
import com.lorritor.module.SuperResponse;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import server.lorritor.LorritorServer;

/**
 * The identity-check flows against the stand-in server. The face SDK stand-in refuses its licence
 * and detects nothing, so the steps after it begin by handing the screens what a licensed SDK
 * would: a detected card, the living images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperFlowTest {
    private static final String NAME = "张三";
    private static final String ID_NO = "100000000000000005";

    private LorritorServer server;
    private Activity caller;
    private final List<String> results = new ArrayList<>();
    private final OnResultListener listener = new OnResultListener() {
        @Override
        public void onResult(String json) {
            results.add(json);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new LorritorServer(0);
        System.setProperty("lorritor.server.url", server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        SuperBuilder.SHOW_CONFIRM = false;
    }

    @After
    public void tearDown() {
        System.clearProperty("lorritor.server.url");
        server.stop();
    }

    @Test
    public void faceAuthSimpleEndsAtTheLicenceRefusal() throws Exception {
        SuperBuilder builder = new SuperBuilder("U1001", "AK-1", null, listener);
        builder.setIDCard(NAME, ID_NO);
        builder.faceAuthSimple(caller);
        SuperActivity host = start();
        LiveFragment live = (LiveFragment) current(host);
        initLivingSdk(live);

        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        SurfaceView surface = (SurfaceView) host.findViewById(R.id.surface);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        host.findViewById(R.id.tv_start).performClick();
        Camera camera = (Camera) get(live, "mCamera");
        assertNotNull(camera);
        for (int i = 0; i < 5; i++) {
            shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Frames went to an SDK without a licence: no action was asked for, nothing was sent.
        assertTrue((Boolean) get(live, "isFirst"));
        assertTrue(server.received.isEmpty());

        host.onBackPressed();
        assertTrue(host.isFinishing());
        assertEquals(1, results.size());
        assertEquals("900001", new Gson().fromJson(results.get(0), SuperResponse.class).ret_code);
    }

    @Test
    public void simpleAuthSendsTheLivingImagesAndReportsTheOrder() throws Exception {
        SuperBuilder builder = new SuperBuilder("U1002", "AK-2", "https://merchant.example/notify", listener);
        builder.setIDCard(NAME, ID_NO);
        builder.faceAuthSimple(caller);
        SuperActivity host = start();
        LiveFragment live = (LiveFragment) current(host);
        initLivingSdk(live);
        host.findViewById(R.id.tv_start).performClick();

        deliverLiving(live);
        waitForResult();

        JsonObject auth = last("simplesuperrealauth");
        assertEquals(5, server.received.size());
        assertEquals("U1002", auth.get("user_id").getAsString());
        assertEquals(ID_NO, auth.get("id_no").getAsString());
        assertEquals(NAME, auth.get("id_name").getAsString());
        assertEquals("https://merchant.example/notify", auth.get("url_notify").getAsString());
        assertEquals("P4.jpg", auth.get("photo_living").getAsString());
        assertEquals(3, auth.getAsJsonObject("photo_active").size());
        assertEquals(1, auth.getAsJsonArray("timer_active").size());

        SuperResponse result = new Gson().fromJson(results.get(0), SuperResponse.class);
        assertTrue(result.isSuccess());
        assertEquals("T", result.result_auth);
        assertNotNull(result.oid_authorder);
        assertTrue(host.isFinishing());
    }

    @Test
    public void cardUploadCarriesItsTokenIntoTheFaceAuth() throws Exception {
        SuperBuilder builder = new SuperBuilder("U1003", "AK-3", null, listener);
        builder.setIDCard(NAME, ID_NO);
        builder.faceAuth(caller);
        SuperActivity host = start();
        CardAutoScanFragment scan = (CardAutoScanFragment) current(host);
        assertEquals(host.getString(R.string.super_face_init_fail), ShadowToast.getTextOfLatestToast());

        FVSdk.FVIdCardCallback card = (FVSdk.FVIdCardCallback) get(scan, "mFVIdCardCallback");
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.setPixel(60, 40, 0xffffffff);
        card.onIdCardBlurScore(FVSdk.getDefault(), 20f);
        card.onIdCardFinish(FVSdk.getDefault(), photo, null, false);
        waitFor(() -> !(Boolean) get(scan, "isScanningFront"));
        idle(1000);
        card.onIdCardBlurScore(FVSdk.getDefault(), 20f);
        card.onIdCardFinish(FVSdk.getDefault(), photo, null, false);
        waitFor(() -> current(host) instanceof LiveFragment);

        LiveFragment live = (LiveFragment) current(host);
        initLivingSdk(live);
        deliverLiving(live);
        waitForResult();

        JsonObject front = last("idcardinfopre");
        JsonObject back = last("idcardinfoOcr");
        JsonObject auth = last("superrealauth");
        assertEquals("P1.jpg", front.get("photo_front").getAsString());
        assertEquals("P2.jpg", front.get("photo_avatar").getAsString());
        assertEquals("P3.jpg", back.get("photo_back").getAsString());
        assertEquals(ID_NO, front.get("id_no").getAsString());
        assertNotNull(back.get("token"));
        assertEquals(back.get("token"), auth.get("token"));
        assertEquals("U1003", auth.get("user_id").getAsString());

        SuperResponse result = new Gson().fromJson(results.get(0), SuperResponse.class);
        assertTrue(result.isSuccess());
        assertEquals("T", result.result_auth);
        assertEquals(auth.get("token").getAsString(), result.token);
    }

    private SuperActivity start() {
        SuperActivity host = Robolectric.buildActivity(SuperActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle(100);
        return host;
    }

    private Fragment current(SuperActivity host) {
        return host.getSupportFragmentManager().getFragments().get(0);
    }

    /** The live screen sets up its SDK once the voice clips are loaded. */
    private void initLivingSdk(LiveFragment live) throws Exception {
        shadowOf((SoundPool) get(live, "mSoundPool")).notifyResourceLoaded(R.raw.face_mp3_start, true);
        assertNotNull(get(live, "mSdk"));
    }

    /** What a licensed SDK reports for a passed round: three actions, then the face. */
    private void deliverLiving(LiveFragment live) throws Exception {
        FVSdk sdk = (FVSdk) get(live, "mSdk");
        FVSdk.FVLivingCallback callback = null;
        for (Field f : FVSdk.class.getDeclaredFields()) {
            if (f.getType() == FVSdk.FVLivingCallback.class) {
                f.setAccessible(true);
                callback = (FVSdk.FVLivingCallback) f.get(sdk);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        @SuppressWarnings("unchecked")
        List<FVSdk.FVLivingType> types = new ArrayList<>((List<FVSdk.FVLivingType>) get(live, "livingTypeArray"));
        for (int i = 0; i < 3; i++) {
            callback.onBeginLiving(sdk, types.get(i), false);
            callback.onEndLiving(sdk, types.get(i), types.get(Math.min(i + 1, 2)), true, jpeg.toByteArray());
        }
        callback.onFinishLiving(sdk, FVSdk.FVLivingResult.FVLivingSucceed, jpeg.toByteArray());
    }

    private JsonObject last(String endpoint) {
        JsonObject found = null;
        synchronized (server.received) {
            for (JsonObject call : server.received) {
                if (endpoint.equals(call.get("endpoint").getAsString())) {
                    found = call;
                }
            }
        }
        assertNotNull(endpoint, found);
        return found;
    }

    private interface Check {
        boolean done() throws Exception;
    }

    /** Network calls run on AsyncTask threads; their results come back through the main looper. */
    private static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 500 && !check.done(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(check.done());
    }

    private void waitForResult() throws Exception {
        waitFor(() -> !results.isEmpty());
        assertEquals(1, results.size());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
