/*
 * Keyframes for a Vec2 scale value, animated through a Vec2Animation. Parser either reads them
 * from Lottie JSON or gives a fixed default.
 */
package com.renlalio.avorl;

import android.util.JsonReader;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.List;

public class ScaleKeyframes extends BaseKeyframes<Vec2, Vec2> {

    private ScaleKeyframes()
    {
        // The default is (1, 1), meaning no scaling on either axis.
        this(new Vec2(1F, 1F));
    }

    ScaleKeyframes(Vec2 value)
    {
        super(value);
    }

    ScaleKeyframes(List<Keyframe<Vec2>> keyframes)
    {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Vec2, Vec2> createAnimation() {
        return new Vec2Animation(keyframes);
    }

    static final class Parser
    {
        static ScaleKeyframes parse(JsonReader reader, LottieComposition composition) throws IOException {
            // Passes 1f so the values are not multiplied while parsing, unlike ShapeKeyframes,
            // which passes Utils.dpScale().
            return new ScaleKeyframes(KeyframeParser.parse(reader, 1f, composition,  Vec2.Parser.INSTANCE));
        }
        static ScaleKeyframes createDefault() {
            return new ScaleKeyframes();
        }
    }
}
