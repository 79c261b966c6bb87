/*
 * Wraps one private preferences file. The getters take a given default or use a fixed one, and put
 * picks the editor method by the value's runtime type and writes in the background. The typed
 * putters all go through put.
 */
package com.renlalio.avorl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences store (one SharedPreferences file).
 */
public class PrefsHelper {
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance() {
        // Each call builds a new helper over the application, but the file name is fixed, so every
        // instance reads and writes the same store.
        return new PrefsHelper(ApplicationBase.getInstance());
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key) {
        // A missing key reads as 0 here, and as an empty string in getString.
        return prefs.getLong(key, 0L);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Stores a String, Boolean, Integer or Long under key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything else, null included, is stored as its String.valueOf text, e.g. a Float 1.5
            // becomes "1.5" and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        // The boolean is boxed to Boolean, so put takes its first branch.
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }
}
