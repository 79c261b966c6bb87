package com.renlalio.avorl;

/**
 * The key a {@link DataStream} sink belongs to.
 */
public interface Key {
}
