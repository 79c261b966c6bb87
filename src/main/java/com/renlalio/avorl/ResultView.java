package com.renlalio.avorl;

import android.app.Activity;

/**
 * A result screen (CPU cooler, battery saver) as its presenter sees it.
 */
public interface ResultView extends BaseView {
    /**
     * The screen's activity, for work that needs an Activity rather than the view.
     */
    Activity getActivity();
}
