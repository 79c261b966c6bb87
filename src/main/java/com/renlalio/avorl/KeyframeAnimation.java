package com.renlalio.avorl;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Gives the value at a progress (0 to 1 over the composition) by interpolating within the keyframe
 * that holds the progress.
 *
 * @param <K> The keyframe value type.
 * @param <A> The animated value type.
 */
public abstract class KeyframeAnimation<K, A> {

    private final List<Keyframe<K>> keyframes;
    private float progress;

    KeyframeAnimation(List<Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public A getValue() {
        // The last keyframe starting at or before the progress; before the first, the first one.
        Keyframe<K> keyframe = keyframes.get(0);
        for (Keyframe<K> candidate : keyframes) {
            // Relies on keyframes being in start order: the loop keeps the last one that has
            // started.
            if (progress >= candidate.getStartProgress()) {
                keyframe = candidate;
            }
        }
        // A static value has no interpolator.
        float keyframeProgress = 0f;
        if (keyframe.interpolator != null) {
            // Example: start 0.2, end 0.6 and progress 0.3 give 0.25. The clamp holds the edge
            // value before the start and after the end.
            float linear = (progress - keyframe.getStartProgress())
                    / (keyframe.getEndProgress() - keyframe.getStartProgress());
            keyframeProgress = keyframe.interpolator.getInterpolation(Math.max(0f, Math.min(1f, linear)));
        }
        return getValue(keyframe, keyframeProgress);
    }

    /**
     * The value between the keyframe's start and end value at {@code keyframeProgress} (0 to 1).
     */
    abstract A getValue(Keyframe<K> keyframe, float keyframeProgress);
}
