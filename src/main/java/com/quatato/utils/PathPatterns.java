package com.quatato.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PathPatterns {
    private PathPatterns() {}

    private static final String WILDCARD = "*";
    private static final String DIGITS_REGEX = "\\d+";
    /**
     * Unused duplicate of the compiled PREFIX_PATTERN source.
     */
    private static final String PREFIX_REGEX = "(.+?)(?=/\\w+\\*).*";
    private static final Pattern PREFIX_PATTERN = Pattern.compile("(.+?)(?=/\\w+\\*).*");

    /**
     * Converts wildcard URL pattern to regular expression.
     * Each '*' is replaced with digits-only regex pattern.
     * @param urlPattern pattern in format with * characters instead of code-IDs
     * @return regular RegEx pattern that matches this url
     */
    public static Pattern toRegex(final String urlPattern) {
        // Other regex characters in the url, such as '.', '?' or '+', are kept as regex syntax,
        // not escaped.
        return Pattern.compile(urlPattern.replace(WILDCARD, DIGITS_REGEX));
    }

    /**
     * Tests whether passed in pattern contains a wildcard.
     * @param urlPattern pattern
     * @return true if it contains * shortcut (or start with it)
     */
    public static boolean hasWildcard(final String urlPattern) {
        // Any '*' counts, wherever it sits.
        return urlPattern.contains(WILDCARD);
    }

    /**
     * Extracts URL prefix - the part of url before the first path segment of word characters followed by a wildcard.
     * @param fullUrl full url with WILDCARD mark
     * @return url prefix, or the full url when no such segment is found
     */
    public static String extractPrefix(final String fullUrl) {
        final Matcher matcher = PREFIX_PATTERN.matcher(fullUrl);
        if(!matcher.matches()) {
            return fullUrl;
        }
        return matcher.group(1);
    }
}
