package com.renlalio.avorl;

/**
 * One ad unit of a placement's config.
 */
public class AdItem {
    /**
     * Set once from the config and never changed.
     */
    private final String id;

    public AdItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
