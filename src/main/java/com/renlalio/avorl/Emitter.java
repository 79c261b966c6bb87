package com.renlalio.avorl;

/**
 * Delivers a subscription's values; see {@link OnSubscribe}.
 */
public interface Emitter<T> {
}
