// A stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), which can't be had here.
// There is no ad service: loadAd requests nothing, so the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
