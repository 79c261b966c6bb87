package com.renlalio.avorl;

/**
 * An ad placement shown as a view inside a screen; it reports to the app's message hub.
 */
public class BaseAdScene extends BaseAction {
    protected final ApplicationBase.MessageHandler handler;

    public BaseAdScene(ApplicationBase app, AdPlacement placement) {
        super(app, placement);
        // Taken once at construction, for subclasses to send messages to the hub.
        handler = app.getHandler();
    }

    /**
     * The screen that adds the view shows it; nothing to launch.
     */
    @Override
    protected void onExecute() {
    }

    @Override
    protected void onSceneLoaded(Scene scene) {
        // Subclasses override the SceneResult form to see the load outcome.
        onSceneLoaded(scene.getResult());
    }

    protected void onSceneLoaded(SceneResult result) {
    }
}
