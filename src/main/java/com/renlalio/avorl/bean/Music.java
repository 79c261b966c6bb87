package com.renlalio.avorl.bean;

/**
 * An audio file found in the media store.
 */
public class Music {

    private String name;
    private long size;

    /**
     * A plain holder with no setters; both values are fixed at construction.
     */
    public Music(String name, long size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
