/*
 * Exposes one process-wide SharedPreferences instance through static typed getters and setters.
 * Each getter without a default argument delegates to its OrDefault variant with false, 0, 0L or
 * null. Each setter commits a single value through its own editor. Because the instance lives in a
 * static field, every caller shares whichever preferences were set last.
 */
package com.telvivel.homeconnect.app.services.datastore;

import android.content.SharedPreferences;

/**
 * Static wrapper over one SharedPreferences instance; setPreferences must run before any other
 * method, or every call throws NullPointerException on the null field.
 */
public class StaticPreferenceStore {

    /**
     * The private constructor keeps the class from being instantiated; all access goes through the
     * static methods.
     */
    private StaticPreferenceStore() { /*no implementation*/ }

    private static SharedPreferences preferences;

    /**
     * A later call replaces the instance for all callers, and values already written stay in the
     * old preferences.
     */
    public static void setPreferences(final SharedPreferences preferences) {
        StaticPreferenceStore.preferences = preferences;
    }

    public static boolean contains(final String key) {
        return preferences.contains(key);
    }

    /**
     * Each write opens its own editor and uses apply(), so it returns before the value reaches
     * disk; reads in this process see the new value at once.
     */
    public static void remove(final String key) {
        preferences.edit().remove(key).apply();
    }

    public static boolean getBoolean(final String key) {
        return getBooleanOrDefault(key, false);
    }

    public static boolean getBooleanOrDefault(final String key, final boolean aDefault) {
        return preferences.getBoolean(key, aDefault);
    }

    public static int getInt(final String key) {
        return getIntOrDefault(key, 0);
    }

    /**
     * Reading a key stored with another type throws ClassCastException from SharedPreferences
     * rather than returning the default.
     */
    public static int getIntOrDefault(final String key, final int aDefault) {
        return preferences.getInt(key, aDefault);
    }

    public static long getLong(final String key) {
        return getLongOrDefault(key, 0L);
    }

    public static long getLongOrDefault(final String key, final long aDefault) {
        return preferences.getLong(key, aDefault);
    }

    /**
     * Returns null, not an empty string, when the key is absent.
     */
    public static String getString(final String key) {
        return getStringOrDefault(key, null);
    }

    public static String getStringOrDefault(final String key, final String aDefault) {
        return preferences.getString(key, aDefault);
    }

    public static void putBoolean(final String key, final boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putInt(final String key, final int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void putLong(final String key, final long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * With SharedPreferences, a null value acts like remove for that key.
     */
    public static void putString(final String key, final String value) {
        preferences.edit().putString(key, value).apply();
    }

}
