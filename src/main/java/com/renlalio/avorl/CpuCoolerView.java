package com.renlalio.avorl;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The CPU cooler's scan screen as its presenter sees it.
 */
public interface CpuCoolerView extends BaseView {
    /**
     * Running apps, their memory in bytes.
     */
    void onAppsLoaded(List<AppItem> appItems);

    /**
     * Installed apps, used when no running list was asked for.
     */
    void onFilesLoaded(ArrayList<AppInfo2> fileList);

    void showCheckState(SelectionState checkState);

    /**
     * The battery temperature in degrees Celsius.
     */
    void showTemperature(double temperature);

    Activity getActivity();
}
