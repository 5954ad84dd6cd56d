// Stand-in for the Baidu face SDK (com.baidu.idl.facesdk.FaceTracker), which no registry serves:
// the tracker settings. The stand-in detector uses the minimum face size; the quality, pose,
// liveness and crop settings tune the vendor engine, which the stand-in does not have.
package com.baidu.idl.facesdk;

public class FaceTracker {

    private volatile int minFaceSize;

    /** Faces narrower than this many frame pixels are not reported. */
    public void set_min_face_size(int size) {
        minFaceSize = size;
    }

    public int getMinFaceSize() {
        return minFaceSize;
    }

    public void set_isCheckQuality(boolean check) {
    }

    public void set_eulur_angle_thr(int yaw, int pitch, int roll) {
    }

    public void set_isVerifyLive(boolean verify) {
    }

    public void set_notFace_thr(float thr) {
    }

    public void set_occlu_thr(float thr) {
    }

    public void set_blur_thr(float thr) {
    }

    public void set_illum_thr(float thr) {
    }

    public void set_cropFaceSize(int size) {
    }
}
