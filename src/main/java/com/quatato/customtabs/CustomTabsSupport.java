/*
 * Reports whether the custom tabs intent class loads, treating any load failure as unavailable.
 */
package com.quatato.customtabs;

class CustomTabsSupport {

    static boolean isAvailable() {
        try {
            Class.forName("androidx.browser.customtabs.CustomTabsIntent");
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
