package com.renlalio.avorl;

import android.app.Activity;

/**
 * A step a PermissionChain runs before it checks its permissions. It calls next when the chain may
 * go on; a step that leaves next uncalled ends the chain there.
 */
public interface Task<T> {
    /**
     * The chain waits until next is called, which may be later.
     */
    void run(Activity activity, Callback<T> next);
}
