/*
 * Thin facade that routes readiness checks, view lookup, preload and release for a placement to
 * the action that the placement returns from getAction.
 */
package com.renlalio.avorl;

import android.view.View;

public class PlayerHelper {
    private ApplicationBase host;
    private AdModule controller;

    public PlayerHelper(ApplicationBase host, AdModule controller) {
        this.host = host;
        this.controller = controller;
    }

    public boolean isReady(AdPlacement config) {
        // Passes false for throwException.
        return checkReady(config, false);
    }

    public boolean checkReady(AdPlacement placement, boolean throwException) {
        return placement.getAction().isReady(throwException);
    }

    public VideoSession getSession(AdPlacement config) {
        // The cast throws ClassCastException when the placement's action is not a VideoSession.
        return (VideoSession) config.getAction();
    }

    public View getVideoView(AdPlacement config) {
        return config.getAction().getView();
    }

    public void preload(AdPlacement config) {
        config.getAction().preload();
    }

    public void release(AdPlacement config) {
        // Release is done by closing the action.
        config.getAction().close();
    }
}
