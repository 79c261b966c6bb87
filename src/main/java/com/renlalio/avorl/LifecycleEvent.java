package com.renlalio.avorl;

/**
 * Lifecycle events a {@link LifecycleProvider} reports.
 */
public enum LifecycleEvent {
    /**
     * The only event. bindUntilEvent(DESTROY) ends a stream when its screen is destroyed.
     */
    DESTROY
}
