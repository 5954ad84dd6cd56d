// Stand-in for the Baidu face SDK (com.baidu.aip.face.CameraImageSource), which no registry serves.
// The camera is a device: this stand-in camera "sees" the image file named by the Java system
// property standin.camera.face (a tester sets it; unset, empty or unreadable = nothing in view).
// Once started it delivers a 640x480 frame (480x640 when rotated by 90 or 270 degrees) every 100 ms
// on its own background thread; a picture in view sits in the middle at half the frame width.
// Without the camera permission it delivers nothing and calls the PermissionCallback once.
package com.baidu.aip.face;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.baidu.aip.ImageFrame;
import com.baidu.aip.face.camera.ICameraControl;
import com.baidu.aip.face.camera.PermissionCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CameraImageSource {

    /** The system property that names the image file in front of the camera. */
    public static final String CAMERA_PROPERTY = "standin.camera.face";
    private static final int SENSOR_WIDTH = 640;
    private static final int SENSOR_HEIGHT = 480;
    private static final long FRAME_INTERVAL_MS = 100;

    interface OnFrameListener {
        void onFrame(ImageFrame frame);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile PreviewView previewView;
    private volatile PermissionCallback permissionCallback;
    private volatile int orientation;
    private volatile OnFrameListener frameListener;
    private HandlerThread thread;
    private boolean permissionAsked;
    private String pictureKey;
    private Bitmap picture;
    private int pictureId;

    private final ICameraControl cameraControl = new ICameraControl() {
        @Override
        public void setPermissionCallback(PermissionCallback callback) {
            permissionCallback = callback;
        }

        @Override
        public void setPreviewView(PreviewView view) {
            previewView = view;
        }

        @Override
        public void setDisplayOrientation(int degrees) {
            orientation = degrees;
        }
    };

    public CameraImageSource(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setPreviewView(PreviewView view) {
        previewView = view;
    }

    public ICameraControl getCameraControl() {
        return cameraControl;
    }

    PreviewView getPreviewView() {
        return previewView;
    }

    void setOnFrameListener(OnFrameListener listener) {
        frameListener = listener;
    }

    synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("CameraImageSource");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverFrame();
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        });
    }

    synchronized void stop() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }

    private void deliverFrame() {
        if (context.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            PermissionCallback callback = permissionCallback;
            if (!permissionAsked && callback != null) {
                permissionAsked = true;
                mainHandler.post(callback::onRequestPermission);
            }
            return;
        }
        ImageFrame frame = capture();
        PreviewView view = previewView;
        if (view != null) {
            view.setFrame(frame);
        }
        OnFrameListener listener = frameListener;
        if (listener != null) {
            listener.onFrame(frame);
        }
    }

    private static Bitmap decode(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    private ImageFrame capture() {
        boolean turned = orientation % 180 != 0;
        int width = turned ? SENSOR_HEIGHT : SENSOR_WIDTH;
        int height = turned ? SENSOR_WIDTH : SENSOR_HEIGHT;
        String path = System.getProperty(CAMERA_PROPERTY);
        File file = path == null || path.isEmpty() ? null : new File(path);
        String key = file == null ? null : file.getAbsolutePath() + ":" + file.lastModified() + ":" + file.length();
        if (key == null || !key.equals(pictureKey)) {
            pictureKey = key;
            picture = file != null && file.isFile() ? decode(file) : null;
            pictureId++;
        }
        if (picture == null || picture.getWidth() <= 0 || picture.getHeight() <= 0) {
            return new ImageFrame(width, height, null, null, pictureId);
        }
        int w = width / 2;
        int h = Math.min(height, w * picture.getHeight() / picture.getWidth());
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new ImageFrame(width, height, picture, new Rect(left, top, left + w, top + h), pictureId);
    }
}
