/*
 * Pulses its own alpha between 1 and 0.3 each second, reversing forever, with one animator kept
 * across start and stop calls.
 */
package com.renlalio.avorl.layout_pro;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "slide to unlock" hint: its text fades in and out while the hint runs.
 */
public class SlideUnlockHintView extends TextView {

    private ObjectAnimator animator;

    public SlideUnlockHintView(Context context) {
        this(context, null);
    }

    public SlideUnlockHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startHint() {
        // Created lazily and reused, so repeated startHint calls restart one animator instead of
        // stacking several.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.start();
    }

    public void stopHint() {
        if (animator != null) {
            animator.cancel();
        }
        // Cancelling leaves the alpha wherever the fade stopped, so it is reset to fully opaque.
        setAlpha(1f);
    }

    public void release() {
        stopHint();
        // Dropped so that the next startHint builds a fresh animator.
        animator = null;
    }
}
