package com.renlalio.avorl;

import android.graphics.drawable.Drawable;

/**
 * An app installed or removed: the broadcast's action and the app's icon, title and size.
 */
public class PackageEvent {
    private final String action;
    private final Drawable icon;
    private final CharSequence title;
    private final long size;

    /**
     * All fields are final; the getters hand back the stored icon and title objects themselves.
     */
    public PackageEvent(String action, Drawable icon, CharSequence title, long size) {
        this.action = action;
        this.icon = icon;
        this.title = title;
        this.size = size;
    }

    public String getAction() {
        return action;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }
}
