/*
 * Collects device details under fixed snake_case keys and turns them into a JSON object for the
 * logs. Each setter stores one entry, so calling a setter again replaces the earlier value, and a
 * field whose setter was never called has no key in the JSON.
 */
package com.renlalio.avorl;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's details, sent with the app's logs.
 */
public class DeviceInfo {
    /**
     * LinkedHashMap keeps the entries in the order their keys were first set.
     */
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setSubscriberId(String subscriberId) {
        fields.put("subscriber_id", subscriberId);
    }

    public void setDeviceId(String deviceId) {
        fields.put("device_id", deviceId);
    }

    public void setMacAddress(String macAddress) {
        fields.put("mac", macAddress);
    }

    public void setModel(String model) {
        fields.put("model", model);
    }

    public void setBrand(String brand) {
        fields.put("brand", brand);
    }

    public void setSimOperator(String simOperator) {
        fields.put("sim_operator", simOperator);
    }

    public void setVersionName(String versionName) {
        fields.put("version_name", versionName);
    }

    /**
     * Stored as an Integer, so it becomes a JSON number rather than a string.
     */
    public void setVersionCode(int versionCode) {
        fields.put("version_code", versionCode);
    }

    public void setOsVersion(String osVersion) {
        fields.put("os_version", osVersion);
    }

    public void setSdkVersion(String sdkVersion) {
        fields.put("sdk_version", sdkVersion);
    }

    public void setCpuAbi(String cpuAbi) {
        fields.put("cpu_abi", cpuAbi);
    }

    public void setResolution(String resolution) {
        fields.put("resolution", resolution);
    }

    public void setDensity(String density) {
        fields.put("density", density);
    }

    /**
     * Also an Integer, so it becomes a JSON number.
     */
    public void setTimeZoneOffset(int offset) {
        fields.put("time_zone_offset", offset);
    }

    public void setAndroidId(String androidId) {
        fields.put("android_id", androidId);
    }

    /**
     * Builds a new JSONObject from the current entries on each call.
     */
    public JSONObject toJson() {
        return new JSONObject(fields);
    }
}
