package com.renlalio.avorl;

import java.util.Locale;

/**
 * The app's statistics parameters and its deep-link key.
 */
public class StatsParams extends BaseStatsParams {

    /**
     * The query key of a deep link's tracking id: the app id in lower case.
     */
    public String getDeepLinkKey() {
        return getAppId().toLowerCase(Locale.US);
    }
}
