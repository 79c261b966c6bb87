package com.renlalio.avorl;

import com.airbnb.lottie.utils.Utils;

/**
 * The scale shape points are parsed with: the screen density.
 */
final class ScaleDefaults {

    private ScaleDefaults() {
    }

    static float createDefault() {
        return Utils.dpScale();
    }
}
