package com.renlalio.avorl;

import com.airbnb.lottie.value.Keyframe;

import java.util.Collections;
import java.util.List;

/**
 * A property's keyframes, or one static value, and the animation built from them.
 *
 * @param <V> The keyframe value type.
 * @param <O> The animated value type.
 */
public abstract class BaseKeyframes<V, O> {

    protected final List<Keyframe<V>> keyframes;

    BaseKeyframes(V value) {
        // A static value becomes a single keyframe, so animations treat both cases alike.
        this(Collections.singletonList(new Keyframe<V>(value)));
    }

    BaseKeyframes(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    public abstract KeyframeAnimation<V, O> createAnimation();
}
