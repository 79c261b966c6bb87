package com.renlalio.avorl;

/**
 * Turns one value into another; may throw.
 */
public interface Mapper<T, R> {
    /**
     * May throw any exception, checked ones included, so callers must handle Exception.
     */
    R apply(T t) throws Exception;
}
