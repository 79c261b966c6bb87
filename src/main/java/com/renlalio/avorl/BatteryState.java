package com.renlalio.avorl;

/**
 * The device memory in GB: total and available, used being the rest.
 */
public class BatteryState {

    private double total;
    private double available;

    public BatteryState(double total, double available) {
        this.total = total;
        this.available = available;
    }

    public double getTotal() {
        return total;
    }

    public double getAvailable() {
        return available;
    }

    public double getUsed() {
        // E.g. 8.0 total and 2.5 available gives 5.5 used.
        return total - available;
    }
}
