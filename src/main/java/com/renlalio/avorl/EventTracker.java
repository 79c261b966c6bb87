package com.renlalio.avorl;

/**
 * Hands out the tasks whose results come back through the app's onResult.
 */
public class EventTracker {
    public DeepLinkTask getDeepLinkTask() {
        // A new task on every call, so the codes of separate links stay apart.
        return new DeepLinkTask();
    }
}
