/*
 * Drives three WaveView properties together: a looping sideways shift, a single rise of the water
 * level and a breathing amplitude. Each ObjectAnimator sets its value through the WaveView setter
 * of the matching name, and each setter redraws the view. start and cancel act on all three at
 * once through one AnimatorSet.
 */
package com.melrirex.project628all_tablet.baiduface.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波的平移、水位与振幅动画
 */
public class WaveHelper {
    private final WaveView mWaveView;
    private AnimatorSet mAnimatorSet;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
        List<Animator> animators = new ArrayList<>();
        // The property name must match setWaveShiftRatio, since ObjectAnimator finds the setter by
        // name; renaming the setter would stop this animation.
        ObjectAnimator shift = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        animators.add(shift);
        // The level rises from empty to half over 10 seconds and then stays, as this animator does
        // not repeat.
        ObjectAnimator level = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, 0.5f);
        level.setDuration(10000);
        animators.add(level);
        // Starts just above zero rather than at 0, then swings to 0.05 of the height and back, 5
        // seconds each way.
        ObjectAnimator amplitude = ObjectAnimator.ofFloat(mWaveView, "amplitudeRatio", 0.0001f, 0.05f);
        amplitude.setRepeatCount(ValueAnimator.INFINITE);
        amplitude.setRepeatMode(ValueAnimator.REVERSE);
        amplitude.setDuration(5000);
        animators.add(amplitude);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }

    public void start() {
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    public void cancel() {
        if (mAnimatorSet != null) {
            // end() rather than cancel() jumps the animators to their end values, so the level is
            // left at 0.5.
            mAnimatorSet.end();
        }
    }
}
