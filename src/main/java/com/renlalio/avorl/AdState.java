package com.renlalio.avorl;

/**
 * Load and show state of a placement's ad.
 */
public class AdState {
    /**
     * Both flags start false, and only classes in this package can change them.
     */
    private boolean ready;
    private boolean shown;

    public boolean isReady() {
        return ready;
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isShown() {
        return shown;
    }

    void setShown(boolean shown) {
        this.shown = shown;
    }
}
