package com.renlalio.avorl;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * A pair of x and y values, such as a scale.
 */
public class Vec2 {

    private final float x;
    private final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Reads [x, y, ...] in percent (100 is 1) and multiplies by the scale; more numbers are skipped.
     * The opening bracket may already be read.
     */
    static final class Parser implements KeyframeParser.ValueParser<Vec2> {

        static final Parser INSTANCE = new Parser();

        @Override
        public Vec2 parse(JsonReader reader, float scale) throws IOException {
            // When the caller has already read the opening bracket, the closing one is also left
            // to the caller.
            boolean isArray = reader.peek() == JsonToken.BEGIN_ARRAY;
            if (isArray) {
                reader.beginArray();
            }
            float x = (float) reader.nextDouble();
            float y = (float) reader.nextDouble();
            // Extra components, such as a third number, are skipped so that endArray finds the
            // closing bracket.
            while (reader.hasNext()) {
                reader.skipValue();
            }
            if (isArray) {
                reader.endArray();
            }
            // For example, [50, 200] with scale 2 gives (1, 4).
            return new Vec2(x / 100f * scale, y / 100f * scale);
        }
    }
}
