package com.renlalio.avorl;

/**
 * What a {@link DataStream} opens a source for.
 */
public interface Target {

    /** The status of an open. */
    interface Status {
    }
}
