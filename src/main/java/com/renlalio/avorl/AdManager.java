package com.renlalio.avorl;

import android.view.View;

/**
 * The screens' ad calls, each on the placement's action.
 */
public class AdManager implements Sdk {

    public void preload(AdPlacement placement) {
        // Every call goes through getAction, which makes the placement's action on first use.
        placement.getAction().preload();
    }

    /**
     * The placement's ad view, or null while no ad has loaded.
     */
    public View getAdView(AdPlacement placement) {
        return placement.getAction().getView();
    }

    /**
     * The placement's ad if it is ready, else null.
     */
    @Override
    public BaseAction get(AdPlacement placement) {
        BaseAction action = placement.getAction();
        // This is the same check as isAdAvailable, with isReady(false).
        return action.isReady(false) ? action : null;
    }

    @Override
    public void show(AdPlacement placement) {
        placement.getAction().execute();
    }

    public void releaseAd(AdPlacement placement) {
        placement.getAction().close();
    }

    public boolean isAdAvailable(AdPlacement placement) {
        return placement.getAction().isReady(false);
    }

    public AdState getAdState(AdPlacement placement) {
        return placement.getAction().getState();
    }

    public BaseAction forPlacement(AdPlacement placement) {
        return placement.getAction();
    }
}
