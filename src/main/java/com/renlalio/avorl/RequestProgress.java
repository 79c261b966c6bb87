package com.renlalio.avorl;

/**
 * The upload progress of one request.
 */
public interface RequestProgress {

    /** Credits {@code bytes} more written bytes to the request. */
    void addProgress(long bytes);

    /** Reports the progress so far. */
    void report();
}
