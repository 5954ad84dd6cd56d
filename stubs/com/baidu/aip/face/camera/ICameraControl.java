// Stand-in for the Baidu face SDK (com.baidu.aip.face.camera.ICameraControl), which no registry
// serves: the camera settings of CameraImageSource.
package com.baidu.aip.face.camera;

import com.baidu.aip.face.PreviewView;

public interface ICameraControl {
    void setPermissionCallback(PermissionCallback callback);

    void setPreviewView(PreviewView previewView);

    /** Rotation of the camera picture in degrees (0, 90, 180, 270). */
    void setDisplayOrientation(int degrees);
}
