/*
 * Gives each ad placement the config key its settings are stored under and a kind that decides
 * which action class loads and shows its ad. getConfig looks the key up in ConfigManager.
 * getAction fetches the placement's action from the app's "ad_module", which builds it once
 * through createAction and reuses it afterwards.
 */
package com.renlalio.avorl;

/**
 * The app's ad placements. Each has its config key and the action that loads and shows its ad.
 */
public enum AdPlacement {
    SPLASH("splash", Kind.LANDING),
    AUTO_CLEAN("auto_clean", Kind.AUTO_CLEAN),
    AUTO_CLEAN_CLOSE("auto_clean_close", Kind.SCENE),
    SWIPE("swipe", Kind.VIDEO),
    SWIPE_CLOSE("swipe_close", Kind.SCENE),
    CHARGING("charging", Kind.SCENE),
    TRIGGER("trigger", Kind.SCENE),
    APP_INSTALL("app_install", Kind.SCENE),
    APP_INSTALL_CLOSE("app_install_close", Kind.SCENE),
    APP_UNINSTALL("app_uninstall", Kind.SCENE),
    APP_UNINSTALL_CLOSE("app_uninstall_close", Kind.SCENE),
    APP_OUTER_AD("app_outer_ad", Kind.NATIVE_VIDEO),
    FUNCTION_SHORTCUT("function_shortcut", Kind.SCENE),
    BACK_HOME_INTERSTITIAL("back_home_interstitial", Kind.INTERSTITIAL),
    HOME_CPU_INTERSTITIAL("home_cpu_interstitial", Kind.INTERSTITIAL),
    HOME_CPU_COMPLETED("home_cpu_completed", Kind.SCENE),
    HOME_POWER_INTERSTITIAL("home_power_interstitial", Kind.INTERSTITIAL),
    HOME_POWER_COMPLETED("home_power_completed", Kind.SCENE),
    HOME_TRASH_INTERSTITIAL("home_trash_interstitial", Kind.INTERSTITIAL),
    HOME_TRASH_COMPLETED("home_trash_completed", Kind.SCENE);

    private enum Kind { SCENE, LANDING, AUTO_CLEAN, VIDEO, NATIVE_VIDEO, INTERSTITIAL }

    private final String key;
    private final Kind kind;

    AdPlacement(String key, Kind kind) {
        this.key = key;
        this.kind = kind;
    }

    public String getKey() {
        return key;
    }

    /**
     * The placement with this config key, or null.
     */
    public static AdPlacement fromKey(String key) {
        for (AdPlacement placement : values()) {
            // Comparing from the placement side means a null key matches nothing, so the method
            // returns null. Keys are distinct, so at most one placement matches; for example,
            // "swipe" gives SWIPE.
            if (placement.key.equals(key)) {
                return placement;
            }
        }
        return null;
    }

    public AdConfig getConfig() {
        return ConfigManager.getInstance().getAdConfig(key);
    }

    /**
     * The placement's action in the app's ad module.
     */
    public BaseAction getAction() {
        // The module registered as "ad_module" must be an AdModule for this cast to hold.
        return ((AdModule) ApplicationBase.getInstance().getModule("ad_module")).getAction(this);
    }

    /**
     * A new action of the placement's kind.
     */
    BaseAction createAction(ApplicationBase app) {
        // SCENE has no case of its own and falls to default, so placements such as CHARGING or
        // TRIGGER get a BaseAdScene. SWIPE's VIDEO kind gives a VideoSession.
        switch (kind) {
            case LANDING:
                return new LandingSceneView(app, this);
            case AUTO_CLEAN:
                return new AutoCleanAdScene(app, this);
            case VIDEO:
                return new VideoSession(app, this);
            case NATIVE_VIDEO:
                return new NativeVideoAction(app, this);
            case INTERSTITIAL:
                return new InterstitialAd(app, this);
            default:
                return new BaseAdScene(app, this);
        }
    }
}
