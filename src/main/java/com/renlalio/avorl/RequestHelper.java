package com.renlalio.avorl;

/**
 * Sends the app's server requests; the app has none (getRequestHelper answers null).
 */
public interface RequestHelper {
}
