// A stand-in for Google Play services' com.google.android.gms.common.internal.Objects (not served here).
package com.google.android.gms.common.internal;

import java.util.Arrays;

public final class Objects {

    private Objects() {
    }

    /**
     * A hash code over all the given objects.
     */
    public static int hashCode(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
