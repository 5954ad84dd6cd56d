// Stand-in for the Baidu face SDK (com.baidu.idl.facesdk.FaceInfo), which no registry serves:
// one detected face as FaceDetectManager reports it.
package com.baidu.idl.facesdk;

public class FaceInfo {
    /** Face width in frame pixels. */
    public int mWidth;
    /** Head pose in degrees: [0] up/down, [1] left/right, [2] roll. */
    public float[] headPose = new float[3];
    /** Stays the same while the same face is in view. */
    public int face_id;
}
