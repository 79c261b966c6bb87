package com.renlalio.avorl;

import java.util.Locale;

/**
 * Formats a byte count with 1024-based units and no space, e.g. 1536 becomes "1.50KB" and 0
 * becomes "0B", the form the junk screen checks for.
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(long size) {
        double value = size;
        int unit = 0;
        // Stops at TB, so larger sizes show more than 1024.00TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Bytes print without decimals. Locale.ENGLISH keeps the dot, so 1048576 becomes "1.00MB".
        return unit == 0 ? size + "B" : String.format(Locale.ENGLISH, "%.2f%s", value, UNITS[unit]);
    }
}
