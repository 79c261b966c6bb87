/*
 * Reads and writes the app's settings through the shared PrefsHelper: a JSON array of ad configs
 * and plain string and boolean entries. getAdConfig and getEntries both go through getAdConfigs,
 * which parses the stored array afresh on each call, so a newly stored array is seen on the next
 * lookup with no cache to clear.
 */
package com.renlalio.avorl;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored config: the placements' ad configs (a JSON array under "ad_configs"), the
 * channel, the tracking id and the shortcut flag.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private PrefsHelper prefs() {
        return PrefsHelper.getInstance();
    }

    private List<AdConfig> getAdConfigs() {
        List<AdConfig> configs = new ArrayList<>();
        String json = prefs().getString("ad_configs");
        // An empty stored string returns an empty list without trying to parse it.
        if (json.isEmpty()) {
            return configs;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                configs.add(new AdConfig(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // A malformed entry is logged, not thrown, and the configs parsed before it are still
            // returned, so callers may get only part of the list.
            Logger.log(e);
        }
        return configs;
    }

    /**
     * The config of the placement key, or null.
     */
    public AdConfig getAdConfig(String key) {
        for (AdConfig config : getAdConfigs()) {
            // The first matching config wins if keys repeat.
            if (config.getKey().equals(key)) {
                return config;
            }
        }
        return null;
    }

    public List<ChannelEntry> getEntries() {
        List<ChannelEntry> entries = new ArrayList<>();
        for (AdConfig config : getAdConfigs()) {
            entries.add(new ChannelEntry(config.getKey()));
        }
        return entries;
    }

    /**
     * The channel set in the dev screen, else the app's own.
     */
    public String getChannel() {
        String channel = prefs().getString("channel");
        // An empty stored channel falls back to the application's own channel name.
        return channel.isEmpty() ? ApplicationBase.getInstance().getChannelName() : channel;
    }

    public void setChannel(String channel) {
        prefs().put("channel", channel);
    }

    public String getTrackingId() {
        return prefs().getString("tracking_id");
    }

    public void setTrackingId(String trackingId) {
        prefs().put("tracking_id", trackingId);
    }

    public void setShortcutCreated(boolean created) {
        prefs().put("shortcut_created", created);
    }
}
