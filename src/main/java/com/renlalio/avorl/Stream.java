package com.renlalio.avorl;

/**
 * A source a {@link DataStream} opens for a target.
 */
public interface Stream {
}
