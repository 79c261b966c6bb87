package com.renlalio.avorl;

import java.util.ArrayList;

/**
 * Progress of a {@link CacheCleaner} scan.
 */
public interface CleanupCallback {
    /**
     * The scan starts, on the background thread.
     */
    void onStart();

    /**
     * The scan was stopped before it finished.
     */
    void onCancelled();

    /**
     * One scanned app, also one whose cache is empty.
     */
    void onItem(ScanState item);

    /**
     * The summary: one entry holding the non-empty items and their total.
     */
    void onFinished(ArrayList<ScanState> result);

    /**
     * The scan did not finish within two minutes.
     */
    void onTimeout();
}
