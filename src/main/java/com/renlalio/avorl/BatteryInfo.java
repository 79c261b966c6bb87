package com.renlalio.avorl;

/**
 * The internal storage in GB: total and used.
 */
public class BatteryInfo {

    private double total;
    /**
     * Used space in GB; ChargeMonitor fills it as total minus available.
     */
    private double used;

    public BatteryInfo(double total, double used) {
        this.total = total;
        this.used = used;
    }

    public double getTotal() {
        return total;
    }

    public double getUsed() {
        return used;
    }
}
