/*
 * Runs a face liveness check: front-camera preview frames go to FVSdk after the user taps start,
 * and the SDK's callbacks drive voice prompts, on-screen tips, the three step indicators and
 * per-action photo uploads. A finished round with an image uploads that image, then sendLiving,
 * uploadPhoto (special identify mode only) and superReal call the server for the current mode, and
 * the host receives the result through onFinish or showUpload. The action ordinals, per-action
 * durations, round records, round count and photo filenames are kept in fields that toJson and
 * superReal later put into the request. The order matters: a completed sound load creates the SDK,
 * the surface's creation opens the camera once permission allows, and the start button (isStart)
 * gates frame feeding.
 */
package com.lorritor.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.api.SuperBuilder;
import com.lorritor.module.Action;
import com.lorritor.module.AuthUserResponse;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.SendFileResponse;
import com.lorritor.module.SuperBean;
import com.lorritor.module.SuperResponse;
import com.lorritor.net.AsyncTaskManager;
import com.lorritor.net.NetUtil;
import com.lorritor.util.DebugLog;
import com.lorritor.util.DeviceUtil;
import com.lorritor.util.IDCard;
import com.lorritor.util.PermissionTool;
import com.face.bsdk.FVSdk;
import com.google.gson.Gson;
import com.hotvision.utility.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFragment extends BaseFragment {

    /**
     * Values of the server's flag_idcheck field, compared in authUser.
     */
    private static final String FLAG_USER_CHECK = "1";
    private static final String FLAG_USER_UN_CHECK = "0";
    /**
     * Values sent as flag_oper: NAME_CHECK comes from the pass button, while authUser picks
     * NAME_FACE_CHECK or FACE_CHECK for superReal in separate mode.
     */
    private static final String NAME_CHECK = "1";
    private static final String NAME_FACE_CHECK = "0";
    private static final String FACE_CHECK = "2";

    /**
     * Three step indicators, selected one by one as actions succeed and cleared together by
     * setStep(-1).
     */
    private TextView[] mSteps;
    private TextView tvTip;
    private TextView tvLongTimeTip;
    private ImageView ivTip;
    private View vTip;
    private View vTipFocus;
    private TextView btnAuthPass;
    private TextView tvTimer;
    private ImageView ivMask;

    // 11代表没有正在进行的动作
    private int mLiveType = 11;

    private SurfaceView surfaceView;
    private SurfaceHolder mSurfaceHolder;

    /**
     * Holds the ten prompt samples loaded in onAttach; the fields below are their sample ids.
     */
    private SoundPool mSoundPool;
    private int mStartId;
    private int mTurnLeftId;
    private int mTurnRightId;
    private int mTurnLeftAndRightId;
    private int mRestartId;
    private int mSmileId;
    private int mLastStepId;
    private int mWinkId;
    private int mGoodJobId;
    private int mPassId;
    /**
     * The sample and stream most recently played, kept so playSound can stop the running stream
     * before the next one.
     */
    private int mLastSoundId;
    private int mLastStreamId;

    /**
     * Created lazily by initSdk once the first sound sample finishes loading.
     */
    private FVSdk mSdk;

    private Handler mHandler;

    private Camera mCamera;

    /**
     * Guards the start sound so that onResume, onPermissionSucceed, the input dialog and authUser
     * together play it only once per start path.
     */
    private boolean mIsStarted;

    /**
     * Gates frame feeding in the preview callback; set by the start button and cleared after a
     * successful round.
     */
    boolean isStart = false;
    /**
     * Makes the next detectLiving call pass true once, after each finished round.
     */
    boolean isRestart = false;
    /**
     * Index of the last succeeded step, or -1 when none has succeeded in the current round.
     */
    private int mPosition = -1;
    /**
     * Wall time of the start tap; superReal and authSeparate report the elapsed whole seconds as
     * second_living.
     */
    private long mLiveBegin;
    /**
     * Time the current action prompt began; used for the per-action duration and the long-time tip
     * thresholds.
     */
    private long mTimeLiveBegin;
    /**
     * Earliest time frames may reach the SDK; 0 means not yet armed, so the first frame after
     * start sets it three seconds ahead, matching the 3-2-1 countdown.
     */
    private long nextTime = 0;
    /**
     * Number of finished rounds, sent as timer_living and reset to 0 in superReal.
     */
    private int mLiveTimes = 0;
    /**
     * Finished rounds; mAction collects the action ordinals and mActionTime the comma-separated
     * durations in milliseconds of the round in progress.
     */
    private ArrayList<Action> mActions = new ArrayList<>();
    private StringBuilder mAction = new StringBuilder();
    private StringBuilder mActionTime = new StringBuilder();
    /**
     * Set after the server accepts the result, so a surface created again does not reopen the
     * camera.
     */
    private boolean isLiveSucceed = false;
    /**
     * True until the first tip shows; that first tip swaps the focus view for the tip panel and
     * mask.
     */
    private boolean isFirst = true;
    private boolean isCameraOpen = false;

    private String idName;
    private String idNo;
    private String flagOper;
    private String mMode;
    /**
     * Server filename of the uploaded ID photo, set only in the special identify mode.
     */
    private String mPhoto;
    /**
     * Preview size picked in openCamera and passed with each frame to detectLiving.
     */
    private Size previewSize;
    /**
     * Maps an action ordinal, as a string, to the server filename of its photo; sendBitmap stops
     * adding after three entries.
     */
    private JSONObject mActionPhotos = new JSONObject();
    /**
     * Set after a round finishes so that onBeginLiving skips its first prompt, which playTipTask
     * plays instead after a delay.
     */
    private boolean isPlayFirstTip;

    /**
     * The mode stored here is read back in initLayout to choose the identity source and later the
     * server endpoint.
     */
    static public LiveFragment newInstance(String mode) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_fragment_live, container, false);
        initLayout(view);
        return view;
    }

    private void initLayout(View view) {
        final View vStart = view.findViewById(R.id.v_start);
        View tvStart = view.findViewById(R.id.tv_start);
        tvTimer = (TextView) view.findViewById(R.id.tv_timer);
        // Hides the start overlay, records the start time and runs the countdown; the preview
        // callback's three-second hold keeps frames from the SDK while the countdown runs.
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = true;
                vStart.setVisibility(View.GONE);
                mLiveBegin = System.currentTimeMillis();
                showTimer(tvTimer);
            }
        });

        mSteps = new TextView[3];
        mSteps[0] = (TextView) view.findViewById(R.id.tv_step_1);
        mSteps[1] = (TextView) view.findViewById(R.id.tv_step_2);
        mSteps[2] = (TextView) view.findViewById(R.id.tv_step_3);
        vTip = view.findViewById(R.id.v_tip);
        vTipFocus = view.findViewById(R.id.tv_focus);
        btnAuthPass = (TextView) view.findViewById(R.id.btn_auth_pass);
        ivTip = (ImageView) view.findViewById(R.id.iv_tip);
        ivMask = (ImageView) view.findViewById(R.id.iv_mask);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvLongTimeTip = (TextView) view.findViewById(R.id.tv_tip_long);
        surfaceView = (SurfaceView) view.findViewById(R.id.surface);
        // Ties the camera's lifetime to the surface: opened when it is created, released when it
        // is destroyed.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                // After a successful check the camera is not reopened, for example when the
                // surface is recreated on return to the screen.
                if (!isLiveSucceed) {
                    DebugLog.e("surfaceCreated");
                    holder.setKeepScreenOn(true);
                    openCamera(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                DebugLog.e("surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                DebugLog.e("surfaceDestroyed");
                releaseCamera();
            }
        });

        mMode = getArguments().getString("mode");
        // Identity comes from SuperBuilder's static fields; if either is empty the input dialog
        // collects it, and mIsStarted stops onResume from playing the start sound before input; an
        // invalid pair closes the host.
        if (SuperBuilder.MODE_AUTH_SIMPLE.equals(mMode) || SuperBuilder.MODE_IDENTIFY_SPECIAL.equals(mMode)) {
            idName = SuperBuilder.ID_NAME;
            idNo = SuperBuilder.ID_NO;
            if (TextUtils.isEmpty(idName) || TextUtils.isEmpty(idNo)) {
                mIsStarted = true;
                showInputDialog(view);
            } else if (!checkID()) {
                mHost.finish();
            }
        } else if (SuperBuilder.MODE_AUTH_SEPARATE_SIMPLE.equals(mMode)) {
            idName = SuperBuilder.ID_NAME;
            idNo = SuperBuilder.ID_NO;
            if (TextUtils.isEmpty(idName) || TextUtils.isEmpty(idNo)) {
                mIsStarted = true;
                showInputDialog(view);
            } else if (checkID()) {
                // authUser plays the start sound once the user is known.
                mIsStarted = true;
                authUser();
            } else {
                mHost.finish();
            }
        }

        // The right button flips the shared voice flag and its icon; turning voice off also stops
        // the stream playing now.
        mHost.setRightButton(null, SuperBuilder.isVoiceEnable ? R.drawable.super_voice_enable : R.drawable.super_voice_disable,
                new SuperActivity.OnRightClickListener() {
                    @Override
                    public void click() {
                        SuperBuilder.isVoiceEnable = !SuperBuilder.isVoiceEnable;
                        mHost.setRightButton(null, SuperBuilder.isVoiceEnable ? R.drawable.super_voice_enable : R.drawable.super_voice_disable);
                        if (!SuperBuilder.isVoiceEnable && mSoundPool != null) {
                            mSoundPool.stop(mLastStreamId);
                        }
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mHandler = new Handler();
        // Up to ten streams at once on the ring stream type; every sample is loaded with priority
        // 1.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_RING, 5);
        mStartId = mSoundPool.load(getActivity(), R.raw.face_mp3_start, 1);
        mTurnLeftId = mSoundPool.load(getActivity(), R.raw.face_mp3_zuozhuantou, 1);
        mTurnRightId = mSoundPool.load(getActivity(), R.raw.face_mp3_youzhuantou, 1);
        mTurnLeftAndRightId = mSoundPool.load(getActivity(), R.raw.face_mp3_yaoyaotou, 1);
        mRestartId = mSoundPool.load(getActivity(), R.raw.face_mp3_restart, 1);
        mSmileId = mSoundPool.load(getActivity(), R.raw.face_mp3_weixiao, 1);
        mLastStepId = mSoundPool.load(getActivity(), R.raw.face_mp3_last, 1);
        mWinkId = mSoundPool.load(getActivity(), R.raw.face_mp3_zhayan, 1);
        mGoodJobId = mSoundPool.load(getActivity(), R.raw.face_mp3_good, 1);
        mPassId = mSoundPool.load(getActivity(), R.raw.face_mp3_success, 1);
        // The listener fires once for each of the ten samples loaded above; the first completed
        // load sets up the SDK, and the later ones keep it.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (mSdk == null) {
                    initSdk();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsStarted) {
            mIsStarted = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playSound(mStartId, 1, 1, 1, 0, 1);
                }
            }, 1000);
        }
    }

    @Override
    public void onPause() {
        // Drops a pending first-action prompt so it does not play while the screen is paused.
        super.onPause();
        mHandler.removeCallbacks(playTipTask);
    }

    @Override
    public void onPermissionSucceed() {
        openCamera(mSurfaceHolder);
        if (!mIsStarted) {
            mIsStarted = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playSound(mStartId, 1, 1, 1, 0, 1);
                }
            }, 1000);
        }
    }

    /**
     * Does nothing when voice is off. Otherwise it stops the previous stream unless that was the
     * restart prompt, so the restart prompt can keep playing under the next sound, and it records
     * the new sample and stream ids.
     */
    private void playSound(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        if (SuperBuilder.isVoiceEnable) {
            if (mLastSoundId != mRestartId)
                mSoundPool.stop(mLastStreamId);
            mLastSoundId = soundID;
            mLastStreamId = mSoundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
        }
    }

    /**
     * Sets up the SDK in high safe mode and custom living mode with the 20000 and 2000 millisecond
     * parameters, gives it the first random action sequence and registers the callback that drives
     * the rest of the screen.
     */
    private void initSdk() {
        FVSdk.FVSafeMode secLevel = FVSdk.FVSafeMode.FVSafeHighMode;
        mSdk = new FVSdk();
        mSdk.init(mHost, "YOUR_FVSDK_APP_KEY");
        mSdk.setLivingParams(secLevel, 20 * 1000, 2000, FVSdk.FVLivingMode.FVLivingCustomedMode);
        setCustomLivingTypes();
        FVSdk.FVLivingCallback livingCallback = new FVSdk.FVLivingCallback() {
            @Override
            public void onFaceLocation(FVSdk fvsdk, Rect rect, Point left, Point right) {
            }

            @Override
            public void onBacklighting(FVSdk fvsdk, boolean isBacklight) {
            }

            @Override
            public void onBacklightingBC(FVSdk fvsdk, int brghtnessAndContrast, Rect rect) {
            }

            @Override
            public void onBeginLiving(FVSdk fvsdk, FVSdk.FVLivingType type, boolean isLast) {
                DebugLog.e("onBeginLiving:" + type.toString() + " delay: " + isLast);
                if (isLast) return;
                if (isPlayFirstTip) {
                    isPlayFirstTip = false;
                } else {
                    playActionTips(type);
                }
            }

            @Override
            public void onEndLiving(FVSdk fvsdk, FVSdk.FVLivingType type, FVSdk.FVLivingType next, boolean isSuccess, byte[] image) {
                DebugLog.e("onEndLiving:" + type.toString() + " succeed : " + isSuccess);
                if (!isAdded() || getActivity().isFinishing()) return;
                if (mActionTime.length() != 0)
                    mActionTime.append(",");
                mActionTime.append(System.currentTimeMillis() - mTimeLiveBegin);
                tvLongTimeTip.post(new Runnable() {
                    @Override
                    public void run() {
                        tvLongTimeTip.setVisibility(View.GONE);
                        mLiveType = 11;
                    }
                });
                if (isSuccess) {
                    // mPosition still holds the previous step here, so -1 becomes 0 on the first
                    // success and 1 becomes 2 on the third.
                    setStep(mPosition + 1);
                    if (mPosition == 0) {
                        playSound(mGoodJobId, 1, 1, 1, 0, 1);
                        tvTip.setText(R.string.super_tip_step_1_succeed);
                    } else if (mPosition == 1) {
                        playSound(mLastStepId, 1, 1, 1, 0, 1);
                        tvTip.setText(R.string.super_tip_step_2_succeed);
                    } else {
                        playSound(mPassId, 1, 1, 1, 0, 1);
                        tvTip.setText(R.string.super_tip_step_3_succeed);
                    }
                    ivTip.setImageResource(R.drawable.super_ic_right);
                    // upload photo
                    sendBitmap(type, image);
                } else {
                    playSound(mRestartId, 1, 1, 1, 0, 1);
                    if (mPosition == 0)
                        tvTip.setText(R.string.super_tip_step_2_failed);
                    else if (mPosition == 1)
                        tvTip.setText(R.string.super_tip_step_3_failed);
                    else
                        tvTip.setText(R.string.super_tip_step_1_failed);
                    setStep(-1);
                    ivTip.setImageResource(R.drawable.super_ic_wrong);
                    ivTip.setBackgroundResource(R.drawable.super_oval_bright);
                }
            }

            @Override
            public void onFinishLiving(FVSdk fvsdk, FVSdk.FVLivingResult result, byte[] image) {
                DebugLog.e("onFinishLiving:" + result.toString());
                if (!isAdded() || getActivity().isFinishing()) return;
                mLiveTimes++;
                nextTime = System.currentTimeMillis() + 1000;
                mActions.add(new Action(mAction, mActionTime));
                mAction.delete(0, mAction.length());
                mActionTime.delete(0, mActionTime.length());
                setCustomLivingTypes();
                // A successful round with an image goes to the server; the camera and frame feed
                // stop so no new round begins.
                if (result == FVSdk.FVLivingResult.FVLivingSucceed && image != null) {
                    sendLiving(image);
                    releaseCamera();
                    isStart = false;
                }
                // Makes the next detectLiving call pass true.
                isRestart = true;

                // The tip text tells whether all three steps passed; if not, the new round's first
                // action is announced two seconds later, replacing any earlier pending
                // announcement.
                if (!tvTip.getText().equals(getString(R.string.super_tip_step_3_succeed))) {
                    isPlayFirstTip = true;
                    mHandler.removeCallbacks(playTipTask);
                    mHandler.postDelayed(playTipTask, 2000);
                }
            }
        };
        mSdk.setLivingCallback(livingCallback);
    }

    /**
     * Announces the first action of the sequence that setCustomLivingTypes has just drawn.
     */
    private Runnable playTipTask = new Runnable() {
        @Override
        public void run() {
            playActionTips(livingTypeArray.get(0));
        }
    };

    /**
     * Records the action's ordinal in mLiveType, which turns on the long-time tip, stamps the
     * prompt time for the duration record and appends the ordinal to the round's action string,
     * then plays the matching sound and tip.
     */
    private void playActionTips(FVSdk.FVLivingType type) {
        if (!isAdded() || getActivity().isFinishing()) return;
        mLiveType = type.ordinal();
        mTimeLiveBegin = System.currentTimeMillis();
        mAction.append(type.ordinal());
        if (type == FVSdk.FVLivingType.FVLivingBlink) {
            showTip(getString(R.string.super_face_blink), R.drawable.super_ic_live_blink);
            playSound(mWinkId, 1, 1, 1, 0, 1);
        } else if (type == FVSdk.FVLivingType.FVLivingSmile) {
            playSound(mSmileId, 1, 1, 1, 0, 1);
            showTip(getString(R.string.super_face_smile), R.drawable.super_ic_live_smile);
        } else if (type == FVSdk.FVLivingType.FVLivingShake) {
            playSound(mTurnLeftAndRightId, 1, 1, 1, 0, 1);
            showTip(getString(R.string.super_shake), R.drawable.super_ic_live_shake);
        } else if (type == FVSdk.FVLivingType.FVLivingFaceToLeft) {
            playSound(mTurnLeftId, 1, 1, 1, 0, 1);
            showTip(getString(R.string.super_face_left), R.drawable.super_ic_live_left);
        } else if (type == FVSdk.FVLivingType.FVLivingFaceToRight) {
            playSound(mTurnRightId, 1, 1, 1, 0, 1);
            showTip(getString(R.string.super_face_right), R.drawable.super_ic_live_right);
        }
    }

    private void showTip(String text, int icon) {
        // The first tip reveals the tip panel, hides the focus view and sets the mask image; later
        // tips only change text and icon.
        if (!isAdded() || getActivity().isFinishing()) return;
        if (isFirst) {
            isFirst = false;
            vTip.setVisibility(View.VISIBLE);
            vTipFocus.setVisibility(View.GONE);
            ivMask.setImageResource(R.drawable.super_mask);
        }
        // When the text contains "45", characters 4 to 6 are drawn 1.5 times larger, which needs
        // at least seven characters.
        if (text.contains("45")) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.setSpan(new RelativeSizeSpan(1.5f), 4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ssb);
        } else {
            tvTip.setText(text);
        }
        ivTip.setImageResource(icon);
        ivTip.setBackgroundResource(R.drawable.super_oval_light);
        Drawable drawable = ivTip.getDrawable();
        // Animated icons are started here; others display as still images.
        if (drawable instanceof AnimationDrawable)
            ((AnimationDrawable) drawable).start();
    }

    /**
     * The current round's three actions, in the order the SDK asks for them.
     */
    private ArrayList<FVSdk.FVLivingType> livingTypeArray;

    /**
     * Draws three different actions with at least one of blink and smile. For example,
     * nextInt(2)=1 takes smile, leaving [blink, left, right, shake]; nextInt(4)=3 takes shake,
     * leaving [blink, left, right]; nextInt(3)=1 takes left. After the shuffle a shake followed by
     * a turn is broken up by one swap.
     */
    private void setCustomLivingTypes() {
        ArrayList<FVSdk.FVLivingType> livingTypes = new ArrayList<>(5);
        livingTypes.add(FVSdk.FVLivingType.FVLivingBlink);
        livingTypes.add(FVSdk.FVLivingType.FVLivingSmile);
        Random random = new Random();
        // 保证摇头之后不会紧接着左转或右转
        livingTypeArray = new ArrayList<>(3);
        int i = random.nextInt(2);
        livingTypeArray.add(livingTypes.get(i));
        livingTypes.remove(i);
        livingTypes.add(FVSdk.FVLivingType.FVLivingFaceToLeft);
        livingTypes.add(FVSdk.FVLivingType.FVLivingFaceToRight);
        livingTypes.add(FVSdk.FVLivingType.FVLivingShake);
        i = random.nextInt(4);
        livingTypeArray.add(livingTypes.get(i));
        livingTypes.remove(i);
        i = random.nextInt(3);
        livingTypeArray.add(livingTypes.get(i));
        Collections.shuffle(livingTypeArray);
        // Shake first and a turn second: swapping the last two moves the third action between
        // them, e.g. [shake, left, smile] becomes [shake, smile, left].
        if (livingTypeArray.get(0) == FVSdk.FVLivingType.FVLivingShake && (livingTypeArray.get(1) == FVSdk.FVLivingType.FVLivingFaceToLeft || livingTypeArray.get(1) == FVSdk.FVLivingType.FVLivingFaceToRight)) {
            FVSdk.FVLivingType swapped = livingTypeArray.get(1);
            livingTypeArray.set(1, livingTypeArray.get(2));
            livingTypeArray.set(2, swapped);
        } else if (livingTypeArray.get(1) == FVSdk.FVLivingType.FVLivingShake && (livingTypeArray.get(2) == FVSdk.FVLivingType.FVLivingFaceToLeft || livingTypeArray.get(2) == FVSdk.FVLivingType.FVLivingFaceToRight)) {
            FVSdk.FVLivingType swapped = livingTypeArray.get(0);
            livingTypeArray.set(0, livingTypeArray.get(2));
            livingTypeArray.set(2, swapped);
        }
        // One value per action: 20000 in each timeout slot, and 0, 2000, 2000 in the blank slots.
        List<Long> timeouts = new ArrayList<>();
        timeouts.add(20000L);
        timeouts.add(20000L);
        timeouts.add(20000L);
        List<Long> blankList = new ArrayList<>();
        blankList.add(0L);
        blankList.add(2000L);
        blankList.add(2000L);
        mSdk.setLivingTypeCustomize(livingTypeArray, timeouts, blankList);
    }

    /**
     * Scales the view from 1 to 3 on both axes over one second.
     */
    private AnimatorSet getAnimatorSet(TextView tv) {
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(tv, View.SCALE_X,
                new float[]{1, 3});
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(tv, View.SCALE_Y,
                new float[]{1, 3});
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(1000);
        return set;
    }

    /**
     * Shows 3, 2 and 1, each animated by a new set started when the previous one ends, then hides
     * the view after about three seconds.
     */
    private void showTimer(final TextView tv) {
        tv.setText("3");
        AnimatorSet set = getAnimatorSet(tv);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv.setText("2");
                AnimatorSet set = getAnimatorSet(tv);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tv.setText("1");
                        AnimatorSet animatorSet = getAnimatorSet(tv);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                tv.setVisibility(View.GONE);
                            }
                        });
                        animatorSet.start();
                    }
                });
                set.start();
            }
        });
        set.start();
    }

    private void showInputDialog(View view) {
        ViewStub stub = (ViewStub) view.findViewById(R.id.view_stub);
        final View dialog = stub.inflate();
        // Consumes clicks on the dialog's background so they do not reach the views beneath it.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // let touch not deliver
            }
        });
        final EditText etName = (EditText) dialog.findViewById(R.id.et_name);
        final EditText etId = (EditText) dialog.findViewById(R.id.et_id);
        // Checks in this order, empty fields, ID number, then name, showing one toast for the
        // first failure. Valid input is written to SuperBuilder's shared fields, which authUser,
        // superReal and authSeparate read, and leads to authUser in separate mode or the start
        // sound otherwise.
        dialog.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idNo = etId.getText().toString().trim();
                idName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(idNo) || TextUtils.isEmpty(idName)) {
                    Toast.makeText(mHost, R.string.super_invalid_input, Toast.LENGTH_LONG).show();
                } else if (!IDCard.isValidate(idNo)) {
                    Toast.makeText(mHost, R.string.super_invalid_id_no_input, Toast.LENGTH_LONG).show();
                } else if (!IDCard.isChinaName(idName)) {
                    Toast.makeText(mHost, R.string.super_invalid_id_name_input, Toast.LENGTH_LONG).show();
                } else {
                    SuperBuilder.ID_NAME = idName;
                    SuperBuilder.ID_NO = idNo;
                    dialog.setVisibility(View.GONE);
                    if (SuperBuilder.MODE_AUTH_SEPARATE_SIMPLE.equals(mMode)) {
                        authUser();
                    } else {
                        playSound(mStartId, 1, 1, 1, 0, 1);
                    }
                }
            }
        });
    }

    /**
     * Clears the preview callback before stopping, so no more frames reach the SDK; calling it
     * again after release only resets the flag.
     */
    private void releaseCamera() {
        isCameraOpen = false;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * -1 deselects all three indicators; 0 to 2 select one without clearing the others, so steps
     * stay lit as they pass.
     */
    private void setStep(int step) {
        mPosition = step;
        if (mPosition == -1) {
            for (int i = 0; i < 3; i++)
                mSteps[i].setSelected(false);
        } else
            mSteps[mPosition].setSelected(true);
    }

    private void openCamera(SurfaceHolder holder) {
        // The holder is saved before the permission check so onPermissionSucceed can retry. The
        // camera opens only when PermissionTool.requestPermission returns false and it is not open
        // already.
        mSurfaceHolder = holder;
        if (!PermissionTool.requestPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE)) {
            if (!isCameraOpen) {
                Camera camera = null;
                try {
                    int numberOfCameras = Camera.getNumberOfCameras();
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    // Search for the front facing camera
                    for (int i = 0; i < numberOfCameras; i++) {
                        Camera.getCameraInfo(i, cameraInfo);
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            camera = Camera.open(i);
                            break;
                        }
                    }
                    // With no front camera found, camera 0 opens. A front camera's display
                    // orientation is 360 minus its sensor orientation, so 270 becomes 90.
                    if (camera == null) {
                        camera = Camera.open(0);
                        camera.setDisplayOrientation(cameraInfo.orientation);
                    } else
                        camera.setDisplayOrientation(360 - cameraInfo.orientation);

                    camera.setPreviewDisplay(holder);
                    Camera.Parameters parameters = camera.getParameters();
                    List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                    // Sorts by width, ascending, so the loop takes the narrowest 4:3 size at least
                    // 640 wide, e.g. 640x480 since 640*3 equals 480*4; otherwise the camera's
                    // current preview size is used.
                    Collections.sort(sizes, new Comparator<Camera.Size>() {
                        @Override
                        public int compare(Camera.Size lhs, Camera.Size rhs) {
                            return lhs.width - rhs.width;
                        }
                    });
                    for (Camera.Size size : sizes) {
                        if (size.width >= 640 && size.width * 3 == size.height * 4) {
                            previewSize = new Size(size.width, size.height);
                            break;
                        }
                    }
                    if (previewSize == null) {
                        Camera.Size size = parameters.getPreviewSize();
                        previewSize = new Size(size.width, size.height);
                    }
                    RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                    // Sets the height to the surface width times the frame's width-to-height
                    // ratio, so a 1080-wide surface with 640x480 frames gets 1440.
                    para.height = (int) (surfaceView.getWidth() * (previewSize.width / (previewSize.height * 1.0)));
                    surfaceView.setLayoutParams(para);
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    camera.setParameters(parameters);
                    camera.startPreview();
                    isCameraOpen = true;
                    final int rotate = cameraInfo.orientation;
                    // Feeds frames only after start and once nextTime has passed, sending the
                    // sensor orientation as the rotation; after each frame fed, showLongTimeTip
                    // checks the current prompt's age.
                    camera.setPreviewCallback(new Camera.PreviewCallback() {
                        @Override
                        public void onPreviewFrame(byte[] data, Camera camera) {
                            if (isStart) {
                                if (nextTime == 0) {
                                    nextTime = System.currentTimeMillis() + 3000;
                                } else if (System.currentTimeMillis() - nextTime >= 0) {
                                    if (isRestart) {
                                        mSdk.detectLiving(data, previewSize, rotate, true);
                                        isRestart = false;
                                    } else
                                        mSdk.detectLiving(data, previewSize, rotate, false);
                                    showLongTimeTip();
                                }
                            }
                        }
                    });
                    mCamera = camera;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A camera opened before the failure is released so the device stays free for
                    // a later attempt.
                    if (camera != null) {
                        camera.release();
                    }
                    Toast.makeText(mHost, R.string.super_error_camera, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Does nothing while idle (11). More than ten seconds after a prompt it shows the smile tip
     * for smile and the blink tip for any other action, then marks it shown (10); more than
     * thirteen seconds after the prompt it hides the tip and returns to idle. Example: smile
     * prompted at 0 s, tip shown on a frame at 10.5 s, hidden at 13.2 s.
     */
    private void showLongTimeTip() {
        if (!isAdded() || getActivity().isFinishing()) return;
        if (mLiveType == 11) return;
        if (mLiveType == 10 && System.currentTimeMillis() - mTimeLiveBegin > 13000) {
            tvLongTimeTip.setVisibility(View.GONE);
            mLiveType = 11;
        } else if (System.currentTimeMillis() - mTimeLiveBegin > 10000 && !tvLongTimeTip.isShown()) {
            tvLongTimeTip.setVisibility(View.VISIBLE);
            if (mLiveType == FVSdk.FVLivingType.FVLivingSmile.ordinal()) {
                tvLongTimeTip.setText(R.string.super_tip_smile);
                mLiveType = 10;
            } else if (mLiveType != 10) { // 10代表已经显示
                tvLongTimeTip.setText(R.string.super_tip_blink);
                mLiveType = 10;
            }
        }
    }

    public void sendBitmap(final FVSdk.FVLivingType type, final byte[] faceBytes) {
        // Stops once three photos are stored or this action already has one; a failed upload
        // stores nothing, so the same action can upload on a later success.
        if (mActionPhotos.length() > 2 || mActionPhotos.has(String.valueOf(type.ordinal()))) return;
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AsyncTaskManager.getInstance().addAsyncTask(mHost, this);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                HashMap<String, String> map = new HashMap<>();
                // Each upload carries the device parameters that DeviceUtil adds to the map.
                DeviceUtil.INSTANCE.putParams(map, mHost);
                return NetUtil.INSTANCE.sendFile(faceBytes, map);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                if (!isAdded() || getActivity().isFinishing()) return;
                super.onPostExecute(response);
                if (response.isSuccess()) {
                    SendFileResponse file = new Gson().fromJson(response.toJson(), SendFileResponse.class);
                    try {
                        mActionPhotos.put(String.valueOf(type.ordinal()), file.filename);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Shows loading and progress stage 0, then stage 1 after one second and stage 2 after two,
     * each only while the fragment is visible; these stages run on timers, apart from the upload's
     * real progress.
     */
    public void sendLiving(final byte[] liveImage) {
        mHost.toggleLoading(true);
        mHost.setProgress(getString(R.string.super_tip_process_0));
        tvLongTimeTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    mHost.setProgress(getString(R.string.super_tip_process_1));
                    tvLongTimeTip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisible())
                                mHost.setProgress(getString(R.string.super_tip_process_2));
                        }
                    }, 1000);
                }
            }
        }, 1000);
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
                return NetUtil.INSTANCE.sendFile(liveImage, map);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                if (!isAdded() || getActivity().isFinishing()) return;
                // A failed upload clears the progress and hands the raw response to the host. On
                // success, special identify mode uploads the ID photo first, and the other modes
                // go straight to superReal with the live image's filename.
                if (!response.isSuccess()) {
                    mHost.setProgress("");
                    mHost.toggleLoading(false);
                    onFail(response.toJson());
                } else {
                    SendFileResponse file = new Gson().fromJson(response.toJson(), SendFileResponse.class);
                    if (mMode.equals(SuperBuilder.MODE_IDENTIFY_SPECIAL)) {
                        uploadPhoto(file.filename);
                    } else
                        superReal(file.filename);
                }
            }
        }.execute();
    }

    /**
     * Uploads the bytes of SuperBuilder.photo's string, keeps that filename for photo_user, then
     * calls superReal with the live image's filename; loading stays on until superReal returns.
     */
    private void uploadPhoto(final String filename) {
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
                return NetUtil.INSTANCE.sendFile(SuperBuilder.photo.getBytes(), map);
            }

            @Override
            protected void onPostExecute(BaseResponse res) {
                if (!isAdded() || getActivity().isFinishing()) return;
                if (!res.isSuccess()) {
                    mHost.setProgress("");
                    mHost.toggleLoading(false);
                    onFail(res.toJson());
                } else {
                    SendFileResponse file = new Gson().fromJson(res.toJson(), SendFileResponse.class);
                    mPhoto = file.filename;
                    superReal(filename);
                }
            }
        }.execute();
    }

    /**
     * Sends the user id and identity, with the action data that toJson adds. A success plays the
     * start sound, keeps the token for later calls and picks flagOper; a flag of "0" also shows a
     * pass button that runs a name-only check. A failure only hides the loading view.
     */
    private void authUser() {
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AsyncTaskManager.getInstance().addAsyncTask(mHost, this);
                mHost.toggleLoading(true);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                SuperBean bean = new SuperBean();
                bean.user_id = SuperBuilder.USER_ID;
                bean.id_no = SuperBuilder.ID_NO;
                bean.id_name = SuperBuilder.ID_NAME;
                return NetUtil.INSTANCE.simpleAuthUser(mHost, toJson(bean));
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                if (!isAdded() || getActivity().isFinishing()) return;
                mHost.toggleLoading(false);
                AuthUserResponse res = new Gson().fromJson(response.toJson(), AuthUserResponse.class);
                if (res.isSuccess()) {
                    playSound(mStartId, 1, 1, 1, 0, 1);
                    mHost.token = res.token;
                    // The server flag "1" leads to face check ("2"). Any other value leads to
                    // the name and face check ("0").
                    if (FLAG_USER_CHECK.equals(res.flag_idcheck)) {
                        flagOper = FACE_CHECK; // 直接进行人脸认证
                    } else {
                        flagOper = NAME_FACE_CHECK;
                    }
                    if (res.flag_idcheck.equals(FLAG_USER_UN_CHECK)) {
                        btnAuthPass.setVisibility(View.VISIBLE);
                        btnAuthPass.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                flagOper = NAME_CHECK; // 校验姓名和身份证
                                authSeparate(flagOper);
                            }
                        });
                    }
                }
            }
        }.execute();
    }

    /**
     * The name-only check sends the bean without timing or action data; other flags add elapsed
     * seconds, round count and the action data. Response code 500006 takes a new token and order
     * id and sends the host to the upload step in simple auth mode; any other result ends the flow
     * through onFinish.
     */
    private void authSeparate(final String flag) {
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AsyncTaskManager.getInstance().addAsyncTask(mHost, this);
                mHost.toggleLoading(true);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                SuperBean bean = new SuperBean();
                bean.user_id = SuperBuilder.USER_ID;
                bean.token = mHost.token;
                bean.id_no = SuperBuilder.ID_NO;
                bean.id_name = SuperBuilder.ID_NAME;
                bean.flag_oper = flag;
                bean.info_order = SuperBuilder.INFO_ORDER;
                String json;
                if (flag.equals(NAME_CHECK)) {
                    json = new Gson().toJson(bean);
                } else {
                    bean.second_living = String.valueOf((int) ((System.currentTimeMillis() - mLiveBegin) / 1000));
                    bean.timer_living = String.valueOf(mLiveTimes);
                    json = toJson(bean);
                }
                return NetUtil.INSTANCE.simpleAuthSeparate(mHost, json);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                if (!isAdded() || getActivity().isFinishing()) return;
                mHost.toggleLoading(false);
                if (response.isSuccess()) {
                    mHost.onFinish(response.toJson());
                } else if ("500006".equals(response.ret_code)) {
                    SuperResponse spResponse = new Gson().fromJson(response.toJson(), SuperResponse.class);
                    mHost.token = spResponse.token;
                    SuperBuilder.OID_AUTHORDER = spResponse.oid_authorder;
                    Toast.makeText(getActivity(), response.getRet_msg(), Toast.LENGTH_LONG).show();
                    mHost.showUpload(SuperBuilder.MODE_AUTH_SIMPLE); // 重新上传照片
                } else {
                    mHost.onFinish(response.toJson());
                }
            }
        }.execute();
    }

    /**
     * Sends the live image's filename with identity, token, elapsed seconds (47.9 s becomes 47)
     * and round count to the endpoint for the current mode; the round count is reset as it is
     * read.
     */
    public void superReal(final String filename) {
        new AsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AsyncTaskManager.getInstance().addAsyncTask(mHost, this);
            }

            protected BaseResponse doInBackground(Void... v) {
                SuperBean bean = new SuperBean();
                bean.user_id = SuperBuilder.USER_ID;
                bean.token = mHost.token;
                bean.photo_living = filename;
                bean.id_no = SuperBuilder.ID_NO;
                bean.id_name = SuperBuilder.ID_NAME;
                bean.info_order = SuperBuilder.INFO_ORDER;
                bean.second_living = String.valueOf((int) ((System.currentTimeMillis() - mLiveBegin) / 1000));
                bean.timer_living = String.valueOf(mLiveTimes);
                mLiveTimes = 0;
                BaseResponse baseResponse;
                // Simple auth and separate auth add the notify URL and mobile fields, and separate
                // auth also sends flagOper. Special identify adds the ID photo and its type, plain
                // identify sends only the base fields, and any other mode calls superAuth, with
                // flag_R set to "1" when newVersion is set.
                if (SuperBuilder.MODE_AUTH_SIMPLE.equals(mMode)) {
                    bean.url_notify = SuperBuilder.URL_NOTIFY;
                    bean.mobile_auth = SuperBuilder.MOBILE_AUTH;
                    baseResponse = NetUtil.INSTANCE.simpleAuth(mHost, toJson(bean));
                } else if (SuperBuilder.MODE_AUTH_SEPARATE_SIMPLE.equals(mMode)) {
                    bean.url_notify = SuperBuilder.URL_NOTIFY;
                    bean.mobile_auth = SuperBuilder.MOBILE_AUTH;
                    bean.flag_oper = flagOper;
                    baseResponse = NetUtil.INSTANCE.simpleAuthSeparate(mHost, toJson(bean));
                } else if (SuperBuilder.MODE_IDENTIFY.equals(mMode)) {
                    baseResponse = NetUtil.INSTANCE.superIdentify(mHost, toJson(bean));
                } else if (SuperBuilder.MODE_IDENTIFY_SPECIAL.equals(mMode)) {
                    bean.url_notify = SuperBuilder.URL_NOTIFY;
                    bean.flag_grid = SuperBuilder.photoType; // 证件类型
                    bean.photo_user = mPhoto; // 输入证件照
                    baseResponse = NetUtil.INSTANCE.superIdentifySpecial(mHost, toJson(bean));
                } else {
                    if (SuperBuilder.newVersion)
                        bean.flag_R = "1";
                    baseResponse = NetUtil.INSTANCE.superAuth(mHost, toJson(bean));
                }
                return baseResponse;
            }

            protected void onPostExecute(BaseResponse response) {
                if (!isAdded() || getActivity().isFinishing()) return;
                mHost.toggleLoading(false);
                mHost.setProgress("");
                DebugLog.e("superAuth response:" + response.toJson());
                // The round records are cleared whatever the result. Success marks the check done;
                // code 500006 in the simple, separate or special modes leads back to the upload
                // step; anything else ends the flow.
                mActions.clear();
                if (response.isSuccess()) {
                    isLiveSucceed = true;
                    mHost.onFinish(response.toJson());
                } else if ("500006".equals(response.ret_code) &&
                        (SuperBuilder.MODE_AUTH_SIMPLE.equals(mMode) || SuperBuilder.MODE_AUTH_SEPARATE_SIMPLE.equals(mMode)
                        || SuperBuilder.MODE_IDENTIFY_SPECIAL.equals(mMode))) {
                    SuperResponse spResponse = new Gson().fromJson(response.toJson(), SuperResponse.class);
                    mHost.token = spResponse.token;
                    SuperBuilder.OID_AUTHORDER = spResponse.oid_authorder;
                    Toast.makeText(getActivity(), response.getRet_msg(), Toast.LENGTH_LONG).show();
                    mHost.showUpload(SuperBuilder.MODE_AUTH_SIMPLE); // 重新上传照片
                } else {
                    mHost.onFinish(response.toJson());
                }
            }

        }.execute();
    }

    /**
     * Adds the rounds as timer_active and the per-action photo map as photo_active to the bean's
     * JSON; if the JSON step fails, the bean's plain JSON is returned.
     */
    private String toJson(SuperBean superBean) {
        Gson gson = new Gson();
        String json = gson.toJson(superBean);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String action = gson.toJson(mActions);
            jsonObject.put("timer_active", new JSONArray(action));
            jsonObject.put("photo_active", mActionPhotos);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void onFail(String response) {
        mHost.onFinish(response);
    }

    /**
     * Checks the number before the name and stops at the first failure, with toasts that refer to
     * the passed parameters rather than to user input.
     */
    public boolean checkID() {
        if (!IDCard.isValidate(idNo)) {
            Toast.makeText(getActivity(), R.string.super_invalid_id_no_params, Toast.LENGTH_LONG).show();
            return false;
        } else if (!IDCard.isChinaName(idName)) {
            Toast.makeText(getActivity(), R.string.super_invalid_id_name_params, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The SDK exists only if a sound sample finished loading, hence its null check; the sound
        // pool created in onAttach is released here.
        super.onDestroy();
        if (mSdk != null)
            mSdk.release();
        mSoundPool.release();
    }
}
