/*
 * Gives KeyframeAnimation the per-keyframe interpolation for Vec2 values, interpolating x and y
 * linearly and independently of each other.
 */
package com.renlalio.avorl;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Animates a {@link Vec2} linearly between keyframe values.
 */
class Vec2Animation extends KeyframeAnimation<Vec2, Vec2> {

    Vec2Animation(List<Keyframe<Vec2>> keyframes) {
        super(keyframes);
    }

    @Override
    Vec2 getValue(Keyframe<Vec2> keyframe, float keyframeProgress) {
        Vec2 start = keyframe.startValue;
        Vec2 end = keyframe.endValue;
        // With start (0, 10), end (4, 20) and progress 0.25, the result is (1, 12.5).
        return new Vec2(MiscUtils.lerp(start.getX(), end.getX(), keyframeProgress),
                MiscUtils.lerp(start.getY(), end.getY(), keyframeProgress));
    }
}
