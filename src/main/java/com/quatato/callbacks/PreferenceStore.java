package com.quatato.callbacks;

import org.jetbrains.annotations.Nullable;

/**
 * Interface to delegate the saving and access to the preferences
 */
public interface PreferenceStore {

    /**
     * Saves a String in the preferences store
     * @param preferenceKey the preference identifier
     * @param preferenceValue the value to be saved
     */
    void putString(String preferenceKey, String preferenceValue);

    /**
     * Saves a boolean in the preferences store
     * @param preferenceKey the preference identifier
     * @param preferenceValue the value to be saved
     */
    void putBoolean(String preferenceKey, boolean preferenceValue);

    /**
     * Gets a boolean from the preferences store
     * @param preferenceKey the preference identifier
     */
    boolean getBoolean(String preferenceKey);

    /**
     * Gets a string from the preferences store
     * @param preferenceKey the preference identifier
     * @return the stored value or null if no value is stored under the preference key
     */
    @Nullable
    String getString(String preferenceKey);
}
