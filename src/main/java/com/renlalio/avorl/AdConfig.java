package com.renlalio.avorl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A placement's ad settings as the config JSON gives them: switch (1 on), proTime (ms of run time
 * before the first show), interval (ms between shows), limit, frozen, action and the ad units.
 */
public class AdConfig {
    private final String key;
    private final int switchValue;
    private final long proTime;
    private final long interval;
    private final int limit;
    private final long frozen;
    private final String action;
    private final List<AdItem> ads = new ArrayList<>();

    public AdConfig(JSONObject json) {
        // Missing fields take the optString and optInt defaults, an empty string and 0. An absent
        // switch therefore reads as off.
        key = json.optString("key");
        switchValue = json.optInt("switch");
        proTime = json.optLong("pro_time");
        interval = json.optLong("interval");
        limit = json.optInt("limit");
        frozen = json.optLong("frozen");
        action = json.optString("action");
        JSONArray items = json.optJSONArray("ads");
        // A missing ads array leaves the list empty. Each entry is read as a string unit id.
        for (int i = 0; items != null && i < items.length(); i++) {
            ads.add(new AdItem(items.optString(i)));
        }
    }

    public String getKey() {
        return key;
    }

    public int getSwitch() {
        return switchValue;
    }

    public long getProTime() {
        return proTime;
    }

    public long getInterval() {
        return interval;
    }

    public int getLimit() {
        return limit;
    }

    public long getFrozen() {
        return frozen;
    }

    public String getAction() {
        return action;
    }

    public List<AdItem> getAds() {
        return ads;
    }
}
