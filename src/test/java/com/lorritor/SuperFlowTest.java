/*
 * Runs three identity-check flows end to end under Robolectric. Each test builds a SuperBuilder
 * from a user id, a key and the ID card, starts the flow, takes the fragment that SuperActivity
 * shows, and drives it with helpers it inherits. The first test feeds camera frames and then backs
 * out. The other two hand the screens images directly, then compare the recorded requests with
 * each other and with the result string, which Gson parses as a SuperResponse from the first entry
 * of results.
 */
package com.lorritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorritor.api.SuperBuilder;
import com.lorritor.module.SuperResponse;
import com.lorritor.ui.CardAutoScanFragment;
import com.lorritor.ui.LiveFragment;
import com.lorritor.ui.SuperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;


/**
 * The identity-check flows against the stand-in server. The face SDK stand-in refuses its licence
 * and detects nothing, so the steps after it begin by handing the screens what a licensed SDK
 * would: a detected card, the living images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperFlowTest extends SuperFlowSupport {
    @Test
    public void faceAuthSimpleEndsAtTheLicenceRefusal() throws Exception {
        // The third argument is left null here; the second test passes a URL and checks that it
        // comes back as url_notify.
        SuperBuilder builder = new SuperBuilder("U1001", "AK-1", null, listener);
        builder.setIDCard(NAME, ID_NO);
        builder.faceAuthSimple(caller);
        SuperActivity host = start();
        LiveFragment live = (LiveFragment) current(host);
        initLivingSdk(live);

        // Registers a front-facing camera as id 0 in ShadowCamera before the surface is created,
        // so the live screen has a front camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        surfaceCreated((SurfaceView) host.findViewById(R.id.surface));
        host.findViewById(R.id.tv_start).performClick();
        Camera camera = (Camera) get(live, "mCamera");
        assertNotNull(camera);
        for (int i = 0; i < 5; i++) {
            // Each frame is 640 * 480 * 3 / 2 = 460800 bytes, the NV21 size of a 640 x 480
            // preview: a 307200-byte luma plane plus 153600 bytes of interleaved chroma.
            shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            idle(1000);
        }
        // Frames went to an SDK without a licence: no action was asked for, nothing was sent.
        assertTrue((Boolean) get(live, "isFirst"));
        assertTrue(server.received.isEmpty());

        // Leaving the flow must finish the activity and report exactly one result, carrying
        // ret_code 900001.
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

        // A blank 64 x 64 bitmap is enough, since the assertions below look only at request fields
        // and result fields, never at image content.
        deliverLiving(live, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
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
        // The SDK init fails as soon as the scan screen opens and the screen shows a toast, but
        // scanning can still go on because the test hands the card images over itself.
        assertEquals(host.getString(R.string.super_face_init_fail), ShadowToast.getTextOfLatestToast());

        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.setPixel(60, 40, 0xffffffff);
        // The first image is taken as the front side. Waiting until isScanningFront turns false
        // ensures the screen has switched sides before the same bitmap is delivered again as the
        // back.
        deliverCard(scan, photo);
        waitFor(() -> !(Boolean) get(scan, "isScanningFront"));
        idle(1000);
        deliverCard(scan, photo);
        // Once both sides are in, the host replaces the scan screen with the live screen, which
        // the cast below relies on.
        waitFor(() -> current(host) instanceof LiveFragment);

        LiveFragment live = (LiveFragment) current(host);
        initLivingSdk(live);
        deliverLiving(live, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        waitForResult();

        JsonObject front = last("idcardinfopre");
        JsonObject back = last("idcardinfoOcr");
        JsonObject auth = last("superrealauth");
        // P1 to P3 follow the order of the image uploads: front, avatar, then back.
        assertEquals("P1.jpg", front.get("photo_front").getAsString());
        assertEquals("P2.jpg", front.get("photo_avatar").getAsString());
        assertEquals("P3.jpg", back.get("photo_back").getAsString());
        assertEquals(ID_NO, front.get("id_no").getAsString());
        assertNotNull(back.get("token"));
        // The token returned for the back side has to travel unchanged into the face auth request
        // and on into the result.
        assertEquals(back.get("token"), auth.get("token"));
        assertEquals("U1003", auth.get("user_id").getAsString());

        SuperResponse result = new Gson().fromJson(results.get(0), SuperResponse.class);
        assertTrue(result.isSuccess());
        assertEquals("T", result.result_auth);
        assertEquals(auth.get("token").getAsString(), result.token);
    }
}
