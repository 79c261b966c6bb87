package com.renlalio.avorl;

/**
 * String checks.
 */
public class StringUtils {
    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        // A string of only whitespace is not empty here.
        return s == null || s.length() == 0;
    }
}
