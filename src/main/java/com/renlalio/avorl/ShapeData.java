package com.renlalio.avorl;

import android.graphics.PointF;
import android.util.JsonReader;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.parser.ShapeDataParser;

import java.io.IOException;
import java.util.List;

/**
 * Lottie's shape data (start point, closed flag, curves), with the parser the keyframe classes use.
 */
public class ShapeData extends com.airbnb.lottie.model.content.ShapeData {

    /**
     * Private, so instances come only from Parser.
     */
    private ShapeData(PointF initialPoint, boolean closed, List<CubicCurveData> curves) {
        super(initialPoint, closed, curves);
    }

    /**
     * Reads a shape object (c closed, v vertices, i and o tangents) with Lottie's ShapeDataParser.
     */
    static final class Parser implements KeyframeParser.ValueParser<ShapeData> {

        /**
         * Stateless, so one shared instance serves every parse.
         */
        static final Parser INSTANCE = new Parser();

        @Override
        public ShapeData parse(JsonReader reader, float scale) throws IOException {
            com.airbnb.lottie.model.content.ShapeData shape = ShapeDataParser.INSTANCE.parse(reader, scale);
            // Copies the parsed fields into this subclass, the type the keyframe parsers expect.
            return new ShapeData(shape.getInitialPoint(), shape.isClosed(), shape.getCurves());
        }
    }
}
