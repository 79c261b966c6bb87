package com.renlalio.avorl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

/**
 * Asks the launcher to pin a home-screen shortcut that starts activity with the given action;
 * the launcher tells the receiver class once it is pinned.
 */
public class ShortcutCreator {
    public static void create(Context context, int labelRes, Class<?> activity, int iconRes, String action,
                              String id, Class<?> receiver) {
        Intent intent = new Intent(context, activity);
        intent.setAction(action);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(context.getString(labelRes))
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(intent)
                .build();
        // Request code 0 with the same receiver gives the same PendingIntent on every call.
        // FLAG_IMMUTABLE keeps the launcher from changing its intent.
        PendingIntent callback = PendingIntent.getBroadcast(context, 0, new Intent(context, receiver),
                PendingIntent.FLAG_IMMUTABLE);
        // Returns false when the launcher cannot pin; that result is not used here.
        ShortcutManagerCompat.requestPinShortcut(context, info, callback.getIntentSender());
    }
}
