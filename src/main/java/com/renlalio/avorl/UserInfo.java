/*
 * Wraps the private "user_info" preferences file with getters and setters keyed by fixed names.
 * Each setter writes through apply(), which updates the in-memory values at once and saves to disk
 * in the background, so a get right after a set already sees the new value. Unset string keys read
 * as null, except the link, and unset flags read as false, except the notified flag.
 */
package com.renlalio.avorl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app knows about its user, kept in preferences: deep link, source and campaign,
 * activation, shortcut and notification choices.
 */
public class UserInfo {
    private final SharedPreferences prefs;

    public UserInfo(Context context) {
        // Every instance opens the same named file, so several UserInfo objects share one set of
        // values.
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public String getLink() {
        // Falls back to an empty string rather than null when no link was stored.
        return prefs.getString("link", "");
    }

    public void setLink(String link) {
        prefs.edit().putString("link", link).apply();
    }

    public void setLinkTime(long time) {
        prefs.edit().putLong("link_time", time).apply();
    }

    /**
     * The source the link came from.
     */
    public String getLinkSource() {
        // Reads the same "source" key that setSource writes, so the link source and the channel
        // are one stored value.
        return getChannel();
    }

    public String getChannel() {
        return prefs.getString("source", null);
    }

    public void setSource(String source) {
        prefs.edit().putString("source", source).apply();
    }

    public String getCampaign() {
        return prefs.getString("campaign", null);
    }

    public void setCampaign(String campaign) {
        prefs.edit().putString("campaign", campaign).apply();
    }

    public String getDeviceId() {
        return prefs.getString("device_id", null);
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString("device_id", deviceId).apply();
    }

    public boolean isActivated() {
        return prefs.getBoolean("activated", false);
    }

    public void setActivated(boolean activated) {
        prefs.edit().putBoolean("activated", activated).apply();
    }

    public void setReported(boolean reported) {
        prefs.edit().putBoolean("reported", reported).apply();
    }

    public boolean isShortcutAdded() {
        return prefs.getBoolean("shortcut_added", false);
    }

    public void setShortcutAdded(boolean added) {
        prefs.edit().putBoolean("shortcut_added", added).apply();
    }

    /**
     * Whether the user wants the charging screen when a charger is plugged in.
     */
    public boolean isNotified() {
        // Defaults to true, so the charging screen stays on until the user turns it off.
        return prefs.getBoolean("notified", true);
    }

    public void setNotified(boolean notified) {
        prefs.edit().putBoolean("notified", notified).apply();
    }
}
