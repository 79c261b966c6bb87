package com.renlalio.avorl;

/**
 * One ad of a placement, as the ad view reports it loaded or closed.
 */
public class Scene {
    /**
     * Code 0 means loaded or closed; any other value is the ad's load error code.
     */
    private final SceneResult result;

    public Scene(SceneResult result) {
        this.result = result;
    }

    public SceneResult getResult() {
        return result;
    }
}
