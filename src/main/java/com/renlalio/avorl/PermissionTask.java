package com.renlalio.avorl;

import android.app.Activity;

import com.marsclean.android.team.R;

/**
 * Asks for the storage permissions, with the rationale when the system wants one. The answer comes
 * back through the activity's onRequestPermissionsResult, which lets the waiting chain go on.
 */
public class PermissionTask implements Task<Void> {
    /**
     * Static, so only one chain waits at a time; a second run before the answer replaces the first
     * callback.
     */
    private static Callback<Void> waiting;

    @Override
    public void run(Activity activity, Callback<Void> next) {
        waiting = next;
        PermissionHelper.requestPermissions(activity, activity.getString(R.string.base_storage_rationale),
                0, PermissionChain.STORAGE);
    }

    /**
     * Called once the user has answered: the chain that asked goes on to its check.
     */
    static void onAnswered() {
        Callback<Void> next = waiting;
        // Cleared before the call, so a repeated answer cannot resume the same chain twice.
        waiting = null;
        if (next != null) {
            next.onResult(null);
        }
    }
}
