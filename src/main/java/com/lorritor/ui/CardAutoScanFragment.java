/*
 * Runs a camera screen that scans an identity card, front side first and then back, and uploads
 * each side. When the surface is created the camera is opened (once permission is granted), the
 * preview and guide overlay are sized, and NV21 preview frames go to FVSdk, but only after
 * autofocus has completed. The SDK's callbacks report blur scores, card edges and cropped card
 * bitmaps. A good enough crop is rotated and passed to IDCardPresenter for upload, and the camera
 * is closed. The presenter answers through mPresenterView, which either moves on (front thumbnail
 * animation and back scan, or presenter.next) or shows tips and dialogs and reopens the camera
 * through rescan.
 */
package com.lorritor.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.api.SuperBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.IDResponse;
import com.lorritor.presenter.IDCardPresenter;
import com.lorritor.util.DebugLog;
import com.lorritor.util.PermissionTool;
import com.face.bsdk.FVSdk;
import com.face.bsdk.util.Utils;
import com.google.gson.Gson;
import com.hotvision.utility.Edges;
import com.hotvision.utility.Size;

public class CardAutoScanFragment extends BaseFragment {
    /**
     * Stores the mode under the "mode" argument key, and onCreate reads it back for
     * IDCardPresenter. A fragment built without this factory would have null arguments there.
     */
    public static CardAutoScanFragment newInstance(String mode) {
        CardAutoScanFragment fragment = new CardAutoScanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }
    private TextView tvFrontAndBackTips;
    private TextView tvTakeCardTips;
    private View vFront;
    private View vBack;
    private View tvFront;
    private ImageView ivFront;
    private View vTips;
    private View vDetecting;
    private View vBottom;
    private View vFloat;
    private TextView tvTipLongTime;
    private ImageView ivFloat;
    private View vDemo;

    private IDCardPresenter mPresenter;

    /**
     * Receives upload results from the presenter. Each handler first checks isAdded and that the
     * activity is not finishing, so a result that arrives after the screen is gone touches no
     * views.
     */
    private IDCardPresenter.View mPresenterView = new IDCardPresenter.View() {
        @Override
        public void onWaiting(boolean run) {
            if (isAdded() && !getActivity().isFinishing()) {
                if (run) {
                    // A new 15-second timer (15 * 1000 ms) is armed while the upload is pending.
                    // If onWaiting(false) does not cancel it first, the long-wait dialog offers a
                    // rescan or leaving.
                    longTimeTask = getLongTask();
                    mHandler.postDelayed(longTimeTask, 15 * 1000);
                    vTips.setVisibility(View.INVISIBLE);
                    vDetecting.setVisibility(View.VISIBLE);
                } else {
                    // Removes every pending callback and message on mHandler, not only the
                    // long-wait timer, so a still-queued MSG_AUTO_FOCUS is dropped as well.
                    mHandler.removeCallbacksAndMessages(null);
                    vTips.setVisibility(View.VISIBLE);
                    vDetecting.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onUploadFailed(BaseResponse response) {
            if (isAdded() && !getActivity().isFinishing()) {
                showTipMessage(response.getRet_msg());
                rescan();
            }
        }

        @Override
        public void onFrontSend(BaseResponse response) {
            if (isAdded() && !getActivity().isFinishing()) {
                if (response.isSuccess()) {
                    vibratePhone();
                    IDResponse idResponse = new Gson().fromJson(
                            response.toJson(), IDResponse.class);
                    // When SuperBuilder.ID_NO is set, the scanned number must match it, ignoring
                    // case. An empty ID_NO skips the check and accepts any front.
                    if (!TextUtils.isEmpty(SuperBuilder.ID_NO) && !SuperBuilder.ID_NO.equalsIgnoreCase(idResponse.id_no)) {
                        showTipMessage(getString(R.string.super_tip_unmatched_id_no));
                        rescan();
                    } else {
                        // The right button is removed once the front is accepted. showFloatFront
                        // then switches scanning over to the back side.
                        mHost.cancelRightButton();
                        showFloatFront();
                    }
                } else {
                    // These three return codes end the flow with an exit dialog instead of another
                    // scan attempt.
                    if ("500008".equals(response.ret_code) ||
                            "500009".equals(response.ret_code) ||
                            "500010".equals(response.ret_code)) {
                        showExitDialog(response.getRet_msg());
                    } else {
                        showTipMessage(getString(R.string.super_detect_failed));
                        DebugLog.e(response.getRet_msg());
                        rescan();
                    }
                }
            }
        }

        @Override
        public void onBackSend(BaseResponse response) {
            if (isAdded() && !getActivity().isFinishing()) {
                if (response.isSuccess()) {
                    vibratePhone();
                    showFloatBack();
                } else {
                    // The presenter's back-failure count picks the reaction. At 3 and at 5 a
                    // dialog is shown, and its OK button decides: rescan at 3, finish at 5 (see
                    // showTipsDialog). Any other count shows a short tip and reopens the camera at
                    // once.
                    if (mPresenter.getBackFailedCount() == 3) {
                        showTipsDialog(getString(R.string.super_scan_back_pls));
                    } else if (mPresenter.getBackFailedCount() == 5) {
                        //重试5次不成功，退出
                        showTipsDialog(getString(R.string.super_retry));
                    } else {
                        showTipMessage(getString(R.string.super_detect_failed));
                        rescan();
                    }
                }
            }
        }

        @Override
        public void onSuperPhotoFailed(BaseResponse response) {
            if (isAdded() && !getActivity().isFinishing()) {
                // Non-cancelable dialog: OK retries the presenter's superPhoto call, and Cancel
                // finishes the host.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.super_tip_timeout);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.super_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPresenter.superPhoto();
                    }
                });
                builder.setNegativeButton(R.string.super_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mHost.finish();
                    }
                });
                builder.create().show();
            }
        }
    };

    SurfaceView surfaceView;
    private FrameLayout previewFrame;
    private OverlayView mOverlay;

    /**
     * Vibrator pattern in ms, alternating off and on: 0 wait, 70 on, 10 off, 40 on. vibratePhone
     * passes -1 as the repeat index, so it plays once.
     */
    private static final long[] VIBRATE_PATTERN = new long[] {0L, 70L, 10L, 40L};
    /**
     * A blur score below this counts as blurred in onIdCardBlurScore. That may trigger a refocus
     * and clears the drawn edges.
     */
    private static final float BITMAP_DEFAULT_LEVEL = 6.0f;               //图片清晰度阈值
    /**
     * Serves two purposes: the batch size for averaging the capture threshold, and the number of
     * portrait-less front frames before the scan-front tip.
     */
    private static final int DETECTED_SIMPLE_NUM = 10;
    private FVSdk mSdk;
    private Handler mHandler;
    static final int MSG_AUTO_FOCUS = 1;
    /**
     * True while the front is wanted, and false from a successful front upload until the back
     * succeeds. It selects the branch in onIdCardFinish and the side flags passed to detectIdCard.
     */
    private boolean isScanningFront = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK and the handler are created here, before any view or camera callback can run,
        // because openCamera and the preview callback use both.
        initSdk();

        initHandler();

        String mode = getArguments().getString("mode");
        mPresenter = new IDCardPresenter(mPresenterView, mHost, mode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_fragment_idcard,
                container, false);
        findView(view);
        initLayout();
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the SDK and drops pending handler work. The camera itself is closed earlier,
        // through surfaceDestroyed.
        super.onDestroy();
        mSdk.release();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initHandler() {
        // A Handler built without a Looper binds to the thread running onCreate. MSG_AUTO_FOCUS
        // therefore runs there, and does nothing if the camera was closed in the meantime.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AUTO_FOCUS: {
                        if (camera != null) {
                            camera.autoFocus(mAutoFocusCallback);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    private void initSdk() {
        mSdk = FVSdk.getDefault();
        // The callback is set before init so detection results reach mFVIdCardCallback. A failed
        // init only shows a toast and the screen carries on.
        mSdk.setIdCardCallback(mFVIdCardCallback);

        boolean result = mSdk.init(mHost,
                "YOUR_FVSDK_LICENSE_KEY");
        if (!result) {
            Toast.makeText(mHost, R.string.super_face_init_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private void findView(View view) {
        previewFrame = (FrameLayout) view.findViewById(R.id.preview);
        tvFrontAndBackTips = (TextView) view.findViewById(R.id.tv_front_back_tips);
        tvTakeCardTips = (TextView) view.findViewById(R.id.tv_take_card_tips);
        vFront = view.findViewById(R.id.v_front);
        vBack = view.findViewById(R.id.v_back);
        tvFront = view.findViewById(R.id.tv_front);
        ivFront = (ImageView) view.findViewById(R.id.iv_front);
        vTips = view.findViewById(R.id.v_tips);
        vDetecting = view.findViewById(R.id.v_detecting);
        vBottom = view.findViewById(R.id.v_bottom);
        vFloat = view.findViewById(R.id.v_float);
        tvTipLongTime = (TextView) view.findViewById(R.id.tv_tip_long_time);
        ivFloat = (ImageView) view.findViewById(R.id.iv_float);
        vDemo = view.findViewById(R.id.tv_demo);
    }

    private void initLayout() {
        // The preview surface and the OverlayView are stacked in previewFrame, with the overlay on
        // top to draw the guide and detected edges. The camera opens only when mSurfaceCallback
        // reports the surface created.
        surfaceView = new SurfaceView(getActivity());
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        previewFrame.addView(surfaceView, surfaceView.getLayoutParams());
        mOverlay = new OverlayView(getActivity(), null);
        mOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        previewFrame.addView(mOverlay);

        surfaceView.getHolder().addCallback(mSurfaceCallback);
        tvTakeCardTips.setText(getString(R.string.super_take_card, getString(R.string.super_id_card)));

        vBack.setVisibility(View.VISIBLE);

        //demo链接
        if (!TextUtils.isEmpty(SuperBuilder.link)) {
            vDemo.setVisibility(View.VISIBLE);
            // The link label falls back to the built-in demo string when no link name is
            // configured.
            final String strTip;
            if (!TextUtils.isEmpty(SuperBuilder.linkName)) {
                strTip = SuperBuilder.linkName;
            } else {
                strTip = getString(R.string.super_demo);
            }
            ((TextView)vDemo).setText(strTip);
            vDemo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = WebActivity.getIntent(getActivity(), SuperBuilder.link,
                            strTip);
                    startActivity(intent);
                }
            });
        }

        // The right button switches to manual card entry for the presenter's mode.
        mHost.setRightButton(getString(R.string.super_card_manual),
                0, new SuperActivity.OnRightClickListener() {
                    @Override
                    public void click() {
                        mHost.showCardManual(mPresenter.getMode());
                    }
                });
    }

    private Runnable longTimeTask;

    /**
     * Returns a fresh Runnable for each wait. onWaiting(true) stores it in longTimeTask and posts
     * it for 15 s.
     */
    private Runnable getLongTask() {
        return new Runnable() {
            @Override
            public void run() {
                showLongTimeDialog(getString(R.string.super_long_time_tip));
            }
        };
    }

    private void showLongTimeDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mHost);
        builder.setCancelable(false);
        builder.setTitle(message);
        builder.setPositiveButton(getString(R.string.super_rescan),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The detecting indicator is hidden by hand here because the upload may
                        // still be pending. rescan only opens the camera if it is closed.
                        vDetecting.setVisibility(View.INVISIBLE);
                        rescan();
                    }
                });
        builder.setNegativeButton(getString(R.string.super_do_next_time),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        mHost.finish();
                    }
                });
        builder.show();
    }

    private void showFloatFront() {
        vFloat.setVisibility(View.VISIBLE);
        // bmFront holds the rotated front crop saved in onIdCardFinish. Clearing isScanningFront
        // makes later frames count as the back side.
        ivFloat.setImageBitmap(bmFront);
        tvTipLongTime.setVisibility(View.GONE);
        isScanningFront = false;
        // Posted so that the heights and positions read in showFrontAnimator come after vFloat,
        // now visible, has been laid out.
        vFloat.post(new Runnable() {
            @Override
            public void run() {
                showFrontAnimator(ivFront);
            }
        });

    }

    private void showFrontAnimator(final ImageView imageView) {
        // Sizes the floating preview down to the front thumbnail. Example: ivFront 200 px tall and
        // ivFloat 600 px tall give a scale of 0.333.
        float scale = imageView.getHeight() * 1.0f / ivFloat.getHeight();
        // Scaling happens about the view's centre, so its left edge moves inward by
        // width*(1-scale)/2. With ivFloat 900 px wide and scale 0.333 that is 300 px, which is
        // subtracted so the scaled edge lands on vFront's left.
        float tx = vFront.getLeft() - ivFloat.getLeft() - 1.0f * ivFloat.getWidth() * (1 - scale) / 2;
        // Both heights are ints, so their sum is halved with integer division before it becomes a
        // float.
        float ty = (vFloat.getHeight() + vFront.getHeight()) / 2;
        ViewPropertyAnimator animator = vFloat.animate().
                translationX(tx).
                translationY(ty).
                scaleX(scale).
                scaleY(scale);
        animator.setDuration(500);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvFront.setVisibility(View.GONE);
                imageView.setImageBitmap(bmFront);
                ivFloat.destroyDrawingCache();
                // Hides vFloat and resets its scale and translation so a later animation starts
                // from its laid-out position.
                vFloat.setVisibility(View.INVISIBLE);
                vFloat.setScaleX(1);
                vFloat.setScaleY(1);
                vFloat.setTranslationX(0);
                vFloat.setTranslationY(0);
                // The camera was closed after the front capture, so reopening it starts the back
                // scan. The 10-second slow-scan hint and the flip prompt follow.
                rescan();
                showTipLongTimeBack();
                showTipFlip();
            }
        });
        animator.start();
    }

    private void showFloatBack() {
        tvTipLongTime.setVisibility(View.GONE);
        // Returns to front mode and calls next, which hands control back to the presenter. This
        // fragment scans nothing further after that.
        isScanningFront = true;
        mPresenter.next();
    }

    /**
     * Reopens only when camera is null, that is after closeCamera. A call while a camera is open
     * does nothing, so the device is never opened twice from here.
     */
    private void rescan() {
        // The long-wait dialog may have reopened the camera before the upload result came.
        if (camera == null) {
            openCamera(surfaceView.getHolder());
        }
    }

    /**
     * The dialog's only button finishes the host.
     */
    private void showExitDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mHost);
        builder.setCancelable(false);
        builder.setTitle(message);
        builder.setPositiveButton(getString(R.string.super_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        mHost.finish();
                    }
                });
        builder.create().show();
    }

    private void showTipsDialog(String message) {
        if (!isAdded()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mHost);
        builder.setCancelable(false);
        builder.setTitle(message);
        builder.setPositiveButton(getString(R.string.super_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Re-reads the failure count at click time: 3 rescans, 5 finishes the
                        // host, and any other value just closes the dialog without reopening the
                        // camera.
                        if (mPresenter.getBackFailedCount() == 3) {
                            rescan();
                        } else if (mPresenter.getBackFailedCount() == 5) {
                            mHost.finish();
                        }
                    }
                });
        builder.show();
    }

    /**
     * Frames are analysed only while focusCompleted is true, so none go to the SDK between an
     * autofocus request and its callback. The two side flags request back detection during the
     * back scan and front detection during the front scan, and the last argument is always false.
     */
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (focusCompleted) {
                mSdk.detectIdCard(data, cameraSize, cameraOrientation, !isScanningFront, isScanningFront, false);
            }
        }
    };

    // for autofocus and other features
    Camera camera;
    Size cameraSize;
    int cameraOrientation;

    void openCamera(SurfaceHolder holder) {
        // The camera is opened only when requestPermission returns false. Otherwise
        // onPermissionSucceed calls this method again with the surface holder.
        if (!PermissionTool.requestPermission(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE)) {
            try {
                holder.setKeepScreenOn(true);

                Camera.CameraInfo info = new Camera.CameraInfo();
                // info is filled by Utils.openCamera. Its orientation drives the display rotation
                // and is the value given to the SDK for every frame.
                camera = Utils.openCamera(false, info);

                if (camera == null) {
                    Toast.makeText(getActivity(), "找不到相机，请检查手机", Toast.LENGTH_SHORT).show();
                } else {
                    camera.setPreviewDisplay(holder);

                    // 按照当前旋转来设置屏幕的显示方向
                    int curRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                    int degrees = 0;
                    switch (curRotation) {
                        case Surface.ROTATION_0:
                            degrees = 0;
                            break;
                        case Surface.ROTATION_90:
                            degrees = 90;
                            break;
                        case Surface.ROTATION_180:
                            degrees = 180;
                            break;
                        case Surface.ROTATION_270:
                            degrees = 270;
                            break;
                    }

                    // Example: a sensor orientation of 90 at ROTATION_0 gives (90 - 0 + 360) % 360
                    // = 90, and at ROTATION_270 it gives (90 - 270 + 360) % 360 = 180. Adding 360
                    // keeps the value non-negative before the modulo.
                    int displayOrientation = (info.orientation - degrees + 360) % 360;

                    camera.setDisplayOrientation(displayOrientation);

                    Camera.Parameters params = camera.getParameters();

                    Camera.Size previewSize = getPreviewSize(params);
                    int targetPreviewWidth = previewSize.width;
                    int targetPreviewHeight = previewSize.height;
                    params.setPreviewSize(targetPreviewWidth, targetPreviewHeight);
                    // NV21 is the byte layout in which onPreviewFrame passes the raw data to
                    // detectIdCard.
                    params.setPreviewFormat(ImageFormat.NV21);

                    camera.setParameters(params);

                    // 计算照片宽高
                    cameraSize = new Size(targetPreviewWidth, targetPreviewHeight);
                    // cameraSize and cameraOrientation are read by the preview callback on every
                    // frame, so both are set before the callback is installed.
                    cameraOrientation = info.orientation;

                    camera.setPreviewCallback(mPreviewCallback);

                    int centerX = cameraSize.width / 2;
                    int centerY = cameraSize.height / 2;
                    // Called with a null rect, the SDK returns its own card rectangle. That
                    // rectangle is shrunk to 85%, re-centred with width and height swapped, and
                    // applied back. Example: a 960x720 preview and an 800x500 rect give 680x425,
                    // centre (480,360), and a new rect of left 268, top 20, right 693, bottom 700.
                    Rect rect = mSdk.applyCardRect(cameraSize, cameraOrientation, null);
                    int oldRectWidth = (int)(rect.width() * 0.85f);
                    int oldRectHeight = (int)(rect.height() * 0.85f);
                    Rect newrect = new Rect();
                    newrect.left = centerX - oldRectHeight / 2;
                    newrect.top = centerY - oldRectWidth / 2;
                    newrect.right = newrect.left + oldRectHeight;
                    newrect.bottom = newrect.top + oldRectWidth;
                    mSdk.applyCardRect(cameraSize, cameraOrientation, newrect);


                    // The preview frame takes the surface's current height, and its top margin
                    // centres it in the space above vBottom.
                    RelativeLayout.LayoutParams lpPreview = (RelativeLayout.LayoutParams) previewFrame.getLayoutParams();
                    lpPreview.height = surfaceView.getHeight();
                    lpPreview.topMargin = (vBottom.getTop() - surfaceView.getHeight()) / 2;
                    previewFrame.setLayoutParams(lpPreview);

                    FrameLayout.LayoutParams lpSurface = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                    // The surface height follows the preview ratio with width and height swapped.
                    // Example: a surface 1080 px wide with a 960x720 preview gives 1080*960/720 =
                    // 1440.
                    lpSurface.height = surfaceView.getWidth() * cameraSize.width / cameraSize.height;
                    lpSurface.gravity = Gravity.CENTER;
                    surfaceView.setLayoutParams(lpSurface);

                    if (mOverlay != null) {
                        Rect previewRect = new Rect(surfaceView.getLeft(), surfaceView.getTop(),
                                surfaceView.getRight(), surfaceView.getBottom());
                        mOverlay.setCameraPreviewRect(previewRect);
                        // The horizontal inset equals the swapped card rect's top in preview
                        // pixels, and the height keeps the card's aspect. With the numbers above,
                        // guideX is 20, and a 1080 px wide surface gives 1040 wide and
                        // 1040*425/680 = 650 high, centred vertically.
                        int guideX = centerY - oldRectWidth / 2;
                        int guideWidth = surfaceView.getWidth() - guideX * 2;
                        int guideHeight = guideWidth * oldRectHeight / oldRectWidth;
                        int guideY = surfaceView.getHeight() / 2 - guideHeight / 2;

                        Rect guideRect = new Rect(guideX, guideY, guideX + guideWidth, guideY + guideHeight);
                        mOverlay.setGuideAndRotation(guideRect, curRotation);

                    }


                    camera.startPreview();
                    // The first autofocus is requested 1.5 s after the preview starts. No frame
                    // reaches the SDK until its callback sets focusCompleted.
                    mHandler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, 1500);
                }
            } catch (Exception e) {
                // Any setup failure releases whatever camera was opened and shows a toast. camera
                // ends up null, so a later rescan can try again.
                closeCamera();
                e.printStackTrace();
                Toast.makeText(getActivity(), "启动相机失败，请重启手机再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    void closeCamera() {
        if (camera != null) {
            // The preview callback is cleared before stop and release so no frame arrives for a
            // released camera. Setting camera to null is what rescan and the focus handler test
            // for.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Delegates the preview size choice to Utils.getPreviewSize with fixed arguments. It is
     * protected, so a subclass can pick another size.
     */
    protected Camera.Size getPreviewSize(Camera.Parameters params) {
        //用以传入照片的长宽
        return Utils.getPreviewSize(params, 960, 1.5f, 4);
    }

    /**
     * Written by the autofocus and blur callbacks and read by the preview callback. volatile makes
     * each see the latest value.
     */
    private volatile boolean focusCompleted;

    // 自动对焦回调
    private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // The timestamp lets onIdCardBlurScore wait at least 2 s after a completed focus
            // before asking for another.
            focusCompletedAt = System.currentTimeMillis();
            focusCompleted = true;
        }
    };

    /**
     * The most recent edges from onIdCardRectChanged. They are emptied and redrawn when a frame is
     * blurred, so the overlay stops showing stale edges.
     */
    private Edges lastEdges;
    private long focusStartedAt, focusCompletedAt;

    /**
     * The capture threshold on the blur score. It starts at 12 and is replaced by batch averages
     * in onIdCardFinish.
     */
    private float mBitmapMaxLevel = 12.0f;
    private FVSdk.FVIdCardCallback mFVIdCardCallback = new FVSdk.FVIdCardCallback() {
        @Override
        public void onFaceLocation(FVSdk fvSdk, Rect rect, Point point, Point point1) {
        }

        @Override
        public boolean onIdCardBlurScore(FVSdk sdk, float score) {
            boolean blurred = false;
            // Saved for onIdCardFinish, which compares the latest score with mBitmapMaxLevel.
            mLastScore = score;
            if (score < BITMAP_DEFAULT_LEVEL) {
                if (focusCompleted) {
                    focusStartedAt = System.currentTimeMillis();
                    // Refocuses only if the last focus finished at least 2000 ms earlier. Example:
                    // a blurred frame 1500 ms after focus changes nothing, while one at 2500 ms
                    // clears focusCompleted (pausing analysis) and calls autoFocus.
                    if (focusStartedAt - focusCompletedAt >= 2000) {
                        focusCompleted = false;
                        camera.autoFocus(mAutoFocusCallback);
                    }
                }
                if (lastEdges != null) {
                    lastEdges.setEmpty();
                    mOverlay.setDetectionInfo(lastEdges);
                }
                blurred = true;
            }
            return blurred;
        }

        @Override
        public void onIdCardRectChanged(FVSdk sdk, Edges edges) {
            lastEdges = edges;
            mOverlay.setDetectionInfo(edges);
        }

        @Override
        public void onIdCardFinish(FVSdk sdk, Bitmap detectedBitmap, Bitmap faceBitmap, boolean rotatedCuttedImage) {
            // On the front side, a non-null portrait is what marks the card as showing its face
            // side.
            Bitmap portrait = mSdk.extractPortrait(detectedBitmap);
            if (isScanningFront) {
                if (portrait == null) {
                    // The count stops growing once it passes DETECTED_SIMPLE_NUM, so the tip fires
                    // only once, on the frame where the count becomes exactly 10.
                    if (mNoPortraitCount <= DETECTED_SIMPLE_NUM) mNoPortraitCount++;
                    if (mNoPortraitCount == DETECTED_SIMPLE_NUM) {
                        showTipMessage(getString(R.string.super_id_scan_front));
                    }
                } else if (mLastScore < mBitmapMaxLevel) {
                    mDetectedCount++;
                    mTotalScore += mLastScore;

                    /**
                     * 识别开始阶段，识别效果不稳定的情况时，采用平均相似度来确定基准线
                     */
                    if (mDetectedCount == DETECTED_SIMPLE_NUM) {
                        mBitmapMaxLevel = mTotalScore / DETECTED_SIMPLE_NUM;
                        mDetectedCount = 0;
                        mTotalScore = 0;
                    }
                } else {
                    // Capture: the overlay shows a check, and the crop is rotated 90 degrees. The
                    // front crop is kept in bmFront (recycling the previous one) for the
                    // thumbnail, then uploaded, and the camera is closed to stop further frames.
                    mOverlay.setCheck(true);
                    Matrix matrix = new Matrix();
                    matrix.postScale(1f, 1f);
                    matrix.postRotate(90); //旋转90度
                    Bitmap decodeBitmap = Bitmap.createBitmap(detectedBitmap, 0, 0, detectedBitmap.getWidth(), detectedBitmap.getHeight(), matrix, true);
                    if (isScanningFront) {
                        if (bmFront != null && !bmFront.isRecycled()) {
                            bmFront.recycle();
                        }
                        bmFront = decodeBitmap;
                        mPresenter.uploadFront(decodeBitmap, portrait);
                    } else {
                        mPresenter.uploadBack(decodeBitmap);
                    }
                    closeCamera();
                }
            } else {
                // The back side uses the same threshold scheme without a portrait check.
                // mBitmapMaxLevel and the counters carry over from the front scan.
                if (mLastScore < mBitmapMaxLevel) {
                    mDetectedCount++;
                    mTotalScore += mLastScore;

                    /**
                     * 识别开始阶段，识别效果不稳定的情况时，采用平均相似度来确定基准线
                     */
                    if (mDetectedCount == DETECTED_SIMPLE_NUM) {
                        mBitmapMaxLevel = mTotalScore / DETECTED_SIMPLE_NUM;
                        mDetectedCount = 0;
                        mTotalScore = 0;
                    }
                } else {
                    mOverlay.setCheck(true);
                    Matrix matrix = new Matrix();
                    matrix.postScale(1f, 1f);
                    matrix.postRotate(90); //旋转90度
                    Bitmap decodeBitmap = Bitmap.createBitmap(detectedBitmap, 0, 0, detectedBitmap.getWidth(), detectedBitmap.getHeight(), matrix, true);
                    // The result comes back through onBackSend. Closing the camera stops analysis
                    // until rescan reopens it.
                    mPresenter.uploadBack(decodeBitmap);
                    closeCamera();
                }
            }
        }


    };
    private float mLastScore;
    private int mNoPortraitCount = 0;
    private int mDetectedCount;
    private float mTotalScore;
    private Bitmap bmFront;

    /**
     * Shows msg after 1 s and hides it 1.5 s later. Each hide runnable is independent, so messages
     * posted close together can cut each other short.
     */
    private void showTipMessage(final String msg) {
        tvTipLongTime.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvTipLongTime.setText(msg);
                tvTipLongTime.setVisibility(View.VISIBLE);
                tvTipLongTime.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvTipLongTime.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        }, 1000);
    }

    /**
     * After 10 s, shows the slow-scan hint for 3 s, but only while the back is still being scanned
     * and no other message is showing.
     */
    private void showTipLongTimeBack() {
        tvTipLongTime.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isScanningFront || tvTipLongTime.isShown()) return;
                tvTipLongTime.setText(R.string.super_tip_long_time);
                tvTipLongTime.setVisibility(View.VISIBLE);
                tvTipLongTime.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvTipLongTime.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        }, 1000 * 10);
    }

    private void showTipFlip() {
        tvFrontAndBackTips.setText(getString(R.string.super_take_back));
    }

    @Override
    public void onPermissionSucceed() {
        // The second entry into openCamera, after the permission request made there is granted.
        openCamera(surfaceView.getHolder());
    }

    private void vibratePhone() {
        // Any exception is swallowed, so a vibration failure cannot interrupt the scan.
        try {
            ((Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_PATTERN, -1);
        } catch (Exception e) {
        }
    }

    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The camera follows the surface's lifetime: opened on create, closed on destroy,
            // since setPreviewDisplay needs a live holder.
            openCamera(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            closeCamera();
        }
    };
}
