/*
 * Keeps one process-wide set of cookie strings, replaced wholesale from the Set-Cookie headers of
 * each response given to storeCookies. getInstance creates the shared instance lazily under the
 * class lock. getCookies hands out the live set, so callers see whichever set was installed last.
 */
package com.quatato.utils;

import com.quatato.connectivity.GenericNetworkResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CookieStore {
    private static CookieStore instance;
    private Set<String> cookies = new HashSet<>();

    public static synchronized CookieStore getInstance() {
        if (instance == null) {
            instance = new CookieStore();
        }

        return instance;
    }

    public void clearCookies() {
        cookies.clear();
    }

    public Set<String> getCookies() {
        return this.cookies;
    }

    /**
     * Header names are lowercased, so "Set-Cookie" and "SET-COOKIE" both match, and endsWith
     * accepts any name with that suffix. A response whose headers hold no cookie header still
     * installs an empty set and returns true; only a null response or null header map leaves the
     * store untouched and returns false.
     */
    public boolean storeCookies(GenericNetworkResponse response) {
        if (response == null) {
            return false;
        }

        Map<String, List<String>> responseHeaders = response.getHeaders();

        if (responseHeaders == null) {
            return false;
        }

        Set<String> newCookieStore = new HashSet<>();

        for (Map.Entry<String, List<String>> responseHeader : responseHeaders.entrySet()) {
            String headerKey = responseHeader.getKey().toLowerCase(Locale.ROOT);
            if (headerKey.endsWith("set-cookie")) {
                List<String> cookies = responseHeader.getValue();

                if (cookies.isEmpty()) {
                    continue;
                }

                newCookieStore.addAll(cookies);
            }
        }

        // Installing a new set instead of clearing the old one means a set obtained earlier from
        // getCookies keeps the previous cookies.
        this.cookies = newCookieStore;

        return true;
    }
}
