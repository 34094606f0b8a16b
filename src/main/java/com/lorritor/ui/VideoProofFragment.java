/*
 * Records a short front-camera video while the user reads SuperBuilder.textForVideoProof aloud,
 * then checks it for a face, verifies that face with the server and uploads the video. The
 * recording length comes from the text length and is driven by a ValueAnimator. When recording
 * ends, the camera is released, the clip is replayed in the same VideoView, and frames are sampled
 * in the background until FVSdk finds a portrait. That frame goes through uploadUserPhoto, then
 * requestAuthUser, and a later tap runs uploadUserVideo, whose result JSON goes to mHost.onFinish.
 * The boolean flags decide what the single record button and the surface callbacks do at each
 * stage.
 */
package com.lorritor.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorritor.R;
import com.lorritor.api.SuperBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.SendFileResponse;
import com.lorritor.module.VideoFaceAuthBean;
import com.lorritor.module.VideoFaceAuthResponse;
import com.lorritor.module.VideoProofReturnResponse;
import com.lorritor.module.VideoUploadBean;
import com.lorritor.net.AsyncTaskManager;
import com.lorritor.net.NetUtil;
import com.lorritor.util.DeviceUtil;
import com.lorritor.util.PermissionTool;
import com.face.bsdk.FVSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 视频活体校验
 */

public class VideoProofFragment extends BaseFragment {

    private static final String TAG = "VideoProofFragment";

    /**
     * Divides the text length in calculateVideoTimeByTextLength to turn characters into seconds of
     * recording.
     */
    private static final int TEXT_PER_SECOND = 4;//每秒读出字符数量

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Recording length in milliseconds and the animator's duration. It starts at 2000 and can only
     * be raised by calculateVideoTimeByTextLength.
     */
    private long videoTimeLimit = 2000;
    /**
     * onPostExecute of the detection task compares detectPassPercent against this value, and a
     * smaller ratio shows the low-pass dialog.
     */
    private static final double VIDEO_PASS_PERCENT = 0.0;//活体判断通过率
    /**
     * True from startVideoRecord until stopRecord. It makes a button tap end the recording and
     * makes onPause stop it.
     */
    private boolean isRecording = false;
    /**
     * False only while a recording is in progress. Together with isDetectFace it tells the click
     * handler which action applies.
     */
    private boolean isRecordFinish = true;
    /**
     * Set once a recording has been handed to detection. While it is true, a recreated surface
     * replays the clip instead of opening the camera.
     */
    private boolean isDetectFace;
    /**
     * Set only when the auth response has result_auth "T", and that response is stored first, so
     * uploadUserVideo can rely on mVideoFaceAuthResponse.
     */
    private boolean isAuthPass;
    /**
     * Written on the background thread in doInBackground and read afterwards in onPostExecute.
     */
    private double detectPassPercent;

    private VideoView videoView;

    private Camera camera;
    private Camera.CameraInfo cameraInfo;

    private MediaRecorder mediaRecorder;

    private View progressView;
    private View avatar, start;
    private TextView record;
    private ProgressBar progressBar;
    private TextView textForVideoProof;

    /**
     * Path of the cached MP4, set in prepareVideoRecorder. Frame sampling, playback and the video
     * upload all read it.
     */
    private String videoPath;
    /**
     * Server file name returned by the photo upload. Both the auth request and the video upload
     * send it as photo_living.
     */
    private String userPhotoName;

    private long startRecordTime;
    /**
     * The difference between the two timestamps sets how far into the clip frames are sampled.
     */
    private long stopRecordTime;

    private ValueAnimator valueAnimator;

    /**
     * Both are picked in startCamera. videoSize is assigned only while it is null, so the first
     * choice survives later camera restarts.
     */
    private Camera.Size previewSize, videoSize;

    /**
     * Kept so that be_idcard and result_auth can be copied into the final upload result.
     */
    private VideoFaceAuthResponse mVideoFaceAuthResponse;

    /**
     * Builds the fragment with the given mode stored under the "mode" key of its arguments.
     */
    public static VideoProofFragment newInstance(String mode) {
        VideoProofFragment fragment = new VideoProofFragment();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the flags and paths, across configuration changes, so
        // the recording state survives rotation.
        setRetainInstance(true);
        // Runs before any view exists, so the animator duration is known before the first
        // recording.
        calculateVideoTimeByTextLength();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.super_fragment_video_proof, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        videoView = (VideoView) view.findViewById(R.id.video_view);

        textForVideoProof = (TextView) view.findViewById(R.id.tv_text_for_video_proof);
        textForVideoProof.setText(SuperBuilder.textForVideoProof);

        progressView = view.findViewById(R.id.v_progress);
        // The camera's life follows the surface. It is opened when the surface appears, unless a
        // recorded clip is being checked, in which case that clip is played instead.
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setKeepScreenOn(true);
                if (!isDetectFace) {
                    startCamera(holder);
                } else {
                    playVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // surfaceCreated opens the camera again when the screen comes back.
                releaseCamera();
            }
        });
        avatar = view.findViewById(R.id.iv_mask_avatar);
        start = view.findViewById(R.id.tv_start);
        record = (TextView) view.findViewById(R.id.tv_record);
        // One button drives three states. When idle it starts recording. After detection it
        // uploads the video, but only once auth has passed and no upload is showing progress,
        // which blocks repeat taps. While recording it asks to finish, which onVideoRecordFinish
        // ignores before 2000 ms.
        record.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isRecording && isRecordFinish && !isDetectFace) {
                            startVideoRecord();
                        } else {
                            if (isRecordFinish && isDetectFace) {
                                if (isAuthPass && progressBar.getVisibility() == View.GONE) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    uploadUserVideo();
                                }
                            } else if (isRecording) {
                                onVideoRecordFinish();
                            }
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the recorder when the fragment leaves the foreground so the recorder is released
        // before the surface goes away.
        if (isRecording) {
            stopRecord();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    @Override
    public void onPermissionSucceed() {
        // Called after the permissions are granted, when openCamera may have returned null because
        // it only made a request.
        startCamera(videoView.getHolder());
    }

    /**
     * Opens the first front-facing camera, applies focus and preview size, sizes the VideoView to
     * the preview's aspect ratio and starts the preview. Without a front camera, or when opening
     * fails, camera stays null and nothing else happens.
     */
    private void startCamera(SurfaceHolder surfaceHolder) {
        int numberOfCameras = Camera.getNumberOfCameras();
        cameraInfo = new Camera.CameraInfo();

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = openCamera(i);
                break;
            }
        }
        if (camera != null) {
            // Turns the preview upright. For example, a sensor orientation of 270 gives a display
            // rotation of 90.
            camera.setDisplayOrientation(360 - cameraInfo.orientation);

            Camera.Parameters parameters = camera.getParameters();

            //连续对焦
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            // This second Parameters object is only read for sizes. The focus mode and preview
            // size are applied through parameters.
            Camera.Parameters cameraParams = camera.getParameters();

            List<Camera.Size> sizeList = cameraParams.getSupportedPreviewSizes();

            // Sorts the sizes by ascending width, so the loop below meets small sizes first and
            // stops at the first one at least 640 wide.
            Collections.sort(sizeList, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs) {
                    return lhs.width - rhs.width;
                }
            });

            // videoLevel 0 picks the first size 176 wide and level 1 the first size 320 wide, and
            // other levels match nothing. Both widths are below 640, so they are seen before the
            // loop breaks on the preview size.
            for (Camera.Size size : sizeList) {
                if (videoSize == null) {
                    if (SuperBuilder.videoLevel == 0 && size.width == 176) {
                        videoSize = size;
                    } else if (SuperBuilder.videoLevel == 1 && size.width == 320) {
                        videoSize = size;
                    }
                }

                if (size.width >= 640) {
                    previewSize = size;
                    break;
                }
            }

            // Falls back to the camera's current preview size when no supported size reaches a
            // width of 640.
            if (previewSize == null) {
                previewSize = cameraParams.getPreviewSize();
            }

            parameters.setPreviewSize(previewSize.width, previewSize.height);

            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            // The preview is landscape and shown rotated, so height is view width times
            // previewWidth/previewHeight. For example, a 720-wide view with a 640x480 preview gets
            // a height of 960.
            layoutParams.height = (int) (videoView.getWidth() * (previewSize.width / (previewSize.height * 1.0)));
            videoView.setLayoutParams(layoutParams);
            surfaceHolder.setFixedSize(videoView.getWidth(), layoutParams.height);

            camera.setParameters(parameters);

            try {
                // A failure here is only logged, and startPreview still runs.
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }

            camera.startPreview();
        }
    }

    /**
     * When requestPermission reports that it had to ask, no camera is opened and null is returned,
     * and onPermissionSucceed later retries startCamera. If Camera.open throws, a dialog offers
     * only the exit button.
     */
    private Camera openCamera(int id) {
        Camera camera = null;

        boolean requested = PermissionTool.requestPermission(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                PERMISSION_REQUEST_CODE);

        if (!requested) {
            try {
                camera = Camera.open(id);
            } catch (Exception e) {
                e.printStackTrace();
                this.showMessage(getString(R.string.super_camera_permission_grant_denied), false);
            }
        }

        return camera;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            // Setting the field to null makes later calls to this method, and the camera null
            // checks, skip the released camera.
            camera = null;
        }
    }

    private void startVideoRecord() {
        // Set first because onVideoRecordFinish and releaseMediaRecorder both measure elapsed time
        // from it.
        startRecordTime = System.currentTimeMillis();
        start.setVisibility(View.GONE);
        avatar.setVisibility(View.GONE);
        record.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_red));
        if (prepareVideoRecorder()) {
            try {
                record.setText("");
                progressView.setScaleX(1f);
                progressView.setVisibility(View.VISIBLE);
                // The flags are reset before start so that a restarted attempt clears the previous
                // detection and auth result.
                isDetectFace = false;
                isRecordFinish = false;
                isAuthPass = false;
                isRecording = true;
                onVideoRecording();
                mediaRecorder.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // stopRecord ends the progress started above and releases the recorder, which
                // calls camera.lock(), so the camera goes after it.
                stopRecord();
                releaseCamera();
            }
        } else {
            // Covers a null camera. When prepare already failed, the recorder is null and this
            // call does nothing.
            releaseMediaRecorder();
        }
    }

    /**
     * Animates 0 to 100 over videoTimeLimit, shrinking the progress bar's scaleX from 1 to 0.
     * Value 25 gives a scale of 0.75. The final value ends the recording automatically if it is
     * still running.
     */
    private void onVideoRecording() {
        valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(videoTimeLimit);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressView.setScaleX((100 - value) / 100f);
                if (value == 100) {
                    if (isRecording) {
                        onVideoRecordFinish();
                    }
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Taps before 2000 ms are ignored and recording continues. Because videoTimeLimit is never
     * below 2000, the animator's last update always passes this check.
     */
    private void onVideoRecordFinish() {
        long recordTime = System.currentTimeMillis() - startRecordTime;
        if (recordTime >= 2000) {
            stopRecord();
            detectFace();
        }
    }

    /**
     * Switches the UI to scanning, replays the clip (which releases the camera) and samples frames
     * in the background. A found face leads to the photo upload, otherwise a retry dialog appears.
     */
    private void detectFace() {
        if (this.isAdded()) {
            textForVideoProof.setVisibility(View.INVISIBLE);
            record.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_yellow));
            record.setText(getString(R.string.super_scanning));
        }

        isDetectFace = true;
        playVideo();
        new AsyncTask<Void, Void, Boolean>() {

            public Bitmap detectedBitmap;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AsyncTaskManager.getInstance().addAsyncTask(mHost, this);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean detect = false;
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(videoPath);
                // Converts milliseconds to the microseconds that getFrameAtTime expects. A 5000 ms
                // recording gives 5,000,000, so frames are tried at 0.5 s, 1.0 s and so on up to
                // 5.0 s, ten samples at most.
                long videoTimeLength = 1000 * (stopRecordTime - startRecordTime);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                int detectTimes = 0;
                int passTimes = 0;
                // Frames that come back null are skipped without being counted. The loop stops at
                // the first frame in which FVSdk finds a portrait.
                for (long time = 500000; time <= videoTimeLength; time += 500000) {
                    outputStream.reset();
                    Bitmap bitmap = media.getFrameAtTime(time);

                    if (null == bitmap)
                        continue;

                    outputStream.reset();
                    // Each frame goes through a quality-100 JPEG round trip before extraction,
                    // while the original bitmap is the one kept for upload.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    byte[] bits = outputStream.toByteArray();
                    Bitmap localBitmap = BitmapFactory.decodeByteArray(bits, 0, bits.length);
                    Bitmap portrait = FVSdk.extractPortrait(localBitmap);
                    detectTimes++;
                    if (portrait != null) {
                        passTimes++;
                        detect = true;
                        this.detectedBitmap = bitmap;
                        break;
                    }
                }

                try {
                    media.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Because the loop stops at the first hit, passTimes is 0 or 1. A hit on the third
                // counted frame gives 1/3, about 0.33. With no counted frames the result is 0/0.0,
                // which is NaN, and NaN fails the comparison below, so the no-face branch runs.
                detectPassPercent = passTimes / (detectTimes * 1.0);

                return detect;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (detectPassPercent < VIDEO_PASS_PERCENT) {
                    progressBar.setVisibility(View.GONE);
                    showMessage(getString(R.string.super_video_pass_percent_low));
                    record.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_light));
                } else {
                    if (success) {
                        uploadUserPhoto(detectedBitmap);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        showMessage(getString(R.string.super_can_not_detect_face));
                        record.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_light));
                    }
                }
            }
        }.execute();
    }

    /**
     * Shows a non-cancelable dialog whose exit button finishes the host. With retry set, it adds a
     * button that starts a new recording. It does nothing once the fragment is detached.
     */
    private void showMessage(String message, boolean retry) {
        if (!this.isAdded()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.super_exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                mHost.finish();
            }
        });
        if (retry) {
            builder.setPositiveButton(getString(R.string.super_record_again),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            restartVideoRecord();
                        }
                    });
        }
        builder.create().show();
    }

    private void showMessage(String message) {
        showMessage(message, true);
    }

    /**
     * Stops the replay, returns the flags to idle and reopens the camera on the existing surface.
     * isAuthPass is cleared by the next startVideoRecord.
     */
    private void restartVideoRecord() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        isDetectFace = false;
        isRecording = false;
        isRecordFinish = true;
        textForVideoProof.setVisibility(View.VISIBLE);
        startCamera(videoView.getHolder());
    }

    /**
     * The camera must be released first because the VideoView reuses the same surface for
     * playback. The completion listener restarts the clip, so it loops until stopped.
     */
    private void playVideo() {
        releaseCamera();

        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        // Uses the recording size for the aspect ratio. For example, 176x144 in a 720-wide view
        // gives a height of 880.
        layoutParams.height = (int) (videoView.getWidth() * (videoSize.width / (videoSize.height * 1.0)));
        videoView.setLayoutParams(layoutParams);

        videoView.setVideoURI(Uri.parse("file://" + videoPath));

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Compresses the detected frame on the calling thread, then sends the bytes in the background
     * with device parameters added by DeviceUtil.
     */
    private void uploadUserPhoto(Bitmap bitmap) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        new AsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AsyncTaskManager.getInstance().addAsyncTask(mHost, this);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                HashMap<String, String> map = new HashMap<>();
                DeviceUtil.INSTANCE.putParams(map, mHost);
                return NetUtil.INSTANCE.sendFile(byteArrayOutputStream.toByteArray(), map);
            }

            @Override
            protected void onPostExecute(BaseResponse baseResponse) {
                super.onPostExecute(baseResponse);
                // On success the returned file name is stored and the auth request is chained.
                // Otherwise a retry dialog appears.
                if (baseResponse.isSuccess()) {
                    SendFileResponse sendFileResponse = new Gson().fromJson(baseResponse.toJson(), SendFileResponse.class);
                    userPhotoName = sendFileResponse.filename;
                    requestAuthUser();
                } else {
                    progressBar.setVisibility(View.GONE);
                    showMessage(getString(R.string.super_video_record_later));
                }
            }
        }.execute();
    }

    /**
     * Sends the auth key, user id and uploaded photo name as JSON. Result "T" turns the button
     * into an upload control, "F" shows a match failure, and any other result changes nothing.
     */
    private void requestAuthUser() {
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AsyncTaskManager.getInstance().addAsyncTask(mHost, this);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                VideoFaceAuthBean videoFaceAuthBean = new VideoFaceAuthBean();
                videoFaceAuthBean.auth_key = SuperBuilder.AUTH_KEY;
                videoFaceAuthBean.user_id = SuperBuilder.USER_ID;
                videoFaceAuthBean.photo_living = userPhotoName;
                String data = new Gson().toJson(videoFaceAuthBean);
                return NetUtil.INSTANCE.authUserByPhoto(mHost, data);
            }

            @Override
            protected void onPostExecute(BaseResponse baseResponse) {
                super.onPostExecute(baseResponse);
                if (baseResponse.isSuccess()) {
                    mVideoFaceAuthResponse = new Gson().fromJson(baseResponse.toJson(), VideoFaceAuthResponse.class);

                    if (mVideoFaceAuthResponse.result_auth.equals("T")) {
                        isAuthPass = true;
                        record.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        record.setText(getString(R.string.super_upload));
                    } else if (mVideoFaceAuthResponse.result_auth.equals("F")) {
                        progressBar.setVisibility(View.GONE);
                        record.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_light));
                        showMessage(getString(R.string.super_face_match_fail));
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    record.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_light));
                    // Two codes map to fixed messages. 501013 shows the server message with only
                    // the exit button, and any other code shows it with a retry option.
                    if (baseResponse.ret_code.equals("700002")) {
                        showMessage(getString(R.string.super_video_record_later));
                    } else if (baseResponse.ret_code.equals("700004")) {
                        showMessage(getString(R.string.super_face_match_fail));
                    } else if (baseResponse.ret_code.equals("501013")) {
                        showMessage(baseResponse.getRet_msg(), false);
                    } else {
                        showMessage(baseResponse.getRet_msg());
                    }
                }
            }
        }.execute();
    }

    /**
     * Builds the final upload from the stored identifiers, the read-aloud text and the Base64
     * video, then passes the server result to the host together with the earlier auth fields.
     */
    private void uploadUserVideo() {
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AsyncTaskManager.getInstance().addAsyncTask(mHost, this);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                VideoUploadBean userVideo = new VideoUploadBean();
                userVideo.auth_key = SuperBuilder.AUTH_KEY;
                userVideo.user_id = SuperBuilder.USER_ID;
                userVideo.photo_living = userPhotoName;
                userVideo.url_notify = SuperBuilder.URL_NOTIFY;
                userVideo.info_order = SuperBuilder.textForVideoProof;

                try {
                    File file = new File(videoPath);
                    // The buffer is sized from file.length() and filled with a single read. On
                    // IOException, an empty Base64 string is sent instead.
                    byte[] video = new byte[((int) file.length())];
                    try (FileInputStream fis = new FileInputStream(file)) {
                        fis.read(video);
                    }
                    userVideo.video = Base64.encodeToString(video, Base64.DEFAULT);
                } catch (IOException e) {
                    e.printStackTrace();
                    userVideo.video = Base64.encodeToString(new byte[]{}, Base64.DEFAULT);
                }

                String data = new Gson().toJson(userVideo);
                return NetUtil.INSTANCE.uploadUserVideo(mHost, data);
            }

            @Override
            protected void onPostExecute(BaseResponse baseResponse) {
                VideoProofReturnResponse videoProofReturnResponse = new Gson().fromJson(baseResponse.toJson(), VideoProofReturnResponse.class);

                // Copies be_idcard and result_auth from the earlier auth response into the
                // returned result. HTML escaping is disabled so that characters such as '<' and
                // '=' stay literal in the JSON.
                videoProofReturnResponse.be_idcard = mVideoFaceAuthResponse.be_idcard;
                videoProofReturnResponse.result_auth = mVideoFaceAuthResponse.result_auth;

                progressBar.setVisibility(View.GONE);
                mHost.onFinish(new GsonBuilder().disableHtmlEscaping().create().toJson(videoProofReturnResponse));
            }
        }.execute();
    }

    /**
     * Cancels the animator so no further updates can finish the recording twice. The stop time is
     * taken before the recorder is released, because detection measures the clip length from it.
     */
    private void stopRecord() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        stopRecordTime = System.currentTimeMillis();
        releaseMediaRecorder();
        isRecording = false;
        isRecordFinish = true;
        progressView.setVisibility(View.INVISIBLE);
        record.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_light));
    }

    /**
     * Builds a MediaRecorder on the unlocked camera, with sources set before the profile. It
     * writes to the cache file and previews on the VideoView surface. Returns false when there is
     * no camera or prepare fails, and in the failure case both the recorder and the camera are
     * released.
     */
    private boolean prepareVideoRecorder() {
        boolean videoPrepared = false;
        if (camera != null) {
            mediaRecorder = new MediaRecorder();

            // The camera must be unlocked before setCamera so that the recorder can take it over.
            // releaseMediaRecorder locks it again.
            camera.unlock();
            mediaRecorder.setCamera(camera);

            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Bitrate (384 kbps), frame size, H.264 and
            // MP4 are then overridden.
            CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
            camcorderProfile.videoBitRate = 384000;
            camcorderProfile.videoFrameWidth = videoSize.width;
            camcorderProfile.videoFrameHeight = videoSize.height;

            camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
            camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            mediaRecorder.setProfile(camcorderProfile);

            // Each recording writes to the same cache file, and getVideoOutputFile deletes the old
            // one first.
            videoPath = getVideoOutputFile().toString();
            mediaRecorder.setOutputFile(videoPath);

            mediaRecorder.setPreviewDisplay(videoView.getHolder().getSurface());

            //旋转角度：三倍摄像头方向对 360 取模后再取反
            mediaRecorder.setOrientationHint(360 - (3 * cameraInfo.orientation) % 360);
            try {
                mediaRecorder.prepare();
                videoPrepared = true;
            } catch (Exception e) {
                Log.d(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
                releaseMediaRecorder();
                releaseCamera();
            }
        }
        return videoPrepared;
    }

    /**
     * stop() runs only when more than 2000 ms have passed since startRecordTime, because
     * MediaRecorder.stop throws when no valid data has been captured. reset and release always
     * run, and camera.lock hands the camera back to the app.
     */
    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            if ((System.currentTimeMillis() - startRecordTime) > 2000) {
                mediaRecorder.stop();
            }
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }

    /**
     * Returns the fixed VIDEO.mp4 in the app cache directory, deleting any earlier copy so each
     * recording starts empty.
     */
    private File getVideoOutputFile() {
        File mediaFile = new File(getActivity().getCacheDir(), "VIDEO.mp4");
        if (mediaFile.exists()) {
            mediaFile.delete();
        }
        return mediaFile;
    }

    /**
     * Returns IMAGE.jpg or VIDEO.mp4 under a MyCameraApp folder in the public Pictures directory,
     * deleting any existing copy. It returns null if the folder cannot be created or the type
     * matches neither constant.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyCameraApp");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMAGE.jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VIDEO.mp4");
        }

        if (mediaFile != null && mediaFile.exists()) {
            mediaFile.delete();
        }

        return mediaFile;
    }

    /**
     * Raises videoTimeLimit to the time needed to read the text at TEXT_PER_SECOND characters per
     * second, using integer division. With 30 characters, 30/4 = 7 gives 7000 ms, which replaces
     * 2000. With 6 characters it gives 1000 ms, so 2000 stays. Empty text keeps the default.
     */
    private void calculateVideoTimeByTextLength() {
        int textToReadLimit = 0;
        if (!SuperBuilder.textForVideoProof.isEmpty()) {
            textToReadLimit = (SuperBuilder.textForVideoProof.length() / TEXT_PER_SECOND) * 1000;
        }
        videoTimeLimit = textToReadLimit > videoTimeLimit ? textToReadLimit : videoTimeLimit;
    }
}
