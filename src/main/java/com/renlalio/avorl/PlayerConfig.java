package com.renlalio.avorl;

/**
 * Player settings: a switch and the numeric settings in the order given, the retry count and the
 * bitrate code per network type.
 */
abstract class PlayerConfig {

    final boolean enabled;
    final int[] settings;

    PlayerConfig(boolean enabled, int... settings) {
        this.enabled = enabled;
        // The array is kept as passed, not copied; subclasses read settings by position in the
        // order given.
        this.settings = settings;
    }

    public abstract int getRetryCount();

    public abstract int getBitrateCode(int network);
}
