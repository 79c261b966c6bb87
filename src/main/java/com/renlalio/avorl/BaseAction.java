package com.renlalio.avorl;

import android.view.View;

/**
 * Loads, shows and releases the ad of one placement. The ad comes in a SceneContent; until the
 * ad network reports it loaded the placement is not ready and has no view.
 */
public abstract class BaseAction {
    protected final ApplicationBase app;
    protected final AdPlacement placement;
    protected final AdState state = new AdState();
    private SceneContent content;

    public BaseAction(ApplicationBase app, AdPlacement placement) {
        this.app = app;
        this.placement = placement;
    }

    protected SceneContent createView() {
        return new SceneContent(app);
    }

    /**
     * Starts loading the ad, once.
     */
    public void preload() {
        // Later calls do nothing while content exists; close clears it so a fresh ad can be
        // loaded.
        if (content == null) {
            content = createView();
            content.load(this);
        }
    }

    public AdState getState() {
        return state;
    }

    /**
     * Whether the ad can be shown; with throwException a missing ad throws instead.
     */
    public boolean isReady(boolean throwException) {
        if (!state.isReady() && throwException) {
            throw new IllegalStateException("ad not ready: " + placement.getKey());
        }
        // Without throwException a missing ad only gives false.
        return state.isReady();
    }

    public View getView() {
        // The view exists from preload on but is handed out only after a successful load.
        return state.isReady() ? content : null;
    }

    /**
     * Whether config lets the ad show now: switched on (1), the app has run proTime ms and the
     * last show is interval ms ago.
     */
    public boolean canShow(AdConfig config) {
        // The show time is stored per placement key; execute writes it.
        long lastShow = PrefsHelper.getInstance().getLong(placement.getKey() + "_show_time");
        // E.g. interval 60000 with the last show 30 seconds ago gives false.
        return config.getSwitch() == 1 && TimeManager.getRunTime() >= config.getProTime()
                && System.currentTimeMillis() - lastShow >= config.getInterval();
    }

    /**
     * Shows the ad if it is ready and records the show time.
     */
    public void execute() {
        if (state.isReady()) {
            onExecute();
            state.setShown(true);
            // Written only for a ready ad, so the interval counts from actual shows.
            PrefsHelper.getInstance().putLong(placement.getKey() + "_show_time", System.currentTimeMillis());
        }
    }

    protected abstract void onExecute();

    public void close() {
        if (content != null) {
            content.release();
            content = null;
        }
        state.setReady(false);
        state.setShown(false);
    }

    void loaded(Scene scene) {
        // Code 0 is success; any other code leaves the placement not ready.
        state.setReady(scene.getResult().getCode() == 0);
        onSceneLoaded(scene);
    }

    void closed(Scene scene) {
        onSceneClosed(scene);
    }

    protected void onSceneLoaded(Scene scene) {
    }

    protected void onSceneClosed(Scene scene) {
        // By default a closed ad releases the view and resets the state, so preload can load
        // again.
        close();
    }
}
