package com.renlalio.avorl;

/**
 * A list item an {@link ItemStore} loads and saves.
 */
public interface Item {
}
