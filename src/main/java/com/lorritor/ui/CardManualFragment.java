/*
 * Lets the user photograph both sides of an ID card with the camera app and sends each side to an
 * IDCardPresenter. Each capture is written to a fixed cache file, decoded at reduced size on a
 * background AsyncTask and uploaded from onPostExecute; the front also goes through
 * FVSdk.extractPortrait, whose result becomes the host's bmAvatar and is uploaded with it. The
 * presenter answers through mPresenterView, which alone sets mIsFrontReady and mIsBackReady; the
 * back can be captured only after the front is accepted, and Next proceeds only when both are.
 * Camera and storage permissions go through BaseFragment, and onPermissionSucceed repeats the
 * capture that was waiting.
 */
package com.lorritor.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.api.SuperBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.IDResponse;
import com.lorritor.presenter.IDCardPresenter;
import com.lorritor.util.DebugLog;
import com.lorritor.util.PermissionTool;
import com.lorritor.util.Utils;
import com.face.bsdk.FVSdk;
import com.google.gson.Gson;

import java.io.File;

/**
 * 身份证上传说明界面
 */
public class CardManualFragment extends BaseFragment {


    private FVSdk mSdk;
    private View vFront;
    private View vBack;
    private View vNext;
    private View vFrontExample;
    private View vBackExample;
    private ImageView ivFront;
    private ImageView ivBack;
    private ImageView ivFrontStatus;
    private ImageView ivBackStatus;
    /**
     * The bitmaps currently shown; each is recycled only after its replacement has been set on the
     * ImageView.
     */
    private Bitmap bmFront;
    private Bitmap bmBack;
    private IDCardPresenter mPresenter;
    /**
     * Fixed files id_front.jpg and id_back.jpg under the app cache path; every capture of a side
     * overwrites its file.
     */
    private String mPathFront;
    private String mPathBack;
    /**
     * Path and request code of the latest takePicture call, kept so onPermissionSucceed can replay
     * it after the permission prompt.
     */
    private String mPicturePath;
    private int mRequestCode;
    /**
     * Become true only in onFrontSend or onBackSend after the presenter accepts that side, and are
     * cleared when a new photo of that side comes back.
     */
    private boolean mIsFrontReady = false;
    private boolean mIsBackReady = false;

    /**
     * The mode string is read back in onCreate and handed to IDCardPresenter.
     */
    public static CardManualFragment newInstance(String mode) {
        CardManualFragment fragment = new CardManualFragment();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initSdk and the presenter use mHost, which BaseFragment.onAttach sets before onCreate
        // runs.
        initSdk();
        String mode = getArguments().getString("mode");
        mPresenter = new IDCardPresenter(mPresenterView, mHost, mode);
        if (savedInstanceState != null) {
            mPathFront = savedInstanceState.getString("id_front");
            mPathBack = savedInstanceState.getString("id_back");
        }
        initPath();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id_front", mPathFront);
        outState.putString("id_back", mPathBack);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_fragment_card_manual, container, false);
        findView(view);
        initLayout();
        return view;
    }

    /**
     * 初始化小视sdk
     */
    private void initSdk() {
        mSdk = FVSdk.getDefault();
        //SDK license key
        String key32 = "YOUR_FVSDK_LICENSE_KEY";
        boolean b = mSdk.init(mHost, key32);
        // A failed init only shows a toast; the screen still opens and capture stays available.
        if (!b) {
            Toast.makeText(mHost, R.string.super_face_init_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private void findView(View view) {
        vNext = view.findViewById(R.id.tv_next);

        ivFrontStatus = (ImageView) view.findViewById(R.id.iv_id_front_status);
        ivBackStatus = (ImageView) view.findViewById(R.id.iv_id_back_status);
        vFrontExample = view.findViewById(R.id.iv_id_front_example);
        vBackExample = view.findViewById(R.id.iv_id_back_example);
        ivFront = (ImageView) view.findViewById(R.id.iv_id_front);
        ivBack = (ImageView) view.findViewById(R.id.iv_id_back);
        vFront = view.findViewById(R.id.v_front);
        vBack = view.findViewById(R.id.v_back);
    }

    private void initLayout() {
        vNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        vFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until onActivityResult comes back for request 102, so a second tap
                // cannot start another capture meanwhile.
                vFront.setClickable(false);
                takePicture(mPathFront, 102);
            }
        });
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back stays blocked until onFrontSend has accepted the front.
                if (!mIsFrontReady) {
                    Toast.makeText(getActivity(), "请先上传身份证正面照！", Toast.LENGTH_LONG).show();
                    return;
                }
                vBack.setClickable(false);
                takePicture(mPathBack, 103);
            }
        });
    }

    private void initPath() {
        String path = Utils.getAppCachePath(mHost);
        mPathFront = path + File.separator + "id_front.jpg";
        mPathBack = path + File.separator + "id_back.jpg";
    }

    private void takePicture(String path, int requestCode) {
        mPicturePath = path;
        mRequestCode = requestCode;
        // When requestPermission returns true the capture stops here; onPermissionSucceed restarts
        // it with the saved path and code once BaseFragment sees the grant.
        if (PermissionTool.requestPermission(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE)) {
            return;
        }
        Intent intentPic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File fPic = new File(path);
        // Deleting the old file first means the file read after RESULT_OK was written by this
        // capture, not left from an earlier one.
        if (fPic.exists()) {
            fPic.delete();
        }
        // With EXTRA_OUTPUT the camera app writes the full-size photo to this file, so
        // onActivityResult ignores the returned Intent and decodes the path.
        intentPic.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fPic));
        startActivityForResult(intentPic, requestCode);
    }

    private void dealFrontBitmap() {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 keeps every fourth pixel in each direction, e.g. a 4000x3000
                // photo decodes to 1000x750, about one sixteenth of the memory.
                options.inSampleSize = 4;
                Bitmap bmFrontTemp = BitmapFactory.decodeFile(mPathFront, options);
                // The previous portrait is recycled before extractPortrait replaces the host's
                // shared bmAvatar.
                if (mHost.bmAvatar != null && !mHost.bmAvatar.isRecycled()) {
                    mHost.bmAvatar.recycle();
                }
                mHost.bmAvatar = FVSdk.extractPortrait(bmFrontTemp);
                return bmFrontTemp;
            }

            @Override
            protected void onPostExecute(Bitmap bmFrontTemp) {
                // Back on the UI thread: the new bitmap is shown before the old bmFront is
                // recycled, so the view never draws a recycled bitmap.
                ivFront.setImageBitmap(bmFrontTemp);
                if (bmFront != null && !bmFront.isRecycled()) {
                    bmFront.recycle();
                }
                bmFront = bmFrontTemp;
                vFrontExample.setVisibility(View.GONE);
                ivFrontStatus.setVisibility(View.GONE);
                // A null portrait marks the front as an error and skips the upload, so
                // mIsFrontReady stays false and the back stays blocked.
                if (mHost.bmAvatar == null) {
                    Toast.makeText(mHost, R.string.super_focus_on_card, Toast.LENGTH_LONG).show();
                    ivFrontStatus.setVisibility(View.VISIBLE);
                    ivFrontStatus.setImageResource(R.drawable.super_ic_id_error);
                    return;
                }
                mPresenter.uploadFront(bmFront, mHost.bmAvatar);
            }
        }.execute();
    }

    private void dealBackBitmap() {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                // The back is decoded the same way but needs no portrait.
                return BitmapFactory.decodeFile(mPathBack, options);
            }

            @Override
            protected void onPostExecute(Bitmap bmBackTemp) {
                super.onPostExecute(bmBackTemp);
                ivBack.setImageBitmap(bmBackTemp);
                if (bmBack != null && !bmBack.isRecycled()) {
                    bmBack.recycle();
                }
                bmBack = bmBackTemp;
                vBackExample.setVisibility(View.GONE);
                ivBackStatus.setVisibility(View.GONE);

                mPresenter.uploadBack(bmBack);
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // re-enable the buttons even when the capture was cancelled
        if (requestCode == 102) {
            vFront.setClickable(true);
        } else if (requestCode == 103) {
            vBack.setClickable(true);
        }
        // A cancelled capture decodes nothing. A new photo of a side
        // must be accepted again before that side counts as ready.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 102) {
                mIsFrontReady = false;
                // The bitmap is read from mPathFront rather than from data, because EXTRA_OUTPUT
                // sent the photo to that file.
                dealFrontBitmap();
            } else if (requestCode == 103) {
                mIsBackReady = false;
                dealBackBitmap();
            }
        }
    }

    /**
     * Callbacks from IDCardPresenter, the only code that marks a side as ready.
     */
    private IDCardPresenter.View mPresenterView = new IDCardPresenter.View() {

        @Override
        public void onWaiting(boolean show) {
            if (show) {
                mHost.toggleLoading(true);
            } else {
                mHost.toggleLoading(false);
            }
        }

        @Override
        public void onUploadFailed(BaseResponse response) {
            Toast.makeText(mHost, R.string.super_upload_timeout, Toast.LENGTH_LONG).show();
            // The failed side is inferred from readiness: while the front is not yet accepted the
            // error goes on the front icon, otherwise on the back.
            if (!mIsFrontReady) {
                ivFrontStatus.setVisibility(View.VISIBLE);
                ivFrontStatus.setImageResource(R.drawable.super_ic_id_error);
            } else {
                ivBackStatus.setVisibility(View.VISIBLE);
                ivBackStatus.setImageResource(R.drawable.super_ic_id_error);
            }
        }

        @Override
        public void onFrontSend(BaseResponse response) {
            ivFrontStatus.setVisibility(View.VISIBLE);
            if (!response.isSuccess()) {
                Toast.makeText(mHost, response.getRet_msg(), Toast.LENGTH_LONG).show();
                ivFrontStatus.setImageResource(R.drawable.super_ic_id_error);
            } else {
                // Serialising to JSON and parsing again reads the same response as an IDResponse
                // to reach id_no.
                IDResponse idMsg = new Gson().fromJson(response.toJson(), IDResponse.class);
                if (idMsg.id_no == null) {
                    Toast.makeText(getActivity(), R.string.super_tip_unmatched_id_no,
                            Toast.LENGTH_LONG).show();
                    ivFrontStatus.setImageResource(R.drawable.super_ic_id_error);
                    return;
                }
                // An empty SuperBuilder.ID_NO accepts any recognised number; a set one must match
                // ignoring case, e.g. a final 'x' matches 'X'.
                if (TextUtils.isEmpty(SuperBuilder.ID_NO) || idMsg.id_no
                        .equalsIgnoreCase(SuperBuilder.ID_NO)) {
                    ivFrontStatus.setImageResource(R.drawable.super_ic_id_right);
                    mIsFrontReady = true;
                    return;
                }
                Toast.makeText(getActivity(), R.string.super_tip_unmatched_id_no,
                        Toast.LENGTH_LONG).show();
                ivFrontStatus.setImageResource(R.drawable.super_ic_id_error);
            }
        }

        @Override
        public void onBackSend(BaseResponse response) {
            ivBackStatus.setVisibility(View.VISIBLE);
            if (response.isSuccess()) {
                ivBackStatus.setImageResource(R.drawable.super_ic_id_right);
                mIsBackReady = true;
            } else {
                Toast.makeText(mHost, response.getRet_msg(), Toast.LENGTH_LONG).show();
                ivBackStatus.setImageResource(R.drawable.super_ic_id_error);
            }
        }

        @Override
        public void onSuperPhotoFailed(BaseResponse response) {
            // Next was made unclickable in onNext; it is enabled again so the user can retry.
            vNext.setClickable(true);
            DebugLog.e("superPhoto response:" + response.toJson());
            // The response is always logged, but the toast appears only when it reports failure.
            if (!response.isSuccess()) {
                Toast.makeText(mHost, response.getRet_msg(), Toast.LENGTH_LONG).show();
            }
        }
    };

    private void onNext() {
        // Unless both sides are accepted the tap does nothing, without any message.
        if (mIsFrontReady && mIsBackReady) {
            vNext.setClickable(false);
            mPresenter.next();
        }
    }

    @Override
    public void onPermissionSucceed() {
        // Replays the capture held back by the permission prompt with the saved target.
        takePicture(mPicturePath, mRequestCode);
    }
}
