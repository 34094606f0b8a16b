// Stand-in for com.face.bsdk.FVSdk (face/ID-card SDK, licensed by its vendor, not served by any
// registry). init(context, key) is the licence check: this stand-in holds no valid licence, so it
// refuses every key, and without a licence it detects nothing (no callbacks). It does no face
// detection; the other members are plain.
package com.face.bsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.hotvision.utility.Edges;
import com.hotvision.utility.Size;

import java.util.List;

public class FVSdk {

    public enum FVLivingType { FVLivingBlink, FVLivingSmile, FVLivingShake, FVLivingFaceToLeft, FVLivingFaceToRight }

    public enum FVLivingResult { FVLivingSucceed, FVLivingFailed, FVLivingTimeout }

    public enum FVSafeMode { FVSafeHighMode, FVSafeMediumMode, FVSafeLowMode }

    public enum FVLivingMode { FVLivingCustomedMode, FVLivingRandomMode }

    public interface FVIdCardCallback {
        void onFaceLocation(FVSdk sdk, Rect face, Point leftEye, Point rightEye);

        boolean onIdCardBlurScore(FVSdk sdk, float score);

        void onIdCardRectChanged(FVSdk sdk, Edges edges);

        void onIdCardFinish(FVSdk sdk, Bitmap card, Bitmap face, boolean rotated);
    }

    public interface FVLivingCallback {
        void onFaceLocation(FVSdk sdk, Rect face, Point leftEye, Point rightEye);

        void onBacklighting(FVSdk sdk, boolean backlight);

        void onBacklightingBC(FVSdk sdk, int brightnessAndContrast, Rect rect);

        void onBeginLiving(FVSdk sdk, FVLivingType type, boolean isLast);

        void onEndLiving(FVSdk sdk, FVLivingType type, FVLivingType next, boolean success, byte[] image);

        void onFinishLiving(FVSdk sdk, FVLivingResult result, byte[] image);
    }

    private static final FVSdk DEFAULT = new FVSdk();

    private Rect cardRect;
    private FVIdCardCallback idCardCallback;
    private FVLivingCallback livingCallback;

    public static FVSdk getDefault() {
        return DEFAULT;
    }

    /** Licence check: no key is valid for this stand-in, so every key is refused. */
    public boolean init(Context context, String key) {
        return false;
    }

    public void release() {
    }

    public void setIdCardCallback(FVIdCardCallback callback) {
        idCardCallback = callback;
    }

    public void setLivingCallback(FVLivingCallback callback) {
        livingCallback = callback;
    }

    public void setLivingParams(FVSafeMode safeMode, int timeoutMs, int intervalMs, FVLivingMode mode) {
    }

    public void setLivingTypeCustomize(List<FVLivingType> types, List<Long> timeouts, List<Long> blanks) {
    }

    /** Not initialised (no licence): nothing is detected and no callback runs. */
    public void detectIdCard(byte[] nv21, Size size, int orientation, boolean back, boolean front, boolean flag) {
    }

    /** Not initialised (no licence): nothing is detected and no callback runs. */
    public void detectLiving(byte[] nv21, Size size, int rotation, boolean restart) {
    }

    /**
     * With a null rect, gives a centred rect of ID-card proportions (85.6 x 54) in the frame as
     * the camera sees it for this orientation; with a rect, keeps that one.
     */
    public Rect applyCardRect(Size size, int orientation, Rect rect) {
        if (rect != null) {
            cardRect = new Rect(rect);
            return cardRect;
        }
        boolean turned = orientation % 180 != 0;
        int w = turned ? size.height : size.width;
        int h = turned ? size.width : size.height;
        int cw = Math.max(2, w * 4 / 5);
        int ch = Math.max(2, cw * 54 / 86);
        if (ch > h * 4 / 5) {
            ch = Math.max(2, h * 4 / 5);
            cw = Math.max(2, ch * 86 / 54);
        }
        return new Rect((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
    }

    /** No face finding here: gives the centre part of the picture, or null for none. */
    public static Bitmap extractPortrait(Bitmap picture) {
        if (picture == null || picture.isRecycled()) {
            return null;
        }
        int w = Math.max(1, picture.getWidth() / 2);
        int h = Math.max(1, picture.getHeight() / 2);
        return Bitmap.createBitmap(picture, picture.getWidth() / 4, picture.getHeight() / 4, w, h);
    }
}
