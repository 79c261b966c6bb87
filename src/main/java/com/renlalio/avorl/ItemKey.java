package com.renlalio.avorl;

/**
 * The key a list of items belongs to in an {@link ItemStore}.
 */
public interface ItemKey {
}
