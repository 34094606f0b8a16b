// Stand-in for com.face.bsdk.util.Utils (camera helpers of the face SDK, not served by any
// registry): opens a camera and picks a preview size.
package com.face.bsdk.util;

import android.hardware.Camera;

import java.util.List;

public class Utils {

    /** Opens the first front (or back) camera, filling info with its data; null if there is none. */
    public static Camera openCamera(boolean front, Camera.CameraInfo info) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return Camera.open(id);
            }
        }
        return null;
    }

    /**
     * Picks the supported preview size nearest the aspect ratio, then nearest the width, or the
     * current preview size if none is listed. The last argument is not used by this stand-in.
     */
    public static Camera.Size getPreviewSize(Camera.Parameters params, int width, float ratio, int unused) {
        Camera.Size best = null;
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                if (s.height > 0 && (best == null || score(s, width, ratio) < score(best, width, ratio))) {
                    best = s;
                }
            }
        }
        return best != null ? best : params.getPreviewSize();
    }

    private static float score(Camera.Size s, int width, float ratio) {
        return Math.abs((float) s.width / s.height - ratio) * 10000f + Math.abs(s.width - width);
    }
}
