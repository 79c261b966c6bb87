package com.renlalio.avorl;

/**
 * A background service the app starts with ServiceManager.
 */
public class ServiceEntry {
    private final String key;
    private final KeepLiveService service;

    public ServiceEntry(String key, KeepLiveService service) {
        this.key = key;
        this.service = service;
    }

    /**
     * ServiceManager calls start and stop on this for every entry.
     */
    public KeepLiveService getService() {
        return service;
    }
}
