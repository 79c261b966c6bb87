package com.renlalio.avorl;

/**
 * Where a {@link DataStream} writes for a key.
 */
public interface Sink {
}
