// Stand-in for the Baidu face SDK (com.baidu.aip.face.FaceDetectManager), which no registry serves.
// It takes the frames of the stand-in camera (CameraImageSource) and, on the camera's background
// thread, reports the picture in view as a face: retCode 0 with one FaceInfo (its width in frame
// pixels, head pose 0) and then a FaceFilter.TrackedModel whose cropFace() is that picture.
// With nothing in view, a face narrower than the tracker's minimum face size, or the face outside
// the detect region, it reports NO_FACE with no infos.
package com.baidu.aip.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.baidu.aip.FaceSDKManager;
import com.baidu.aip.ImageFrame;
import com.baidu.idl.facesdk.FaceInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FaceDetectManager {

    /** Detection code: a face was found. */
    public static final int FACE_FOUND = 0;
    /** Detection code: no face in the region; the app asks the user to bring the face in. */
    public static final int NO_FACE = 6;

    public interface OnFaceDetectListener {
        void onDetectFace(int retCode, FaceInfo[] infos, ImageFrame frame);
    }

    private final Context context;
    private final List<DetectRegionProcessor> preProcessors = new CopyOnWriteArrayList<>();
    private final FaceFilter faceFilter = new FaceFilter();
    private CameraImageSource imageSource;
    private volatile OnFaceDetectListener detectListener;
    private volatile FaceFilter.OnTrackListener trackListener;

    public FaceDetectManager(Context context) {
        this.context = context;
    }

    public void setImageSource(CameraImageSource source) {
        if (imageSource != null) {
            imageSource.setOnFrameListener(null);
        }
        imageSource = source;
        source.setOnFrameListener(this::detect);
    }

    public void addPreProcessor(DetectRegionProcessor processor) {
        preProcessors.add(processor);
    }

    public void setOnFaceDetectListener(OnFaceDetectListener listener) {
        detectListener = listener;
    }

    public void setOnTrackListener(FaceFilter.OnTrackListener listener) {
        trackListener = listener;
    }

    public void start() {
        if (imageSource != null) {
            imageSource.start();
        }
    }

    public void stop() {
        if (imageSource != null) {
            imageSource.stop();
        }
    }

    private void detect(ImageFrame frame) {
        int minFaceSize = FaceSDKManager.getInstance().getFaceTracker(context).getMinFaceSize();
        Bitmap picture = frame.getPicture();
        boolean found = picture != null && frame.getPictureRect().width() >= minFaceSize;
        if (found) {
            PreviewView view = imageSource.getPreviewView();
            RectF onScreen = view == null ? null : view.frameToScreen(frame, frame.getPictureRect());
            for (DetectRegionProcessor p : preProcessors) {
                found &= p.accepts(onScreen);
            }
        }
        OnFaceDetectListener detect = detectListener;
        if (!found) {
            faceFilter.lost();
            if (detect != null) {
                detect.onDetectFace(NO_FACE, null, frame);
            }
            return;
        }
        FaceInfo info = new FaceInfo();
        info.mWidth = frame.getPictureRect().width();
        info.face_id = frame.getPictureId();
        if (detect != null) {
            detect.onDetectFace(FACE_FOUND, new FaceInfo[]{info}, frame);
        }
        FaceFilter.TrackedModel model = faceFilter.track(info, picture);
        FaceFilter.OnTrackListener track = trackListener;
        if (track != null) {
            track.onTrack(model);
        }
    }
}
