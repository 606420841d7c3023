/*
 * Stand-in for the string helper of the handheld reader's format library (com.syderix.core.util),
 * which is not available. It holds only what com.syderix.format.BarcodeTypes calls.
 */
package com.syderix.core.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for "". Whitespace counts as content, so callers trim first.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
