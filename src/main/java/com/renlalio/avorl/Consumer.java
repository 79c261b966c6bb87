package com.renlalio.avorl;

/**
 * Takes each value of a stream.
 */
public interface Consumer<T> {
    /**
     * May throw any exception, checked ones included, to whoever calls it.
     */
    void accept(T t) throws Exception;
}
