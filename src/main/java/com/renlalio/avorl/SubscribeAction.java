/*
 * Work run by Single.create that hands one result to the emitter and may throw.
 */
package com.renlalio.avorl;

public interface SubscribeAction<T> {
    void subscribe(SingleEmitter<T> emitter) throws Exception;
}
