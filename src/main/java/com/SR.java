package com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlalio.avorl.MARSApplication;

/**
 * Told by the launcher once the user has pinned the app's shortcut; records it.
 */
public class SR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the flag is set; nothing in the intent is read.
        MARSApplication.getInstance().getUserInfo().setShortcutAdded(true);
    }
}
