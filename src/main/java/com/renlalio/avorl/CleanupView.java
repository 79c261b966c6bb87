package com.renlalio.avorl;

import android.app.Activity;

/**
 * The main screen as its presenter sees it: whether there are apps to clean, and the memory and
 * storage figures in GB.
 */
public interface CleanupView extends BaseView {

    Activity getActivity();

    /**
     * Tells the screen whether there are apps to clean.
     */
    void setHasAppInfoList(boolean hasAppInfoList);

    void updateMemory(double used, double total);

    void updateStorage(double used, double total);
}
