package com.renlalio.avorl;

/**
 * Network-side settings of the app.
 */
public class NetConfig {
    /** The charging ring's value (0..100); no charge config reaches the app, so it stays 0. */
    private int chargeProgress;

    /**
     * Nothing assigns chargeProgress, so this never changes after construction.
     */
    public int getChargeProgress() {
        return chargeProgress;
    }
}
