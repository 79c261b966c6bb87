package com.renlalio.avorl;

import android.app.Activity;

/**
 * A step that does nothing, so the chain goes straight to its check.
 */
public class NoopTask implements Task<Void> {

    @Override
    public void run(Activity activity, Callback<Void> next) {
        // Calls next at once on the calling thread, with no result value.
        next.onResult(null);
    }
}
