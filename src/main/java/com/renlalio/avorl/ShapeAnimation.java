/*
 * Turns shape keyframes into a Path by blending a keyframe's start and end shapes at its progress
 * and drawing the blended shape.
 */
package com.renlalio.avorl;

import android.graphics.Path;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Animates a shape: the interpolated ShapeData, as a Path.
 */
class ShapeAnimation extends KeyframeAnimation<ShapeData, Path> {

    /**
     * Reused for every frame, so getValue returns the same Path each time and the next call
     * overwrites it; a caller that keeps it must copy it.
     */
    private final com.airbnb.lottie.model.content.ShapeData shape = new com.airbnb.lottie.model.content.ShapeData();
    private final Path path = new Path();

    ShapeAnimation(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    Path getValue(Keyframe<ShapeData> keyframe, float keyframeProgress) {
        shape.interpolateBetween(keyframe.startValue, keyframe.endValue, keyframeProgress);
        MiscUtils.getPathFromData(shape, path);
        return path;
    }
}
