/*
 * Wraps an AdView in a frame. load attaches a listener that reports the ad's load, load failure
 * and close to the given action as Scene objects, then starts the load; release destroys the ad
 * view.
 */
package com.renlalio.avorl;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * The view that holds a placement's ad and reports its load and close to the action.
 */
public class SceneContent extends FrameLayout {
    private final AdView adView;

    public SceneContent(Context context) {
        super(context);
        adView = new AdView(context);
        addView(adView);
    }

    void load(final BaseAction action) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                action.loaded(new Scene(new SceneResult(0)));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure also goes to loaded, carrying the error code, so the action tells
                // success (0) from failure only by the code.
                action.loaded(new Scene(new SceneResult(errorCode)));
            }

            @Override
            public void onAdClosed() {
                action.closed(new Scene(new SceneResult(0)));
            }
        });
        // The listener is attached before loading starts.
        adView.loadAd();
    }

    void release() {
        adView.destroy();
    }
}
