/*
 * Plays the frames of an animation-list drawable one by one into an ImageView, setting each frame
 * only when it is due. animateRawManuallyFromXML runs onStart, loads the drawable, and passes
 * frame 0 to showFrame. showFrame shows a frame and then posts itself for the next index on a
 * main-looper Handler, after that frame's own duration. Once the index passes the last frame, it
 * runs onComplete.
 */
package com.melrirex.project628all_tablet.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * 逐帧播放 animation-list，每帧显示时才设置，播放完执行 onComplete
 */
public class AnimationDrawableUtil {

    public static void animateRawManuallyFromXML(@DrawableRes int resourceId, final ImageView imageView,
                                                 final Runnable onStart, final Runnable onComplete) {
        // Binding to the main looper makes every delayed frame and the early completion run on the
        // UI thread. Frame 0 is set on the caller's thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        if (onStart != null) {
            onStart.run();
        }
        AnimationDrawable animation = imageView == null ? null
                : (AnimationDrawable) ContextCompat.getDrawable(imageView.getContext(), resourceId);
        // A null view, a missing drawable or an empty list still reports completion. It is posted,
        // so it runs after the caller returns.
        if (animation == null || animation.getNumberOfFrames() == 0) {
            if (onComplete != null) {
                handler.post(onComplete);
            }
            return;
        }
        showFrame(handler, imageView, animation, 0, onComplete);
    }

    private static void showFrame(final Handler handler, final ImageView imageView, final AnimationDrawable animation,
                                  final int index, final Runnable onComplete) {
        if (index >= animation.getNumberOfFrames()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        imageView.setImageDrawable(animation.getFrame(index));
        // Example with three frames of 100 ms each: frame 0 shows at once, frame 1 at 100 ms and
        // frame 2 at 200 ms. The call at 300 ms has index 3, so it runs onComplete.
        handler.postDelayed(() -> showFrame(handler, imageView, animation, index + 1, onComplete), animation.getDuration(index));
    }
}
