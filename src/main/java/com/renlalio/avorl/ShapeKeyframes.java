/*
 * Keyframes of ShapeData that animate as a Path through ShapeAnimation. Only Parser creates them,
 * and it scales the parsed values by Utils.dpScale(), so shape coordinates come out in device
 * pixels.
 */
package com.renlalio.avorl;

import android.graphics.Path;
import android.util.JsonReader;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.List;

public class ShapeKeyframes extends BaseKeyframes<ShapeData, Path> {

    private ShapeKeyframes(List<Keyframe<ShapeData>> keyframes)
    {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<ShapeData, Path> createAnimation() {
        return new ShapeAnimation(keyframes);
    }

    public static final class Parser
    {
        public static ShapeKeyframes parse(JsonReader reader, LottieComposition composition) throws IOException {
            return new ShapeKeyframes(KeyframeParser.parse(reader, Utils.dpScale(), composition, ShapeData.Parser.INSTANCE));
        }
    }
}
