package com.renlalio.avorl;

/**
 * A full-screen ad, shown like the native video ad.
 */
public class InterstitialAd extends NativeVideoAction {
    public InterstitialAd(ApplicationBase app, AdPlacement placement) {
        super(app, placement);
    }

    public void show() {
        // Takes the native video ad's path.
        execute();
    }
}
