/*
 * Ad scene that shows a LandingContent bound to the scene's handler and hides its corner layout
 * when the inherited state is not shown. It reports loading by sending a message to that same
 * handler.
 */
package com.renlalio.avorl;

import android.os.Message;
import android.view.View;

public class LandingSceneView extends BaseAdScene {

    public LandingSceneView(ApplicationBase app, AdPlacement placement) {
        super(app, placement);
    }

    @Override
    protected SceneContent createView() {
        return new LandingContent(handler);
    }

    @Override
    public View getView() {
        View view = super.getView();

        if (view instanceof LandingContent) {
            // Runs on every getView call, so the layout is hidden each time the view is fetched
            // while state is not shown; nothing here makes it visible again.
            if (!ViewUtils.isShown(state)) {
                View layout = view.findViewById(R.id.conner_layout);
                // findViewById gives null when the content has no such child, so this guard skips
                // hiding rather than throwing.
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    @Override
    protected void onSceneLoaded(SceneResult result) {
        // Message.obtain takes a message from the platform pool; it carries the event in what, the
        // result code in arg2 and the placement config in obj.
        Message message = Message.obtain();
        message.what = R.id.msg_ad_landing_scene_loaded;
        message.arg2 = result.getCode();
        message.obj = placement.getConfig();

        handler.sendMessage(message);
    }
}
