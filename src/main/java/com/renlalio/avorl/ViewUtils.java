package com.renlalio.avorl;

/**
 * View checks of the ad scenes.
 */
public class ViewUtils {
    /**
     * Whether the ad of this state has been shown.
     */
    public static boolean isShown(AdState state) {
        // Delegates to AdState, so a null state throws NullPointerException.
        return state.isShown();
    }
}
