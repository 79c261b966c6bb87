package com.renlalio.avorl;

/**
 * The ad calls of the back-home interstitial: the ad manager's show and get.
 */
public interface Sdk {
    void show(AdPlacement placement);

    BaseAction get(AdPlacement placement);
}
