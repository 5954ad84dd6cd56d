// Stand-in for the Baidu face SDK (com.baidu.aip.face.camera.PermissionCallback), which no registry
// serves: called when the camera can't open because the camera permission is missing.
package com.baidu.aip.face.camera;

public interface PermissionCallback {
    boolean onRequestPermission();
}
