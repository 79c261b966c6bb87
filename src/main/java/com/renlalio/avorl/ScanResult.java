package com.renlalio.avorl;

/**
 * The end of a BatteryStateView scan, as ScanCallback.onScanComplete receives it; the screens
 * read nothing from it.
 */
public class ScanResult {
}
