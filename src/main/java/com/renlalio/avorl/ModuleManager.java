/*
 * Builds one user, event tracker, stats parameters and net config along with the manager and hands
 * them out through getters; only the user needs the application.
 */
package com.renlalio.avorl;

/**
 * The app's shared objects: user, event tracker, stats parameters, net config, event bus.
 */
public class ModuleManager extends BaseModuleManager {
    private final UserInfo user;
    private final EventTracker eventTracker = new EventTracker();
    private final StatsParams statsParams = new StatsParams();
    private final NetConfig netConfig = new NetConfig();

    public ModuleManager(ApplicationBase app) {
        user = new UserInfo(app);
    }

    public UserInfo getUser() {
        return user;
    }

    public EventTracker getEventTracker() {
        return eventTracker;
    }

    public StatsParams getStatsParams() {
        return statsParams;
    }

    public NetConfig getNetConfig() {
        return netConfig;
    }

    public EventBus getEventBus() {
        // The event bus is not held here; each call returns the library's default instance.
        return EventBus.getDefault();
    }
}
