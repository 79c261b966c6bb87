/*
 * Builds the splash content on the application context and overlays a single wrap-content skip
 * text in its top end corner.
 */
package com.renlalio.avorl;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The splash ad's view, with a skip button in its corner (R.id.conner_layout) that sends
 * R.id.hs.
 */
public class LandingContent extends SceneContent {

    public LandingContent(final ApplicationBase.MessageHandler handler) {
        super(ApplicationBase.getInstance());
        TextView skip = new TextView(getContext());
        skip.setId(R.id.conner_layout);
        skip.setText(R.string.ad_skip);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only sends R.id.hs to the given handler; whatever skipping does is
                // decided where that message is handled.
                handler.sendMessage(R.id.hs);
            }
        });
        addView(skip, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }
}
