/*
 * Ad action whose execution starts NativeVAct with the application and the placement's config.
 */
package com.renlalio.avorl;

public class NativeVideoAction extends BaseAction {

    public NativeVideoAction(ApplicationBase app, AdPlacement placement) {
        super(app, placement);
    }


    @Override
    protected void onExecute() {
        NativeVAct.start(app, placement.getConfig());
    }
}
