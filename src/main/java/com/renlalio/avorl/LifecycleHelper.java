package com.renlalio.avorl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Watches apps being installed and removed: each sends the package event (R.id.i1) and opens
 * the install or uninstall screen (R.id.hh with its entrance type).
 */
public class LifecycleHelper {

    public static void init(final MARSApplication app) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" URI. Without this data scheme, the filter matches
        // none of them.
        filter.addDataScheme("package");
        // Registered on the application, so it lives as long as the process; it is never
        // unregistered.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Anything that is not ADDED is REMOVED, the only other action in the filter.
                boolean added = Intent.ACTION_PACKAGE_ADDED.equals(action);
                // The scheme-specific part of "package:name" is the package name.
                app.sendMessage(R.id.i1, 0, createEvent(app, action, intent.getData().getSchemeSpecificPart()));
                String entrance = (added ? AdPlacement.APP_INSTALL : AdPlacement.APP_UNINSTALL).getKey();
                app.sendMessage(R.id.hh, 0, entrance);
            }
        }, filter);
    }

    /**
     * A removed app has no icon or size left; its title is then the package name.
     */
    private static PackageEvent createEvent(Context context, String action, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // For a removed package, this throws NameNotFoundException, which is handled below.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return new PackageEvent(action, ImageLoader.loadIcon(packageName), pm.getApplicationLabel(info),
                    new File(info.sourceDir).length());
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageEvent(action, null, packageName, 0);
        }
    }
}
