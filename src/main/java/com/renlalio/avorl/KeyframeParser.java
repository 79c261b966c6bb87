/*
 * Turns one Lottie animated property into a list of Keyframe objects, starting with the JsonReader
 * positioned at the property's object. parse walks the object's keys and hands each value to the
 * caller's ValueParser. For an animated property it calls parseKeyframe per entry, which uses
 * parsePoint and parseFloat for the easing points. Entries carry only start frames, so after
 * reading, parse links each keyframe's end frame to the start frame of the next one.
 */
package com.renlalio.avorl;

import android.graphics.PointF;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a Lottie property object: its "k" is a static value or a list of keyframes with t (start
 * frame), s and e (start and end value), o and i (easing control points) and h (hold).
 */
final class KeyframeParser {

    /**
     * Reads one value at the reader's position.
     */
    interface ValueParser<V> {
        /**
         * scale is passed through untouched so the value parser can apply it to what it reads.
         */
        V parse(JsonReader reader, float scale) throws IOException;
    }

    private KeyframeParser() {
    }

    static <T> List<Keyframe<T>> parse(JsonReader reader, float scale, LottieComposition composition,
                                       ValueParser<T> valueParser) throws IOException {
        List<Keyframe<T>> keyframes = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            // Keys other than k are skipped whole, so unknown fields in any order are tolerated.
            if (!reader.nextName().equals("k")) {
                reader.skipValue();
            } else if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                // A k that is not an array is one static value, stored as a single keyframe built
                // from the value alone.
                keyframes.add(new Keyframe<>(valueParser.parse(reader, scale)));
            } else {
                reader.beginArray();
                // A static value that is itself an array of numbers, or a list of keyframes.
                if (reader.peek() == JsonToken.NUMBER) {
                    // The array's opening bracket is already consumed here, so the value parser
                    // starts at the first number. It must read up to the closing bracket for
                    // endArray to succeed.
                    keyframes.add(new Keyframe<>(valueParser.parse(reader, scale)));
                } else {
                    while (reader.hasNext()) {
                        keyframes.add(parseKeyframe(reader, scale, composition, valueParser));
                    }
                }
                reader.endArray();
            }
        }
        reader.endObject();
        // Each keyframe ends where the next one starts; a last one without a value only marks
        // that end.
        int last = keyframes.size() - 1;
        // For example, start frames 0, 12 and 30 give the first two keyframes end frames 12 and
        // 30, while the third keeps the null end frame parseKeyframe gave it.
        for (int i = 0; i < last; i++) {
            keyframes.get(i).endFrame = keyframes.get(i + 1).startFrame;
        }
        // last > 0 keeps a lone keyframe even when it has no value. With no keyframes, last is -1
        // and both steps do nothing.
        if (last > 0 && keyframes.get(last).startValue == null) {
            keyframes.remove(last);
        }
        return keyframes;
    }

    private static <T> Keyframe<T> parseKeyframe(JsonReader reader, float scale,
                                                 LottieComposition composition,
                                                 ValueParser<T> valueParser) throws IOException {
        // Keys that are absent keep these defaults: start frame 0, null values, no easing points
        // and no hold.
        float startFrame = 0f;
        T startValue = null;
        T endValue = null;
        PointF out = null;
        PointF in = null;
        boolean hold = false;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "t":
                    startFrame = (float) reader.nextDouble();
                    break;
                case "s":
                    startValue = valueParser.parse(reader, scale);
                    break;
                case "e":
                    endValue = valueParser.parse(reader, scale);
                    break;
                case "o":
                    out = parsePoint(reader);
                    break;
                case "i":
                    in = parsePoint(reader);
                    break;
                case "h":
                    // Only the integer 1 means hold; any other number leaves the keyframe
                    // animated.
                    hold = reader.nextInt() == 1;
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        Interpolator interpolator = new LinearInterpolator();
        // A held keyframe has equal start and end values, so it shows its start value throughout
        // with a linear interpolator, and its easing points are ignored.
        if (hold) {
            endValue = startValue;
        } else if (out != null && in != null) {
            interpolator = PathInterpolatorCompat.create(out.x, out.y, in.x, in.y);
        }
        // The end frame is left null here; parse fills it in from the next keyframe.
        return new Keyframe<>(composition, startValue, endValue, interpolator, startFrame, null);
    }

    /** Reads {"x": .., "y": ..}, where each may be a number or an array of them (first one used). */
    private static PointF parsePoint(JsonReader reader) throws IOException {
        PointF point = new PointF();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "x":
                    point.x = parseFloat(reader);
                    break;
                case "y":
                    point.y = parseFloat(reader);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return point;
    }

    private static float parseFloat(JsonReader reader) throws IOException {
        // For example, 0.4 reads as 0.4 and [0.4, 0.6] also as 0.4. The rest of the array is
        // skipped so the reader ends after it.
        if (reader.peek() != JsonToken.BEGIN_ARRAY) {
            return (float) reader.nextDouble();
        }
        reader.beginArray();
        float value = (float) reader.nextDouble();
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return value;
    }
}
