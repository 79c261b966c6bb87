// A stand-in for the AppsFlyer SDK's conversion listener (attribution data callbacks).
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void 虆(Map<String, String> conversionData);

    void 虆(String errorMessage);

    void 虓(Map<String, String> attributionData);

    void 虓(String errorMessage);
}
