// Stand-in for the Baidu face SDK (com.baidu.aip.FaceSDKManager), which no registry serves.
// Face detection is a device plus a vendor engine: this plain stand-in has no engine, so it checks
// no licence and makes none; init() only sets up the face tracker whose settings the stand-in
// detector (FaceDetectManager) reads.
package com.baidu.aip;

import android.content.Context;

import com.baidu.idl.facesdk.FaceTracker;

public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceTracker faceTracker;

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String licenseId, String licenseFileName) {
        if (faceTracker == null) {
            faceTracker = new FaceTracker();
        }
    }

    public synchronized FaceTracker getFaceTracker(Context context) {
        if (faceTracker == null) {
            faceTracker = new FaceTracker();
        }
        return faceTracker;
    }
}
