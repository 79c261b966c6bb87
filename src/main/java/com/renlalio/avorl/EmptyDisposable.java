package com.renlalio.avorl;

/**
 * Stands for work that was never queued, so there is nothing to dispose.
 */
public enum EmptyDisposable implements Disposable {
    INSTANCE;

    /**
     * Does nothing, so it may be called any number of times.
     */
    @Override
    public void dispose() {
    }
}
