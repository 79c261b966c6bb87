package com.renlalio.avorl;

import android.os.Handler;

import java.util.List;

/**
 * A batch of requests whose upload progress is reported to its callbacks.
 */
public interface ProgressTracker {

    /**
     * All callbacks of the batch; only ProgressCallback ones can be told of progress.
     */
    List<Callback> getCallbacks();

    /** The handler callbacks run on, or null to call them directly. */
    Handler getHandler();

    /** A callback of the batch. */
    interface Callback {
    }

    /** A callback told the bytes written so far and the total. */
    interface ProgressCallback extends Callback {
        void onProgress(ProgressTracker tracker, long current, long max);
    }
}
