package com.renlalio.avorl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Settings store of the app and its ad module (test mode, ad show times) and the deep-link
 * opener.
 */
public class ConfigStore {
    /**
     * These are the same shared prefs that ConfigManager uses.
     */
    public PrefsHelper getPreferences() {
        return PrefsHelper.getInstance();
    }

    public boolean isTestMode() {
        // False until setTestMode stores a value.
        return getPreferences().getBoolean("test_mode", false);
    }

    public void setTestMode(boolean testMode) {
        getPreferences().putBoolean("test_mode", testMode);
    }

    /**
     * Opens link in the app that handles it, with the source as referrer; the task's result
     * (opened, or nothing handles it yet) goes to the app's onResult.
     */
    public void openDeepLink(Context context, DeepLinkTask task, String link, String source) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK, because context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_REFERRER_NAME, source);
        // Checked first, because startActivity throws when no app handles the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            task.setCode(DeepLinkTask.OPENED);
        } else {
            task.setCode(DeepLinkTask.NOT_OPENED);
        }
        // Called in both branches, after the code is set.
        ApplicationBase.getInstance().onResult(task, new ResultInfo(), link);
    }
}
