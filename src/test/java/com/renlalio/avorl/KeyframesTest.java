/*
 * Parses shape and scale keyframes from JSON strings against a composition spanning frames 0 to
 * 20. It builds keyframe animations from them and checks the value at chosen progress points.
 * Progress maps linearly onto those frames, so 0.5 is frame 10 and 0.25 is frame 5; the expected
 * interpolated shapes and scales are derived from that.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SparseArrayCompat;
import android.util.JsonReader;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.layer.Layer;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ShapeKeyframes and ScaleKeyframes parsed from Lottie JSON, then animated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyframesTest {

    /** A closed square from 0,0 to size,size. */
    private static String square(int size) {
        // Zero in and out tangents make every edge straight, so the bounds equal the vertex
        // extent.
        return "{\"c\":true,\"v\":[[0,0],[" + size + ",0],[" + size + "," + size + "],[0," + size + "]],"
                + "\"i\":[[0,0],[0,0],[0,0],[0,0]],\"o\":[[0,0],[0,0],[0,0],[0,0]]}";
    }

    /** A composition of frames 0 to 20. */
    private static LottieComposition composition() {
        LottieComposition composition = new LottieComposition();
        // Bounds 100 by 100, start frame 0, end frame 20, 30 frames per second; every other
        // argument is empty or null.
        composition.init(new Rect(0, 0, 100, 100), 0f, 20f, 30f, Collections.<Layer>emptyList(),
                new LongSparseArray<Layer>(), null, null, new SparseArrayCompat(), null);
        return composition;
    }

    private static JsonReader reader(String json) {
        return new JsonReader(new StringReader(json));
    }

    private static RectF bounds(KeyframeAnimation<?, Path> animation, float progress) {
        animation.setProgress(progress);
        RectF bounds = new RectF();
        // true asks for exact bounds of the current path rather than control-point bounds.
        animation.getValue().computeBounds(bounds, true);
        return bounds;
    }

    @Test
    public void shapeStaticAndAnimated() throws IOException {
        // a 0 marks a single static value, so any progress gives the same 10 by 10 square.
        ShapeKeyframes still = ShapeKeyframes.Parser.parse(
                reader("{\"a\":0,\"k\":" + square(10) + "}"), composition());
        assertEquals(new RectF(0, 0, 10, 10), bounds(still.createAnimation(), 0.7f));

        // One keyframe at frame 0 goes from a 10 square to a 20 square, ending at frame 20.
        // Progress 0.5 is frame 10, halfway, so the square spans 15.
        ShapeKeyframes moving = ShapeKeyframes.Parser.parse(reader("{\"a\":1,\"k\":["
                + "{\"t\":0,\"s\":[" + square(10) + "],\"e\":[" + square(20) + "]},{\"t\":20}]}"),
                composition());
        KeyframeAnimation<ShapeData, Path> animation = moving.createAnimation();
        assertEquals(new RectF(0, 0, 15, 15), bounds(animation, 0.5f));
        assertEquals(new RectF(0, 0, 20, 20), bounds(animation, 1f));
    }

    @Test
    public void scaleStaticAnimatedAndDefault() throws IOException {
        // A static value without an a field. x and y come from the first two numbers divided by
        // 100, so 50 and 200 give 0.5 and 2.
        ScaleKeyframes still = ScaleKeyframes.Parser.parse(reader("{\"k\":[50,200,100]}"), composition());
        assertScale(0.5f, 2f, still.createAnimation(), 0.3f);

        // Frames 0 to 10 interpolate 100,100 to 200,300. The frame 10 keyframe has h 1, a hold, so
        // up to frame 20 the value stays 200,300 and never moves toward 0,0.
        ScaleKeyframes moving = ScaleKeyframes.Parser.parse(reader("{\"a\":1,\"k\":["
                + "{\"t\":0,\"s\":[100,100],\"e\":[200,300]},"
                + "{\"t\":10,\"s\":[200,300],\"e\":[0,0],\"h\":1},{\"t\":20}]}"), composition());
        KeyframeAnimation<Vec2, Vec2> animation = moving.createAnimation();
        // 0.25 is frame 5, halfway through the first segment: 150 and 200 percent.
        assertScale(1.5f, 2f, animation, 0.25f);
        // 0.75 is frame 15, inside the held segment.
        assertScale(2f, 3f, animation, 0.75f);

        // With no JSON at all, the default scale is 1,1 at any progress.
        assertScale(1f, 1f, ScaleKeyframes.Parser.createDefault().createAnimation(), 0.5f);
    }

    private static void assertScale(float x, float y, KeyframeAnimation<Vec2, Vec2> animation, float progress) {
        animation.setProgress(progress);
        assertEquals(x, animation.getValue().getX(), 1e-4f);
        assertEquals(y, animation.getValue().getY(), 1e-4f);
    }
}
