/*
 * Backs PreferenceStore with one private SharedPreferences file. Every write uses commit, so the
 * value is stored when the call returns. Besides plain string and boolean entries, it keeps the
 * tid under TID_PREFERENCE_KEY and a string set of site-key-and-host pairs joined by '|'.
 * saveValue adds a pair to that set and checkCredentials looks one up.
 */
package com.quatato.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.android.domain.logging.Logger;
import com.quatato.app.auth.callback.ParamCallback;
import com.quatato.callbacks.PreferenceKeys;
import com.quatato.callbacks.PreferenceStore;
import com.quatato.config.SiteKey;
import com.quatato.config.Thinstance;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's key-value storage in the "quatato" preferences: the visitor's tid, the site keys and
 * hosts the app install interaction was sent for, and plain values for other parts.
 */
@SuppressLint("ApplySharedPref")
public class PreferenceStoreImpl implements PreferenceStore, PreferenceKeys {

    private final SharedPreferences preferences;
    private final Logger logger;

    public PreferenceStoreImpl(@NonNull Context context, @NonNull Logger logger) {
        // MODE_PRIVATE makes the file readable only by this app.
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.logger = logger;
    }

    @Override
    public void putString(String preferenceKey, String preferenceValue) {
        // commit writes synchronously and its boolean result is not checked, so a failed write
        // goes unnoticed.
        preferences.edit().putString(preferenceKey, preferenceValue).commit();
    }

    @Override
    public void putBoolean(String preferenceKey, boolean preferenceValue) {
        preferences.edit().putBoolean(preferenceKey, preferenceValue).commit();
    }

    @Override
    public boolean getBoolean(String preferenceKey) {
        // A missing key reads as false.
        return preferences.getBoolean(preferenceKey, false);
    }

    @Nullable
    @Override
    public String getString(String preferenceKey) {
        return preferences.getString(preferenceKey, null);
    }

    /**
     * The stored tid of this visitor, "" when there is none.
     */
    @NonNull
    @Override
    public String getNotificationToken() {
        String tid = preferences.getString(TID_PREFERENCE_KEY, null);
        // A missing tid reads as an empty string, so callers never receive null.
        return tid != null ? tid : "";
    }

    /**
     * Notes that the app install interaction was sent for this site key and thinstance host.
     */
    @Override
    public void saveValue(@Nullable String username, @Nullable String password) {
        // Copies the stored set before adding to it, because the set returned by getStringSet must
        // not be modified in place.
        Set<String> sent = new HashSet<>(preferences.getStringSet(ONE_SENT_INSTALL_INTERACTION_KEY, new HashSet<>()));
        // The two values are joined with '|', and a null part becomes the text null. For example,
        // key abc with a null second value gives abc|null.
        sent.add(username + "|" + password);
        preferences.edit().putStringSet(ONE_SENT_INSTALL_INTERACTION_KEY, sent).commit();
    }

    /**
     * True when the app install interaction was sent for this site key and thinstance host.
     */
    @Override
    public boolean checkCredentials(@Nullable SiteKey siteKey, @Nullable Thinstance thinstance) {
        if (siteKey == null || thinstance == null) {
            return false;
        }
        Set<String> sent = preferences.getStringSet(ONE_SENT_INSTALL_INTERACTION_KEY, new HashSet<>());
        // Has to build the same string saveValue stored: the site key, '|', then the host of the
        // thinstance URI.
        return sent.contains(siteKey.getKey() + "|" + thinstance.getUri().getHost());
    }

    @Override
    public void setTid(String t) {
        preferences.edit().putString(TID_PREFERENCE_KEY, t).commit();
    }

    /**
     * Tells the callback whether a list of saved logins exists.
     */
    @Override
    public void loadCredentialsList(@Nullable ParamCallback<Boolean> callback) {
        if (callback != null) {
            // Only checks that the key exists; its stored value is not read.
            callback.apply(preferences.contains(ONE_CREDENTIALS_LIST_PREFERENCE_KEY));
        }
    }

    /**
     * Keeps the given tid as the visitor's tid.
     */
    @Override
    public void removeValue(String key) {
        setTid(key);
    }

    /**
     * Forgets the visitor: the stored tid goes.
     */
    @Override
    public void clearCredentials() {
        // Removes only the tid; the sent-install set and all other entries remain.
        preferences.edit().remove(TID_PREFERENCE_KEY).commit();
    }
}
