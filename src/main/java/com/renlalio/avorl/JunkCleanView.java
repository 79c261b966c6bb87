package com.renlalio.avorl;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The junk files screen as its presenter and list adapter see it.
 */
public interface JunkCleanView extends BaseView {
    Activity getActivity();

    /**
     * The list's data was rebuilt and must be shown again.
     */
    void onRefresh();

    void showGroups(ArrayList<JunkGroup> groups);

    /**
     * Collapses the group if it is expanded, else expands it.
     */
    void setGroupExpanded(boolean expanded, int position);

    void notifyDataChanged();

    /**
     * The group's scan is done: it is selected. Group 0 comes last and ends the scan.
     */
    void updateSelection(int selection);

    void showScanSize(String size);

    /**
     * Shows the title of what is being scanned.
     */
    void showScanning(ScanState state);

    /**
     * Shows the path of what the scan found.
     */
    void showScanResult(ScanState state);

    /**
     * position is the row whose size text changes.
     */
    void updateItemSize(int position, String sizeText);

    /**
     * Adds a found item to its group.
     */
    void updateItem(JunkChildItem item);

    /**
     * sizeText is the formatted figure, size the raw byte count.
     */
    void updateSelectedSize(String sizeText, long size);
}
