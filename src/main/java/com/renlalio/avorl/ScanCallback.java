package com.renlalio.avorl;

/**
 * Told when a BatteryStateView scan ends; override what you need.
 */
public abstract class ScanCallback {
    /**
     * Empty by default, so a subclass overrides only what it uses.
     */
    public void onScanComplete(ScanResult result) {
    }
}
