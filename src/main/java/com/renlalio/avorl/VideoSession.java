package com.renlalio.avorl;

/**
 * The swipe placement's video ad.
 */
public class VideoSession extends BaseAdScene {
    /**
     * Adds nothing to BaseAdScene; app and placement go straight to it.
     */
    public VideoSession(ApplicationBase app, AdPlacement placement) {
        super(app, placement);
    }
}
