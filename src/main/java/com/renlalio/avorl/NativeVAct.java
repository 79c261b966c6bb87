/*
 * Shows a placement's loaded ad view full screen: start puts the placement key in the intent, and
 * onCreate looks the placement up by that key and takes the view its action holds.
 */
package com.renlalio.avorl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-screen screen of a placement's loaded ad; closes at once when the ad is gone.
 */
public class NativeVAct extends Activity {
    private static final String EXTRA_KEY = "entrance_type";

    public static void start(Context context, AdConfig config) {
        Intent intent = new Intent(context, NativeVAct.class);
        // NEW_TASK lets start be called with a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY, config.getKey());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A key that matches no placement, or a placement whose action has no view, finishes the
        // screen at once.
        AdPlacement placement = AdPlacement.fromKey(getIntent().getStringExtra(EXTRA_KEY));
        View view = placement != null ? placement.getAction().getView() : null;
        if (view == null) {
            finish();
            return;
        }
        // A view can have only one parent, so it is detached from where it was last shown before
        // it becomes this screen's content.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
    }
}
