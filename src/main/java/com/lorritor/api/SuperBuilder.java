/*
 * Holds the settings for one verification session in static fields and launches SuperActivity in
 * the flow the caller picks. The host app first builds an instance with the user id, key, notify
 * URL and listener, then calls the setters it needs, and then calls one launch method. Each launch
 * method first runs isInvalid, then starts the activity with one of the MODE strings. Because
 * every field is static, a later builder replaces the listener and key for all callers. Values set
 * through the setters stay in place until they are set again. idRecognizeAuth instead makes a
 * blocking call through NetUtil.authID and returns the reply as JSON.
 */
package com.lorritor.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorritor.module.BaseResponse;
import com.lorritor.net.NetUtil;
import com.lorritor.ui.SuperActivity;
import com.lorritor.util.Constants;

public class SuperBuilder {

    /**
     * id recognition with certification
     */
    public static final String MODE_ID_RECOGNIZE = "recognize";

    /**
     * id auth single image
     */
    public static final String MODE_ID_SINGLE_RECOGNIZE = "idcardsingleocr";

    /**
     * basic face auth
     */
    public static final String MODE_AUTH = "auth";

    /**
     * basic simple auth
     */
    public static final String MODE_AUTH_SIMPLE = "auth_simple";

    /**
     * basic simple separate auth
     */
    public static final String MODE_AUTH_SEPARATE_SIMPLE = "auth_separate_simple";

    /**
     * basic face identify
     */
    public static final String MODE_IDENTIFY = "identify";

    /**
     * super face identify
     */
    public static final String MODE_IDENTIFY_SPECIAL = "identify_special";

    /**
     * bank card certification
     */
    public static final String MODE_BANK_CARD_RECOGNITION = "bank_card_recognition";
    /**
     * Passed by videoProof to SuperActivity.getIntent; like the other MODE values, this string
     * picks the flow the activity runs.
     */
    public static final String MODE_VIDEO_PROOF = "video_proof";
    public static final String MODE_QUERY = "query";

    public static boolean isDebug() {
        return false;
    }

    /**
     * The constructor sets both. If AUTH_KEY is null or empty, isInvalid fails and every launch
     * method and idRecognizeAuth do nothing.
     */
    public static String USER_ID;          // user id
    public static String AUTH_KEY;        // auth key

    /**
     * Static, so each new SuperBuilder replaces the listener held for all earlier builders.
     */
    public static OnResultListener mResultListener;

    /**
     * Starts as null. The constructor writes it only for a non-empty argument, so a URL from an
     * earlier builder stays when a later one passes null or "".
     */
    public static String URL_NOTIFY = null; // notify url

    /**
     * Resolved through Constants on every call rather than cached.
     */
    public static String getAuthUrl() {
        return Constants.getRequestUrl(Constants.AUTH_KEY);
    }

    public static String getQueryUrl() {
        return Constants.getRequestUrl(Constants.AUTH_QUERY);
    }

    /**
     * Sent as the json argument by idRecognizeAuth. The constructor clears it, and so does a
     * successful idRecognizeAuth.
     */
    public static String REQUEST_ID_AUTH;

    public static boolean SHOW_CONFIRM;

    /**
     * Filled by setIDCard, setUserPhone and setInfoOrder. Unlike OID_AUTHORDER, the constructor
     * does not reset these, so they carry over into a new builder.
     */
    public static String ID_NO;
    public static String ID_NAME;
    public static String OID_AUTHORDER;
    public static String MOBILE_AUTH;
    public static String INFO_ORDER;

    /**
     * Static like the rest, so setPhotoType and setPhoto write shared values even though they
     * assign through this.
     */
    public static String photoType;
    public static String photo;

    //视频防抵赖加入协议
    public static String linkName;
    public static String link;

    //视频防抵赖声音选项
    public static boolean isVoiceEnable;

    //视频防抵赖难度选项  0简单  1同试听视频  不设置默认scale为1
    public static int videoLevel = 1;

    //自定义视频防抵赖文字
    public static String textForVideoProof = null;

    public void setIDCard(String idName, String idNo) {
        ID_NAME = idName;
        ID_NO = idNo;
    }

    public void setUserPhone(String userPhone) {
        MOBILE_AUTH = userPhone;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setPhoto(String photoUser) {
        this.photo = photoUser;
    }

    public void setInfoOrder(String infoOrder) {
        INFO_ORDER = infoOrder;
    }



    public void setDemoLink(String text, String uri) {
        linkName = text;
        link = uri;
    }

    /**
     * Only 0 or 1 is taken. For example, setVideoLevel(2) or setVideoLevel(-1) leaves the previous
     * value, which starts at 1.
     */
    public void setVideoLevel(int level) {
        if (level >= 0 && level <= 1) {
            videoLevel = level;
        }
    }

    public void setTextForVideoProof(String text) {
        textForVideoProof = text;
    }

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setVoiceEnable(Boolean isVoiceEnable) {
        this.isVoiceEnable = isVoiceEnable;
    }

    public void isShowConfirm(boolean isShow) {
        SHOW_CONFIRM = isShow;
    }

    /**
     * OID_AUTHORDER and REQUEST_ID_AUTH are reset here so that an earlier session's order id and
     * ID request are not sent again.
     */
    public SuperBuilder(String user_id, String auth_key, String notifyUrl, OnResultListener
            onResultListener) {
        mResultListener = onResultListener;
        AUTH_KEY = auth_key;
        USER_ID = user_id;
        OID_AUTHORDER = null;
        REQUEST_ID_AUTH = null;
        if (!TextUtils.isEmpty(notifyUrl)) {
            URL_NOTIFY = notifyUrl;
        }
    }

    /**
     * If the check fails, the method only logs and returns. The activity is not started and the
     * listener is not called.
     */
    public void faceAuth(Context context) {
        if (isInvalid(context)) {
            return;
        }
        context.startActivity(SuperActivity.getIntent(context, MODE_AUTH));
    }

    public void faceAuthSimple(Context context) {
        if (isInvalid(context)) {
            return;
        }
        context.startActivity(SuperActivity.getIntent(context, MODE_AUTH_SIMPLE));
    }

    public void faceAuthSeparateSimple(Context context) {
        if (isInvalid(context)) {
            return;
        }
        context.startActivity(SuperActivity.getIntent(context, MODE_AUTH_SEPARATE_SIMPLE));
    }

    public void faceIdentify(Context context) {
        if (isInvalid(context)) {
            return;
        }
        context.startActivity(SuperActivity.getIntent(context, MODE_IDENTIFY));
    }

    public void faceIdentifySpecial(Context context) {
        if (isInvalid(context)) {
            return;
        }
        context.startActivity(SuperActivity.getIntent(context, MODE_IDENTIFY_SPECIAL));
    }

    public void videoProof(Context context) {
        if (isInvalid(context)) {
            return;
        }
        context.startActivity(SuperActivity.getIntent(context, MODE_VIDEO_PROOF));
    }

    public void bankCardRecognition(Context context) {
        if (isInvalid(context)) {
            return;
        }
        context.startActivity(SuperActivity.getIntent(context, MODE_BANK_CARD_RECOGNITION));
    }

    public void idRecognize(Context context) {
        if (isInvalid(context)) {
            return;
        }
        context.startActivity(SuperActivity.getIntent(context, MODE_ID_RECOGNIZE));
    }

    public void idSingleRecognize(Context context) {
        if (isInvalid(context)) {
            return;
        }
        context.startActivity(SuperActivity.getIntent(context, MODE_ID_SINGLE_RECOGNIZE));
    }

    /**
     * The null context check runs first, so a null context is reported even when the key is also
     * missing.
     */
    private boolean isInvalid(Context context) {
        String TAG = "SuperBuilder";
        if (context == null) {
            Log.e(TAG, "Context is null!!!");
            return true;
        }
        if (TextUtils.isEmpty(AUTH_KEY)) {
            Log.e(TAG, "SuperBuilder not init!!!");
            return true;
        }
        return false;
    }

    /**
     * Returns "" rather than JSON when the check fails. Otherwise it waits for the network reply.
     * On success the request is cleared, so a second call sends null. On failure the request is
     * kept for a retry.
     */
    public String idRecognizeAuth(Context context) {
        if (isInvalid(context)) {
            return "";
        }
        BaseResponse response = NetUtil.INSTANCE.authID(context, SuperBuilder.REQUEST_ID_AUTH);
        if (response.isSuccess()) {
            SuperBuilder.REQUEST_ID_AUTH = null;
        }
        return response.toJson();
    }

    /**
     * This is a separate flag from isDebug(), which returns a constant and does not read it.
     */
    public static boolean debugable = false;

    public static void setDebugable(boolean debugable) {
        SuperBuilder.debugable = debugable;
    }

    public static boolean newVersion = false;
}
