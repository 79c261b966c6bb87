/*
 * A scene for an auto-clean ad placement that posts its own handler messages when a scene closes
 * and after one loads.
 */
package com.renlalio.avorl;

public class AutoCleanAdScene extends BaseAdScene {

    public AutoCleanAdScene(ApplicationBase application, AdPlacement placement) {
        super(application, placement);
    }

    @Override
    protected void onSceneClosed(Scene scene) {
        super.onSceneClosed(scene);
        handler.sendMessage(R.id.msg_ad_auto_clean_scene_close);
    }

    @Override
    protected void onSceneLoaded(Scene scene) {
        // The loaded message is sent with a delay of 1000 rather than at once, and the base loaded
        // handling is not called here.
        handler.sendMessageDelayed(R.id.msg_ad_auto_clean_scene_loaded, 1000);
    }

}
