/*
 * Lazily builds one shared pair of typefaces from system font family names, a light one for titles
 * and the regular one for body text, and hands both out through a synchronized getInstance.
 */
package com.renlalio.avorl;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The charging screen's typefaces: a light one for the clock and the regular one for text.
 */
public class FontManager {
    private static FontManager instance;
    private final Typeface titleTypeface;
    private final Typeface bodyTypeface;

    private FontManager(Context context) {
        titleTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        bodyTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
    }

    /**
     * Synchronized so two threads cannot both create an instance; the application context is
     * passed so that no activity is kept alive.
     */
    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager(context.getApplicationContext());
        }
        return instance;
    }

    public Typeface getTitleTypeface() {
        return titleTypeface;
    }

    public Typeface getBodyTypeface() {
        return bodyTypeface;
    }
}
