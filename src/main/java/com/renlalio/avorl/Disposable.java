package com.renlalio.avorl;

/**
 * A running task or subscription that can be stopped.
 */
public interface Disposable {
    /**
     * Whether a second call does anything is up to the implementation.
     */
    void dispose();
}
