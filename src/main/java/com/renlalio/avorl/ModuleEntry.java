package com.renlalio.avorl;

/**
 * A module registered in the app under its key; a disabled one stays reachable.
 */
public class ModuleEntry {
    private final String key;
    private final Object module;
    /**
     * New entries start enabled. setEnabled(false) only flips this flag; key and module stay
     * readable.
     */
    private boolean enabled = true;

    public ModuleEntry(String key, Object module) {
        this.key = key;
        this.module = module;
    }

    public String getKey() {
        return key;
    }

    public Object getModule() {
        return module;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
