package com.renlalio.avorl;

import java.util.EnumMap;
import java.util.Map;

/**
 * The ad module: ad manager, ad view helper, the user's ad state and the ad settings.
 */
public class AdModule {
    private final ApplicationBase app;
    private final String key;
    private final AdManager adManager = new AdManager();
    private final PlayerHelper adViewManager;
    private final UserInfo userInfo;
    /**
     * One action per placement, made on first use. EnumMap is not thread-safe, so getAction is
     * synchronized.
     */
    private final Map<AdPlacement, BaseAction> actions = new EnumMap<>(AdPlacement.class);

    public AdModule(ApplicationBase app, String key) {
        this.app = app;
        this.key = key;
        adViewManager = new PlayerHelper(app, this);
        userInfo = new UserInfo(app);
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public PlayerHelper getAdViewManager() {
        return adViewManager;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The placement's action, made on first use.
     */
    public synchronized BaseAction getAction(AdPlacement placement) {
        BaseAction action = actions.get(placement);
        if (action == null) {
            action = placement.createAction(app);
            actions.put(placement, action);
        }
        return action;
    }

    public Sdk getSdk() {
        return adManager;
    }

    /**
     * Whether the module's entry in the app is enabled.
     */
    public boolean isEnabled() {
        return app.getModuleMap().get(key).isEnabled();
    }

    public boolean isActivated() {
        return userInfo.isActivated();
    }

    /**
     * Whether the shortcut placement is configured and switched on.
     */
    public boolean isShortcutEnabled() {
        AdConfig config = AdPlacement.FUNCTION_SHORTCUT.getConfig();
        // An absent config counts as off, and only a switch value of 1 turns it on.
        return config != null && config.getSwitch() == 1;
    }

    public boolean isTestMode() {
        return getModeConfig().isTestMode();
    }

    /**
     * This returns the same app config as getStorage.
     */
    public ConfigStore getModeConfig() {
        return app.getConfig();
    }

    public ConfigStore getStorage() {
        return app.getConfig();
    }
}
