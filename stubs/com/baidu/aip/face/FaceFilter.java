// Stand-in for the Baidu face SDK (com.baidu.aip.face.FaceFilter), which no registry serves: follows
// a face over successive frames. A tracked face meets the criteria once it has stayed in view for
// STEADY_FRAMES frames in a row.
package com.baidu.aip.face;

import android.graphics.Bitmap;

import com.baidu.idl.facesdk.FaceInfo;

public class FaceFilter {

    static final int STEADY_FRAMES = 3;

    public interface OnTrackListener {
        void onTrack(TrackedModel model);
    }

    public static class TrackedModel {
        private final Bitmap face;
        private final boolean meetCriteria;

        TrackedModel(Bitmap face, boolean meetCriteria) {
            this.face = face;
            this.meetCriteria = meetCriteria;
        }

        public boolean meetCriteria() {
            return meetCriteria;
        }

        /** The picture of the face. */
        public Bitmap cropFace() {
            return face;
        }
    }

    private int lastFaceId = -1;
    private int frames;

    TrackedModel track(FaceInfo info, Bitmap face) {
        frames = info.face_id == lastFaceId ? frames + 1 : 1;
        lastFaceId = info.face_id;
        return new TrackedModel(face, frames >= STEADY_FRAMES);
    }

    void lost() {
        lastFaceId = -1;
        frames = 0;
    }
}
