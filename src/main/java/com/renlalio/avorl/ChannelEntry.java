/*
 * Holds one key string, set once in the constructor and never changed.
 */
package com.renlalio.avorl;

/**
 * A configured placement key.
 */
public class ChannelEntry {
    private final String key;

    public ChannelEntry(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
