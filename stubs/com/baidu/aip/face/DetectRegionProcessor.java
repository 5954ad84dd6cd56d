// Stand-in for the Baidu face SDK (com.baidu.aip.face.DetectRegionProcessor), which no registry
// serves: limits detection to a region of the screen. A face counts only when its centre lies in
// the region.
package com.baidu.aip.face;

import android.graphics.RectF;

public class DetectRegionProcessor {

    private volatile RectF detectedRect;

    /** The region in screen coordinates; with none set, faces anywhere count. */
    public void setDetectedRect(RectF rect) {
        detectedRect = rect == null ? null : new RectF(rect);
    }

    boolean accepts(RectF faceOnScreen) {
        RectF region = detectedRect;
        return region == null || faceOnScreen == null || region.contains(faceOnScreen.centerX(), faceOnScreen.centerY());
    }
}
