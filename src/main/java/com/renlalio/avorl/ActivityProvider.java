package com.renlalio.avorl;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The battery saver's scan screen as its presenter sees it.
 */
public interface ActivityProvider extends BaseView {
    /**
     * Runs the level scan for the battery level in percent.
     */
    void showScanResult(int level);

    /**
     * Each item is a running app with the memory its processes use.
     */
    void showJunkList(List<AppItem> apps);

    void showAppList(ArrayList<AppInfo2> packages);

    void updateOptimizeButton(SelectionState checkState);

    Activity getActivity();
}
