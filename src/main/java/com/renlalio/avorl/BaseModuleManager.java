package com.renlalio.avorl;

/**
 * Holds the app-wide objects the modules share.
 */
public class BaseModuleManager {
    /**
     * One store per manager; ApplicationBase.getConfig reads this one.
     */
    private final ConfigStore configStore = new ConfigStore();

    public ConfigStore getConfigStore() {
        return configStore;
    }
}
