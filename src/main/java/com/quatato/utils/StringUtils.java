package com.quatato.utils;

/**
 * String helpers of the SDK.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean areEqual(String first, String second) {
        // Two nulls are equal; null and "" are not.
        return first == null ? second == null : first.equals(second);
    }
}
