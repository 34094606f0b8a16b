/*
 * Drives each of the helper's flows from start to end. A SuperBuilder call on the calling activity
 * starts SuperActivity, and the test steps through its fragments with clicks, surface and camera
 * callbacks, and SDK callbacks reached by reflection. It then checks the JSON the server received
 * at each endpoint and the single result handed to the listener. Camera flows first meet the SDK's
 * licence refusal, so their later steps are given what a licensed SDK, the camera app or the
 * recorder would hand the screen. server.received and server.photos grow across a whole test,
 * while results is cleared by hand between two flows.
 */
package com.lorritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.ULife.jobs.MaterialJobsTest.ReadOnlyProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorritor.api.SuperBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.SuperResponse;
import com.lorritor.net.NetUtil;
import com.lorritor.net.Request;
import com.lorritor.ui.CardAutoScanFragment;
import com.lorritor.ui.CardManualFragment;
import com.lorritor.ui.ConfirmFragment;
import com.lorritor.ui.LiveFragment;
import com.lorritor.ui.SuperActivity;
import com.lorritor.ui.VideoProofFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;


/**
 * The helper's jobs other than faceAuthSimple, each from its SuperBuilder call against the stand-in
 * server. Each camera job first meets the face SDK's licence refusal; its later steps begin behind
 * it, with what a licensed SDK (or the camera app, or the recorder) would hand the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelperJobsTest extends SuperFlowSupport {
    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // ShadowCamera knows only the cameras added here: id 0 faces back, and id 1 faces front
        // with a 270 degree orientation, so opening either id finds a matching info entry.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    // S1: manual card photos, the name confirmed (and changed), then the face check.
    @Test
    public void faceAuthWithManualPhotosAndConfirmedName() throws Exception {
        // Each test uses its own user id and auth key; where a notify URL is not under test, the
        // third argument is null.
        SuperBuilder builder = new SuperBuilder("U2001", "AK-1", null, listener);
        builder.setIDCard(NAME, ID_NO);
        // isShowConfirm(true) brings in the ConfirmFragment step checked below, even though
        // startServer resets the static SHOW_CONFIRM to false before every test.
        builder.isShowConfirm(true);
        builder.faceAuth(caller);
        SuperActivity host = start();
        // The auto scan ends without any request once the licence refusal is seen; tvRight on the
        // activity then switches to the manual card screen.
        scanEndsAtLicence(host, (CardAutoScanFragment) current(host));

        ((View) get(host, "tvRight")).performClick();
        // The 100 ms idle lets the fragment transaction started by the click run before the
        // fragment type is checked.
        idle(100);
        assertTrue(current(host) instanceof CardManualFragment);
        takePhoto(host, R.id.v_front, card());
        // The front photo goes to idcardinfopre; also waiting for the loading view to hide makes
        // sure the reply has been handled on the main looper before the back is taken.
        waitFor(() -> lastOrNull("idcardinfopre") != null && !(Boolean) get(host, "vLoading.visible"));
        takePhoto(host, R.id.v_back, card());
        // The back photo goes to idcardinfoOcr, whose reply supplies the validity range shown next
        // and the token reused by the final auth call.
        waitFor(() -> lastOrNull("idcardinfoOcr") != null && !(Boolean) get(host, "vLoading.visible"));
        host.findViewById(R.id.tv_next).performClick();
        idle(100);

        assertTrue(current(host) instanceof ConfirmFragment);
        // The validity text comes from the OCR reply, not from anything passed to the builder.
        assertEquals("2020.01.01-2040.01.01", ((TextView) host.findViewById(R.id.tv_valid)).getText().toString());
        ((EditText) host.findViewById(R.id.et_name)).setText("李四");
        // The name typed into et_name replaces the one given to setIDCard, as the superrealauth
        // body below proves.
        host.findViewById(R.id.tv_next).performClick();
        idle(100);
        LiveFragment live = (LiveFragment) current(host);
        // The live SDK exists only after the start voice clip loads; deliverLiving then plays
        // three passed actions and the final face.
        initLivingSdk(live);
        deliverLiving(live, card());
        waitForResult();

        // superrealauth carries the edited name, the number from setIDCard and the idcardinfoOcr
        // token, which ties the face check to the scanned card.
        JsonObject auth = last("superrealauth");
        assertEquals("李四", auth.get("id_name").getAsString());
        assertEquals(ID_NO, auth.get("id_no").getAsString());
        assertEquals(last("idcardinfoOcr").get("token"), auth.get("token"));
        // waitForResult has already asserted exactly one result, so index 0 is the only entry.
        SuperResponse result = new Gson().fromJson(results.get(0), SuperResponse.class);
        assertTrue(result.isSuccess());
        assertEquals("T", result.result_auth);
    }

    // S3: an unchecked user may pass on name and number alone; once checked, the face is asked.
    @Test
    public void faceAuthSeparateSimpleChecksTheNameThenTheFace() throws Exception {
        SuperBuilder builder = new SuperBuilder("U2002", "AK-2", "https://merchant.example/notify", listener);
        builder.setIDCard(NAME, ID_NO);
        builder.faceAuthSeparateSimple(caller);
        SuperActivity host = start();
        // For a user not yet checked, the pass button appears; tapping it sends name and number
        // only, with flag_oper 1 and no face photo.
        waitFor(() -> host.findViewById(R.id.btn_auth_pass).getVisibility() == View.VISIBLE);
        host.findViewById(R.id.btn_auth_pass).performClick();
        waitForResult();
        JsonObject nameOnly = last("sectionalchargesimpleauth");
        assertEquals("1", nameOnly.get("flag_oper").getAsString());
        assertFalse(nameOnly.has("photo_living"));
        assertTrue(new Gson().fromJson(results.get(0), SuperResponse.class).isSuccess());

        // results is cleared by hand so the second flow's waitForResult again finds exactly one
        // entry; server.received keeps both flows' calls.
        results.clear();
        // Same user, new auth key: now that the user has been checked once, the flow opens
        // straight on the live screen.
        new SuperBuilder("U2002", "AK-3", null, listener).faceAuthSeparateSimple(caller);
        SuperActivity again = start();
        LiveFragment live = (LiveFragment) current(again);
        initLivingSdk(live);
        // Three calls in all, counting the first flow's call. Waiting for that count and for the
        // loading view to hide means the second flow's opening reply has been handled, so the
        // hidden pass button is final.
        waitFor(() -> !(Boolean) get(again, "vLoading.visible") && server.received.size() == 3);
        assertEquals(View.GONE, again.findViewById(R.id.btn_auth_pass).getVisibility());
        framesGoUnanswered(again, live);
        deliverLiving(live, card());
        waitForResult();
        // The face round sends flag_oper 2, with the token and the live photo that the name-only
        // round lacked.
        JsonObject face = last("sectionalchargesimpleauth");
        assertEquals("2", face.get("flag_oper").getAsString());
        assertNotNull(face.get("token"));
        assertNotNull(face.get("photo_living"));
        assertTrue(new Gson().fromJson(results.get(0), SuperResponse.class).isSuccess());
    }

    // S4
    @Test
    public void faceIdentifySendsTheLivingFace() throws Exception {
        new SuperBuilder("U2003", "AK-4", null, listener).faceIdentify(caller);
        SuperActivity host = start();
        LiveFragment live = (LiveFragment) current(host);
        initLivingSdk(live);
        // The SDK object is kept so the test can show that loading the second voice clip does not
        // build another SDK.
        Object sdk = get(live, "mSdk");
        shadowOf((SoundPool) get(live, "mSoundPool")).notifyResourceLoaded(R.raw.face_mp3_good, true);
        assertSame(sdk, get(live, "mSdk"));
        framesGoUnanswered(host, live);
        deliverLiving(live, card());
        waitForResult();

        // livingfacerealauth carries the user id, the uploaded live photo name and transcode 1011.
        JsonObject identify = last("livingfacerealauth");
        assertEquals("U2003", identify.get("user_id").getAsString());
        assertEquals("P4.jpg", identify.get("photo_living").getAsString());
        assertEquals("1011", identify.get("transcode").getAsString());
        assertTrue(new Gson().fromJson(results.get(0), SuperResponse.class).isSuccess());
    }

    // S5
    @Test
    public void faceIdentifySpecialComparesWithTheGivenPhoto() throws Exception {
        SuperBuilder builder = new SuperBuilder("U2004", "AK-5", null, listener);
        builder.setIDCard(NAME, ID_NO);
        // Photo type "1" comes back as flag_grid 1, and the photo string is uploaded as photo_user
        // alongside the live photo.
        builder.setPhotoType("1");
        builder.setPhoto("/9j/4AAQSkZJRgABAQ");
        builder.faceIdentifySpecial(caller);
        SuperActivity host = start();
        LiveFragment live = (LiveFragment) current(host);
        initLivingSdk(live);
        framesGoUnanswered(host, live);
        deliverLiving(live, card());
        waitForResult();

        JsonObject compare = last("simplefacecompare");
        assertEquals("P4.jpg", compare.get("photo_living").getAsString());
        assertEquals("P5.jpg", compare.get("photo_user").getAsString());
        assertEquals("1", compare.get("flag_grid").getAsString());
        // server.photos keeps each upload under the name the request carries; the given photo
        // string is stored exactly as it was set, byte for byte.
        assertEquals("/9j/4AAQSkZJRgABAQ", new String(server.photos.get("P5.jpg"), "UTF-8"));
        assertTrue(new Gson().fromJson(results.get(0), SuperResponse.class).isSuccess());
    }

    // S6: Robolectric's recorder leaves no frame, so the screen finds no face and says so; a clip
    // handed as the recorder would write it is checked by one frame and sent.
    @Test
    public void videoProofChecksAFrameThenUploadsTheClip() throws Exception {
        // Recording needs the QUALITY_LOW profile that addLowProfile registers for camera 0.
        addLowProfile();
        SuperBuilder builder = new SuperBuilder("U2005", "AK-6", "https://merchant.example/notify", listener);
        builder.setTextForVideoProof("本人自愿借款并按时还款");
        builder.videoProof(caller);
        SuperActivity host = start();
        VideoProofFragment video = (VideoProofFragment) current(host);
        SurfaceView view = (SurfaceView) host.findViewById(R.id.video_view);
        // Firing surfaceCreated is what opens the camera field on the video screen.
        surfaceCreated(view);
        assertNotNull(get(video, "camera"));

        // On the first recording the file holds text and no frame is registered for it, so the
        // screen finds no face and shows its message before any request goes out.
        record(host);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.super_can_not_detect_face), shadowOf(dialog).getMessage().toString());
        assertTrue(server.received.isEmpty());
        // Dismissing the message returns the screen to a state where it can record again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);

        // The path matches the file record() writes. A frame at 1,000,000 µs, one second in, lies
        // inside the 2.1 s clip, so the second recording yields a face.
        String path = new File(host.getCacheDir(), "VIDEO.mp4").getPath();
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, card());
        record(host);
        // The record button's text turning into the upload label marks the end of the face check;
        // tapping it sends the clip.
        waitFor(() -> host.getString(R.string.super_upload).equals(((TextView) host.findViewById(R.id.tv_record)).getText().toString()));
        host.findViewById(R.id.tv_record).performClick();
        waitForResult();

        // video_faceauth and video_upload must carry the same photo_living, so the uploaded clip
        // is linked to the checked face.
        JsonObject check = last("video_faceauth");
        JsonObject upload = last("video_upload");
        assertEquals("AK-6", check.get("auth_key").getAsString());
        assertEquals(check.get("photo_living"), upload.get("photo_living"));
        assertEquals("本人自愿借款并按时还款", upload.get("info_order").getAsString());
        // The video field is the Base64 of the file bytes. Flag 0 is Base64.DEFAULT, and decoding
        // gives back exactly what record() wrote.
        assertEquals("recorded clip", new String(android.util.Base64.decode(upload.get("video").getAsString(), 0), "UTF-8"));
        // Read as a plain JsonObject so ret_code, result_auth and be_idcard can be checked by
        // name.
        JsonObject result = new Gson().fromJson(results.get(0), JsonObject.class);
        assertEquals("000000", result.get("ret_code").getAsString());
        assertEquals("T", result.get("result_auth").getAsString());
        assertEquals("1", result.get("be_idcard").getAsString());
    }

    // S7 (recognize) and S9: both sides read and handed to the caller; the caller's later
    // idRecognizeAuth queries that card once.
    @Test
    public void idRecognizeThenItsAuthQuery() throws Exception {
        SuperBuilder builder = new SuperBuilder("U2006", "AK-7", null, listener);
        builder.setIDCard(NAME, ID_NO);
        builder.idRecognize(caller);
        SuperActivity host = start();
        CardAutoScanFragment scan = scanEndsAtLicence(host, (CardAutoScanFragment) current(host));
        // scanFront reads the front; the next delivered card is taken as the back.
        scanFront(scan);
        deliverCard(scan, card());
        waitForResult();
        JsonObject result = new Gson().fromJson(results.get(0), JsonObject.class);
        assertEquals("000000", result.get("ret_code").getAsString());
        assertEquals(ID_NO, result.get("id_no").getAsString());
        assertEquals("2020.01.01-2040.01.01", result.get("start_card").getAsString());
        // The flow finishes its activity once the result is handed over.
        assertTrue(host.isFinishing());

        // idRecognizeAuth returns its reply directly, so it runs on its own thread off the main
        // looper. The one-element array carries the reply out of the lambda, and join waits at
        // most 20 s.
        String[] reply = new String[1];
        Thread query = new Thread(() -> reply[0] = builder.idRecognizeAuth(caller));
        query.start();
        query.join(20000);
        // The query sends transcode 1022 with the token from the earlier idcardinfoOcr call and
        // the back photo uploaded then.
        JsonObject auth = last("identityauthsdk");
        assertEquals("1022", auth.get("transcode").getAsString());
        assertEquals(last("idcardinfoOcr").get("token"), auth.get("token"));
        assertEquals("P3.jpg", auth.get("photo_back").getAsString());
        assertTrue(new Gson().fromJson(reply[0], SuperResponse.class).isSuccess());
        // REQUEST_ID_AUTH is null after the query, so the recognized card is queried only once.
        assertNull(SuperBuilder.REQUEST_ID_AUTH);
    }

    // S7 (single image): the front alone, by idcardsingleocr.
    @Test
    public void idSingleRecognizeReadsOneImage() throws Exception {
        SuperBuilder builder = new SuperBuilder("U2008", "AK-9", null, listener);
        builder.setIDCard(NAME, ID_NO);
        builder.idSingleRecognize(caller);
        SuperActivity host = start();
        CardAutoScanFragment scan = scanEndsAtLicence(host, (CardAutoScanFragment) current(host));
        // No scanFront here: one delivered image is the whole read.
        deliverCard(scan, card());
        waitForResult();

        JsonObject single = last("idcardsingleocr");
        assertEquals("P1.jpg", single.get("photo_front").getAsString());
        // Exactly one photo reaches the server, the front, named in photo_front.
        assertEquals(1, server.photos.size());
        JsonObject result = new Gson().fromJson(results.get(0), JsonObject.class);
        assertEquals("000000", result.get("ret_code").getAsString());
        assertEquals(NAME, result.get("id_name").getAsString());
        assertTrue(host.isFinishing());
    }

    // S8
    @Test
    public void bankCardRecognitionSendsTheCardFront() throws Exception {
        new SuperBuilder("U2009", "AK-10", null, listener).bankCardRecognition(caller);
        SuperActivity host = start();
        CardAutoScanFragment scan = scanEndsAtLicence(host, (CardAutoScanFragment) current(host));
        deliverCard(scan, card());
        waitForResult();

        // bankcardinfoOcr gets transcode 3006 and only the front image.
        JsonObject bank = last("bankcardinfoOcr");
        assertEquals("3006", bank.get("transcode").getAsString());
        assertEquals("P1.jpg", bank.get("photo_front").getAsString());
        assertEquals(1, server.photos.size());
        assertTrue(new Gson().fromJson(results.get(0), SuperResponse.class).isSuccess());
        assertTrue(host.isFinishing());
    }

    // Rule: an unreadable back is scanned again; the 3rd failure asks for the back, the 5th ends the flow.
    @Test
    public void backSideFailuresAskAtThreeAndEndAtFive() throws Exception {
        // No setIDCard here; the back-side rule does not depend on a given name.
        new SuperBuilder("U2010", "AK-11", null, listener).faceAuth(caller);
        SuperActivity host = start();
        CardAutoScanFragment scan = (CardAutoScanFragment) current(host);
        scanFront(scan);
        for (int failures = 1; failures <= 5; failures++) {
            // Each blank back costs two server calls. Counting from the size before delivery and
            // waiting for the detecting view to hide marks the end of one failed round.
            int calls = server.received.size();
            deliverCard(scan, blankCard());
            waitFor(() -> server.received.size() == calls + 2 && !(Boolean) get(scan, "vDetecting.visible"));
            idle(100);
            // Failures 1, 2 and 4 rescan without a dialog. Failure 3 shows a dialog titled to ask
            // for the back; failure 5 shows one titled to retry, and its button ends the flow.
            if (failures == 3 || failures == 5) {
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(host.getString(failures == 3 ? R.string.super_scan_back_pls : R.string.super_retry),
                        shadowOf(dialog).getTitle().toString());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle(100);
            }
            // The activity is finishing only after the fifth failure, never earlier.
            assertEquals(failures == 5, host.isFinishing());
        }
        // The flow's single result carries ret_code 900001.
        assertEquals("900001", new Gson().fromJson(results.get(0), SuperResponse.class).ret_code);
    }

    // Rule: a refused front (500008, 500009, 500010) ends the flow after its message.
    @Test
    public void refusedFrontEndsTheFlow() throws Exception {
        new SuperBuilder("U2011", "AK-12", null, listener).faceAuth(caller);
        SuperActivity host = start();
        CardAutoScanFragment scan = (CardAutoScanFragment) current(host);
        // A blank front is refused on the first try, with no retries as on the back.
        deliverCard(scan, blankCard());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("证件照片无法识别", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(host.isFinishing());
        assertEquals("900001", new Gson().fromJson(results.get(0), SuperResponse.class).ret_code);
    }

    /** Records for 2.1 s (tap, tap), the recorder writing its clip. */
    private static void record(SuperActivity host) throws Exception {
        // The first tap starts recording.
        host.findViewById(R.id.tv_record).performClick();
        // Robolectric's recorder writes nothing, so the clip file is written here; its text is
        // what the upload test decodes later.
        try (FileOutputStream out = new FileOutputStream(new File(host.getCacheDir(), "VIDEO.mp4"))) {
            out.write("recorded clip".getBytes("UTF-8"));
        }
        // Advances the main looper's clock by 2.1 s for the screen's timers; the sleep then moves
        // the wall clock as well.
        idle(2100);
        Thread.sleep(2100); // the screen measures the clip by the wall clock
        // The second tap stops the recording, so the screen inspects the file.
        host.findViewById(R.id.tv_record).performClick();
    }

    /** Without a licence the card scan shows its message, and camera frames find no card. */
    private CardAutoScanFragment scanEndsAtLicence(SuperActivity host, CardAutoScanFragment scan) throws Exception {
        // The SDK's licence refusal shows as the init-failure toast before any frame arrives.
        assertEquals(host.getString(R.string.super_face_init_fail), ShadowToast.getTextOfLatestToast());
        // The surface callback opens the camera; 2 s of looper time pass before autofocus is
        // reported.
        surfaceCreated((SurfaceView) get(scan, "surfaceView"));
        Camera camera = (Camera) get(scan, "camera");
        assertNotNull(camera);
        idle(2000);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        for (int i = 0; i < 5; i++) {
            // Each frame is an empty buffer of 960 × 640 × 3 / 2 = 921,600 bytes, one NV21 frame
            // of 960×640. Five of them, 200 ms apart, produce no card.
            shadowOf(camera).invokePreviewCallback(new byte[960 * 640 * 3 / 2]);
            idle(200);
        }
        // The screen still waits for the front, and nothing has been sent.
        assertTrue((Boolean) get(scan, "isScanningFront"));
        assertTrue(server.received.isEmpty());
        return scan;
    }

    /**
     * Delivers a good card as the front and waits until the screen leaves the front state, then
     * passes 1 s of looper time so tasks posted with delays up to that run before the back
     * arrives.
     */
    private static void scanFront(CardAutoScanFragment scan) throws Exception {
        deliverCard(scan, card());
        waitFor(() -> !(Boolean) get(scan, "isScanningFront"));
        idle(1000);
    }

    /** The media store's answer to the scan of a file handed to another app: the file itself. */
    public static class MediaScan extends ReadOnlyProvider {
        /**
         * Whatever the method, the answer is EXTRA_STREAM set to a file Uri for the path given as
         * arg.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /** The camera app writes the photo where it was asked to and answers OK. */
    private static void takePhoto(SuperActivity host, int button, Bitmap photo) throws Exception {
        // The provider is registered under the media store authority before the tap, so the
        // screen's scan call after the photo finds it.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        host.findViewById(button).performClick();
        // The tap must start the camera app with ACTION_IMAGE_CAPTURE; the screen chooses the
        // target in EXTRA_OUTPUT.
        Intent capture = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A JPEG of quality 90 is written to the target, and RESULT_OK comes back with no data
        // intent, so the screen has to read the file itself.
        Uri target = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(target.getPath()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private static Bitmap card() {
        // A 400 × 260 gradient: red follows the column, green follows the row, and blue is fixed
        // at 128. For example, the last pixel (column 399, row 259) gets red 399·255/400 = 254 and
        // green 259·255/260 = 254 by integer division.
        int w = 400;
        int h = 260;
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(i % w * 255 / w, i / w * 255 / h, 128);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap blankCard() {
        // All white, the same size as card(); the tests use it wherever the server must fail to
        // read a card.
        Bitmap blank = Bitmap.createBitmap(400, 260, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        return blank;
    }

    /** Frames from the front camera reach an SDK without a licence: no action is asked, nothing sent. */
    private void framesGoUnanswered(SuperActivity host, LiveFragment live) throws Exception {
        // The count is taken before the camera opens, so any call caused by these frames would
        // show.
        int calls = server.received.size();
        // The surface callback and tv_start together open the front camera held in mCamera.
        surfaceCreated((SurfaceView) host.findViewById(R.id.surface));
        host.findViewById(R.id.tv_start).performClick();
        Camera camera = (Camera) get(live, "mCamera");
        assertNotNull(camera);
        for (int i = 0; i < 5; i++) {
            // Frames are 640 × 480 × 3 / 2 = 460,800 bytes, one NV21 frame each. Five of them, 1 s
            // apart, reach an SDK that asks for no action.
            shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            idle(1000);
        }
        // isFirst stays true, so no action round began, and the server got nothing.
        assertTrue((Boolean) get(live, "isFirst"));
        assertEquals(calls, server.received.size());
    }

    // Rule: a request sent unencrypted goes out whole with a Chinese name in it; the stand-in takes
    // encrypted calls only and answers this one as a failed connection.
    @Test
    public void unencryptedRequestWithAChineseNameIsSent() throws Exception {
        // The false flag sends the body unencrypted. The server accepts encrypted calls only, so
        // the reply comes back as a failed connection with 900002.
        BaseResponse reply = NetUtil.INSTANCE.submit(new Request(server.url() + "identityauthquery.htm",
                "{\"id_name\":\"" + NAME + "\"}"), false);
        assertEquals("900002", reply.ret_code);
    }

    // Rule: a closing screen cancels its own calls, not those of the flow its caller started next.
    @Test
    public void closedFlowLeavesTheNextFlowsCallsRunning() throws Exception {
        new SuperBuilder("U2012", "AK-13", null, listener).faceIdentify(caller);
        // The first flow is built through a controller that is kept, so its lifecycle can be
        // driven to destroy later.
        ActivityController<SuperActivity> first = Robolectric.buildActivity(SuperActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        // From here on, the second flow's network calls wait in held.
        holdTasks();
        SuperBuilder builder = new SuperBuilder("U2012", "AK-14", null, listener);
        builder.setIDCard(NAME, ID_NO);
        builder.faceAuthSeparateSimple(caller);
        SuperActivity host = start();
        // The first flow is backed out of and destroyed while the second flow's calls are still
        // queued, so any cancelling it does happens then.
        first.get().onBackPressed();
        first.pause().stop().destroy();
        // Releasing the queued calls must still show the second flow's pass button, so its calls
        // were not cancelled.
        runHeld();
        waitFor(() -> host.findViewById(R.id.btn_auth_pass).getVisibility() == View.VISIBLE);
    }

    // Rule: a slow front upload offers a rescan; its late reply goes on with the camera that opened.
    @Test
    public void slowFrontUploadRescansWithOneCamera() throws Exception {
        SuperBuilder builder = new SuperBuilder("U2013", "AK-15", null, listener);
        builder.setIDCard(NAME, ID_NO);
        builder.faceAuth(caller);
        SuperActivity host = start();
        CardAutoScanFragment scan = scanEndsAtLicence(host, (CardAutoScanFragment) current(host));
        // With tasks held, the front upload never replies on its own.
        holdTasks();
        deliverCard(scan, card());
        // 15 s of looper time with no reply brings up the long-time tip, whose positive button
        // rescans.
        idle(15000);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.super_long_time_tip), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Camera camera = (Camera) get(scan, "camera");
        assertNotNull(camera);
        // The late reply arrives after the rescan; the screen moves past the front using the
        // camera it already holds.
        runHeld();
        waitFor(() -> !(Boolean) get(scan, "isScanningFront"));
        idle(1000);
        // The same Camera instance means no second camera was opened.
        assertSame(camera, get(scan, "camera"));
    }

    // Rule: the first manual photo, asked for before the camera may be used, is taken once allowed.
    @Test
    public void firstManualPhotoIsTakenOnceTheCameraIsAllowed() throws Exception {
        new SuperBuilder("U2014", "AK-16", null, listener).faceAuth(caller);
        SuperActivity host = start();
        ((View) get(host, "tvRight")).performClick();
        idle(100);
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        // With the camera denied, the tap on v_front asks for permission instead of starting the
        // capture.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        host.findViewById(R.id.v_front).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(host).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // 0 is PackageManager.PERMISSION_GRANTED; the array holds two grants, and the screen must
        // then start the capture it was asked for.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        Intent capture = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture writes to a file named id_front.jpg, so the screen kept track of which side
        // was asked for.
        assertTrue(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().endsWith("id_front.jpg"));
    }

    /** A recorder that prepares but will not start, as when another app holds the microphone. */
    @Implements(MediaRecorder.class)
    public static class RefusingRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // prepare() still succeeds; only start() fails, as it would with the microphone held
            // elsewhere.
            throw new IllegalStateException("start failed");
        }
    }

    // Rule: a recording that cannot start leaves the recorder and the camera released.
    @Test
    @Config(shadows = RefusingRecorder.class)
    public void videoProofLetsGoOfTheCameraWhenTheRecorderWillNotStart() throws Exception {
        addLowProfile();
        SuperBuilder builder = new SuperBuilder("U2015", "AK-17", null, listener);
        builder.setTextForVideoProof("本人自愿借款并按时还款");
        builder.videoProof(caller);
        SuperActivity host = start();
        VideoProofFragment video = (VideoProofFragment) current(host);
        surfaceCreated((SurfaceView) host.findViewById(R.id.video_view));
        Camera camera = (Camera) get(video, "camera");
        host.findViewById(R.id.tv_record).performClick();
        // After the failed start, mediaRecorder is null, the camera is released and isRecording is
        // false.
        assertNull(get(video, "mediaRecorder"));
        assertTrue(shadowOf(camera).isReleased());
        assertFalse((Boolean) get(video, "isRecording"));
    }

    // Rule: the screen lets go of the camera when its surface goes (the app sent to the
    // background) and opens it again when the surface comes back.
    @Test
    public void videoProofLetsGoOfTheCameraInTheBackground() throws Exception {
        SuperBuilder builder = new SuperBuilder("U2016", "AK-18", null, listener);
        builder.setTextForVideoProof("本人自愿借款并按时还款");
        builder.videoProof(caller);
        SuperActivity host = start();
        VideoProofFragment video = (VideoProofFragment) current(host);
        SurfaceView view = (SurfaceView) host.findViewById(R.id.video_view);
        surfaceCreated(view);
        Camera camera = (Camera) get(video, "camera");
        // Destroying the surface must release the camera; creating the surface again must open a
        // new one.
        surfaceDestroyed(view);
        assertTrue(shadowOf(camera).isReleased());
        surfaceCreated(view);
        assertNotNull(get(video, "camera"));
    }

    // Rule: a front taken again must be accepted again before the back may be taken.
    @Test
    public void retakenFrontMustBeAcceptedAgain() throws Exception {
        SuperBuilder builder = new SuperBuilder("U2017", "AK-19", null, listener);
        builder.setIDCard(NAME, ID_NO);
        builder.faceAuth(caller);
        SuperActivity host = start();
        ((View) get(host, "tvRight")).performClick();
        idle(100);
        takePhoto(host, R.id.v_front, card());
        waitFor(() -> lastOrNull("idcardinfopre") != null && !(Boolean) get(host, "vLoading.visible"));
        // The count is taken after the accepted front, so the retaken front's calls can be waited
        // for by number.
        int calls = server.received.size();
        // A blank front taken again costs three server calls; once its refusal is handled, the
        // front is no longer accepted.
        takePhoto(host, R.id.v_front, blankCard());
        waitFor(() -> server.received.size() == calls + 3 && !(Boolean) get(host, "vLoading.visible"));
        host.findViewById(R.id.v_back).performClick();
        // Tapping v_back then starts no capture, because the back waits on an accepted front.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static void addLowProfile() {
        // Registers a QUALITY_LOW profile for camera 0 in ShadowCamcorderProfile; only the tests
        // that start a recording call this.
        CamcorderProfile profile = ShadowCamcorderProfile.createProfile(30, 1, 2, 2, 384000, 15, 176, 144, 3, 12200, 1, 8000);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, profile);
    }
}
