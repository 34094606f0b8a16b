/*
 * Drives the card steps for the host activity. Each upload runs as an UploadTask that first sends
 * the JPEG of every bitmap, then submits the returned file names through a NetUtil call chosen by
 * mode. The file names, the host's token and the last successful card reply live here, and toJson
 * builds every request body from them plus SuperBuilder's static values. next needs a successful
 * upload first because it reads mCardResponse. Results reach the View on the main thread.
 */
package com.lorritor.presenter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorritor.api.SuperBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.IDResponse;
import com.lorritor.module.SendFileResponse;
import com.lorritor.module.SuperResponse;
import com.lorritor.net.AsyncTaskManager;
import com.lorritor.net.NetUtil;
import com.lorritor.ui.SuperActivity;
import com.lorritor.util.DeviceUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Uploads the card photos (front with the portrait cut from it, then back) and sends their file
 * names to the card checks. What follows the back side depends on the mode; bank card and
 * single-image recognition send the front alone and end there.
 */
public class IDCardPresenter {

    /**
     * Callbacks the presenter drives; onWaiting brackets every network task, with true at the
     * start and false at the end.
     */
    public interface View {
        void onWaiting(boolean run);

        void onUploadFailed(BaseResponse response);

        void onFrontSend(BaseResponse response);

        void onBackSend(BaseResponse response);

        void onSuperPhotoFailed(BaseResponse response);
    }

    private View mView;
    private SuperActivity mHost;
    private String mMode;
    private int mBackFailedCount;
    private String mPhotoFront;
    private String mPhotoBack;
    private String mPhotoAvatar;
    /**
     * Last successful card reply from either side; next reads it and needs it set.
     */
    private BaseResponse mCardResponse;

    public IDCardPresenter(View view, SuperActivity host, String mode) {
        mView = view;
        mHost = host;
        mMode = mode;
    }

    public String getMode() {
        return mMode;
    }

    public int getBackFailedCount() {
        return mBackFailedCount;
    }

    public void uploadFront(Bitmap card, Bitmap portrait) {
        // Bank card and single-image recognition read the one side only, with no portrait.
        final boolean single = SuperBuilder.MODE_BANK_CARD_RECOGNITION.equals(mMode)
                || SuperBuilder.MODE_ID_SINGLE_RECOGNIZE.equals(mMode);
        // Single modes send one bitmap, so names has one entry; names[1] is read only on the
        // two-bitmap path below.
        new UploadTask(single ? new Bitmap[]{card} : new Bitmap[]{card, portrait}) {
            @Override
            BaseResponse submit(String[] names) {
                mPhotoFront = names[0];
                if (SuperBuilder.MODE_BANK_CARD_RECOGNITION.equals(mMode)) {
                    return NetUtil.INSTANCE.uploadBankCardFront(mHost, toJson());
                } else if (single) {
                    return NetUtil.INSTANCE.idSingleRecognition(mHost, toJson());
                }
                mPhotoAvatar = names[1];
                return NetUtil.INSTANCE.uploadFront(mHost, toJson());
            }

            @Override
            void onSent(BaseResponse response) {
                if (response.isSuccess()) {
                    mCardResponse = response;
                    // The reply is read again as SuperResponse. An empty or missing token keeps
                    // the host's current one, which toJson sends on later calls.
                    String token = new Gson().fromJson(response.toJson(), SuperResponse.class).token;
                    if (!TextUtils.isEmpty(token)) {
                        mHost.token = token;
                    }
                    // Single modes skip the view and finish straight away through next.
                    if (single) {
                        next();
                        return;
                    }
                }
                // Reached on failure in every mode, and on success only for the two-side modes.
                mView.onFrontSend(response);
            }
        }.execute();
    }

    public void uploadBack(Bitmap card) {
        new UploadTask(card) {
            @Override
            BaseResponse submit(String[] names) {
                mPhotoBack = names[0];
                return NetUtil.INSTANCE.uploadBack(mHost, toJson());
            }

            @Override
            void onSent(BaseResponse response) {
                if (response.isSuccess()) {
                    mCardResponse = response;
                } else {
                    // Only a rejected submit counts; a failed photo upload goes to onUploadFailed
                    // instead.
                    mBackFailedCount++;
                }
                mView.onBackSend(response);
            }
        }.execute();
    }

    /**
     * Ends the card steps by mode. Full auth shows the confirm screen when
     * SuperBuilder.SHOW_CONFIRM is set, and liveness otherwise. Simple auth sends the photos with
     * superPhoto. Every other mode finishes the host with the stored card reply.
     */
    public void next() {
        if (SuperBuilder.MODE_AUTH.equals(mMode)) {
            if (SuperBuilder.SHOW_CONFIRM) {
                // The stored reply is read again as IDResponse so the confirm screen gets the card
                // fields.
                mHost.showConfirm(new Gson().fromJson(mCardResponse.toJson(), IDResponse.class));
            } else {
                mHost.showLive(mMode);
            }
        } else if (SuperBuilder.MODE_AUTH_SIMPLE.equals(mMode)) {
            superPhoto();
        } else {
            if (SuperBuilder.MODE_ID_RECOGNIZE.equals(mMode)) {
                // what idRecognizeAuth sends later for the authority check of the recognized card
                SuperBuilder.REQUEST_ID_AUTH = toJson();
            }
            mHost.onFinish(mCardResponse.toJson());
        }
    }

    /**
     * Sends the uploaded card photos for the order that the liveness check left open (500006).
     */
    public void superPhoto() {
        // Same waiting bracket as UploadTask but with no upload step; the body reuses the file
        // names stored earlier.
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                AsyncTaskManager.getInstance().addAsyncTask(mHost, this);
                mView.onWaiting(true);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return NetUtil.INSTANCE.superPhoto(mHost, toJson());
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                mView.onWaiting(false);
                if (response.isSuccess()) {
                    // On success the server's reply to this call, not the card reply, becomes the
                    // flow's result.
                    mHost.onFinish(response.toJson());
                } else {
                    mView.onSuperPhotoFailed(response);
                }
            }
        }.execute();
    }

    /**
     * The body is built fresh on each call, so it reflects the fields at that moment;
     * SuperBuilder.REQUEST_ID_AUTH therefore keeps the state as next saw it.
     */
    private String toJson() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SuperBuilder.USER_ID);
        map.put("token", mHost.token);
        map.put("oid_authorder", SuperBuilder.OID_AUTHORDER);
        map.put("id_no", SuperBuilder.ID_NO);
        map.put("id_name", SuperBuilder.ID_NAME);
        map.put("url_notify", SuperBuilder.URL_NOTIFY);
        map.put("photo_front", mPhotoFront);
        map.put("photo_back", mPhotoBack);
        map.put("photo_avatar", mPhotoAvatar);
        return new Gson().toJson(map);
    }

    /**
     * Uploads the bitmaps as JPEG (photoup), then submits their file names. A failed upload goes
     * to onUploadFailed, the submit's reply to onSent.
     */
    private abstract class UploadTask extends AsyncTask<Void, Void, BaseResponse> {
        private final Bitmap[] mBitmaps;
        /**
         * Set only after every file has uploaded. onPostExecute uses it to tell an upload failure
         * from a submit reply, since both arrive as a BaseResponse.
         */
        private boolean mUploaded;

        UploadTask(Bitmap... bitmaps) {
            mBitmaps = bitmaps;
        }

        abstract BaseResponse submit(String[] names);

        abstract void onSent(BaseResponse response);

        @Override
        protected void onPreExecute() {
            AsyncTaskManager.getInstance().addAsyncTask(mHost, this);
            mView.onWaiting(true);
        }

        @Override
        protected BaseResponse doInBackground(Void... params) {
            // Uploads the files one by one and stops at the first rejected one, returning its
            // reply. With two bitmaps and the second failing, submit is never called.
            String[] names = new String[mBitmaps.length];
            for (int i = 0; i < mBitmaps.length; i++) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Quality 100 keeps full JPEG quality; each file gets a fresh parameter map filled
                // by DeviceUtil from the host.
                mBitmaps[i].compress(Bitmap.CompressFormat.JPEG, 100, bos);
                HashMap<String, String> map = new HashMap<>();
                DeviceUtil.INSTANCE.putParams(map, mHost);
                BaseResponse response = NetUtil.INSTANCE.sendFile(bos.toByteArray(), map);
                if (!response.isSuccess()) {
                    return response;
                }
                names[i] = new Gson().fromJson(response.toJson(), SendFileResponse.class).filename;
            }
            mUploaded = true;
            // submit runs here on the background thread, so its network call and field writes
            // happen off the main thread.
            return submit(names);
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            mView.onWaiting(false);
            if (mUploaded) {
                onSent(response);
            } else {
                mView.onUploadFailed(response);
            }
        }
    }
}
