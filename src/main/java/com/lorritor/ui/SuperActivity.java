/*
 * Runs the SDK flow in one activity, swapping the step fragment in a single container. Fragments
 * and presenters reach it directly: token and bmAvatar are shared between steps, the show methods
 * move to another step, and setRightButton, toggleLoading and setProgress drive the chrome. Every
 * exit goes through finish, which first reports a cancel result unless onFinish already sent one.
 * Any path that calls finish therefore reports a result.
 */
package com.lorritor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorritor.R;
import com.lorritor.api.SuperBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.IDResponse;

/**
 * Host of every SDK screen: a title bar with a back and a right button, the fragment of the
 * current step, and a loading layer. The flow ends in onFinish, which hands the result to
 * SuperBuilder's listener; leaving earlier reports 900001 (cancelled by the user).
 */
public class SuperActivity extends FragmentActivity {

    public interface OnRightClickListener {
        void click();
    }

    public static Intent getIntent(Context context, String mode) {
        Intent intent = new Intent(context, SuperActivity.class);
        intent.putExtra("mode", mode);
        return intent;
    }

    public Bitmap bmAvatar;
    /**
     * Current server token; IDCardPresenter replaces it from replies and sends it in each request
     * body.
     */
    public String token;

    private TextView tvRight;
    private View vLoading;
    private TextView tvProgress;
    private OnRightClickListener mRightClickListener;
    /**
     * True once a result has gone to the listener; finish checks it to choose between reporting a
     * cancel and really closing.
     */
    private boolean mResultSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightClickListener != null) {
                    mRightClickListener.click();
                }
            }
        });
        vLoading = findViewById(R.id.ll_loading);
        tvProgress = (TextView) findViewById(R.id.tv_progress);

        // Only on a fresh start: after recreation the fragment manager restores the shown step,
        // and adding one here would replace it.
        if (savedInstanceState == null) {
            String mode = getIntent().getStringExtra("mode");
            // The mode picks the first step: video proof, a card scan for the card and recognition
            // modes, and liveness for all others.
            if (SuperBuilder.MODE_VIDEO_PROOF.equals(mode)) {
                show(VideoProofFragment.newInstance(mode));
            } else if (SuperBuilder.MODE_AUTH.equals(mode) || SuperBuilder.MODE_ID_RECOGNIZE.equals(mode)
                    || SuperBuilder.MODE_ID_SINGLE_RECOGNIZE.equals(mode)
                    || SuperBuilder.MODE_BANK_CARD_RECOGNITION.equals(mode)) {
                show(CardAutoScanFragment.newInstance(mode));
            } else {
                show(LiveFragment.newInstance(mode));
            }
        }
    }

    private void show(Fragment fragment) {
        // Replace keeps one step at a time. Allowing state loss lets async callbacks switch steps
        // even after the state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }

    public void showLive(String mode) {
        // Each step change clears the right button first, so a handler from the previous step
        // cannot fire on the new one.
        cancelRightButton();
        show(LiveFragment.newInstance(mode));
    }

    public void showCardManual(String mode) {
        cancelRightButton();
        show(CardManualFragment.newInstance(mode));
    }

    /**
     * Scans the card again, as the server asks when it has no photo to compare the face with.
     */
    public void showUpload(String mode) {
        cancelRightButton();
        show(CardAutoScanFragment.newInstance(mode));
    }

    public void showConfirm(IDResponse response) {
        cancelRightButton();
        show(ConfirmFragment.newInstance(response));
    }

    public void setRightButton(String text, int iconRes, OnRightClickListener listener) {
        mRightClickListener = listener;
        setRightButton(text, iconRes);
    }

    /**
     * Keeps whatever listener is already set; only the text, icon and visibility change.
     */
    public void setRightButton(String text, int iconRes) {
        tvRight.setText(text);
        tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        tvRight.setVisibility(View.VISIBLE);
    }

    public void cancelRightButton() {
        mRightClickListener = null;
        tvRight.setVisibility(View.GONE);
    }

    public void toggleLoading(boolean show) {
        vLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setProgress(String text) {
        tvProgress.setText(text);
    }

    public void onFinish(String json) {
        // Set before finish so the override below closes the activity instead of reporting a
        // cancel; a second call would notify the listener again.
        mResultSent = true;
        if (SuperBuilder.mResultListener != null) {
            SuperBuilder.mResultListener.onResult(json);
        }
        finish();
    }

    /**
     * No step is kept on a back stack, so back leaves the helper.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        if (!mResultSent) {
            // onFinish marks the result as sent and calls finish again, which this time reaches
            // super.finish. BaseResponse normalises the single-quoted text to standard JSON.
            onFinish(new BaseResponse("{'ret_code':'900001','ret_msg':'用户取消'}").toJson());
            return;
        }
        super.finish();
    }
}
