package com.renlalio.avorl;

/**
 * Receives the outcome of a step.
 */
public interface Callback<T> {
    void onResult(T result);
}
