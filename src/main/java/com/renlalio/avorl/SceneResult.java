package com.renlalio.avorl;

/**
 * Outcome of an ad request: code 0 loaded, else the network's error code.
 */
public class SceneResult {
    private final int code;

    /**
     * code is kept as given; no value is checked or mapped here.
     */
    public SceneResult(int code) {
        this.code = code;
    }

    /**
     * Compare with 0 to tell a loaded ad from a failed one.
     */
    public int getCode() {
        return code;
    }
}
